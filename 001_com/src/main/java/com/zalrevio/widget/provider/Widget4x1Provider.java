/*
 * Provider for the Widget4x1 key, which draws through the WeatherWidget singleton with the 4x1
 * layout. The key is listed in WidgetSettingHelper, so this type opens a settings page first.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x1 小组件的 Provider，绘制由 {@link WeatherWidget} 完成。
 */
public class Widget4x1Provider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x1";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget.getInstance();
    }
}
