package com.zalrevio.midware.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves share images as PNG files under a directory, one new file per image.
 */
public class ShareImageSaver {

    /**
     * Returns the written file, or null when the bitmap or directory is missing or writing failed.
     * An empty directory falls back to the app's cache directory.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String dirPath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = TextUtils.isEmpty(dirPath) ? (context == null ? null : context.getCacheDir()) : new File(dirPath);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }
}
