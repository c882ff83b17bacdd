/*
 * Binds the Widget4x1ClockVoice key to its layout and to the WeatherWidget4x1ClockVoice singleton.
 * This key is also listed in WidgetSettingHelper, so adding this widget opens a settings page
 * first.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x1ClockVoice;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x1ClockVoice 小组件的 Provider，绘制由 {@link WeatherWidget4x1ClockVoice} 完成。
 */
public class Widget4x1ClockVoiceProvider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x1ClockVoice";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1_clock_voice;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x1ClockVoice.getInstance();
    }
}
