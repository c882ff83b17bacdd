/*
 * Request for permission to post notifications. Requesting reports a start event, then asks
 * NotificationHelper to open the notification settings page with request code 1.
 */
package com.galdetix.renbenia.notification;

import android.app.Activity;

import com.galdetix.renbenia.request.CallbackPermissionRequest;
import com.galdetix.renbenia.rom.PermissionStats;

public class NotificationRequest extends CallbackPermissionRequest<NotificationHelper> {
    public NotificationRequest(NotificationHelper helper) {
        super(helper);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionStats.reportNotificationRequestStart(context);
        helper.openSettings(activity, 1);
    }
}
