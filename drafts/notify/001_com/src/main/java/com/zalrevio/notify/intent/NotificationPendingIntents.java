package com.zalrevio.notify.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.notification.bean.DTONotifyItemInfo;

/**
 * The click actions of the resident notification. Every click opens NotificationClickActivity,
 * which reports it, keeps the alert it showed and then opens the target: the main page, an app
 * page or another app by deep link, or a web page. The request code keeps the intents of the
 * different views apart.
 */
public class NotificationPendingIntents {

    static final String EXTRA_TYPE = "notify_click_type";
    static final String EXTRA_TARGET = "notify_click_target";
    static final String EXTRA_POSITION = "notify_click_position";
    static final String EXTRA_TITLE = "notify_click_title";
    static final String EXTRA_STATISTIC_EVENT = "notify_click_statistic_event";
    static final String EXTRA_ALERT_INFO = "notify_click_alert_info";

    static final String TYPE_DEFAULT = "default";
    static final String TYPE_NATIVE = "native";
    static final String TYPE_DEEPLINK = "deeplink";
    static final String TYPE_WEBVIEW = "webview";

    public static PendingIntent createDefaultIntent(int requestCode, String position) {
        return create(requestCode, TYPE_DEFAULT, null, position, null, null, null);
    }

    public static PendingIntent createNativeIntent(int requestCode, String deeplink, String position, String title,
                                                   String statisticEvent, DTONotifyItemInfo.DTONotifyAlert alertInfo) {
        return create(requestCode, TYPE_NATIVE, deeplink, position, title, statisticEvent, alertInfo);
    }

    public static PendingIntent createDeeplinkIntent(int requestCode, String deeplink, String position, String title,
                                                     String statisticEvent, DTONotifyItemInfo.DTONotifyAlert alertInfo) {
        return create(requestCode, TYPE_DEEPLINK, deeplink, position, title, statisticEvent, alertInfo);
    }

    public static PendingIntent createWebViewIntent(int requestCode, String link, String position, String title,
                                                    String statisticEvent, DTONotifyItemInfo.DTONotifyAlert alertInfo) {
        return create(requestCode, TYPE_WEBVIEW, link, position, title, statisticEvent, alertInfo);
    }

    private static PendingIntent create(int requestCode, String type, String target, String position, String title,
                                        String statisticEvent, DTONotifyItemInfo.DTONotifyAlert alertInfo) {
        Context context = AppContextProvider.getContext();
        Intent intent = new Intent(context, NotificationClickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TARGET, target);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_STATISTIC_EVENT, statisticEvent);
        if (alertInfo != null) {
            intent.putExtra(EXTRA_ALERT_INFO, alertInfo);
        }
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
