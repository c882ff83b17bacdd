/*
 * Singleton that loads calendar weather for the Widget4x4Calendar city over 40 days starting
 * today. Cached JSON and its refresh timestamp are stored in preferences under keys suffixed with
 * the area id, and getCalendarData reads that cache back. requestData skips a non-forced call
 * while a cache exists and is under an hour old. Otherwise it announces a refresh start through
 * WidgetDataViewModel and fetches on the io scheduler. Only valid models are saved, but every
 * result is posted, with null on failure.
 */
package com.zalrevio.widget.presenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历小组件的数据：请求所选城市今天起 40 天的日历天气，按城市缓存。
 */
public class WidgetFortyCalendarViewModel extends ViewModel {

    private static final String TAG = "WidgetFortyCalendarViewModel";
    private static final String STYLE = "Widget4x4Calendar";
    /**
     * This is a prefix only; the area id is appended, so each city has its own entry.
     */
    private static final String CACHE_KEY = "widget_weather_calendar_wea_cache_data_key";
    /**
     * Minimum age, 3,600,000 ms, before a non-forced call fetches again for a cached city.
     */
    private static final long REFRESH_INTERVAL_MILLIS = 60 * 60 * 1000L;
    private static WidgetFortyCalendarViewModel instance;

    private final MutableLiveData<DTOWidgetCalendarWeatherModel> calendarLiveData = new MutableLiveData<>();

    public static synchronized WidgetFortyCalendarViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetFortyCalendarViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetCalendarWeatherModel> getCalendarLiveData() {
        return calendarLiveData;
    }

    /**
     * 城市的缓存日历天气，没有时返回 null。
     */
    public DTOWidgetCalendarWeatherModel getCalendarData(int areaId) {
        // When no string is stored, or the stored string is empty, null is returned without
        // parsing.
        String json = PrefsHelper.getInstance().getString(CACHE_KEY + areaId, "");
        return StringUtils.isNotEmpty(json) ? JsonUtils.fromJson(json, DTOWidgetCalendarWeatherModel.class) : null;
    }

    public void requestData(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        DBMenuArea area = WidgetAreaManager.getSelectedArea(STYLE);
        if (area == null || area.getRealNetAreaId() == -1) {
            return;
        }
        final int areaId = area.getRealNetAreaId();
        PrefsHelper prefs = PrefsHelper.getInstance();
        long now = System.currentTimeMillis();
        // Both the cache and the timestamp matter: a missing timestamp reads as 0, so the age
        // exceeds an hour and a request follows.
        if (!isNeedRefreshNow && !isUserOperate && getCalendarData(areaId) != null
                && now - prefs.getLong("widget_weather_calendar_refresh_timestamp" + areaId, 0L) < REFRESH_INTERVAL_MILLIS) {
            Trace.d(TAG, "requestData：缓存仍可用，跳过，来源=" + from);
            return;
        }
        // The date pattern is fixed at yyyy-MM-dd, and both the formatter and the Calendar use the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String startDate = format.format(calendar.getTime());
        // Adding 39 days gives an inclusive range of 40 days, day 0 through day 39; Calendar
        // carries the date across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 39);
        String endDate = format.format(calendar.getTime());
        // The refresh-start event for this style goes through the shared weather model, which does
        // not touch its own requesting flag.
        WidgetDataViewModel.getInstance(WidgetHelper.isAllowOtherProcess()).notifyRefreshStart(STYLE);
        WidgetDataViewModel.createApi()
                .getCalendarWeather(areaId, area.getRealNetAreaType(), area.getAreaOrigin(),
                        startDate, endDate, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // An invalid model is not cached, so the previous cache and timestamp stay in
                    // place, but it is still posted below.
                    if (DTOBaseModel.isValidate(model)) {
                        PrefsHelper.getInstance().saveString(CACHE_KEY + areaId, JsonUtils.toJson(model));
                        // The timestamp is taken when the response arrives, not when the request
                        // started.
                        PrefsHelper.getInstance().saveLong("widget_weather_calendar_refresh_timestamp" + areaId,
                                System.currentTimeMillis());
                    }
                    calendarLiveData.setValue(model);
                }, error -> {
                    Trace.e(TAG, "requestData：请求失败，异常类型=" + error.getClass().getSimpleName());
                    // On failure null is posted, and the stored cache is left unchanged.
                    calendarLiveData.setValue(null);
                });
    }
}
