/*
 * Renders one home-page weather header variant and routes its taps. findViews copies the bound
 * child views into the header's view fields and wires click handlers; each handler forwards to
 * clickListener when one is set. setWeatherInfo lets the base class update first. It then
 * refreshes the air-quality badge, the warning layout, the abnormal entrance and the trumpet.
 * Current temperature and condition are filled in only when the seven-day list is non-empty, and
 * banner data is refreshed on every call.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.SpanTextBuilder;
import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewHomeHeaderForAitqybBinding;
import com.zalrevio.module.weather.aqi.AqiHelper;

public class AITqybHeaderView extends AbstractHeaderView<ViewHomeHeaderForAitqybBinding> {


    public AITqybHeaderView(Context context) {
        super(context);
    }

    public AITqybHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AITqybHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_aitqyb;
    }

    @Override
    protected void initSubViews() {
    }

    /**
     * Base size is the big temperature dimension converted from px to dp, and strings of three or
     * more characters lose 8 dp. The length is taken from the raw string, not the shown digits:
     * "-12" (length 3) shrinks while showing "12", but "-5" does not.
     */
    private int calcTempTextSize(int length) {
        int size = DensityUtil.pxToDp(ResourceHelper.getDimension(R.dimen.home_header_temp_big_size));
        if (length >= 3) {
            size -= 8;
        }
        return size;
    }

    private void onEmptyAreaClick(View view) {
        if (null != clickListener) {
            clickListener.onEmptySpaceClick();
        }
    }

    private void onAudioClick(View view) {
        if (null != clickListener) {
            clickListener.onAudioButtonClick();
        }
    }

    private void onTrumpetClick(View view) {
        if (null != clickListener) {
            clickListener.onTrumpetGuideClick();
        }
    }

    private void onAqiClick(View v) {
        if (null != clickListener) {
            clickListener.onGotoAqiClick();
        }
    }

    private void onLiveWeatherClick(View v) {
        if (null != clickListener) {
            clickListener.onGotoLiveWeatherClick();
        }
    }

    /**
     * Taps split several ways: the speaker image goes to the audio callback, and the four
     * trumpet-guide pieces share one trumpet handler. The temperature and condition text both open
     * live weather, the AQI badge opens AQI, and the root catches empty-area taps.
     */
    private void bindClickListeners() {
        getHeaderViewsContainer().setOnClickListener(this::onEmptyAreaClick);
        trumpetImage.setOnClickListener(this::onAudioClick);
        View.OnClickListener trumpetCardClick = this::onTrumpetClick;
        trumpetRingImage.setOnClickListener(trumpetCardClick);
        trumpetGlowImage.setOnClickListener(trumpetCardClick);
        trumpetPlaceholder.setOnClickListener(trumpetCardClick);
        trumpetFrame.setOnClickListener(trumpetCardClick);
        binding.tvAirQuality.setOnClickListener(this::onAqiClick);
        View.OnClickListener liveWeatherClick = this::onLiveWeatherClick;
        binding.tvCurrentWeatherTemp.setOnClickListener(liveWeatherClick);
        binding.tvCurrentWeatherText.setOnClickListener(liveWeatherClick);
    }

    @Override
    protected void findViews() {
        // Fields are assigned before bindClickListeners, which dereferences them.
        statusLabel = binding.vStatusLabel;
        trumpetImage = binding.ivTrumpet;
        trumpetRingImage = binding.ivTrumpetGuideHand;
        trumpetGlowImage = binding.ivTrumpetGuideDot;
        trumpetFrame = binding.flTrumpetGuide;
        trumpetVideo = binding.cvTrumpetGuide;
        trumpetPlaceholder = binding.ivTrumpetGuide;
        photoFeedbackView = binding.tvAiPhotoFeedback;
        disasterBanner = binding.disasterRecyclerBannerView;
        bindClickListeners();
    }

    @Override
    protected ViewHomeHeaderForAitqybBinding inflateBinding() {
        return ViewHomeHeaderForAitqybBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    public View getAudioBtn() {
        return trumpetImage;
    }

    @Override
    public View getHeaderViewsContainer() {
        return binding.vRoot;
    }

    private void updateAqi(AreaWeatherInfo weatherInfo) {
        int aqiValue = AqiHelper.getAqiValue(weatherInfo);
        // An AQI of zero or below, or a value with no label, hides the badge instead of leaving
        // stale text.
        if (aqiValue <= 0) {
            binding.tvAirQuality.setVisibility(View.GONE);
        } else {
            String label = AqiHelper.getAqiLabel(aqiValue);
            if (null == label) {
                binding.tvAirQuality.setVisibility(View.GONE);
            } else {
                binding.tvAirQuality.setVisibility(View.VISIBLE);
                binding.tvAirQuality.setText(label);
                // The background resource is chosen by AQI value and cast to GradientDrawable so
                // its corners can be rounded to 11 dp. A null drawable keeps the previous
                // background.
                GradientDrawable drawable = (GradientDrawable) ResourceHelper.getDrawable(AqiHelper.getAqiBackgroundRes(aqiValue));
                if (null != drawable) {
                    drawable.setCornerRadius(DensityUtil.dpToPx(11.0f));
                    binding.tvAirQuality.setBackground(drawable);
                }
            }
        }
    }

    private void setCurrentTempAndWeather(AreaWeatherInfo localTodayInfo) {
        // All three parts must be present; otherwise the method returns and the current views stay
        // unchanged.
        if (null != localTodayInfo
                && null != localTodayInfo.getSk()
                && null != localTodayInfo.getToday()
                && null != localTodayInfo.getSk_weather()) {
            String currentWeatherTemp = localTodayInfo.getSk().getSk_temp();
            String currentWeatherText = localTodayInfo.getSk_weather().getCondition();

            // An empty value, the literal string "null" or the no-data marker also returns early,
            // so the last shown temperature stays on screen.
            if (TextUtils.isEmpty(currentWeatherTemp)
                    || currentWeatherTemp.equalsIgnoreCase("null")
                    || currentWeatherTemp.contains("暂无")) {
                return;
            }

            // Digits are shown as an absolute value and the separate minus view draws the sign: -3
            // shows "3" with flMinusSymbol visible.
            int temperatureInt = TemperatureParser.parseTemperature(currentWeatherTemp);
            String text = String.valueOf(Math.abs(temperatureInt));

            if (TextUtils.isEmpty(currentWeatherTemp)) {
                binding.tvCurrentWeatherTemp.setVisibility(View.GONE);
                binding.ivCurrentWeatherTempLimit.setVisibility(View.GONE);
                binding.flMinusSymbol.setVisibility(View.GONE);
            } else {
                binding.tvCurrentWeatherTemp.setVisibility(View.VISIBLE);
                binding.ivCurrentWeatherTempLimit.setVisibility(View.VISIBLE);
                binding.flMinusSymbol.setVisibility(temperatureInt < 0 ? View.VISIBLE : View.GONE);

                // Any exception while loading the asset font or building the span is printed and
                // swallowed. The views stay visible with their previous text.
                try {
                    Typeface typeface;
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "pingfang_light.ttf");
                    binding.tvCurrentWeatherTemp.setTypeface(typeface);
                    int tempDp = calcTempTextSize(currentWeatherTemp.length());
                    SpanTextBuilder builder = new SpanTextBuilder();
                    builder.append(text, tempDp, "");
                    binding.tvCurrentWeatherTemp.setText(builder.build());

                    // The minus sign gets the same font and dp size so it matches the digits.
                    binding.tvMinusSymbol.setTypeface(typeface);
                    binding.tvMinusSymbol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempDp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(currentWeatherText)) {
                binding.tvCurrentWeatherText.setVisibility(View.GONE);
            } else {
                binding.tvCurrentWeatherText.setVisibility(View.VISIBLE);
                binding.tvCurrentWeatherText.setText(currentWeatherText);
            }
        }
    }

    private void setWarningInfo(AreaWeatherInfo weatherInfo) {
        binding.warningInfoLayout.setWarning(weatherInfo);
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        super.setWeatherInfo(weatherInfo);
        // isExpanded is recomputed from the current style on every update.
        isExpanded = this.isCombinedMiddleStyle();
        updateAqi(weatherInfo);
        setWarningInfo(weatherInfo);
        bindAbnormalEntrance(weatherInfo);
        bindTrumpet(menuArea);
        // Temperature and trumpet visibility update only with a non-empty seven-day list, while
        // the calls above receive weatherInfo as given, null included.
        if (null != weatherInfo
                && null != weatherInfo.getDays7()
                && weatherInfo.getDays7().size() > 0) {
            setCurrentTempAndWeather(weatherInfo);
            updateTrumpetVisibility();
        }
        // Banner refresh runs whatever the outcome of the data check.
        refreshBannerData();
    }
}
