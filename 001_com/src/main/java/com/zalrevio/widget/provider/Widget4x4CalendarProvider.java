/*
 * Provider for Widget4x4Calendar, drawn by WeatherWidget4x4Calendar. Its key matches the style
 * WidgetFortyCalendarViewModel uses to find the selected city, and it also appears in the
 * settings-page list.
 */
package com.zalrevio.widget.provider;

import com.zalrevio.widget.WeatherWidget4x4Calendar;
import com.zalrevio.widget.R;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;

/**
 * Widget4x4Calendar 小组件的 Provider，绘制由 {@link WeatherWidget4x4Calendar} 完成。
 */
public class Widget4x4CalendarProvider extends ClassicWidgetProvider {

    @Override
    protected String getWidgetKey() {
        return "Widget4x4Calendar";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_4_calendar;
    }

    @Override
    AbstractWidgetRemoteView getRemoteView() {
        return WeatherWidget4x4Calendar.getInstance();
    }

    @Override
    protected boolean isDateChangeEnabled() {
        // Returning true opts this type into the base class's date-change handling.
        return true;
    }
}
