/*
 * Maps air-quality and weather data to widget drawables and display text for RemoteViews-based
 * widgets. The Integer AQI lookups share one set of inclusive bands (50, 100, 150, 200, 300, 500,
 * then above) across several drawable families. Single pollutants are graded against per-pollutant
 * node tables through getNodesForSymbol, parseValue and findLevelIndex. Text helpers send empty
 * input to the "--" placeholder through valueOrDash, and formatValue strips a trailing temperature
 * unit before rewriting ranges and appending a unit. Weather icons come from MainServiceProxy with
 * a fallback drawable, and alert backgrounds are chosen by colour words in the title.
 */
package com.zalrevio.widget.helper;

import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小组件资源判断工具类（分级、背景、图标）。
 */
public class WidgetResourceHelper {

    /**
     * Shown for empty values; formatValue returns it unchanged, so no unit is ever appended to it.
     */
    public static final String PLACEHOLDER = "--";

    /**
     * Matches the whole string as two optionally signed decimals separated by -, ~, ～, 至 or /,
     * with optional spaces around the separator. For "-5 ~ 3", group 1 is "-5" and group 2 is "3".
     */
    private static final Pattern RANGE_PATTERN =
            Pattern.compile("^([+-]?\\d+(?:\\.\\d+)?)\\s*[-~～至/]\\s*([+-]?\\d+(?:\\.\\d+)?)$");

    // 各污染物分级节点：传入值 ≤ nodes[i] 时取第一个满足的 i 作为等级；大于最后节点时等级为 nodes.length
    private static final double[] PM25_NODES = {0, 35, 75, 115, 150, 250};
    private static final double[] PM10_NODES = {0, 50, 150, 250, 350, 420};
    private static final double[] SO2_NODES  = {0, 150, 500, 650, 800, 1600};
    private static final double[] NO2_NODES  = {0, 100, 200, 700, 1200, 2340};
    private static final double[] CO_NODES   = {0, 5, 10, 35, 60, 90};
    private static final double[] O3_NODES   = {0, 160, 200, 300, 400, 800};

    /**
     * 根据污染物指标名和数值返回对应的污染等级背景资源（R4 圆角）。
     *
     * @param label 污染物名称，支持 PM2.5 / PM10 / SO2 / NO2 / CO / O3（大小写及下标字符不敏感）
     * @param value 污染物数值字符串
     * @return 污染等级背景 Drawable 资源 ID，传入值非法或不大于 0 时返回 0
     */
    public static int getPollutantLevelRes(String label, String value) {
        double[] nodes = getNodesForSymbol(label);
        Double num = parseValue(value);
        // Unknown pollutant names and unparseable values both give 0, the same result as having no
        // background.
        if (nodes == null || num == null) return 0;
        // Example: for PM2.5 "80", the value is above 0, 35 and 75 but not above 115, so the index
        // is 3 and the level-3 drawable is returned. A value of "300" exceeds every node and gives
        // 6.
        int level = findLevelIndex(num, nodes);
        // Values at or below the first node, which is 0 in every table, yield index 0 and
        // therefore no background.
        if (level <= 0) return 0;
        switch (level) {
            case 1: return R.drawable.common_widget_aqi_level_1_solid_bg_r4;
            case 2: return R.drawable.common_widget_aqi_level_2_solid_bg_r4;
            case 3: return R.drawable.common_widget_aqi_level_3_solid_bg_r4;
            case 4: return R.drawable.common_widget_aqi_level_4_solid_bg_r4;
            case 5: return R.drawable.common_widget_aqi_level_5_solid_bg_r4;
            case 6: return R.drawable.common_widget_aqi_level_6_solid_bg_r4;
            default: return R.drawable.common_widget_aqi_level_7_solid_bg_r4;
        }
    }

    /** 根据污染物指标名查找分级节点；非法 symbol 返回 null。 */
    private static double[] getNodesForSymbol(String symbol) {
        if (!StringUtils.isNotEmpty(symbol)) return null;
        // 统一转大写 + 将下标数字转为普通数字 + 去除空格
        String s = symbol.trim().toUpperCase()
                .replace("\u2082", "2")   // ₂ → 2
                .replace("\u2083", "3")   // ₃ → 3
                .replace(" ", "");
        // After normalization, " pm 2.5 " becomes "PM2.5" and "SO₂" becomes "SO2". The dotted and
        // undotted PM2.5 spellings map to the same table.
        if ("PM2.5".equals(s) || "PM25".equals(s)) return PM25_NODES;
        if ("PM10".equals(s)) return PM10_NODES;
        if ("SO2".equals(s)) return SO2_NODES;
        if ("NO2".equals(s)) return NO2_NODES;
        if ("CO".equals(s)) return CO_NODES;
        if ("O3".equals(s)) return O3_NODES;
        return null;
    }

    /**
     * 将字符串解析为 double，空或非法时返回 null。
     */
    private static Double parseValue(String value) {
        if (!StringUtils.isNotEmpty(value)) return null;
        // Only surrounding whitespace is tolerated; text with a unit attached fails to parse and
        // yields null.
        try { return Double.parseDouble(value.trim()); } catch (NumberFormatException e) { return null; }
    }

    /**
     * 返回第一个不小于 value 的节点下标；value 大于所有节点时返回 nodes.length。
     */
    private static int findLevelIndex(double value, double[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            // The comparison is inclusive, so a value equal to a node takes that node's index. For
            // example, PM10 at 50 gives index 1, not 2.
            if (value <= nodes[i]) return i;
        }
        return nodes.length;
    }

    /**
     * 设置 AQI 文本控件的可见性、文字及等级背景。
     *
     * @param views   RemoteViews 实例
     * @param viewId  文本 View ID
     * @param aqi     AQI 值，用于选择背景
     * @param info    显示文字，为空时显示 "--"
     * @param visible 是否显示；不显示时清除背景
     */
    public static void bindAqiView(RemoteViews views, int viewId, Integer aqi, String info, boolean visible) {
        // The text is set even when the view is hidden. A background resource of 0 removes the
        // background, so a hidden view drops its level colour.
        views.setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE);
        views.setTextViewText(viewId, valueOrDash(info));
        views.setInt(viewId, "setBackgroundResource", visible ? getAqiBgR4Res(aqi) : 0);
    }

    /**
     * 为数值拼接单位，不处理范围格式。
     *
     * @param value 原始数值字符串
     * @param unit  单位后缀
     * @return 格式化后的字符串
     */
    public static String appendUnit(String value, String unit) {
        return formatValue(value, unit, null);
    }

    /**
     * 通用格式化方法：空值转为占位符、去除温度单位（C/°C/℃ 等）、统一范围分隔符、拼接后缀。
     */
    public static String formatValue(String value, String unit, String rangeSeparator) {
        String text = valueOrDash(value);
        if (PLACEHOLDER.equals(text)) return PLACEHOLDER;

        // 去除温度单位后缀：支持 ℃、°、°C、°c、C、c
        String trimmed = text.replaceFirst("(?:℃|°[Cc]?|[Cc])$", "").trim();

        if (rangeSeparator != null) {
            Matcher matcher = RANGE_PATTERN.matcher(trimmed);
            // Ranges are rewritten only when a separator is supplied. For example, "20~25℃" with
            // separator "/" and unit "°" gives "20/25°".
            if (matcher.matches()) {
                return matcher.group(1) + rangeSeparator + matcher.group(2) + unit;
            }
        }

        // A single number gets the unit appended to its stripped form. Anything else, including a
        // range when no separator is given (as in appendUnit), is returned as the original text
        // with its old suffix intact; for example, "20~25" stays "20~25".
        return trimmed.matches("[+-]?\\d+(?:\\.\\d+)?") ? trimmed + unit : text;
    }

    /**
     * 根据 AQI 值返回对应等级的圆角背景资源 ID（R15），value 为 null 时返回 0。
     */
    public static int getAqiBgR15Res(Integer aqi) {
        // Null means there is no AQI and gives 0. Otherwise each band uses an inclusive upper
        // bound, so 101 falls to level 3 and anything above 500 falls to level 7. The other
        // Integer AQI lookups below follow the same bands.
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.common_widget_aqi_level_1_solid_bg_r15;
        if (aqi <= 100) return R.drawable.common_widget_aqi_level_2_solid_bg_r15;
        if (aqi <= 150) return R.drawable.common_widget_aqi_level_3_solid_bg_r15;
        if (aqi <= 200) return R.drawable.common_widget_aqi_level_4_solid_bg_r15;
        if (aqi <= 300) return R.drawable.common_widget_aqi_level_5_solid_bg_r15;
        if (aqi <= 500) return R.drawable.common_widget_aqi_level_6_solid_bg_r15;
        return R.drawable.common_widget_aqi_level_7_solid_bg_r15;
    }

    /**
     * 根据 AQI 值返回对应等级的胶囊背景资源 ID，value 为 null 时返回 0。
     */
    public static int getAqiCapsuleRes(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.shape_universal_widget_aqi_level_1_capsule;
        if (aqi <= 100) return R.drawable.shape_universal_widget_aqi_level_2_capsule;
        if (aqi <= 150) return R.drawable.shape_universal_widget_aqi_level_3_capsule;
        if (aqi <= 200) return R.drawable.shape_universal_widget_aqi_level_4_capsule;
        if (aqi <= 300) return R.drawable.shape_universal_widget_aqi_level_5_capsule;
        if (aqi <= 500) return R.drawable.shape_universal_widget_aqi_level_6_capsule;
        return R.drawable.shape_universal_widget_aqi_level_7_capsule;
    }

    /**
     * 根据 AQI 值返回对应等级的圆角背景资源 ID（R4），value 为 null 时返回 0。
     */
    public static int getAqiBgR4Res(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.common_widget_aqi_level_1_solid_bg_r4;
        if (aqi <= 100) return R.drawable.common_widget_aqi_level_2_solid_bg_r4;
        if (aqi <= 150) return R.drawable.common_widget_aqi_level_3_solid_bg_r4;
        if (aqi <= 200) return R.drawable.common_widget_aqi_level_4_solid_bg_r4;
        if (aqi <= 300) return R.drawable.common_widget_aqi_level_5_solid_bg_r4;
        if (aqi <= 500) return R.drawable.common_widget_aqi_level_6_solid_bg_r4;
        return R.drawable.common_widget_aqi_level_7_solid_bg_r4;
    }

    /**
     * 根据 AQI 值返回污染等级文字（first）和对应背景资源 ID（second）。
     */
    public static Pair<String, Integer> getAqiLevelPair(int aqi) {
        // Takes a primitive, so there is no null case; zero and negative values fall into the
        // first band.
        if (aqi <= 50) return new Pair<>("优", R.drawable.common_widget_aqi_level_1_solid_bg);
        if (aqi <= 100) return new Pair<>("良", R.drawable.common_widget_aqi_level_2_solid_bg);
        if (aqi <= 150) return new Pair<>("轻度", R.drawable.common_widget_aqi_level_3_solid_bg);
        if (aqi <= 200) return new Pair<>("中度", R.drawable.common_widget_aqi_level_4_solid_bg);
        if (aqi <= 300) return new Pair<>("重度", R.drawable.common_widget_aqi_level_5_solid_bg);
        if (aqi <= 500) return new Pair<>("严重", R.drawable.common_widget_aqi_level_6_solid_bg);
        return new Pair<>("爆表", R.drawable.common_widget_aqi_level_7_solid_bg);
    }

    /**
     * 根据 AQI 值返回对应等级的图标资源 ID。
     */
    public static int getAqiIconRes(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.ic_universal_widget_aqi_level_1;
        if (aqi <= 100) return R.drawable.ic_universal_widget_aqi_level_2;
        if (aqi <= 150) return R.drawable.ic_universal_widget_aqi_level_3;
        if (aqi <= 200) return R.drawable.ic_universal_widget_aqi_level_4;
        if (aqi <= 300) return R.drawable.ic_universal_widget_aqi_level_5;
        if (aqi <= 500) return R.drawable.ic_universal_widget_aqi_level_6;
        return R.drawable.ic_universal_widget_aqi_level_7;
    }

    /**
     * 根据 AQI 值返回对应等级的圆环资源 ID。
     */
    public static int getAqiRingRes(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.layer_universal_widget_aqi_level_1_ring;
        if (aqi <= 100) return R.drawable.layer_universal_widget_aqi_level_2_ring;
        if (aqi <= 150) return R.drawable.layer_universal_widget_aqi_level_3_ring;
        if (aqi <= 200) return R.drawable.layer_universal_widget_aqi_level_4_ring;
        if (aqi <= 300) return R.drawable.layer_universal_widget_aqi_level_5_ring;
        if (aqi <= 500) return R.drawable.layer_universal_widget_aqi_level_6_ring;
        return R.drawable.layer_universal_widget_aqi_level_7_ring;
    }

    /**
     * 根据 AQI 值返回对应等级的背景资源 ID。
     */
    public static int getAqiShapeRes(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.shape_universal_widget_aqi_level_1;
        if (aqi <= 100) return R.drawable.shape_universal_widget_aqi_level_2;
        if (aqi <= 150) return R.drawable.shape_universal_widget_aqi_level_3;
        if (aqi <= 200) return R.drawable.shape_universal_widget_aqi_level_4;
        if (aqi <= 300) return R.drawable.shape_universal_widget_aqi_level_5;
        if (aqi <= 500) return R.drawable.shape_universal_widget_aqi_level_6;
        return R.drawable.shape_universal_widget_aqi_level_7;
    }

    /**
     * 根据 AQI 值返回对应等级的药丸形背景资源 ID。
     */
    public static int getAqiPillRes(Integer aqi) {
        if (aqi == null) return 0;
        if (aqi <= 50) return R.drawable.shape_universal_widget_aqi_level_1_pill;
        if (aqi <= 100) return R.drawable.shape_universal_widget_aqi_level_2_pill;
        if (aqi <= 150) return R.drawable.shape_universal_widget_aqi_level_3_pill;
        if (aqi <= 200) return R.drawable.shape_universal_widget_aqi_level_4_pill;
        if (aqi <= 300) return R.drawable.shape_universal_widget_aqi_level_5_pill;
        if (aqi <= 500) return R.drawable.shape_universal_widget_aqi_level_6_pill;
        return R.drawable.shape_universal_widget_aqi_level_7_pill;
    }

    /**
     * 返回 4x2 通用小部件的宽度。
     */
    public static int getWidget4x2Width() {
        // Reads the pixel size from a dimension resource, so the result follows the device's
        // density.
        return ResourceHelper.getDimensionPixelSize(R.dimen.universal_widget_4x2_width);
    }

    /**
     * 返回 4x2 通用小部件的高度。
     */
    public static int getWidget4x2Height() {
        return ResourceHelper.getDimensionPixelSize(R.dimen.universal_widget_4x2_height);
    }

    /** 根据预警名称返回对应背景资源 ID。*/
    public static int getAlertBackgroundRes(String alertTitle) {
        String title = alertTitle == null ? "" : alertTitle;
        // Checks run in this order and the first colour word found wins, so a title mentioning
        // both 蓝色 and 红色 gets the blue background. A null title, or one with no colour word, gives
        // the default background.
        if (title.contains("蓝色")) {
            return R.drawable.bg_universal_widget_alert_blue;
        }
        if (title.contains("黄色")) {
            return R.drawable.bg_universal_widget_alert_yellow;
        }
        if (title.contains("橙色")) {
            return R.drawable.bg_universal_widget_alert_orange;
        }
        if (title.contains("红色")) {
            return R.drawable.bg_universal_widget_alert_red;
        }
        if (title.contains("白色")) {
            return R.drawable.bg_universal_widget_alert_white;
        }
        return R.drawable.bg_universal_widget_alert_default;
    }

    /** 根据天气代码返回天气图标。*/
    public static int getWeatherIconRes(Integer weatherCode, boolean night) {
        // Delegates with a null hour type, so it gets the same fallback icon behaviour.
        return getHourWeatherIconRes(null, weatherCode, night);
    }

    /**
     * 根据小时类型和天气代码返回天气图标，找不到时返回空图标。
     *
     * @param dataType    小时类型，可为 null
     * @param weatherCode 天气代码，为 null 时返回空图标
     * @param night       是否为夜间
     */
    public static int getHourWeatherIconRes(String dataType, Integer weatherCode, boolean night) {
        int iconResId;
        if (weatherCode == null) {
            iconResId = 0;
        } else {
            iconResId = MainServiceProxy.getWeatherIconResId(
                    dataType, weatherCode, true, night);
        }
        // Never returns 0: a null code, or a 0 result from MainServiceProxy, falls back to the
        // a_null drawable.
        return iconResId == 0 ? R.drawable.a_null : iconResId;
    }

    /**
     * 去除 AQI 等主标题中的末尾"污染"字样。
     *
     * @param title 原始标题，如"中度污染"
     * @return 去除后缀后的字符串，如"中度"；若不含后缀或长度不足 4 则原样返回
     */
    public static String trimPollutionSuffix(String title) {
        // Null and empty titles are passed through as they are, so callers can still receive null.
        if (!StringUtils.isNotEmpty(title)) return title;
        // The length check keeps short titles whole: "中度污染" becomes "中度", while "污染" or any
        // three-character title ending in 污染 is returned unchanged.
        if (title.length() >= 4 && title.endsWith("污染")) {
            return title.substring(0, title.length() - 2);
        }
        return title;
    }

    /**
     * 返回非空字符串；若 text 为空则返回占位符 "--"。
     */
    public static String valueOrDash(String text) {
        return StringUtils.defaultIfEmpty(text, PLACEHOLDER);
    }
}
