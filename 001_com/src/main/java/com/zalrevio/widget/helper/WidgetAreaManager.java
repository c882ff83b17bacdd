/*
 * Resolves which saved city each widget style shows and caches per-area widget data in two layers.
 * City lookups go through areas(), which reloads the app's city list on every call and notifies
 * the registered listener. The style's stored area and aoi IDs are then matched, with a blank aoi
 * treated as "0"; if there is no match, a location city and then the default city are used. The
 * three data caches pair an in-memory map with a JSON copy in preferences, keyed by prefix plus
 * area number; readCache fills the map on the first miss and writeCache overwrites both layers.
 */
package com.zalrevio.widget.helper;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.api.user.AqiDetailData;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 普通小组件的城市与数据缓存：每种样式选中的城市（存于偏好，键为样式名加
 * "_selected_widget_city_id_1/2" 与对应 aoi 键），以及按网络地区编号缓存的天气、出行建议与天气助手。
 */
public final class WidgetAreaManager {

    /**
     * 地区变化的监听；小组件删除时置空。
     */
    public interface AreaListener {
        void onAreaChanged();
    }

    /**
     * Each map is also its own lock in readCache and writeCache, so the three caches never block
     * one another.
     */
    private static final Map<Integer, DTOWidgetWeatherEntity> WEATHER_CACHE = new HashMap<>();
    private static final Map<Integer, DTOWidgetTravelAdvice> ADVICE_CACHE = new HashMap<>();
    private static final Map<Integer, DTOWidgetWeatherAssistant> ASSISTANT_CACHE = new HashMap<>();
    /**
     * Null until the first syncAreas; after that it is never null, because syncAreas stores an
     * empty list when loading returns null, and otherwise a new ArrayList copy of the loaded list.
     */
    private static List<DBMenuArea> menuAreas;
    private static AreaListener listener;

    private WidgetAreaManager() {
    }

    /**
     * 读取一次城市列表，供后续按选择查找。
     */
    public static synchronized void init() {
        // Skips loading once the list has been read; later lookups reload anyway through areas().
        if (menuAreas == null) {
            syncAreas();
        }
    }

    /**
     * 重新读取应用城市列表，并通知监听方。
     */
    public static void syncAreas() {
        // When called directly, loading runs outside the class lock and only the assignment is
        // locked; when reached through init or areas() the class lock is already held for the
        // whole load.
        List<DBMenuArea> areas = AqiDetailData.getInstance().loadAllMenuAreas(false);
        synchronized (WidgetAreaManager.class) {
            menuAreas = areas == null ? Collections.<DBMenuArea>emptyList() : new ArrayList<>(areas);
        }
        // The listener is read into a local once, so a concurrent setListener(null) between the
        // check and the call cannot cause a NullPointerException; the callback runs on the
        // caller's thread.
        AreaListener current = listener;
        if (current != null) {
            current.onAreaChanged();
        }
    }

    public static void setListener(AreaListener areaListener) {
        listener = areaListener;
    }

    private static synchronized List<DBMenuArea> areas() {
        // 每次按应用当前的城市列表查找：之后添加的城市（设置页、主进程）也能找到
        syncAreas();
        // The class lock is still held, so no other thread can replace menuAreas between the
        // reload and this read.
        return menuAreas;
    }

    /**
     * 默认城市；没有标记默认城市时取第一个城市，没有城市时返回 null。
     */
    public static DBMenuArea getDefaultArea() {
        List<DBMenuArea> list = areas();
        for (DBMenuArea area : list) {
            if (area != null && area.isDefault()) {
                return area;
            }
        }
        // Example: with areas [A, B] and neither flagged as default, A is returned; an empty list
        // gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    private static DBMenuArea findArea(String areaId, String aoiId) {
        if (!StringUtils.isNotEmpty(areaId)) {
            return null;
        }
        // A blank aoi on either side counts as "0", so a stored "" matches an area whose aoi is
        // null or empty, while a stored "5" matches only aoi "5".
        String aoi = StringUtils.isNotEmpty(aoiId) ? aoiId : "0";
        for (DBMenuArea area : areas()) {
            if (area != null && areaId.equals(area.getAreaId())
                    && aoi.equals(StringUtils.isNotEmpty(area.getAoiId()) ? area.getAoiId() : "0")) {
                return area;
            }
        }
        return null;
    }

    private static DBMenuArea getStoredArea(String widgetStyle, int order) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Keys are the style name plus a suffix and the order, for example
        // "Widget4x1_selected_widget_city_id_1"; a missing ID defaults to "", so findArea returns
        // null.
        return findArea(prefs.getString(widgetStyle + "_selected_widget_city_id_" + order, ""),
                prefs.getString(widgetStyle + "_selected_widget_city_aoi_id_" + order, "0"));
    }

    /**
     * 样式选中的城市：已保存且仍存在的选择，否则定位城市，否则默认城市。
     */
    public static DBMenuArea getSelectedArea(String widgetStyle) {
        // Only slot 1 is read here; slot 2 is read only by getAreaList.
        DBMenuArea stored = getStoredArea(widgetStyle, 1);
        if (stored != null) {
            return stored;
        }
        // A saved choice whose city is no longer in the list falls through to these fallbacks
        // instead of being returned.
        for (DBMenuArea area : areas()) {
            if (area != null && area.isLocation()) {
                return area;
            }
        }
        return getDefaultArea();
    }

    public static DBMenuArea getMenuArea(String widgetKey) {
        return getSelectedArea(widgetKey);
    }

    /**
     * 双城小组件的城市：保存的第一、二个城市；都没有时为默认城市一个。
     */
    public static ArrayList<DBMenuArea> getAreaList() {
        ArrayList<DBMenuArea> list = new ArrayList<>();
        DBMenuArea first = getStoredArea("Widget4x2Areas", 1);
        DBMenuArea second = getStoredArea("Widget4x2Areas", 2);
        if (first != null) {
            list.add(first);
        }
        // The second city is added only when isEqualsArea does not match it to the first, so the
        // list holds at most two entries; with no stored cities and no areas at all, it is empty.
        if (second != null && !second.isEqualsArea(first)) {
            list.add(second);
        }
        if (list.isEmpty()) {
            DBMenuArea defaultArea = getDefaultArea();
            if (defaultArea != null) {
                list.add(defaultArea);
            }
        }
        return list;
    }

    public static ArrayList<DBMenuArea> getWidgetMultiAreas() {
        return getAreaList();
    }

    /**
     * 设置页是否已打开过该样式（已打开过则进入即时生效的设置布局）。
     */
    public static boolean hasAreaConfig(String widgetStyle) {
        return PrefsHelper.getInstance().getBoolean("widget_setting_visible_status_" + widgetStyle, false);
    }

    public static void setAreaConfig(String widgetStyle, boolean configured) {
        PrefsHelper.getInstance().saveBoolean("widget_setting_visible_status_" + widgetStyle, configured);
    }

    public static void setWidgetConfigured(String widgetStyle, boolean configured) {
        setAreaConfig(widgetStyle, configured);
    }

    /**
     * 该类型当前是否处于启用状态（首个实例添加后到末个实例删除前）。
     */
    public static boolean isWidgetEnabled(String widgetType) {
        // The key has no separator, for example "widget_has_addWidget4x1".
        return PrefsHelper.getInstance().getBoolean("widget_has_add" + widgetType, false);
    }

    public static void setWidgetEnabled(String widgetType, boolean enabled) {
        PrefsHelper.getInstance().saveBoolean("widget_has_add" + widgetType, enabled);
    }

    private static String today() {
        // Formats the current time in the default time zone as an eight-digit yyyyMMdd string;
        // creating a new SimpleDateFormat on each call avoids sharing that class across threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
    }

    /**
     * 上次绘制农历日期不是今天时返回 true。
     */
    public static boolean isLocalDateChanged(String widgetName) {
        // A widget that was never marked reads "", which never equals today, so it counts as
        // changed until markLunarDateUpdated runs.
        return !today().equals(PrefsHelper.getInstance().getString("widget_lunar_render_date_" + widgetName, ""));
    }

    public static void markLunarDateUpdated(String widgetName) {
        PrefsHelper.getInstance().saveString("widget_lunar_render_date_" + widgetName, today());
    }

    private static <T> T readCache(Map<Integer, T> memory, String prefix, int areaId, Class<T> type) {
        synchronized (memory) {
            T value = memory.get(areaId);
            // Only successful parses are kept in memory, so an area with missing or unparsable
            // stored JSON reads preferences again on every call.
            if (value == null) {
                // The key is the prefix plus the area number with no separator; for example, area
                // 101 in the weather cache reads "widget_weather_cache_data_key101".
                String json = PrefsHelper.getInstance().getString(prefix + areaId, "");
                value = StringUtils.isNotEmpty(json) ? JsonUtils.fromJson(json, type) : null;
                if (value != null) {
                    memory.put(areaId, value);
                }
            }
            return value;
        }
    }

    private static <T> void writeCache(Map<Integer, T> memory, String prefix, int areaId, T value) {
        // Area -1 and values that fail DTOBaseModel.isValidate are dropped without touching either
        // layer, so the previously cached value stays in place.
        if (areaId == -1 || !DTOBaseModel.isValidate((DTOBaseModel) value)) {
            return;
        }
        synchronized (memory) {
            // Memory and preferences are updated together under the map lock, so a concurrent
            // readCache sees either the old value or the new one.
            memory.put(areaId, value);
            PrefsHelper.getInstance().saveString(prefix + areaId, JsonUtils.toJson(value));
        }
    }

    public static DTOWidgetWeatherEntity getCachedWeather(int areaId) {
        return readCache(WEATHER_CACHE, "widget_weather_cache_data_key", areaId, DTOWidgetWeatherEntity.class);
    }

    public static DTOWidgetWeatherEntity getCachedWeatherEntity(int areaId) {
        return getCachedWeather(areaId);
    }

    public static DTOWidgetWeatherEntity getWeatherEntity(int areaId) {
        return getCachedWeather(areaId);
    }

    public static void cacheWeatherEntity(int areaId, DTOWidgetWeatherEntity entity) {
        writeCache(WEATHER_CACHE, "widget_weather_cache_data_key", areaId, entity);
    }

    public static DTOWidgetTravelAdvice getTravelAdviceCache(int areaId) {
        return readCache(ADVICE_CACHE, "widget_weather_advice_cache_data_key", areaId, DTOWidgetTravelAdvice.class);
    }

    public static void saveTravelAdviceCache(int areaId, DTOWidgetTravelAdvice advice) {
        writeCache(ADVICE_CACHE, "widget_weather_advice_cache_data_key", areaId, advice);
    }

    public static DTOWidgetWeatherAssistant getCachedAssistant(int areaId) {
        return readCache(ASSISTANT_CACHE, "widget_weather_assistant_cache_data_key", areaId,
                DTOWidgetWeatherAssistant.class);
    }

    public static void saveAssistant(int areaId, DTOWidgetWeatherAssistant assistant) {
        writeCache(ASSISTANT_CACHE, "widget_weather_assistant_cache_data_key", areaId, assistant);
    }
}
