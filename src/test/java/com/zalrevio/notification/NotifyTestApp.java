package com.zalrevio.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melvinex.core.env.HostConstant;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.notification.notifybar.NotificationBarManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.PushInitializer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * What the notify tests share: this test's app (the preferences, city database and the singletons
 * that keep them are dropped, as they outlive a test in the sandbox), the weather-server stand-in,
 * the privacy policy agreed, and a city added the way the city page adds it.
 */
public final class NotifyTestApp {

    private NotifyTestApp() {
    }

    public static Application start() {
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
        clear(PrefsHelper.class, "instance");
        clear(PrefsHelper.class, "defaultInstance");
        clear(UserAreaDatabase.class, "instance");
        clear(AreaModel.class, "sInstance");
        clear(AdManager.class, "instance");
        clear(AppConfigManager.class, "instance");
        clear(NotificationBarManager.class, "instance");
        set(PushInitializer.class, "pushInitialized", false);
        set(CloudSdk.class, "sInitialized", false);
        // a user who agreed on an earlier run
        PrivacyStateManager.setOnAgreedListener(null);
        PrivacyStateManager.agree();
        return RuntimeEnvironment.getApplication();
    }

    private static void clear(Class<?> type, String name) {
        set(type, name, null);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds the first search result of the name as the city page does.
     */
    public static DBMenuArea addCity(String name) {
        DBMenuArea area = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0))
                .convertToMenuItem();
        AreaModel.getInstance().addArea(RuntimeEnvironment.getApplication(), area);
        return area;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
