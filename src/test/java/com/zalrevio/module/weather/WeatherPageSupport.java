package com.zalrevio.module.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.ModuleBridge;
import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaDatabase;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.appstart.RouteTableRegistry;
import com.zalrevio.privacy.PrivacyStateManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * What the weather-page tests share: the app holder with the policy agreed (the user consented)
 * and the app's API config pointed at the weather-server stand-in, the route tables, a default
 * city, opening a route as the router starts it, waiting on the main looper, and the texts on
 * screen.
 */
public final class WeatherPageSupport {

    public final Application app = RuntimeEnvironment.getApplication();

    public WeatherPageSupport() {
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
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
                        return new ApiServiceFactory.RequestConfig() {
                        };
                    }
                };
            }
        };
        AppContextProvider.init(app);
        PrivacyStateManager.agree();
        RouteTableRegistry.register();
        ARouter.init(app);
    }

    /**
     * Undoes the process-wide state (API address, app holders, preferences, city database).
     */
    public void close() {
        awaitWorkers();
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
        setStatic(AppContextHolder.class, "sInstance");
        setStatic(AppContextHolder.class, "sApplication");
        setStatic(AppContextProvider.class, "sApplication");
        setStatic(PrefsHelper.class, "instance");
        setStatic(PrefsHelper.class, "defaultInstance");
        try {
            Method close = UserAreaDatabase.class.getDeclaredMethod("closeInstance");
            close.setAccessible(true);
            close.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits (5 s at most) until no RxJava worker runs or waits for a lock, so no request of this
     * test makes the app's preferences again, on this test's app, after they are dropped.
     */
    public static void awaitWorkers() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("Rx") && (thread.getState() == Thread.State.RUNNABLE
                        || thread.getState() == Thread.State.BLOCKED))) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void setStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Saves the first search result of the name as the user's default city.
     */
    public DBMenuArea addDefaultCity(String name) {
        DBMenuArea area = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0))
                .convertToMenuItem();
        area.setDefault(true);
        UserAreaRepository.getInstance().newOrUpdate(area);
        return area;
    }

    /**
     * Opens the activity the router (or the caller) last started and runs it to the resumed state.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T openStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the route as the app does and opens the activity it starts.
     */
    public <T extends Activity> T openRoute(String path) {
        ARouter.getInstance().build(path).navigation();
        return openStarted();
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The visible texts of the view tree, joined by "|".
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * The first text view of the tree that shows the text, or null.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where the view lies in its window. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
