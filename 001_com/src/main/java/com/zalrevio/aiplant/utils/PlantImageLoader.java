package com.zalrevio.aiplant.utils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;

import java.io.File;

/**
 * Shows a plant photo: the local file while it still exists (the photo just taken), else the
 * uploaded image's address. With neither, the placeholder.
 */
public final class PlantImageLoader {

    private PlantImageLoader() {
    }

    public static void load(@Nullable ImageView imageView, @Nullable String localPath, @Nullable String url) {
        if (imageView == null) {
            return;
        }
        if (StringUtil.isNotEmpty(localPath) && new File(localPath).isFile()) {
            ImageService.loadFile(imageView, new File(localPath));
        } else if (StringUtil.isNotEmpty(url)) {
            ImageService.loadImage(imageView, url, R.drawable.ai_plant_image_placeholder);
        } else {
            imageView.setImageResource(R.drawable.ai_plant_image_placeholder);
        }
    }

    public static void loadImage(@Nullable ImageView imageView, @Nullable String localPath, @Nullable String url) {
        load(imageView, localPath, url);
    }
}
