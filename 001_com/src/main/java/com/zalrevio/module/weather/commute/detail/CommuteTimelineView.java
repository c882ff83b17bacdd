/*
 * Rebuilds all rows from a list of timeline steps on each setSteps call. Steps that fail
 * DTOBaseModel.isValidate are dropped, and each remaining step is inflated into its own row. A
 * row's position picks a start, centre or end dot and decides whether its connecting line shows.
 * The optional info tag takes its background and text colour from CommuteModeStyle.
 */
package com.zalrevio.module.weather.commute.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ItemCommuteTimelineBinding;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.ArrayList;
import java.util.List;

/** Inflates one row for every valid timeline step. */
public final class CommuteTimelineView extends LinearLayout {

    public CommuteTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void setSteps(@Nullable List<DTOCommuteDetailResult.Detail.TimelineStep> steps) {
        // Clearing first means a null or empty list leaves no rows instead of the previous ones.
        removeAllViews();
        if (steps == null || steps.isEmpty()) {
            return;
        }
        List<DTOCommuteDetailResult.Detail.TimelineStep> validSteps = new ArrayList<>();
        for (DTOCommuteDetailResult.Detail.TimelineStep step : steps) {
            if (DTOBaseModel.isValidate(step)) {
                validSteps.add(step);
            }
        }
        // lastIndex comes from the filtered list, so the end dot and hidden line land on the last
        // valid step. If every step is invalid it is -1 and no row is built.
        int lastIndex = validSteps.size() - 1;
        for (int index = 0; index < validSteps.size(); index++) {
            DTOCommuteDetailResult.Detail.TimelineStep step = validSteps.get(index);
            // The row is inflated without attaching, then added once it is fully bound.
            ItemCommuteTimelineBinding binding = ItemCommuteTimelineBinding.inflate(
                LayoutInflater.from(getContext()), this, false);
            // With a single valid step, index 0 is also lastIndex, so the start check comes first
            // and that row gets the start dot with its line hidden.
            binding.ivStepDot.setImageResource(
                index == 0 ? R.drawable.ic_commute_timeline_start
                    : index == lastIndex ? R.drawable.ic_commute_timeline_end
                    : R.drawable.ic_commute_timeline_center
            );
            bindStepTime(binding, step.getTime());
            binding.tvStepTitle.setText(step.getPoiName());
            binding.tvStepDetail.setText(step.getDesc());
            // An empty description hides the detail text instead of leaving a blank gap.
            binding.tvStepDetail.setVisibility(step.getDesc().isEmpty() ? GONE : VISIBLE);
            bindTimelineInfo(binding, step.getInfo());
            binding.vStepLine.setVisibility(index == lastIndex ? INVISIBLE : VISIBLE);
            addView(binding.getRoot());
        }
    }

    private static void bindStepTime(ItemCommuteTimelineBinding binding, @Nullable String time) {
        if (StringUtils.hasText(time)) {
            binding.tvStepTime.setVisibility(VISIBLE);
            binding.tvStepTime.setText(time);
        } else {
            binding.tvStepTime.setVisibility(GONE);
        }
    }

    private static void bindTimelineInfo(ItemCommuteTimelineBinding binding,
                                         @Nullable DTOCommuteDetailResult.Detail.TimelineStep.Info info) {
        if (!DTOBaseModel.isValidate(info)) {
            binding.llStepInfo.setVisibility(GONE);
            return;
        }
        // A colour type of 0 gives the regular weight and any other value gives bold, including
        // values that getTagTextColor still maps to gray.
        int colorType = info.getColorType();
        binding.llStepInfo.setVisibility(VISIBLE);
        binding.llStepInfo.setBackgroundResource(CommuteModeStyle.getTagBackground(colorType));
        binding.tvStepWeather.setText(info.getText());
        binding.tvStepWeather.setTextColor(CommuteModeStyle.getTagTextColor(colorType));
        binding.tvStepWeather.setTypeface(colorType == 0 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

        Integer weatherCode = info.getWeatherCode();
        // The icon is hidden when there is no weather code. Otherwise the code is passed as a
        // string, with the night flag, to pick the icon.
        if (weatherCode == null) {
            binding.ivStepWeather.setVisibility(GONE);
        } else {
            binding.ivStepWeather.setVisibility(VISIBLE);
            binding.ivStepWeather.setImageResource(
                WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), info.isNight()));
        }
    }
}
