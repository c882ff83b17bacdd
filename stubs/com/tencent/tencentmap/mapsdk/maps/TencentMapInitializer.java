// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: starts the SDK; kept as plain state.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public final class TencentMapInitializer {
    private static boolean started;
    private static boolean agreePrivacy;

    private TencentMapInitializer() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }
}
