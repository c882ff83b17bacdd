/*
 * Copies one APK asset into a directory by streaming it into a .tmp file and then renaming that
 * file to the target name.
 */
package com.melvinex.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    private static final String TAG = "AssetsUtils";

    private AssetsUtils() {
    }

    /**
     * Copies the asset file into the directory under the same name, through a temporary file so
     * a failed copy leaves no partial file. True on success.
     */
    public static boolean copyAssetToDir(Context context, String assetName, String dirPath) {
        if (context == null || assetName == null || dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // The directory is created with its parents when missing; false if that fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, assetName);
        File temp = new File(dir, assetName + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A missing asset also ends here, since AssetManager.open throws an IOException; the
            // partial temp file is deleted.
            Trace.e(TAG, "copy " + assetName + " failed", e);
            temp.delete();
            return false;
        }
        // An existing copy is deleted first so the rename has a free name to move to.
        if (target.exists()) {
            target.delete();
        }
        return temp.renameTo(target);
    }
}
