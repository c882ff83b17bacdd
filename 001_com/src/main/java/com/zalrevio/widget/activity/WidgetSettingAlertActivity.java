/*
 * Concrete configuration screen whose style is the WIDGET_STYLE extra; requests for the
 * Widget4x2Clock style are forwarded to a dedicated clock activity.
 */
package com.zalrevio.widget.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.utils.Trace;

public class WidgetSettingAlertActivity extends BaseWidgetAlertActivity {


    @Override
    protected String getWidgetStyle() {
        return widgetStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String stringExtra = getIntent().getStringExtra("WIDGET_STYLE");
        if ("Widget4x2Clock".equals(stringExtra)) {
            // Copies the incoming intent so its extras, including the widget id, reach the clock
            // activity; the base onCreate still runs afterwards.
            startActivity(new Intent(getIntent()).setClass(this, Widget4X2ClockAlertActivity.class));
            this.finish();
            Trace.d("WidgetSettingAlertActivity", "onCreate：历史4×2入口已转到草稿设置页");
        }

        super.onCreate(savedInstanceState);

    }
}
