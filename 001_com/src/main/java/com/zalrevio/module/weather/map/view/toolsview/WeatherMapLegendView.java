package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewWeatherMapLegendBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * Map legend / bottom guide card, inflated from view_weather_map_legend.xml.
 *
 * <p>Behavior: show the bottom legend or guide card based on
 * {@link WeatherMapTypeEnum} / manager state; hide the view when neither is available.
 * Tapping the guide card forwards to an externally-injected click listener —
 * the view itself does not navigate.
 */
public class WeatherMapLegendView extends BaseFrameLayout<ViewWeatherMapLegendBinding> {

    private WeatherMapManager weatherMapManager;
    private View.OnClickListener guideClickListener;

    public WeatherMapLegendView(Context context) {
        super(context);
    }

    public WeatherMapLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_legend;
    }

    @Override
    protected ViewWeatherMapLegendBinding inflateBinding() {
        return ViewWeatherMapLegendBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        binding.cvGuide.setOnClickListener(v -> onGuideClick(v));
        // updateLegend reads this field, so it must only be called after initialization completes.
        weatherMapManager = WeatherMapManager.getInstance();
    }

    /**
     * Set the click listener for the guide card; events are not forwarded until this
     * is set.
     */
    public void setOnGuideClickListener(View.OnClickListener listener) {
        this.guideClickListener = listener;
    }

    /**
     * Update the legend / guide card display based on the current map type / manager state.
     * State priority: sakura > oilseed > normal legend; if neither condition is met and the
     * current map type has no legend, this view is hidden.
     *
     * @param mapType Currently selected map type; used to look up
     *                {@link WeatherMapTypeEnum#getLegend()}.
     */
    public void updateLegend(WeatherMapTypeEnum mapType) {
        // The sakura and oilseed checks come first and ignore mapType, so they win over any map
        // type's legend.
        if (weatherMapManager.isSakuraType()) {
            binding.ivGuide.setImageResource(R.drawable.ic_weather_map_sakura_bottom_icon);
            // Each visible branch sets both children, because the other branch may have changed
            // their visibility earlier.
            binding.ivLegend.setVisibility(GONE);
            binding.cvGuide.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else if (weatherMapManager.isOilseedRapeType()) {
            binding.ivGuide.setImageResource(R.drawable.ic_weather_map_oilseed_flower_bottom_icon);
            binding.ivLegend.setVisibility(GONE);
            binding.cvGuide.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            // A null map type counts as "no legend"; resource id 0 means the type has none.
            int legendRes = mapType == null ? 0 : mapType.getLegend();
            if (legendRes == 0) {
                // Only this view is hidden; its children keep their last visibility until a later
                // visible branch resets them.
                setVisibility(GONE);
            } else {
                binding.ivLegend.setImageResource(legendRes);
                binding.cvGuide.setVisibility(GONE);
                binding.ivLegend.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }
    }

    private void onGuideClick(View v) {
        // Taps before a listener is set are dropped.
        if (guideClickListener != null) {
            guideClickListener.onClick(v);
        }
    }
}
