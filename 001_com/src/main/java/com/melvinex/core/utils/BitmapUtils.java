/*
 * Writes bitmaps to files, picking the format from the extension, and forwards validity checks and
 * sampled decoding to BitmapUtil.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class BitmapUtils {

    private BitmapUtils() {
    }

    public static boolean isValid(Bitmap bitmap) {
        return BitmapUtil.isValid(bitmap);
    }

    public static Bitmap decodeResource(Context context, int resId, int reqWidth, int reqHeight) {
        return BitmapUtil.decodeResource(context, resId, reqWidth, reqHeight);
    }

    /**
     * Writes the bitmap as PNG when the file name ends in ".png", else as JPEG at quality 100.
     * True on success.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (!BitmapUtil.isValid(bitmap) || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent directories are created first; if that fails, false is returned before
        // any file is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // The extension check ignores case, so "Shot.PNG" is saved as PNG. Every other name gets
        // JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result. try-with-resources closes the stream, and an
            // IOException while opening or closing gives false.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
