/*
 * Empties a directory depth first: each child directory is emptied before it is deleted, while the
 * top directory itself stays.
 */
package com.melvinex.core.storage.file;

import android.text.TextUtils;

import java.io.File;

/** Empties directories. */
public final class FileCleaner {

    private FileCleaner() {
    }

    /** Deletes everything inside the directory at path; the directory itself stays. */
    public static void clean(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        // listFiles gives null for a missing path or a plain file, so nothing is deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
