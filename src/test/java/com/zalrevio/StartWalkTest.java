package com.zalrevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app from its start by touch on a phone of 360 x 740 dp, as a user does: "同意" in
 * the privacy consent, the first hot city, each tab of the main screen, and each control of a
 * tab's pages (scrolled down page by page) that opens another screen or dialog. On every screen
 * reached, each control (a view that takes clicks) must have a size, lie on the screen (or in a
 * list or page that scrolls) and take a tap at its middle itself, not a view lying over it. Each
 * screen is saved as target/screens/walk/NN.png, with its views' sizes and places in NN.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartWalkTest {

    private static final File SCREENS = new File("target/screens/walk");
    private final List<String> faults = new ArrayList<>();
    private final Set<String> opened = new HashSet<>();
    private int screens;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppRun.startStandIns();
    }

    @Test
    public void controlsWithinThreeTouchesOfTheStartHaveASizeAPlaceAndTakeTheirTaps() throws Exception {
        Activity launcher = AppRun.openLauncher();
        View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check(consent, "consent");
        touch(AppRun.findByText(consent, "同意"));
        Activity cities = AppRun.open(next(launcher));
        View city = AppRun.waitForText(cities.getWindow().getDecorView(), "北京");
        check(cities.getWindow().getDecorView(), "cities");
        touch(city);
        Activity main = AppRun.open(next(cities));
        AppRun.waitForWeather(main);
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fl_inner_tab_container)).getChildAt(0);
        for (int t = 0; t < bar.getChildCount(); t++) {
            View tab = bar.getChildAt(t);
            touch(tab);
            idle(2000);
            walkPages(main, "tab " + ((TextView) tab).getText(), tab);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Checks the tab's pages, scrolling its main list down, and opens what each control of a
     * page opens (a screen or dialog, checked in turn).
     */
    private void walkPages(Activity main, String name, View tab) throws Exception {
        View root = main.getWindow().getDecorView();
        Set<View> tapped = new HashSet<>();
        for (int page = 0; page < 6; page++) {
            for (View control : check(root, name + " page " + page)) {
                // Each control once, the tab bar's own and a back button (which closes the main screen) aside.
                if (!isInside(control, (View) tab.getParent()) && control.isAttachedToWindow() && tapped.add(control)
                        && !name(control).contains("back") && !open(main, control, name)) {
                    // The control changed the page itself: back to the tab's page as it was.
                    touch(tab);
                    idle(500);
                    View list = largestScroller(root, null);
                    while (list != null && list.canScrollVertically(-1)) {
                        scroll(list, -list.getHeight());
                    }
                    for (int p = 0; p < page; p++) {
                        scrollDown(root);
                    }
                }
            }
            if (!scrollDown(root)) {
                return;
            }
        }
    }

    /**
     * Taps the control; a screen it opens is checked (once per screen) and closed, a dialog is
     * checked and dismissed. Returns whether it opened one of them.
     */
    private boolean open(Activity activity, View control, String from) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        touch(control);
        idle(300);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String what = from + " > " + name(control);
        if (intent != null && intent.getComponent() != null) {
            String page = intent.getComponent().getShortClassName() + " "
                    + Objects.toString(intent.getStringExtra("fragment_container_class"), "");
            if (opened.add(page)) {
                Activity next = AppRun.open(intent);
                View root = next.getWindow().getDecorView();
                for (int p = 0; p < 4; p++) {
                    check(root, what + " > " + page + " page " + p);
                    if (!scrollDown(root)) {
                        break;
                    }
                }
                next.finish();
                idle(100);
            }
            return true;
        }
        if (dialog != null && dialog != before && dialog.isShowing()) {
            if (opened.add(dialog.getClass().getName() + name(control))) {
                check(dialog.getWindow().getDecorView(), what + " > dialog");
            }
            dialog.dismiss();
            idle(100);
            return true;
        }
        return false;
    }

    /**
     * Saves the screen and its views' sizes and places, and notes each control that is 0 px,
     * off the screen or under another view that takes its tap. Returns the controls.
     */
    private List<View> check(View root, String name) throws Exception {
        idle(100);
        SCREENS.mkdirs();
        String file = String.format("%02d", screens++);
        AppRun.save(root, new File(SCREENS, file + ".png"));
        List<View> controls = new ArrayList<>();
        try (PrintWriter out = new PrintWriter(new File(SCREENS, file + ".txt"), "UTF-8")) {
            out.println(name);
            check(root, root, name, "", false, controls, out);
        }
        return controls;
    }

    private void check(View root, View view, String screen, String indent, boolean scrolls,
                       List<View> controls, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The part of the view that shows, in the window (a turned or moved view's real place).
        Rect visible = new Rect();
        boolean shows = view.getGlobalVisibleRect(visible);
        boolean control = view.hasOnClickListeners() && !(view instanceof RecyclerView);
        out.println(indent + view.getClass().getSimpleName() + " " + name(view) + " " + view.getWidth() + "x"
                + view.getHeight() + (shows ? " at " + visible.toShortString() : " hidden")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + (control ? " control" : ""));
        if (control) {
            controls.add(view);
            String where = screen + ": " + name(view) + " (" + label(view) + ")";
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(where + " is 0 px");
            } else if (!shows) {
                if (!scrolls) {
                    faults.add(where + " is off the screen");
                }
            } else {
                View hit = hit(root, visible.centerX(), visible.centerY());
                if (hit == null || !isInside(hit, view) && (!scrolls || isInside(hit, scroller(view)))) {
                    faults.add(where + " is under " + (hit == null ? "nothing that takes a tap" : name(hit)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || scrolls(view);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), screen, indent + "  ", inner, controls, out);
            }
        }
    }

    /**
     * The view that a tap at x, y of the window reaches: the topmost one there that takes clicks.
     */
    private static View hit(View view, int x, int y) {
        Rect visible = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(visible) || !visible.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View hit = hit(children.get(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view.hasOnClickListeners() ? view : null;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException noName) {
            return view.getClass().getSimpleName();
        }
    }

    /**
     * The view's first word, for the fault's message.
     */
    private static String label(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String label = label(((ViewGroup) view).getChildAt(i));
            if (!label.isEmpty()) {
                return label;
            }
        }
        return "";
    }

    /**
     * A list, or a view that scrolls now: what lies in it may be brought in by a swipe.
     */
    private static boolean scrolls(View view) {
        return view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1)
                || view.canScrollHorizontally(-1) || view instanceof AbsListView || view instanceof RecyclerView;
    }

    private static View scroller(View view) {
        View parent = view;
        while (parent.getParent() instanceof View) {
            parent = (View) parent.getParent();
            if (scrolls(parent)) {
                return parent;
            }
        }
        return parent;
    }

    private static boolean isInside(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the screen's largest vertical list or page down by most of its height.
     */
    private static boolean scrollDown(View root) throws InterruptedException {
        View list = largestScroller(root, null);
        if (list == null || !list.canScrollVertically(1)) {
            return false;
        }
        scroll(list, list.getHeight() * 7 / 10);
        return true;
    }

    private static void scroll(View list, int by) throws InterruptedException {
        if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(by);
        } else {
            list.scrollBy(0, by);
        }
        idle(200);
    }

    private static View largestScroller(View view, View best) {
        if (view.getVisibility() != View.VISIBLE) {
            return best;
        }
        if ((view.canScrollVertically(1) || view.canScrollVertically(-1))
                && (best == null || view.getWidth() * view.getHeight() > best.getWidth() * best.getHeight())) {
            best = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                best = largestScroller(((ViewGroup) view).getChildAt(i), best);
            }
        }
        return best;
    }

    /**
     * A finger's tap at the middle of the view's visible part, sent to its window.
     */
    private static void touch(View view) throws InterruptedException {
        assertNotNull("nothing to tap", view);
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        float x = visible.exactCenterX();
        float y = visible.exactCenterY();
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 50 && intent == null; i++) {
            idle(100);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", intent);
        return intent;
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis / 4);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
