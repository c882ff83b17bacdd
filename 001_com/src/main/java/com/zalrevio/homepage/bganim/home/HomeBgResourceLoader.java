/*
 * Makes sure a video background is cached before it is shown. load does nothing and returns false
 * when no download is needed, dropping any pending download for a different key. Otherwise it
 * starts a HomeVideoBgCache download and returns true, and the result arrives later through
 * Callback. pendingUrl, pendingKey and requestId track the single outstanding download. Every
 * completion is posted to the host view and checked against them, so superseded results are
 * dropped.
 */
package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.homepage.bganim.home.controller.video.HomeVideoBgCacheCallback;
import com.zalrevio.homepage.bganim.home.controller.video.HomeVideoBgCache;

import java.io.File;

class HomeBgResourceLoader {

    private static final String TAG = "HomeBgResourceLoader";

    /**
     * Completions are run through View.post on this view. When it is null they run directly on
     * whatever thread the cache calls back on.
     */
    private final View callbackHost;
    private String pendingKey;
    private String pendingUrl;
    /**
     * Raised on each new download and on each reset. A completion carrying an older number is
     * discarded.
     */
    private int requestId;

    interface Callback {

        void onResourceError(DTOHomeBg bean, Throwable e);

        void onResourceReady(DTOHomeBg bean);
    }

    HomeBgResourceLoader(View callbackHost) {
        this.callbackHost = callbackHost;
    }

    /**
     * A true result means the caller must wait for onResourceReady or onResourceError. A false
     * result means the bean is usable now or needs no video.
     */
    boolean load(DTOHomeBg bean, Callback callback) {
        if (!needsVideoDownload(bean)) {
            cancelIfChanged(bean);
            return false;
        }

        downloadVideo(bean, callback);
        return true;
    }

    /**
     * Bumping requestId discards in-flight completions even when the key is unchanged. Unlike
     * cancelIfChanged, it does not cancel the download in the cache.
     */
    void reset() {
        pendingUrl = null;
        pendingKey = null;
        requestId++;
    }

    /**
     * Leaves requestId untouched because it is only called once the current request has finished.
     */
    private void clearPending() {
        pendingUrl = null;
        pendingKey = null;
    }

    private void downloadVideo(DTOHomeBg bean, Callback callback) {
        String url = bean.getUrl();
        String cacheKey = getCacheKey(bean);
        // 新请求起始会递增 requestId，旧视频下载回调会因为 requestId 不匹配被丢弃。
        if (StringUtil.isNotEmpty(pendingUrl) && !TextUtils.equals(pendingKey, cacheKey)) {
            // A pending download with the same key is not cancelled; the new request id still
            // makes its earlier completion stale.
            HomeVideoBgCache.getInstance().cancel(pendingUrl);
        }

        // Example: with requestId at 3, this download captures 4. A reset before it finishes
        // raises the counter to 5, so its completion is ignored.
        int currentRequestId = ++requestId;
        pendingUrl = url;
        pendingKey = cacheKey;
        Trace.info(TAG, "download home video bg start, url:" + url);

        HomeVideoBgCache.getInstance().download(bean,new HomeVideoBgCacheCallback() {
            @Override
            public void onError(Throwable throwable) {
                postToHost(
                        () -> notifyError(currentRequestId, cacheKey, url, throwable, callback, bean)
                );
            }

            @Override
            public void onSuccess(File localFile) {
                postToHost(
                        () -> notifySuccess(currentRequestId, cacheKey, url, callback, bean)
                );
            }
        });
    }

    private void cancelIfChanged(DTOHomeBg bean) {
        // With nothing pending there is nothing to drop. A matching key lets the pending download
        // keep running for this bean.
        if (!StringUtil.isNotEmpty(pendingKey)) {
            return;
        }
        String cacheKey = getCacheKey(bean);
        if (!TextUtils.equals(pendingKey, cacheKey)) {
            HomeVideoBgCache.getInstance().cancel(pendingUrl);
            reset();
        }
    }

    private void notifySuccess(int currentRequestId, String cacheKey, String url, Callback callback,
            DTOHomeBg bean) {
        if (!isCurrentRequest(currentRequestId, cacheKey)) {
            Trace.info(TAG, "download home video bg ignore stale success, url:" + url);
            return;
        }
        clearPending();
        if (callback != null) {
            callback.onResourceReady(bean);
        }
    }

    private void notifyError(int currentRequestId, String cacheKey, String url, Throwable throwable,
            Callback callback, DTOHomeBg bean) {
        if (!isCurrentRequest(currentRequestId, cacheKey)) {
            return;
        }
        clearPending();
        Trace.error(TAG, "download home video bg fail, url:" + url + ", error:"
                + (throwable == null ? null : throwable.getMessage()));
        if (callback != null) {
            callback.onResourceError(bean, throwable);
        }
    }

    private boolean isCurrentRequest(int requestId, String cacheKey) {
        // The key check also drops a second completion for a request that already finished,
        // because clearPending has nulled pendingKey by then.
        return requestId == this.requestId && TextUtils.equals(pendingKey, cacheKey);
    }

    private void postToHost(Runnable runnable) {
        if (callbackHost != null) {
            callbackHost.post(runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    private boolean needsVideoDownload(DTOHomeBg bean) {
        // Only a video bean with a non-empty address that the cache does not already hold needs
        // downloading; every other bean goes back to the caller at once.
        return bean != null
                && bean.isVideoBg()
                && StringUtil.isNotEmpty(bean.getUrl())
                && !HomeVideoBgCache.isCached(bean);
    }

    private String getCacheKey(DTOHomeBg bean) {
        // A null bean yields a null key, so cancelIfChanged with null cancels any pending
        // download.
        if (bean == null) {
            return null;
        }
        return HomeVideoBgCache.getCacheKey(bean);
    }
}
