/*
 * Drives the 4x1 clock-and-voice weather widget through one lazily created instance that renders
 * RemoteViews from cached weather or weather pushed through LiveData. onFirstLoad and four
 * observers lead through showFromCache or onWeatherModelChanged to one of three renders. These are
 * the add-city prompt when the area id is -1, a placeholder with "--" values, or updateWidgetView
 * with realtime weather, the alarm hint, the announcement and the location row. Each render begins
 * with initRemoteViews and ends with updateWidget. The inherited isRegisteringObservers flag mutes
 * callbacks while the observers are being attached.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetAreaManager;

import java.util.Arrays;

/**
 * 4X1 闹钟语音播报小组件
 */
public class WeatherWidget4x1ClockVoice extends AbstractWidgetRemoteView {

    private static final String TAG = "WeatherWidget4x1ClockVoice";
    private static WeatherWidget4x1ClockVoice instance;

    @Override
    protected String getWidgetName() {
        // This name is matched against the names carried by refresh events, and it keys the
        // background style lookup.
        return "Widget4x1ClockVoice";
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WeatherWidget4x1ClockVoice getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x1ClockVoice();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1_clock_voice;
    }

    @Override
    protected boolean hasAnnouncement() {
        // Writes the announcement container id into the inherited announcementView field before
        // reporting true.
        announcementView = R.id.ll_widget41_clock_voice_announcement;
        return true;
    }

    @Override
    protected void onFirstLoad() {
        // On first load there is no spinner, and with isUpdateCache false any cached entry is
        // rendered even if isDataValid would reject it.
        showFromCache(false,false,false);
    }

    @Override
    protected void registerObservers() {
        // 注册期间忽略回调
        isRegisteringObservers = true;
        // observeForever delivers a LiveData's current value as soon as an observer is added. The
        // flag makes each handler return early until registration finishes.
        getWidgetViewModel().getWeatherModelLiveData().observeForever(weatherModel -> onWeatherModelChanged(weatherModel));
        getWidgetViewModel().getRefreshStartLiveData().observeForever(widgetName -> refreshIfCurrent(widgetName));
        getWidgetViewModel().getRefreshFinishLiveData().observeForever(widgetName -> loadIfCurrent(widgetName));
        getWidgetViewModel().getChangedLiveData().observeForever(loading -> onLoadingStateChanged(loading));
        isRegisteringObservers = false;

    }

    private void onLoadingStateChanged(Boolean loading) {
        if (isRegisteringObservers) return;
        // The loading value is ignored; every change re-renders from cache, with isDataValid
        // required.
        showFromCache(false,false,true);
    }

    private void refreshIfCurrent(String widgetName) {
        if (isRegisteringObservers) return;
        if (TextUtils.equals(getWidgetName(), widgetName)) {
            // Only refresh-start events naming "Widget4x1ClockVoice" re-render, here with the
            // refreshing icon shown.
            showFromCache(true,false,true);
        }
    }

    private void loadIfCurrent(String widgetName) {
        if (isRegisteringObservers) return;
        if (TextUtils.equals(getWidgetName(), widgetName)) {
            showFromCache(false,false,true);
        }
    }

    private void onWeatherModelChanged(DTOWidgetWeatherModel weatherModel) {
        if (isRegisteringObservers) return;

        Pair<Boolean, DTOWidgetWeatherEntity> weatherEntityPair = parseWeatherModel(weatherModel);
        if (weatherEntityPair != null && weatherEntityPair.first) {
            // Only a non-null entity is required here, with no today-weather check. A missing
            // realtime entry is cleared to "--" later in bindRealtimeWeather. A true flag with a
            // null entity leaves the widget untouched.
            if (weatherEntityPair.second != null) {
                updateWidgetView(weatherEntityPair.second,false,false,true);
            }
        } else {
            showFromCache(false,false,true);
        }
    }


    /**
     * 点击区域
     *
     * @return boolean
     */
    @Override
    protected boolean initClickableIds() {
        // These ids are listed as the widget's click areas, returned through the inherited
        // clickableIds field.
        clickableIds = (Arrays.asList(R.id.iv_clock_voice_location_icon,
                R.id.tv_clock_voice_city_name,
                R.id.tc_clock_voice_date));
        return true;
    }

    @Override
    protected void bindClickIntents() {
        // One settings intent serves both the settings row and the add-city prompt.
        PendingIntent settingIntent = getSettingIntent(getCity(), 0);
        setOnClickPendingIntent(R.id.rl_widget_clock_voice_to_setting, settingIntent);
        setOnClickPendingIntent(R.id.ll_widget_clock_voice_add_city, settingIntent);


        // A single weather-page intent covers the icon, the temperature, the weather text and the
        // whole layout, so tapping anywhere there opens the same page.
        PendingIntent todayIntent = getWeatherPageIntent(getCity(), "realTimeWeather", true, true);
        setOnClickPendingIntent(R.id.iv_clock_voice_weather_today_icon, todayIntent);
        setOnClickPendingIntent(R.id.tv_clock_voice_temp, todayIntent);
        setOnClickPendingIntent(R.id.tv_clock_voice_weather, todayIntent);
        setOnClickPendingIntent(R.id.cl_widget_clock_voice_layout, todayIntent);
        setOnClickPendingIntent(R.id.iv_clock_voice_refresh_icon, getRefreshIntent());
        //播放
        setOnClickPendingIntent(R.id.fl_widget_clock_voice_play, getVoicePlayIntent());

        //设置闹钟
        setOnClickPendingIntent(R.id.tv_clock_voice_alarm_time, getAlarmIntent());
    }

    /**
     * Visibility is set first, then content, and updateWidget comes last so that every change goes
     * out together. fromCacheDelayed is true only when called from onWeatherModelChanged. The
     * alarm hint is always made visible here, while setNullDataView hides it.
     */
    public void updateWidgetView(DTOWidgetWeatherEntity widgetWeatherEntity,boolean showRefreshing,boolean isClockPlaying,boolean fromCacheDelayed) {
        Trace.d(getWidgetName(), "updateWidgetView() ... ");
        //区域状态
        initRemoteViews();
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget_clock_voice_add_city, View.GONE);
        setViewVisibility(R.id.cl_widget_clock_voice_layout, View.VISIBLE);

        updateBackground();
        setRefreshIcons(showRefreshing);
        bindRealtimeWeather(widgetWeatherEntity);
        showSetAlarmHint();
        DTOWidgetAnnounce announce = widgetWeatherEntity.getBulletinBoard();

        showAnnouncement(announce,getCity());
        updateLocationView();
        updateWidget(fromCacheDelayed);
    }

    private void setNullDataView() {
        initRemoteViews();
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget_clock_voice_add_city, View.GONE);
        setViewVisibility(R.id.cl_widget_clock_voice_layout, View.VISIBLE);
        // The placeholder hides the alarm text. showSetAlarmHint makes it visible again on the
        // next full render.
        setViewVisibility(R.id.tv_clock_voice_alarm_time, View.GONE);

        updateBackground();
        updateLocationView();
        clearWeatherValues();
        setRefreshIcons(false);
        // Resets the play button to idle. updateWidgetView never sets the play state.
        setPlayState(false);
        updateWidget();

    }

    /**
     * Unlike the 4x1 widget, there is no today-weather check. A cached entry goes straight to
     * updateWidgetView unless isUpdateCache is true and isDataValid rejects it.
     */
    private void showFromCache(boolean showRefreshing, boolean isClockPlaying,boolean isUpdateCache) {
        // The lookup is keyed by the current area id. A null result means nothing is cached for
        // that area, which the else branch splits on whether an area is set.
        DTOWidgetWeatherEntity widgetWeatherEntity = WidgetAreaManager.getCachedWeather(getAreaId());
        if (widgetWeatherEntity != null) {
            Trace.d(getWidgetName(),"try to show view from cache success");
            if (isDataValid(widgetWeatherEntity) || !isUpdateCache) {
                updateWidgetView(widgetWeatherEntity,showRefreshing,isClockPlaying,false);
            } else {
                setNullDataView();
            }
        } else {
            if (getAreaId() != -1) {
                Trace.d(getWidgetName(),"try to show view from cache fail，null data");
                setNullDataView();
            } else {
                Trace.d(getWidgetName(),"try to show view from cache fail，default");
                setDefaultView();
            }
        }

    }

    private void setDefaultView() {
        initRemoteViews();
        // ll_default is hidden on every render path in this class.
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget_clock_voice_add_city, View.VISIBLE);
        setViewVisibility(R.id.cl_widget_clock_voice_layout, View.GONE);
        // The no-city prompt shows no announcement, so the container that hasAnnouncement
        // registered is hidden here. Unlike the other renders, this one leaves the location row as
        // it was.
        setViewVisibility(R.id.ll_widget41_clock_voice_announcement, View.GONE);
        updateBackground();
        setRefreshIcons(false);
        updateWidget();
    }

    private void bindRealtimeWeather(DTOWidgetWeatherEntity widgetWeatherEntity) {
        // A null entity or a null realtime entry resets the icon and both texts to placeholders
        // instead of leaving the old values in place.
        if (widgetWeatherEntity == null || widgetWeatherEntity.getRealtimeWeather() == null) {
            clearWeatherValues();
            return;
        }

        DTOWidgetWeatherInfo realtimeWeather = widgetWeatherEntity.getRealtimeWeather();
        setImageResource(R.id.iv_clock_voice_weather_today_icon, getWeatherIcon(realtimeWeather));
        // The temperature text is set as it is, with no "--" substitute when it is empty.
        setText(R.id.tv_clock_voice_temp, realtimeWeather.getTempText());
        setText(R.id.tv_clock_voice_weather, realtimeWeather.getWeather());
    }

    private void clearWeatherValues() {
        setImageResource(R.id.iv_clock_voice_weather_today_icon, R.drawable.a_null);
        setText(R.id.tv_clock_voice_temp, "--");
        setText(R.id.tv_clock_voice_weather, "--");
    }

    private void showSetAlarmHint() {
        setViewVisibility(R.id.tv_clock_voice_alarm_time, View.VISIBLE);
        setText(R.id.tv_clock_voice_alarm_time, "设置闹钟");
    }


    /**
     * The location icon shows only when it is not hidden and the current city is a located one.
     * Otherwise it is GONE.
     */
    private void updateLocationView() {
        if (!hideLocationIcon && getCity() != null && getCity().isLocation()) {
            setViewVisibility(R.id.iv_clock_voice_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_clock_voice_location_icon, R.drawable.common_widget_location);
        } else {
            setViewVisibility(R.id.iv_clock_voice_location_icon, View.GONE);
        }

        setText(R.id.tv_clock_voice_city_name, getCityName());
    }

    private void setRefreshIcons(boolean showRefreshing) {
        // Exactly one of the spinner and the refresh icon is visible. GONE lets the other one take
        // over the freed space.
        setViewVisibility(R.id.iv_clock_voice_refreshing_icon, showRefreshing ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.iv_clock_voice_refresh_icon, showRefreshing ? View.GONE : View.VISIBLE);
    }

    private void setPlayState(boolean voicePlaying) {
        // Exactly one of the idle and playing buttons is visible at a time.
        setViewVisibility(R.id.fl_widget_clock_voice_play, voicePlaying ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.fl_widget_clock_voice_playing, voicePlaying ? View.VISIBLE : View.GONE);
    }

    private void updateBackground() {
        BackgroundStyle backgroundStyle = AbstractWidgetRemoteView.getBackgroundStyle(AppContextProvider.getContext(), getWidgetName());
        if (backgroundStyle != null) {
            // Scales a 0–100 percentage to the 0–255 alpha range: 50 gives 127.5, which the cast
            // truncates to 127. With no style, the alpha is left unchanged.
            setImageAlpha(R.id.iv_widget_clock_bg, (int) (backgroundStyle.alphaPercent * 2.55f));
        }
    }


}
