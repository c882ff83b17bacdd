/*
 * Sets up a Robolectric app for the widget tests and takes it down again. The constructor starts
 * the local weather server, points the API base URL property at it, builds an AppContextHolder
 * subclass that reports several processes, an empty suffix, a non-internal build and an agreed
 * policy, and then sets ProcessUtils' process name. Tests then drive asynchronous code with await,
 * waitUntil and idle, which all pump the main looper. reset() clears the static singletons by
 * reflection so each test class starts from a new app, and texts() lists the visible text under a
 * view.
 */
package com.zalrevio.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.storage.cache.ObjectCache;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.module.weather.WeatherPageSupport;
import com.zalrevio.widget.presenter.WidgetBroadcastViewModel;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import weatherserver.WeatherServer;

/**
 * What the widget tests share: the app holder with the policy agreed and the app's API config,
 * the weather-server stand-in, a saved default city, the process name, and view lookups.
 */
final class WidgetTestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base address returned by WeatherServer.start(), also written to the API base URL property
     * and cleared again in reset().
     */
    final String serverUrl;

    /**
     * processSuffix only changes the process name set at the end; the holder itself always reports
     * an empty suffix.
     */
    WidgetTestSupport(String processSuffix) {
        serverUrl = WeatherServer.start();
        System.setProperty(HostConstant.PROP_API_BASE_URL, serverUrl);
        // The holder is not stored here; reset() clears AppContextHolder's static sInstance and
        // sApplication fields so a later test class can build a new one.
        new AppContextHolder(app) {
            @Override
            public boolean isMultiProcess() {
                return true;
            }

            @Override
            public String getProcessSuffix() {
                return "";
            }

            @Override
            public boolean isInternalBuild() {
                return false;
            }

            @Override
            protected void initSdks() {
            }

            @Override
            protected void onLaunched() {
            }

            @Override
            public ModuleBridge getModuleBridge() {
                return new ModuleBridge() {
                    @Override
                    public boolean isAgreePolicy() {
                        return true;
                    }

                    @Override
                    public ApiServiceFactory.RequestConfig getCommonApiConfig() {
                        // Overrides nothing, so the request config keeps RequestConfig's own
                        // defaults.
                        return new ApiServiceFactory.RequestConfig() {
                        };
                    }
                };
            }
        };
        // Runs after the holder exists; a suffix of ":widget" gives the package name followed by
        // ":widget", and an empty suffix gives the plain package name.
        setProcessName(app.getPackageName() + processSuffix);
    }

    /**
     * Runs the main looper until the stream ends (its steps hop between worker threads and the
     * main thread) and returns its value.
     */
    static <T> T await(Single<T> single) {
        // Holds either the success value or the error; RxJava 2 never emits null, so null means
        // the stream has not ended yet.
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        // An error is rethrown as an AssertionError with the original as its cause, so the test
        // fails with that stack trace.
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10000 ms of wall-clock time; each round moves the looper clock 20 ms and
        // sleeps 10 ms of real time so worker threads can go on.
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
        // After the condition holds, one more second of looper time runs tasks posted with delays
        // of up to 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void setProcessName(String name) {
        // Writes ProcessUtils' private static currentProcessName directly; reset() passes null.
        setStatic(ProcessUtils.class, "currentProcessName", name);
    }

    /**
     * Undoes what the constructor set for the process (the API address, the process name, the app
     * holders, the preferences, the open city database, the screen receivers' holder, the widget
     * config held in memory) so later test classes start from a fresh app.
     */
    static void reset() {
        // The workers are awaited before any state is cleared, so none of them runs against the
        // cleared singletons.
        WeatherPageSupport.awaitWorkers();
        // Removes the cached display config and then the config service singleton, so neither
        // carries over to the next test class.
        ObjectCache.remove("universal_widget_display_config_v1");
        setStatic(UniversalWidgetConfigService.class, "instance", null);
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
        setProcessName(null);
        setStatic(AppContextHolder.class, "sInstance", null);
        setStatic(AppContextHolder.class, "sApplication", null);
        setStatic(PrefsHelper.class, "instance", null);
        setStatic(PrefsHelper.class, "defaultInstance", null);
        setStatic(WidgetBroadcastViewModel.class, "instance", null);
        try {
            // closeInstance is a static method that is found by reflection and called with no
            // receiver; a missing method, or an exception inside it, ends in an AssertionError.
            Method close = UserAreaDatabase.class.getDeclaredMethod("closeInstance");
            close.setAccessible(true);
            close.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Works only for static fields because the receiver is null; a missing or static final field
     * ends in an AssertionError.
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

    /**
     * Saves the first search result of the name as the user's default city.
     */
    DBMenuArea addDefaultCity(String name) {
        // Blocks on the search's first emission and converts its first entry; a name with no match
        // makes get(0) throw.
        DBMenuArea area = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0))
                .convertToMenuItem();
        area.setDefault(true);
        // Stored through the user area repository, whose database reset() closes.
        UserAreaRepository.getInstance().newOrUpdate(area);
        return area;
    }

    ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Runs only the tasks already due on the main looper and does not move its clock, unlike
     * waitUntil.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the TextView's own visibility is checked, and the recursion also enters hidden
        // ViewGroups, so a visible TextView inside a GONE parent is still listed; TextView
        // subclasses such as Button count too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
