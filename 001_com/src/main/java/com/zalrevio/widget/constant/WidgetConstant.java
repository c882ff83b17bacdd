/*
 * Groups the widget's string constants into nested interfaces for intent actions, intent extra
 * keys, cache keys and data-scene labels. Fields in an interface are implicitly public static
 * final, so each value is a compile-time constant referenced as, for example,
 * WidgetConstant.Action.WIDGET_REFRESH. The enclosing class serves only as a namespace. Senders
 * and receivers must use the same constant, because these strings are matched by exact value.
 */
package com.zalrevio.widget.constant;

public class WidgetConstant {

    /**
     * Every action value starts with com.zalrevio.widget., but the case of the suffix varies, as
     * in PLAY_VOICE versus refresh, so compare whole values instead of rebuilding them.
     */
    public interface Action {

        String WIDGET_SETTING = "com.zalrevio.widget.setting";

        String WIDGET_PLAY_VOICE = "com.zalrevio.widget.PLAY_VOICE";

        String WIDGET_STATISTICS = "com.zalrevio.widget.statistics";

        String WIDGET_OPERATION = "com.zalrevio.widget.operation";

        String WIDGET_REFRESH = "com.zalrevio.widget.refresh";

        String WIDGET_FORTY_WEA = "com.zalrevio.widget.FORTY_WEA";

        String ANNOUNCE_CLOSE = "com.zalrevio.widget.announce.close";

        String WIDGET_ON_UPDATE = "com.zalrevio.widget.onUpdate";

        String WIDGET_MANAGER_ALPHA_STATUS = "com.zalrevio.widget.managerAlphaStatus";

        String WIDGET_MANAGER_ANNOUNCE_STATUS = "com.zalrevio.widget.managerAnnounceStatus";

        String WIDGET_MANAGER_WIDGET_DATA = "com.zalrevio.widget.managerWidgetData";

        String WIDGET_LOG = "com.zalrevio.widget.log";

        String WIDGET_MANAGER_LOCAL_DATE_TEXT = "com.zalrevio.widget.managerLocalDateText";

        String WIDGET_UNIVERSAL_INSTANCES_CHANGED = "com.zalrevio.widget.universalInstancesChanged";
        String WIDGET_UNIVERSAL_SWITCH_SKIN = "com.zalrevio.widget.universalSwitchSkin";

    }

    /**
     * Keys for intent extras; several constant names differ from their values, so searching for
     * the constant name in stored or logged extras will miss them.
     */
    public interface WidgetIntentKey {

        String SKIP_UNIVERSAL_WIDGET = "skipUniversalWidget";

        String IS_VOICE_PLAY = "isVoicePlay";

        /**
         * The value is isUserOperate, not the constant's own name.
         */
        String USER_OPERATE = "isUserOperate";

        /**
         * 强制刷新标识
         */
        String NEED_REFRESH_NOW = "isNeedRefreshNow";
        /**
         * 公告标题
         */
        String ANNOUNCE_TITLE = "announceTitle";
        /**
         * 公告类型
         */
        String ANNOUNCE_TYPE = "announceType";
        /**
         * 公告状态
         */
        String ANNOUNCE_STATUS = "announceStatus";

        /**
         * 是否来源于桌面小组件
         */
        String FROM_WIDGET = "from_widget";

        String SKIP_SPLASH_AD = "skip_splash_ad";

        String SKIP_INTERSTITIAL_AD = "skip_interstitial_ad";

        /**
         * 进入选中的精确城市 id
         */
        String REDIRECT_CITY_ID = "redirect_city_id";
        /**
         * 进入选中的精确城市 aoiId
         */
        String REDIRECT_CITY_AOI_ID = "redirect_city_aoi_id";
        /**
         * 跳转 webview 对应的地址
         */
        String REDIRECT_WEBVIEW_URL = "redirect_webview_content";
        /**
         * 打开桌面设置页选中的小组件类型
         */
        String OPEN_WIDGET_SETTING_WIDGET_TYPE = "open_widget_setting_widget_type";

        /**
         * 点击统计相关参数
         */
        String STATISTICS_TYPE = "statistics_type";

        String STATISTICS_POSITION = "statistics_position";

        String STATISTICS_ACTION = "statistics_action";

        String STATISTICS_COLUMN1 = "statistics_column1";

        String STATISTICS_COLUMN2 = "statistics_column2";

        String STATISTICS_COLUMN3 = "statistics_column3";

        String STATISTICS_PAGE_NAME = "statistics_page_name";

        String STATISTICS_SEND_NOW = "statistics_send_now";

        String STATISTICS_REQUEST_UID = "statistics_request_uid";

        /**
         * Upper case, unlike the snake_case and camelCase keys around it.
         */
        String WIDGET_STYLE = "WIDGET_STYLE";

        String STATISTICS_WIDGET_STYLE_DESC = "statistics_widget_style_desc";

        /**
         * Named as a click type, but its value reads widget_refresh_click_position.
         */
        String WIDGET_OPERATE_SERVICE_CLICK_TYPE = "widget_refresh_click_position";

        String MAIN_TAB_TYPE = "main_tab_type";

        /**
         * 运营跳转类型
         */
        String OPERATION_JUMP_TYPE = "operationJumpType";
        /**
         * 运营跳转地址
         */
        String OPERATION_LINK = "operationLink";

        /**
         * Short, plain-word keys; putting any other extra with the same string into one Intent
         * replaces the earlier value.
         */
        String FROM = "from";
        String AREA_ID = "areaId";
        String LOG_ERROR_LEVEL = "logErrorLevel";
        String LOG_TAG = "logTag";
        String LOG_MSG = "logMsg";
    }

    /**
     * Storage key strings; changing a value leaves anything already stored under the old string
     * unreachable through these constants.
     */
    public interface WidgetCacheKey {

        /**
         * These selection keys begin with an underscore and end in _1 or _2, giving one city id
         * and aoi id pair for each numbered slot.
         */
        String SELECTED_WIDGET_CITY_ID_1 = "_selected_widget_city_id_1";

        String SELECTED_WIDGET_CITY_AOI_ID_1 = "_selected_widget_city_aoi_id_1";

        String SELECTED_WIDGET_CITY_ID_2 = "_selected_widget_city_id_2";

        String SELECTED_WIDGET_CITY_AOI_ID_2 = "_selected_widget_city_aoi_id_2";

        /**
         * Also begins with an underscore, but has no slot number.
         */
        String SELECTED_WIDGET_ALPHA = "_alpha";

        String WIDGET_CITY_ID = "widget_changed_city";

        String WIDGET_CITY_AOI_ID = "widget_changed_city_aoi";

        String WIDGET_ANNOUNCE_CLOSE_TIME = "widget_announce_close_time";

        /**
         * Ends with an underscore, as do WIDGET_SETTING_VISIBLE_STATUS and
         * WIDGET_LUNAR_RENDER_DATE_PREFIX, so each value appended to it forms a separate key.
         */
        String WIDGET_ANNOUNCE_SHOW_TIMESTAMP = "widget_announce_show_timestamp_";

        /**
         * From here on, the weather, assistant, advice and calendar data each pair a
         * refresh-timestamp key with a cache-data key; when editing one key of a pair, keep the
         * other in step.
         */
        String WIDGET_WEATHER_DATA_REFRESH_TIMESTAMP = "widget_weather_data_refresh_time";

        String WIDGET_WEATHER_DATA_REFRESH_AREA = "widget_weather_data_refresh_area";

        String WIDGET_WEATHER_CACHE_DATA_KEY = "widget_weather_cache_data_key";

        String WIDGET_WEATHER_ASSISTANT_REFRESH_TIMESTAMP = "widget_weather_assistant_refresh_timestamp";

        String WIDGET_WEATHER_ASSISTANT_CACHE_DATA_KEY = "widget_weather_assistant_cache_data_key";

        String WIDGET_WEATHER_ADVICE_REFRESH_TIMESTAMP = "widget_weather_advice_refresh_timestamp";

        String WIDGET_WEATHER_ADVICE_CACHE_DATA_KEY = "widget_weather_advice_cache_data_key";

        String WIDGET_WEATHER_CALENDAR_REFRESH_TIMESTAMP = "widget_weather_calendar_refresh_timestamp";

        String WIDGET_WEATHER_CALENDAR_WEA_CACHE_DATA_KEY = "widget_weather_calendar_wea_cache_data_key";

        String WIDGET_HAS_ADD = "widget_has_add";

        String WIDGET_SETTING_VISIBLE_STATUS = "widget_setting_visible_status_";

        /**
         * Equals WIDGET_SETTING_VISIBLE_STATUS with compatible appended, so appending that word to
         * the prefix produces this same key.
         */
        String WIDGET_SETTING_VISIBLE_STATUS_COMPATIBLE = "widget_setting_visible_status_compatible";

        String WIDGET_LUNAR_RENDER_DATE_PREFIX = "widget_lunar_render_date_";

        String SHOW_PERMISSION_POLICY_KEY = "show_permission_policy_key";

        String WIDGET_DIRECT_ADD_GUIDE_TIMESTAMP = "widget_direct_add_guide_timestamp";

        String WIDGET_DIRECT_ADD_GUIDE_COUNT = "widget_direct_add_guide_count";
    }

    /**
     * Scene labels in PascalCase with no shared prefix, unlike the action strings, so they stay
     * distinct only among themselves.
     */
    public interface DataScene {

        /**
         * Widget created
         */
        String WIDGET_CREATE = "WidgetCreate";

        /**
         * Widget data updated
         */
        String WIDGET_UPDATE = "WidgetUpdate";

        /**
         * Widget refreshed
         */
        String WIDGET_REFRESH = "WidgetRefresh";

        /**
         * Widget manager initialized
         */
        String WIDGET_MANAGER_INIT = "WidgetManagerInit";

        /**
         * City changed
         */
        String CITY_CHANGE = "CityChange";

        /**
         * City removed
         */
        String CITY_REMOVE = "CityRemove";

        /**
         * Home page refreshed
         */
        String HOME_REFRESH = "HomeRefresh";
    }
}
