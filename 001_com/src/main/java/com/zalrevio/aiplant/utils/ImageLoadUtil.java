package com.zalrevio.aiplant.utils;

import android.widget.ImageView;

import com.melvinex.core.cache.ImageService;
import com.zalrevio.aiplant.R;

/**
 * Loads a remote picture of the plant pages with the feature's placeholder.
 */
public final class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    public static void load(ImageView imageView, String url) {
        if (imageView != null) {
            ImageService.loadImage(imageView, url, R.drawable.ai_plant_image_placeholder);
        }
    }
}
