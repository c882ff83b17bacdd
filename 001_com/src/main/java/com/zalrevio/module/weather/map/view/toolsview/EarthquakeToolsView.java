/*
 * Shows the two tool buttons of earthquake mode. Each click first reports its statistic and then
 * opens a web link from AppConfig through WeatherRouter. In font-size group A, the buttons and
 * labels are restyled once when the view initialises.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.databinding.ViewWeatherMapEarthquakeToolsBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.statistics.EarthquakeStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons;
import com.zalrevio.utils.WeatherRouter;

/**
 * 地震模式的两个工具按钮，点击后上报统计并打开对应链接。
 */
public class EarthquakeToolsView extends BaseFrameLayout<ViewWeatherMapEarthquakeToolsBinding> {

    public EarthquakeToolsView(Context context) {
        super(context);
    }

    public EarthquakeToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EarthquakeToolsView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_earthquake_tools;
    }

    /**
     * Runs only once, from onInitializeCompleted, so a font-size group that changes later is not
     * reflected until the view is rebuilt.
     */
    private void applyToolStyles() {
        if (AbTestManager.isQxbFontSizeGroupA()) {
            MapModeIcons.MapTextStyles.padVertical(binding.firstButton);
            MapModeIcons.MapTextStyles.padVertical(binding.secondButton);
            MapModeIcons.MapTextStyles.styleLabel13BoldTop2(binding.firstLabel);
            MapModeIcons.MapTextStyles.styleLabel13BoldTop2(binding.secondLabel);
        }
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        applyToolStyles();
        binding.firstButton.setOnClickListener(this::onFirstToolClick);
        binding.secondButton.setOnClickListener(this::onSecondToolClick);
    }

    /**
     * First button: it reports the disaster-prevention click, then opens the earthquake help URL.
     */
    private void onFirstToolClick(View view) {
        EarthquakeStatistics.onDisasterPreventionClick();
        WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.earthquakeHelpUrl);
    }

    /**
     * Second button: it reports the history-bubble click, then opens the earthquake news URL.
     */
    private void onSecondToolClick(View view) {
        EarthquakeStatistics.onHistoryBubbleClick();
        WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.earthquakeNewsUrl);
    }

    @Override
    protected ViewWeatherMapEarthquakeToolsBinding inflateBinding() {
        return ViewWeatherMapEarthquakeToolsBinding.inflate(getLayoutInflater(), this, true);
    }
}
