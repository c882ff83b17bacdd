/*
 * Drives the resident notification and its keep-alive service under Robolectric, with a freshly
 * reset app and one city added in setUp. Each test triggers an update through
 * ResidentNotificationHelper, the keep-alive service, the home page or the settings activity. It
 * then waits on the main looper until the shadow notification manager holds a notification under
 * NotificationBarManager.NOTIFICATION_ID. The layout tests inflate the custom RemoteViews into
 * frames sized like a collapsed or an expanded notification and compare the on-screen boxes of
 * visible texts and images. Other tests change the brand, the notification permission, the clock
 * or the IO scheduler, and check how the default city and its push tags pass on after a delete.
 */
package com.zalrevio.notification.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.locate.helper.LocationMatcher;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.alive.KeepAliveService;
import com.zalrevio.notification.NotifyTestApp;
import com.zalrevio.notification.notifybar.NotificationBarManager;
import com.zalrevio.notification.permission.NotificationPermissionDialog;
import com.zalrevio.notification.push.PushTagManager;
import com.zalrevio.sdkmanager.PushInitializer;
import com.zalrevio.notify.intent.NotificationClickActivity;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The resident notification shows the default city's
 * weather from the server and its click opens the main page; its settings switch starts and stops
 * the keep-alive service and, without the notification permission, guides to the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

    /**
     * All three fields are reassigned in setUp, so no test sees another's app, notification shadow
     * or city.
     */
    private Application app;
    private ShadowNotificationManager notifications;
    /**
     * The city added in setUp; tests expect its name in the notification title.
     */
    private DBMenuArea city;

    @Before
    public void setUp() {
        app = NotifyTestApp.start();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        city = NotifyTestApp.addCity("杭州");
    }

    @Test
    public void notificationShowsTheCityWeatherAndItsClickOpensTheMainPage() {
        // The update completes asynchronously, so the test waits until a notification is posted
        // under the shared id.
        ResidentNotificationHelper.updateNotification(true);
        NotifyTestApp.waitUntil(() -> notifications.getNotification(NotificationBarManager.NOTIFICATION_ID) != null);
        Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
        assertTrue(shadowOf(shown).getContentTitle().toString().contains("杭州"));
        // The text must be a fixed leading word, a space, then a low~high range of integers that
        // may be negative, followed by a degree sign, for example a range written -3~5°.
        assertTrue(shadowOf(shown).getContentText().toString().matches("今天 .*-?\\d+~-?\\d+°.*"));

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        // The click goes through NotificationClickActivity, which finishes itself right after
        // create and starts the main page.
        assertEquals(NotificationClickActivity.class.getName(), click.getComponent().getClassName());
        NotificationClickActivity clicked = Robolectric.buildActivity(NotificationClickActivity.class, click).create().get();
        assertTrue(clicked.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Where the notification shows its own views (a Huawei phone): collapsed at 64dp and
     * expanded (at most 256dp), 360dp wide, the city and the whole current temperature show and no
     * view lies over another.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void customViewsShowTheCityAndTheWholeTemperatureWithNothingOverlapping() {
        // With this brand the helper builds its own RemoteViews, so contentView and bigContentView
        // are filled.
        ShadowBuild.setBrand("HUAWEI");
        ResidentNotificationHelper.updateNotification(true);
        NotifyTestApp.waitUntil(() -> notifications.getNotification(NotificationBarManager.NOTIFICATION_ID) != null);
        Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
        // The collapsed view is laid out at exactly 64dp and the expanded one at most 256dp, both
        // 360dp wide.
        for (FrameLayout frame : new FrameLayout[]{applied(shown.contentView, true), applied(shown.bigContentView, false)}) {
            TextView city = frame.findViewById(R.id.tv_city), temp = frame.findViewById(R.id.tv_temp);
            assertTrue(city.getText().toString(), city.getText().toString().contains("杭州"));
            List<Rect> boxes = new ArrayList<>();
            collectBoxes(frame, boxes);
            for (TextView text : new TextView[]{city, temp}) {
                Rect box = box(text);
                // City and temperature must each be among the collected boxes, so visible and
                // non-empty, fit inside the frame, be at least one line tall and wide enough for
                // their whole text.
                assertTrue(text.getText() + " " + box, boxes.contains(box) && box.right <= frame.getWidth() && box.bottom <= frame.getHeight()
                        && box.height() >= text.getLineHeight() && text.getPaint().measureText(text.getText().toString()) <= text.getWidth());
            }
            // Pairwise check over all collected boxes; Rect.intersects is strict, so boxes that
            // only share an edge do not count as overlapping.
            for (int i = 0; i < boxes.size(); i++) {
                for (int j = i + 1; j < boxes.size(); j++) {
                    assertFalse(boxes.get(i) + " " + boxes.get(j), Rect.intersects(boxes.get(i), boxes.get(j)));
                }
            }
        }
    }

    /**
     * With its own views (a Huawei phone): both the collapsed and the expanded view show the
     * weather text.
     */
    @Test
    public void customViewsShowTheWeatherText() {
        ShadowBuild.setBrand("HUAWEI");
        ResidentNotificationHelper.updateNotification(true);
        NotifyTestApp.waitUntil(() -> notifications.getNotification(NotificationBarManager.NOTIFICATION_ID) != null);
        Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
        for (RemoteViews views : new RemoteViews[]{shown.contentView, shown.bigContentView}) {
            // Inflates each RemoteViews into a throwaway parent and requires the weather text view
            // to be visible and non-empty.
            TextView weather = views.apply(app, new FrameLayout(app)).findViewById(R.id.tv_weather_txt);
            assertEquals(View.VISIBLE, weather.getVisibility());
            assertFalse(weather.getText().toString().isEmpty());
        }
    }

    /**
     * Inflates the views into a frame and measures it in pixels from the current density; at
     * xhdpi, density 2, the collapsed frame is exactly 720 by 128 px and the expanded one is 720
     * wide and at most 512 high.
     */
    private FrameLayout applied(RemoteViews views, boolean collapsed) {
        FrameLayout frame = new FrameLayout(app);
        frame.addView(views.apply(app, frame));
        float dp = app.getResources().getDisplayMetrics().density;
        frame.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) ((collapsed ? 64 : 256) * dp), collapsed ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        // Laying out at the measured size gives every child real coordinates for box().
        frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
        return frame;
    }

    /** The boxes of the shown texts and pictures. */
    private static void collectBoxes(View view, List<Rect> boxes) {
        // Views that are not VISIBLE are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only texts with content and images with a drawable count; && binds tighter than ||, so
        // each instanceof pairs with its own condition.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            boxes.add(box(view));
        }
        // The loop condition doubles as the ViewGroup check, so leaf views run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectBoxes(((ViewGroup) view).getChildAt(i), boxes);
        }
    }

    /** The view's box in the frame it was applied into. */
    private static Rect box(View view) {
        // Adds the left and top of the view and of each ancestor up to the outermost frame, whose
        // parent is not a View; a view at 10,5 inside a child at 20,30 gets a box offset by 30,35.
        Rect box = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View at = view; at.getParent() instanceof View; at = (View) at.getParent()) {
            box.offset(at.getLeft(), at.getTop());
        }
        return box;
    }

    /**
     * The keep-alive service is started with the notification of no data; the home page's fetch of
     * the default city fills it.
     */
    @Test
    public void homePageFetchFillsTheKeepAliveServiceNotification() {
        // The config must report the keep-alive switch on before the service is started.
        AppConfigManager.getInstance().requestAppConfig("test");
        NotifyTestApp.waitUntil(() -> AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch());
        // the app's start once the first page is up: push (with the channels), the keep-alive service
        PushInitializer.initPush(app);
        // Building and creating the service runs its onCreate, which posts the notification; it
        // has no content text before any weather is fetched.
        KeepAliveService.start(app, true);
        Robolectric.buildService(KeepAliveService.class).create();
        assertNull(shadowOf(notifications.getNotification(NotificationBarManager.NOTIFICATION_ID)).getContentText());

        // Setting up the main activity starts the home page's fetch of the default city, and the
        // test waits for that result to fill the existing notification.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        NotifyTestApp.waitUntil(() -> shadowOf(notifications.getNotification(NotificationBarManager.NOTIFICATION_ID)).getContentText() != null);
        Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
        assertTrue(shadowOf(shown).getContentTitle().toString().contains("杭州"));
        assertTrue(shadowOf(shown).getContentText().toString().matches("今天 .*-?\\d+~-?\\d+°.*"));
    }

    /**
     * On the first day the located city becomes the one default city; deleting it hands the
     * default to the first other city, and the notification and the push tags follow.
     */
    @Test
    public void deletingTheLocatedDefaultCityHandsTheNotificationAndTagsToTheNextCity() {
        // Recording an open makes this the first day of use, the case in which the located city
        // becomes the default.
        AppUsageStats.recordOpen();
        AppConfigManager.getInstance().requestAppConfig("test");
        NotifyTestApp.waitUntil(() -> AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch());
        PushInitializer.initPush(app);
        KeepAliveService.start(app, true);
        Robolectric.buildService(KeepAliveService.class).create();
        DBMenuArea beijing = NotifyTestApp.addCity("北京");
        DBMenuArea located = new DBMenuArea(LocationMatcher.matchLocation("广东省", "深圳市", "福田区", null, null,
                22.54, 114.05, null, null, false).first);
        AreaModel.getInstance().addArea(app, located);
        // Exactly one area is default after both adds, and it is the located one.
        assertEquals(1, UserAreaRepository.getInstance().loadAllMenuAreas(false).stream().filter(DBMenuArea::isDefault).count());
        assertTrue(UserAreaRepository.getInstance().getDefaultCity().isLocation());
        // The notification must show the located district while the other city carries only its
        // plain area tag.
        NotifyTestApp.waitUntil(() -> shows("福田", "area_" + beijing.getAreaId()));

        AreaModel.getInstance().deleteArea(app, located);
        // After the located area is deleted, the default passes to the remaining city, and the
        // title and the default-area tag both switch to it.
        NotifyTestApp.waitUntil(() -> shows("北京", "default_area_" + beijing.getAreaId()));
    }

    /**
     * True only when a notification exists, its title contains the city and the split tag list
     * holds the exact tag; String.valueOf turns a null title into "null" instead of throwing.
     */
    private boolean shows(String city, String tag) {
        Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
        return shown != null && String.valueOf(shadowOf(shown).getContentTitle()).contains(city)
                && Arrays.asList(PushTagManager.getInstance().joinLocalTags().split(",")).contains(tag);
    }

    @Test
    public void settingSwitchStopsAndStartsTheKeepAliveService() {
        AppConfigManager.getInstance().requestAppConfig("test");
        NotifyTestApp.waitUntil(() -> AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch());
        SwitchButton residentSwitch = Robolectric.buildActivity(ResidentNotificationSettingActivity.class).setup().get()
                .findViewById(R.id.resident_switch);
        // The switch starts checked once the config has reported keep-alive on.
        assertTrue(residentSwitch.isChecked());

        // Turning it off stops the service, disables the setting and removes the notification
        // before the next line runs.
        residentSwitch.setChecked(false);
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(ResidentNotificationHelper.isResidentEnabled());
        assertNull(notifications.getNotification(NotificationBarManager.NOTIFICATION_ID));

        // Turning it back on restarts the service, while the notification is posted
        // asynchronously.
        residentSwitch.setChecked(true);
        NotifyTestApp.waitUntil(() -> notifications.getNotification(NotificationBarManager.NOTIFICATION_ID) != null);
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void switchWithoutPermissionGuidesToTheSettingsAndTurnsOnAfterReturn() {
        // Starts with the setting off and notifications disabled at the system level.
        ResidentNotificationHelper.setResidentEnabled(false);
        notifications.setNotificationsEnabled(false);
        ActivityController<ResidentNotificationSettingActivity> controller =
                Robolectric.buildActivity(ResidentNotificationSettingActivity.class).setup();
        SwitchButton residentSwitch = controller.get().findViewById(R.id.resident_switch);

        residentSwitch.setChecked(true);
        NotifyTestApp.idle();
        // Without the permission the switch falls back to off and a permission dialog fragment is
        // added.
        assertFalse(residentSwitch.isChecked());
        NotificationPermissionDialog guide = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationPermissionDialog) {
                guide = (NotificationPermissionDialog) fragment;
            }
        }
        assertNotNull(guide);
        // Confirming opens the system app notification settings, and the setting stays off until
        // the user returns.
        guide.getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(ResidentNotificationHelper.isResidentEnabled());

        notifications.setNotificationsEnabled(true);
        // Pausing and resuming after the permission is granted stands for the return from
        // settings, which turns both the switch and the setting on.
        controller.pause().resume();
        assertTrue(residentSwitch.isChecked());
        assertTrue(ResidentNotificationHelper.isResidentEnabled());
    }

    /**
     * The refresh rule: a refresh of the same city within 10 minutes of the last answer is
     * skipped, one after them fetches and posts the notification anew. The manager's package reads
     * Robolectric's clock; the request runs at once.
     */
    @Test
    @Config(instrumentedPackages = "com.zalrevio.notification.notifybar")
    public void refreshWithinTenMinutesIsSkippedAndOneAfterThemPostsANewNotification() {
        // Routes the IO scheduler to trampoline so requests run on the calling thread; the finally
        // block resets the handler so other tests get the default.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ResidentNotificationHelper.updateNotification(true);
            NotifyTestApp.idle();
            Notification shown = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
            assertNotNull(shown);

            // Nine minutes after the first answer is inside the 10-minute window, so the same
            // Notification object stays posted; assertSame checks identity.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(9));
            ResidentNotificationHelper.refreshNotification();
            NotifyTestApp.idle();
            assertSame(shown, notifications.getNotification(NotificationBarManager.NOTIFICATION_ID));

            // One more minute makes exactly 10, which already counts as outside the window, so a
            // new Notification object is posted.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            ResidentNotificationHelper.refreshNotification();
            NotifyTestApp.idle();
            Notification refreshed = notifications.getNotification(NotificationBarManager.NOTIFICATION_ID);
            assertNotSame(shown, refreshed);
            assertTrue(shadowOf(refreshed).getContentTitle().toString().contains("杭州"));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
