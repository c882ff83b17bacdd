/*
 * Declares only String constants that name quality-monitoring events: API requests, splash-screen
 * outcomes, ad and location results, and exception categories. Being interface fields, they are
 * implicitly public static final, so any class can read them without an instance, and the
 * interface carries no state or behaviour.
 */
package com.melvinex.core.log;

public interface QualityMonitor {

    /**
     * Keys from here through API_AI_REPORT share one scheme: the value is the constant name in
     * lowercase snake_case, starting with "api_".
     */
    String API_DEVICE_USER_INFO = "api_device_user_info";

    String API_USER_INFO = "api_user_info";

    String API_EARTHQUAKE = "api_earthquake";

    String API_IP_LOCATE = "api_ip_locate";

    /**
     * 天气主页 api 请求
     */
    String API_WEATHER_MAIN = "api_weather_main";

    /**
     * 实况 api
     */
    String API_WEATHER_REALTIME = "api_weather_realtime";

    /**
     * 40日 api
     */
    String API_WEATHER_40DAY = "api_weather_40day";

    /**
     * 小部件 api
     */
    String API_WEATHER_WIDGET = "api_weather_widget";

    /**
     * AI 小助手 小部件 api
     */
    String API_WEATHER_WIDGET_ASSISTANT = "api_weather_widget_assistant";

    /**
     * 天气日历 小部件 api
     */
    String API_WEATHER_WIDGET_CALENDAR = "api_weather_widget_calendar";

    /**
     * 穿衣建议 小部件 api
     */
    String API_WEATHER_WIDGET_ADVICE = "api_weather_widget_advice";

    /**
     * 天气详情页日历 api
     */
    String API_WEATHER_40DAY_CALENDAR = "api_weather_40day_calendar";

    /**
     * 天气详情页 40日趋势 api
     */
    String API_WEATHER_40DAY_TREND = "api_weather_40day_trend";

    /**
     * 天气详情页 每日详情 api
     */
    String API_WEATHER_DAILY_DETAIL = "api_weather_daily_detail";

    /**
     * 天气详情页 历史天气 api
     */
    String API_WEATHER_HISTORY = "api_weather_history";

    /**
     * 天气详情页 天气预警 api
     */
    String API_WEATHER_MAP_WARNING = "api_weather_map_warning";

    /**
     * 天气详情页 panda 天气地图 api
     */
    String API_WEATHER_MAP_OILSEED = "api_weather_map_oilseed";

    /**
     * 天气详情页 panda 天气地图 api
     */
    String API_WEATHER_MAP_SAKURA = "api_weather_map_sakura";

    /**
     * 天气详情页 panda 天气地图 api
     */
    String API_WEATHER_MAP_RED_LEAF = "api_weather_map_red_leaf";

    /**
     * 天气详情页 panda 天气地图 api
     */
    String API_WEATHER_MAP_SKIING = "api_weather_map_skiing";

    /**
     * 天气地图 v3 api
     */
    String API_WEATHER_MAP_V3 = "api_weather_map_v3";

    /**
     * 天气地图 api
     */
    String API_WEATHER_MAP = "api_weather_map";

    /**
     * 天气地图 灾害 api
     */
    String API_WEATHER_MAP_DISASTER = "api_weather_map_disaster";

    /**
     * 天气详情页 panda 气泡 api
     */
    String API_WEATHER_MAP_BUBBLE = "api_weather_map_bubble";

    /**
     * Differs from API_WEATHER_MAP_BUBBLE only by the "_v3" suffix, mirroring how
     * API_WEATHER_MAP_V3 extends API_WEATHER_MAP.
     */
    String API_WEATHER_MAP_BUBBLE_V3 = "api_weather_map_bubble_v3";

    /**
     * 天气详情页 panda 气泡 api
     */
    String API_WEATHER_MAP_BUBBLE_WARNING = "api_weather_map_bubble_warning";

    /**
     * 天气详情页 panda 气泡api
     */
    String API_WEATHER_MAP_BUBBLE_OILSEED = "api_weather_map_bubble_oilseed";

    /**
     * 天气详情页 panda 气泡api
     */
    String API_WEATHER_MAP_BUBBLE_SAKURA = "api_weather_map_bubble_sakura";

    /**
     * 天气详情页 panda 气泡api
     */
    String API_WEATHER_MAP_BUBBLE_RED_LEAF = "api_weather_map_bubble_red_leaf";

    /**
     * 天气详情页 panda 气泡api
     */
    String API_WEATHER_MAP_BUBBLE_SKIING = "api_weather_map_bubble_skiing";

    /**
     * AI 小助手对话
     */
    String API_AI_ASSIST_CHAT = "api_ai_assist_chat";

    /**
     * AI 小助手列表卡片 api
     */
    String API_AI_ASSIST_LIST_CARD = "api_ai_assist_list_card";

    /**
     * AI 小助手单行卡片 api
     */
    String API_AI_ASSIST_SINGLE_CARD = "api_ai_assist_single_card";

    /**
     * 天气详情页 我要报料
     */
    String API_AI_REPORT = "api_ai_report";


    /**
     * 冷启动 单次闪屏
     */
    String COLD_SINGLE_SPLASH_PREFIX = "cold_single_splash_";
    /**
     * Each of these three keys begins with COLD_SINGLE_SPLASH_PREFIX, so COLD_SINGLE_SPLASH_PREFIX
     * + "timeout" yields a string equal to COLD_SINGLE_SPLASH_TIMEOUT; keep the prefix and the
     * full keys in step if either is renamed.
     */
    String COLD_SINGLE_SPLASH_NO_CALLBACK = "cold_single_splash_no_callback";
    String COLD_SINGLE_SPLASH_TIMEOUT = "cold_single_splash_timeout";
    String COLD_SINGLE_SPLASH_SPEND_TIME = "cold_single_splash_spend_time";

    /**
     * 冷启动 二次加载闪屏
     */
    String COLD_DOUBLE_SPLASH_PREFIX = "cold_double_splash_";
    /**
     * Same prefix-plus-suffix layout: "cold_double_splash_" + "no_callback" equals this key.
     */
    String COLD_DOUBLE_SPLASH_NO_CALLBACK = "cold_double_splash_no_callback";
    String COLD_DOUBLE_SPLASH_TIMEOUT = "cold_double_splash_timeout";
    String COLD_DOUBLE_SPLASH_SPEND_TIME = "cold_double_splash_spend_time";

    /**
     * 热启动 单次闪屏
     */
    String HOT_SINGLE_SPLASH_PREFIX = "hot_single_splash_";
    /**
     * The hot-start groups reuse the suffixes no_callback, timeout and spend_time, so only the
     * "cold"/"hot" and "single"/"double" parts tell the four splash groups apart.
     */
    String HOT_SINGLE_SPLASH_NO_CALLBACK = "hot_single_splash_no_callback";
    String HOT_SINGLE_SPLASH_TIMEOUT = "hot_single_splash_timeout";
    String HOT_SINGLE_SPLASH_SPEND_TIME = "hot_single_splash_spend_time";

    /**
     * 热启动 二次加载闪屏
     */
    String HOT_DOUBLE_SPLASH_PREFIX = "hot_double_splash_";
    String HOT_DOUBLE_SPLASH_NO_CALLBACK = "hot_double_splash_no_callback";
    String HOT_DOUBLE_SPLASH_TIMEOUT = "hot_double_splash_timeout";
    String HOT_DOUBLE_SPLASH_SPEND_TIME = "hot_double_splash_spend_time";

    String AD_RESULT_SHOW = "ad_result_show";

    String AD_SPLASH_COLD = "ad_splash_cold";

    String AD_SPLASH_WARM = "ad_splash_warm";

    String AD_INTERSTITIAL = "ad_interstitial";

    /**
     * A format template rather than a finished key: String.format(AD_WEATHER_INTERACTION_TYPE,
     * "7") gives "ad_weather_interaction_type_(7)", while using it unformatted leaves a literal
     * "%s" in the key.
     */
    String AD_WEATHER_INTERACTION_TYPE = "ad_weather_interaction_type_(%s)";

    /**
     * Formatted the same way, and the parentheses stay in the result, e.g. String.format with "2"
     * gives "ad_weather_express_type_(2)".
     */
    String AD_WEATHER_EXPRESS_TYPE = "ad_weather_express_type_(%s)";

    String AD_SDK_SELF_RENDER = "ad_sdk_self_render";

    String USER_CENTER_SDK_INIT_FAIL = "user_center_sdk_init_fail";

    String CORE_APP_LOCATE_GAODE = "core_app_locate_gaode";

    String CORE_APP_LOCATE_TENCENT = "core_app_locate_tencent";

    String LOCATE_COST_TIME = "locate_cost_time";

    String MAP_LOAD_COST_TIME = "map_load_cost_time";

    String LOCATE_RESULT_SUCCESS = "locate_result_success";

    String LOCATE_RESULT_FAILED = "locate_result_failed";

    String LOCATE_RESULT_SERVER_FIX_SUCCESS = "locate_result_server_fix_success";

    String LOCATE_RESULT_SERVER_FIX_FAILED = "locate_result_server_fix_failed";

    /**
     * The stored value reads "local_fix", so anything matching on the string must use that
     * spelling rather than one derived from the constant name.
     */
    String LOCATE_RESULT_LOCATE_FIX_SUCCESS = "locate_result_local_fix_success";

    String LOCATE_RESULT_LOCATE_FIX_FAILED = "locate_result_local_fix_failed";

    /**
     * Here the value reads "server_address" rather than "address_fix", for this key and for the
     * failure key below.
     */
    String LOCATE_RESULT_ADDRESS_FIX_SUCCESS = "locate_result_server_address_success";

    String LOCATE_RESULT_ADDRESS_FIX_FAILED = "locate_result_server_address_failed";

    /**
     * Unlike the per-endpoint keys above, the values of these two counters carry no "api_" prefix.
     */
    String API_REQ_TOTAL = "req_total";

    String API_REQ_ERROR = "req_error";

    String SPLASH = "splash";

    /**
     * The value keeps the camelCase "rxJava" inside an otherwise snake_case scheme, as does the
     * migrationController key below, so string matches must respect that case.
     */
    String RX_JAVA_EXCEPTION = "rxJava_exception";

    /**
     * 加解密相关事件
     */
    String ENCRYPT = "en";
    String DECRYPT = "de";

    String FRAGMENT_EXCEPTION = "fragment_exception";

    String MIGRATION_CONTROLLER_EXCEPTION = "migrationController_exception";

    /**
     * Last key in the set; new keys appended here should follow the lowercase snake_case form most
     * values above use.
     */
    String NETWORK_DIAGNOSTIC = "network_diagnostic";
}
