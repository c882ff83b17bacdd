/*
 * Tests push handling end to end under Robolectric. Before each test the shared test app is reset,
 * push is initialised and a registration id must exist. Messages arrive as broadcasts of the JPush
 * message action sent to the app's own package, and the main looper is idled so the receiver has
 * posted its notification. The shadow notification manager is then checked for title, group,
 * summary and channel, and saved click intents are replayed through the activities they target.
 * The tag tests add cities the way the city page does and wait until the local tag string reflects
 * them.
 */
package com.zalrevio.notification.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.locate.helper.LocationMatcher;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.notification.NotifyTestApp;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.sdkmanager.PushInitializer;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push starts after the privacy consent (channels first), a pushed message becomes the
 * app's notification in its group and channel, its click opens what the message names, and the
 * device's tags follow the added cities.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void startPush() {
        app = NotifyTestApp.start();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Push init runs after start(), so the privacy agreement and the reset singletons are
        // already in place; idling lets queued init work finish before the checks.
        PushInitializer.initPush(app);
        NotifyTestApp.idle();
        assertTrue(PushInitializer.isPushInitialized());
        // A non-empty registration id shows that registration completed during the idle.
        assertFalse(PushRegistrationManager.getInstance().getRegistrationId().isEmpty());
    }

    /**
     * Builds a message broadcast with the fixed message id m1, notification id 42, title and
     * content; only type, channel and the JSON extra vary, so repeated deliveries replace the same
     * notification 42.
     */
    private void deliver(String type, String channelId, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TYPE, type);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 42);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "暴雨预警");
        intent.putExtra(JPushInterface.EXTRA_CONTENT, "今晚有大到暴雨");
        intent.putExtra(JPushInterface.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // setPackage makes the broadcast explicit to this app, and idle() runs the receiver on the
        // main looper before deliver returns.
        app.sendBroadcast(intent);
        NotifyTestApp.idle();
    }

    @Test
    public void pushedAlertIsShownInItsGroupAndChannelAndItsClickOpensTheWebPage() {
        deliver(JPushInterface.TYPE_NOTIFICATION_ARRIVED, CustomNotificationChannel.WEATHER_ALERT.getId(),
                "{\"pushType\":\"web\",\"webType\":\"weatherAlert\",\"webUrl\":\"https://m.example.com/alert\",\"webTitle\":\"预警\"}");
        Notification shown = notifications.getNotification(42);
        assertNotNull(shown);
        assertEquals("暴雨预警", shadowOf(shown).getContentTitle().toString());
        assertEquals(CustomNotificationGroup.ALERT.name(), shown.getGroup());
        // The group's summary notification is posted under its own summary id beside the message.
        assertNotNull(notifications.getNotification(CustomNotificationGroup.ALERT.getSummaryId()));
        assertEquals(CustomNotificationChannel.WEATHER_ALERT.getId(), shown.getChannelId());
        // The resident channel exists even though no resident notification was posted.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(CustomNotificationChannel.RESIDENT.getId()));

        // a channel the app never created falls back to the miscellaneous one
        deliver(JPushInterface.TYPE_NOTIFICATION_ARRIVED, "unknown", "{\"pushType\":\"daily\"}");
        // The second delivery reuses id 42, so this reads the replacing notification with the
        // unknown channel mapped.
        assertEquals(CustomNotificationChannel.OTHER.getId(), notifications.getNotification(42).getChannelId());

        // The click intent targets the main activity; starting it with that intent must forward to
        // the web view with the message's webUrl as the url extra.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewMainActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(NewMainActivity.class, click).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/alert", opened.getExtras().getString("url"));
    }

    @Test
    public void clickToANamedPageOpensOnlyThatPage() {
        deliver(JPushInterface.TYPE_NOTIFICATION_OPENED, CustomNotificationChannel.OTHER.getId(),
                "{\"pushType\":\"daily\",\"pageName\":\"desktopcomponents\"}");
        // A pageName click opens the widget style activity, and the null next start shows nothing
        // else, such as the main page, was launched.
        assertEquals(WidgetStyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customMessageWithTextIsShownAndOneWithoutIsNot() {
        // A custom message without title or content is expected to post nothing.
        Intent custom = new Intent(JPushInterface.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TYPE, JPushInterface.TYPE_CUSTOM)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "c1");
        app.sendBroadcast(custom);
        NotifyTestApp.idle();
        assertEquals(0, notifications.size());
        // The same intent gains title and content; the notification id is derived from the message
        // id's hashCode, so it is looked up by "c1".hashCode().
        app.sendBroadcast(custom.putExtra(JPushInterface.EXTRA_TITLE, "空气转好").putExtra(JPushInterface.EXTRA_CONTENT, "明天空气优"));
        NotifyTestApp.idle();
        assertEquals("明天空气优", shadowOf(notifications.getNotification("c1".hashCode())).getContentText().toString());
    }

    @Test
    public void addedCityBecomesThePushTagsKeepingForeignTags() {
        // Seeds the device with one tag from another source and one stale area tag, using sequence
        // number 1.
        JPushInterface.setTags(app, 1, new HashSet<>(Arrays.asList("vendor_x", "area_old")));
        NotifyTestApp.idle();
        DBMenuArea city = NotifyTestApp.addCity("杭州");
        // Waiting for the default prefix shows the tag update after the add has finished; both
        // area forms carry the city's id, vendor_x survives and area_old is dropped.
        NotifyTestApp.waitUntil(() -> PushTagManager.getInstance().joinLocalTags().contains("default_area_"));
        HashSet<String> tags = new HashSet<>(Arrays.asList(PushTagManager.getInstance().joinLocalTags().split(",")));
        assertTrue(tags.contains("area_" + city.getAreaId()));
        assertTrue(tags.contains("default_area_" + city.getAreaId()));
        assertTrue(tags.contains("vendor_x"));
        assertFalse(tags.contains("area_old"));

        // a second city becomes a tag too, the default one stays on the default city
        DBMenuArea second = NotifyTestApp.addCity("北京");
        // The first city keeps the default-area tag; the second only gets its plain area tag.
        NotifyTestApp.waitUntil(() -> PushTagManager.getInstance().joinLocalTags().contains("area_" + second.getAreaId()));
        tags = new HashSet<>(Arrays.asList(PushTagManager.getInstance().joinLocalTags().split(",")));
        assertTrue(tags.contains("default_area_" + city.getAreaId()));
        assertFalse(tags.contains("default_area_" + second.getAreaId()));
    }

    /** The located default city's tags name it by its net id, without the app's "L_" mark. */
    @Test
    public void locatedDefaultCityTagsNameItByItsNetId() {
        // on the first day the located city becomes the default one
        AppUsageStats.recordOpen();
        // adding a listed city updates the tags
        NotifyTestApp.addCity("北京");
        // The first element of matchLocation's result, for the given province, city, district and
        // coordinates, becomes a located area.
        DBMenuArea located = new DBMenuArea(LocationMatcher.matchLocation("广东省", "深圳市", "福田区", null, null,
                22.54, 114.05, null, null, false).first);
        AreaModel.getInstance().addArea(app, located);
        // Waits on the real net area id; the tags must hold both the area and default-area forms
        // with it and no L_ anywhere.
        NotifyTestApp.waitUntil(() -> PushTagManager.getInstance().joinLocalTags().contains(String.valueOf(located.getRealNetAreaId())));
        String tags = PushTagManager.getInstance().joinLocalTags();
        assertTrue(tags, Arrays.asList(tags.split(",")).containsAll(Arrays.asList(
                "area_" + located.getRealNetAreaId(), "default_area_" + located.getRealNetAreaId())));
        assertFalse(tags, tags.contains("L_"));
    }
}
