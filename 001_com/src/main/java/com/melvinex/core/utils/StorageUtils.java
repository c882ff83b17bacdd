package com.melvinex.core.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The app's external files directory for this name (internal files when there is no external
     * storage), created if needed; "" when it cannot be made.
     */
    public static String getExternalDir(Context context, String name) {
        if (context == null) {
            return "";
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = name == null || name.isEmpty() ? base : new File(base, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }
}
