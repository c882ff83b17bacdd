/*
 * Builds the home-screen weather header: it picks a layout resource by platform and A/B group,
 * looks up its child views, and fills them from an AreaWeatherInfo. findViews stores the child
 * views, many of them into inherited fields, and wires each tappable one to a callback on the
 * shared clickListener. setWeatherInfo is the data entry point: it refreshes AQI, warnings, the
 * abnormal entrance and the trumpet, recomputes the expanded flag and container height, and fills
 * temperature, condition and the wind/humidity line only when the seven-day list is non-empty.
 * Showing or hiding the disaster banner shifts the top margins of three views.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.SpanTextBuilder;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.view.FocusedTextView;

public class CommonHeaderView extends AbstractHeaderView {
    /**
     * Root of the tappable info area; its top margin follows the disaster banner and its height
     * follows isExpanded.
     */
    private View infoContainer;
    private TextView tempText;
    private TextView conditionText;
    private FocusedTextView todayWeatherText;
    private ImageView tempLimitIcon;
    private View headerViewsContainer;
    private View aqiItem;
    private ImageView aqiIcon;
    private TextView aqiValue;
    private TextView aqiLevel;
    private WarningInfoLayout warningInfoLayout;

    // 负号相关视图
    private View minusSymbolLayout;
    /**
     * Shows the minus sign apart from the digits, so tempText only ever holds the absolute value.
     */
    private TextView minusSymbolText;

    public CommonHeaderView(Context context) {
        super(context);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initSubViews() {
    }

    /**
     * Pushes views down while the banner is shown and restores them when it is hidden: status
     * label 86dp or 12dp, title ad 73dp or 0, info container 74dp or 0. The casts require each
     * view's parent to use the matching LayoutParams type (RelativeLayout, ConstraintLayout,
     * FrameLayout), or they throw ClassCastException.
     */
    @Override
    protected void updateDisasterBannerVisibility(boolean show) {
        super.updateDisasterBannerVisibility(show);

        if (statusLabel != null && statusLabel.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusLabel.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(show ? 86 : 12);
            statusLabel.setLayoutParams(layoutParams);
        }

        if (homeTitleAd != null && homeTitleAd.getLayoutParams() != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) homeTitleAd.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(show ? 73 : 0);
            homeTitleAd.setLayoutParams(layoutParams);
        }

        if (infoContainer.getLayoutParams() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoContainer.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(show ? 74 : 0);
            infoContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the height to 320dp when isExpanded is true and 280dp otherwise. setWeatherInfo updates
     * isExpanded just before calling this, so a caller elsewhere gets the height for the last
     * weather data set.
     */
    public void adjustInfoContainerHeight() {
        if (infoContainer == null) {
            return;
        }

        ViewGroup.LayoutParams params = infoContainer.getLayoutParams();
        if (params != null) {
            params.height = DensityUtil.dp2px(isExpanded ? 320 : 280);
            infoContainer.setLayoutParams(params);
        }
    }

    /**
     * Returns null until findViews has assigned trumpetImage.
     */
    @Override
    public View getAudioBtn() {
        return trumpetImage;
    }

    @Override
    public View getHeaderViewsContainer() {
        return headerViewsContainer;
    }

    /**
     * Checks are tried in order and the first matching platform wins; any other platform falls
     * back to the qxb layout. On the aitq platform the A/B group chooses between its own layout
     * and the one shared with tqyb.
     */
    @Override
    protected int getInflatedLayout() {
        if (TQPlatform.isBfPlatform()) {
            return R.layout.view_home_header_for_bf;
        } else if (TQPlatform.isAitqPlatform()) {
            return AbTestManager.isAitqGroupA() ? R.layout.view_home_header_for_aitq : R.layout.view_home_header_for_aitq_tqyb;
        } else if (TQPlatform.isTqybPlatform()) {
            return R.layout.view_home_header_for_aitq_tqyb;
        }
        return R.layout.view_home_header_for_qxb;
    }

    /**
     * Views that a layout lacks come back null, which is why some are null-checked later. The
     * click binding runs last because it needs the views found above.
     */
    @Override
    protected void findViews() {
        infoContainer = findViewById(R.id.common_header_info_container);

        tempText = findViewById(R.id.tv_current_weather_temp);
        conditionText = findViewById(R.id.tv_current_weather_text);
        todayWeatherText = findViewById(R.id.ftv_today_weather);
        tempLimitIcon = findViewById(R.id.iv_current_weather_temp_limit);

        headerViewsContainer = findViewById(R.id.rl_header_views_container);

        aqiItem = findViewById(R.id.ll_aqi_item);
        aqiIcon = findViewById(R.id.iv_aqi_item_icon);
        aqiValue = findViewById(R.id.tv_aqi_item_value);
        aqiLevel = findViewById(R.id.tv_aqi_item_level);
        warningInfoLayout = findViewById(R.id.warning_info_layout);

        trumpetImage = findViewById(R.id.iv_trumpet);
        trumpetRingImage = findViewById(R.id.iv_trumpet_guide_hand);
        trumpetGlowImage = findViewById(R.id.iv_trumpet_guide_dot);
        trumpetFrame = findViewById(R.id.fl_trumpet_guide);
        trumpetVideo = findViewById(R.id.cv_trumpet_guide);
        trumpetPlaceholder = findViewById(R.id.iv_trumpet_guide);
        homeTitleAd = findViewById(R.id.cv_home_self_render_ad);
        auxImage = findViewById(R.id.iv_trumpet_flag);

        middleAbnormalEntrance = findViewById(R.id.header_abnormal_entrance);
        statusLabel = findViewById(R.id.v_status_label);

        photoFeedbackView = findViewById(R.id.tv_ai_photo_feedback);

        // 初始化负号布局
        minusSymbolLayout = findViewById(R.id.fl_minus_symbol);
        minusSymbolText = findViewById(R.id.tv_minus_symbol);

        disasterBanner = findViewById(R.id.disaster_recycler_banner_view);

        bindClickListeners();
    }

    /**
     * Only todayWeatherText is null-checked here; the other views are dereferenced directly, so
     * whichever layout getInflatedLayout picked must contain them or this throws
     * NullPointerException. The temperature and condition texts share one callback, as do the four
     * trumpet guide views.
     */
    private void bindClickListeners() {
        infoContainer.setOnClickListener(this::onEmptySpaceClicked);
        trumpetImage.setOnClickListener(this::onAudioClicked);
        trumpetRingImage.setOnClickListener(v -> onTrumpetGuideClicked(v));
        trumpetGlowImage.setOnClickListener(v -> onTrumpetGuideClicked(v));
        trumpetPlaceholder.setOnClickListener(v -> onTrumpetGuideClicked(v));
        trumpetFrame.setOnClickListener(v -> onTrumpetGuideClicked(v));
        if (todayWeatherText != null) {
            todayWeatherText.setOnClickListener(this::onDailyWeatherClicked);
        }

        aqiItem.setOnClickListener(this::onAqiClicked);
        tempText.setOnClickListener(this::onLiveWeatherClicked);
        conditionText.setOnClickListener(v -> onLiveWeatherClicked(v));
    }

    /**
     * Each handler below forwards to clickListener only when one is set; with no listener a tap
     * does nothing.
     */
    private void onEmptySpaceClicked(View v) {
        if (clickListener != null) {
            clickListener.onEmptySpaceClick();
        }
    }

    private void onAudioClicked(View v) {
        if (clickListener != null) {
            clickListener.onAudioButtonClick();
        }
    }

    private void onTrumpetGuideClicked(View v) {
        if (clickListener != null) {
            clickListener.onTrumpetGuideClick();
        }
    }

    private void onDailyWeatherClicked(View v) {
        if (clickListener != null) {
            clickListener.onGotoDailyWeatherClick();
        }
    }

    private void onAqiClicked(View v) {
        if (clickListener != null) {
            clickListener.onGotoAqiClick();
        }
    }

    private void onLiveWeatherClicked(View v) {
        if (clickListener != null) {
            clickListener.onGotoLiveWeatherClick();
        }
    }

    /**
     * Order matters: super runs first, and isExpanded must be computed before
     * adjustInfoContainerHeight reads it. AQI, warning, abnormal entrance, trumpet and banner
     * refresh run even when weatherInfo or its seven-day list is missing, while the temperature,
     * wind line and trumpet visibility are updated only when that list has at least one entry.
     */
    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        super.setWeatherInfo(weatherInfo);
        isExpanded = isCombinedMiddleStyle();

        // 更新空气质量显示
        updateAqi(weatherInfo);

        // 设置预警信息
        setWarningInfo(weatherInfo);

        // 设置异常入口
        bindAbnormalEntrance(weatherInfo);

        // 绑定喇叭组件
        bindTrumpet(menuArea);

        // 调整info容器高度
        adjustInfoContainerHeight();

        if (weatherInfo != null && weatherInfo.getDays7() != null && weatherInfo.getDays7().size() > 0) {
            setCurrentTempAndWeather(weatherInfo);
            setTodayWeather(weatherInfo);
            updateTrumpetVisibility();
        }
        // 刷新灾害预警横幅
        refreshBannerData();
    }

    /**
     * A value of zero or below hides the whole AQI item. Otherwise a level text of at most one
     * character gets 15dip for both level and value, and a longer or null level text gets 14dip;
     * for example a two-character level shows both texts at 14dip.
     */
    private void updateAqi(AreaWeatherInfo weather) {
        int aqi = AqiHelper.getAqiValue(weather);
        if (aqi <= 0) {
            aqiItem.setVisibility(View.GONE);
            return;
        }

        aqiItem.setVisibility(View.VISIBLE);
        CharSequence aqiLevelStr = AqiHelper.getAqiLevelText(aqi);
        aqiLevel.setText(aqiLevelStr);
        if (aqiLevelStr != null && aqiLevelStr.length() <= 1) {
            aqiLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            aqiValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            aqiLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            aqiValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        aqiValue.setText(String.valueOf(aqi));

        Drawable iconRes = AqiHelper.getAqiIconDrawable(AppContextProvider.getContext(), aqi);
        aqiIcon.setBackground(iconRes);
    }

    /**
     * An early return leaves the previously shown temperature and condition untouched. The text is
     * rejected when empty, the literal "null" in any case, or containing 暂无. For "-5", temp is -5,
     * the digits show "5" and the minus layout becomes visible; for "23" it is hidden.
     */
    private void setCurrentTempAndWeather(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getSk() == null || weatherInfo.getToday() == null || weatherInfo.getSk_weather() == null) {
            return;
        }
        String currentTemp = weatherInfo.getSk().getSk_temp();
        String weather = weatherInfo.getSk_weather().getCondition();

        if (TextUtils.isEmpty(currentTemp) || currentTemp.equalsIgnoreCase("null") || currentTemp.contains("暂无")) {
            return;
        }

        int temp = TemperatureParser.parseInt(currentTemp);
        String displayTemp = String.valueOf(Math.abs(temp));

        // 处理温度显示
        if (!TextUtils.isEmpty(currentTemp)) {
            tempText.setVisibility(View.VISIBLE);
            tempLimitIcon.setVisibility(View.VISIBLE);

            // 处理负号显示
            if (minusSymbolLayout != null) {
                minusSymbolLayout.setVisibility(temp < 0 ? View.VISIBLE : View.GONE);
            }

            // The font is loaded from assets on every call. If loading or styling throws, the
            // stack trace is printed and tempText keeps its old text, while the visibility changes
            // above still apply.
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "pingfang_light.ttf");
                tempText.setTypeface(typeface);

                // 设置动态字体大小
                int tempTextSize = getTempTextSize(currentTemp.length());

                // 使用 SpanTextBuilder 处理数字样式
                SpanTextBuilder stringHandler = new SpanTextBuilder();
                stringHandler.append(displayTemp, tempTextSize, "");
                tempText.setText(stringHandler.build());

                // 设置负号字体
                if (minusSymbolText != null) {
                    minusSymbolText.setTypeface(typeface);
                    minusSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempTextSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tempText.setVisibility(View.GONE);
            tempLimitIcon.setVisibility(View.GONE);
            if (minusSymbolLayout != null) {
                minusSymbolLayout.setVisibility(View.GONE);
            }
        }

        // 处理天气状况显示
        if (TextUtils.isEmpty(weather)) {
            conditionText.setVisibility(View.GONE);
        } else {
            conditionText.setVisibility(View.VISIBLE);
            conditionText.setText(weather);
        }
    }

    /**
     * Each part defaults to an empty string, so a missing realtime block or any empty part hides
     * the line. The string resource is formatted with wind direction, wind power and humidity in
     * that order.
     */
    private void setTodayWeather(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null || todayWeatherText == null) {
            return;
        }
        String windDir = "", windPower = "", humidity = "";
        RealTimeWeather realTimeWeather = weatherInfo.getSk();
        if (realTimeWeather != null) {
            windDir = weatherInfo.getSk().getWindDirection();
            windPower = weatherInfo.getSk().getWindPower();
            humidity = weatherInfo.getSk().getHumidity();
        }

        if (StringUtils.isAllNotEmpty(windDir, windPower, humidity)) {
            String todayText = String.format(ResourceHelper.getString(R.string.one_day_today_weather_text_v2), windDir, windPower, humidity);
            todayWeatherText.setText(todayText);
            todayWeatherText.setVisibility(View.VISIBLE);
        } else {
            todayWeatherText.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the warning layout with the same weatherInfo, which may be null; it is skipped
     * when the layout has no warning view.
     */
    private void setWarningInfo(AreaWeatherInfo weatherInfo) {
        if (warningInfoLayout == null) {
            return;
        }
        warningInfoLayout.setWarning(weatherInfo);
    }

    /**
     * 根据温度长度获取动态字体大小
     *
     * @param tempLength 温度字符串长度
     * @return 字体大小（dp）
     */
    private int getTempTextSize(int tempLength) {
        // 根据不同条件确定基础字体大小资源
        int baseSizeInSp;
        // Either the large-font setting or A/B group A selects the larger base size.
        if (FontSizeManager.isBigFontSize() || AbTestManager.isAitqGroupA()) {
            baseSizeInSp = R.dimen.home_header_temp_big_size;
        } else {
            baseSizeInSp = R.dimen.home_header_temp_size;
        }
        // The dimension is read in pixels and converted to dp because the value is later used as a
        // dip size. For example, a base of 80dp gives 80 for "9" or "-9" and 72 for "100" or
        // "-12".
        int textSize = DensityUtil.px2dp(ResourceHelper.getDimension(baseSizeInSp));

        // 根据温度长度调整字体大小
        if (tempLength >= 3) {
            // 长度 >= 3 时字体大小减 8
            textSize = textSize - 8;
        }

        return textSize;
    }
}
