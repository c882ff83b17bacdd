// Stand-in for a helper of FlycoTabLayout (com.flyco.tablayout), which no registry serves. The app
// calls it once at start with the application context (the library's views read their resources
// through it); the name is the one the app's code uses, as the real one can't be told from the call.
package com.flyco.tablayout.OooO0Oo;

import android.content.Context;

public final class OooO0O0_2 {
    private static Context sContext;

    private OooO0O0_2() {
    }

    /** Keeps the application context for the tab layouts. */
    public static void OooO00o(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
