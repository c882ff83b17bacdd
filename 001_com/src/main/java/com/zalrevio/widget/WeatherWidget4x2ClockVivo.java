/*
 * Lazily created single instance of the shared single-city widget on the vivo clock layout; its
 * name keys the selected city, the alpha preference, the provider lookup and refresh events.
 */
package com.zalrevio.widget;

/**
 * 4X2 时钟小组件（vivo）
 */
public class WeatherWidget4x2ClockVivo extends SimpleWeatherWidget {

    private static WeatherWidget4x2ClockVivo instance;

    public static WeatherWidget4x2ClockVivo getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2ClockVivo();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x2ClockVivo";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock_vivo;
    }
}
