/*
 * Turns an ImageRequestBuilder into a Glide request. load picks the request manager and the
 * source, adds placeholder, error drawable, sizing, centering and corner transforms to the
 * builder, then either preloads the image or shows it in the view. For fixed-height or fixed-width
 * requests, a listener resizes the view once the drawable is ready. getBitmap is a blocking fetch,
 * and pauseTag and resumeTag share a map of paused request managers keyed by tag.
 */
package com.melvinex.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ImageLoader} on Glide. Pausing a tag pauses the requests of the context's Glide request
 * manager until the tag is resumed.
 */
class DefaultImageLoader implements ImageLoader {

    /**
     * Maps each paused tag to the request manager it paused, so resumeTag can resume that same
     * manager; pausing a tag again replaces the earlier entry.
     */
    private final Map<String, RequestManager> paused = new HashMap<>();

    @Override
    public Bitmap getBitmap(Context context, String url, boolean cacheOnly) {
        if (context == null || url == null) {
            return null;
        }
        try {
            // The application context keeps the request off any page's lifecycle; get() blocks
            // until Glide finishes, and any failure, including interruption, yields null.
            return Glide.with(context.getApplicationContext()).asBitmap().load(url)
                    .onlyRetrieveFromCache(cacheOnly).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void load(final ImageRequestBuilder request) {
        Context context = request.imageView != null ? request.imageView.getContext() : null;
        // Without a view, only a url preload can go on, and it uses the process-wide context.
        if (context == null) {
            if (!request.preload || request.url == null) {
                return;
            }
            context = com.melvinex.core.utils.AppContextProvider.getContext();
        }
        RequestManager manager = request.imageView != null ? Glide.with(request.imageView)
                : Glide.with(context.getApplicationContext());
        // The source is chosen in the order url, file, resource id, so with both a url and a file
        // set, the url is loaded.
        Object model = request.url != null ? request.url
                : request.file != null ? request.file : (Object) request.resId;
        RequestBuilder<Drawable> builder = manager.load(model)
                .onlyRetrieveFromCache(request.onlyRetrieveFromCache);
        // Zero means no placeholder; the same holds for the error drawable below.
        if (request.placeholder != 0) {
            builder = builder.placeholder(request.placeholder);
        }
        if (request.error != 0) {
            builder = builder.error(request.error);
        }
        // Original size wins. Otherwise width and height limit the decode only when fixedType is 0
        // and both are positive, because the fixed types set the view size later in fixSize.
        if (request.origin) {
            builder = builder.override(Target.SIZE_ORIGINAL);
        } else if (request.fixedType == 0 && request.width > 0 && request.height > 0) {
            builder = builder.override(request.width, request.height);
        }
        if (request.centerInside) {
            builder = builder.centerInside();
        }
        if (request.corners != null) {
            ImageCorners c = request.corners;
            builder = builder.transform(new GranularRoundedCorners(c.topLeft, c.topRight,
                    c.bottomRight, c.bottomLeft));
        }
        // Returning false from both callbacks lets Glide still set the result or the error
        // drawable on the target.
        if (request.callback != null || request.fixedType != 0) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                    if (request.callback != null) {
                        request.callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    fixSize(request, resource);
                    if (request.callback != null) {
                        request.callback.onSuccess();
                    }
                    return false;
                }
            });
        }
        // A request without a view is always preloaded, even when preload is false.
        if (request.preload || request.imageView == null) {
            builder.preload();
        } else {
            builder.into(request.imageView);
        }
    }

    /** Sizes the view for fixedType 1 (fixed height) or 2 (fixed width), keeping the aspect. */
    private static void fixSize(ImageRequestBuilder request, Drawable drawable) {
        if (request.imageView == null || request.fixedType == 0) {
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = request.imageView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (request.fixedType == 1 && request.height > 0) {
            params.height = request.height;
            // Integer arithmetic truncates: height 200 with a 300 by 150 image gives width 200 *
            // 300 / 150 = 400.
            params.width = request.height * w / h;
        } else if (request.fixedType == 2 && request.width > 0) {
            params.width = request.width;
            // Width 300 with a 400 by 200 image gives height 300 * 200 / 400 = 150.
            params.height = request.width * h / w;
        } else {
            return;
        }
        request.imageView.setLayoutParams(params);
    }

    @Override
    public synchronized void pauseTag(Context context, String tag) {
        if (context == null || tag == null) {
            return;
        }
        RequestManager manager = Glide.with(context);
        // Pausing stops every request of the context's manager, not only the ones started under
        // this tag.
        manager.pauseRequests();
        paused.put(tag, manager);
    }

    @Override
    public synchronized void resumeTag(Context context, String tag) {
        RequestManager manager = paused.remove(tag);
        // A tag that was never paused here still resumes the context's manager.
        if (manager == null && context != null) {
            manager = Glide.with(context);
        }
        if (manager != null) {
            manager.resumeRequests();
        }
    }
}
