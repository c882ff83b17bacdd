package com.zalrevio.notify.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.utils.WeatherRouter;

import java.io.Serializable;

/**
 * Opened by a click on the resident notification (see NotificationPendingIntents): reports the
 * click, keeps a shown alert so the notification does not offer it again, opens the target and
 * closes at once.
 */
public class NotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    private void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra(NotificationPendingIntents.EXTRA_TYPE);
        String target = intent.getStringExtra(NotificationPendingIntents.EXTRA_TARGET);
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAction("click").setPosition("notification")
                .setTarget(intent.getStringExtra(NotificationPendingIntents.EXTRA_POSITION))
                .setStatisticEvent(intent.getStringExtra(NotificationPendingIntents.EXTRA_STATISTIC_EVENT));
        Analytics.report(event);
        Serializable alertInfo = intent.getSerializableExtra(NotificationPendingIntents.EXTRA_ALERT_INFO);
        if (alertInfo != null) {
            ResidentNotificationHelper.cacheAlertInfo(alertInfo);
        }
        if (TextUtils.isEmpty(target) || NotificationPendingIntents.TYPE_DEFAULT.equals(type)) {
            WeatherRouter.startIntent(this, WeatherRouter.newMainIntent(this));
        } else if (NotificationPendingIntents.TYPE_WEBVIEW.equals(type)) {
            WeatherRouter.openWebPageWithTitle(this, target,
                    intent.getStringExtra(NotificationPendingIntents.EXTRA_TITLE));
        } else {
            WeatherRouter.openDeepLinkWithContext(this, target);
        }
    }
}
