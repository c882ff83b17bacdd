/*
 * Process-wide hub for the shared weather widgets. It gathers the distinct cities of every placed
 * listed style and requests today and realtime weather for all of them in one call. It then writes
 * each valid entry into the per-city cache and stamps the refresh time in preferences. Several
 * LiveData channels carry events to the widget views, and the start and finish channels hold a
 * widget type name. A requesting flag blocks overlapping calls and is cleared by finish on both
 * success and failure. The other view models reuse createApi and notifyRefreshStart.
 */
package com.zalrevio.widget.presenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 普通小组件的天气数据：为已放置的共用天气小组件所选城市请求天气，写入城市缓存并通知各组件重绘。
 * 刷新开始/结束事件携带小组件类型名，只有同名组件显示/收起刷新状态。
 */
public class WidgetDataViewModel extends ViewModel {

    private static final String TAG = "WidgetDataViewModel";
    /** 非强制刷新时两次请求的最小间隔（ms） */
    private static final long REFRESH_INTERVAL_MILLIS = 15 * 60 * 1000L;
    /**
     * The announcement board is requested again only after more than 86,400,000 ms, or 24 hours,
     * have passed since it was closed.
     */
    private static final long ANNOUNCE_HIDE_MILLIS = 86400000L;

    private static WidgetDataViewModel instance;

    private final MutableLiveData<DTOWidgetWeatherModel> weatherModelLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> refreshStartLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> refreshFinishLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> changedLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> widgetStyleLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> announceStatusLiveData = new MutableLiveData<>();
    /**
     * Set just before the request is sent and cleared only in finish; while it is true,
     * requestData returns at once.
     */
    private boolean requesting;

    /**
     * 每个进程一份；参数只保留与 WidgetManager.getInstance 相同的调用形式。
     */
    public static synchronized WidgetDataViewModel getInstance(boolean allowOtherProcess) {
        // The argument is ignored, and every call returns the same lazily created instance.
        if (instance == null) {
            instance = new WidgetDataViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetWeatherModel> getWeatherModelLiveData() {
        return weatherModelLiveData;
    }

    /** 开始刷新的组件类型名 */
    public MutableLiveData<String> getRefreshStartLiveData() {
        return refreshStartLiveData;
    }

    /**
     * getRefreshLiveData, getRefreshEvent and getNameLiveData are aliases that return the same
     * refresh-start LiveData as getRefreshStartLiveData.
     */
    public MutableLiveData<String> getRefreshLiveData() {
        return refreshStartLiveData;
    }

    public MutableLiveData<String> getRefreshEvent() {
        return refreshStartLiveData;
    }

    public MutableLiveData<String> getNameLiveData() {
        return refreshStartLiveData;
    }

    /** 刷新结束（或城市变化）的组件类型名 */
    public MutableLiveData<String> getRefreshFinishLiveData() {
        return refreshFinishLiveData;
    }

    /**
     * Alias of the refresh-finish channel: a city change and the end of a refresh arrive on the
     * same LiveData.
     */
    public MutableLiveData<String> getAreaChangeLiveData() {
        return refreshFinishLiveData;
    }

    /** 数据请求状态变化，组件据此按缓存重绘 */
    public MutableLiveData<Boolean> getChangedLiveData() {
        return changedLiveData;
    }

    /**
     * Alias of getChangedLiveData, returning the same LiveData object.
     */
    public MutableLiveData<Boolean> getRefreshFlagLiveData() {
        return changedLiveData;
    }

    /** 设置页修改了该样式的透明度 */
    public MutableLiveData<String> getWidgetStyleLiveData() {
        return widgetStyleLiveData;
    }

    public MutableLiveData<Boolean> getAnnounceStatusLiveData() {
        return announceStatusLiveData;
    }

    /**
     * from 以组件类型开头时（如 "Widget4x1WidgetRefresh"）返回该类型，否则返回 null。
     */
    static String styleOf(String from) {
        String match = null;
        if (from != null) {
            for (String type : WidgetHelper.getAllWidgetTypes()) {
                // The longest matching prefix wins. For example, if both "Widget4x1" and
                // "Widget4x1ClockVoice" are types, a from value of "Widget4x1ClockVoiceRefresh"
                // matches both, and the 19-character type beats the 9-character one.
                if (from.startsWith(type) && (match == null || type.length() > match.length())) {
                    match = type;
                }
            }
        }
        return match;
    }

    /**
     * Uses the common API config from the module bridge when the holder and bridge exist, and a
     * null config otherwise.
     */
    static WidgetRequestApi createApi() {
        AppContextHolder holder = AppContextHolder.getInstance();
        ModuleBridge moduleBridge = holder == null ? null : holder.getModuleBridge();
        return ApiServiceFactory.create(AppContextProvider.getApplication(),
                moduleBridge != null ? moduleBridge.getCommonApiConfig() : null, WidgetRequestApi.class);
    }

    /**
     * Walks the listed styles and keeps only placed ones. Widget4x2Areas contributes its whole
     * city list, and every other style contributes its single selected city. Null cities and
     * cities with id -1 are skipped. A city whose real id is already collected is dropped, so the
     * result keeps first-seen order with unique ids.
     */
    private List<DBMenuArea> collectAreas() {
        List<DBMenuArea> areas = new ArrayList<>();
        for (String style : WidgetHelper.getListedWidgetStyles()) {
            if (!WidgetHelper.isWidgetAdded(style)) {
                continue;
            }
            List<DBMenuArea> styleAreas = "Widget4x2Areas".equals(style)
                    ? WidgetAreaManager.getAreaList()
                    : Arrays.asList(WidgetAreaManager.getSelectedArea(style));
            for (DBMenuArea area : styleAreas) {
                if (area == null || area.getRealNetAreaId() == -1) {
                    continue;
                }
                boolean seen = false;
                for (DBMenuArea added : areas) {
                    // Scans the whole collected list without stopping early; the result is the
                    // same as stopping at the first match.
                    seen |= added.getRealNetAreaId() == area.getRealNetAreaId();
                }
                if (!seen) {
                    areas.add(area);
                }
            }
        }
        return areas;
    }

    /**
     * 请求已放置组件所选城市的天气。非强制刷新时，距上次请求不足间隔且缓存都可用则跳过。
     */
    public void requestData(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        List<DBMenuArea> areas = collectAreas();
        String style = styleOf(from);
        // An empty city list or a request in flight ends here with no events sent, so the caller
        // gets no finish for this call.
        if (areas.isEmpty() || requesting) {
            Trace.d(TAG, "requestData：没有需要请求的城市或请求进行中，来源=" + from);
            return;
        }
        long now = System.currentTimeMillis();
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The request is skipped only if neither flag is set, the last stamped refresh is under
        // 900,000 ms old and every city has cached weather. For example, a stamp 600,000 ms ago
        // with a full cache skips the request.
        if (!isNeedRefreshNow && !isUserOperate
                && now - prefs.getLong("widget_weather_data_refresh_time", 0L) < REFRESH_INTERVAL_MILLIS
                && allCached(areas)) {
            Trace.d(TAG, "requestData：缓存仍可用，跳过请求，来源=" + from);
            return;
        }
        // The three lists are parallel: index i of each describes the same city.
        List<Integer> areaIds = new ArrayList<>();
        List<Integer> areaTypes = new ArrayList<>();
        List<Integer> areaOrigins = new ArrayList<>();
        for (DBMenuArea area : areas) {
            areaIds.add(area.getRealNetAreaId());
            areaTypes.add(area.getRealNetAreaType());
            areaOrigins.add(area.getAreaOrigin());
        }
        // If the close time was never stored, the default 0 makes the elapsed time far larger than
        // a day, so the board is shown.
        boolean showBulletinBoard =
                now - prefs.getLong("widget_announce_close_time", 0L) > ANNOUNCE_HIDE_MILLIS;
        // The flag is set before subscribing, so a second call that arrives before the response is
        // refused at the earlier check.
        requesting = true;
        // Only a from value that starts with a widget type produces a start event; other callers
        // refresh without a per-widget event.
        if (style != null) {
            refreshStartLiveData.setValue(style);
        }
        createApi().getWidgetWeather(areaIds, areaTypes, areaOrigins, Arrays.asList("today", "realtime"),
                        showBulletinBoard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onWeatherLoaded(model, style), error -> {
                    // On failure the cache and refresh stamp stay as they were, and finish still
                    // clears the flag.
                    Trace.e(TAG, "requestData：请求失败，保留缓存，异常类型=" + error.getClass().getSimpleName());
                    finish(style);
                });
    }

    /**
     * Any city without cached weather forces a request; an empty list would return true, but
     * requestData returns earlier in that case.
     */
    private boolean allCached(List<DBMenuArea> areas) {
        for (DBMenuArea area : areas) {
            if (WidgetAreaManager.getCachedWeather(area.getRealNetAreaId()) == null) {
                return false;
            }
        }
        return true;
    }

    private void onWeatherLoaded(DTOWidgetWeatherModel model, String style) {
        // An invalid model leaves the cache, the stamp and the weather LiveData unchanged, but
        // finish still runs.
        if (DTOBaseModel.isValidate(model)) {
            long now = System.currentTimeMillis();
            for (DTOWidgetWeatherEntity entity : model.getList()) {
                if (entity != null && DTOBaseModel.isValidate(entity)) {
                    // All entries share one timestamp taken when the response is handled.
                    entity.setTimeStamp(now);
                    // Entries are cached under the area id from their own area info, not by
                    // position in the request lists.
                    WidgetAreaManager.cacheWeatherEntity(entity.getAreaInfo().getAreaId(), entity);
                }
            }
            // The stamp is written only after a valid response, so failures and invalid models do
            // not reset the 15-minute interval.
            PrefsHelper.getInstance().saveLong("widget_weather_data_refresh_time", now);
            weatherModelLiveData.setValue(model);
        }
        finish(style);
    }

    /**
     * Clears the flag first, then sends the finish event for a known style, then posts false on
     * the change channel so views redraw from the cache.
     */
    private void finish(String style) {
        requesting = false;
        if (style != null) {
            refreshFinishLiveData.setValue(style);
        }
        changedLiveData.setValue(false);
    }

    /**
     * 其他数据源（出行建议、天气助手）的刷新开始事件。
     */
    void notifyRefreshStart(String style) {
        // Package-private, used by the advice, assistant and calendar view models. It only sends
        // the start event and leaves the requesting flag alone, so those fetches never block the
        // weather request here.
        refreshStartLiveData.setValue(style);
    }
}
