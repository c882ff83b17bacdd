/*
 * Builds a horizontally scrolling 15-day hiking trend from a scenic model. setData shows an
 * optional summary row, then rebuilds the column container with one inflated column per valid
 * daily suitability record, separated by thin dividers. createTrendColumn fills each column with
 * the day label, date, hiking level, weather, temperature range, wind, sunrise, sunset and star
 * values, using "--" where a value is missing. scrollToStart and measureContentWidth act on the
 * columns built by the last setData, so they are meant to be called after it.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.databinding.ViewHikingDetailFifteenTrendBinding;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingFormatter;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * 15天徒步趋势列表视图
 */
public class HikingDetailFifteenTrendView extends BaseFrameLayout<ViewHikingDetailFifteenTrendBinding> {

    /**
     * Shared fallback text for missing values in the summary and in each column.
     */
    private final String placeholderText = "--";

    public HikingDetailFifteenTrendView(Context context) {
        super(context);
    }

    public HikingDetailFifteenTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_fifteen_trend;
    }

    @Override
    protected void onInitializeCompleted(View root) {
    }

    @Override
    protected ViewHikingDetailFifteenTrendBinding inflateBinding() {
        return ViewHikingDetailFifteenTrendBinding.inflate(
                LayoutInflater.from(getContext()), this, true);
    }

    public void setData(@NonNull DTOHikingScenicModel model) {
        // An empty or null list hides the whole view and leaves the old columns in place, because
        // they are only removed further down.
        if (!CollectionUtil.isNotEmpty(model.getSuitabilityList())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The summary row depends on the model's own availability flag, not on the list content.
        if (model.isSummaryAvailable()) {
            binding.llSummary.setVisibility(VISIBLE);
            binding.ivWeatherSummary.setImageResource(model.getSummaryWeatherIconResId());
            binding.tvTrendSummary.setText(StringUtils.defaultIfEmpty(model.getSuitabilityDesc(), placeholderText));
        } else {
            binding.llSummary.setVisibility(GONE);
        }

        // Columns are rebuilt from scratch on each call, so repeated setData calls do not stack
        // old columns.
        binding.llScrollColumns.removeAllViews();
        for (int i = 0; i < model.getSuitabilityList().size(); i++) {
            DTOHikingSuitability suitability = model.getSuitabilityList().get(i);
            // Invalid records get no column, but the loop index keeps counting, so later columns
            // are labelled by their position in the full list.
            if (!DTOBaseModel.isValidate(suitability)) {
                continue;
            }
            // A divider goes only before a column that already has one ahead of it, so three valid
            // records give column, divider, column, divider, column.
            if (binding.llScrollColumns.getChildCount() > 0) {
                binding.llScrollColumns.addView(createDivider());
            }
            View column = createTrendColumn(suitability, i, model.getServerTime());
            binding.llScrollColumns.addView(column);
        }
    }

    /**
     * 滚动到开头
     */
    public void scrollToStart() {
        // The parent is treated as scrollable only when it is a HorizontalScrollView; any other
        // parent makes this call do nothing.
        View parent = binding.llScrollColumns.getParent() instanceof HorizontalScrollView
                ? (View) binding.llScrollColumns.getParent()
                : null;
        if (parent instanceof HorizontalScrollView) {
            ((HorizontalScrollView) parent).scrollTo(0, 0);
        }
    }

    public int measureContentWidth(int minWidth) {
        // With no columns, the minimum width is returned without measuring.
        if (binding.llScrollColumns.getChildCount() <= 0) {
            return minWidth;
        }
        // Measuring with UNSPECIFIED specs in both directions gives the row's full natural width,
        // not clipped by the scroll viewport.
        binding.llScrollColumns.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int contentWidth = binding.llScrollColumns.getMeasuredWidth();
        // A measured width of zero or less also falls back to the minimum.
        if (contentWidth <= 0) {
            return minWidth;
        }
        // Adds 73 dp to the measured width and never returns less than minWidth; for example, at
        // density 2, minWidth 600 and content 500 px give max(600, 500 + 146) = 646.
        return Math.max(minWidth, contentWidth + DensityUtil.dp2px(73f));
    }

    private View createTrendColumn(DTOHikingSuitability suitability, int index, long serverTimeMs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The column is inflated with the container as parent for its layout params but is not
        // attached, since setData adds it after an optional divider.
        View column = inflater.inflate(R.layout.item_hiking_detail_trend_column, binding.llScrollColumns, false);

        TextView dayText = column.findViewById(R.id.tv_day);
        TextView dateText = column.findViewById(R.id.tv_date);
        ImageView levelIcon = column.findViewById(R.id.iv_hiking_level);
        TextView levelText = column.findViewById(R.id.tv_hiking_level);
        ImageView weatherIcon = column.findViewById(R.id.iv_weather);
        TextView weatherText = column.findViewById(R.id.tv_weather);
        TextView weatherSubText = column.findViewById(R.id.tv_weather_sub);
        TextView tempText = column.findViewById(R.id.tv_temp);
        TextView windLevelText = column.findViewById(R.id.tv_wind_level);
        TextView windDirectionText = column.findViewById(R.id.tv_wind_direction);
        TextView sunriseTimeText = column.findViewById(R.id.tv_sunrise_time);
        TextView sunriseRateText = column.findViewById(R.id.tv_sunrise_rate);
        TextView sunsetTimeText = column.findViewById(R.id.tv_sunset_time);
        TextView sunsetRateText = column.findViewById(R.id.tv_sunset_rate);
        TextView starRateText = column.findViewById(R.id.tv_star_rate);

        // index and serverTimeMs are passed in for the day label, the same inputs the date
        // fallback below uses.
        dayText.setText(HikingFormatter.getWeekdayLabel(suitability, index, serverTimeMs));
        long time = suitability.getTimestamp();
        // A positive timestamp is formatted as month/day; zero or negative falls back to
        // HikingFormatter's short date from the record, index and server time.
        dateText.setText(time > 0 ? HikingFormatter.formatTime(time, "MM/dd") : HikingFormatter.getDateShort(suitability, index, serverTimeMs));

        String levelDesc = HikingFormatter.getLevelText(suitability.getLevel());
        // The level icon is chosen from the same level value as the text, with the flag set to
        // false.
        levelIcon.setImageResource(HikingIconHelper.getLevelIcon(suitability.getLevel(), false));
        levelText.setText(levelDesc);

        // The weather code is turned into a string for the icon lookup, with both flags false.
        weatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(String.valueOf(suitability.getWeatherCode()), false, false));
        weatherText.setText(StringUtils.isNotEmpty(suitability.getWeatherName()) ? suitability.getWeatherName() : placeholderText);
        // The sub-weather line is left empty rather than "--" when missing.
        weatherSubText.setText(StringUtils.nullToEmpty(suitability.getSubWeatherName()));

        // Built by plain concatenation, so min 3 and max 12 show as "3~12°", with no placeholder
        // for missing values.
        tempText.setText(suitability.getMinTemperature() + "~" + suitability.getMaxTemperature() + "°");

        windLevelText.setText(WeatherFormatter.formatWindLevelWithDefault(suitability.getWindLevel(), placeholderText));
        windDirectionText.setText(StringUtils.defaultIfEmpty(suitability.getWindDirection(), placeholderText));
        sunriseTimeText.setText(StringUtils.defaultIfEmpty(suitability.getSunriseTime(), placeholderText));
        // Sunrise, sunset and star rates all go through the same formatter, with 1 and the
        // placeholder as its extra arguments.
        sunriseRateText.setText(WeatherFormatter.formatPercentageIntWithMin(suitability.getSunriseRate(), 1, placeholderText));
        sunsetTimeText.setText(StringUtils.defaultIfEmpty(suitability.getSunsetTime(), placeholderText));
        sunsetRateText.setText(WeatherFormatter.formatPercentageIntWithMin(suitability.getSunsetRate(), 1, placeholderText));
        starRateText.setText(WeatherFormatter.formatPercentageIntWithMin(suitability.getStarRate(), 1, placeholderText));
        return column;
    }

    private View createDivider() {
        View divider = new View(getContext());
        // The divider is 0.5 dp wide and as tall as the row, less 8 dp margins at top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(0.5F), ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtil.dp2px(8f);
        params.bottomMargin = DensityUtil.dp2px(8f);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#E8EAEF"));
        return divider;
    }
}
