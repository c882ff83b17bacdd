/*
 * Static lookups for the starry-sky module: they turn guide info into display items and map
 * numeric levels to text, glow and accent colors and to light-pollution images. Each color mapper
 * starts from a default and only its listed cases replace it, so a level outside those cases keeps
 * the default. The image mapper falls back to the first image the same way.
 */
package com.zalrevio.module.member.starry.helper;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;
import com.zalrevio.module.member.starry.bean.DTOStarry;

import java.util.ArrayList;
import java.util.List;

public class StarryHelper {

    /**
     * Returns null for an invalid DTO but an empty list when the DTO is valid and all four fields
     * are empty, so callers must handle both. Items always come in this order: night time, best
     * viewing period, Milky Way visibility, star visibility. Each item carries its own background
     * and icon drawable. For example, if only the best-view and star fields are set, the list
     * holds two items in that order.
     */
    public static List<DTOGuideInfoItem> buildGuideItems(DTOStarry.DTOGuideInfo dtoGuideInfo) {
        if (!DTOBaseModel.isValidate(dtoGuideInfo)) {
            return null;
        }
        List<DTOGuideInfoItem> list = new ArrayList<>();
        if (StringUtils.isNotEmpty(dtoGuideInfo.getNightTimeRange())) {
            list.add(new DTOGuideInfoItem("黑夜时间", dtoGuideInfo.getNightTimeRange(), R.drawable.bg_starry_guide_night_time, R.drawable.ic_starry_guide_night_time));
        }
        if (StringUtils.isNotEmpty(dtoGuideInfo.getBestViewTimeRange())) {
            list.add(new DTOGuideInfoItem("最佳观测时段", dtoGuideInfo.getBestViewTimeRange(), R.drawable.bg_starry_guide_best_view, R.drawable.ic_starry_guide_best_view));
        }
        if (StringUtils.isNotEmpty(dtoGuideInfo.getMilkyWayVisibility())) {
            list.add(new DTOGuideInfoItem("银河可见度", dtoGuideInfo.getMilkyWayVisibility(), R.drawable.bg_starry_guide_milky_way, R.drawable.ic_starry_guide_milky_way));
        }
        if (StringUtils.isNotEmpty(dtoGuideInfo.getStarVisibility())) {
            list.add(new DTOGuideInfoItem("星星可见度", dtoGuideInfo.getStarVisibility(), R.drawable.bg_starry_guide_star, R.drawable.ic_starry_guide_star));
        }
        return list;
    }

    /**
     * Levels 1 to 5 each have a text color; any other level, such as 0 or 6, keeps the default,
     * which matches level 1.
     */
    public static int getLevelTextColor(int level) {
        int textColor = ColorHelper.parseColor("#425A85");
        switch (level) {
            case 1:
                textColor = ColorHelper.parseColor("#425A85");
                break;
            case 2:
                textColor = ColorHelper.parseColor("#425B8A");
                break;
            case 3:
                textColor = ColorHelper.parseColor("#5D5A65");
                break;
            case 4:
                textColor = ColorHelper.parseColor("#5C4F61");
                break;
            case 5:
                textColor = ColorHelper.parseColor("#5E4E72");
                break;
        }
        return textColor;
    }

    /**
     * Same scheme as the text color: levels 1 to 5 have their own glow, and any other level keeps
     * the level-1 value.
     */
    public static int getLevelGlowColor(int level) {
        int glowColor = ColorHelper.parseColor("#00E6FB");
        switch (level) {
            case 1:
                glowColor = ColorHelper.parseColor("#00E6FB");
                break;
            case 2:
                glowColor = ColorHelper.parseColor("#53B9FF");
                break;
            case 3:
                glowColor = ColorHelper.parseColor("#FFE277");
                break;
            case 4:
                glowColor = ColorHelper.parseColor("#FFA253");
                break;
            case 5:
                glowColor = ColorHelper.parseColor("#FF6262");
                break;
        }
        return glowColor;
    }

    public static int getLevelAccentColor(int level) {
        // Both colors are chosen by platform through isWptq. Levels 1 to 3 share one accent, while
        // level 4, level 5 and any value outside 1 to 5 keep the default.
        int accentColor = ColorHelper.parseColor(TQPlatform.isWptq() ? "#116FFB" : "#3097FD");
        switch (level) {
            case 1:
            case 2:
            case 3:
                accentColor = ColorHelper.parseColor(TQPlatform.isWptq() ? "#FF5D0F" : "#FF9F0F");
                break;
        }
        return accentColor;
    }

    /**
     * 光污染等级对应的光污染图片
     */
    public static int getPollutionImage(int pollutionLevel) {
        // Levels 2 to 9 each map to their own image; level 1 and any other value, such as 0, 10 or
        // a negative number, fall through to the first image.
        switch (pollutionLevel) {
            case 2:
                return R.drawable.starry_light_pollution_img_2;
            case 3:
                return R.drawable.starry_light_pollution_img_3;
            case 4:
                return R.drawable.starry_light_pollution_img_4;
            case 5:
                return R.drawable.starry_light_pollution_img_5;
            case 6:
                return R.drawable.starry_light_pollution_img_6;
            case 7:
                return R.drawable.starry_light_pollution_img_7;
            case 8:
                return R.drawable.starry_light_pollution_img_8;
            case 9:
                return R.drawable.starry_light_pollution_img_9;
            default:
                return R.drawable.starry_light_pollution_img_1;
        }
    }
}
