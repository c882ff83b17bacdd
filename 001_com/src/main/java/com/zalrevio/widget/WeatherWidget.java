/*
 * Drives the 4x1 weather widget's RemoteViews from cached or freshly parsed weather data, through
 * one lazily created instance. onFirstLoad and four LiveData observers all lead into showFromCache
 * or updateView, which pick one of three layouts: the add-city prompt when no area is set, a
 * placeholder weather layout when data is missing or rejected, or the full weather layout. Each
 * render path starts with initRemoteViews, then sets visibility, background alpha, the refresh
 * indicator and the location row, and ends with updateWidget. Click targets are wired in
 * bindClickIntents, where the city name, location icon, top clock and add-city prompt share one
 * settings intent.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetAreaManager;

import java.util.Arrays;

/**
 * 4X1 天气小组件
 */
public class WeatherWidget extends AbstractWidgetRemoteView {

    private static final String TAG = "WeatherWidget";
    private static WeatherWidget instance;

    @Override
    public String getWidgetName() {
        // This name is matched against the widget name carried by refresh events, and it is also
        // the key for the background style lookup.
        return "Widget4x1";
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WeatherWidget getInstance() {
        if (instance == null) {
            instance = new WeatherWidget();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1;
    }


    @Override
    protected boolean hasAnnouncement() {
        // Writes this layout's announcement container id into the inherited announcementView field
        // as a side effect, before reporting true.
        announcementView = R.id.ll_widget41_announcement;
        return true;
    }

    @Override
    protected void onFirstLoad() {
        // With isUpdateCache false, any cached entry is shown even if isDataValid would reject it,
        // and no refresh spinner appears.
        showFromCache(false,false);
    }

    private void updateBackgroundAlpha() {
        BackgroundStyle backgroundStyle = AbstractWidgetRemoteView.getBackgroundStyle(AppContextProvider.getContext(), getWidgetName());
        if (backgroundStyle != null) {
            // Scales a 0–100 percentage to the 0–255 alpha range: 50 gives 127.5, which the int
            // cast truncates to 127. With no stored style, the alpha is left as it was.
            setImageAlpha(R.id.iv_widget41_clock_background, (int) (backgroundStyle.alphaPercent * 2.55f));
        }
    }

    @Override
    protected void registerObservers() {
        // 注册期间忽略回调
        isRegisteringObservers = true;
        // observeForever hands a LiveData's current value to a new observer at once. The flag set
        // above makes every handler return early until all four observers are attached.
        getWidgetViewModel().getWeatherModelLiveData().observeForever(weatherModel -> onWeatherModelChanged(weatherModel));
        getWidgetViewModel().getRefreshStartLiveData().observeForever(widgetName -> refreshIfCurrent(widgetName));
        getWidgetViewModel().getRefreshFinishLiveData().observeForever(widgetName -> loadIfCurrent(widgetName));
        getWidgetViewModel().getChangedLiveData().observeForever(loading -> onLoadingStateChanged(loading));
        isRegisteringObservers = false;

    }

    private void onLoadingStateChanged(Boolean loading) {
        // The loading value itself is ignored; any change re-renders from cache, and isDataValid
        // must accept the entry.
        if (isRegisteringObservers) return;
        showFromCache(false,true);
    }

    private void refreshIfCurrent(String widgetName) {
        if (isRegisteringObservers) return;
        // Refresh events carry a widget name. Only events naming "Widget4x1" re-render, here with
        // the spinner shown.
        if (TextUtils.equals(getWidgetName(), widgetName)) {
            showFromCache(true,true);
        }
    }

    private void loadIfCurrent(String widgetName) {
        if (isRegisteringObservers) return;
        if (TextUtils.equals(getWidgetName(), widgetName)) {
            // The finish event re-renders with showRefreshing false, and that is what switches the
            // spinner back to the refresh icon.
            showFromCache(false,true);
        }
    }

    private void updateLocationView() {
        // The location icon shows only when hideLocationIcon is off and the current city is a
        // located one. Otherwise it is GONE and takes no space.
        if (!hideLocationIcon && getCity()!= null && getCity().isLocation()) {
            setViewVisibility(R.id.iv_widget41_clock_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget41_clock_location_icon, R.drawable.common_widget_location);
        } else {
            setViewVisibility(R.id.iv_widget41_clock_location_icon, View.GONE);
        }

        String cityName = getCityName();
        setText(R.id.tv_widget41_clock_city_name, cityName);
    }


    private void setDefaultView() {
        initRemoteViews();
        Trace.d(getWidgetName(),"setDefaultView");
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget41_clock_add_city, View.VISIBLE);
        setViewVisibility(R.id.ll_widget41_clock_weather_layout, View.GONE);
        // The prompt layout shows no announcement, so its container is hidden directly here.
        setViewVisibility(R.id.ll_widget41_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        updateBackgroundAlpha();
        setRefreshing(false);
        updateLocationView();
        updateWidget();
    }

    private void setNullDataView() {
        initRemoteViews();
        Trace.d(getWidgetName(),"setNullDataView");
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget41_clock_add_city, View.GONE);
        setViewVisibility(R.id.ll_widget41_clock_weather_layout, View.VISIBLE);
        updateBackgroundAlpha();
        setRefreshing(false);
        updateLocationView();
        // Without a today entry, the weather layout stays visible with "--" and a placeholder
        // icon.
        setText(R.id.tv_widget41_clock_temp_today, "--");
        setImageResource(R.id.iv_widget41_clock_weather_today_icon, R.drawable.a_null);  // 占位
        updateWidget();
    }

    private void showFromCache(boolean showRefreshing,boolean isUpdateCache) {
        DTOWidgetWeatherEntity widgetWeatherEntity = WidgetAreaManager.getCachedWeather(getAreaId());
        if (widgetWeatherEntity != null) {
            Trace.d(getWidgetName(),"try to show view from cache success");
            // When isUpdateCache is false, the condition passes for any cached entry. When it is
            // true, isDataValid must pass. An entry that passes but has no today weather still
            // falls through to the placeholder.
            if (isDataValid(widgetWeatherEntity) || !isUpdateCache) {
                if(widgetWeatherEntity.getTodayWeather() == null){
                    Trace.d(getWidgetName(),"go to setNullDataView");
                    setNullDataView();
                }else{
                    Trace.d(getWidgetName(),"go to updateView");
                    updateView(widgetWeatherEntity,showRefreshing,false);
                }
            }else{
                    Trace.d(getWidgetName(),"go to setNullDataView");
                    setNullDataView();
            }
        } else {
            // An area id of -1 means no city is set, so the add-city prompt is shown. Any other id
            // with no cache gets the placeholder layout.
            if (getAreaId() != -1) {
                Trace.d(getWidgetName(),"try to show view from cache fail，null data");
                setNullDataView();
            } else {
                Trace.d(getWidgetName(),"try to show view from cache fail，default");
                setDefaultView();
            }
        }

    }




    private void updateView(DTOWidgetWeatherEntity widgetWeatherEntity,boolean showRefreshing,boolean fromCacheDelayed) {
        DTOWidgetWeatherInfo todayWeather = widgetWeatherEntity.getTodayWeather();

        DTOWidgetAnnounce announce = widgetWeatherEntity.getBulletinBoard();
        initRemoteViews();
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget41_clock_add_city, View.GONE);
        setViewVisibility(R.id.ll_widget41_clock_weather_layout, View.VISIBLE);
        updateBackgroundAlpha();
        Trace.d(getWidgetName(),"updateView");
        setRefreshing(showRefreshing);
        showAnnouncement(announce,getCity());
        updateLocationView();
        // The header, announcement and location row are drawn before this check. If todayWeather
        // fails DTOBaseModel.isValidate, setNullDataView takes over and starts again from
        // initRemoteViews.
        boolean isValid = DTOBaseModel.isValidate(todayWeather);
        if (!isValid) {
            setNullDataView();
            return;
        }
        // An empty temperature text shows "--" instead.
        setText(R.id.tv_widget41_clock_temp_today, TextUtils.isEmpty(todayWeather.getTempText()) ? "--" : todayWeather.getTempText());
        setImageResource(R.id.iv_widget41_clock_weather_today_icon, getWeatherIcon(todayWeather));
        // The forty-day button is visible only when MainServiceProxy reports member support.
        int visible = MainServiceProxy.isSupportMember() ? View.VISIBLE : View.GONE;
        setViewVisibility(R.id.fl_widget41_forty_play, visible);
        // fromCacheDelayed is true only on the path from onWeatherModelChanged. Every other path
        // passes false.
        updateWidget(fromCacheDelayed);

    }

    private void setRefreshing(boolean show) {
        Trace.d(getWidgetName(),"setRefreshing："+show);
        // The spinner and the icon swap between VISIBLE and INVISIBLE rather than GONE, so both
        // keep their space and the row does not shift.
        setViewVisibility(R.id.iv_widget41_clock_widget_refresh_icon, show ? View.INVISIBLE : View.VISIBLE);
        setViewVisibility(R.id.ll_widget41_clock_widget_refreshing, show ? View.VISIBLE : View.INVISIBLE);
    }

    private void onWeatherModelChanged(DTOWidgetWeatherModel weatherModel) {
        if (isRegisteringObservers) return;

        Pair<Boolean, DTOWidgetWeatherEntity> weatherEntityPair = parseWeatherModel(weatherModel);
        // There are three outcomes. A null pair or a false flag reloads from cache. A true flag
        // with an entity that has today weather renders it directly. A true flag without such an
        // entity leaves the widget untouched.
        if (weatherEntityPair != null && weatherEntityPair.first) {
            if (weatherEntityPair.second != null
                    && weatherEntityPair.second.getTodayWeather() != null) {
                updateView(weatherEntityPair.second,false,true);
            }
        } else {
            showFromCache(false,true);
        }
    }

    @Override
    protected boolean initClickableIds() {
        // These three ids are the views that bindClickIntents points at the settings intent.
        clickableIds = Arrays.asList(R.id.iv_widget41_clock_location_icon, R.id.tv_widget41_clock_city_name, R.id.tc_widget41_clock_top_clock);
        return true;
    }

    @Override
    protected void bindClickIntents() {
        // 语音播放
        setOnClickPendingIntent(R.id.fl_widget41_voice_play, getVoicePlayIntent());
        // 40天
        setOnClickPendingIntent(R.id.fl_widget41_forty_play, getFortyDayIntent());
        //时间
        setOnClickPendingIntent(R.id.tc_widget41_clock_time, getPageIntent(getCity(), "time"));
        //天气详情
        PendingIntent widgetClickIntent = getPageIntent(getCity(), "todayWeather");
        setOnClickPendingIntent(R.id.iv_widget41_clock_weather_today_icon, widgetClickIntent);
        setOnClickPendingIntent(R.id.ll_real_time_weather_widget41_clock, widgetClickIntent);
        //刷新
        setOnClickPendingIntent(R.id.iv_widget41_clock_widget_refresh_icon, getRefreshIntent());

        // One settings intent is reused for four targets, so a change to it affects the city name,
        // location icon, top clock and add-city prompt together.
        PendingIntent settingIntent = getSettingIntent(getCity(), 0);
        setOnClickPendingIntent(R.id.iv_widget41_clock_location_icon, settingIntent);
        setOnClickPendingIntent(R.id.tv_widget41_clock_city_name, settingIntent);
        setOnClickPendingIntent(R.id.tc_widget41_clock_top_clock, settingIntent);
        setOnClickPendingIntent(R.id.ll_widget41_clock_add_city, settingIntent);
    }
}
