/*
 * Gives each home-screen test a fresh app and returns it to a blank state afterwards. The
 * constructor points the API base URL at a started WeatherServer, installs an AppContextHolder
 * that reports a single-process, non-internal build with the policy agreed, marks privacy as
 * agreed and loads the area list. addCity and waitUntil are then used inside the test. The static
 * reset must run after each test: it nulls the singletons, evicts the memory cache and closes the
 * area database, so the next constructor call builds them all again.
 */
package com.zalrevio.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.LruCache;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.module.weather.WeatherPageSupport;
import com.zalrevio.privacy.PrivacyStateManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * What the home tests share: the app holder with the policy agreed, the app pointed at the
 * weather-server stand-in, cities added through AreaModel, and a fresh app after each test.
 */
final class HomeTestSupport {

    /**
     * The Robolectric application of the running test, reached by tests through the support
     * instance.
     */
    final Application app = RuntimeEnvironment.getApplication();

    HomeTestSupport() {
        // The property is set first, so anything the holder and AreaModel build during this
        // constructor already reads the server's address.
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
        // The instance is not kept here; reset reaches it again through AppContextHolder's static
        // sInstance and sApplication fields.
        new AppContextHolder(app) {
            @Override
            public boolean isMultiProcess() {
                return false;
            }

            @Override
            public String getProcessSuffix() {
                return "";
            }

            @Override
            public boolean isInternalBuild() {
                return false;
            }

            // Left empty so that no SDK starts inside the test process.
            @Override
            protected void initSdks() {
            }

            @Override
            protected void onLaunched() {
            }

            @Override
            public ModuleBridge getModuleBridge() {
                // A new bridge is built on every call; callers only depend on its answers, not on
                // its identity.
                return new ModuleBridge() {
                    @Override
                    public boolean isAgreePolicy() {
                        // Reporting agreement lets code that is gated on the policy run without
                        // the consent dialog.
                        return true;
                    }

                    @Override
                    public ApiServiceFactory.RequestConfig getCommonApiConfig() {
                        // An empty subclass, so requests use the config's default values.
                        return new ApiServiceFactory.RequestConfig() {
                        };
                    }
                };
            }
        };
        PrivacyStateManager.agree();
        // Loads the stored city list so AreaModel starts from the database and not from an empty
        // list.
        AreaModel.getInstance().refreshAreas(app);
    }

    /**
     * Adds the first city the area database finds under that name, as the city search does.
     */
    DBMenuArea addCity(String name) {
        // Takes the first emitted result list and its first entry; a name with no match fails with
        // an index error rather than adding nothing.
        DBMenuArea area = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0))
                .convertToMenuItem();
        AreaModel.getInstance().addArea(app, area);
        return area;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    static void waitUntil(BooleanSupplier condition) {
        // Deadline of 10000 ms of real time, checked only after the condition has failed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the paused main looper by 20 ms runs posted and delayed tasks, and the 10
            // ms sleep gives background threads time to post results, so each round takes at least
            // 10 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The order matters: the caches and singletons are dropped, and WeatherPageSupport's workers
     * are awaited, before the context and preference statics are nulled.
     */
    static void reset() {
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
        setStatic(AreaModel.class, "sInstance", null);
        setStatic(WeatherDataManager.class, "instance", null);
        try {
            // The stored answers of the test before are not this test's.
            Field memory = CacheStore.class.getDeclaredField("memory");
            memory.setAccessible(true);
            ((LruCache<?, ?>) memory.get(null)).evictAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Waits for outstanding worker tasks before the app context statics below are cleared.
        WeatherPageSupport.awaitWorkers();
        setStatic(AppContextHolder.class, "sInstance", null);
        setStatic(AppContextHolder.class, "sApplication", null);
        setStatic(AppContextProvider.class, "sApplication", null);
        setStatic(PrefsHelper.class, "instance", null);
        setStatic(PrefsHelper.class, "defaultInstance", null);
        // The next test's clock starts again: its first tap is not a fast repeat of this test's last.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        try {
            // closeInstance is private and static, so it is invoked reflectively with a null
            // receiver.
            Method close = UserAreaDatabase.class.getDeclaredMethod("closeInstance");
            close.setAccessible(true);
            close.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Nulls or sets a static field by its declared name on exactly this class; a renamed field
     * fails the test with an AssertionError.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
