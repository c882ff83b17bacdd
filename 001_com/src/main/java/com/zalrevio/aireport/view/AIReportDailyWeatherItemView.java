/*
 * Shows one forecast day's time, date, icons and temperatures inside a column sized to the curve
 * view's column width. The constructor inflates the binding into this layout, keeps the view
 * references and fixes the width. setData then fills the views and leaves them at alpha 0, so a
 * caller must later call setViewAlpha to make them visible.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aireport.bean.DTOAIReportFutureDailyInfo;
import com.zalrevio.databinding.ViewSmartVoiceDailyWeatherItemBinding;
import com.zalrevio.utils.WeatherIconUtil;

public class AIReportDailyWeatherItemView extends FrameLayout {
    private TextView timeText, dateText;
    private ImageView dayWeatherIcon, nightWeatherIcon;
    private TextView dayTempText, nightTempText;
    private LinearLayout contentLayout;

    public AIReportDailyWeatherItemView(@NonNull Context context) {
        this(context, null);
    }

    public AIReportDailyWeatherItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportDailyWeatherItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        ViewSmartVoiceDailyWeatherItemBinding binding = ViewSmartVoiceDailyWeatherItemBinding
                .inflate(LayoutInflater.from(getContext()), this, true);
        // 绑定视图
        contentLayout = binding.contentLayout;
        timeText = binding.timeText;
        dateText = binding.dateText;
        dayWeatherIcon = binding.dayWeatherIcon;
        dayTempText = binding.dayTempText;
        nightTempText = binding.nightTempText;
        nightWeatherIcon = binding.nightWeatherIcon;
        applyContentWidth();
    }

    /**
     * The cast requires contentLayout's parent in the inflated layout to be a LinearLayout.
     */
    private void applyContentWidth() {
        if (contentLayout != null) {
            int itemSpacing = DensityUtil.dp2px(267) / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    contentLayout.getLayoutParams();
            layoutParams.width = itemSpacing;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The four text views get the same blur, offset and colour; the icons get no shadow.
     */
    private void applyTextShadows() {
        int shadowColor = Color.parseColor("#38000000");
        timeText.setShadowLayer(4f, 0f, 4f, shadowColor);
        dateText.setShadowLayer(4f, 0f, 4f, shadowColor);
        dayTempText.setShadowLayer(4f, 0f, 4f, shadowColor);
        nightTempText.setShadowLayer(4f, 0f, 4f, shadowColor);
    }

    public void setData(DTOAIReportFutureDailyInfo dayWeather) {
        // A day that is not available leaves the views showing whatever they showed before, with
        // their alpha unchanged.
        if (!dayWeather.isAvailable()) return;

        timeText.setText(dayWeather.getTime());
        dateText.setText(dayWeather.getDate());
        // The icon lookup gets the flags false/false for the day icon and true/true for the night
        // icon.
        dayWeatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(
                dayWeather.getDayWeather(), false, false));
        nightWeatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(
                dayWeather.getNightWeather(), true, true));

        dayTempText.setText(dayWeather.getDayTemp() + "°");
        nightTempText.setText(dayWeather.getNightTemp() + "°");
        applyTextShadows();
        setViewAlpha(0);
    }

    /**
     * Changes only the six content views, not contentLayout or this view, so the column keeps its
     * space while the content fades.
     */
    public void setViewAlpha(float alpha) {
        timeText.setAlpha(alpha);
        dateText.setAlpha(alpha);
        dayWeatherIcon.setAlpha(alpha);
        nightWeatherIcon.setAlpha(alpha);
        dayTempText.setAlpha(alpha);
        nightTempText.setAlpha(alpha);
    }
}
