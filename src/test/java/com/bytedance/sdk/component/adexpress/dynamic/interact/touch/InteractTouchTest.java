/*
 * Feeds hand-made MotionEvents straight into the touch listeners of the interaction package and
 * counts how often they call onInteractTouch or onTap on one shared listener. Time passes only by
 * idling the main Looper for a set span, so hold delays are reached without real waiting. Each
 * test first plays a gesture that should leave no effect, then checks that the following gesture
 * is judged as it would be on its own.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The ad's interaction areas judge each gesture on its own: what an earlier gesture left behind
 * neither blocks nor fires the next one, and a swipe is no tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bytedance.sdk.component.adexpress.dynamic.interact.touch")
public class InteractTouchTest {

    /**
     * Both counters are shared by every listener in a test. JUnit builds a new test instance per
     * test method, so each test starts at zero.
     */
    private int interacts;
    private int taps;
    private final InteractTouchListener listener = new InteractTouchListener() {
        @Override
        public void onInteractTouch() {
            interacts++;
        }

        @Override
        public void onTap() {
            taps++;
        }
    };

    /**
     * The view argument is null, so the listeners are handed only the event. Down and event times
     * are both 0, so any duration in these tests comes from waitFor between calls.
     */
    private static void touch(View.OnTouchListener touch, int action, float x, float y) {
        touch.onTouch(null, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Runs main-looper tasks that fall due within the given span, which is how delayed callbacks
     * get their chance to fire.
     */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aLongPressFiresAfterAnEarlierPressThatMoved() {
        // The first press moves 100 px before lifting. The second stays still and is held 1600 ms,
        // and exactly one interaction is expected from the pair.
        LongPressTouch touch = new LongPressTouch(new InteractViewContainer(RuntimeEnvironment.getApplication()), listener);
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_MOVE, 200, 100);
        touch(touch, MotionEvent.ACTION_UP, 200, 100);
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        waitFor(1600);
        touch(touch, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, interacts);
    }

    @Test
    public void slideRightTakesNoLeftSwipeAsTapAndTakesATapAfterAWiggle() {
        // A 100 px leftward swipe on its own listener must count as neither a tap nor an
        // interaction.
        SlideRightTouch swiped = new SlideRightTouch(listener);
        touch(swiped, MotionEvent.ACTION_DOWN, 200, 100);
        touch(swiped, MotionEvent.ACTION_MOVE, 100, 100);
        touch(swiped, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, taps);
        // A 9 px wiggle (x from 100 to 91) is followed by a still tap on the same listener.
        // Exactly one tap in total and no interaction are expected.
        SlideRightTouch touch = new SlideRightTouch(listener);
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_MOVE, 91, 100);
        touch(touch, MotionEvent.ACTION_UP, 91, 100);
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(1, taps);
        assertEquals(0, interacts);
    }

    @Test
    public void slideUpFiresForNoLaterGestureThatIsNoSlideAfterADownSlide() {
        SlideUpTouch slideUp = new SlideUpTouch(listener, 30);
        SlideUpAndClickTouch slideUpOrClick = new SlideUpAndClickTouch(listener, 30, false);
        // Both listeners get the same 100 px slide with y going from 300 to 400, which is
        // downward, the wrong way for a slide up.
        for (View.OnTouchListener touch : new View.OnTouchListener[]{slideUp, slideUpOrClick}) {
            touch(touch, MotionEvent.ACTION_DOWN, 100, 300);
            touch(touch, MotionEvent.ACTION_MOVE, 100, 400);
            touch(touch, MotionEvent.ACTION_UP, 100, 400);
        }
        // SlideUpAndClickTouch without hot-area validation takes any slide
        assertEquals(1, interacts);
        // After that down slide, a still press on slideUp and a 9 px sideways move on
        // slideUpOrClick must add no interaction.
        touch(slideUp, MotionEvent.ACTION_DOWN, 100, 500);
        touch(slideUp, MotionEvent.ACTION_UP, 100, 500);
        touch(slideUpOrClick, MotionEvent.ACTION_DOWN, 100, 100);
        touch(slideUpOrClick, MotionEvent.ACTION_MOVE, 109, 100);
        touch(slideUpOrClick, MotionEvent.ACTION_UP, 109, 100);
        assertEquals(1, interacts);
    }

    @Test
    public void unlockFiresForASlowRightSwipeAndNotForAQuickLeftSwipe() {
        // The child carries the view id set below and is laid out in a real activity window. Touch
        // coordinates are then taken relative to its on-screen position.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout interactView = new FrameLayout(activity);
        View area = new View(activity);
        area.setId(2097610746);
        interactView.addView(area);
        activity.setContentView(interactView);
        UnlockTapTouch touch = new UnlockTapTouch(listener, 0, interactView);
        // Idling lets the pending layout pass run, so getLocationOnScreen returns the child's
        // placed position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        area.getLocationOnScreen(at);
        // A quick 100 px leftward swipe with no delay between down and up is expected to fire
        // nothing.
        touch(touch, MotionEvent.ACTION_DOWN, at[0] + 200, at[1] + 100);
        touch(touch, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 100);
        assertEquals(0, interacts);
        // A 100 px rightward swipe with 300 ms between down and up is expected to fire exactly
        // once.
        touch(touch, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 100);
        waitFor(300);
        touch(touch, MotionEvent.ACTION_UP, at[0] + 200, at[1] + 100);
        assertEquals(1, interacts);
    }
}
