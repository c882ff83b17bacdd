/*
 * Reports "Widget4x1ClockVoice" as the widget style to the inherited BaseWidgetAlertActivity
 * behaviour.
 */
package com.zalrevio.widget.activity;

/**
 * 4x1 闹钟语音小组件的设置页：选城市与背景透明度。
 */
public class Widget4X1ClockVoiceAlertActivity extends BaseWidgetAlertActivity {

    @Override
    protected String getWidgetStyle() {
        return "Widget4x1ClockVoice";
    }
}
