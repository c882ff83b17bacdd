/*
 * Provider for Widget4x2Tools, drawn by WeatherWidget4x2Tools. The key appears in the
 * WidgetSettingHelper list, so adding this type opens a settings page first.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x2Tools;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x2Tools 小组件的 Provider，绘制由 {@link WeatherWidget4x2Tools} 完成。
 */
public class Widget4x2ToolsProvider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x2Tools";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_tools;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x2Tools.getInstance();
    }

    @Override
    protected boolean isDateChangeEnabled() {
        // Returning true opts this type into the base class's date-change handling.
        return true;
    }
}
