package com.zalrevio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: Robolectric creates the manifest's Application
 * (com.zalrevio.WeatherApplication, which runs the app's start), the launcher activity found
 * through the package manager is opened, and the app's own start is followed from page to page.
 * Where a page asks, it is answered as a user would: the privacy consent dialog by a click on its
 * "同意" button, the first start's city picker by a click on the first hot city ("北京"). Each
 * screen is printed (its visible text); the last one is saved as target/screens/app.png.
 * Run with: mvn -q test -Dtest=AppRun (its name is not one of the test patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRun.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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
        print(activity);
        save(topWindow(activity), new File("target/screens/app.png"));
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
    private static Activity open(Intent intent) throws ClassNotFoundException {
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
        // The page may still be loading what it lists.
        View view = findByText(root, text);
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            view = findByText(root, text);
        }
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null && view.hasOnClickListeners()) {
            view.performClick();
            ShadowLooper.idleMainLooper();
        }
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

    private static View findByText(View view, String text) {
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

    private static void save(View view, File file) throws Exception {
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
