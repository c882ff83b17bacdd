/*
 * Provider for Widget4x2Areas, drawn by WeatherWidget4x2Areas. Its key is the one style for which
 * WidgetDataViewModel.collectAreas requests weather for the whole city list instead of one city.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x2Areas;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x2Areas 小组件的 Provider，绘制由 {@link WeatherWidget4x2Areas} 完成。
 */
public class Widget4x2AreasProvider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x2Areas";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_areas;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x2Areas.getInstance();
    }

    @Override
    protected boolean isDateChangeEnabled() {
        // Opts this type into the base class's date-change handling.
        return true;
    }
}
