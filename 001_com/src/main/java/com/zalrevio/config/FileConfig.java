package com.zalrevio.config;

import android.content.Context;

import com.melvinex.core.utils.AppContextProvider;

import java.io.File;

/**
 * Where the app keeps its files: the app's external files folder, or its internal one when there
 * is no external storage.
 */
public class FileConfig {

    public static String getRootDir() {
        Context context = AppContextProvider.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
