/*
 * Builds one day column of the 15-day trend chart in code and exposes the column width the chart
 * uses. Each column is a vertical stack: a fixed-height top block, an empty fixed-height spacer
 * where FifteenDaysCurveView draws, then the night icon, the night weather text and an optional
 * AQI badge. Weather text for both halves comes from splitting the day's whole weather string, and
 * icons are looked up by drawable name at run time.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Builds the day columns of the 15-day trend chart. Six columns fill the screen width. A column
 * shows, top to bottom: the day name and date, the day weather and its icon (together 136dp, where
 * the temperature curve starts), 100dp left for the curve, then the night icon and weather and the
 * day's air quality.
 */
public class FifteenDaysWeatherTrendBaseAdapter {

    private static final int COLUMN_COUNT = 6;
    /**
     * Height above the curve; FifteenDaysCurveView starts at this top margin.
     */
    private static final int TOP_PART_DP = 136;
    private static final int CURVE_DP = 100;

    public static int getTrendColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * Width of one day column in px.
     */
    public static int getItemWidth() {
        // Integer division of the screen width in px, so a 1080px screen gives 180px per column
        // and any remainder is dropped.
        return AppContextProvider.getContext().getResources().getDisplayMetrics().widthPixels / COLUMN_COUNT;
    }

    public static int getTrendItemWidth() {
        return getItemWidth();
    }

    /**
     * A column for the day. serverTime names "今天"/"明天"; aqi is the day's AQI or 0 when unknown.
     */
    public View createColumn(Context context, OneDayWeather day, long serverTime, int aqi, boolean faded) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(new LinearLayout.LayoutParams(getItemWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        top.addView(text(context, day.getWeekChinese(serverTime), 15, "#FF222222"));
        top.addView(text(context, new SimpleDateFormat("MM/dd", Locale.CHINA).format(day.getTimeMill()), 12, "#99222222"));
        top.addView(text(context, partOf(day.getLongWholeWea(), 0), 14, "#FF222222"));
        top.addView(icon(context, "a_" + day.getDayImg(), density));
        // The top block has a fixed height with its content pushed to the bottom, so the day icon
        // ends just above the curve area whatever the text heights; at density 3 that block is
        // 408px tall.
        column.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (TOP_PART_DP * density)));

        View curveSpace = new View(context);
        // A 1px-wide empty view only reserves the curve's vertical space; the curve itself is
        // drawn by another view laid over the columns.
        column.addView(curveSpace, new LinearLayout.LayoutParams(1, (int) (CURVE_DP * density)));

        // The night icon uses the "b_" set when the day is flagged night, and icon() falls back to
        // the "a_" set when no such drawable exists.
        column.addView(icon(context, (day.isNight ? "b_" : "a_") + day.getNightImg(), density));
        column.addView(text(context, partOf(day.getLongWholeWea(), 1), 14, "#FF222222"));
        // An AQI of 0 or less draws no badge, which is how an unknown AQI is left out.
        if (aqi > 0) {
            TextView aqiView = text(context, aqiLevelName(aqi), 11, "#FFFFFFFF");
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(8 * density);
            badge.setColor(aqiColor(aqi));
            aqiView.setBackground(badge);
            aqiView.setPadding((int) (6 * density), 0, (int) (6 * density), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (6 * density);
            column.addView(aqiView, params);
        }
        column.setPadding(0, 0, 0, (int) (10 * density));
        column.setAlpha(faded ? 0.6f : 1f);
        return column;
    }

    /**
     * The day (0) or night (1) part of "晴转多云"; the whole text when it does not change.
     */
    private static String partOf(String wholeWeather, int part) {
        if (TextUtils.isEmpty(wholeWeather)) {
            return "";
        }
        String[] parts = wholeWeather.split("转");
        // Splits on "转": "晴转多云" gives "晴" for part 0 and "多云" for part 1, while "晴" gives "晴" for
        // both, since a missing part falls back to the first.
        return parts.length > part ? parts[part] : parts[0];
    }

    private static TextView text(Context context, String value, int sizeDp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        return view;
    }

    private static View icon(Context context, String name, float density) {
        ImageView view = new ImageView(context);
        // getIdentifier returns 0 when no drawable has that name; the image then stays empty but
        // the 28dp slot is kept, so the columns stay aligned.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0 && name.startsWith("b_")) {
            id = context.getResources().getIdentifier("a_" + name.substring(2), "drawable", context.getPackageName());
        }
        if (id != 0) {
            view.setImageResource(id);
        }
        int size = (int) (28 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.topMargin = (int) (4 * density);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Levels by upper bound: 50 or less is "优", 120 is "轻度", and anything above 200 is "重度".
     */
    static String aqiLevelName(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度";
        } else if (aqi <= 200) {
            return "中度";
        }
        return "重度";
    }

    /**
     * Uses the same thresholds as aqiLevelName, so the badge colour always matches its label;
     * these are the first five band colours of AirQualityDashboardView.
     */
    private static int aqiColor(int aqi) {
        if (aqi <= 50) {
            return Color.parseColor("#FF4CC46B");
        } else if (aqi <= 100) {
            return Color.parseColor("#FFF4B400");
        } else if (aqi <= 150) {
            return Color.parseColor("#FFFF8A00");
        } else if (aqi <= 200) {
            return Color.parseColor("#FFF2493B");
        }
        return Color.parseColor("#FF9C2BD1");
    }
}
