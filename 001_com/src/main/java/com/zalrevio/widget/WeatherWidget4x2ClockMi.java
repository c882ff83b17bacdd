/*
 * Lazily created single instance of the shared single-city widget on the Mi clock layout; its name
 * keys the selected city, the alpha preference, the provider lookup and refresh events.
 */
package com.zalrevio.widget;

/**
 * 4X2 时钟小组件（MIUI）
 */
public class WeatherWidget4x2ClockMi extends SimpleWeatherWidget {

    private static WeatherWidget4x2ClockMi instance;

    public static WeatherWidget4x2ClockMi getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2ClockMi();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x2ClockMi";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock_mi;
    }
}
