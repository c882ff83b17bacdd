package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;

import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * Small helpers of the home background and the title over it.
 */
public final class HomeBgHelper {

    private HomeBgHelper() {
    }

    /**
     * The weather line of the page title: condition and temperature ("多云 12°"); "" without
     * weather.
     */
    public static String getWeatherTitle(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return "";
        }
        String condition = weatherInfo.getSk_weather() == null ? null : weatherInfo.getSk_weather().getCondition();
        String temp = weatherInfo.getSk() == null ? null : weatherInfo.getSk().getSk_temp();
        StringBuilder title = new StringBuilder();
        if (!TextUtils.isEmpty(condition)) {
            title.append(condition);
        }
        if (!TextUtils.isEmpty(temp)) {
            if (title.length() > 0) {
                title.append(' ');
            }
            title.append(temp).append('°');
        }
        return title.toString();
    }

    /**
     * How far below the page's content top the fading mask over the background starts: the mask
     * covers the page from its top.
     */
    public static int getMaskOffset() {
        return 0;
    }
}
