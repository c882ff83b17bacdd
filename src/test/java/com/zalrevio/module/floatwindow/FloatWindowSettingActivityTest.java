/*
 * Drives one FloatWindowSettingActivity through a kept ActivityController while ShadowSettings
 * toggles the overlay permission. With the permission denied, checking the switch is undone, the
 * service stays off, and the overlay permission settings screen is started. After the permission
 * is granted and the activity is paused and resumed, the status label updates and checking the
 * switch starts the service. A last pause and resume on the same instance checks that the switch
 * shows the stored on state.
 */
package com.zalrevio.module.floatwindow;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float window switch needs the overlay permission first; once granted it turns on and
 * stays on, and the settings hub reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowSettingActivityTest {

    @Test
    public void switchAsksForOverlayPermissionThenTurnsOn() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FloatWindowSettingActivity> controller =
                Robolectric.buildActivity(FloatWindowSettingActivity.class).setup();
        FloatWindowSettingActivity activity = controller.get();
        SwitchButton floatSwitch = activity.findViewById(R.id.sb_float_window);
        TextView overlayStatus = activity.findViewById(R.id.tv_overlay_status);
        assertEquals("去开启", overlayStatus.getText().toString());

        floatSwitch.setChecked(true);
        // The switch reverts at once while the permission is missing, so it must read unchecked
        // right after setChecked(true).
        assertFalse(floatSwitch.isChecked());
        assertFalse(FloatWindowConfig.isServiceRunning());
        Intent permission = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming the same instance lets it read the permission again; the label must
        // then change from 去开启 to 已开启.
        controller.pause().resume();
        assertEquals("已开启", overlayStatus.getText().toString());
        floatSwitch.setChecked(true);
        assertTrue(FloatWindowConfig.isServiceRunning());
        assertTrue(FloatWindowConfig.isPermissionGranted() || FloatWindowConfig.isBackgroundEnabled());

        controller.pause().resume();
        assertTrue("the switch shows the stored state on return", floatSwitch.isChecked());
    }
}
