/*
 * Binds one hiking suitability record to a summary card showing weather, score, a temperature
 * range with bold values, three percentage rates with progress bars, an alert row, and an
 * expandable description panel. `bind` is the entry point. It stores the record and the scenic
 * name that the click handlers read later, fills each section, then collapses the panel. The click
 * listeners are attached in `onInitializeCompleted`. `expandedType`, together with the visibility
 * of `llDesc`, decides whether tapping a rate opens its description, switches to another one, or
 * closes the one already open.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.databinding.ViewHikingDetailIndexSummaryBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAlert;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.utils.WeatherIconUtil;

public class HikingDetailIndexSummaryView extends BaseFrameLayout<ViewHikingDetailIndexSummaryBinding> {

    /**
     * Colour applied, together with bold, to the minimum and maximum temperature values inside the
     * range text.
     */
    private static final int highlightColor = 0xFF222222;

    /**
     * Last valid record passed to `bind`; it stays null until then, so the rate click handlers
     * pass null and the panel stays collapsed.
     */
    private DTOHikingSuitability suitability;
    /**
     * Assigned only on the today branch of `bindAlert`; `handleAlertClick` reads it when the
     * warning row is tapped.
     */
    private DTOHikingAlert alertInfo;
    private String scenicName;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_SUNRISE = 1;
    private static final int TYPE_SUNSET = 2;
    private static final int TYPE_STAR = 3;
    /**
     * Which description is open, or `TYPE_NONE` when the panel is collapsed; `showDescription`
     * compares it with the tapped type to toggle the panel.
     */
    private int expandedType = TYPE_NONE;

    public HikingDetailIndexSummaryView(Context context) {
        super(context);
    }

    public HikingDetailIndexSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only when a record is bound and the description for the given type is non-empty; any
     * other type value gives false. `updateArrows` uses this to decide whether each arrow is shown
     * at all.
     */
    private boolean hasDescription(int type) {
        if (suitability == null) {
            return false;
        }
        if (type == TYPE_SUNRISE) {
            return StringUtils.isNotEmpty(suitability.getSunriseDesc());
        }
        if (type == TYPE_SUNSET) {
            return StringUtils.isNotEmpty(suitability.getSunsetDesc());
        }
        if (type == TYPE_STAR) {
            return StringUtils.isNotEmpty(suitability.getStarDesc());
        }
        return false;
    }

    /**
     * Skips a negative start, which is what `indexOf` returns when the text is not found, and
     * skips a zero length. Exclusive span flags keep text inserted at either edge from taking the
     * style.
     */
    private void applySpanStyle(SpannableString spannableString, int start, int length) {
        if (start < 0 || length <= 0) {
            return;
        }
        int end = start + length;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Each rate is clamped to 0..100 before it reaches both the text and the progress bar, so the
     * two never disagree. The clamped value goes to the formatter with a minimum of 1 and "--" as
     * arguments.
     */
    private void bindRates(DTOHikingSuitability suitability) {
        int sunriseRate = clampRate(suitability.getSunriseRate());
        int sunsetRate = clampRate(suitability.getSunsetRate());
        int starRate = clampRate(suitability.getStarRate());
        binding.tvSunriseRate.setText(WeatherFormatter.formatPercentageIntWithMin(sunriseRate, 1, "--"));
        binding.tvSunsetRate.setText(WeatherFormatter.formatPercentageIntWithMin(sunsetRate, 1, "--"));
        binding.tvStarRate.setText(WeatherFormatter.formatPercentageIntWithMin(starRate, 1, "--"));
        binding.pbSunriseRate.setProgress(sunriseRate);
        binding.pbSunsetRate.setProgress(sunsetRate);
        binding.pbStarRate.setProgress(starRate);
    }

    /**
     * The warning row is shown only when the record's timestamp falls on today; otherwise it is
     * hidden and the stored alert is left unchanged. With an empty or missing title, the row shows
     * the fixed "no warning" text, the "none" background and icon, and no trailing arrow.
     */
    private void bindAlert(long time, DTOHikingAlert alertInfo) {
        if (!DateUtil.isToday(time)) {
            binding.llWarning.setVisibility(GONE);
            return;
        }
        binding.llWarning.setVisibility(VISIBLE);
        this.alertInfo = alertInfo;
        String title = alertInfo == null ? null : alertInfo.getTitle();
        boolean hasWarning = StringUtils.isNotEmpty(title);
        binding.tvWarning.setText(hasWarning ? title : "当前没有灾害气象预警");
        binding.llWarning.setBackgroundResource(hasWarning ? R.drawable.bg_hiking_detail_warning : R.drawable.bg_hiking_detail_warning_none);
        binding.ivWarning.setImageResource(hasWarning ? R.drawable.ic_hiking_detail_warning : R.drawable.ic_hiking_detail_warning_none);
        // The relative variant places the arrow at the end side, so it moves to the left in
        // right-to-left layouts.
        binding.tvWarning.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                hasWarning ? ContextCompat.getDrawable(getContext(), R.drawable.ic_home_right_arrow) : null, null);
        // Uses the same test as `handleAlertClick`, so the row only reacts to taps when a valid
        // click event exists.
        binding.llWarning.setClickable(isAlertClickable(alertInfo));
    }

    /**
     * The numeric weather code is turned into a string for the icon lookup. The sub-weather row is
     * hidden when its name is empty, and an empty description shows "--".
     */
    private void bindWeather(DTOHikingSuitability suitability) {
        binding.ivWeather.setImageResource(WeatherIconUtil.getWeatherIconResId(String.valueOf(suitability.getWeatherCode()), false, false));
        binding.tvWeather.setText(StringUtils.nullToEmpty(suitability.getWeatherName()));

        if (StringUtils.isNotEmpty(suitability.getSubWeatherName())) {
            binding.tvSubWeather.setText(suitability.getSubWeatherName());
            binding.llSubWeather.setVisibility(VISIBLE);
        } else {
            binding.llSubWeather.setVisibility(GONE);
        }
        binding.tvTempRange.setText(buildTemperatureText(suitability.getMinTemperature(), suitability.getMaxTemperature()));
        binding.tvScore.setText(String.valueOf(suitability.getScore()));
        binding.tvWeatherDesc.setText(StringUtils.defaultIfEmpty(suitability.getWeatherDesc(), "--"));
    }

    /**
     * Keeps rates in the progress bar range: -5 becomes 0, 130 becomes 100, and 42 stays 42.
     */
    private int clampRate(int rate) {
        if (rate < 0) {
            return 0;
        }
        return Math.min(rate, 100);
    }

    /**
     * Builds "最低 A 最高 B" from the two formatted values and styles each one. `lastIndexOf` is used
     * for the maximum so that equal values, for example both "5°", style the second occurrence
     * instead of the first one twice.
     */
    private SpannableString buildTemperatureText(int minTemp, int maxTemp) {
        String minTemperatureText = WeatherFormatter.formatTemperature(minTemp);
        String maxTemperatureText = WeatherFormatter.formatTemperature(maxTemp);
        String text = "最低 " + minTemperatureText + " 最高 " + maxTemperatureText;
        SpannableString result = new SpannableString(text);
        applySpanStyle(result, text.indexOf(minTemperatureText), minTemperatureText.length());
        applySpanStyle(result, text.lastIndexOf(maxTemperatureText), maxTemperatureText.length());
        return result;
    }

    /**
     * Matches the `View.OnClickListener` signature so it can be used as a method reference.
     */
    private void onAlertViewClick(View view) {
        handleAlertClick();
    }

    /**
     * The listener is attached unconditionally, so the stored alert is checked again here before
     * its click event runs.
     */
    private void handleAlertClick() {
        if (!isAlertClickable(alertInfo)) {
            return;
        }
        alertInfo.getClickEvent().handleClick();
    }

    private boolean isAlertClickable(DTOHikingAlert alertInfo) {
        return DTOBaseModel.isValidate(alertInfo)
                && DTOBaseModel.isValidate(alertInfo.getClickEvent());
    }

    /**
     * Inflates with attach-to-root true, so the layout becomes this frame's child.
     */
    @Override
    protected ViewHikingDetailIndexSummaryBinding inflateBinding() {
        return ViewHikingDetailIndexSummaryBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * An invalid record hides the whole card and returns before any field or child view changes.
     * `hideDetail` runs last, so the arrows are computed from the newly stored record.
     */
    public void bind(String scenicName, DTOHikingSuitability suitability) {
        if (!DTOBaseModel.isValidate(suitability)) {
            setVisibility(GONE);
            return;
        }
        this.scenicName = scenicName;
        setVisibility(VISIBLE);
        this.suitability = suitability;
        bindWeather(suitability);
        bindRates(suitability);
        bindAlert(suitability.getTimestamp(), suitability.getAlertInfo());
        hideDetail();
    }

    /**
     * Resets to the collapsed state; with `TYPE_NONE`, every arrow that is shown points down.
     */
    private void hideDetail() {
        expandedType = TYPE_NONE;
        binding.llDesc.setVisibility(GONE);
        updateArrows(TYPE_NONE);
    }

    /**
     * Passes null when nothing is bound; `showDescription` treats that as a request to collapse.
     */
    private void onSunriseClick(View view) {
        showDescription(suitability == null ? null : suitability.getSunriseDesc(), TYPE_SUNRISE);
    }

    private void onSunsetClick(View view) {
        showDescription(suitability == null ? null : suitability.getSunsetDesc(), TYPE_SUNSET);
    }

    private void onStarClick(View view) {
        showDescription(suitability == null ? null : suitability.getStarDesc(), TYPE_STAR);
    }

    /**
     * An empty description collapses the panel. Tapping the type that is already open also
     * collapses it. Otherwise the text is replaced, the pointer under the tapped item is shown,
     * the arrow icons are refreshed, and the click is reported to analytics.
     */
    private void showDescription(String desc, int type) {
        if (!StringUtils.isNotEmpty(desc)) {
            hideDetail();
            return;
        }
        if (binding.llDesc.getVisibility() == VISIBLE && expandedType == type) {
            hideDetail();
            return;
        }
        expandedType = type;
        binding.tvDesc.setText(StringUtils.nullToEmpty(desc));
        binding.llDesc.setVisibility(VISIBLE);
        // INVISIBLE instead of GONE keeps the space of the unused pointers, so the layout does not
        // shift when switching types.
        binding.vSunriseArrow.setVisibility(type == TYPE_SUNRISE ? VISIBLE : INVISIBLE);
        binding.vSunsetArrow.setVisibility(type == TYPE_SUNSET ? VISIBLE : INVISIBLE);
        binding.vStarArrow.setVisibility(type == TYPE_STAR ? VISIBLE : INVISIBLE);
        updateArrows(type);
        // Only reached when a description opens; collapsing is never reported. The scenic name
        // comes from the last valid `bind`.
        if (type == TYPE_SUNRISE) {
            MountainEventTracker.trackModuleClick(scenicName,"日出");
        }else if (type == TYPE_SUNSET) {
            MountainEventTracker.trackModuleClick(scenicName,"日落");
        }else if (type == TYPE_STAR) {
            MountainEventTracker.trackModuleClick(scenicName,"星空");
        }
    }

    /**
     * A null arrow is ignored. Without a description the arrow is removed from the layout;
     * otherwise it points up when expanded and down when collapsed.
     */
    private void updateArrow(ImageView arrow, boolean hasDescription, boolean expanded) {
        if (arrow == null) {
            return;
        }
        if (!hasDescription) {
            arrow.setVisibility(GONE);
            return;
        }
        arrow.setVisibility(VISIBLE);
        arrow.setImageResource(expanded ? R.drawable.ic_home_fifteen_arrow_icon_up : R.drawable.ic_home_fifteen_arrow_icon_down);
    }

    private void updateArrows(int type) {
        updateArrow(binding.ivSunriseArrow, hasDescription(TYPE_SUNRISE), type == TYPE_SUNRISE);
        updateArrow(binding.ivSunsetArrow, hasDescription(TYPE_SUNSET), type == TYPE_SUNSET);
        updateArrow(binding.ivStarArrow, hasDescription(TYPE_STAR), type == TYPE_STAR);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_index_summary;
    }

    /**
     * Runs once the binding exists; all four listeners route to handlers that check the bound
     * state themselves.
     */
    @Override
    protected void onInitializeCompleted(View view) {
        binding.llWarning.setOnClickListener(this::onAlertViewClick);
        binding.llSunrise.setOnClickListener(this::onSunriseClick);
        binding.llSunset.setOnClickListener(this::onSunsetClick);
        binding.llStar.setOnClickListener(this::onStarClick);
    }

}
