/*
 * Holds the Gson-mapped style codes that choose how home-screen modules are drawn, plus their
 * order. Each nested style type wraps one code and reports itself available only when that code is
 * non-empty, while the outer config always reports available. The flag interfaces list the
 * accepted codes. Their getValidStyle methods map any unknown or null code to a default, and their
 * predicates group codes by a shared visual trait, so callers normalise a raw code first and then
 * branch on these checks.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class HomeStyleConfig extends DTOBaseModel {

    private HomeAbnormalStyle abnormalStyle;
    /**
     * The JSON key is "homeCalendarStyle" even though the value is the life-index style, so
     * renaming the field is safe but changing this annotation breaks parsing.
     */
    @SerializedName("homeCalendarStyle")
    private LifeIndexStyle homeLifeIndexStyle;
    /**
     * Raw server code, which may be null or unknown. RealTimeAqiStyleFlag.getValidStyle maps it
     * onto an accepted value.
     */
    private String homeRealtimeAqiStyle;
    /**
     * Raw server code. WeatherMapStyleFlag.getValidStyle maps it onto an accepted value.
     */
    private String homeWeatherMapStyle;
    /**
     * Left null by Gson when the key is absent.
     */
    private List<String> moduleSort;
    /**
     * 预报15th
     */
    private Home15WeatherStyle weather15th;
    /**
     * 预报40th
     */
    private Home40WeatherStyle weather40th;
    /**
     * 实况指数tab
     */
    @SerializedName("homeRealtimeWeatherIndexStyle")
    private String realTimeIndexStyle;

    /**
     * 往年同天
     */
    @SerializedName("homeHistoryYearWeatherStyle")
    private String weatherHistoryStyle;

    public HomeAbnormalStyle getAbnormalStyle() {
        return abnormalStyle;
    }

    public LifeIndexStyle getHomeLifeIndexStyle() {
        return homeLifeIndexStyle;
    }

    public String getHomeRealtimeAqiStyle() {
        return homeRealtimeAqiStyle;
    }

    public String getHomeWeatherMapStyle() {
        return homeWeatherMapStyle;
    }

    public List<String> getModuleSort() {
        return moduleSort;
    }

    public String getRealTimeIndexStyle() {
        return realTimeIndexStyle;
    }

    public Home15WeatherStyle getWeather15th() {
        return weather15th;
    }

    public Home40WeatherStyle getWeather40th() {
        return weather40th;
    }

    public String getWeatherHistoryStyle() {
        return weatherHistoryStyle;
    }

    /**
     * 历史 样式 标题区域融合
     */
    public boolean isHistoryMerge() {
        // True only for the exact code "mergeAndNoTitle". A null or empty style gives false.
        return StringUtils.isNotEmpty(weatherHistoryStyle) && TextUtils.equals(weatherHistoryStyle,
                HistoryWeatherStyleFlag.MERGE_AND_NO_TITLE);
    }

    public void setAbnormalStyle(HomeAbnormalStyle abnormalStyle) {
        this.abnormalStyle = abnormalStyle;
    }

    public void setHomeLifeIndexStyle(LifeIndexStyle homeLifeIndexStyle) {
        this.homeLifeIndexStyle = homeLifeIndexStyle;
    }

    public void setHomeRealtimeAqiStyle(String homeRealtimeAqiStyle) {
        this.homeRealtimeAqiStyle = homeRealtimeAqiStyle;
    }

    public void setHomeWeatherMapStyle(String homeWeatherMapStyle) {
        this.homeWeatherMapStyle = homeWeatherMapStyle;
    }

    public void setModuleSort(List<String> moduleSort) {
        this.moduleSort = moduleSort;
    }

    public void setRealTimeIndexStyle(String realTimeIndexStyle) {
        this.realTimeIndexStyle = realTimeIndexStyle;
    }

    public void setWeather15th(Home15WeatherStyle weather15th) {
        this.weather15th = weather15th;
    }

    public void setWeather40th(Home40WeatherStyle weather40th) {
        this.weather40th = weather40th;
    }

    public void setWeatherHistoryStyle(String weatherHistoryStyle) {
        this.weatherHistoryStyle = weatherHistoryStyle;
    }

    @Override
    public boolean isAvailable() {
        // Always true, so an availability check never rejects the outer config even when every
        // field is missing. Each nested style keeps its own check.
        return true;
    }

    /**
     * isAvailable needs a non-empty listCode. isVerticalList is true only for "verticalList", so
     * "horizontalTrend" and any unknown code both take the non-vertical path.
     */
    public static class Home15WeatherStyle extends DTOBaseModel {

        /**
         * 刻度列表 verticalList，整体趋势 horizontalTrend
         */
        private String listCode;

        public String getListCode() {
            return listCode;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(listCode);
        }

        public boolean isVerticalList() {
            return TextUtils.equals(ListStyleFlag.VERTICAL_LIST, listCode);
        }

        public void setListCode(String listCode) {
            this.listCode = listCode;
        }

        public class ListStyleFlag {

            public static final String HORIZONTAL_TREND = "horizontalTrend";
            public static final String VERTICAL_LIST = "verticalList";
        }
    }

    public static class Home40WeatherStyle extends DTOBaseModel {

        private String styleCode;

        /**
         * True for every code except rainTrend4 to rainTrend7, including null and the non-trend
         * codes.
         */
        public static boolean isBubbleSummaryIncludeRain(String style) {
            return !Arrays.asList(StyleFlag.RAIN_TREND4, StyleFlag.RAIN_TREND5, StyleFlag.RAIN_TREND6,
                    StyleFlag.RAIN_TREND7)
                    .contains(style);
        }

        /**
         * True only for rainTrend2, rainTrend6 and rainTrend7.
         */
        public static boolean isCurveFillShadow(String style) {
            return Arrays.asList(StyleFlag.RAIN_TREND2, StyleFlag.RAIN_TREND6, StyleFlag.RAIN_TREND7)
                    .contains(style);
        }

        /**
         * False only for rainTrend4, rainTrend5 and rainTrend6. For example, rainTrend7 still
         * shows the rain/snow axis while rainTrend6 does not.
         */
        public static boolean isShowAbscissaRainSnow(String style) {
            return !Arrays.asList(StyleFlag.RAIN_TREND4, StyleFlag.RAIN_TREND5, StyleFlag.RAIN_TREND6)
                    .contains(style);
        }

        /**
         * True for rainTrend3 to rainTrend7. For example, rainTrend6 gets a bubble, a shadow fill,
         * no rain in the bubble summary and no rain/snow axis.
         */
        public static boolean isShowCurveViewBubble(String style) {
            return Arrays.asList(StyleFlag.RAIN_TREND3, StyleFlag.RAIN_TREND4, StyleFlag.RAIN_TREND5,
                    StyleFlag.RAIN_TREND6, StyleFlag.RAIN_TREND7)
                    .contains(style);
        }

        /**
         * True for any of the seven rainTrend codes and false for the single, horizontal and
         * vertical codes.
         */
        public static boolean isTrendStyle(String style) {
            return Arrays.asList(StyleFlag.RAIN_TREND, StyleFlag.RAIN_TREND2,
                    StyleFlag.RAIN_TREND3, StyleFlag.RAIN_TREND4, StyleFlag.RAIN_TREND5,
                    StyleFlag.RAIN_TREND6, StyleFlag.RAIN_TREND7)
                    .contains(style);
        }

        public String getStyleCode() {
            return styleCode;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(styleCode);
        }

        /**
         * True only for "single". A null code gives false.
         */
        public boolean isSingle() {
            return TextUtils.equals(StyleFlag.SINGLE, styleCode);
        }

        public void setStyleCode(String styleCode) {
            this.styleCode = styleCode;
        }

        public interface StyleFlag {

            String SINGLE = "single";
            String HORIZONTAL2 = "horizontal2";
            String HORIZONTAL = "horizontal";
            String HORIZONTAL3 = "horizontal3";
            String HORIZONTAL4 = "horizontal4";
            String HORIZONTAL5 = "horizontal5";
            String VERTICAL = "vertical";
            String VERTICAL2 = "vertical2";

            String RAIN_TREND = "rainTrend";
            String RAIN_TREND2 = "rainTrend2";
            String RAIN_TREND3 = "rainTrend3";
            String RAIN_TREND4 = "rainTrend4";
            String RAIN_TREND5 = "rainTrend5";
            String RAIN_TREND6 = "rainTrend6";
            String RAIN_TREND7 = "rainTrend7";
        }
    }

    public static class HomeAbnormalStyle extends DTOBaseModel {

        private String styleCode;

        public String getStyleCode() {
            return styleCode;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(styleCode);
        }

        /**
         * isCombination and isSingle match different codes, so both are false for a null or
         * unrecognised code.
         */
        public boolean isCombination() {
            return TextUtils
                    .equals(HomeAbnormalStyleFlag.COMBINING_MIDDLE_STYLES, styleCode);
        }

        public boolean isSingle() {
            return TextUtils.equals(HomeAbnormalStyleFlag.LONG_MIDDLE_STYLE, styleCode);
        }

        public void setStyleCode(String styleCode) {
            this.styleCode = styleCode;
        }

        public interface HomeAbnormalStyleFlag {

            String COMBINING_MIDDLE_STYLES = "combiningMiddleStyles";
            String LONG_MIDDLE_STYLE = "longMiddleStyle";
        }
    }

    /**
     * isAvailable depends only on styleCode. styleSwitch is read separately and stays false when
     * the JSON omits it.
     */
    public static class HomeHeaderStyle extends DTOBaseModel {

        private String styleCode;
        private boolean styleSwitch;

        public String getStyleCode() {
            return styleCode;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(styleCode);
        }

        public boolean isStyleSwitch() {
            return styleSwitch;
        }

        public void setStyleCode(String styleCode) {
            this.styleCode = styleCode;
        }

        public void setStyleSwitch(boolean styleSwitch) {
            this.styleSwitch = styleSwitch;
        }
    }

    public interface HistoryWeatherStyleFlag {

        String MERGE_AND_NO_TITLE = "mergeAndNoTitle";
        String TOP_TITLE_1 = "topTitle1";
        String TOP_TITLE_2 = "topTitle2";
        String TOP_TITLE_3 = "topTitle3";
        String TOP_TITLE_4 = "topTitle4";
        String TOP_TITLE_5 = "topTitle5";
        String TOP_TITLE_6 = "topTitle6";
        String LEFT_TITLE_1 = "leftTitle1";
        String LEFT_TITLE_2 = "leftTitle2";

        /**
         * Any code not listed, including null, becomes "leftTitle1". For example, "topTitle7" maps
         * to "leftTitle1".
         */
        static String getValidStyle(String value) {
            return Arrays.asList(LEFT_TITLE_1, LEFT_TITLE_2, TOP_TITLE_1, TOP_TITLE_2, TOP_TITLE_3, TOP_TITLE_4,
                    TOP_TITLE_5, TOP_TITLE_6, MERGE_AND_NO_TITLE).contains(value) ? value : LEFT_TITLE_1;
        }

        /**
         * Leaves out topTitle3, both left titles and mergeAndNoTitle.
         */
        static boolean isTitleContentStyle(String style) {
            return Arrays.asList(TOP_TITLE_1, TOP_TITLE_2, TOP_TITLE_4, TOP_TITLE_5, TOP_TITLE_6).contains(style);
        }
    }

    public interface WeatherMapStyleFlag {

        String TAB_HORIZONTAL_OUT_MAP = "tabHorizontalOutMap";
        String TAB_HORIZONTAL_SLIDE_OUT_MAP = "tabHorizontalSlideOutMap";
        String TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQ = "tabHorizontalSlideOutMapAitq";
        String TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQYB = "tabHorizontalSlideOutMapAITQYB";
        String TAB_HORIZONTAL_SLIDE_OUT_MAP_QXB = "tabHorizontalSlideOutMapQxb";
        String TAB_HORIZONTAL_SLIDE_OUT_MAP_BIG = "tabHorizontalSlideOutMapBig";

        /**
         * Any unknown or null style falls back to "tabHorizontalSlideOutMap".
         */
        static String getValidStyle(String style) {
            return Arrays.asList(TAB_HORIZONTAL_OUT_MAP, TAB_HORIZONTAL_SLIDE_OUT_MAP, TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQ,
                    TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQYB, TAB_HORIZONTAL_SLIDE_OUT_MAP_QXB,
                    TAB_HORIZONTAL_SLIDE_OUT_MAP_BIG).contains(style) ? style : TAB_HORIZONTAL_SLIDE_OUT_MAP;
        }

        /**
         * True for every accepted style except "tabHorizontalOutMap".
         */
        static boolean isOuterSlide(String style) {
            return Arrays.asList(TAB_HORIZONTAL_SLIDE_OUT_MAP, TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQ,
                    TAB_HORIZONTAL_SLIDE_OUT_MAP_AITQYB, TAB_HORIZONTAL_SLIDE_OUT_MAP_QXB,
                    TAB_HORIZONTAL_SLIDE_OUT_MAP_BIG).contains(style);
        }
    }

    public interface RealTimeAqiStyleFlag {

        String SMALL_ICON_STYLE = "smallIconStyle";
        String PROGRESS_BAR = "progressBar";
        String DASHBOARD = "dashboard";

        String DASHBOARD_INDEX = "dashboardIndex";

        String SMALL_ICON_STYLE_2 = "smallIconStyle2";
        String SMALL_ICON_STYLE_3 = "smallIconStyle3";
        String SMALL_ICON_STYLE_4 = "smallIconStyle4";

        /**
         * Any unknown or null style falls back to "smallIconStyle".
         */
        static String getValidStyle(String style) {
            return Arrays.asList(SMALL_ICON_STYLE, PROGRESS_BAR, DASHBOARD, DASHBOARD_INDEX,
                    SMALL_ICON_STYLE_2, SMALL_ICON_STYLE_3, SMALL_ICON_STYLE_4).contains(style)
                    ? style : SMALL_ICON_STYLE;
        }
    }

    public interface RealTimeIndexStyleFlag {

        String TURN_PAGES_LEFT_OR_RIGHT = "turnPagesLeftOrRight";
        String SLIDE_LEFT_OR_RIGHT = "slideLeftOrRight";
        String EXPAND_ALL = "expandAll";

        String EXPAND_ALL2 = "expandAll2";
        String EXPAND_ALL3 = "expandAll3";
        String EXPAND_ALL4 = "expandAll4";
        String EXPAND_ALL5 = "expandAll5";

        /**
         * Any unknown or null style falls back to "turnPagesLeftOrRight".
         */
        static String getValidStyle(String style) {
            return Arrays.asList(TURN_PAGES_LEFT_OR_RIGHT, SLIDE_LEFT_OR_RIGHT, EXPAND_ALL,
                    EXPAND_ALL2, EXPAND_ALL3, EXPAND_ALL4, EXPAND_ALL5)
                    .contains(style) ? style : TURN_PAGES_LEFT_OR_RIGHT;
        }
    }

}
