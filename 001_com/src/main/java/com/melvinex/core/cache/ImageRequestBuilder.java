package com.melvinex.core.cache;

import android.widget.ImageView;

import java.io.File;

/**
 * One image request for {@link ImageService#submit}: the source (resource, url or file), the
 * target view, and how to show it. fixedType 1 fixes the height and 2 the width, keeping the
 * image's aspect; 0 uses width and height as given (0 = the view's size).
 */
public class ImageRequestBuilder {

    ImageView imageView;
    int resId;
    String url;
    File file;
    int placeholder;
    int error;
    int width;
    int height;
    boolean origin;
    int fixedType;
    ImageCorners corners;
    boolean onlyRetrieveFromCache;
    boolean centerInside;
    boolean preload;
    ImageService.Callback callback;

    public ImageRequestBuilder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageRequestBuilder setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public ImageRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public ImageRequestBuilder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageRequestBuilder setError(int error) {
        this.error = error;
        return this;
    }

    public ImageRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Whether the image is loaded at its original size instead of the target's. */
    public ImageRequestBuilder setOrigin(boolean origin) {
        this.origin = origin;
        return this;
    }

    public ImageRequestBuilder setFixedType(int fixedType) {
        this.fixedType = fixedType;
        return this;
    }

    public ImageRequestBuilder setCorners(ImageCorners corners) {
        this.corners = corners;
        return this;
    }

    public ImageRequestBuilder setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
        return this;
    }

    public ImageRequestBuilder setCenterInside(boolean centerInside) {
        this.centerInside = centerInside;
        return this;
    }

    /** A preload fetches the image into the cache without showing it. */
    public ImageRequestBuilder setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public ImageRequestBuilder setCallback(ImageService.Callback callback) {
        this.callback = callback;
        return this;
    }
}
