/*
 * Bitmap helpers: capture is handed to BitmapUtil, and scaling returns the input itself unless
 * BitmapUtil accepts it and both sizes are positive.
 */
package com.melvinex.core.utils;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapHelper {

    private BitmapHelper() {
    }

    public static Bitmap captureView(View view) {
        return BitmapUtil.captureView(view);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (!BitmapUtil.isValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Passing true smooths the result with bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
