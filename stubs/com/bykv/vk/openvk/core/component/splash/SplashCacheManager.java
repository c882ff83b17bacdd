// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.splash;

import android.content.Context;

import java.io.File;

/** The splash materials the SDK keeps on disk. */
public final class SplashCacheManager {
    private static final String DIR = "tt_splash";

    private SplashCacheManager() {
    }

    public static void clearCache(Context context) {
        if (context != null) {
            delete(new File(context.getCacheDir(), DIR));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
