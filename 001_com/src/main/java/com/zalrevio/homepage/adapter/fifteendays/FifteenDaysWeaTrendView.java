/*
 * Lays out the trend form of the 15-day card as a horizontal row of day columns built by
 * FifteenDaysWeatherTrendBaseAdapter, with a FifteenDaysCurveView added after it in the same
 * RelativeLayout so it is drawn over the columns. updateData rebuilds the columns and hands the
 * curve the same list of days, so column i and curve point i belong to one day. Scroll state from
 * onScroll gates the taps, and an accepted tap notifies the listener before opening the day's
 * page.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvinex.core.utils.DateUtil;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The trend form of the 15-day card: one column per day (see
 * {@link FifteenDaysWeatherTrendBaseAdapter}) with the day and night temperature curves drawn over
 * them. Yesterday, when present, comes first and faded. Tapping a day opens its forecast page.
 */
public class FifteenDaysWeaTrendView extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick();
    }

    private final LinearLayout columns;
    private final FifteenDaysCurveView curveView;
    private final FifteenDaysWeatherTrendBaseAdapter adapter = new FifteenDaysWeatherTrendBaseAdapter();
    private OnItemClickListener onItemClickListener;
    private boolean scrolling;

    public FifteenDaysWeaTrendView(Context context) {
        this(context, null);
    }

    public FifteenDaysWeaTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        addView(columns, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        curveView = new FifteenDaysCurveView(context);
        addView(curveView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Taps are ignored while the chart scrolls.
     */
    public void onScroll(ObservableScrollView.ScrollType scrollType) {
        scrolling = scrollType != ObservableScrollView.ScrollType.IDLE;
    }

    /**
     * Shows the days (yesterday first when hasYesterday). aqiMap gives each day's AQI by its time.
     */
    public void updateData(boolean hasYesterday, List<OneDayWeather> days, Map<String, Integer> aqiMap,
            DTOFortyTrend fortyTrend) {
        columns.removeAllViews();
        if (days == null || days.isEmpty()) {
            return;
        }
        AreaWeatherInfo weatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo();
        // Without weather info the server time is 0, and that 0 is what each column gets for
        // naming today and tomorrow.
        long serverTime = weatherInfo == null ? 0 : weatherInfo.getServerTimeMill();
        List<OneDayWeather> shown = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            OneDayWeather day = days.get(i);
            if (day == null) {
                continue;
            }
            // A day missing from aqiMap, or a null map, passes 0, which makes the adapter leave
            // out the AQI badge.
            Integer aqi = aqiMap == null ? null : aqiMap.get(day.getTime());
            // Only the entry at index 0 is faded, and only when hasYesterday; if that entry is
            // null it is skipped and no column is faded.
            View column = adapter.createColumn(getContext(), day, serverTime, aqi == null ? 0 : aqi,
                    hasYesterday && i == 0);
            column.setOnClickListener(v -> onDayClick(day));
            columns.addView(column);
            // shown collects only the non-null days, keeping the curve's points in step with the
            // columns even when some days are skipped.
            shown.add(day);
        }
        curveView.setWeatherData(hasYesterday, shown);
    }

    private void onDayClick(OneDayWeather day) {
        if (scrolling) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick();
        }
        // The page is opened with the day's date as formatted by DateUtil.formatDate, after the
        // listener has been told of the click.
        WeatherRouter.openFifteenDaysPage(DateUtil.formatDate(day.getTimeMill()));
    }
}
