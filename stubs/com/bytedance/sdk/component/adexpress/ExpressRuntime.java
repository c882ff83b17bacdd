// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.adexpress;

import android.content.Context;

/** The runtime of the SDK's dynamic ad views: the app context and the build flavour. */
public final class ExpressRuntime {
    private static volatile Context context;

    private ExpressRuntime() {
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    /** The app context, or null before init. */
    public static Context getContext() {
        return context;
    }

    /** Whether this is the SDK's overseas build; the com.bykv.vk build is the domestic one. */
    public static boolean isGlobal() {
        return false;
    }
}
