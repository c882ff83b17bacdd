package com.melvinex.core.utils;

import android.content.Context;

public class FileUtil {

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static String getExternalSubDir(Context context, String subDir) {
        return StorageUtils.getExternalDir(context, subDir);
    }
}
