/*
 * Saves images to an external photos directory and inserts them into the device gallery, reporting
 * through IPhotoSaveCallback with a user-facing message and one of the string codes below. A URL
 * is downloaded through DownloaderUtil under its MD5 name. PhotoDownloadListener then inspects the
 * bytes, adds a .gif or .jpeg suffix and inserts the result into the gallery. A Bitmap is written
 * as .jpeg under the given id. Both public entry points check the input, the directory and the
 * network, in that order, before any file work.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BitmapUtils;
import com.melvinex.core.utils.FileUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.SignatureUtils;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.lzy.okgo.model.Progress;
import com.zalrevio.R;
import com.zalrevio.component.okserver.download.DownloadListener;
import com.zalrevio.component.okserver.download.DownloaderUtil;
import com.zalrevio.module.browser.longclickmenu.IPhotoSaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoSaver {

    public static final String SAVED = "saved";
    public static final String SAVING = "saving";
    /**
     * Codes passed as the second argument of onSaveError, telling the caller which step failed.
     */
    public static final String ERROR_NO_URL = "no_url";
    public static final String ERROR_NET = "net";
    public static final String ERROR_PERMISSION = "permission";
    public static final String ERROR_ON_ERROR = "on_error";
    public static final String ERROR_INVALID_ACTIVITY = "invalid_activity";
    public static final String ERROR_OTHER = "other";
    public static final String ERROR_NO_SD = "no_sd";
    public static final String ERROR_DOWNLOAD = "download_error";
    public static final String ERROR_UPDATE_GALLERY = "update_gallery_fail";

    private static final String JPEG_EXT = ".jpeg";
    private static final String GIF_EXT = ".gif";
    private static final String PHOTO_DIR = "photos";

    private static void downloadPhoto(final String url, String path, final IPhotoSaveCallback callback) {
        if (StringUtils.isNotEmpty(url, path) && callback != null) {
            // Naming the file by the URL's MD5 makes repeated saves of one URL use the same path.
            // Any old file and any pending task for that URL are therefore removed before the new
            // download starts.
            String name = SignatureUtils.md5(url);
            String fileName = path + File.separator + name;
            File file = new File(fileName);
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }

            if (DownloaderUtil.hasTask(url)) {
                DownloaderUtil.removeTask(url);
            }
            // The listener gets the full path without a suffix. onFinish renames that file and
            // onError deletes it.
            DownloaderUtil.download(url, path + File.separator, name, new PhotoDownloadListener(url, fileName, callback));

        }
    }

    private static void saveBitmap(final Bitmap bitmap, String path, String fileName, final IPhotoSaveCallback callback) {
        if (StringUtils.isNotEmpty(path, fileName) && callback != null) {
            // An existing file with the same id is reused rather than created again. A failed
            // create stops with ERROR_OTHER before anything is written.
            File bitmapFile = new File(path, fileName + JPEG_EXT);
            if (!bitmapFile.exists()) {
                try {
                    bitmapFile.createNewFile();
                } catch (IOException e) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
                    return;
                }
            }
            // Success is judged only by the gallery insert that follows.
            BitmapUtils.saveBitmap(bitmap, bitmapFile);
            if (insertIntoGallery(bitmapFile)) {
                callback.onSaveSuccess();
            } else {
                callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_UPDATE_GALLERY);
            }
        }
    }

    public static boolean isGifFromPath(String path) {
        boolean isGif = false;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            // Reads the first four bytes and then, after skipping what available() reports minus
            // one, the last byte. The two checks need only these five values.
            int[] param = new int[5];
            param[0] = fileInputStream.read();
            param[1] = fileInputStream.read();
            param[2] = fileInputStream.read();
            param[3] = fileInputStream.read();
            fileInputStream.skip(fileInputStream.available() - 1);
            param[4] = fileInputStream.read();
            fileInputStream.close();


            // Matches when the four leading bytes equal the fixed header values and the final byte
            // is ';'. A read past the end returns -1 and never matches. Any exception, such as a
            // missing file, gives false after the stream is closed.
            if (param[0] == 71 && param[1] == 73 && param[2] == 70 && param[3] == '8' && param[4] == ';') {
                isGif = true;
            } else {
                isGif = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            isGif = false;
        }
        return isGif;
    }

    public static void savePhotoFromUrl(Activity activity, String url, IPhotoSaveCallback callback) {
        if (callback != null && activity != null) {
            try {
                // Checks run in the order URL, storage directory, network, and each one returns
                // its own code, so only the first failing condition is reported.
                if (!StringUtils.isNotEmpty(url)) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_URL);
                    return;
                }

                // An empty directory path is reported as ERROR_NO_SD.
                final String baseDirectory = StorageUtils.getExternalDir(AppContextProvider.getContext(), PHOTO_DIR);
                if (!StringUtils.isNotEmpty(baseDirectory)) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_SD);
                    return;
                }
                FileUtils.createDirs(baseDirectory);
                if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_no_net), ERROR_NET);
                    return;
                }
                downloadPhoto(url, baseDirectory, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
            }
        }
    }


    public static void savePhotoFromBitmap(Activity activity, Bitmap bitmap, String id, IPhotoSaveCallback
            callback) {
        if (callback != null && activity != null) {
            try {
                // A missing bitmap or an empty id is reported with ERROR_NO_URL.
                if (bitmap == null || !StringUtils.isNotEmpty(id)) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_URL);
                    return;
                }

                final String baseDirectory = StorageUtils.getExternalDir(AppContextProvider.getContext(), PHOTO_DIR);
                if (!StringUtils.isNotEmpty(baseDirectory)) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_SD);
                    return;
                }
                FileUtils.createDirs(baseDirectory);
                // Offline, this path also stops with ERROR_NET before writing anything.
                if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_no_net), ERROR_NET);
                    return;
                }
                saveBitmap(bitmap, baseDirectory, id, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
            }
        }
    }

    private static boolean insertIntoGallery(File file) {
        try {
            // From Android Q the file goes through MediaStore, and a non-null result means
            // success. Older versions use the gallery insert, which must return a non-empty
            // string. On an exception the file is deleted and false is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return FileUtils.insertImageToMediaStore(AppContextHolder.getContext(), file) != null;
            }
            return StringUtils.isNotEmpty(FileUtils.insertImageToGallery(file));
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFileSafely(file);
            return false;
        }
    }

    /**
     * Receives download events for one URL, which is passed as the tag. Only onFinish and onError
     * act; the other callbacks are empty.
     */
    static class PhotoDownloadListener extends DownloadListener {

        private String filePath;
        private IPhotoSaveCallback callback;

        public PhotoDownloadListener(Object tag, String path, IPhotoSaveCallback callback) {
            super(tag);
            this.filePath = path;
            this.callback = callback;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            String suffix;
            String fileName = file.getName();
            Trace.d("downloadPhoto", "isGifFromPath-start" + filePath);
            // The type is read from filePath, the path without a suffix, so this must run before
            // the rename below.
            if (PhotoSaver.isGifFromPath(filePath)) {
                suffix = GIF_EXT;
            } else {
                suffix = JPEG_EXT;
            }
            Trace.d("downloadPhoto", "isGifFromPath-end" + file.getParent() + File.separator +
                    (fileName + suffix));
            FileUtils.renameFile(file, fileName + suffix);

            // The path is rebuilt from the parent and the new name, because the File object still
            // names the file before the rename.
            boolean isSaveToGallerySucce = PhotoSaver.insertIntoGallery(new File(file.getParent() + File.separator +
                    (fileName + suffix)));

            if (isSaveToGallerySucce) {
                callback.onSaveSuccess();
            } else {
                callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other),
                        ERROR_UPDATE_GALLERY);
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onError(Progress progress) {
            // The error is reported first, then the partial file at the unsuffixed path is
            // deleted.
            callback.onSaveError(ResourceHelper.getString(R.string.news2345_photo_save_fail_other),
                    ERROR_DOWNLOAD);
            FileUtils.deleteFileSafely(new File(filePath));
        }

        @Override
        public void onBefore(Progress progress) {

        }
    }
}
