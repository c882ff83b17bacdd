/*
 * Maps a 4x2 widget style to the id of its root view and measures how the host's reported size
 * compares with the widget's design size. fitWidget reads the host options, picks one size with
 * chooseHostSize from the exact size list available on Android 12 and later or else from the min
 * and max bounds, and passes it with the design size from dimension resources to computeScale; the
 * result is only logged. The tolerances and epsilon are in dp and shape both the size choice and
 * the scale.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.ArrayList;
import java.util.List;

final class Universal4x2WidgetStyleBinder {

    private static final String LOG_TAG = "Universal4x2WidgetHostFit";
    static final float SMALL_TOLERANCE_DP = 20f;
    static final float LARGE_TOLERANCE_DP = 24f;
    /**
     * Widths within this many dp count as equal when comparing host sizes, and min and max bounds
     * this close count as one fixed size.
     */
    static final float SIZE_EPSILON_DP = 8f;

    private Universal4x2WidgetStyleBinder() {
    }

    /**
     * With no cities, an unknown style id or a skin not listed below, the generic root id is
     * returned.
     */
    static int resolveRootId(int styleId, boolean hasCities) {
        if (!hasCities) {
            return R.id.fl_universal_widget_4x2_root;
        }
        Universal4x2WidgetSkinRegistry.Skin skin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId);
        if (skin == null) {
            return R.id.fl_universal_widget_4x2_root;
        }
        switch (skin) {
            case DOUBLE_CITY_LEGACY:
                return R.id.ll_container_root;
            case TEMPERATURE_TREND:
                return R.id.fl_trend_root;
            case TODAY_MULTI_DAY:
                return R.id.fl_today_root;
            case AIR_QUALITY_DETAIL:
                return R.id.fl_aqi_detail_root;
            case AIR_QUALITY_FORECAST:
                return R.id.fl_aqi_forecast_root;
            case GUOFENG_REALTIME:
                return R.id.fl_guofeng_root;
            case SCENIC_WEATHER:
                return R.id.fl_scenic_weather_root;
            default:
                return R.id.fl_universal_widget_4x2_root;
        }
    }

    /**
     * Null options or a missing key read as 0, which later code treats as not reported.
     */
    private static int getIntOption(Bundle options, String key) {
        return options == null ? 0 : options.getInt(key, 0);
    }

    static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Converts the pixel design dimensions back to dp; a non-positive density falls back to 1 to
     * avoid dividing by zero.
     */
    private static float[] readDesignSizeDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0f) {
            density = 1f;
        }
        return new float[]{
                context.getResources().getDimension(R.dimen.universal_widget_4x2_width) / density,
                context.getResources().getDimension(R.dimen.universal_widget_4x2_height) / density
        };
    }

    /**
     * Prefers the first value when positive, else the fallback clamped to 0.
     */
    private static int pickPositive(int preferred, int fallback) {
        return preferred > 0 ? preferred : Math.max(fallback, 0);
    }

    // Computes the host fit scale; it is only logged, the views are left unchanged.
    static void fitWidget(Context context, RemoteViews views, int appWidgetId,
            int styleId, boolean hasCities) {
        // Null inputs and non-positive ids return without logging.
        if (context == null || views == null || appWidgetId <= 0) {
            return;
        }
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            Bundle options = manager.getAppWidgetOptions(appWidgetId);
            // Any orientation other than landscape, including undefined, counts as portrait.
            boolean portrait = context.getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE;
            SizeCandidate host = chooseHostSize(
                    readSizeList(options),
                    getIntOption(options, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                    getIntOption(options, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
                    getIntOption(options, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
                    getIntOption(options, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT),
                    portrait);
            float[] design = readDesignSizeDp(context);
            float scale = computeScale(design[0], design[1], host);
            // Logs only a real shortfall, with a margin for float rounding.
            if (scale < 0.999f) {
                Trace.d(LOG_TAG, "fit：保持格子宽度，实例=" + appWidgetId
                        + "，样式=" + styleId + "，有城市=" + hasCities
                        + "，宿主=" + host.width + "x" + host.height
                        + "，画布=" + design[0] + "x" + design[1]
                        + "，未应用缩放=" + scale);
            }
        } catch (RuntimeException e) {
            Trace.w(LOG_TAG, "fit：读取宿主尺寸失败，保持原尺寸，实例="
                    + appWidgetId + "，异常类型=" + e.getClass().getSimpleName());
        }
    }

    /**
     * In portrait the narrower size wins and, at near-equal widths, the taller; in landscape the
     * wider wins and, at near-equal widths, the shorter. Portrait example: current 300x150,
     * candidate 295x180 differs by 5 dp, within 8, and is taller, so it replaces current.
     */
    private static SizeCandidate pickBetterSize(SizeCandidate current,
            SizeCandidate candidate, boolean portrait) {
        float widthDelta = candidate.width - current.width;
        boolean replace = portrait
                ? widthDelta < -SIZE_EPSILON_DP
                || (Math.abs(widthDelta) <= SIZE_EPSILON_DP
                && candidate.height > current.height)
                : widthDelta > SIZE_EPSILON_DP
                || (Math.abs(widthDelta) <= SIZE_EPSILON_DP
                && candidate.height < current.height);
        return replace ? candidate : current;
    }

    private static List<SizeCandidate> readSizeList(Bundle options) {
        List<SizeCandidate> sizes = new ArrayList<>();
        // The exact size list exists only from Android 12; earlier versions get an empty list and
        // the caller falls back to min and max bounds.
        if (options == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return sizes;
        }
        try {
            ArrayList<SizeF> rawSizes = options.getParcelableArrayList(
                    AppWidgetManager.OPTION_APPWIDGET_SIZES);
            if (rawSizes == null) {
                return sizes;
            }
            for (SizeF size : rawSizes) {
                // Null entries and entries with a non-positive side are dropped.
                if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
                    sizes.add(new SizeCandidate(size.getWidth(), size.getHeight()));
                }
            }
        } catch (RuntimeException e) {
            Trace.d(LOG_TAG, "readSizes：精确尺寸不可用，改用最小最大边界，异常类型="
                    + e.getClass().getSimpleName());
        }
        return sizes;
    }

    /**
     * A host or design size in dp; usable only when both sides are positive.
     */
    static final class SizeCandidate {

        final float width;
        final float height;

        SizeCandidate(float width, float height) {
            this.width = width;
            this.height = height;
        }

        boolean isValid() {
            return width > 0 && height > 0;
        }

    }

    /**
     * Takes the tighter of the two axis ratios; invalid input gives 1, meaning no scaling.
     * Example: design 320x160, host 280x160 gives width ratio 280/320 = 0.875 and height 1, so
     * 0.875.
     */
    static float computeScale(float designWidthDp, float designHeightDp,
            SizeCandidate host) {
        if (designWidthDp <= 0 || designHeightDp <= 0 || host == null || !host.isValid()) {
            return 1f;
        }
        return Math.min(
                fitRatio(designWidthDp, host.width),
                fitRatio(designHeightDp, host.height));
    }

    /**
     * A single valid exact size is used directly, several are reduced pairwise through
     * pickBetterSize in list order, and with none the min and max bounds decide.
     */
    static SizeCandidate chooseHostSize(List<SizeCandidate> sizes,
            int minWidthDp, int maxWidthDp, int minHeightDp, int maxHeightDp,
            boolean portrait) {
        List<SizeCandidate> validSizes = new ArrayList<>();
        if (sizes != null) {
            for (SizeCandidate size : sizes) {
                if (size != null && size.isValid()) {
                    validSizes.add(size);
                }
            }
        }
        if (validSizes.size() == 1) {
            return validSizes.get(0);
        }
        if (validSizes.size() > 1) {
            SizeCandidate best = validSizes.get(0);
            for (int i = 1; i < validSizes.size(); i++) {
                best = pickBetterSize(best, validSizes.get(i), portrait);
            }
            return best;
        }
        // Bounds that are all present and differ by at most 8 dp per axis describe one fixed size,
        // and the smaller of each pair is taken.
        if (minWidthDp > 0 && maxWidthDp > 0 && minHeightDp > 0 && maxHeightDp > 0
                && Math.abs(maxWidthDp - minWidthDp) <= SIZE_EPSILON_DP
                && Math.abs(maxHeightDp - minHeightDp) <= SIZE_EPSILON_DP) {
            return new SizeCandidate(Math.min(minWidthDp, maxWidthDp),
                    Math.min(minHeightDp, maxHeightDp));
        }
        // Otherwise portrait takes min width and max height, landscape max width and min height,
        // each falling back to the other bound; with no bounds the result is 0x0, which
        // computeScale treats as invalid.
        int width = portrait
                ? pickPositive(minWidthDp, maxWidthDp)
                : pickPositive(maxWidthDp, minWidthDp);
        int height = portrait
                ? pickPositive(maxHeightDp, minHeightDp)
                : pickPositive(minHeightDp, maxHeightDp);
        return new SizeCandidate(width, height);
    }

    /**
     * True only for the four listed skins and only when cities exist; an unknown style id yields
     * null and so false.
     */
    static boolean isMultiCitySkin(int styleId, boolean hasCities) {
        if (!hasCities) {
            return false;
        }
        Universal4x2WidgetSkinRegistry.Skin skin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId);
        return skin == Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK
                || skin == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY
                || skin == Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT
                || skin == Universal4x2WidgetSkinRegistry.Skin.TRAVEL_ADVICE;
    }

    // Shortfalls up to the tolerances are ignored; larger ones give a ratio below 1.
    private static float fitRatio(float design, float reported) {
        if (reported <= 0 || design <= 0) {
            return 1f;
        }
        // More than 24 dp short uses the plain ratio, so reported 280 against design 320 gives
        // 0.875.
        if (reported + LARGE_TOLERANCE_DP < design) {
            return reported / design;
        }
        // Between 20 and 24 dp short, only the part beyond 20 dp counts: reported 298 against 320
        // gives 318/320, about 0.994.
        if (reported + SMALL_TOLERANCE_DP < design) {
            return (reported + SMALL_TOLERANCE_DP) / design;
        }
        return 1f;
    }

}
