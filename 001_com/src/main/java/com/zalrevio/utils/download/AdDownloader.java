package com.zalrevio.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melvinex.core.utils.ToastUtil;

/**
 * Downloads the file of a "download" ad (usually an app package) with the system download
 * manager, which shows the progress and the finished file in the notification bar.
 */
public class AdDownloader {

    public static void download(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String fileName = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (!TextUtils.isEmpty(fileName)) {
            request.setTitle(fileName);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.enqueue(request);
        ToastUtil.show("开始下载");
    }
}
