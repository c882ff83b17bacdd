/*
 * Holds nothing but named String constants: there are no methods, nested types or mutable state,
 * so callers read them as WlbType.NAME or inherit them by implementing the interface. Each field
 * is implicitly public, static and final, and each is set from a string literal, so each is a
 * compile-time constant that the compiler copies into every class that uses it. At run time only
 * the value exists. Comparisons by String.equals are case-sensitive, and some constants share one
 * value, so code receiving such a value cannot tell which constant produced it. Two members are
 * marked @Deprecated.
 */
package com.melvinex.core.statistics.standardize;

/**
 * 神策标准化尾部字段字典
 */
public interface WlbType {

    /**
     * Because every value here is inlined at compile time, changing a literal takes effect in
     * another class only after that class is recompiled. Stale compiled copies keep the old string
     * with no error.
     */
    String PREDICTION_MODEL = "predictionModel";
    /**
     * 分享
     */
    String SHARE = "share";

    /**
     * 更多
     */
    String MORE = "more";

    /**
     * 设置
     */
    String SET = "set";

    /**
     * 切换
     */
    String SWITCH_SEASON = "switchSeason";

    /**
     * 切换
     */
    String SWITCH_MONTH = "switchMonth";

    /**
     * The value is a single camelCase token with no prefix or separator. Most values in this
     * interface follow that form, and code that builds a longer string from these values gets no
     * separator from the constant itself.
     */
    String REAL_WEATHER = "realWeather";

    /**
     * 预测
     */
    String PREDICT_RESULT = "predictResult";
    /**
     * 预览
     */
    String PREVIEW = "preview";

    /**
     * 播放
     */
    String PLAY = "play";

    /**
     * 点击
     */
    String CLOSE_NOTICE = "closeNotice";
    /**
     * 点击
     */
    String OPEN_NOTICE = "openNotice";
    /**
     * 开关
     */
    String SWITCH_BUTTON = "switchButton";
    /**
     * 完成
     */
    String COMPLETE = "complete";
    /**
     * 预测中
     */
    String PREDICT_PROCESS = "predictProcess";

    /**
     * 预测过期
     */
    String PREDICT_EXPIRED = "predictExpired";


    /**
     * 退出
     */
    String QUIT = "quit";

    /**
     * 重试
     */
    String RETRY = "retry";

    /**
     * 返回
     */
    String BACK = "back";

    /**
     * 重来
     */
    String REPLAY = "replay";

    /**
     * 更新
     */
    String UPDATE = "update";
    /**
     * 修改
     */
    String MODIFY = "modify";

    /**
     * 取消
     */
    String CANCEL = "cancel";

    /**
     * This value is distinct from SHARE's "share": equals compares the whole string, so a check
     * against SHARE does not match this value.
     */
    String PULL_SHARE = "pullShare";

    /**
     * 刷新
     */
    String REFRESH = "refresh";

    /**
     * The value is "positioning", which differs from POSITION ("position") and POSITION_SUCCESS
     * ("positionsuccess"). A prefix test such as startsWith("position") would match all three, so
     * exact equals is what keeps them apart.
     */
    String POSITIONING = "positioning";

    /**
     * 点击扫描
     */
    String SCAN = "scan";

    /**
     * The names in this interface are not a reliable guide to the values. Only the string on the
     * right is seen at run time, so a maintainer searching logs or data must search for the value,
     * not the constant name.
     */
    String ITEM_LIST = "itemList";

    /**
     * 确认
     */
    String CONFIRM = "confirm";

    /**
     * 前后台
     */
    String FOREGROUND = "foreground";
    /**
     * This constant has no doc comment of its own. The "前后台" comment above FOREGROUND describes
     * this pair of values, "foreground" and "background", which differ in full and never collide.
     */
    String BACKGROUND = "background";

    /**
     * A short generic value such as "time" is reused as a fragment inside longer values like
     * "timeChoose", "backTime" and "goTime", but as whole strings they are unequal.
     */
    String TIME = "time";

    String DELETE = "delete";

    String PLANT = "plant";

    String LAUNCH = "launch";

    /**
     * This constant, together with TIMEOUT and UNSUPPORTED below it, holds a plain lowercase
     * English word as its value.
     */
    String UNRECOGNIZED = "unrecognized";

    /**
     * 超时
     */
    String TIMEOUT = "timeout";
    /**
     * 不支持
     */
    String UNSUPPORTED = "unsupported";

    String CHANGE_CITY = "changeCity";

    String RE_LOCATION = "reLocation";

    /**
     * The value is "howToaddWidget", with a lowercase "a" after "To". Since equals is
     * case-sensitive, a receiver expecting "howToAddWidget" would not match this constant.
     */
    String WIDGET_ADD_LESSON = "howToaddWidget";
    /**
     * The value is a short lowercase letter group unrelated in spelling to the constant name.
     * Constants of this kind, such as SIDE_BAR, RIGHT_OPERATION and MANUAL_REFRESH, must be
     * changed only together with whatever reads the same string.
     */
    String SEARCH_BOX = "ssk";
    String SHOW_MORE = "showMore";

    /**
     * 侧栏、右侧栏操作、右侧栏广告
     */
    String SIDE_BAR = "cbl";
    /**
     * RIGHT_OPERATION and RIGHT_AD are covered by the doc comment on SIDE_BAR above. Their values
     * share no common prefix with SIDE_BAR's value.
     */
    String RIGHT_OPERATION = "yyhd";
    String RIGHT_AD = "ycAd";
    String SKI_FIELDS = "skiFields";
    String SKI_FIELD_DETAIL = "skiFieldDetail";

    String TO_PAY = "toPay";
    String TO_VIP = "toVip";
    String EXIT_APP_DIALOG = "exitAppDialog";
    String NEAR_MOUNTAIN = "nearMountain";
    String SCENIC_MODE = "scenicMode";
    String MOUNTAIN_DETAIL = "mountainDetail";
    String LIGHT_POLLUTION = "lightPollution";
    String MAP_POINT = "mapPoint";
    /**
     * A String value may start with a digit even though a Java identifier may not. That is why the
     * name spells the number in words while the value begins with "40". FIFTEEN_DAY_TEXT_LINK_AD,
     * FIFTEEN_DAYS_FORECAST and the TWENTY_FOUR_HOUR constants follow the same pattern.
     */
    String FORTY_DAY_WEATHER_ENTRANCE = "40dayWeatherEntrance";
    String YESTERDAY_GOING = "yesterdayGoing";
    String YESTERDAY_RETURN = "yesterdayReturn";
    String TODAY_GOING = "todayGoing";
    String TODAY_RETURN = "todayReturn";
    String TOMORROW_GOING = "tomorrowGoing";
    String TOMORROW_RETURN = "tomorrowReturn";
    /**
     * 历史天气入口
     */
    String HISTORY_WEATHER_ENTRANCE = "historyWeatherEntrance";
    String CS_AD = "csAd";
    @Deprecated
    String TC = "tc";
    String DELETE_PLANT_POP = "deletePlantPop";
    /**
     * KX_SHARE holds the same value as SHARE. String.equals treats the two as identical. Using
     * both constants as case labels in one switch is a compile error for a duplicate label.
     */
    String KX_SHARE = "share";
    String SUBMIT_UPDATE = "submitUpdate";

    String SUCCESS_GET_VIP = "successGetVip";

    String VIP_TAG = "vipTag";
    String VIP_TOAST = "vipToast";
    String VIP_DUE_REMIND = "vipDueRemind";
    String EXPLAIN_POP = "explainPop";
    String FEEDBACK_GET_VIP = "feedbackGetVip";
    String MASTER_SWITCH = "masterSwitch";
    /**
     * The value, "nextDayWeather", is longer than the name suggests. TODAY further down works the
     * same way and yields "todayWeather".
     */
    String NEXT_DAY = "nextDayWeather";
    String SHOW_DAILY_WEATHER = "showDailyWeather";
    String CONFIRM_ADD = "confirmAdd";
    String ADD = "add";
    String ADD_CITY = "addCity";
    String NORMAL_CITY = "normalCity";
    String POPULAR_CITY = "popularCity";
    String GUIDE_WIDGET = "guideWidget";
    String ADD_WIDGET = "addWidget";
    String LOCATION = "location";
    String HOT_CITY = "hotCity";
    String NAME_SEARCH = "nameSearch";
    String PERMISSION_DIALOG = "permissionDialog";
    /**
     * The value "usedur" is all lowercase, while XXL_DUR and TIME_DUR use a capital D. Each must
     * be matched exactly as written.
     */
    String USE_DURATION = "usedur";
    String IP_MODULE = "ipModule";
    String ASK_IP = "askIp";
    String EXPLAIN = "explain";
    String GO_ON = "goOn";
    String XXL_DUR = "xxlDur";
    String INSPIRE_VIDEO_AD = "inspireVideoAd";
    String FLOAT_WINDOW = "floatingWindow";
    String FLOAT_WINDOW_LAYER = "floatingWindowLayer";
    String DATE = "date";
    String AUTO_ROUTE = "autoRoute";
    String CALENDAR = "calendar";
    String TIME_CHOOSE = "timeChoose";
    String ROUTE_MODE = "routeMode";
    String BACK_TIME = "backTime";
    String GO_TIME = "goTime";
    String SCENIC_SPOT = "scenicSpot";
    String RETURN_REMIND = "returnRemind";
    String AIR_CITY_RANK = "airCityRank";
    String AUTO_DIAGNOSE = "autoDiagnose";
    String CONTINUE_DIAGNOSE = "continueDiagnose";
    String DIAGNOSE_HISTORY = "diagnoseHistory";
    String DEVICE_USER_INFO_REQUEST = "deviceUserInfoRequest";
    String SERVICE_UPGRADE = "serviceUpgrade";
    String ENTER_APP = "enterApp";
    String USER_INFO_REQUEST = "userInfoRequest";
    String USER_GUIDANCE = "userGuidance";
    String PRIVACY_PROTOCOL = "privacyProtocol";
    String NETWORK_FAIL = "networkFail";
    String REMINDER_IN_MIDDLE = "reminderInMiddle";
    String NOTIFY_PERMISSION = "notifyPermission";
    /**
     * TYPHOON_HISTORY_BUBBLE holds the same "historyBubble" value, so both constants produce one
     * string and cannot be told apart after use.
     */
    String HISTORY_BUBBLE = "historyBubble";
    String TIME_DUR = "timeDur";
    /**
     * The value differs from REFRESH ("refresh") and from AUTO_REFRESH ("zdsx"), so all three
     * remain distinct under equals.
     */
    String MANUAL_REFRESH = "sdsx";
    String SEASON = "season";
    String ULTRAVIOLET = "ultraviolet";
    String HOROSCOPE = "horoscope";
    String CITY_WEATHER = "cityWeather";
    String VIDEO_CLIP = "videoClip";
    String TOPIC = "topic";
    String SKIN_TYPE = "skinType";
    /**
     * LIFE_INDEX ("shzs") and NEW_LIFE_INDEX ("lifeIndex") are unrelated strings despite similar
     * names. LIVING_AD and LIVE_INDEX_TEXT_LINK_AD build on "shzs", not on "lifeIndex".
     */
    String LIFE_INDEX = "shzs";
    String REAL_TIME_WIND = "realTimeWind";
    String REAL_TIME_HUMIDITY = "realTimeHumidity";
    String REAL_TIME_RAIN = "realTimeRain";
    String MATCH_PLANT = "matchPlant";
    String CREATE_FILE = "createFile";
    String NOTIFICATION_SWITCH = "xxtzqx";
    String XXL_AD = "xxlAd";
    String BUBBLE = "bubble";
    String BAR = "bar";
    String ROUTE_DETAIL = "routeDetail";
    String AIR_QUALITY = "airQuality";
    String AIR_QUALITY_CHINESE = "kqzl";
    String AIR_QUALITY_INDEX = "airQualityIndex";
    String AUTO_REFRESH = "zdsx";
    String WEATHER_INDEX = "weatherIndex";
    String RECOMMENDED_CARD = "recommendedCard";
    String TIP_BUBBLE = "tipBubble";
    String WEATHER_INDEX_LINE = "weatherIndexLine";
    String WEATHER_INDEX_LIST = "weatherIndexList";
    String CHANGE_DATE = "changeDate";
    String CHOOSE_LOCATION = "chooseLocation";
    String ENCYCLOPEDIA = "encyclopedia";
    String ROUTE_CHOOSE = "routeChoose";
    String MAPLE_DETAIL = "mapleDetail";
    String HISTORY_WEATHER = "historyWeather";
    String DIAGNOSE = "diagnose";
    String DETAIL_DAY = "detailDay";
    String GUIDE = "guide";
    String AIR_QUALITY_PREDICT = "airQualityPredict";
    String TREND_CHART = "trendChart";
    /**
     * AI_CHAT is "AIchat" with a lowercase "c", END_AI_CHAT is "endAIchat", and ENTER_AI_CHAT is
     * "enterAIChat" with a capital "C". Case-sensitive comparison keeps each spelling separate.
     */
    String AI_CHAT = "AIchat";
    String AI_VIDEO = "AIVideo";
    String SMART_VIDEO = "smartVideo";
    String ANSWER = "answer";
    String QUESTION = "question";
    String END_CHAT = "endChat";
    String END_AI_CHAT = "endAIchat";
    String CHAT_WITH_TEXT = "chatWithText";
    String INTERRUPT_CHAT = "interruptChat";
    String VOICE_BROADCAST = "voiceBroadcast";
    String EXPAND_QA = "expandQA";
    String GUEST_MODEL = "guestModel";
    String KEY_POINT = "keyPoint";
    String RECORD = "record";
    String EXPAND_MORE = "expandMore";
    String ENTER_AI_CHAT = "enterAIChat";
    String SET_THEME = "setTheme";
    String THEME = "theme";
    /**
     * MY_CITY2 yields "myCity", while MY_CITY further down yields "wdcs". The numeric suffix on
     * the name is not part of the value.
     */
    String MY_CITY2 = "myCity";
    String TAB = "tab";
    String VIP_DETAIL = "vipDetail";
    String ADD_CREDIT = "addCredit";


    String CHOOSE_SEASON = "chooseSeason";
    String HISTORY_EARTHQUAKE = "historyEarthquake";

    String TITLE_BAR = "btl";
    String HISTORY_TYPHOON = "historyTyphoon";
    String LIVING_AD = "shzsAd";
    String TL_AD = "tlAd";
    String EARTHQUAKE_LIST = "earthquakeList";
    String SCENIC_SPOT_NEARLY = "scenicSpotNearly";
    String INTRODUCTION = "introduction";
    String MY_GARDEN = "myGarden";

    String TYPHOON_PREDICTION = "typhoonPrediction";

    String TYPHOON_TRACK = "typhoonTrack";

    String REVERSE_GEO_CODING = "reverseGeoCoding";

    String EARTHQUAKE = "earthquake";
    String TYPHOON_PREDICT = "typhoonPredict";
    String TIP = "tip";

    String LIFE_SERVICE_AD = "shfwAd";

    /**
     * HOME_PAGE ("homepage") and HOME_PAGE_HUMP ("homePage") differ only in the case of one
     * letter. equals keeps them apart, but equalsIgnoreCase or lowercasing before comparison would
     * merge them.
     */
    String HOME_PAGE = "homepage";

    String THE_FLU_FORECAST = "theFluForecast";

    String XXL_SELF_RENDER_AD = "xxlSelfRenderAd";
    String HOME_PAGE_HUMP = "homePage";

    String WEATHER_CALENDAR = "weatherCalendar";

    String VOLUME = "volume";
    String OFF_SOUND = "offSound";

    String NORMAL_MAP = "normalMap";
    String SATELLITE_MAP = "satelliteMap";

    String DETAIL_WEATHER = "detailWeather";
    String DAY_WEATHER = "dayWeather";

    String HOME_LOCATION = "homeLocation";
    String COMPANY_LOCATION = "companyLocation";
    String SPLASH_AD = "kpAd";
    String FORTY_DAYS_FORECAST = "40rtqrl";
    String LOGIN = "login";
    String CONTINUE = "continue";

    String GARDEN = "garden";

    String GROW_OVER = "growOver";

    String LJKQ = "ljkq";

    /**
     * MINUTE_RAIN_TREND holds the same value as this constant. MINUTE_RAIN_TREND_NEW
     * ("minuteRainTrend") and MINUTE_PRECIPITATION are separate strings.
     */
    String MINUTE_RAIN = "fzjjy";

    /**
     * The DUR_TQ group uses numeric suffixes 1 to 4 plus DUR_TQ_TOTAL's "durTqT". Each value is a
     * different string, so adding a fifth member needs a new value that collides with none of
     * these.
     */
    String DUR_TQ = "durTq";
    String DUR_TQ_1 = "durTq1";
    String DUR_TQ_2 = "durTq2";
    String DUR_TQ_3 = "durTq3";
    String DUR_TQ_4 = "durTq4";

    String DUR_TQ_TOTAL = "durTqT";

    /**
     * TYPHOON_DISASTER_PREVENTION holds the same "disasterPrevention" value, so the typhoon prefix
     * in that name does not reach the string.
     */
    String DISASTER_PREVENTION = "disasterPrevention";

    String MODULE = "module";
    String FLU_MAP_PRO = "fluMapPro";

    String NEW_LIFE_INDEX_BLOCK_ITEM = "blockContentBar";

    String WEATHER_MAP_BUBBLE = "weatherMapBubble";

    String CALCULATE = "calculate";

    String TO_WEATHER_MAP = "toWeatherMap";

    String TYPHOON_LIST = "typhoonList";

    /**
     * The value matches HISTORY_BUBBLE. Choosing this constant instead of that one yields exactly
     * the same string.
     */
    String TYPHOON_HISTORY_BUBBLE = "historyBubble";

    /**
     * The name carries a TYPHOON prefix, but the value is the plain word "legend". Any other code
     * using "legend" produces an equal string.
     */
    String TYPHOON_LEGEND = "legend";

    String TYPHOON_NAME = "typhoonName";
    String LIVE_WEATHER = "sktq";

    String LIFE_SERVICES = "lifeServices";
    String NEW_LIFE_INDEX = "lifeIndex";
    String PHOTO_ALBUM = "photoAlbum";
    String INFO_ABOUT_SDK = "infoAboutSdk";
    String INFO_ABOUT_APP = "infoAboutApp";
    String UNFOLD_LIST = "unfoldList";
    String FOLD_LIST = "foldList";

    String NEW_PLANT = "newPlant";
    String PLANT_CONFIRM = "plantConfirm";

    String PLANT_UPDATE_REMIND = "plantUpdateRemind";

    String MORE_DATA = "moreData";
    String DAILY_WEATHER = "dailyWeather";
    String UNIVERSAL_WIDGET = "universalWidget";
    String WIDGET_LIST = "widgetList";
    String CHANGE_WIDGET = "changeWidget";
    String SCAN_RESULT = "scanResult";
    String SCAN_FAIL = "scanFail";

    String PERPETUAL_CALENDAR = "perpetualCalendar";
    String MINUTE_PRECIPITATION = "minutePrecipitation";
    String VIP_RECOMMEND = "vipRecommend";
    String TO_ADD_CITY = "toAddCity";
    String ADD_PLANT = "addPlant";
    String CHANGE_STYLE = "changeStyle";
    String CONFIRM_LOCATION = "confirmLocation";
    String ADD_CALENDAR = "addCalendar";
    String CHOOSE_IP_DIALOG = "chooseIptc";
    String AUTO_RENEWAL_MANAGE = "autoRenewalManage";

    String CONFIRM_SCENE = "confirmScene";
    String SHORT_PLAY_NOTE = "shortPlayNote";
    String BACK_MONTH = "backMonth";
    /**
     * The value is identical to MINUTE_RAIN's, so a switch listing both constants as case labels
     * fails to compile.
     */
    String MINUTE_RAIN_TREND = "fzjjy";
    /**
     * The value is identical to DISASTER_PREVENTION's, with the same consequence for comparisons
     * and switch labels.
     */
    String TYPHOON_DISASTER_PREVENTION = "disasterPrevention";
    String TYPHOON_PATH = "typhoonPath";

    String DEEPLINK_BACK = "deepLinkBack";

    String FUTURE_3_DAY = "future3day";

    String DONATION = "donation";

    String NEWS_STICK_TOP = "zxxd";
    String BACK_HOME_PAGE = "backHomepage";

    String VIP_POINT_TRYOUT = "vipPointTryout";

    String FAST_LOGIN = "fastLogin";

    String MICROPHONE = "microphone";

    String TAG = "tag";

    /**
     * The value "positionsuccess" is all lowercase, unlike most camelCase values here, and must be
     * matched in that exact case.
     */
    String POSITION_SUCCESS = "positionsuccess";

    String MICRO_PERMISSION = "microPermission";
    String SCENIC_SPOT_DETAIL = "scenicSpotDetail";

    String HOLD_TO_TALK = "holdToTalk";

    String VOICE_BUTTON = "voiceButton";

    String TO_LOGIN = "toLogin";

    String PROGRAM_SETTING = "ggsz";
    String PRIVACY_SUMMARY = "privacySummary";
    String PRIVACY_WINDOW = "privacyWindow";

    String PAGE = "page";
    String CONFIRM_PUSH = "confirmPush";

    String OLD_WIDGET = "oldWidget";

    String TALK_PASSAGE = "talkPassage";
    String SUNRISE_SUNSET = "sunriseSunset";
    String INTRODUCE_POP = "introducePop";
    String LOVE_VALUE = "loveValue";

    String SCENIC_SPOT_MORE = "scenicSpotMore";

    String NOTIFY_PERMISSION_DIALOG = "tzlqxtc";
    String BENEFIT_AD = "benefitAd";
    String DISABLE_SHAKE_ADS = "disableShakeAds";
    String OTHER_VIDEO = "otherVideo";
    String TO_LOGIN_BUTTON = "toLoginButton";

    String THE_STAR_FORECAST = "theStarForecast";

    String VIP_POINT_ACTIVITY = "vipPointActivity";

    String TO_LOCATION = "toLocation";

    String TZL = "tzl";

    String AI_POPUP = "AIPopup";

    String AI_CHAT_WELCOME = "AIChatWelcome";
    String AI_COMPLIANCE_POP = "AICompliancePop";

    String PLANT_SETTING = "plantSetting";

    String PHOTO = "photo";

    String ADD_INFORMATION = "addInformation";

    String PICTURE = "picture";

    String SET_LOCATION = "setLocation";

    String GUIDE_WIDGET_SYSTEM_DIALOG = "guideWidgetSystemDialog";

    String GUIDE_WIDGET_DIALOG = "guideWidgetDialog";

    String DAILY_INDEX = "dailyIndex";

    String WEATHER_WARNING = "weatherWarning";
    String VIDEO = "video";
    String NEWS_DETAIL = "zxxqy";
    String PHOTO_AGAIN = "photoAgain";

    String POSITION = "position";

    String ACTIVITY_RULE = "activityRule";

    String DATE_CURSOR = "dateCursor";
    /**
     * The three CHOSE_CITY_BUTTON constants differ only in their trailing digit, which is carried
     * into each value.
     */
    String CHOSE_CITY_BUTTON_1 = "choseCityButton1";
    String CHOSE_CITY_BUTTON_2 = "choseCityButton2";
    String CHOSE_CITY_BUTTON_3 = "choseCityButton3";

    String PULL_UP_AI = "pullUpAI";
    String ROLL_SUBTITLE = "rollSubtitle";

    String PUSH_MESSAGE_RECEIVER = "pushMessageReceiver";
    String BUTTON = "button";

    String COMMUTE_SWITCH = "commuteSwitch";
    String COMMUTE_LOCATE = "commuteLocate";
    String COMMUTE_DATE = "commuteDate";

    String SUB_DAILY_INDEX = "subDailyIndex";

    /**
     * The value ends in lowercase "tc" appended to "floatingWindow". It is therefore unequal to
     * FLOAT_WINDOW ("floatingWindow") and FLOAT_WINDOW_LAYER, though a prefix test on
     * "floatingWindow" matches all three.
     */
    String FLOATING_WINDOW_TC = "floatingWindowtc";

    String BULLETIN_BOARD = "gg";

    String CHANGE_PAGE = "changePage";

    String WEATHER_MAP = "weatherMap";

    String PAST_TREND = "pastTrend";

    String TC_AD = "tcAd";

    String OPERATION_TOPIC = "operationTopic";

    String ENLARGE_MAP = "enlargeMap";

    String CHANGE_PORT = "changePort";

    String CONTINUE_ADD = "continueAdd";

    String SELECT_TOPICS = "selectTopics";

    String NO_NEED_TRIAL = "noNeedTrial";

    String PORT_TIDES = "portTides";

    String TO_OPEN_LOCATION_SERVICES = "toOpenLocationServices";

    String ULTRAVIOLET_TIPS = "ultravioletTips";

    String SLIDE_INTRODUCE = "slideIntroduce";

    String STAR_MAP_PRO = "starMapPro";

    String DAY_AIR_QUALITY = "dayAirQuality";

    String DAILY_FORECAST = "dailyForecast";

    String LOCATE_GUIDE_DIALOG = "locateGuideDialog";

    String HOUR_WEATHER = "hourWeather";

    String SHARE_WINDOW = "shareWindow";

    String WEATHER_MAP_ENTRANCE = "weatherMapEntrance";

    String SHOW_DETAIL = "showDetail";

    String TOMORROW_FLU_MAP = "tomorrowfluMap";

    String WEATHER_TALK = "weatherTalk";

    String HOUR_FORECAST = "hourForecast";

    /**
     * The constant is named TODAY, but the value is "todayWeather", not "today". It also differs
     * from TODAY_GOING and TODAY_RETURN.
     */
    String TODAY = "todayWeather";

    String SET_TIME = "setTime";

    String MAPLES = "maples";

    String IMPROVE_ACCURACY = "improveAccuracy";

    /**
     * MY_CITY ("wdcs") and LOCATION_CITY ("dwcs") use the same letters in a different order. They
     * are unequal, so swapping the two constants silently changes which string is used.
     */
    String MY_CITY = "wdcs";

    String LOCATION_CITY = "dwcs";

    String RENEW_VIP = "renewVip";

    String VIP_ACTIVITY = "vipActivity";

    String VIP_RED_PACKET = "vipRedPacket";

    String FLOAT_PAY_BUTTON = "floatPayButton";

    String VIP_FULL_SCREEN_GUIDE = "vipFullScreenGuide";

    String ACTIVITIES = "activities";

    String COMMUTE_SETTING = "commuteSetting";

    String EXPAND = "expand";

    String CZTZL = "cztzl";

    String DEFAULT_DURATION = "defaultDuration";

    String LIVE_INDEX_TEXT_LINK_AD = "shzsTextLinkAd";

    /**
     * The value begins with digits, like FORTY_DAY_WEATHER_ENTRANCE, and continues in camelCase.
     */
    String FIFTEEN_DAY_TEXT_LINK_AD = "15DayTextLinkAd";

    String FESTIVAL_SOLAR = "jrjq";

    String CHOSE_LUCKY_DAY = "choseLuckyDay";

    String FONT_SIZE = "fontSize";

    String INSERT_SCREEN_AD = "zycpAd";

    String BULLETIN_BOARD_AD = "ggAd";

    String RAIN_DATE = "rainDate";

    String JUMP_DETAIL_PAGE = "jumpDetailPage";

    String CLOTHING_SUGGESTION = "clothingSuggestion";

    String CLICK_COUNTY = "clickCounty";

    String USE = "use";

    String CLICK_DETAIL_GUIDE = "clickDetailGuide";

    String WHITE_SPACE_JUMP = "whiteSpaceJump";

    String MY_TOOL_TAB = "tools";

    String FEEDBACK_WEATHER = "feedbackWeather";

    String SEARCH_CITY = "searchCity";

    String SELECT_BACKGROUND =  "selectBackground";

    String CUSTOM_BACKGROUND =  "customBackground";

    String SELECT_AREA_DIALOG =  "selectAreaDialog";

    String ADD_CITY_DIALOG = "addCityDialog";

    String ARC_OPERATION = "circularHd";

    String BACK_LOCATION = "backLocation";

    String BACK_TODAY = "backToday";

    String BATTERY = "battery";

    String CALL = "call";

    String COMMUTE_METHOD = "commuteMethod";

    String COMPARE_CITY = "compareCity";

    String CREATE_VIDEO = "createVideo";

    String DAILY_WEATHER_DETAIL = "mrtqxq";

    String DAILY_WEATHER_ENTRANCE = "dailyWeatherEntrance";

    String DISASTER_ENTRANCE = "disasterEntrance";

    String DISCOUNT_RETENTION = "discountRetention";

    /**
     * This is the only value here written with an underscore separator. The other values are
     * camelCase or run-together letters, so code that splits or joins values on "_" would treat
     * this one differently.
     */
    String DISMISS_INTERSTITIAL = "dismiss_interstitial";

    String DONATION_TC = "donationtc";

    String FIFTEEN_DAYS_FORECAST = "15ryb";

    String FISH_INDEX = "fishIndex";

    String FORBID_INTERSTITIAL_AD = "forbidZycpAd";

    String FUNCTION_SETTINGS = "functionSettings";

    String GET_FREE_TRIAL = "getFreeTrial";

    String HOME_MULTI_IMAGE_AD = "spdtAd";

    String INFORMATION = "information";

    /**
     * The value begins with a capital "I", unlike most values here, which begin in lowercase.
     */
    String INTERACTIVE_AD = "InteractiveAd";

    String IN_APP = "inApp";

    String IN_GROUP = "inGroup";

    String IN_SHORT_PLAY = "inShortPlay";

    String IP_SETTINGS = "ipSettings";

    String LINK_PAGE = "linkpage";

    String LOADING = "loading";

    String LOCATION_GUIDE = "locationGuide";

    String LOCATION_PERMISSION = "locationPermission";

    String LOCATION_REMINDER = "locationReminder";

    String LOGIN_INIT = "loginInit";

    String LOGOUT = "logOut";

    /**
     * This constant is distinct from MINUTE_RAIN_TREND, whose value is "fzjjy". The two names
     * differ only by the _NEW suffix, but their strings share nothing.
     */
    String MINUTE_RAIN_TREND_NEW = "minuteRainTrend";

    String NEW_LIFE_INDEX_BLOCK = "lifeIndexBlock";

    String PAUSE = "pause";

    String PAUSE_KEY = "pauseKey";

    String PHOTO_ADD = "photoAdd";

    String PHOTO_TIPS = "photoTips";

    String PLANT_NAME = "plantName";

    String PLANT_REGISTER = "plantRegister";

    String PLANT_RESULT = "plantResult";

    String PRAY_LIGHT = "dianDeng";

    String PRECIP_CHANCE = "precipChance";

    String PRIVACY_MANAGE = "privacyManage";

    String PUSH = "push";

    String ROUTE = "route";

    String SEARCH = "search";

    String SEARCH_CITY_NAME = "searchCityName";

    String SEARCH_CITY_RESULT = "searchCityResult";

    String SELECT_TYPE = "selectType";

    String SET_AS_DEFAULT = "swmr";

    String SET_COMPANY_LOCATION = "setCompanyLocation";

    String SET_HOME_LOCATION = "setHomeLocation";

    String SET_PLANT = "setPlant";

    String SET_TRANSPARENCY = "setTransparency";

    String SET_WIDGET = "setWidget";

    String SHARE_PREVIEW = "sharePreview";

    String SHOW_40_DAY_WEATHER = "show40dayWeather";

    String SUBMIT_FEEDBACK = "submitFeedback";

    String SUBMIT_SUCCESS = "submitSuccess";

    String SWITCH_LOCATION = "switchLocation";

    String SWITCH_MAP = "switchMap";

    String TAB_BUTTON = "tabButton";

    String TITLE_AD = "btlAd";

    /**
     * The value starts with "24h", like TWENTY_FOUR_HOUR_INDEX and TWENTY_FOUR_HOUR_WEATHER. Each
     * continues differently, so the three remain distinct.
     */
    String TWENTY_FOUR_HOUR_FORECAST = "24htq";

    String TWENTY_FOUR_HOUR_INDEX = "24hIndex";

    String TWENTY_FOUR_HOUR_WEATHER = "24hWeather";

    String VARIETY_RESULT = "varietyResult";

    String WEATHER_FORECAST_VIDEO = "tqybsp";

    String WIDGET = "widget";

    String WIDGET_SOLUTION = "widgetSolution";

    @Deprecated
    String YHZS = "yhzs";
}
