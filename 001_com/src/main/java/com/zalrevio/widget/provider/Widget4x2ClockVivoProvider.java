/*
 * Provider for Widget4x2ClockVivo, drawn by WeatherWidget4x2ClockVivo with its own layout. The key
 * is absent from the WidgetSettingHelper list, so this type is added without a settings page.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x2ClockVivo;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x2ClockVivo 小组件的 Provider，绘制由 {@link WeatherWidget4x2ClockVivo} 完成。
 */
public class Widget4x2ClockVivoProvider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x2ClockVivo";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock_vivo;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x2ClockVivo.getInstance();
    }
}
