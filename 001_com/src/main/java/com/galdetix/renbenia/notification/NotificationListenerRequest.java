/*
 * Request for notification-listener access. Its request step reports a start event, then has the
 * helper open the listener settings page with request code 1.
 */
package com.galdetix.renbenia.notification;

import android.app.Activity;

import com.galdetix.renbenia.request.CallbackPermissionRequest;
import com.galdetix.renbenia.rom.PermissionStats;

public class NotificationListenerRequest extends CallbackPermissionRequest<NotificationListenerHelper> {
    public NotificationListenerRequest(NotificationListenerHelper helper) {
        super(helper);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionStats.reportNotificationListenerRequestStart(context);
        helper.openSettings(activity, 1);
    }
}
