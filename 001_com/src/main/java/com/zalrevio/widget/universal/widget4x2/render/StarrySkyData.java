/*
 * Turns the primary city's cached starry-sky data into values the 4x2 starry skin can bind
 * directly: a date label, texts filled with dashes when missing, and a background drawable and
 * accent color picked by level. fromSnapshot reads the snapshot's primary cache only when it is
 * usable at the given time. In preview mode it swaps in the example city weather from
 * CityWeatherBuilder when the cached data carries no starry info. The private constructor does all
 * the mapping, so every field is fixed once the object is built.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetStarry;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 4x2 星空皮肤的背景、文案和等级颜色解析模型。
 */
public final class StarrySkyData {

    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;
    /**
     * levelColor returns this for any level outside 1 to 5, including the 0 used when there is no
     * data.
     */
    private static final int NO_COLOR = 0xFFFFFFFF;
    private static final int LEVEL_1_COLOR = 0xFF00E6FB;
    private static final int LEVEL_2_COLOR = 0xFF53B9FF;
    private static final int LEVEL_3_COLOR = 0xFFFFE277;
    private static final int LEVEL_4_COLOR = 0xFFFFA253;
    private static final int LEVEL_5_COLOR = 0xFFFF6262;

    public final int backgroundRes;
    public final int levelColor;
    public final String dateText;
    public final String moonName;
    public final String tips;
    public final String bestViewTimeRange;
    public final String milkyWayVisibility;
    public final String starVisibility;

    private StarrySkyData(DTOUniversalWidgetStarry rawData, long nowMillis, TimeZone timeZone) {
        // The formatter uses the caller's time zone, so the label follows the given zone and not
        // the device default; the pattern gives month and day without leading zeros.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
        dateFormat.setTimeZone(timeZone);
        dateText = dateFormat.format(new Date(nowMillis));
        moonName = StringUtils.safeText(rawData == null ? null : rawData.getMoonName());
        tips = WidgetResourceHelper.valueOrDash(rawData == null ? null : rawData.getTips());
        // Unlike the other texts, this one skips valueOrDash, so it stays null when there is no
        // data; binders must handle null.
        bestViewTimeRange = rawData == null ? null : rawData.getBestViewTimeRange();
        milkyWayVisibility = WidgetResourceHelper.valueOrDash(
                rawData == null ? null : rawData.getMilkyWayVisibility()
        );
        starVisibility = WidgetResourceHelper.valueOrDash(rawData == null ? null : rawData.getStarVisibility());
        // A missing DTO maps to level 0, which gives background 1 and NO_COLOR.
        int level = rawData == null ? 0 : rawData.getLevel();
        backgroundRes = levelBackground(level);
        levelColor = levelColor(level);
    }

    public static StarrySkyData fromSnapshot(WidgetSnapshot renderSnapshot, boolean previewMode,
            long nowMillis, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = renderSnapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = cache != null && cache.isUsable(nowMillis, timeZone)
                ? cache.getWeather()
                : null;
        DTOUniversalWidgetStarry raw = cityWeather == null ? null : cityWeather.getStarrySky();
        // Only previews with at least one area fall back to example data, and the whole DTO is
        // replaced; a placed widget with no usable cache keeps dashes and level 0.
        if (previewMode && renderSnapshot.hasAreas() && !hasStarryInfo(raw)) {
            raw = CityWeatherBuilder.buildCityWeather(nowMillis, timeZone).getStarrySky();
        }
        return new StarrySkyData(raw, nowMillis, timeZone);
    }

    /**
     * Levels 2 to 5 each get their own drawable; level 1 and any other value, such as 0 or 6,
     * share background 1.
     */
    public static int levelBackground(int level) {
        switch (level) {
            case LEVEL_2:
                return R.drawable.universal_widget_starry_bg_2;
            case LEVEL_3:
                return R.drawable.universal_widget_starry_bg_3;
            case LEVEL_4:
                return R.drawable.universal_widget_starry_bg_4;
            case LEVEL_5:
                return R.drawable.universal_widget_starry_bg_5;
            case LEVEL_1:
            default:
                return R.drawable.universal_widget_starry_bg_1;
        }
    }

    private static boolean hasStarryInfo(DTOUniversalWidgetStarry dtoStarry) {
        if (dtoStarry == null) {
            return false;
        }
        if (dtoStarry.getLevel() >= LEVEL_1 && dtoStarry.getLevel() <= LEVEL_5) {
            return true;
        }
        String[] texts = new String[]{
                dtoStarry.getTips(),
                dtoStarry.getMoonName(),
                dtoStarry.getBestViewTimeRange(),
                dtoStarry.getMilkyWayVisibility(),
                dtoStarry.getStarVisibility()
        };
        // A text counts only if it is non-empty and is not "--" after trimming, so with level 0
        // and every text null or " -- " this returns false.
        for (String text : texts) {
            if (StringUtils.isNotEmpty(text) && !"--".equals(text.trim())) {
                return true;
            }
        }
        return false;
    }

    public static int levelColor(int level) {
        switch (level) {
            case LEVEL_1:
                return LEVEL_1_COLOR;
            case LEVEL_2:
                return LEVEL_2_COLOR;
            case LEVEL_3:
                return LEVEL_3_COLOR;
            case LEVEL_4:
                return LEVEL_4_COLOR;
            case LEVEL_5:
                return LEVEL_5_COLOR;
            default:
                return NO_COLOR;
        }
    }
}
