/*
 * Provider for Widget4x3, drawn by the WeatherWidget4x3 singleton with the 4x3 layout. Its key is
 * listed in WidgetSettingHelper, so this type opens a settings page first.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x3;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x3 小组件的 Provider，绘制由 {@link WeatherWidget4x3} 完成。
 */
public class Widget4x3Provider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x3";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_3;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x3.getInstance();
    }
}
