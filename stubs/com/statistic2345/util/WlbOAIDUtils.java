// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves. The OAID
// comes from the phone maker's identifier service, which is not there, so none is ever loaded.
package com.statistic2345.util;

import android.content.Context;

public final class WlbOAIDUtils {

    private static volatile String oaid;

    private WlbOAIDUtils() {
    }

    /** Asks the identifier service for the OAID; with no service nothing is loaded. */
    public static void tryLoad() {
    }

    /** The loaded OAID, or null while none is loaded. */
    public static String getOaid() {
        return oaid;
    }

    /** The action of the broadcast sent once the OAID is loaded. */
    public static String getOaidNotifyAction(Context context) {
        return context.getPackageName() + ".statistic2345.OAID_READY";
    }
}
