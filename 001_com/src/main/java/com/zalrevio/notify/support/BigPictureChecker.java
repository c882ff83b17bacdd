package com.zalrevio.notify.support;

import android.text.TextUtils;

import com.galdetix.push.common.entity.MNotificationMessage;

import java.io.File;

/**
 * A push notification gets the big picture style only when its picture was downloaded to a
 * readable local file.
 */
public class BigPictureChecker {

    public static boolean hasBigPicture(MNotificationMessage message) {
        if (message == null || TextUtils.isEmpty(message.notificationBigPicPath)) {
            return false;
        }
        File file = new File(message.notificationBigPicPath);
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
