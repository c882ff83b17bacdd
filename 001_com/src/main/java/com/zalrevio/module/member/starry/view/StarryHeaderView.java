/*
 * Shows tonight's stargazing score, level, tips and moon, plus an optional light-pollution entry,
 * and hides itself entirely when the bound data is invalid. bindStarryData fills the bindings and
 * stores the area and entry URL in fields that the click path reads later. A tap on the entry is
 * throttled, reported to analytics, then turned into a URL from the stored base URL and the area's
 * ids and coordinates, and opened as a web link. The click listener is attached in
 * onInitializeCompleted, so taps before any bind find a null area and open nothing.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ClickUtils;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.databinding.ViewStarryHeaderBinding;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.member.starry.helper.StarryHelper;
import com.zalrevio.utils.WeatherRouter;

public class StarryHeaderView extends BaseFrameLayout<ViewStarryHeaderBinding> {

    /**
     * Set only by bindStarryData after its validity check, so it stays null until valid data has
     * been bound once.
     */
    private DBMenuArea menuArea;
    /**
     * Base URL of the last valid light-pollution entry; it is reset to null when a later bind has
     * no valid entry, and it is passed as-is to the URL builder.
     */
    private String lightPollutionUrl;

    /**
     * The clicked view is ignored; every tap goes through the shared throttled handler.
     */
    private void onLightPollutionClick(View view) {
        handleEntranceClick();
    }

    public StarryHeaderView(Context context) {
        super(context);
    }

    public StarryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_header;
    }

    @Override
    protected ViewStarryHeaderBinding inflateBinding() {
        return ViewStarryHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Returns without navigating when no area is bound. Area coordinates and AOI name are the
     * fallback; the ids always come from the area itself.
     */
    private void openStarryForecast(DBMenuArea menuArea) {
        if (menuArea == null) {
            return;
        }

        int netAreaId = menuArea.getRealNetAreaId();
        int netAreaType = menuArea.getRealNetAreaType();
        double longitude = menuArea.getLongitude();
        double latitude = menuArea.getLatitude();
        String aoiName = menuArea.getAoiName();

        LocationInfo location = menuArea.getLocationInfo();

        // Prefer the precise location when one is available
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            aoiName = location.getAoiName();
        }

        // Combines the stored base URL with the ids and whichever coordinates won above.
        String valueUrl = AppConfig.UrlConfig2.buildLightPollutionUrl(lightPollutionUrl, netAreaId, netAreaType, longitude, latitude, aoiName);

        WeatherRouter.openWebLink(getContext(), valueUrl);
    }

    /**
     * The fast-click check drops rapid repeat taps. The analytics report runs before navigation,
     * so a tap is still logged even when a null area makes the navigation a no-op.
     */
    void handleEntranceClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        reportLightPollutionClick();

        openStarryForecast(menuArea);
    }

    private void reportLightPollutionClick() {
        // 统计
        Analytics.onEvent(new AnalyticsEvent().setEventType("click")
                .setEventId("lightPollution").setPageName("starForecastPage"));

    }

    /**
     * An invalid top-level model hides the view and returns before menuArea or the URL is touched,
     * so those fields keep their values from the previous bind.
     */
    public void bindStarryData(DTOStarry starryData, DBMenuArea menuArea) {
        if (!DTOBaseModel.isValidate(starryData)) {
            setVisibility(GONE);

            return;
        }
        setVisibility(VISIBLE);

        this.menuArea = menuArea;
        DTOStarry.DTOTonight starryTonight = starryData.getTonight();
        // When tonight's block is invalid, every field gets a placeholder so that stale values
        // from an earlier bind are not left on screen.
        if (DTOBaseModel.isValidate(starryTonight)) {
            binding.scoreText.setText(String.valueOf(starryTonight.getScore()));
            binding.levelNameText.setText(StringUtils.isNotEmpty(starryTonight.getLevelName()) ? starryTonight.getLevelName() : "--");
            binding.levelTipsText.setText(StringUtils.isNotEmpty(starryTonight.getLevelTips()) ? starryTonight.getLevelTips() : "--");

            // Both the tips text color and the tips background are derived from the same
            // levelTipsColor value.
            int bgColor = StarryHelper.getLevelGlowColor(starryTonight.getLevelTipsColor());
            binding.levelTipsText.setTextColor(bgColor);
            int textBgColor = StarryHelper.getLevelTextColor(starryTonight.getLevelTipsColor());
            binding.levelTipsLayout.setLayoutBackground(textBgColor);

            // 月亮
            ImageService.loadUrl(binding.moonImage, starryTonight.getMoonImage());

            binding.moonNameText.setText(StringUtils.isNotEmpty(starryTonight.getMoonName()) ? starryTonight.getMoonName() : "");
        } else {
            binding.scoreText.setText("--");
            binding.levelNameText.setText("--");
            binding.levelTipsText.setText("--");
            // Resource id 0 clears any moon image left from an earlier bind.
            binding.moonImage.setImageResource(0);
            binding.moonNameText.setText("");
        }

        // 光污染
        DTOStarry.DTOLightPollution lightPollution = starryData.getLightPollutionEntrance();
        if (DTOBaseModel.isValidate(lightPollution)) {
            lightPollutionUrl = lightPollution.getUrl();
            binding.lightPollutionLayout.setVisibility(VISIBLE);
            ImageService.loadResource(binding.pollutionLevelImage, StarryHelper.getPollutionImage(lightPollution.getPollutionLevel()));
            binding.pollutionLevelText.setText(String.valueOf(lightPollution.getPollutionLevel()));
            binding.influenceText.setText(StringUtils.isNotEmpty(lightPollution.getInfluence()) ? lightPollution.getInfluence() : "--");
            // Levels 6 and above use a highlight color at full opacity. For example, level 7 takes
            // the first branch with alpha 1.0, while level 3 gets white at alpha 0.9.
            if (lightPollution.getPollutionLevel() >= 6) {
                binding.influenceText.setTextColor(ColorHelper.parseColor("#FFA253"));
                binding.influenceText.setAlpha(1.0F);
            } else {
                binding.influenceText.setTextColor(ColorHelper.parseColor("#FFFFFF"));
                binding.influenceText.setAlpha(0.9F);
            }
        } else {
            binding.lightPollutionLayout.setVisibility(GONE);
            lightPollutionUrl = null;
        }
    }

    @Override
    protected void onInitializeCompleted(View contentView) {
        // 点击事件
        binding.lightPollutionEntry.setOnClickListener(this::onLightPollutionClick);
    }

}
