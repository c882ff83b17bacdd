package com.zalrevio.module.weather.map.util;

import com.zalrevio.R;

/**
 * Map icons of the ski resort suitability levels: 1 not suitable, 2 less suitable, 3 suitable,
 * 4 very suitable, anything else not open.
 */
public final class SkiingIconHelper {

    private SkiingIconHelper() {
    }

    public static int getIcon(int skiLevel) {
        switch (skiLevel) {
            case 1:
                return R.drawable.ic_weather_map_skiing_not_suitable;
            case 2:
                return R.drawable.ic_weather_map_skiing_less_suitable;
            case 3:
                return R.drawable.ic_weather_map_skiing_suitable;
            case 4:
                return R.drawable.ic_weather_map_skiing_very_suitable;
            default:
                return R.drawable.ic_weather_map_skiing_end_not_open;
        }
    }

    /**
     * The larger icon of the selected resort.
     */
    public static int getSelectedIcon(int skiLevel) {
        switch (skiLevel) {
            case 1:
                return R.drawable.ic_skiing_b_not_suitable;
            case 2:
                return R.drawable.ic_skiing_b_less_suitable;
            case 3:
                return R.drawable.ic_skiing_b_suitable;
            case 4:
                return R.drawable.ic_skiing_b_very_suitable;
            default:
                return R.drawable.ic_weather_map_skiing_end_not_open;
        }
    }
}
