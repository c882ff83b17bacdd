/*
 * Drives LocationPreConditionHelper.checkAndRun three times on one activity and counts the runs of
 * the guarded action. The first call, without location permission, only adds the location_hint
 * fragment, and the action runs when its button is clicked. The second call skips the hint, and
 * once ACCESS_FINE_LOCATION is granted the third runs the action at once. The calls must stay in
 * this order because the later ones depend on what the earlier ones left behind.
 */
package com.zalrevio.midware.permission;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPreConditionHelperTest {

    /**
     * Without location permission the hint explains first and the location request runs only from
     * its "精准定位" button; later the same day, and with permission, the request runs at once.
     */
    @Test
    public void hintExplainsBeforeTheRequestOnceADay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger requests = new AtomicInteger();

        LocationPreConditionHelper.checkAndRun(activity, requests::incrementAndGet);
        // Fragment transactions commit asynchronously, so the main looper is drained before the
        // tag is looked up.
        ShadowLooper.idleMainLooper();
        Fragment hint = activity.getSupportFragmentManager().findFragmentByTag("location_hint");
        assertNotNull(hint);
        assertEquals(0, requests.get());
        hint.getView().findViewById(R.id.exact_location_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, requests.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("location_hint"));

        LocationPreConditionHelper.checkAndRun(activity, requests::incrementAndGet);
        ShadowLooper.idleMainLooper();
        assertEquals(2, requests.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("location_hint"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPreConditionHelper.checkAndRun(activity, requests::incrementAndGet);
        // No looper idle here: with the permission granted, the count must already be 3 when
        // checkAndRun returns.
        assertEquals(3, requests.get());
    }
}
