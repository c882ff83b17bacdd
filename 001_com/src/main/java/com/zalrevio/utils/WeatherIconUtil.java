package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 天气图标：the icon of a weather code (the national weather phenomenon codes, 0 晴, 1 多云, 2 阴,
 * 3 阵雨 ... 18 雾 ... 53 霾) is the drawable "a_<code>", its night form "b_<code>" for the codes
 * that have one (sun or moon in the picture). Unknown codes give the empty icon a_null.
 */
public class WeatherIconUtil {

    private static final Set<String> NIGHT_ICON_CODES = new HashSet<>(Arrays.asList("0", "1", "3", "13"));

    public static boolean hasNightIcon(String weatherCode) {
        return weatherCode != null && NIGHT_ICON_CODES.contains(weatherCode);
    }

    public static int getWeatherIconResId(String weatherCode, boolean isNight) {
        return getWeatherIconResId(weatherCode, true, isNight);
    }

    /**
     * The form MainServiceProxy looks up by reflection for the widgets: a sunrise or sunset hour
     * shows its own icon, any other hour the icon of the weather code.
     */
    public static int getWeatherIconResId(String hourType, int weatherCode, boolean needJudgeNight, boolean isNight) {
        if ("sunset".equalsIgnoreCase(hourType)) {
            return R.drawable.a_down;
        } else if ("sunrise".equalsIgnoreCase(hourType)) {
            return R.drawable.a_up;
        }
        return getWeatherIconResId(String.valueOf(weatherCode), needJudgeNight, isNight);
    }

    /**
     * @param needJudgeNight whether the night form may be used at all
     */
    public static int getWeatherIconResId(String weatherCode, boolean needJudgeNight, boolean isNight) {
        if (TextUtils.isEmpty(weatherCode)) {
            return R.drawable.a_null;
        }
        String name = (needJudgeNight && isNight && hasNightIcon(weatherCode) ? "b_" : "a_") + weatherCode;
        Context context = AppContextProvider.getContext();
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId == 0 ? R.drawable.a_null : resId;
    }
}
