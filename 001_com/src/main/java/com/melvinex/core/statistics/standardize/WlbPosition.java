/*
 * Declares only string constants that label on-screen positions, grouped under section comments,
 * with no methods and no state. Fields of an interface are implicitly public, static and final,
 * and because each value is a string literal they are compile-time constants. Code that uses them
 * gets the text inlined when it is compiled, so changing a value here takes effect only after the
 * classes that use it are recompiled. Each value is a separate, case-sensitive string.
 */
package com.melvinex.core.statistics.standardize;

/**
 * Some field names here also appear in WlbPageName with different values: SETTING is "setting"
 * here but "sz" there, and FLOAT_WINDOW is "floatingWindow" here but "floatWindow" there. A class
 * that implements both interfaces must qualify such names, because the compiler rejects an
 * unqualified use as an ambiguous reference.
 */
public interface WlbPosition {

    /**
     * 区域
     */
    String AREA = "area";
    /**
     * AREA, AREA1 and AREA2 are three unequal values, so "area1" is not a variant of "area" when
     * compared with String.equals.
     */
    String AREA1 = "area1";
    String AREA2 = "area2";
    String BLANK_AREA = "blankarea"; //空白区域
    String BOTTOM = "bottom"; //底部

    String ADD_PLANT = "addPlant"; //添加植物

    String TOOLS = "tools"; //工具
    String HOT_TOOLS = "hotTools"; //热门工具
    String MATCH_PLANT = "matchPlant"; //匹配植物
    String VOICE_BROADCAST = "voiceBroadcast"; //语音播报
    String ALARM_CLOCK = "alarmClock"; //闹钟
    String CHECK_DAILY_WEATHER_DETAIL = "ckmrxq";//查看每日天气详情
    String FORTY_EIGHT_AIR_QUALITY = "48hAirQuality"; //48小时空气质量
    String FORTY_DAYS_WEATHER = "40dayWeather"; //40天天气预报
    String FIFTEEN_DAYS_WEATHER = "15dayWeather"; //15天天气
    /**
     * Three different keys refer to 24-hour weather: TWENTY_FOUR_WEATHER is "24hWeather",
     * BELOW_24_HOURS is "24htq" and TWENTYFOUR_HOURS_WEATHER is "24xstq". Choosing one instead of
     * another changes the string that is emitted.
     */
    String TWENTY_FOUR_WEATHER = "24hWeather"; //24小时天气
    String START_RING = "startRing"; //开始响铃
    String OFF_SOUND = "offSound"; //关闭响铃
    String ALARM_ACTIVATION =  "alarmActivation";
    String REVOKE_PERMISSIONS = "revokePermissions";
    String PAST_TREND = "pastTrend";
    String GIFT_VIP = "giftVip"; //赠送vip
    String CLOSE_BUTTON = "closeButton"; //关闭按钮
    String DIAN_DENG = "dianDeng"; //祈福领取点灯按钮
    String USE_TUTORIAL = "useTutorial";

    String BELOW_TODAY_TOMORROW = "jmtq"; //近24小时天气（今天天气和明天天气）
    /**
     * "shzs" is distinct from LIVING_INDEX ("lifeIndex") and equals WlbPageName.LIFE_INDEX, so the
     * same text serves as both a position and a page name.
     */
    String BELOW_LIVING_INDEX = "shzs"; //生活指数
    String BELOW_AI_ASSIST = "underAIChat"; //AI聊天下方
    String BELOW_HISTORY_WEATHER = "underHistoryWeather"; //历史天气变化图
    String BELOW_FORTY_WEATHER = "under40dayWeather"; //40日天气
    String BELOW_15_DAYS = "15dtq"; //未来15天天气
    String BELOW_24_HOURS = "24htq"; //24小时天气
    /**
     * 首页
     */
    String HOME_PAGE = "homePage"; //首页
    String BATTERY_GUIDANCE = "batteryGuidance"; //电池引导
    String BELOW_WEATHER_VIDEO = "underWeatherVideo"; //天气视频下方
    String WINDOW_BUTTON = "windowbutton"; //弹窗按钮
    String COMMUTE_DATE = "commuteDate"; //通勤日期位
    String COMMUTE_METHOD = "commuteMethod"; //通勤方式

    /**
     * 其他
     */
    String AIR_QUALITY = "airQuality"; //空气质量
    String LIVING_INDEX = "lifeIndex"; //生活指数
    String PRECIPITATION_MAP = "precipitationMap"; //降雨地图
    String TYPHOON_MAP = "typhoonMap"; //台风
    String EARTHQUAKE_MAP = "earthquakeMap"; //地震
    String WEATHER_MAP = "weatherMap"; //天气地图
    String NOTICE_BOARD = "noticeBoard"; //通知公告
    String REFRESH = "refresh"; //刷新
    String DAILY_INDEX_PAGE = "dailyIndexPage"; //每日指数页
    /**
     * The value is spelled "floating", while UNDER_FLOAT_WINDOW and EXPRESS_AD_UNDER_FLOAT_WINDOW
     * use "Float". A key built by hand from the name would not equal this value.
     */
    String FLOAT_WINDOW = "floatingWindow"; //浮窗
    String UNDER_FLOAT_WINDOW = "underFloatWindow"; //浮窗下方
    String SMART_VIDEO = "smartVideo"; //智能视频
    String OTHER_VIDEO = "otherVideo"; //其他视频
    String EXPRESS_AD = "xxlAd"; //信息流
    String FORTY_DAYS = "fortyDays"; //四十天
    String WEATHER = "weather";
    String PUSH = "push"; //推送
    String SHARE = "share";
    /**
     * The value starts with a capital letter, unlike NOT_ADDED's "notAdded". String.equals is
     * case-sensitive, so "added" would not match this value.
     */
    String ADDED = "Added";
    String NOT_ADDED = "notAdded";
    String STATIS = "statis";
    String WALLPAPER = "wallpaper";
    String UNSUPPORTED = "unsupported";
    String SUGGESTIONS = "suggestions";
    String TAB = "tab";
    String TAB_BROADCAST = "tabBroadcast"; //tab播报
    String NEWS = "news"; //资讯
    String PERPETUAL_CALENDAR = "perpetualCalendar";
    /**
     * Deprecated fields still compile and keep their values; using them only adds a deprecation
     * warning.
     */
    @Deprecated
    String RIGHT = "right";
    @Deprecated
    String DATE = "rq";
    /**
     * The lunar calendar keys are four separate strings: LUNAR is "nl", LUNAR_RIGHT is
     * "rightNongLi", NONGLI is "nongLi" and UNDER_LUNAR is "underNongLi".
     */
    String LUNAR = "nl";
    String LUNAR_RIGHT = "rightNongLi";
    /**
     * 新位置申明
     */
    String WEATHER_CALENDAR = "weatherCalendar"; //天气日历
    String MINUTE_RAIN = "minuteRain"; //分钟级降雨
    String ADD_WIDGET_BUTTON = "addWidgetButton"; //添加小部件按钮
    String SET_WIDGET_BUTTON = "setWidgetButton"; //设置小部件按钮
    String SWITCH_WIDGET_STYLE = "switchWidgetStyle"; //切换小部件样式
    String SET_BACKGROUND = "setBackground"; //设置背景
    String ROUTE_CHOOSE = "routeChoose"; //路线选择
    String DESKTOP_ONLY_GUIDANCE = "desktopOnlyGuidance"; //仅支持桌面引导
    String STAR_SIGN = "StarSign"; //星座
    String CHOOSE_IP = "chooseIp"; //选择IP专题
    String SETTING_IP_TOPIC = "settingIpTopic"; //设置IP专题
    String ROUTE_MODE = "routeMode"; //路线模式
    String SCENIC_MODE = "scenicMode"; //摄影模式
    String MOUNTAIN_MAP_PAGE = "mountainMapPage"; //山峰分布图
    String SURROUNDING = "surrounding"; //周边
    String SWITCH_SEASON = "switchSeason"; //切换季节
    String PERMISSION = "permission"; //权限
    String TIME_CHOOSE = "timeChoose"; //时间选择
    String TIME = "time"; //时间
    String REAL_TIME_WEATHER = "realTimeWeather"; //实时天气
    String FIRST_OPEN = "firstOpen"; //首次打开
    String FIRST_SCREEN = "firstScreen"; //首屏
    String SECOND_SCREEN = "secondScreen"; //2屏
    String SEVEN_DAY_WEATHER = "7dayWeather"; //未来七天天气
    String THREE_DAY_WEATHER = "3dayWeather"; //未来三天天气
    String ENTER = "enter";
    String BTL_ICON = "btlIcon";
    String BTL_TEXT_LINK_PICT = "btlTextLinkPict";
    String TODAY_WEATHER = "todayWeather"; //今天天气
    String TOMORROW_WEATHER = "tomorrowWeather"; //明天天气
    String FORTUNE_TELL = "dailyCs"; //每日占卜
    String BACK_WEATHER = "backWeather"; // 返回天气
    String END = "end";
    String SET_BUTTON = "setButton"; // 设置按钮
    String SETTING = "setting"; // 设置
    String NO_REMINDERS = "noReminders"; // 不再提醒
    String NEW_USER_GUIDE = "newUserGuide"; // 新用户引导
    /**
     * Like WINDOW_BUTTON and BLANK_AREA, this value is all lower case, so a camel-case spelling
     * such as "getCoinsButton" is a different key.
     */
    String GET_COINS_BUTTON = "getcoinsbutton"; // 领取金币
    String EXIT_BUTTON = "exitButton"; // 领取金币之后的退出按钮
    String CONTINUE_BUTTON = "continueButton"; // 继续按钮
    String YI_JI = "yiJi"; // 宜、忌
    String USE_NOW_BUTTON = "useNowButton"; // 立即使用按钮
    String USE = "use"; // 使用
    String DOWNLOAD = "download"; // 下载
    String AUTO_BROADCAST = "autobroadcast"; // 自动播报
    String AUTO_ROUTE = "autoRoute"; // 自动路线
    String OPEN_VOICE_GUIDANCE = "openVoiceGuidance"; // 打开语音引导
    String ASSISTANT = "assistant"; // 天气助手
    String WEATHER_ICON = "weatherIcon"; // 天气图标
    String HOUR_WEATHER = "hourWeather"; // 小时天气
    String NONGLI = "nongLi"; // 右侧农历
    String TWENTYFOUR_HOURS_WEATHER = "24xstq"; // 24小时天气
    String GUIDE_WINDOW = "guideWindow"; // 引导窗口
    String NO_BUBBLE = "noBubble"; // 无气泡
    String ACTION = "action";
    String TODAY = "today"; // 今天
    String TRANSPARENCY = "transparency"; // 透明
    String WARNING_DETAIL = "warningDetail";// 预警详情
    String QUIT = "quit";// 退出
    String WEATHER_TALK_TAB = "weatherTalkTab"; // 天气说tab
    String UNDER_AIR_QUALITY = "underAirQuality"; // 空气质量
    String UNDER_DREAM_MEAN = "underDreamMean"; // 周公解梦
    String UNDER_CALENDAR = "underCalendar"; // 日历
    String UNDER_WEATHER_MAP = "underWeatherMap"; // 天气地图
    String UNDER_WEATHER_INDEX = "underWeatherIndex"; // 天气指数
    String REWARDED_VIDEO = "rewardedVideo"; //激励视频
    /**
     * Most under* values are "under" followed by the capitalised key of the item above them.
     * UNDER_PRAY_LIGHT is "under" + "DianDeng" from DIAN_DENG, and UNDER_FORTUNE_TELL is "under" +
     * "DailyCs" from FORTUNE_TELL. This value instead follows NONGLI, not LUNAR's "nl".
     */
    String UNDER_LUNAR = "underNongLi"; //农历
    String UNDER_PRAY_LIGHT = "underDianDeng"; //祈福点灯
    String UNDER_FORTUNE_TELL = "underDailyCs"; //每日占卜
    String SWITCH_BACKGROUND = "switchBackground"; // 切换背景
    String OPEN = "open"; // 开启
    String CLOSE = "close"; // 关闭
    String BUTTON_TO_OPEN = "buttonToOpen"; // 开启按钮
    /**
     * CLOSE ("close"), CLOSE_BUTTON ("closeButton") and BUTTON_TO_CLOSE ("buttonToClose") are
     * three unequal keys, and OPEN and BUTTON_TO_OPEN pair up in the same way.
     */
    String BUTTON_TO_CLOSE = "buttonToClose"; // 关闭按钮
    String CONFIRM = "confirm"; // 确认
    String CANCEL = "cancel"; // 取消
    String SHOW_MORE = "showMore"; // 展开更多
    String MORE = "more"; // 更多
    String LEFT_SIDE = "leftSide"; // 左侧
    String OPERATION_TOPIC_PAGE = "operationTopicPage"; // 运营专题页
    String TOAST = "toast"; // 提示
    String FEEDBACK_GET_VIP = "feedbackGetVip";
    String REMINDER1 = "reminder1";
    String REMINDER2 = "reminder2";
    @Deprecated
    String QX = "qx";
    @Deprecated
    String QD = "qd";
    @Deprecated
    String RIGHT_FLOAT = "rightFloat";
    @Deprecated
    String LEFT_FLOAT = "leftFloat";
    @Deprecated
    String GD = "gd";
    String LEFT = "left";
    String BUBBLE = "bubble";
    String TITLE = "title";
    @Deprecated
    String NR = "nr";
    String CHANGE_PORT = "changePort";
    String CHOOSE = "choose";
    String ADD_CITY = "tjcs"; // 添加城市

    /**
     * Each EXPRESS_AD_UNDER_* value begins with EXPRESS_AD's "xxlAd" and is written out as a
     * single literal. For example, "xxlAdUnder24h" is "xxlAd" + "Under24h", which does not contain
     * TWENTY_FOUR_WEATHER's "24hWeather", so concatenating the existing constants does not rebuild
     * these keys.
     */
    String EXPRESS_AD_UNDER_AIR_QUALITY = "xxlAdUnderAirQuality";
    String EXPRESS_AD_UNDER_TWENTY_FOUR_WEATHER = "xxlAdUnder24h";
    String EXPRESS_AD_UNDER_FIFTEEN_DAYS_WEATHER = "xxlAdUnder15Day";
    String EXPRESS_AD_UNDER_FORTY_DAYS_WEATHER = "xxlAdUnder40Day";
    String EXPRESS_AD_UNDER_WEATHER_MAP = "xxlAdUnderWeatherMap";
    String EXPRESS_AD_UNDER_LIVING_INDEX = "xxlAdUnderLifeIndex";
    String EXPRESS_AD_UNDER_FLOAT_WINDOW = "xxlAdUnderFloatWindow";
    String NEW_GUEST_GUIDE = "newGuestGuide";
    /**
     * This value is an opaque key that does not follow the camel-case pattern of its neighbours,
     * so it should be used as written.
     */
    String LOCATION_PERMISSION_DISABLE = "dwqxwkq"; //代表定位权限不可用
    String UNDER_HEADER_AIR_QUALITY = "underKqzl"; //头部空气质量下方
    String UNDER_HOT_TOOLS = "underHotTools"; //首页下热门工具的点击
    String TYPHOON_POP = "typhoonPop"; //台风弹窗
    String EARTHQUAKE_POP = "earthquakePop";
    String WEATHER_WARNING = "weatherWarning";
    String DELETE_PLANT_POP = "deletePlantPop";
    String SYSTEM_PERMISSIONS = "systemPermissions";
    String PHYSICAL_RETURN = "physicalReturn";
    /**
     * The value matches WlbPageName.IP_SETTING_PAGE exactly, including its lower-case "page", so
     * both constants produce the same text.
     */
    String IP_SETTING_PAGE = "ipSettingpage"; //IP权限设置页

}
