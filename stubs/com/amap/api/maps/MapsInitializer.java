// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: the privacy consent the SDK asks for before a map is made,
// kept as plain state.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyContains;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** True once the privacy text was shown (and contained the SDK) and the user agreed. */
    public static boolean isPrivacyCompliant() {
        return privacyContains && privacyShown && privacyAgreed;
    }
}
