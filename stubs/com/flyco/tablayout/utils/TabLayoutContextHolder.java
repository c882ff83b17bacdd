// Stand-in for a helper of FlycoTabLayout (com.flyco.tablayout), which no registry serves. The app
// calls it once at start with the application context (the library's views read their resources
// through it); the real name can't be told from the call, so it is named after what it does.
package com.flyco.tablayout.utils;

import android.content.Context;

public final class TabLayoutContextHolder {
    private static Context sContext;

    private TabLayoutContextHolder() {
    }

    /** Keeps the application context for the tab layouts. */
    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
