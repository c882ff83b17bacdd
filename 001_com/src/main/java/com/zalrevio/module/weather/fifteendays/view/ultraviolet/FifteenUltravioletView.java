/*
 * Renders a daily-weather card that pairs an ultraviolet summary with a sunrise/sunset view, in
 * one of three layouts picked by platform. Doov, Doov-like and Bf platforms get a compact sun-time
 * layout that shows only sunrise and sunset text. Other platforms get the full layout with the UV
 * title, description, level icon, long text and a SunView. On Simple, Lite and Mini platforms the
 * full layout hides the UV parts and keeps only the sun view. The platform flags set while
 * choosing the layout are reused when finding views and when binding, so getInflatedLayout must
 * run before the other two.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise.SunView;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.SafeShadowLayout;

public class FifteenUltravioletView extends BaseFrameLayout {

    private SafeShadowLayout shadowLayout;
    private View ultravioletContainer;
    private View sunIconDescContainer;
    private View tipIcon;
    private ImageView qualityIcon;
    private TextView contentText;
    private TextView sunContentText;
    private TextView titleText;
    private TextView titleDescText;
    private SunView sunRiseSetView;

    private TextView sunRiseText;
    private TextView sunSetText;

    /**
     * True when one of the sun-time layouts was inflated. onInitializeCompleted and
     * bindUltraviolet branch on it so that only that layout's views are looked up and filled.
     */
    private boolean useSunTimeLayout;
    /**
     * One is Lite, Two is Simple and Three is Mini. Any of them makes bindUltraviolet hide the UV
     * parts on the full layout.
     */
    private boolean platformFlagOne;
    private boolean platformFlagTwo;
    private boolean platformFlagThree;

    public FifteenUltravioletView(Context context) {
        super(context);
    }

    public FifteenUltravioletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        platformFlagTwo = TQPlatform.isSimplePlatform();
        platformFlagOne = TQPlatform.isLitePlatform();
        platformFlagThree = TQPlatform.isMiniPlatform();
        useSunTimeLayout = TQPlatform.isDoovPlatform() || TQPlatform.isDoovLikePlatform() || TQPlatform.isBfPlatform();
        if (useSunTimeLayout) {
            // Doov and Doov-like share the doov sun-time layout, and Bf uses its own.
            return (TQPlatform.isDoovPlatform() || TQPlatform.isDoovLikePlatform())
                    ? R.layout.view_fifteen_sun_time_doov : R.layout.view_fifteen_sun_time_bf;
        }
        return R.layout.view_fifteen_ultraviolet_sun;
    }

    public SunView getSunRiseSetView() {
        return sunRiseSetView;
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        shadowLayout = findViewById(R.id.rl_container);
        titleText = findViewById(R.id.tv_title);
        sunIconDescContainer = findViewById(R.id.ll_ultraviolet_sun_icon_desc_container);
        ultravioletContainer = findViewById(R.id.ll_ultraviolet_container);
        tipIcon = findViewById(R.id.iv_ultraviolet_tip_icon);
        qualityIcon = findViewById(R.id.iv_ultraviolet_quality_icon);
        titleDescText = findViewById(R.id.tv_ultraviolet_title_desc);
        contentText = findViewById(R.id.tv_ultraviolet_content);
        sunRiseSetView = findViewById(R.id.sun_rise_set_view);
        sunContentText = findViewById(R.id.tv_ultraviolet_sun_content);
        // The sunrise and sunset TextViews are looked up only for the sun-time layouts and stay
        // null on the full layout. Their only user, bindSunTime, runs only when useSunTimeLayout
        // is true.
        if (useSunTimeLayout) {
            sunRiseText = rootView.findViewById(R.id.tv_sun_rise);
            sunSetText = rootView.findViewById(R.id.tv_sun_set);
        } else {
            // Flat-card and full-width-card platforms remove the side shadows, the corner radius
            // and the horizontal margins, so the card spans the width.
            if (TQPlatform.isFlatCardPlatform() || TQPlatform.isFullWidthCardPlatform()) {
                shadowLayout.setShadowHiddenLeft(true);
                shadowLayout.setShadowHiddenRight(true);
                shadowLayout.setCornerRadius(0);
                if (shadowLayout.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) shadowLayout.getLayoutParams();
                    marginLayoutParams.leftMargin = 0;
                    marginLayoutParams.rightMargin = 0;
                    shadowLayout.setLayoutParams(marginLayoutParams);
                }
            }
            // The tip icon gets its click handler only on the full layout.
            tipIcon.setOnClickListener(this::onTipIconClick);
        }

    }

    private void onTipIconClick(View view) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setModule("ultravioletTips")
                .setPage("dailyweatherpage"));
        WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.ULTRAVIOLET_TIPS_URL);
    }

    /**
     * Maps UV levels 0 to 5 to their icons. Any other level returns 0, and
     * setBackgroundResource(0) then clears the background, so no icon is drawn.
     */
    private int getIconResForLevel(int level) {
        switch (level) {
            case 0:
                return R.drawable.home_uv_ic_uv_0;
            case 1:
                return R.drawable.home_uv_ic_uv_1;
            case 2:
                return R.drawable.home_uv_ic_uv_2;
            case 3:
                return R.drawable.home_uv_ic_uv_3;
            case 4:
                return R.drawable.home_uv_ic_uv_4;
            case 5:
                return R.drawable.home_uv_ic_uv_5;
        }
        return 0;
    }

    private void bindSunTime(DTODailyDetailWeatherDetail detailWeatherDetail) {
        // The card stays visible only if the detail is valid and both the sunrise and sunset
        // strings are non-empty. One missing value hides both.
        if (!DTOBaseModel.isValidate(detailWeatherDetail)
                || StringUtils.isAnyEmpty(detailWeatherDetail.getSunrise(), detailWeatherDetail.getSunset())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        sunRiseText.setText(detailWeatherDetail.getSunrise());
        sunSetText.setText(detailWeatherDetail.getSunset());
    }

    public void bindUltraviolet(DTOUltravioletInfo ultravioletInfo, DTODailyDetailWeatherDetail detailWeatherDetail, boolean fromRestore) {
        // The sun-time layouts only show sunrise and sunset times
        if (useSunTimeLayout) {
            bindSunTime(detailWeatherDetail);
            return;
        }
        // On the full layout an invalid UV info hides the whole card, sun view included.
        if (!DTOBaseModel.isValidate(ultravioletInfo)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Simple, Lite and Mini keep only the sun view. The title text changes, and the UV
        // containers, tip icon and long text are hidden.
        if (platformFlagTwo || platformFlagOne || platformFlagThree) {
            titleText.setText("日出日落");
            ultravioletContainer.setVisibility(View.GONE);
            sunIconDescContainer.setVisibility(View.GONE);
            tipIcon.setVisibility(GONE);
            sunContentText.setVisibility(View.GONE);
        } else {
            titleText.setText("紫外线");
            // The UV block depends on a non-empty title. Without one, both UV containers are
            // hidden even when a description or level is present.
            if (StringUtils.isNotEmpty(ultravioletInfo.getTitle())) {
                ultravioletContainer.setVisibility(View.VISIBLE);
                sunIconDescContainer.setVisibility(View.VISIBLE);
                titleDescText.setVisibility(View.VISIBLE);
                titleDescText.setText(
                        ultravioletInfo.getTitle());
                if (StringUtils.isNotEmpty(ultravioletInfo.getDescription())) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(ultravioletInfo.getDescription());
                } else {
                    contentText.setVisibility(View.GONE);
                }

                qualityIcon.setVisibility(View.VISIBLE);
                // For example, level 3 selects home_uv_ic_uv_3, while level 6 yields 0 and clears
                // the icon.
                qualityIcon.setBackgroundResource(getIconResForLevel(ultravioletInfo.getLevel()));
            } else {
                ultravioletContainer.setVisibility(View.GONE);
                sunIconDescContainer.setVisibility(View.GONE);
            }
            // The long text does not depend on the title, so it can show while the UV block is
            // hidden.
            if (StringUtils.isNotEmpty(ultravioletInfo.getDescriptionLong())) {
                sunContentText.setVisibility(View.VISIBLE);
                sunContentText.setText(ultravioletInfo.getDescriptionLong());
            } else {
                sunContentText.setVisibility(View.GONE);
            }
        }

        // Reached on every full-layout path with valid UV info, including Simple, Lite and Mini.
        // fromRestore is forwarded to the SunView unchanged.
        sunRiseSetView.setData(ultravioletInfo, fromRestore);


    }
}
