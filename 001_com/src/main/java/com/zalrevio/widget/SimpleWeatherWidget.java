/*
 * Draws the shared single-city layout used by several widget types and pushes it after each
 * change. Three observers feed it. A new weather model is first cached for this widget's area and
 * then drawn from that cache. Refresh start and finish events are shared by all widget types, so
 * they redraw only when they carry this widget's name. Every draw builds a fresh RemoteViews,
 * fills it from the selected city and WidgetAreaManager's cache, lets a subclass add drawExtra
 * content, then pushes at once. Click entries are bound later, by the base push.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetAreaManager;

import java.util.Calendar;

/**
 * 只展示所选城市当天天气的普通小组件（4x3、工具、日历、品牌时钟、心愿）的共同绘制：
 * 城市、温度、天气、图标、农历/节日、刷新状态与点击入口。各自布局使用同一组 id。
 */
abstract class SimpleWeatherWidget extends AbstractWidgetRemoteView {

    @Override
    protected void registerObservers() {
        // The flag stays true while observeForever replays any value the live data already holds,
        // so the handlers below ignore that replay; the first draw is left to onFirstLoad.
        isRegisteringObservers = true;
        getWidgetViewModel().getWeatherModelLiveData().observeForever(this::onWeatherModelChanged);
        getWidgetViewModel().getRefreshStartLiveData().observeForever(name -> onRefreshEvent(name, true));
        getWidgetViewModel().getRefreshFinishLiveData().observeForever(name -> onRefreshEvent(name, false));
        isRegisteringObservers = false;
    }

    @Override
    protected void onFirstLoad() {
        draw(false);
    }

    private void onWeatherModelChanged(DTOWidgetWeatherModel model) {
        if (isRegisteringObservers) {
            return;
        }
        // parseWeatherModel writes the matching entity into the area cache, and draw reads only
        // that cache, so the order matters and the returned pair is not needed here.
        parseWeatherModel(model);
        draw(false);
    }

    private void onRefreshEvent(String widgetName, boolean refreshing) {
        // Refresh events come from live data shared by every widget type, so events that name
        // another widget are dropped.
        if (isRegisteringObservers || !TextUtils.equals(getWidgetName(), widgetName)) {
            return;
        }
        draw(refreshing);
    }

    @Override
    public void onVisible() {
        draw(false);
    }

    /**
     * 按当前城市与缓存重绘并推送。
     */
    protected void draw(boolean refreshing) {
        // A new RemoteViews per draw means no action from an earlier draw carries over, so every
        // view below is set again each time.
        initRemoteViews();
        BackgroundStyle style = getBackgroundStyle(AppContextProvider.getContext(), getWidgetName());
        if (style != null) {
            // Maps the 0–100 percent onto ImageView alpha 0–255: 50 gives 127.5, which the cast
            // cuts to 127.
            setImageAlpha(R.id.iv_simple_widget_background, (int) (style.alphaPercent * 2.55f));
        }
        DBMenuArea city = getCity();
        Calendar today = Calendar.getInstance();
        setText(R.id.tv_simple_widget_date, DateTextFormatter.formatDayText(today));
        WidgetAreaManager.markLunarDateUpdated(getWidgetName());
        if (city == null) {
            setViewVisibility(R.id.ll_simple_widget_weather, View.GONE);
            setViewVisibility(R.id.ll_simple_widget_add_city, View.VISIBLE);
            setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        } else {
            setViewVisibility(R.id.ll_simple_widget_weather, View.VISIBLE);
            setViewVisibility(R.id.ll_simple_widget_add_city, View.GONE);
            setText(R.id.tv_simple_widget_city, city.getWidgetDisplayedName());
            setViewVisibility(R.id.iv_simple_widget_location, city.isLocation() ? View.VISIBLE : View.GONE);
            DTOWidgetWeatherEntity entity = WidgetAreaManager.getCachedWeather(getAreaId());
            // Realtime weather is used when valid; otherwise today's forecast is shown.
            DTOWidgetWeatherInfo weather = entity == null ? null
                    : DTOBaseModel.isValidate(entity.getRealtimeWeather()) ? entity.getRealtimeWeather()
                    : entity.getTodayWeather();
            boolean valid = DTOBaseModel.isValidate(weather);
            // Invalid weather or an empty field shows "--" instead of a blank.
            setText(R.id.tv_simple_widget_temp, valid && !TextUtils.isEmpty(weather.getTempText())
                    ? weather.getTempText() : "--");
            setText(R.id.tv_simple_widget_weather, valid && !TextUtils.isEmpty(weather.getWeather())
                    ? weather.getWeather() : "--");
            setImageResource(R.id.iv_simple_widget_icon, getWeatherIcon(weather));
        }
        drawExtra(city);
        // While refreshing, the button becomes INVISIBLE rather than GONE, so it keeps its space
        // while the spinner shows.
        setViewVisibility(R.id.iv_simple_widget_refresh, refreshing ? View.INVISIBLE : View.VISIBLE);
        setViewVisibility(R.id.ll_simple_widget_refreshing, refreshing ? View.VISIBLE : View.INVISIBLE);
        // false pushes at once and cancels any delayed push still waiting.
        updateWidget(false);
    }

    /**
     * 各类型额外的内容（工具入口、日历天数等），默认没有。
     */
    protected void drawExtra(DBMenuArea city) {
    }

    @Override
    protected void bindClickIntents() {
        // Entries are rebuilt from the city selected at push time; with no city, the intents are
        // still built but carry no city extras.
        DBMenuArea city = getCity();
        PendingIntent setting = getSettingIntent(city, 0);
        setOnClickPendingIntent(R.id.tv_simple_widget_city, setting);
        setOnClickPendingIntent(R.id.ll_simple_widget_add_city, setting);
        setOnClickPendingIntent(R.id.ll_simple_widget_weather, getPageIntent(city, "todayWeather"));
        setOnClickPendingIntent(R.id.tc_simple_widget_clock, getPageIntent(city, "time"));
        setOnClickPendingIntent(R.id.iv_simple_widget_refresh, getRefreshIntent());
    }
}
