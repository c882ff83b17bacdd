package com.zalrevio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrevio.R;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.ConfigServer;
import standin.server.FeedbackServer;
import standin.server.UpgradeServer;
import weatherserver.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: Robolectric creates the manifest's Application
 * (com.zalrevio.WeatherApplication, which runs the app's start), the launcher activity found
 * through the package manager is opened, and the app's own start is followed from page to page.
 * Where a page asks, it is answered as a user would: the privacy consent dialog by a click on its
 * "同意" button, the first start's city picker by a click on the first hot city ("北京"). Each
 * screen is printed (its visible text); the last one is saved as target/screens/app.png.
 * The stand-in servers are started before the Application is made: the weather server (the
 * system property weather.api.baseUrl), and the config center, feedback and upgrade servers with
 * the manifest's stand-in keys, which the app finds through its saved server settings (written
 * before the start, as a tester's environment switch leaves them). The manifest's content
 * providers (androidx.startup, which starts the process lifecycle) are installed as a device does;
 * Robolectric does not install them itself.
 * Run with: mvn -q test -Dtest=AppRun (its name is not one of the test patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRun {

    private static final ConfigServer CONFIG_SERVER =
            new ConfigServer("standin-sign-key", "standin-aes-key1", "standin-aes-iv01");
    private static final FeedbackServer FEEDBACK_SERVER = new FeedbackServer("standin-feedback", "standin-feedback-key");
    private static final UpgradeServer UPGRADE_SERVER = new UpgradeServer();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRun.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        WeatherServer.start();
        CONFIG_SERVER.start();
        FEEDBACK_SERVER.start();
        UPGRADE_SERVER.start();
    }

    @Test
    public void run() throws Exception {
        Activity activity = openLauncher();
        // Follows the pages the app opens itself; a page opens the next one once it is answered.
        for (int hop = 0; hop < 5; hop++) {
            print(activity);
            clickConsent(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                clickText(activity.getWindow().getDecorView(), "北京");
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = open(next);
        }
        waitForWeather(activity);
        print(activity);
        System.out.println("Config center requests answered: " + CONFIG_SERVER.receivedData.size());
        save(topWindow(activity), new File("target/screens/app.png"));
    }

    /**
     * Leaves the stand-in servers' addresses in the app's saved server settings, creates the
     * Application, installs the manifest's content providers and opens the launcher activity.
     */
    static Activity openLauncher() throws Exception {
        // The app's saved server settings, in its data directory before the Application is made.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.caldenix-dataDir").resolve("shared_prefs");
        savePreference(prefs, "env_switcher", "ConfigureSDK", CONFIG_SERVER.url());
        savePreference(prefs, "shared_preferences_feedback", "feedback_server_url", FEEDBACK_SERVER.url());
        savePreference(prefs, "upgrade_sp", "upgrade_server_url", UPGRADE_SERVER.url());
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                    provider.authority);
        }
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Waits until the first city page shows the weather server's weather (a temperature) and
     * the page's weather background, which is fetched after the weather.
     */
    static void waitForWeather(Activity activity) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && texts.stream().noneMatch(t -> t.endsWith("°")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collectText(topWindow(activity), texts);
        }
        // Then the page's weather background, which is fetched after the weather.
        HomeBgLayout background = topWindow(activity).findViewById(R.id.one_day_home_bg);
        for (int i = 0; i < 50 && background != null && background.getCurrentHomeBg() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void savePreference(Path dir, String file, String key, String value) throws Exception {
        Files.createDirectories(dir);
        Files.write(dir.resolve(file + ".xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"" + key + "\">" + value + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Prints the page's class and the visible text of its top window.
     */
    private static void print(Activity activity) {
        DialogFragment dialog = findDialog(activity);
        System.out.println("Screen: " + activity.getClass().getName()
                + (dialog != null ? " with dialog " + dialog.getClass().getSimpleName() : ""));
        List<String> texts = new ArrayList<>();
        collectText(topWindow(activity), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // The page's own short delays (a posted check, a deferred step) pass as they would.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller.get();
    }

    /**
     * Clicks "同意" in a dialog the page shows, if any.
     */
    private static void clickConsent(Activity activity) {
        DialogFragment dialog = findDialog(activity);
        if (dialog == null || dialog.getDialog() == null) {
            return;
        }
        View agree = findByText(dialog.getDialog().getWindow().getDecorView(), "同意");
        if (agree != null) {
            agree.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Clicks the first visible text that reads so (or the row holding it, where the row takes
     * the click).
     */
    private static void clickText(View root, String text) throws InterruptedException {
        View view = waitForText(root, text);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null && view.hasOnClickListeners()) {
            view.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The first visible text that reads so, once the page shows it (it may still be loading what
     * it lists); null if it does not within 5 s.
     */
    static View waitForText(View root, String text) throws InterruptedException {
        View view = findByText(root, text);
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            view = findByText(root, text);
        }
        return view;
    }

    private static DialogFragment findDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The dialog's window when the page shows one, else the page's.
     */
    private static View topWindow(Activity activity) {
        DialogFragment dialog = findDialog(activity);
        if (dialog != null) {
            return dialog.getDialog().getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectText(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    static void save(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
