/*
 * Static entry point for image loading that hands every request to one ImageLoader, a
 * DefaultImageLoader created when the class loads. Most load overloads pass their arguments
 * through loadInternal or buildAndLoad, which fill an ImageRequestBuilder. A few overloads build
 * their own ImageRequestBuilder. Every builder ends in submit, which calls the loader and turns a
 * thrown exception into Callback.onError. getBitmap and the tag methods call the loader directly,
 * and loadBitmapAsync wraps the blocking getBitmap in an Observable.
 */
package com.melvinex.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

/**
 * Image loading entry: loads images by url, resource or file,
 * supporting parameters such as placeholder, size and corners.
 */
public class ImageService {
    public static final String TAG_LAZY_LOAD = "tag_lazy_load";

    /**
     * Created eagerly, so the loader exists before the first static call and every call shares it.
     */
    private static ImageService INSTANCE = new ImageService();

    /**
     * Assigned only in the constructor; all static methods below go through this one instance.
     */
    private ImageLoader loader;

    private ImageService() {
        loader = new DefaultImageLoader();
    }

    public static Bitmap getBitmap(Context context, String url) {
        return getBitmap(context, url, false);
    }

    /**
     * cacheOnly is passed to the loader unchanged; the two-argument form always passes false.
     */
    public static Bitmap getBitmap(Context context, String url, boolean cacheOnly) {
        return INSTANCE.loader.getBitmap(context, url, cacheOnly);
    }

    public static Observable<Bitmap> loadBitmapAsync(final Context context, final String imageUrl) {
        // Nothing runs until subscription, and the blocking getBitmap then runs on whatever thread
        // subscribes. The stream emits at most one bitmap and then completes.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Skips the load when the subscriber disposed before the work began.
                if (emitter.isDisposed()) {
                    return;
                }
                Bitmap bitmap = ImageService.getBitmap(context, imageUrl);
                if (bitmap == null) {
                    // A null bitmap becomes an IOException. tryOnError does not throw if the
                    // subscriber has already disposed, unlike onError.
                    emitter.tryOnError(new IOException("Failed to load bitmap"));
                } else {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Fixes the fixed type to 0 and leaves corners unset, so overloads that need either call
     * buildAndLoad directly.
     */
    private static void loadInternal(ImageView imageView, int res, String url, File file,
                                     int placeholderRes, int width, int height, boolean allowOrigin, Callback callback) {
        buildAndLoad(imageView, res, url, file, placeholderRes, width, height, allowOrigin, 0, null, callback);
    }

    /**
     * Overloads pass 0 for int options and null for object options they do not use, and the
     * builder receives them as given.
     */
    private static void buildAndLoad(ImageView imageView, int res, String url, File file,
                                     int placeholderRes, int width, int height, boolean allowOrigin, int fixType, ImageCorners corners, Callback callback) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.setImageView(imageView)
                .setResId(res)
                .setUrl(url)
                .setFile(file)
                .setPlaceholder(placeholderRes)
                .setWidth(width)
                .setCorners(corners)
                .setHeight(height)
                .setOrigin(allowOrigin)
                .setFixedType(fixType)
                .setCallback(callback);
        submit(builder);
    }

    /**
     * A null builder is ignored and no callback fires.
     */
    public static void submit(ImageRequestBuilder builder) {
        if (builder == null) return;

        // Only exceptions thrown during the load call itself reach this catch.
        try {
            INSTANCE.loader.load(builder);
        } catch (Exception e) {
            e.printStackTrace();
            // The callback can be null here, for example from loadUrlWithError, which never sets
            // one.
            if (builder.callback != null) {
                builder.callback.onError();
            }
        }
    }

    /**
     * Like loadBitmapAsync.
     */
    public static Observable<Bitmap> loadBitmap(Context context, String imageUrl) {
        return loadBitmapAsync(context, imageUrl);
    }

    /**
     * 加载Url (loadUrl)
     */
    public static void loadImage(ImageView iv, String url) {
        loadUrl(iv, url);
    }

    /**
     * 加载Url，设置占位图 (loadUrlPlaceholder)
     */
    public static void loadImage(ImageView iv, String url, int placeholderRes) {
        loadUrlPlaceholder(iv, url, placeholderRes);
    }

    /**
     * 加载ResDrawable
     */
    public static void loadResource(ImageView imageView, int res) {
        loadResourceFull(imageView, res, 0, 0, 0, null);
    }

    /**
     * 加载ResDrawable，设置占位图
     */
    public static void loadResourceWithPlaceholder(ImageView imageView, int res, int placeholderRes) {
        loadResourceFull(imageView, res, placeholderRes, 0, 0, null);
    }

    public static void loadResourceCallback(ImageView imageView, int res, Callback callback) {
        loadResourceFull(imageView, res, 0, 0, 0, callback);
    }

    /**
     * 加载ResDrawable，可设置回调
     */
    public static void loadResourceFull(ImageView imageView, int res, int placeholderRes, int staticWidth, int staticHeight, Callback callback) {
        // A resource request: url and file are null and allowOrigin is false.
        loadInternal(imageView, res, null, null, placeholderRes, staticWidth, staticHeight, false, callback);
    }

    /**
     * 加载ResDrawable，设置圆角
     */
    public static void loadResourceCorners(ImageView imageView, int res, ImageCorners corners) {
        // Goes straight to buildAndLoad because loadInternal has no corners parameter.
        buildAndLoad(imageView, res, null, null, 0, 0, 0, false, 0, corners, null);
    }

    /**
     * 加载File类型的图片
     */
    public static void loadFile(ImageView iv, File file) {
        loadFileWithPlaceholder(iv, file, 0, 0, 0, null);
    }

    /**
     * 加载File类型的图片，可设置回调
     */
    public static void loadFileWithCallback(ImageView iv, File file, Callback callback) {
        loadFileWithPlaceholder(iv, file, 0, 0, 0, callback);
    }

    /**
     * 加载File类型的图片，可设置占位图、固定宽高以及回调
     */
    public static void loadFileWithPlaceholder(ImageView iv, File file, int placeholderRes, int staticWidth, int staticHeight, Callback callback) {
        // Same path as a resource load, but with resId 0 and the file set instead.
        loadInternal(iv, 0, null, file, placeholderRes, staticWidth, staticHeight, false, callback);
    }

    /**
     * 加载Url
     */
    public static void loadUrl(ImageView iv, String url) {
        loadUrlFull(iv, url, 0, 0, 0, null);
    }

    /**
     * 加载Url，设置圆角
     */
    public static void loadUrlCorners(ImageView iv, String url, ImageCorners corners) {
        buildAndLoad(iv, 0, url, null, 0, 0, 0, false, 0, corners, null);
    }

    /**
     * 加载Url，设置固定高度
     */
    public static void loadUrlHeight(ImageView iv, int staticHeight, String url, int placeholderRes) {
        // Fixed type 1 pairs with a height and width 0. loadUrlWidth below uses type 2 with a
        // width and height 0.
        buildAndLoad(iv, 0, url, null, placeholderRes, 0, staticHeight, false, 1, null, null);
    }

    public static void loadUrlWidth(ImageView iv, int staticWidth, String url, int placeholderRes) {
        buildAndLoad(iv, 0, url, null, placeholderRes, staticWidth, 0, false, 2, null, null);
    }

    /**
     * 加载Url
     */
    public static void loadUrlPlaceholder(ImageView iv, String url, int placeholderRes) {
        loadUrlFull(iv, url, placeholderRes, 0, 0, null);
    }

    /**
     * 加载Url
     */
    public static void loadUrlPlaceholderCallback(ImageView iv, String url, int placeholderRes, Callback callback) {
        loadUrlFull(iv, url, placeholderRes, 0, 0, callback);
    }

    /**
     * 加载Url，并设置失败的占位图
     */
    public static void loadUrlError(String url, int errorRes, ImageView iv) {
        // Arguments come as url, error image, view. The placeholder is passed as 0.
        loadUrlWithError(url, 0, errorRes, iv);
    }

    /**
     * 加载Url
     */
    public static void loadUrlSize(ImageView iv, String url, int placeholderRes, int staticWidth, int staticHeight) {
        loadUrlFull(iv, url, placeholderRes, staticWidth, staticHeight, null);
    }

    /**
     * 加载Url，设置固定宽高
     */
    public static void loadUrlWidthHeight(ImageView iv, String url, int staticWidth, int staticHeight) {
        loadUrlFull(iv, url, 0, staticWidth, staticHeight, null);
    }

    /**
     * 加载Url
     */
    public static void loadUrlCallback(ImageView iv, String url, Callback callback) {
        loadUrlFull(iv, url, 0, 0, 0, callback);
    }

    //加载Url，可设置占位图、固定宽高以及回调
    public static void loadUrlFull(ImageView iv, String url, int placeholderRes, int staticWidth, int staticHeight, Callback callback) {
        // Every loadUrl overload without corners, fixed type or error image ends here.
        loadInternal(iv, 0, url, null, placeholderRes, staticWidth, staticHeight, false, callback);
    }

    /**
     * 加载Url
     */
    public static void loadUrlCacheOnly(ImageView iv, String url, int staticWidth, int staticHeight, boolean onlyCache, Callback callback) {
        // Builds its own request because only this path sets onlyRetrieveFromCache. Placeholder,
        // origin and fixed type are not set, so the builder's defaults apply to them.
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.setImageView(iv)
                .setUrl(url)
                .setWidth(staticWidth)
                .setHeight(staticHeight)
                .setOnlyRetrieveFromCache(onlyCache)
                .setCallback(callback);

        submit(builder);
    }

    /**
     * 加载Url，缩略图地址或者原图地址
     */
    public static void loadUrlOrigin(ImageView iv, String url, int placeholderRes, boolean allowOrigin, Callback callback) {
        // The only public overload through which allowOrigin can be true.
        loadInternal(iv, 0, url, null, placeholderRes, 0, 0, allowOrigin, callback);
    }

    /**
     * 加载Url，并设置占位图片以及失败的占位图
     */
    public static void loadUrlWithError(String url, int placeHolderId, int errorId, ImageView iv) {
        // The only path that sets an error image. It sets no callback, so a failure in submit
        // notifies no one.
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.setImageView(iv)
                .setUrl(url)
                .setPlaceholder(placeHolderId)
                .setError(errorId)
                .setOrigin(false)
                .setFixedType(0);

        submit(builder);
    }

    public static void pauseTag(Context context, String tag) {
        // Forwarded unchanged to the loader.
        INSTANCE.loader.pauseTag(context, tag);
    }

    public static void resumeTag(Context context, String tag) {
        INSTANCE.loader.resumeTag(context, tag);
    }

    public static void loadUrlCenterInside(String url, boolean centerInside) {
        // Builds a request with no ImageView, marked as a preload.
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.setUrl(url)
                .setCenterInside(centerInside)
                .setPreload(true);

        submit(builder);
    }

    /**
     * Used by submit only for onError on a thrown exception. When onSuccess runs is left to the
     * loader.
     */
    public interface Callback {
        void onSuccess();
        void onError();
    }
}
