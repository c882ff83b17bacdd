/*
 * Single shared instance of the plain single-city widget on the 4x3 layout, with no extra content;
 * its name keys the city, the alpha preference and the provider lookup.
 */
package com.zalrevio.widget;

/**
 * 4X3 天气小组件
 */
public class WeatherWidget4x3 extends SimpleWeatherWidget {

    private static WeatherWidget4x3 instance;

    public static WeatherWidget4x3 getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x3();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x3";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_3;
    }
}
