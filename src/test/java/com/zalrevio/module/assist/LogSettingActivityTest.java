/*
 * Starts LogSettingActivity with both Trace flags off and checks the summary text against
 * LogFileHelper. It checks that each switch mirrors its flag and that checking it turns the flag
 * on. switch_log_file follows isOutputEnabled, while switch_log_output follows isLogEnabled.
 */
package com.zalrevio.module.assist;

import com.melvinex.core.utils.LogFileHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.view.SwitchButton;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The log page shows the log switches and files as Trace and LogFileHelper have them, and its
 * switches turn them on.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSettingActivityTest {

    @Test
    public void switchesShowAndChangeTheLogSettings() {
        // Both flags start off, so the later assertTrue calls can pass only through the switches.
        Trace.setLogEnabled(false);
        Trace.setOutputEnabled(false);
        LogSettingActivity activity = Robolectric.buildActivity(LogSettingActivity.class).setup().get();
        SwitchButton fileSwitch = activity.findViewById(R.id.switch_log_file);

        assertEquals(LogFileHelper.getInstance().getLogSummary(), ((TextView) activity.findViewById(R.id.tv_log_info)).getText().toString());
        assertEquals(Trace.isOutputEnabled(), fileSwitch.isChecked());
        assertEquals(Trace.isLogEnabled(), ((SwitchButton) activity.findViewById(R.id.switch_log_output)).isChecked());

        fileSwitch.setChecked(true);
        assertTrue(Trace.isOutputEnabled());
        ((SwitchButton) activity.findViewById(R.id.switch_log_output)).setChecked(true);
        assertTrue(Trace.isLogEnabled());
    }
}
