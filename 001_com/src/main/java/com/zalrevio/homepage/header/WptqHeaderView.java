/*
 * Shows one home-page weather header layout and refreshes it from an AreaWeatherInfo. findViews
 * caches sub-views into fields inherited from AbstractHeaderView and wires the click handlers,
 * which forward to clickListener when it is set. Each setWeatherInfo call stores the data in the
 * superclass and then redraws, in order, the AQI badge, warnings, trumpet, bulletin board, current
 * temperature, around-weather operate card and banner. bindPageContext attaches the bulletin board
 * and a config-change subscription to the page lifecycle, and onDetachedFromWindow removes the
 * board observer and releases the operate card. The weather-map icon depends on a remote module
 * switch and is only re-evaluated once weather data exists.
 */
package com.zalrevio.homepage.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewHelper;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.databinding.ViewHomeHeaderForWptqBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.header.bullet.view.DTOBubbleBoardNew;
import com.zalrevio.homepage.header.operate.OperateManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiHelper;

public class WptqHeaderView extends AbstractHeaderView<ViewHomeHeaderForWptqBinding> {

    public WptqHeaderView(Context context) {
        super(context);
    }

    public WptqHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WptqHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_wptq;
    }

    @Override
    public void bindPageContext(Activity activity, Lifecycle lifecycle, DBMenuArea menuArea) {
        super.bindPageContext(activity, lifecycle, menuArea);
        // With no lifecycle, neither the bulletin board observer nor the config-change
        // subscription is registered, so the map icon is then re-evaluated only during weather
        // refreshes.
        if (lifecycle != null) {
            lifecycle.addObserver(binding.bulletBoard);
            // The subscription is keyed to the page lifecycle rather than to this view. Each
            // config change re-reads the weather-map module switch.
            EventBus.getInstance().subscribe(lifecycle, EventHub.ConfigChangeEvent.class, this::onConfigChanged);
        }

    }

    private void onConfigChanged(EventHub.ConfigChangeEvent configChangeEvent) throws Exception {
        updateWeatherMapEntrance();
    }

    @Override
    protected void initSubViews() {
        EventBus.getInstance().subscribe(this, EventHub.HeaderRefreshEvent.class, baseModel -> {

        });
    }

    @Override
    protected void findViews() {
        // The font is loaded from a bundled asset on every findViews call and applied to both the
        // temperature digits and the separate minus sign, so the sign matches the number.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "pingfang_new.ttf");
        binding.tvCurrentWeatherTemp.setTypeface(typeface);
        binding.tvMinusSymbol.setTypeface(typeface);
        // These fields are declared by the superclass. bindClickListeners below dereferences
        // trumpetImage, so these assignments must come before that call.
        statusLabel = binding.vStatusLabel;
        trumpetImage = binding.ivTrumpet;
        photoFeedbackView = binding.tvAiPhotoFeedback;
        disasterBanner = binding.disasterRecyclerBannerView;
        bindClickListeners();
        adjustTopMargin();
        ViewHelper.applyTouchEffect(binding.ivMapEntrance);
    }

    @Override
    protected void updateDisasterBannerVisibility(boolean visible) {
        super.updateDisasterBannerVisibility(visible);
        // The multi-operate card gets the same flag as the banner and is suppressed while the
        // disaster banner is visible.
        binding.cvMultiOperate.setVisibilitySuppressed(visible);
    }


    @Override
    protected ViewHomeHeaderForWptqBinding inflateBinding() {
        return ViewHomeHeaderForWptqBinding.inflate(getLayoutInflater(), this, true);
    }

    // ============ Audio & Trumpet ============

    private void onAudioClick(View v) {
        if (clickListener != null) clickListener.onAudioButtonClick();
    }

    private void onTrumpetClick(View v) {
        if (clickListener != null) clickListener.onTrumpetGuideClick();
    }

    // ============ AQI ============

    private void onAqiClick(View v) {
        if (clickListener != null) clickListener.onGotoAqiClick();
    }

    // ============ Current Weather / Daily Weather ============

    private void onDailyWeatherClick(View v) {
        if (clickListener != null) clickListener.onGotoDailyWeatherClick();
    }

    // ============ Weather Map Entrance ============

    private void onWeatherMapClick(View v) {
        if (clickListener != null) clickListener.onWeatherMapClick();
    }

    // ============ Data binding ============

    @Override
    public View getAudioBtn() {
        // The trumpet image is the view handed out as the audio button.
        return trumpetImage;
    }

    @Override
    public View getHeaderViewsContainer() {
        return binding.rlHeader;
    }

    public void showTopContainer() {
        binding.llWeatherDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        super.setWeatherInfo(weatherInfo);
        updateAqi();
        updateWarning();
        bindTrumpet(menuArea);
        updateBulletin();
        updateCurrentWeather();
        updateAroundWeather();
        refreshBannerData();
    }

    public void updateWeatherMapEntrance() {
        // A config event can arrive before any weather data. In that case nothing changes and the
        // layout's own visibility for the icon stays in place.
        if (weatherInfo != null && binding.ivMapEntrance != null) {
            boolean isOpen = AppConfigManager.getInstance().isModuleOpen("homeHeaderWeatherMap");
            binding.ivMapEntrance.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This mirrors the addObserver in bindPageContext, so the lifecycle stops notifying a
        // board that is no longer attached.
        if (lifecycle != null) {
            lifecycle.removeObserver(binding.bulletBoard);
        }
        releaseOperateView();
        super.onDetachedFromWindow();
    }

    private void updateBulletin() {
        DTOPrecipitation precipitation = weatherInfo.getPrecipitation();
        DTOBubbleBoardNew bulletin = weatherInfo.getBulletinBoardNew();

        // An invalid bulletin hides the board. A valid one is bound together with the
        // precipitation data from the same weather info.
        if (!DTOBaseModel.isValidate(bulletin)) {
            binding.bulletBoard.setVisibility(GONE);
        } else {
            binding.bulletBoard.setVisibility(VISIBLE);
            binding.bulletBoard.bindData(bulletin, precipitation);
        }
    }

    private void releaseOperateView() {
        OperateManager.getInstance().release(binding.cvMultiOperate);
    }

    private void updateAqi() {
        int aqi = AqiHelper.getAqiValue(weatherInfo);
        // A non-positive AQI is treated as no reading. For example, 0 or -1 hides the air
        // container. A positive value with no level description is hidden as well.
        if (aqi <= 0) {
            binding.llAirContainers.setVisibility(GONE);
        } else {
            String aqiHint = AqiHelper.getAqiLevelDesc(aqi);
            if (aqiHint == null) {
                binding.llAirContainers.setVisibility(GONE);
            } else {
                binding.llAirContainers.setVisibility(VISIBLE);
                binding.tvAirDesc.setText(aqiHint);
                // The background resource is cast to GradientDrawable so its corner radius can be
                // set to 9dp. The resource must therefore be a shape drawable.
                GradientDrawable drawable = (GradientDrawable) ResourceHelper.getDrawable(AqiHelper.getAqiBackgroundRes(aqi));
                if (drawable != null) {
                    drawable.setCornerRadius(DensityUtil.dp2px(9f));
                    binding.llAir.setBackground(drawable);
                }
            }
        }
    }

    private void updateAroundWeather() {
        if (menuArea != null) {
            // International areas get no around-weather entry. The card is refreshed after the
            // flag is set so the new flag takes effect.
            binding.cvMultiOperate.setSupportAroundWeather(!menuArea.isInternational());
            OperateManager.getInstance().refresh(binding.cvMultiOperate);
        }
    }

    private void updateWarning() {
        binding.warningInfoLayout.setWarning(weatherInfo);
    }

    private void bindClickListeners() {
        // The trumpet icon itself starts audio. The ring, glow, placeholder and frame all open the
        // trumpet guide instead. Those four are optional and are skipped when null.
        trumpetImage.setOnClickListener(this::onAudioClick);

        View.OnClickListener trumpetClick = this::onTrumpetClick;
        if (trumpetRingImage != null) {
            trumpetRingImage.setOnClickListener(trumpetClick);
        }
        if (trumpetGlowImage != null) {
            trumpetGlowImage.setOnClickListener(trumpetClick);
        }
        if (trumpetPlaceholder != null) {
            trumpetPlaceholder.setOnClickListener(trumpetClick);
        }
        if (trumpetFrame != null) {
            trumpetFrame.setOnClickListener(trumpetClick);
        }

        binding.llAirContainers.setOnClickListener(this::onAqiClick);

        // Tapping either the temperature or the condition text opens the daily weather view.
        View.OnClickListener weatherClick = v -> onDailyWeatherClick(v);
        binding.tvCurrentWeatherTemp.setOnClickListener(weatherClick);
        binding.tvCurrentWeatherText.setOnClickListener(weatherClick);

        binding.ivMapEntrance.setOnClickListener(this::onWeatherMapClick);
    }

    private void adjustTopMargin() {
        if (binding.llWeatherDetail.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                    binding.llWeatherDetail.getLayoutParams();
            // A ratio of 0.56 or more (for example 0.6) gets a 200dp top margin. A smaller ratio
            // (for example 0.5) gets 280dp, which places the detail block lower.
            double screenPercent = ScreenUtil.getAspectRatio(getContext());
            if (screenPercent >= 0.56) {
                params.topMargin = DensityUtil.dp2px(200f);
            } else {
                params.topMargin = DensityUtil.dp2px(280f);
            }
            binding.llWeatherDetail.setLayoutParams(params);
        }
    }

    private void updateCurrentWeather() {
        OneDayWeather today = weatherInfo.getToday();
        RealTimeWeather realTimeWeather = weatherInfo.getSk();
        SkWeather skWeather = weatherInfo.getSk_weather();
        // All three weather parts are required. If any is missing, the previous temperature,
        // condition text and map icon are left unchanged.
        if (realTimeWeather == null || today == null || skWeather == null) {
            return;
        }
        String tempText = realTimeWeather.getSk_temp();
        // Empty text, the literal text null, or text containing the placeholder marker leaves the
        // current display unchanged, and no parse is attempted.
        if (TextUtils.isEmpty(tempText) || tempText.equalsIgnoreCase("null") || tempText.contains("暂无"))
            return;

        if (!TextUtils.isEmpty(tempText)) {
            // The sign and the magnitude are shown separately. For example, -5 makes the minus
            // symbol visible and the text read 5, while 12 hides the minus symbol and the text
            // reads 12.
            int temp = TemperatureParser.parseInt(tempText);
            binding.tvMinusSymbol.setVisibility(temp < 0 ? View.VISIBLE : View.GONE);
            binding.tvCurrentWeatherTemp.setVisibility(View.VISIBLE);
            binding.ivCurrentWeatherTempLimit.setVisibility(View.VISIBLE);
            binding.tvCurrentWeatherTemp.setText(String.valueOf(Math.abs(temp)));
        } else {
            binding.tvCurrentWeatherTemp.setVisibility(View.GONE);
            binding.ivCurrentWeatherTempLimit.setVisibility(View.GONE);
        }

        String weatherText = skWeather.getCondition();
        if (!TextUtils.isEmpty(weatherText)) {
            binding.tvCurrentWeatherText.setVisibility(View.VISIBLE);
            binding.tvCurrentWeatherText.setText(weatherText);
        } else {
            binding.tvCurrentWeatherText.setVisibility(View.GONE);
        }
        // The map icon is re-checked on each weather refresh as well as on config events.
        updateWeatherMapEntrance();
    }
}
