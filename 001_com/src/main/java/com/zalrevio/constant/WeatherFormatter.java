/*
 * Turns numeric weather readings into display strings by appending a unit, and substitutes a
 * caller-given fallback when a reading is out of range. Each measure's short method passes a null
 * fallback to its WithDefault variant, which does the range check; for percentages, WithDefault in
 * turn calls WithMin with a minimum of 0. An out-of-range reading with a null or empty fallback
 * yields "", and no method here returns null.
 */
package com.zalrevio.constant;

import android.text.TextUtils;

/**
 * Weather 数据相关的格式化信息
 */
public class WeatherFormatter {
    /**
     * 度单位
     */
    public static final String DEGREE_UNIT = "°";
    /**
     * km单位
     */
    public static final String KM_UNIT = "km";
    /**
     * 级单位
     */
    public static final String LEVEL_UNIT = "级";
    /**
     * 米/s单位
     */
    public static final String SPEED_UNIT = "m/s";
    /**
     * 百分号
     */
    public static final String PERCENT_UNIT = "%";

    /**
     * pressure单位
     */
    public static final String PRESSURE_UNIT = "hPa";

    /**
     * 格式化温度信息
     */
    public static String formatTemperature(int temperature) {
        // No range check is done, so negatives pass through: -5 gives "-5°".
        return temperature + DEGREE_UNIT;
    }

    /**
     * 格式化百分比信息
     */
    public static String formatPercentage(float percent) {
        // Float concatenation keeps a decimal: 45f gives "45.0%".
        return formatPercentageWithDefault(percent, null);
    }

    /**
     * 格式化百分比信息
     */
    public static String formatPercentageWithMin(float percent, float min, String defaultStr) {
        // The bound is inclusive, so a percent equal to min is still shown.
        if (percent >= min) {
            return percent + PERCENT_UNIT;
        } else {
            return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
        }
    }

    /**
     * 格式化百分比信息
     */
    public static String formatPercentageWithDefault(float percent, String defaultStr) {
        return formatPercentageWithMin(percent, 0, defaultStr);
    }

    /**
     * 格式化百分比信息
     */
    public static String formatPercentageInt(int percent) {
        return formatPercentageIntWithDefault(percent, null);
    }

    /**
     * 格式化百分比信息
     */
    public static String formatPercentageIntWithDefault(int percent, String defaultStr) {
        return formatPercentageIntWithMin(percent, 0, defaultStr);
    }

    public static String formatPercentageIntWithMin(int percent, int min, String defaultStr) {
        if (percent >= min) {
            // Same symbol as PERCENT_UNIT; an int gives no decimal, so 45 becomes "45%".
            return percent + "%";
        }
        return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
    }

    /**
     * 格式化气压信息
     */
    public static String formatPressure(int pressure) {
        return formatPressureWithDefault(pressure, null);
    }

    /**
     * 格式化气压信息
     */
    public static String formatPressureWithDefault(int pressure, String defaultStr) {
        // Zero counts as valid, giving "0hPa", while -1 falls back.
        if (pressure >= 0) {
            return pressure + PRESSURE_UNIT;
        }
        return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
    }


    /**
     * 格式化能见度信息
     */
    public static String formatVisibility(float visibility) {
        return formatVisibilityWithDefault(visibility, null);
    }

    /**
     * 格式化能见度信息
     */
    public static String formatVisibilityWithDefault(float visibility, String defaultStr) {
        if (visibility >= 0) {
            // Float concatenation again: 10f gives "10.0km".
            return visibility + KM_UNIT;
        }
        return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
    }

    /**
     * 格式化风级信息
     */
    public static String formatWindLevel(int windLevel) {
        return formatWindLevelWithDefault(windLevel, null);
    }

    /**
     * 格式化风级信息
     */
    public static String formatWindLevelWithDefault(int windLevel, String defaultStr) {
        // Strictly greater than zero, unlike the other measures: level 0 is treated as missing and
        // gives "" with a null fallback, while 3 gives "3级".
        if (windLevel > 0) {
            return windLevel + LEVEL_UNIT;
        }
        return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
    }

    /**
     * 格式化风速信息
     */
    public static String formatWindSpeed(float windSpeed) {
        return formatWindSpeedWithDefault(windSpeed, null);
    }

    /**
     * 格式化风速信息
     */
    public static String formatWindSpeedWithDefault(float windSpeed, String defaultStr) {
        // Zero is shown: 0f gives "0.0m/s" and 2.5f gives "2.5m/s".
        if (windSpeed >= 0) {
            return windSpeed + SPEED_UNIT;
        }
        return TextUtils.isEmpty(defaultStr) ? "" : defaultStr;
    }
}
