package com.zalrevio.homepage.bganim;

import com.melvinex.core.utils.AppContextProvider;

import java.io.File;

/**
 * Where downloaded background animations (zip packages) are kept: one file per URL in the app's
 * cache.
 */
public final class BgAnimCacheHelper {

    private BgAnimCacheHelper() {
    }

    public static File getCacheFile(String url) {
        File dir = new File(AppContextProvider.getContext().getCacheDir(), "home_bg_anim");
        return new File(dir, Integer.toHexString(url == null ? 0 : url.hashCode()) + ".zip");
    }
}
