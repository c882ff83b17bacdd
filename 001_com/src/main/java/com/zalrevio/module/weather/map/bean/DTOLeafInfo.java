package com.zalrevio.module.weather.map.bean;

import com.zalrevio.R;

/**
 * Red leaf stages and their map icons.
 */
public final class DTOLeafInfo {

    private DTOLeafInfo() {
    }

    /**
     * Stage 1 colouring, 2 best, 3 falling, 4 ended; any other stage is still green.
     */
    public static int getRedLeafRes(int state) {
        switch (state) {
            case 1:
                return R.drawable.ic_weather_map_leaf_color;
            case 2:
                return R.drawable.ic_weather_map_leaf_best;
            case 3:
                return R.drawable.ic_weather_map_leaf_fall;
            case 4:
                return R.drawable.ic_weather_map_leaf_end;
            default:
                return R.drawable.ic_weather_map_leaf_green;
        }
    }
}
