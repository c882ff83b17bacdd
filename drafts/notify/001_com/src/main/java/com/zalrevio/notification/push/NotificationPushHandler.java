package com.zalrevio.notification.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.notification.bean.DTONotificationExtra;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.utils.WeatherRouter;

/**
 * Handles the notification messages of the push channel: an arrived message is shown as the
 * app's own notification (bundled under the group of its push type, with a group summary, where
 * the message allows groups), and a click on it, from the app's notification or the channel's,
 * opens what its extras name: the web page of a web push, else the named page for the pushed city,
 * else the main page.
 */
public class NotificationPushHandler {

    private static final String TAG = "NotificationPushHandler";

    private static volatile NotificationPushHandler instance;

    private NotificationPushHandler() {
    }

    public static NotificationPushHandler getInstance() {
        if (instance == null) {
            synchronized (NotificationPushHandler.class) {
                if (instance == null) {
                    instance = new NotificationPushHandler();
                }
            }
        }
        return instance;
    }

    public void onNotifyMessageArrived(Context context, MNotificationMessage message, PushClientType pushClientType) {
        if (message == null) {
            return;
        }
        Trace.d(TAG, "arrived(" + pushClientType + "): " + message);
        DTONotificationExtra extra = parseExtra(message);
        report("arrive", extra);
        CustomNotificationGroup group = DTOBaseModel.isValidate(extra) && extra.isSupportGroup()
                ? extra.getNotificationGroup() : null;
        Notification notification = CustomNotificationFactory.buildNotification(context, message, group, false);
        NotificationHelper.showNotification(notification, message.notificationId);
        if (notification != null && group != null) {
            NotificationHelper.showNotification(
                    CustomNotificationFactory.buildNotification(context, message, group, true), group.getSummaryId());
        }
    }

    public void onNotifyMessageOpened(Context context, MNotificationMessage message) {
        onNotificationClicked(context, message);
    }

    public void onNotifyMessageDismiss(MNotificationMessage message) {
        if (message != null) {
            report("dismiss", parseExtra(message));
        }
    }

    /**
     * A click without a message (lost or unreadable extras) still opens the main page.
     */
    public void onNotificationClicked(Context context, MNotificationMessage message) {
        if (context == null) {
            return;
        }
        DTONotificationExtra extra = message == null ? null : parseExtra(message);
        report("click", extra);
        if (!DTOBaseModel.isValidate(extra)) {
            openMain(context);
            return;
        }
        if (TextUtils.equals(DTONotificationExtra.PushType.WEB, extra.getPushType())
                && !TextUtils.isEmpty(extra.getWebUrl())) {
            WeatherRouter.openWebPageWithTitle(context, extra.getWebUrl(), extra.getWebTitle());
            return;
        }
        if (!TextUtils.isEmpty(extra.getAreaId())) {
            AreaModel.getInstance().selectArea(extra.getAreaId(), null);
        }
        if (TextUtils.isEmpty(extra.getPageName()) || !WeatherRouter.tryNavigateToPage(context, extra.getPageName())) {
            openMain(context);
        }
    }

    private static void openMain(Context context) {
        Intent intent = WeatherRouter.newMainIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        WeatherRouter.startIntent(context, intent);
    }

    private static DTONotificationExtra parseExtra(MNotificationMessage message) {
        if (TextUtils.isEmpty(message.notificationExtras)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(message.notificationExtras, DTONotificationExtra.class);
        } catch (Exception e) {
            Trace.e(TAG, "extras unreadable: " + message.notificationExtras);
            return null;
        }
    }

    private static void report(String action, DTONotificationExtra extra) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAction(action).setPosition("push")
                .setType(extra == null ? null : extra.getPushType())
                .setStatisticEvent(extra == null ? null : extra.getStatisticsCode());
        Analytics.report(event);
    }
}
