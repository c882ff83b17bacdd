/*
 * Shows a home-header card for minute-level precipitation: a title bar with a weather-map
 * description and icon, and a trend chart below it. setWeatherInfo keeps the last map and
 * precipitation objects, and it redraws and reports a "show" event only when one of them differs
 * by equals. Tapping the title bar or the chart opens the link carried by the kept object and
 * reports a click. View references are filled in onInitializeCompleted, and the null checks in the
 * animation methods cover calls made while trendView is still unset.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeatherMapNew;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.MinuteRainEntranceLayoutBinding;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.EllipsizeTextView;

import java.util.Objects;

public class MinuteRainEntranceView extends BaseFrameLayout<MinuteRainEntranceLayoutBinding> {

    /**
     * Views bound in onInitializeCompleted; setWeatherInfo uses descView, iconView and trendView
     * without checks, so it needs initialization to have run first.
     */
    private View container;
    private ImageView iconView;
    private TextView descView;
    private TrendView trendView;
    private LinearLayout titleBar;

    /**
     * Last data passed in, compared by equals on each update and read by the click listeners.
     */
    private DTOPrecipitation precipitation;
    private DTOWeatherMapNew weatherMap;

    public MinuteRainEntranceView(Context context) {
        super(context);
    }

    public MinuteRainEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteRainEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Map analytics event; arg0 and arg1 go to columns 1 and 2, which callers fill with the effect
     * type description and the effect description.
     */
    private static void reportMapEvent(String event, String arg0, String arg1) {
        Analytics.report(new AnalyticsEvent().setAction(event).setModule("gg").setProduct("tq").setPage("homePage").setColumn1(arg0).setColumn2(arg1));
    }

    private static void reportTrendEvent(String event) {
        Analytics.report(new AnalyticsEvent().setAction(event)
                .setModule("minuteRainTrend")
                .setPage("homePage"));
    }

    private float getTitleTextSize() {
        // Title size in dip, larger when the big font setting is on.
        return FontSizeManager.isBigFontSize() ? 18 : 16;
    }

    public void pauseAnimation() {
        if (trendView != null) {
            trendView.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (trendView != null) {
            trendView.resumeAnimation();
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.minute_rain_entrance_layout;
    }

    @Override
    protected MinuteRainEntranceLayoutBinding inflateBinding() {
        // Inflates with attachToParent set to true, so the layout root is added directly to this
        // view.
        return MinuteRainEntranceLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View root) {
        container = binding.minuteRainContainer;
        iconView = binding.ivMinuteRainIcon;
        descView = binding.tvTitle;
        // Set in dip rather than sp, so the system font scale does not change it; only the app's
        // setting chooses 16 or 18.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
        trendView = binding.trendView;
        titleBar = binding.llTitleBar;
        if (TQPlatform.isYbx()) {
            container.setBackgroundResource(R.drawable.shape_bg_minute_rain_view_for_ybx);
        }
        titleBar.setOnClickListener(new PrivacyClickListener(getContext(), "分钟级降水趋势图-标题栏") {
            @Override
            protected void doClick(View v) {
                // Both checks must pass before the map link opens; with invalid or undescribed map
                // data the tap does nothing.
                if (DTOBaseModel.isValidate(weatherMap)
                        && StringUtils.isNotEmpty(weatherMap.getEffectDesc())) {
                    WeatherRouter.openLinkWithCityId(MinuteRainEntranceView.this.getContext(), weatherMap.getUrl());
                    reportMapEvent("click", weatherMap.getEffectTypeDesc(), weatherMap.getEffectDesc());
                }
            }
        });
        trendView.setOnClickListener(new PrivacyClickListener(getContext(), "分钟级降水趋势图-趋势图") {
            @Override
            protected void doClick(View v) {
                // The tap opens the trend page only when the precipitation data is valid and
                // carries an H5 URL.
                if (DTOBaseModel.isValidate(precipitation)
                        && StringUtils.isNotEmpty(precipitation.getH5Url())) {
                    WeatherRouter.openLinkWithCityId(MinuteRainEntranceView.this.getContext(), precipitation.getH5Url());
                    reportTrendAction("click");
                }
            }
        });
    }

    /**
     * Package-visible entry to the trend event report, usable by other classes in this package.
     */
    static void reportTrendAction(String event) {
        reportTrendEvent(event);
    }

    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        // The equality check skips rebinding, and a repeat "show" report, when the same map data
        // arrives again. If the new map is invalid, the old text and icon stay on screen.
        if (!Objects.equals(weatherMap, weatherInfo.getWeatherMapNew())) {
            weatherMap = weatherInfo.getWeatherMapNew();
            if (DTOBaseModel.isValidate(weatherMap)) {
                // Routes through EllipsizeTextView's own setText when the title view is one.
                if (descView instanceof EllipsizeTextView) {
                    ((EllipsizeTextView) descView).setText(weatherMap.getDesc());
                } else {
                    descView.setText(weatherMap.getDesc());
                }
                iconView.setImageResource(weatherMap.getMinuteRainResId());
                reportMapEvent("show", weatherMap.getEffectTypeDesc(), weatherMap.getEffectDesc());
            }
        }
        if (!Objects.equals(precipitation, weatherInfo.getPrecipitation())) {
            precipitation = weatherInfo.getPrecipitation();
            // The chart shows only for valid data that reports rain; otherwise it is hidden at
            // once and nothing is posted.
            if (DTOBaseModel.isValidate(precipitation) && precipitation.isRain()) {
                // Drawing is posted to the view's queue, so it runs after this call returns and
                // reads whatever precipitation holds at that time.
                this.post(() -> showTrend());
                reportTrendEvent("show");
            } else {
                trendView.setVisibility(View.GONE);
            }
        }
    }

    private void showTrend() {
        // Data is handed over before the view becomes visible.
        trendView.setMinuteRainData(precipitation);
        trendView.setVisibility(View.VISIBLE);
    }

}
