package com.melvinex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap getBitmap(int resId, Context context) {
        return BitmapUtil.getBitmap(resId, context);
    }

    /**
     * Decodes an image file. With {@code limit} the image is sampled down so neither side is
     * much above {@code maxSize} pixels. Null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, boolean limit, int maxSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (limit && maxSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSize * 2) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
