/*
 * Single shared instance of the plain single-city widget on the 4x4 wish layout; its name keys the
 * city, the alpha preference and the provider lookup.
 */
package com.zalrevio.widget;

/**
 * 4X4 心愿小组件
 */
public class WeatherWidget4x4Wish extends SimpleWeatherWidget {

    private static WeatherWidget4x4Wish instance;

    public static WeatherWidget4x4Wish getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x4Wish();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x4Wish";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_4_wish;
    }
}
