package com.zalrevio.module.weather.fifteendays.utils;

import android.text.TextUtils;

/**
 * Maps the names of the live weather indices on the home page to the index types of the daily
 * detail page, so a tap on an index opens the day with that index expanded.
 */
public class DailyWeatherHelper {

    /**
     * The daily index type of a live index name; an unknown or empty name gives null.
     */
    public static String getIndexType(String indexName) {
        if (TextUtils.isEmpty(indexName)) {
            return null;
        }
        switch (indexName) {
            case "风":
                return "wind";
            case "体感温度":
                return "feelTemperature";
            case "湿度":
                return "humidity";
            case "紫外线":
                return "ultraviolet";
            case "能见度":
                return "visibility";
            case "气压":
                return "pressure";
            default:
                return null;
        }
    }
}
