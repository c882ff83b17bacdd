package com.zalrevio.module.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.env.HostConstant;
import com.zalrevio.appstart.RouteTableRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * What the commute, hiking, map and seasonal spot tests share: the app (its host Application
 * started by Robolectric) with its route tables, pointed at the server stand-in; waiting on the
 * main looper, the texts on screen and the activity a page started.
 */
public final class HostAppTestSupport {

    public final Application app = RuntimeEnvironment.getApplication();

    public HostAppTestSupport() {
        System.setProperty(HostConstant.PROP_API_BASE_URL, WeatherServer.start());
        // The route tables go in before the router starts, as in the app's start.
        RouteTableRegistry.register();
        ARouter.init(app);
    }

    public void close() {
        System.clearProperty(HostConstant.PROP_API_BASE_URL);
    }

    /**
     * Runs the main looper until the condition holds, for at most 15 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        WeatherPageSupport.waitUntil(condition);
    }

    /**
     * The visible texts of the activity's window, joined by "|".
     */
    public static String screen(Activity activity) {
        StringBuilder builder = new StringBuilder();
        collect(activity.getWindow().getDecorView(), builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }

    /**
     * The next activity the app asked to start, waiting for it.
     */
    public Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }
}
