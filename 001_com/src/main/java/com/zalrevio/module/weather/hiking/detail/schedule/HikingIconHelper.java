/*
 * Maps a hiking suitability level, where only 1, 2 and 3 are known, to label text and drawable
 * resource ids. Icons come in selected and unselected pairs, plus a simple variant. Any other
 * level gets an empty label and the unknown icons.
 */
package com.zalrevio.module.weather.hiking.detail.schedule;

import com.zalrevio.R;

import java.util.Arrays;

/**
 * 徒步适宜等级的图标与文案获取.
 */
public class HikingIconHelper {

    public static boolean isValidLevel(int hikingLevel) {
        // The int is autoboxed and checked against the list, so only 1, 2 and 3 are valid.
        return Arrays.asList(1, 2, 3).contains(hikingLevel);
    }

    /**
     * Returns "" for unknown levels, whereas HikingFormatter.getLevelText returns "--" for the
     * same input.
     */
    public static String getLevelLabel(int hikingLevel) {
        if (hikingLevel == 3) return "不适宜";
        if (hikingLevel == 1) return "适宜";
        if (hikingLevel == 2) return "一般";
        return "";
    }

    /**
     * selected picks the "_selected" drawable of each pair. Levels outside 1 to 3 fall through to
     * the unknown pair.
     */
    public static int getLevelIcon(int hikingLevel, boolean selected) {
        if (hikingLevel == 3) {
            return selected ? R.drawable.ic_weather_map_hiking_not_suitable_selected :
                    R.drawable.ic_weather_map_hiking_not_suitable;
        }
        if (hikingLevel == 1) {
            return selected ? R.drawable.ic_weather_map_hiking_suitable_selected :
                    R.drawable.ic_weather_map_hiking_suitable;
        }
        if (hikingLevel == 2) {
            return selected ? R.drawable.ic_weather_map_hiking_normal_selected :
                    R.drawable.ic_weather_map_hiking_normal;
        }
        return selected ? R.drawable.ic_weather_map_hiking_unknown_selected :
                R.drawable.ic_weather_map_hiking_unknown;
    }

    /**
     * 简化版等级图标（不区分 selected 状态）
     */
    public static int getLevelSimpleIcon(int hikingLevel) {
        if (hikingLevel == 3) return R.drawable.ic_weather_map_hiking_not_suitable_simple;
        if (hikingLevel == 1) return R.drawable.ic_weather_map_hiking_suitable_simple;
        if (hikingLevel == 2) return R.drawable.ic_weather_map_hiking_normal_simple;
        return R.drawable.ic_weather_map_hiking_unknown_simple;
    }
}
