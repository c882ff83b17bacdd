package com.melvinex.core.cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The engine behind {@link ImageService}.
 */
interface ImageLoader {

    /** Loads the image synchronously (not on the main thread); null when it fails. */
    Bitmap getBitmap(Context context, String url, boolean cacheOnly);

    void load(ImageRequestBuilder request);

    void pauseTag(Context context, String tag);

    void resumeTag(Context context, String tag);
}
