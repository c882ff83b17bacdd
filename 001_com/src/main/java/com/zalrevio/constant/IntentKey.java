/*
 * Collects the string constants used as keys, and a few as values, for data passed between
 * components. As interface fields they are implicitly public static final, so callers refer to
 * them as IntentKey.X or implement the interface to use them unqualified. The strings mix
 * snake_case ("arg_city_id") and camelCase ("areaId") styles, and the stored text often differs
 * from the constant name, so readers and writers must use the same constant rather than a typed
 * literal.
 */
package com.zalrevio.constant;

public interface IntentKey {

    // 所在城市
    String ARG_CITY_ID = "arg_city_id";

    /**
     * Follows the "arg_" snake_case pattern of the city keys around it.
     */
    String ARG_PROVINCE_ID = "arg_province_id";
    // 所在城市的标题
    String ARG_CITY_TITLE = "arg_city_title";
    // 所在城市等级
    String ARG_CITY_LEVEL = "arg_city_level";
    // 是否为中国城市
    String ARG_CHINA_CITY = "arg_china_city";
    /**
     * These location-selection keys each map to a distinct string, so all of them can sit in one
     * bundle without overwriting each other.
     */
    String ARG_INTERNATIONAL_CONTINENT = "arg_international_continent";
    String ARG_INTERNATIONAL_COUNTRY = "arg_international_country";
    String ARG_AUTO_LOCATION = "arg_auto_location";
    String ARG_RETURN_AFTER_ADD = "arg_return_after_add";
    /**
     * 是否可以返回主页面的key
     */
    String ARG_CAN_GOBACK_NOCHINACITY = "can_goback_nochinacity";
    // 是否从新用户引导页过来
    String ARG_FROM_NEW_USER_GUIDE = "arg_from_new_user_guide";

    // 日历页选中的日期
    String DATE = "date";
    /**
     * "data" differs from DATE's "date" by a single letter; mixing the two up still compiles but
     * reads back nothing.
     */
    String DATA = "data";

    // 请求码
    String REQUEST_CODE = "request_code";

    // 从哪里过来的key
    String FROM = "from";
    /**
     * FROM_WIDGET is a separate key from FROM, so the two can be present together.
     */
    String FROM_WIDGET = "from_widget";

    /**
     * 打开历史气温趋势
     */
    String IS_HISTORY_TREND = "isHistoryTrend";
    /**
     * 打开天气地图类型
     */
    String WEATHER_MAP_TYPE = "weatherMapType";

    // 实况详情页的api数据
    String REALTIME_WEATHER = "realtimeWeather";
    // 是否加载默认城市天气,无论外面传进来的是什么城市,如果为true则一定加载默认城市天气
    String SHOW_DEFAULT_CITY = "showDefaultCity";

    /**
     * 显示默认区域.areaId
     */
    String SHOW_DEFAULT_AREA = "base_area_default_city_key";
    /**
     * 区域id:int类型
     */
    String AREA_ID = "areaId";
    /**
     * 区域ID:int类型
     */
    String AREA = "area";
    /**
     * 区域类型:AreaType
     */
    String AREA_TYPE = "areaType";

    /**
     * camelCase values like AREA_ID; keys are case-sensitive, so "aoiId" and "aoi_id" would be
     * different entries.
     */
    String AOI_ID = "aoiId";
    String AOI_NAME = "aoiName";

    /**
     * Four separate keys: a combined center plus its X and Y and a start radius, each stored under
     * its own string.
     */
    String SCALE_CENTER = "scaleCenter";
    String SCALE_CENTER_X = "scaleCenterX";
    String SCALE_CENTER_Y = "scaleCenterY";
    String SCALE_START_RADIUS = "scaleStartRadius";


    // push 天气
    String PUSH_CITY_ID = "push_city_id";


    // 到主页要显示的tab
    String MAIN_TAB_TYPE = "main_tab_type";
    String INIT_DAILY_INDEX_TYPE = "init_daily_index_type";
    String INIT_SCROLL_POSITION = "init_scroll_position";

    String SMART_VOICE_PLAY_TYPE = "smart_voice_play_type";

    String TITLE_BAR_IS_VISIBLE = "title_bar_is_visible";


    String FLAG_FROM_CHOOSE = "flag_from_choose";
    // 从首页切换到其他页时需要保存首页所选的Tab
    String FROM_HOME_TAB = "from_home_tab_key";
    // 从侧边栏弹出来首页
    String FROM_SLIDING_MENU = "from_sliding_menu";

    /**
     * LIFE_INDEX_CODE is the bare "code", and EXTRA_KEY_AREA_ID is all-lowercase "areaid", while
     * AREA_ID is "areaId"; case-sensitive lookup means these two area keys never match each other.
     */
    String LIFE_INDEX_CODE = "code";
    String EXTRA_KEY_AREA_ID = "areaid";

    // 是否需要弹toast消息
    String EXTRA_KEY_TOAST = "toast";
    // 弹toast消息内容
    String EXTRA_KEY_TOAST_MESSAGE = "toastMessage";

    // 是否从常驻通知栏URl过来
    String FROM_RESIDENT_NOTIFICATION = "from_resident_notification";
    // 常驻通知栏redirect的设置
    String RESIDENT_NOTIFICATION_REDIRECT_SETTING = "resident_notification_redirect_setting";
    String SHORT_CUT_WEB_JUMP_URL = "short_cut_web_jump_url";
    String SHORT_CUT_WEB_JUMP_TITLE = "short_cut_web_jump_title";
    String SHORT_CUT_JUMP_ENABLE_KEY = "short_cut_jump_enable_key";

    /**
     * The stored key is "push_type", not derived from the constant name; the
     * NOTIFICATION_REDIRECT_* constants below it are plain words such as "rain" and "web".
     */
    String NOTIFICATION_REDIRECT_KEY = "push_type";
    String NOTIFICATION_REDIRECT_UV = "ultraviolet";
    String NOTIFICATION_REDIRECT_RAIN = "rain";
    String NOTIFICATION_REDIRECT_ALERT = "alert";

    String NOTIFICATION_REDIRECT_AQI = "aqi";
    String NOTIFICATION_REDIRECT_WEATHER = "weather";
    String NOTIFICATION_REDIRECT_WEB = "web";
    String FISH_TARGET_ITEM = "targetItem";

    /**
     * 是否是天气推送
     */
    String REDIRECT_IS_WEATHER_PUSH = "isWeatherPush";

    /**
     * 区域ID;int类型
     */
    String REDIRECT_CITY_ID = "redirect_city_id";
    /**
     * AoiId
     */
    String REDIRECT_CITY_AOI_ID = "redirect_city_aoi_id";

    /**
     * "isPush" and REDIRECT_IS_WEATHER_PUSH's "isWeatherPush" are distinct keys.
     */
    String REDIRECT_PUSH = "isPush";

    /**
     * H5地址标题
     */
    String REDIRECT_WEBVIEW_TITLE = "redirect_webview_title";
    /**
     * H5地址
     */
    String REDIRECT_WEBVIEW_URL = "redirect_webview_content";

    /**
     * 跳黄历页
     */
    String REDIRECT_LUNAR = "lunarView";

    /**
     * The AI assist keys share the camelCase "aiAssist" prefix, and each has a different suffix.
     */
    String AI_ASSIST_DESC = "aiAssistDesc";
    String AI_ASSIST_TITLE = "aiAssistTitle";
    String AI_ASSIST_FULL_TXT = "aiAssistFullText";
    String AI_ASSIST_FROM = "aiAssistFrom";
    String AI_ASSIST_FORCE_ONE_SENTENCE = "aiAssistForceOneSentence";

    String CALENDAR_INIT_POSITION = "calendarInitPosition";

    String AI_REPORT_TYPE = "aiReportType";

    String AOI_HIGH_PRIORITY_TYPE = "aoi_high_priority_type";

}
