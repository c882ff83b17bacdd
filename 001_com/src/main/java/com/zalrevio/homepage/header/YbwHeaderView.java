/*
 * Shows a two-day home header built from the first two entries of the seven-day forecast. Each day
 * gets a date, temperature range, condition text, icon and AQI badge, and today also gets the
 * current temperature and warnings. setWeatherInfo does all of the binding and also re-creates the
 * click listeners on each call. Tapping a day opens the fifteen-day page for that date and reports
 * an analytics click unless privacy blocking is on, while tapping the current temperature forwards
 * to clickListener. When the disaster banner is shown, the status label is pushed down by 86dp.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.PrivacyUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ViewHomeHeaderForYbwBinding;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;

import java.util.Map;

public class YbwHeaderView extends AbstractHeaderView<ViewHomeHeaderForYbwBinding> {

    /**
     * These view references are cached by findViews. setWeatherInfo reads most of them without
     * null checks, so findViews must run before any weather is set.
     */
    private ImageView dayImageView;
    private TextView todayWeekView;
    private TextView todayTempView;
    private TextView currentTempView;
    private TextView todayAqiView;
    private TextView todayDescView;
    private WarningInfoLayout warningLayout;

    private ImageView nextDayImageView;
    private TextView nextWeekView;
    private TextView nextTempView;
    private TextView nextDescView;
    private TextView nextDayAqiView;

    private View todayContainer;
    private View nextDayContainer;
    private View headerTopSpace;

    public YbwHeaderView(Context context) {
        super(context);
    }

    public YbwHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YbwHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_ybw;
    }

    @Override
    protected void initSubViews() {

    }

    @Override
    protected void findViews() {
        statusLabel = findViewById(R.id.v_status_label);
        headerTopSpace = findViewById(R.id.space_header_top);

        photoFeedbackView = binding.tvAiPhotoFeedback;

        dayImageView = binding.ivHeaderYbwTodayIcon;
        todayWeekView = binding.tvHeaderYbwTodayDate;
        todayTempView = binding.tvHeaderYbwTodayTotalWeather;
        currentTempView = binding.tvHeaderYbwTodayCurrentWeather;
        todayDescView = binding.tvHeaderYbwTodayWeatherDesc;
        todayAqiView = binding.tvHeaderYbwTodayAqiDesc;
        warningLayout = binding.headerYbwTodayWarning;

        nextDayImageView = binding.ivHeaderYbwTomorrowIcon;
        nextWeekView = binding.tvHeaderYbwTomorrowDate;
        nextTempView = binding.tvHeaderYbwTomorrowTotalWeather;
        nextDescView = binding.tvHeaderYbwTomorrowWeatherDesc;
        nextDayAqiView = binding.tvHeaderYbwTomorrowAqiDesc;

        todayContainer = binding.clHeaderYbwToday;
        nextDayContainer = binding.clHeaderYbwTomorrow;

        disasterBanner = binding.disasterRecyclerBannerView;
    }

    @Override
    protected void updateDisasterBannerVisibility(boolean visible) {
        super.updateDisasterBannerVisibility(visible);

        // Returns early when there is no label or the label has no layout params yet.
        if (statusLabel == null || statusLabel.getLayoutParams() == null) {
            return;
        }

        // The cast requires the label to sit in a FrameLayout. A visible banner gives an 86dp top
        // margin, and a hidden one resets it to 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusLabel.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(visible ? 86 : 0);
        statusLabel.setLayoutParams(layoutParams);
    }

    @Override
    protected ViewHomeHeaderForYbwBinding inflateBinding() {
        return ViewHomeHeaderForYbwBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        super.setWeatherInfo(weatherInfo);
        // At least two forecast days are required. With fewer days, or with a null day, all views
        // keep their previous content and listeners.
        if (weatherInfo == null || weatherInfo.getDays7() == null || weatherInfo.getDays7().size() < 2) {
            return;
        }
        OneDayWeather today = weatherInfo.getDays7().get(0);
        OneDayWeather nextDayWeather = weatherInfo.getDays7().get(1);
        if (today == null || nextDayWeather == null) {
            return;
        }
        // The week labels use the server time of the repository's current weather info rather than
        // the argument, and fall back to 0 when none is loaded.
        AreaWeatherInfo curWeatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo();
        long serverTimeMill = curWeatherInfo == null ? 0 : curWeatherInfo.getServerTimeMill();
        todayWeekView.setText(today.getWeekChinese(serverTimeMill));
        nextWeekView.setText(nextDayWeather.getWeekChinese(curWeatherInfo != null ? curWeatherInfo.getServerTimeMill() : 0));

        Map<String, Integer> timeAqiMap = weatherInfo.getTimeAqiMap();
        if (timeAqiMap != null) {
            // The AQI is looked up by each day's time key. A missing entry becomes -1, which
            // setAqiBadge hides, and a null map hides the badge directly.
            Integer todayAqi = timeAqiMap.get(today.getTime());
            setAqiBadge(todayAqiView, todayAqi != null ? todayAqi : -1);
        } else {
            todayAqiView.setVisibility(GONE);
        }
        bindDayWeather(todayTempView, todayDescView, dayImageView, today);
        // The live temperature comes from getSk, so the weather info must carry real-time data for
        // this call to succeed.
        setCurrentTemp(currentTempView, weatherInfo.getSk().getSk_temp());
        if (warningLayout != null) {
            warningLayout.setWarning(weatherInfo);
        }
        if (timeAqiMap != null) {
            Integer nextDayAqi = timeAqiMap.get(nextDayWeather.getTime());
            setAqiBadge(nextDayAqiView, nextDayAqi != null ? nextDayAqi : -1);
        } else {
            nextDayAqiView.setVisibility(GONE);
        }
        bindDayWeather(nextTempView, nextDescView, nextDayImageView, nextDayWeather);
        refreshBannerData();

        // The listeners are rebuilt on each refresh so they capture the current today and next-day
        // objects. Today's views and the next day's views pass different labels to
        // PrivacyClickListener.
        dayImageView.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onPrivacyClick(View v) {
                reportDayClick(today, "todayWeather");
            }
        });
        currentTempView.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onPrivacyClick(View v) {
                if (clickListener != null) {
                    clickListener.onGotoLiveWeatherClick();
                }
            }
        });
        todayContainer.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页今日") {
            @Override
            protected void onPrivacyClick(View v) {
                reportDayClick(today, "todayWeather");
            }
        });
        nextDayImageView.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页明日") {
            @Override
            protected void onPrivacyClick(View v) {
                reportDayClick(nextDayWeather, "nextDayWeather");
            }
        });
        nextDayContainer.setOnClickListener(new PrivacyClickListener(getContext(), "天气首页明日") {
            @Override
            protected void onPrivacyClick(View v) {
                reportDayClick(nextDayWeather, "nextDayWeather");
            }
        });
    }


    private void reportDayClick(OneDayWeather oneDayWeather, String nextDayWeather) {
        // When privacy blocking is on, this returns without navigating or reporting anything.
        if (PrivacyUtil.isBlocked()) {
            return;
        }
        // The day's timestamp is formatted as a date for the fifteen-day page. The second
        // argument, todayWeather or nextDayWeather, is then reported as the event id.
        WeatherRouter.openFifteenDaysPage(DateUtil.formatDate(oneDayWeather.getTimeMill()));
        trackClick(nextDayWeather);
    }

    private void setAqiBadge(TextView aqiView, int aqi) {
        if (aqiView != null) {
            // A negative AQI means no data. Otherwise, a new pill with a 25dp corner radius,
            // colored by AQI level, is built on every call.
            if (aqi < 0) {
                aqiView.setVisibility(GONE);
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(DensityUtil.dp2px(25f));
                gradientDrawable.setColor(AqiHelper.getAqiColor(aqi));
                aqiView.setBackground(gradientDrawable);
                aqiView.setText(AqiHelper.getAqiLevelDesc(aqi));
                aqiView.setVisibility(VISIBLE);
            }
        }
    }

    private void bindDayWeather(TextView tempView, TextView descView, ImageView dayImageView, OneDayWeather today) {
        if (tempView == null || descView == null || dayImageView == null || today == null) {
            return;
        }
        String wholeTemp = today.getWholeTemp();
        // For example, a whole temperature of 18 is shown as "18°", while empty text shows "--".
        if (StringUtils.isNotEmpty(wholeTemp)) {
            tempView.setText(String.format("%s°", wholeTemp));
        } else {
            tempView.setText("--");
        }
        String dayImg = today.getDayImg();
        // The icon drawable is resolved by name with an "a_" prefix. For example, a dayImg of 7
        // loads a_7. An empty value keeps the previous icon.
        if (!TextUtils.isEmpty(dayImg)) {
            ImageService.loadResource(dayImageView, ResourceHelper.getDrawableIdByName("a_" + dayImg));
        }
        String wea = "--";
        if (StringUtils.isNotEmpty(today.getLongWholeWea())) {
            wea = today.getLongWholeWea();
        }
        descView.setText(wea);
        // Condition text longer than five characters uses 27sp. Text of five or fewer characters,
        // including the "--" fallback, uses 36sp.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, wea.length() > 5 ? 27 : 36);
    }

    private void trackClick(String nextDayWeather) {
        Analytics.report(new AnalyticsEvent().setEventType("click").setEventId(nextDayWeather).setPageName("homePage"));
    }

    private void setCurrentTemp(TextView currentTempView, String s) {
        if (currentTempView == null) {
            return;
        }
        // Empty input leaves the previous text in place. Otherwise the value is shown after a
        // fixed prefix with a degree sign, so 21 is followed by °.
        if (StringUtils.isNotEmpty(s)) {
            currentTempView.setText(String.format("当前%s°", s));
        }
    }
}
