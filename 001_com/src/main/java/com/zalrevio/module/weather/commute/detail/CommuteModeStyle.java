/*
 * Maps a commute type code and a weather colour type to an immutable set of icon, tag text colour
 * and tag background. Types 2, 3 and every unlisted code pick a gray, blue or orange icon by
 * colour type. Types 4, 5 and 6 always get a gray icon and the gray tag, whatever the colour type.
 * The two public lookups supply tag colour and background here, and CommuteTimelineView calls them
 * directly, so both views share the same tag palette.
 */
package com.zalrevio.module.weather.commute.detail;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.zalrevio.R;

/** Icon, text colour and tag background for a commute mode and weather colour type. */
public final class CommuteModeStyle {

    @DrawableRes
    public final int iconRes;

    @ColorInt
    public final int textColor;

    @DrawableRes
    public final int backgroundRes;

    private CommuteModeStyle(@DrawableRes int iconRes,
                             @ColorInt int textColor,
                             @DrawableRes int backgroundRes) {
        this.iconRes = iconRes;
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
    }

    /**
     * Types 4 and 5 share the bus icon, and any code not listed (0, 1, 7 and so on) falls to the
     * walk icons. For example, forCommuteType(3, 2) gives the orange cycle icon, orange text and
     * the orange background.
     */
    public static CommuteModeStyle forCommuteType(int commuteType, int weatherColorType) {
        switch (commuteType) {
            case 2:
                return createByColor(weatherColorType, R.drawable.ic_commute_map_electric_gray,
                    R.drawable.ic_commute_map_electric_blue, R.drawable.ic_commute_map_electric_orange);
            case 3:
                return createByColor(weatherColorType, R.drawable.ic_commute_map_cycle_gray,
                    R.drawable.ic_commute_map_cycle_blue, R.drawable.ic_commute_map_cycle_orange);
            case 4:
            case 5:
                return createSimple(R.drawable.ic_commute_map_bus_gray);
            case 6:
                return createSimple(R.drawable.ic_commute_map_subway_gray);
            default:
                return createByColor(weatherColorType, R.drawable.ic_commute_map_walk_gray,
                    R.drawable.ic_commute_map_walk_blue, R.drawable.ic_commute_map_walk_orange);
        }
    }

    private static CommuteModeStyle createByColor(int weatherColorType,
                                                  @DrawableRes int grayIcon,
                                                  @DrawableRes int blueIcon,
                                                  @DrawableRes int orangeIcon) {
        // Colour type 1 selects the blue icon and 2 the orange one, and any other value (0,
        // negative, 3 or above) selects gray. The tag colour and background follow the same rule,
        // so the icon and tag always match.
        int icon = weatherColorType == 1 ? blueIcon
            : weatherColorType == 2 ? orangeIcon : grayIcon;
        return new CommuteModeStyle(icon, getTagTextColor(weatherColorType),
            getTagBackground(weatherColorType));
    }

    private static CommuteModeStyle createSimple(@DrawableRes int iconRes) {
        // Passing 0 fixes the tag to the gray text and background, independent of the weather
        // colour type.
        return new CommuteModeStyle(iconRes, getTagTextColor(0), getTagBackground(0));
    }

    /**
     * Like getTagTextColor, any value other than 1 or 2 falls through to gray.
     */
    @DrawableRes
    public static int getTagBackground(int weatherColorType) {
        if (weatherColorType == 1) {
            return R.drawable.shape_commute_mode_tag_blue;
        }
        if (weatherColorType == 2) {
            return R.drawable.shape_commute_mode_tag_orange;
        }
        return R.drawable.shape_commute_mode_tag_gray;
    }

    @ColorInt
    public static int getTagTextColor(int weatherColorType) {
        if (weatherColorType == 1) {
            return BLUE_COLOR;
        }
        if (weatherColorType == 2) {
            return ORANGE_COLOR;
        }
        return GRAY_COLOR;
    }

    /**
     * These are ARGB values with a full alpha byte, so the text is drawn opaque.
     */
    private static final int GRAY_COLOR = 0xFF222222;
    private static final int BLUE_COLOR = 0xFF116FFB;
    private static final int ORANGE_COLOR = 0xFFFB7111;
}
