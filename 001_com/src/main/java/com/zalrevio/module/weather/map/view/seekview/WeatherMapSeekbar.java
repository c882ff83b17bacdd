/*
 * Shows a seek bar for stepping through weather map frames, with evenly spread time-scale labels
 * above it and, for some frames, a date badge and a tick mark placed over the matching point on
 * the track. refreshData() pulls the maximum, the current offset and the scale labels from
 * WeatherMapManager. It then sets needsDataRefresh and requests a layout. The date badges are
 * built later in onLayout, because their positions need the seek bar's measured track width. They
 * are rebuilt again whenever that width changes. The style values and drawables switch between two
 * sets, depending on the large-style platform flag and the A/B group.
 */
package com.zalrevio.module.weather.map.view.seekview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutWeatherMapSeekbarBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.WeatherMapManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WeatherMapSeekbar extends BaseFrameLayout<LayoutWeatherMapSeekbarBinding> {
    /**
     * Sizes are in dp and colours are ARGB ints; each is chosen once, when the view is
     * constructed.
     */
    private final int tabTextSize = (TQPlatform.useLargeStyle() || AbTestManager.isAnyAitqGroupA()) ? 15 : 13;
    private final TextPaint datePaint = new TextPaint();
    private final int dateTextSize = (TQPlatform.useLargeStyle() || AbTestManager.isAnyAitqGroupA()) ? 13 : 12;
    private final int dateTextColor = (TQPlatform.useLargeStyle() || AbTestManager.isAnyAitqGroupA()) ? -15634437 : -13592579;
    private final int datePaddingPx = DensityUtil.dp2px((TQPlatform.useLargeStyle() || AbTestManager.isAnyAitqGroupA()) ? 7f : 6f);
    private final int dateHeightPx = DensityUtil.dp2px(20f);
    private final int indicatorWidthPx = DensityUtil.dp2px(3f);
    /**
     * Negative, so the seek bar is pulled up under the label row by 9dp.
     */
    private final int seekbarTopMargin = -DensityUtil.dp2px(9f);
    /**
     * Track width (seek bar width minus its horizontal padding) at the last date-label rebuild;
     * onLayout compares against it to detect resizes.
     */
    private int lastLayoutWidth;
    /**
     * Set by refreshData so the next onLayout with a positive track width rebuilds the date labels
     * even if the width is unchanged.
     */
    private boolean needsDataRefresh;

    public WeatherMapSeekbar(Context context) {
        super(context);
    }

    public WeatherMapSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_seekbar;
    }

    @Override
    protected LayoutWeatherMapSeekbarBinding inflateBinding() {
        return LayoutWeatherMapSeekbarBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // The thumb and badges may draw past this view's bounds; clipping is turned off so they
        // are not cut off.
        setClipChildren(false);
        binding.seekBar.setProgressDrawable(ResourceHelper.getDrawable(AbTestManager.isAnyAitqGroupA() ? R.drawable.weather_map_seekbar_style_aitqyb_aitq_a : R.drawable.weather_map_seekbar_style));
        binding.seekBar.setThumb(ResourceHelper.getDrawable(AbTestManager.isAnyAitqGroupA() ? R.drawable.weather_map_thumb_drawable_aitqyb_aitq_a : R.drawable.weather_map_thumb_drawable));
    }

    public void refreshData() {
        this.binding.seekBar.setMax(WeatherMapManager.getInstance().getMaxProgress());
        // The current offset is read after setMax; it is set against the new maximum.
        this.binding.seekBar.setProgress(WeatherMapManager.getInstance().getCurrentFrameOffset());
        refreshTabLabels();
        // Date rows stay hidden until onLayout rebuilds them, so badges placed for the old frame
        // set are not shown in the meantime.
        this.binding.dateTextContainer.setVisibility(View.INVISIBLE);
        this.binding.dateIndicatorContainer.setVisibility(View.INVISIBLE);
        setTopMargin(seekbarTopMargin);
        needsDataRefresh = true;
        requestLayout();
    }

    private void refreshDateLabels() {
        binding.dateTextContainer.removeAllViews();
        binding.dateIndicatorContainer.removeAllViews();
        // Keys are frame indexes and values are timestamps; only frames present in the map get a
        // badge.
        Map<Integer, Long> dateMap = WeatherMapManager.getInstance().getFrameTimestamps();
        if (dateMap == null || dateMap.isEmpty()) {
            return;
        }
        binding.dateTextContainer.setVisibility(View.VISIBLE);
        binding.dateIndicatorContainer.setVisibility(View.VISIBLE);
        int start = binding.seekBar.getPaddingStart();
        // Usable track width excludes the seek bar's padding, so positions line up with the
        // thumb's travel range; start is added back as an offset.
        int width = binding.seekBar.getWidth() - start - binding.seekBar.getPaddingEnd();
        // The paint uses the same dp size as the TextViews, so measureText predicts each badge's
        // text width.
        this.datePaint.setTextSize(DensityUtil.dp2px(this.dateTextSize));
        ArrayList<Integer> frameIndexes = new ArrayList<>(dateMap.keySet());
        // The keys are sorted so badges are added left to right; later badges draw on top of
        // earlier ones where they overlap.
        Collections.sort(frameIndexes);
        final int size = frameIndexes.size();
        for (int i = 0; i < size; i++) {
            int frameIndex = frameIndexes.get(i);
            Long timeStamp = dateMap.get(frameIndex);
            if (timeStamp != null) {
                addDateLabel(width, start, frameIndex, timeStamp);
            }
        }
    }

    /**
     * Positions a badge at index's fraction of the track, centred and then clamped inside the
     * track. Example: width 300, marginStart 20, fraction 0.5, badge 60px gives 150 - 30 + 20 =
     * 140. At fraction 0.95 it gives 275, and 275 + 60 > 320, so it is pulled back to 320 - 60 =
     * 260.
     */
    private void addDateLabel(int width, int marginStart, int index, @NonNull Long timeStamp) {
        String dateTimeString = DateUtil.format(timeStamp, "M月d日");
        int max = this.binding.seekBar.getMax();
        // A zero maximum would divide by zero below, so no badge is added until a positive maximum
        // is set.
        if (max <= 0) {
            return;
        }
        float progressPercent = (WeatherMapManager.getInstance().calcFrameOffset(index)) / (float) max;
        TextView textView = new TextView(AppContextProvider.getContext());
        textView.setText(dateTimeString);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.dateTextSize);
        textView.setTextColor(this.dateTextColor);
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(AbTestManager.isAnyAitqGroupA() ? R.drawable.shape_weather_map_seekbar_date_text_bg_aitqyb_aitq_a : R.drawable.shape_weather_map_seekbar_date_text_bg);
        textView.setPadding(datePaddingPx, 0, datePaddingPx, 0);
        float textWidth = this.datePaint.measureText(dateTimeString);
        // The badge width is set explicitly as text width plus both paddings, rather than left to
        // WRAP_CONTENT, so that the centring maths knows it in advance.
        float widthPx = textWidth + (datePaddingPx + datePaddingPx);
        FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.width = (int) widthPx;
        textParam.height = this.dateHeightPx;
        textParam.leftMargin = (int) ((width * progressPercent) - (widthPx * 0.5f)) + marginStart;
        if (textParam.leftMargin < 0) {
            textParam.leftMargin = 0;
        } else if (textParam.leftMargin + widthPx > width + marginStart) {
            textParam.leftMargin = (int) (width + marginStart - widthPx);
        }
        this.binding.dateTextContainer.addView(textView, textParam);

        // The tick mark uses the same centre-and-clamp rule as the badge, with its fixed 3dp
        // width.
        ImageView indicatorImage = new ImageView(AppContextProvider.getContext());
        indicatorImage.setImageResource(R.drawable.ic_weather_map_seekbar_date_indicator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = indicatorWidthPx;
        params.leftMargin = (int) ((width * progressPercent) - (indicatorWidthPx * 0.5f)) + marginStart;
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        } else if (params.leftMargin + indicatorWidthPx > width + marginStart) {
            params.leftMargin = width + marginStart - indicatorWidthPx;
        }
        this.binding.dateIndicatorContainer.addView(indicatorImage, params);
    }

    /**
     * Rebuilds the scale row from getScaleList() with a weight-1 spacer between neighbouring
     * labels. With n labels there are n - 1 spacers, so the first label sits at the start, the
     * last at the end, and the spare width is shared equally between them.
     */
    private void refreshTabLabels() {
        this.binding.timeLabelContainer.removeAllViews();
        List<String> labels = WeatherMapManager.getInstance().getScaleList();
        // A null or empty list leaves the row empty after the removeAllViews above.
        if (!CollectionUtil.isNotEmpty(labels)) {
            return;
        }
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(AppContextProvider.getContext());
            textView.setText(labels.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
            textView.setTextColor(ColorHelper.parseColor("#222222"));
            binding.timeLabelContainer.addView(textView);
            if (i < size - 1) {
                View space = new View(AppContextProvider.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                params.weight = 1;
                space.setLayoutParams(params);
                binding.timeLabelContainer.addView(space);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = this.binding.seekBar.getWidth() - this.binding.seekBar.getPaddingStart() - this.binding.seekBar.getPaddingEnd();
        if (width <= 0) {
            return;
        }
        // Labels are rebuilt only after refreshData or when the track width changes. Otherwise
        // every layout pass would recreate the views.
        if (needsDataRefresh || lastLayoutWidth != width) {
            needsDataRefresh = false;
            lastLayoutWidth = width;
            refreshDateLabels();
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.binding.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public void setProgress(int index) {
        this.binding.seekBar.setProgress(index);
    }

    /**
     * Only MarginLayoutParams carry a top margin; setLayoutParams is still called so the seek bar
     * is laid out again.
     */
    private void setTopMargin(@Px int topMargin) {
        ViewGroup.LayoutParams layoutParams = this.binding.seekBar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
        }
        this.binding.seekBar.setLayoutParams(layoutParams);
    }
}
