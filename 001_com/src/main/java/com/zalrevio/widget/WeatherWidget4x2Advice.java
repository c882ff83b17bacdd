/*
 * Renders a 4x2 home-screen widget showing the current weather and one travel-advice entry for the
 * widget's city. A single lazily created instance registers forever-observers on the advice data
 * and on a refresh event. Valid new advice is timestamped, saved to the per-widget cache and
 * drawn. Invalid advice or a matching refresh event redraws from that cache instead.
 * showCachedView chooses between the full view, a placeholder "null data" view and an "add region"
 * default view. The full view also draws a background picked at random from nine drawables,
 * changed at most once per five seconds unless forced.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.presenter.WidgetAdviceViewModel;

import java.security.SecureRandom;

/**
 * 出行建议
 */
public class WeatherWidget4x2Advice extends AbstractWidgetRemoteView {

    private static final String TAG = "WeatherWidget4x2Advice";
    /**
     * Holds the one object handed out by getInstance, so the observers and the background state
     * below belong to it alone.
     */
    private static WeatherWidget4x2Advice instance;

    /**
     * 记录上次获取背景图时间戳
     */
    private long lastRefreshTime;

    /**
     * 默认背景图
     */
    private int defaultBackgroundRes;

    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static WeatherWidget4x2Advice getInstance() {
        if (instance == null){
            instance = new WeatherWidget4x2Advice();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_advice;
    }

    @Override
    protected void loadInitialView(){
        // checkEmpty is false, so a cached entry that fails isCacheValid is still passed to
        // updateView, which falls back to the null-data view only if the entry or its realtime
        // weather fails validation.
        showCachedView(false, false);
    }

    @Override
    protected void registerObservers(){
        // Both handlers return at once while this flag is set, so any callback delivered during
        // registration draws nothing. The flag is cleared only after both observers are attached.
        suppressUpdates = true;
        WidgetAdviceViewModel.getInstance().getAdviceData().observeForever(this::onAdviceChanged);
        getWidgetViewModel().getRefreshEvent().observeForever(this::onCityChanged);
        suppressUpdates = false;
    }

    @Override
    protected boolean hasValidCache() {
        return isCacheValid(WidgetAreaManager.getTravelAdviceCache(getWidgetId()));
    }

    @Override
    protected void bindClickIntents(){
        // The weather area opens the "suggestions" target for the current city. The location
        // intent below is shared by the icon, the city name, the add-city area and the clock.
        PendingIntent weatherJumpIntent = createPendingIntent(getCurrentCity(), "suggestions", true, true);
        setClickIntent(R.id.ll_widget42_travel_advice_weather_layout, weatherJumpIntent);

        PendingIntent refreshIntent = createRefreshIntent();
        setClickIntent(R.id.iv_widget42_travel_advice_widget_refresh_icon, refreshIntent);

        PendingIntent pendingIntentAdd = createLocationIntent(getCurrentCity(), 0);
        setClickIntent(R.id.iv_widget42_travel_advice_location_icon, pendingIntentAdd);
        setClickIntent(R.id.tv_widget42_travel_advice_city_name,pendingIntentAdd);
        setClickIntent(R.id.ll_widget42_travel_advice_add_city,pendingIntentAdd);
        setClickIntent(R.id.tc_widget42_travel_advice_top_clock,pendingIntentAdd);
    }

    @Override
    public String getWidgetName() {
        return "Widget4x2Advice";
    }

   
    /**
     * Valid advice is stamped with the current time before it is cached. It is then drawn with
     * isUpdateDelayRefreshing true, which forces a new background and is passed on to
     * scheduleRefresh. Invalid advice redraws from cache with checkEmpty true, so an invalid cache
     * shows placeholders.
     */
    private void onAdviceChanged(DTOWidgetTravelAdvice dtoTravelAdvice) {
        if (suppressUpdates) return;
        if (DTOBaseModel.isValidate(dtoTravelAdvice)) {
            dtoTravelAdvice.setTimeStamp(System.currentTimeMillis());
            WidgetAreaManager.saveTravelAdviceCache(getWidgetId(), dtoTravelAdvice);
            updateView(dtoTravelAdvice, false, true);
        }else {
            showCachedView(false, true);
        }
    }
    
    private void onCityChanged(String currentCityKey) {
        if (suppressUpdates) return;
        // The event value is compared with the fixed widget name, so only events carrying
        // "Widget4x2Advice" redraw this widget, with the refresh spinner shown.
        if (TextUtils.equals(getWidgetName(), currentCityKey)) {
            showCachedView(true, true);
        }
    }

    /**
     * Cache present and either valid or checkEmpty false leads to updateView. Cache present but
     * invalid with checkEmpty true shows the null-data view. No cache with a real widget id shows
     * the null-data view. No cache with id -1 shows the add-region default view.
     */
    private void showCachedView(boolean showRefreshing, boolean checkEmpty) {
        DTOWidgetTravelAdvice dtoTravelAdvice = WidgetAreaManager.getTravelAdviceCache(getWidgetId());
        if (dtoTravelAdvice != null) {
            Trace.log(getWidgetName(), "try to show view from cache success");
            if (!isCacheValid(dtoTravelAdvice) && checkEmpty) {
                Trace.log(getWidgetName(), "go to setNullDataView");
                setNullDataView();
            } else {
                Trace.log(getWidgetName(), "go to updateView");
                updateView(dtoTravelAdvice, showRefreshing, false);
            }
        } else {
            if (getWidgetId() != -1){
                Trace.log(getWidgetName(), "try to show view from cache fail，null data");
                setNullDataView();
            }else {
                Trace.log(getWidgetName(), "try to show view from cache fail，default");
                setDefaultView();
            }
        }
    }

    private void updateView(DTOWidgetTravelAdvice dtoTravelAdvice, boolean isRefreshing, boolean isUpdateDelayRefreshing) {
        // Both the advice object and its realtime weather must pass validation, or nothing but
        // placeholders is drawn.
        if (!DTOBaseModel.isValidate(dtoTravelAdvice) || !DTOBaseModel.isValidate(dtoTravelAdvice.getRealtimeWeather())) {
            setNullDataView();
            return;
        }
        // 重置视图状态
        resetViewState();
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_travel_advice_add_city, View.GONE);
        setViewVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.VISIBLE);

        Trace.log(getWidgetName(), "updateView");

        setRefreshing(isRefreshing);
        updateLocation();
        updateWeather(dtoTravelAdvice.getRealtimeWeather());

        // Only the first advice entry is shown. An empty list or an invalid first entry yields
        // "--" for both title and content.
        if (CollectionUtil.isNotEmpty(dtoTravelAdvice.getTravelAdvice())
                && DTOBaseModel.isValidate(dtoTravelAdvice.getTravelAdvice().get(0))) {
            updateAdviceText(dtoTravelAdvice.getTravelAdvice().get(0));
        } else {
            updateAdviceText(null);
        }
        // While refreshing, the background keeps the last picked image. A forced call picks a new
        // one immediately.
        updateBackground(isRefreshing,isUpdateDelayRefreshing);
        scheduleRefresh(isUpdateDelayRefreshing);
        
    }

    private void setNullDataView() {
        // 重置视图状态
        resetViewState();

        Trace.log(getWidgetName(), "setNullDataView");
        
        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_travel_advice_add_city, View.GONE);
        setViewVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.VISIBLE);

        // The placeholder view always uses image 0 rather than a random pick, and it leaves
        // lastRefreshTime unchanged.
        setImageResource(R.id.iv_widget42_travel_advice_img, R.drawable.common_widget_travel_advice_bg_0);

        setRefreshing(false);
        updateLocation();
        updateWeather(null);

        bindCityClick();
    }

    private void setDefaultView() {
        // 重置视图状态
        resetViewState();

        Trace.log(getWidgetName(), "setDefaultView");

        setViewVisibility(R.id.ll_default, View.GONE);
        setViewVisibility(R.id.ll_widget42_travel_advice_add_city, View.VISIBLE);
        setViewVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.GONE);

        setTextViewText(R.id.tv_add_city_hint, "点击添加新地区");

        setRefreshing(false);
        updateLocation();

        bindCityClick();
    }

    /**
     * 设置刷新状态
     */
    private void setRefreshing(boolean showRefreshing) {
        Trace.log(getWidgetName(), "setRefreshing：" + showRefreshing);
        // The refresh icon and the spinner are exclusive. INVISIBLE rather than GONE keeps both
        // slots in the layout, so the row does not shift.
        setViewVisibility(R.id.iv_widget42_travel_advice_widget_refresh_icon, showRefreshing ? View.INVISIBLE : View.VISIBLE);
        setViewVisibility(R.id.ll_widget42_travel_advice_widget_refreshing, showRefreshing ? View.VISIBLE : View.INVISIBLE);
    }


    private void updateLocation() {
        // The location icon appears only for a located city, and it is removed from the layout
        // otherwise.
        if (getCurrentCity() != null && getCurrentCity().isLocation()) {
            setViewVisibility(R.id.iv_widget42_travel_advice_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget42_travel_advice_location_icon, R.drawable.common_widget_location_for_travel_advice);
        } else {
            setViewVisibility(R.id.iv_widget42_travel_advice_location_icon, View.GONE);
        }

        setTextViewText(R.id.tv_widget42_travel_advice_city_name, getCityName());
    }

    private void updateWeather(DTOWidgetWeatherInfo dtoWidgetWeatherInfo) {
        if (DTOBaseModel.isValidate(dtoWidgetWeatherInfo)) {
            // Empty text fields fall back to "--", the same marker used when the whole weather
            // object is invalid.
            setTextViewText(R.id.tv_widget42_travel_advice_weather_desc, TextUtils.isEmpty(dtoWidgetWeatherInfo.getWeather()) ? "--" : dtoWidgetWeatherInfo.getWeather());
            setTextViewText(R.id.tv_widget42_travel_advice_weather_temp, TextUtils.isEmpty(dtoWidgetWeatherInfo.getTempText()) ? "--" : dtoWidgetWeatherInfo.getTempText());
            setImageResource(R.id.tv_widget42_travel_advice_weather_icon, getWeatherIconRes(dtoWidgetWeatherInfo));
        } else {
            setTextViewText(R.id.tv_widget42_travel_advice_weather_desc, "--");
            setTextViewText(R.id.tv_widget42_travel_advice_weather_temp, "--");
            setImageResource(R.id.tv_widget42_travel_advice_weather_icon, R.drawable.a_null);
        }
    }

    private void updateAdviceText(DTOWidgetTravelAdvice.DTOTravelAdvice dtoTravelAdvice) {
        if (DTOBaseModel.isValidate(dtoTravelAdvice)) {
            setTextViewText(R.id.tv_widget42_travel_advice_title, TextUtils.isEmpty(dtoTravelAdvice.getTitle()) ? "--" : dtoTravelAdvice.getTitle());
            setTextViewText(R.id.tv_widget42_travel_advice_content, TextUtils.isEmpty(dtoTravelAdvice.getContent()) ? "--" : dtoTravelAdvice.getContent());
        } else {
            setTextViewText(R.id.tv_widget42_travel_advice_title, "--");
            setTextViewText(R.id.tv_widget42_travel_advice_content, "--");
        }
    }

    /**
     * 更新出行建议背景图
     * @param showRefreshing 是否正在刷新，正在刷新时不更换背景图
     * @param updateRefreshingTime 是否强制更换背景图并更新刷新时间
     */
    private void updateBackground(boolean showRefreshing, boolean updateRefreshingTime) {
        // For example, after a pick at 10000 ms, an unforced, non-refreshing call at 13000 ms gets
        // -1 from pickBackground. It therefore reuses defaultBackgroundRes, the image picked at
        // 10000 ms.
        if (!showRefreshing) {
            int bgRid = pickBackground(updateRefreshingTime);
            if (bgRid != -1) {
                setImageResource(R.id.iv_widget42_travel_advice_img, bgRid);
                return;
            }
        }
        setImageResource(R.id.iv_widget42_travel_advice_img, defaultBackgroundRes);
    }

    /**
     * 选取出行建议背景图
     * @param updateRefreshTime 是否强制更新，为true时不判断距上次更换的时间间隔
     * @return 图片资源id，如果无需更新背景图，则返回-1
     */
    private int pickBackground(boolean updateRefreshTime) {
        // The difference must exceed 5000 ms, so exactly 5000 ms is not a timeout. Since
        // lastRefreshTime starts at 0, the first call always picks.
        boolean timeOut = System.currentTimeMillis() - lastRefreshTime > 5000;
        if (updateRefreshTime || timeOut) {
            SecureRandom secureRandom = new SecureRandom();

            // Yields 0 to 8, matching drawables common_widget_travel_advice_bg_0 through bg_8,
            // looked up by name.
            int res = secureRandom.nextInt(9);
            lastRefreshTime = System.currentTimeMillis();

            // The pick is kept in defaultBackgroundRes so that later unforced calls within the
            // interval, and refreshing calls, show the same image.
            defaultBackgroundRes = ResourceHelper.getDrawableId("common_widget_travel_advice_bg_" + res);

            return defaultBackgroundRes;
        }
        return -1;
    }

}
