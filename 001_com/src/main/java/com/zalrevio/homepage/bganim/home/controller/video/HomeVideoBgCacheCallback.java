package com.zalrevio.homepage.bganim.home.controller.video;

import java.io.File;

/**
 * Outcome of a background video download; called on the download thread.
 */
public interface HomeVideoBgCacheCallback {

    void onError(Throwable throwable);

    void onSuccess(File localFile);
}
