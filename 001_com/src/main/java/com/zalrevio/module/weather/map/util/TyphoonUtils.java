package com.zalrevio.module.weather.map.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonForecast;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Typhoon helpers of the weather map: which tracks and forecasts a typhoon has, the colours and
 * icons of its strength classes, wind circles and forecast sources, and the warning lines.
 */
public final class TyphoonUtils {

    public static final String SOURCE_CHINA = "china";
    public static final String SOURCE_MULTI_MODEL = "multi_model";

    /** Strength classes, weakest first. */
    private static final String[] STRENGTHS = {"热带低压", "热带风暴", "强热带风暴", "台风", "强台风", "超强台风"};
    private static final int[] STRENGTH_COLORS = {
            0xFF2ECC40, 0xFF1E6FFF, 0xFFF2D000, 0xFFFF9500, 0xFFE040FB, 0xFFF0202A};
    private static final int[] NORMAL_ICONS = {
            R.drawable.ic_typhoon_point_td, R.drawable.ic_typhoon_point_ts, R.drawable.ic_typhoon_point_sts,
            R.drawable.ic_typhoon_point_ty, R.drawable.ic_typhoon_point_sty, R.drawable.ic_typhoon_point_superty};
    private static final int[] FORECAST_ICONS = {
            R.drawable.ic_typhoon_forecast_td, R.drawable.ic_typhoon_forecast_ts, R.drawable.ic_typhoon_forecast_sts,
            R.drawable.ic_typhoon_forecast_ty, R.drawable.ic_typhoon_forecast_sty, R.drawable.ic_typhoon_forecast_superty};
    private static final int[] SELECTED_ICONS = {
            R.drawable.ic_typhoon_selected_td, R.drawable.ic_typhoon_selected_ts, R.drawable.ic_typhoon_selected_sts,
            R.drawable.ic_typhoon_selected_ty, R.drawable.ic_typhoon_selected_sty, R.drawable.ic_typhoon_selected_superty};

    /** Colours of the forecast sources other than china, by their order of first use. */
    private static final int[] SOURCE_COLORS = {0xFF00B8D4, 0xFF7C4DFF, 0xFF2E7D32, 0xFFFF6D00, 0xFF795548, 0xFF546E7A};
    private static final List<String> SEEN_SOURCES = new ArrayList<>();

    /** A typhoon whose last observation is older than this (against the server time) has ended. */
    private static final long STALE_MS = 48 * 60 * 60 * 1000L;

    /**
     * The 24 and 48 hour warning lines, points as {longitude, latitude}.
     */
    public static final class WarningLine {
        public static final double[][] POINTS_24H = {
                {127, 34}, {127, 22}, {119, 18}, {119, 11}, {113, 4.5}, {105, 0}};
        public static final double[][] POINTS_48H = {
                {132, 34}, {132, 15}, {120, 0}, {105, 0}};
        public static final float TENCENT_LINE_WIDTH = 4f;

        private WarningLine() {
        }
    }

    private TyphoonUtils() {
    }

    public static boolean isChinaSource(String sourceCode) {
        return TextUtils.isEmpty(sourceCode) || SOURCE_CHINA.equals(sourceCode);
    }

    /**
     * All stations' forecasts are drawn together in the multi-model view only.
     */
    public static boolean shouldDrawAllForecasts(String sourceCode) {
        return SOURCE_MULTI_MODEL.equals(sourceCode);
    }

    public static boolean isValidTyphoon(DTOTyphoon typhoon) {
        return DTOBaseModel.isValidate(typhoon) && !typhoon.getProcessedConfirmedPathPoints().isEmpty();
    }

    public static boolean isValidForecast(DTOTyphoonForecast forecast) {
        if (!DTOBaseModel.isValidate(forecast) || !CollectionUtil.isNotEmpty(forecast.getPoints())) {
            return false;
        }
        for (DTOTyphoonPathPoint point : forecast.getPoints()) {
            if (DTOBaseModel.isValidate(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The china track: observed points of the typhoon.
     */
    public static boolean hasChinaPath(DTOTyphoon typhoon) {
        return isValidTyphoon(typhoon);
    }

    public static boolean hasChinaForecast(DTOTyphoon typhoon) {
        return DTOBaseModel.isValidate(typhoon)
                && CollectionUtil.isNotEmpty(typhoon.getProcessedForecastPoints(SOURCE_CHINA));
    }

    /**
     * A multi-model view needs the observed track and at least two stations' forecasts.
     */
    public static boolean hasMultiModelPath(DTOTyphoon typhoon) {
        return hasChinaPath(typhoon) && hasMultiModelForecast(typhoon);
    }

    public static boolean hasMultiModelForecast(DTOTyphoon typhoon) {
        if (!DTOBaseModel.isValidate(typhoon) || typhoon.getPathInfo() == null
                || !CollectionUtil.isNotEmpty(typhoon.getPathInfo().getTmForecastList())) {
            return false;
        }
        List<String> stations = new ArrayList<>();
        if (hasChinaForecast(typhoon)) {
            stations.add(SOURCE_CHINA);
        }
        for (DTOTyphoonForecast forecast : typhoon.getPathInfo().getTmForecastList()) {
            if (isValidForecast(forecast) && !stations.contains(forecast.getStationCode())) {
                stations.add(forecast.getStationCode());
            }
        }
        return stations.size() >= 2;
    }

    /**
     * Keeps the typhoons that are valid and still active: last observed no longer than two days
     * before the server time (seconds) of the answer.
     */
    public static List<DTOTyphoon> filterTyphoonList(List<DTOTyphoon> typhoons, long serverTime) {
        List<DTOTyphoon> result = new ArrayList<>();
        if (typhoons == null) {
            return result;
        }
        long now = serverTime > 100_000_000_000L ? serverTime : serverTime * 1000;
        for (DTOTyphoon typhoon : typhoons) {
            if (!isValidTyphoon(typhoon)) {
                continue;
            }
            List<DTOTyphoonPathPoint> confirmed = typhoon.getProcessedConfirmedPathPoints();
            long last = timeOf(confirmed.get(confirmed.size() - 1).getTime());
            if (now <= 0 || last <= 0 || now - last <= STALE_MS) {
                result.add(typhoon);
            }
        }
        return result;
    }

    private static long timeOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    private static int strengthIndex(String strong) {
        if (strong == null) {
            return 0;
        }
        // Strongest first, since a stronger name contains a weaker one ("强台风" holds "台风").
        for (int i = STRENGTHS.length - 1; i >= 0; i--) {
            if (strong.contains(STRENGTHS[i])) {
                return i;
            }
        }
        return 0;
    }

    public static int getStrengthColor(String strong) {
        return STRENGTH_COLORS[strengthIndex(strong)];
    }

    /**
     * The colour of a legend entry: a strength class or a wind circle ("7级风圈"...).
     */
    public static int parseColor(String levelName) {
        if (levelName != null && levelName.endsWith("风圈")) {
            return getWindCircleColor(levelName);
        }
        return getStrengthColor(levelName);
    }

    public static int getWindCircleColor(String windCircleType) {
        if (windCircleType != null && windCircleType.startsWith("12")) {
            return 0xFFE53935;
        }
        if (windCircleType != null && windCircleType.startsWith("10")) {
            return 0xFFFF9800;
        }
        return 0xFFFFD54F;
    }

    /**
     * China's track is red; each other source keeps one colour of its own for the process.
     */
    public static synchronized int getSourceLineColor(String sourceCode) {
        if (isChinaSource(sourceCode)) {
            return Color.RED;
        }
        int index = SEEN_SOURCES.indexOf(sourceCode);
        if (index < 0) {
            SEEN_SOURCES.add(sourceCode);
            index = SEEN_SOURCES.size() - 1;
        }
        return SOURCE_COLORS[index % SOURCE_COLORS.length];
    }

    public static int getNormalIcon(String strong) {
        return NORMAL_ICONS[strengthIndex(strong)];
    }

    public static int getForecastIcon(String strong) {
        return FORECAST_ICONS[strengthIndex(strong)];
    }

    public static int getSelectedIcon(String strong) {
        return SELECTED_ICONS[strengthIndex(strong)];
    }

    /**
     * The marker of the typhoon's present position.
     */
    public static int getStrongIcon(String strong) {
        return SELECTED_ICONS[strengthIndex(strong)];
    }

    public static int getStrengthIconRes(String strong) {
        return getStrongIcon(strong);
    }
}
