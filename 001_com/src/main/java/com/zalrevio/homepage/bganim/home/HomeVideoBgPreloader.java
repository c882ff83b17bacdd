package com.zalrevio.homepage.bganim.home;

/**
 * Makes sure a video background is on disk before the layout shows it: a video that still has
 * to be downloaded is fetched first and handed back through the callback, on the layout's thread.
 */
class HomeVideoBgPreloader {

    interface Callback {
        void onResourceReady(DTOHomeBg homeBg);

        void onResourceError(DTOHomeBg homeBg, Throwable e);
    }

    private final HomeBgResourceLoader loader;

    HomeVideoBgPreloader(HomeBgLayout host) {
        loader = new HomeBgResourceLoader(host);
    }

    /**
     * @return true when the background is being downloaded and will come back through the
     * callback; false when it can be shown now
     */
    boolean preloadIfNeeded(DTOHomeBg homeBg, Callback callback) {
        return loader.load(homeBg, new HomeBgResourceLoader.Callback() {
            @Override
            public void onResourceError(DTOHomeBg bean, Throwable e) {
                callback.onResourceError(bean, e);
            }

            @Override
            public void onResourceReady(DTOHomeBg bean) {
                callback.onResourceReady(bean);
            }
        });
    }

    /**
     * Drops a pending download's result.
     */
    void release() {
        loader.reset();
    }
}
