package com.zalrevio.module.weather.aqi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * Air-quality levels by AQI (China's scale): 0-50 优, 51-100 良, 101-150 轻度污染, 151-200 中度污染,
 * 201-300 重度污染, above 300 严重污染, each with its colour, label background and icon. An AQI of 0
 * or less has no level.
 */
public class AqiHelper {

    private static final String[] LEVEL_NAMES = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] SHORT_NAMES = {"优", "良", "轻度", "中度", "重度", "严重"};
    private static final String[] COLORS = {"#3CC73C", "#E5C700", "#FF7E00", "#F23A3A", "#A0306E", "#7E0023"};
    private static final int[] BACKGROUNDS = {R.drawable.bg_aqi_level_1, R.drawable.bg_aqi_level_2,
            R.drawable.bg_aqi_level_3, R.drawable.bg_aqi_level_4, R.drawable.bg_aqi_level_5, R.drawable.bg_aqi_level_6};
    private static final int[] ICONS = {R.drawable.ic_universal_widget_aqi_level_1, R.drawable.ic_universal_widget_aqi_level_2,
            R.drawable.ic_universal_widget_aqi_level_3, R.drawable.ic_universal_widget_aqi_level_4,
            R.drawable.ic_universal_widget_aqi_level_5, R.drawable.ic_universal_widget_aqi_level_6};

    /**
     * Level 1 to 6, or 0 for no reading.
     */
    public static int getAqiLevel(int aqi) {
        if (aqi <= 0) {
            return 0;
        }
        if (aqi <= 50) {
            return 1;
        }
        if (aqi <= 100) {
            return 2;
        }
        if (aqi <= 150) {
            return 3;
        }
        if (aqi <= 200) {
            return 4;
        }
        if (aqi <= 300) {
            return 5;
        }
        return 6;
    }

    private static int index(int aqi) {
        return Math.max(getAqiLevel(aqi), 1) - 1;
    }

    /**
     * The level's full name ("轻度污染"), or "" without a reading.
     */
    public static String getAqiLevelName(int aqi) {
        return aqi <= 0 ? "" : LEVEL_NAMES[index(aqi)];
    }

    public static String getAqiDescription(int aqi) {
        return getAqiLevelName(aqi);
    }

    public static String getAqiLevelDesc(int aqi) {
        return getAqiLevelName(aqi);
    }

    /**
     * The level's short name ("轻度") for small labels, or "" without a reading.
     */
    public static String getAqiDesc(int aqi) {
        return aqi <= 0 ? "" : SHORT_NAMES[index(aqi)];
    }

    /**
     * The city's current AQI, or 0 without weather or reading.
     */
    public static int getAqiValue(AreaWeatherInfo weatherInfo) {
        return weatherInfo == null || weatherInfo.getAqi() == null ? 0 : weatherInfo.getAqi().getAqiValue();
    }

    public static String getAqiLabel(int aqi) {
        return getAqiDesc(aqi);
    }

    public static CharSequence getAqiLevelText(int aqi) {
        return getAqiDesc(aqi);
    }

    public static int getAqiColor(int aqi) {
        return Color.parseColor(COLORS[index(aqi)]);
    }

    /**
     * A rounded label background in the level's colour (a shape, so it can be re-cornered).
     */
    public static int getAqiBgRes(int aqi) {
        return BACKGROUNDS[index(aqi)];
    }

    public static int getAqiBackgroundRes(int aqi) {
        return getAqiBgRes(aqi);
    }

    public static Drawable getAqiIconDrawable(Context context, int aqi) {
        return context == null ? null : ContextCompat.getDrawable(context, ICONS[index(aqi)]);
    }
}
