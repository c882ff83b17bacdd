package com.melvinex.core.statistics.standardize;

/**
 * 页面名称定义 （驼峰式 ，必须以英文开头，且不能带特殊字符）
 */
public interface WlbPageName {

    /**
     * Each field is an implicit public static final String constant, so its text is copied into
     * every class that reads it. After changing a value, recompile those classes or they keep
     * sending the old text.
     */
    String LOCATIONING = "locationing"; //定位中
    String LOCATION_GUIDE = "locationGuide"; //定位指引页
    String CONFIRM_LOCATION_PAGE = "confirmLocationPage"; //确认定位页
    String DIAGNOSE_PAGE = "diagnosePage"; //体检-凌晨页面
    String PREDICT_PROCESS_PAGE = "predictProcessPage"; //预测过程页面
    String PREDICT_RESULT_PAGE = "predictResultPage"; //预测结果页面
    String CALENDAR_PAGE = "calendarPage"; //万年历页面
    String PHOTO_TIPS_PAGE = "photoTipsPage"; //拍照提示页
    String PLANT_CONFIRM_PAGE = "plantConfirmPage"; //养护方案确认页
    /**
     * 搜索城市
     */
    String SEARCH_CITY_PAGE = "searchCityPage";
    String SELECT_CITY_PAGE = "selectCityPage"; //选择城市页
    String SCAN_FAIL_PAGE = "scanFailPage"; //扫描失败页
    String PLANT_REGISTER_PAGE = "plantRegisterPage"; //植物登记页
    String HOURLY_BIG_WIND = "hourlyBigWind"; //每小时大风

    /**
     * 综合
     */
    String PLANT_SETTING_PAGE = "plantSettingPage"; //养护设置页
    String PHOTO_PAGE = "photoPage"; //拍一拍页面
    String FLU_FORECAST_PAGE = "fluForecastPage"; //流感指数页面
    /**
     * These two values are short codes rather than camel case. Match them exactly as written.
     */
    String UNLOGGED_PAGE = "wdly"; //未登录
    String LOGGED_PAGE = "ydly"; //已登录
    String NOTICE_PAGE = "noticePage"; //消息通知页
    String GUEST_HOME_PAGE = "guestHomePage"; //客人首页
    String TOOLS_PAGE = "toolsPage"; //工具页面
    String STAR_FORECAST_PAGE = "starForecastPage"; //星象运势页
    /**
     * 工具界面
     */
    String LIFE_SERVICES_PAGE = "lifeServicesPage"; //生活服务页面
    String LIFE_INDEX_PAGE = "lifeIndexPage"; //生活指数页面
    String SEASON_PAGE = "seasonPage"; //季节页
    String SEASON_SEARCH_PAGE = "seasonSearchPage"; //季节搜索页
    String DAILY_WEATHER_PAGE = "dailyWeatherPage"; //每日天气
    /**
     * Differs from FORTY_DAY_WEATHER_PAGE_LOWERCASE only in the case of three letters. Keep both
     * values intact.
     */
    String FORTY_DAY_WEATHER_PAGE = "40DayWeatherPage"; //四十天天气
    String COMPARE_CITY_PAGE = "compareCityPage"; //城市对比
    String WEATHER_MAP_PAGE = "weatherMapPage"; //地图页面
    String AIR_QUALITY_PAGE = "airQualityPage"; //空气质量
    String MY_EMPTY_GARDEN_PAGE = "myEmptyGardenPage"; //我的花园（空）
    String MY_GARDEN_PAGE = "myGardenPage"; //我的花园
    String CONFIRM_SCENE_PAGE = "confirmScenePage"; //养护场景
    String SCAN_PAGE = "scanPage"; //扫描
    String SCAN_RESULT_PAGE = "scanResultPage"; //扫描结果
    /**
     * 我的 界面
     */
    String MY_PAGE = "mypage"; //我的
    /**
     * 添加城市 页面
     */
    String ADD_CITY_PAGE = "addCityPage"; //添加城市
    /**
     * 首页
     */
    String HOME_PAGE = "homePage"; //首页
    /**
     * Differs from HOME_PAGE only in letter case. String.equals treats "homePage" and "homepage"
     * as two separate page names, so a rename between them changes the key.
     */
    String HOME_PAGE_ALL_LOW_CASE = "homepage"; //首页（全小写）
    String TAB = "tab";//三个tab页
    String SECOND_FLOOR = "secondFloor"; //二楼

    /**
     * APPSTart 启动
     */
    String APP = "app"; //启动
    String ASK_IP = "askIp"; //询问网络
    String ENTER_APP = "enterApp"; //通过红包icon进去
    String EXIT_PAGE = "exitPage"; //退出页
    /**
     * 广告 advertisement
     */
    String WEB = "web"; //web页面
    String WEB_VIEW = "webView"; //webView页面

    String CONTENT_PUSH_PAGE = "contentPushPage"; //定制消息推送
    String SET_WIDGET_PAGE = "setWidgetPage"; //设置小部件
    String WIDGET_LIST_PAGE = "widgetListPage"; //小部件列表页
    String UNIVERSAL_WIDGET_PAGE = "universalWidgetPage"; //通用小部件页
    /**
     * Not the same text as SETTINGS ("settings") or SETTING ("sz"). Picking a settings constant by
     * name alone can record a different page.
     */
    String SETTING_PAGE = "settingsPage"; //设置
    String PREDICT_EXPIRED_PAGE = "predictExpiredPage"; //过期且无预约提示页
    String LOVE_PAGE = "lovePage"; //爱情占卜
    /**
     * 新加页面
     */
    String MORNING_WEATHER = "morningWeather"; //上午天气
    String EVENING_WEATHER = "eveningWeather"; //晚上天气
    String AI_CHAT_PAGE = "AIChatPage"; //AI聊天页
    String AI_VIDEO_PAGE = "AIVideoPage"; //AI视频页
    String AI_PLANTING_HOME_PAGE = "AIPlantingHomePage"; //AI种植首页
    String MODIFY_PAGE = "modifyPage"; //修改植物信息页面
    String DRESS_PAGE = "dressPage"; //装扮页面
    String THEME_PAGE = "themePage"; //主题页面
    String VARIETY_RESULT_PAGE = "varietyResultPage"; //知识科普の品种卡片
    String PLANT_UPDATE_REMIND_PAGE = "plantUpdateRemindPage"; //升级模式提醒页
    String AI_COMPLIANCE_POP = "AICompliancePop"; //AI合规弹窗
    String PLANT_UNRECOGNIZED_PAGE = "plantUnrecognizedPage"; //植物未识别详情页
    String PLANT_TIMEOUT_PAGE = "plantTimeoutPage"; //植物生长事件过期页
    String PLANT_PHOTO_PAGE = "plantPhotoPage"; //植物拍照页
    String PLANT_SCAN_PAGE = "plantScanPage"; //植物扫描页
    String PLANT_SCAN_FAIL_PAGE = "plantScanFailPage"; //植物扫描失败页
    String PLANT_RESULT_PAGE = "plantResultPage"; //植物结果页
    String COMMUTE_LOCATE_PAGE = "commuteLocatePage"; //通勤定位页
    String COMMUTE_SETTING_PAGE = "commuteSettingPage"; //通勤设置页
    String COMMUTE_WEATHER_PAGE = "commuteWeatherPage"; //通勤天气页
    String WALLPAPER_LIBRARY = "wallpaperLibrary"; //壁纸库
    String WALLPAPER_PREVIEW = "wallpaperPreview"; //壁纸预览
    String IP_SETTINGS = "ipSettings"; //IP设置

    //万年历相关页面
    @Deprecated
    String ALMANAC = "hl"; //黄历
    String ALMANAC_PAGE = "huangLiPage";//黄历

    //天气相关页面
    String TEMPERATURE = "temperature"; //温度变化
    String RAIN = "rain"; //降雨预测
    @Deprecated
    String WEATHER_PAGE = "weatherPage"; //天气
    String DAYTIME_SHORT_TERM_PRECIPITATION = "daytimeShortTermPrecipitation"; //白天短时降雨预测
    String EVENING_SHORT_TERM_PRECIPITATION  = "eveningShortTermPrecipitation"; //晚上短时降雨预测
    String AIR_QUALITY = "airQuality"; //空气质量
    String ULTRAVIOLET = "ultraviolet"; //紫外线指数
    String WEATHER_WARNING = "weatherWarning"; //天气预警
    String ABNORMAL_WEATHER = "abnormalWeather"; //天气异常

    //下滑
    String NOW_PAGE = "nowPage"; //下滑now页面
    String FISH_PAGE = "fishPage"; //钓鱼页面

    //文章界面
    String VOICE_BROADCAST = "voiceBroadcast"; //语音播报
    String WEATHER_TALK = "weatherTalk"; //天气说

    //保活
    String ALARM_CLOCK = "alarmClock"; //闹钟
    String SMART_VIDEO = "smartVideo"; //智能视频
    String WEATHER_AGGREGATION = "weatherAggregation"; //天气聚合
    String SETTINGS = "settings"; //设置
    String TRIAL_POINT = "trialPoint"; //试玩页面
    /**
     * The same name in WlbPosition holds "floatingWindow". A page "floatWindow" and a position
     * "floatingWindow" do not compare equal.
     */
    String FLOAT_WINDOW = "floatWindow"; //浮窗
    String SHARE_WINDOW = "shareWindow"; //分享界面
    String VIP_POINT = "vipPoint"; //vip视频点
    String VIP_TAG = "vipTag"; //vip标识
    String HISTORY_WEATHER = "historyWeather"; //历史天气
    String SMART_VIDEO_PAGE = "smartVideoPage"; //天气视频页

    //工具槽点 功能
    String VIP_DETAIL_PAGE = "vipDetailPage"; //VIP详情页

    String SEASON_ENCYCLOPEDIA_PAGE = "seasonEncyclopediaPage"; //物候日历→季节页二级页→业务
    String MAPLE_LIST_PAGE = "mapleListPage"; //枫叶列表页
    String MAPLE_DETAIL_PAGE = "mapleDetailPage"; //枫叶详情页
    String NEAR_MOUNTAIN_PAGE = "nearMountainPage"; //附近山峰页
    String SPOT_DETAIL_PAGE = "spotDetailPage"; //景点详情页
    String SCENIC_DETAIL_PAGE = "scenicDetailPage"; //摄影攻略详情页
    String SCENIC_LIST_PAGE = "scenicListPage"; //摄影攻略列表页
    String ROUTE_DETAIL_PAGE = "routeDetailPage"; //推荐游玩路线详情页
    String SKI_LIST_PAGE = "skiListPage"; //滑雪列表页
    String SKI_DETAIL_PAGE = "skiDetailPage"; //滑雪详情页
    /**
     * These three values are FORTY_DAY_WEATHER_PAGE, DAILY_WEATHER_PAGE and AIR_QUALITY_PAGE
     * lower-cased. For example, "40DayWeatherPage" becomes "40dayweatherpage". A case-sensitive
     * match keeps each pair apart.
     */
    String FORTY_DAY_WEATHER_PAGE_LOWERCASE = "40dayweatherpage"; //四十天天气页面
    String DAILY_WEATHER_PAGE_LOWERCASE = "dailyweatherpage"; //每日天气页面
    String AIR_QUALITY_PAGE_LOWERCASE = "airqualitypage"; //空气质量页面
    String VIP_RECOMMEND_PAGE = "vipRecomPage"; //会员推荐页面
    /**
     * Not the same text as IP_SETTINGS ("ipSettings"): this one is singular and ends in a
     * lower-case "page". WlbPosition.IP_SETTING_PAGE holds this exact string.
     */
    String IP_SETTING_PAGE = "ipSettingpage"; //IP权限设置页
    String ADD_SUCCESS_PAGE = "addSuccessPage"; //添加城市成功页
    String SUBMIT_SUCCESS_PAGE = "submitSuccessPage"; //提交结果页
    String GROW_OVER_PAGE = "growOverPage"; //生长结束页
    String SHORT_PLAY_PAGE = "shortPlayPage"; //短剧页
    /**
     * A second add-city value beside ADD_CITY_PAGE ("addCityPage"). WlbPosition.ADD_CITY is
     * "tjcs", one letter shorter, so the two do not match.
     */
    String ADD_CITY_PAGE2 = "tjcsy"; //添加城市页
    String FONT_SIZE_PAGE = "fontSizePage"; //字体页面

    /**
     * The same name in WlbPosition holds "setting", not "sz". Importing the wrong interface
     * changes the reported text.
     */
    String SETTING = "sz"; //设置
    /**
     * Equal to WlbPosition.BELOW_LIVING_INDEX. The same string serves as both a page name and a
     * position.
     */
    String LIFE_INDEX = "shzs"; //生活指数
    String MOUNTAIN_DETAIL_PAGE = "mountainDetailPage"; //山峰详情页
    String SOURCE = "source"; //来源
    @Deprecated
    String WNL = "wnl"; //万年历
    String WIDGET = "widget"; //小部件

    /**
     * The deprecated short codes keep their texts so existing references still compile and report
     * the same values.
     */
    @Deprecated
    String HLY = "hly";
    @Deprecated
    String HLYCSGG = "hlycsgg";
    @Deprecated
    String HLYFLZQ = "hlyflzq";
    @Deprecated
    String HLYTLGG1 = "hlytlgg1";
    @Deprecated
    String HLYTLGG2 = "hlytlgg2";
    @Deprecated
    String HLYYCGG = "hlyycgg";
    @Deprecated
    String WNLYCSGG = "wnlycsgg";
    @Deprecated
    String WNLYNLYCGG = "wnlynlycgg";
    @Deprecated
    String WNLYTLGG = "wnlytlgg";
    @Deprecated
    String XXTZTC = "xxtztc";
}
