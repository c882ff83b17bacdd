/*
 * Holds the app-wide remote configuration as a Gson-mapped bean. Most members are plain flags,
 * lists and nested config objects read straight from their fields. The getHome*Style methods
 * instead derive home-page layout codes from the nested homeStyleConfig: each starts from the
 * configured code and falls back to a fixed default when that code is absent or unrecognised. For
 * the weather map, real-time index, AQI, history and 40-day sections, membership in one of two
 * AbTestManager groups then replaces the result with a fixed code, and the Aitq group is tested
 * before the AitqYb group. getWeatherMapTabList and getVipUseFuncConfig add fallbacks, so callers
 * need not check the tab list for emptiness or vipCfg for null.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.repository.api.areaupgrade.DTOCityDatabaseConfig;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.talrelin.locate.model.LocateConfig;

import java.util.Arrays;
import java.util.List;

public class DTOAppConfig extends DTOBaseModel {
    /**
     * 渠道标识
     */
    private String attrChannel;
    /**
     * 是否为默认配置
     */
    private boolean isDefault;

    /**
     * Source of every getHome*Style result. It may be null: each derived getter then passes null
     * to the validator or uses its built-in default rather than failing.
     */
    private HomeStyleConfig homeStyleConfig;
    /**
     * Returned unchanged by getDailyStyleConfig; unlike homeStyleConfig, no style code is derived
     * from it in this class.
     */
    private DailyStyleConfig dailyStyleConfig;

    /**
     * 是否开启设备标签上报开关
     */
    @SerializedName("deviceTagReportSwitch")
    private boolean isDeviceTagReportSwitch = true;

    /**
     * 视觉风格配置
     */
    private long colorMatrixConfig;
    /**
     * 是否开启页面灰化，默认false
     */
    private boolean grayMode;

    /**
     * 阿里云DNS预解析开关
     */
    @SerializedName("aliDnsEnable")
    private boolean aliDnsPreResolveEnable;
    /**
     * 预加载IP功能中，是否优选本地HTTPDNS解析的IP结果
     */
    private boolean aliDnsIpRankEnable = true;
    /**
     * 阿里云DNS解析模式
     */
    private String aliDnsResolveType;

    /**
     * 激活保活开关，是否开启激活保活
     */
    private boolean keepAliveSwitch;
    /**
     * 激活保活功能点配置列表
     */
    private List<ActiveBackConfig> backBtnCfgList;

    /**
     * 耗时上报开关
     */
    private boolean speedTimeReportSwitch;

    /**
     * 关闭的模块
     */
    @SerializedName("closedModule")
    private List<String> closeModule;

    /**
     * 公共透传参数
     */
    private String publicThroughParams;

    /**
     * 气象地图版本号
     */
    private int weatherMapVersion;

    /**
     * 雨图版本
     */
    private int rainMapVersion;

    /**
     * 天气地图
     */
    private List<DTOWeatherMapTypeConfig> weatherMapTabList;

    /**
     * 是否使用卫星图
     */
    private boolean weatherMapSatelliteMode;

    /**
     * 首页展示的图标
     */
    private String homeScreenIconType;

    /**
     * 地图logo
     */
    private String weatherMapLogo;

    /**
     * Q以下机型是否主动加载OAID
     */
    private boolean isActiveLoadOaidUnderQ;

    /**
     * 是否预请求插屏广告
     */
    private boolean interstitialPreRequest = true;
    /**
     * 主页弹窗配置
     */
    private int homePopInterval;        //首页弹窗展示间隔
    /**
     * Like homePopInterval, it defaults to 0 when the JSON omits it and is returned with no range
     * check, so callers must decide what a zero limit means.
     */
    private int homePopMaxShowTimes;    //首页弹窗最大展示次数
    /**
     * 首页弹窗是否在其他页面展示
     */
    private boolean homePopShowOnOtherPages;

    /**
     * 用户轨迹数据 最大存储条数
     */
    private int locationRecordMaxSize = 1000;

    /**
     * 预初始化的第三方广告SDK列表
     */
    private List<Integer> preInitThirdAdSdkList;

    /**
     * 开屏插屏展示之前的等待预请求的 等待时间 默认1s
     */
    private long waitPreRequestInterstitialAdTime = 1000;

    /**
     * 广告SDK是否获取AppInfo(应用信息)，默认 false
     */
    private boolean adSdkGetAppInfoEnable;

    /**
     * 启动记录开关
     */
    @SerializedName("launchRecordSwitch")
    private boolean isLaunchRecordSwitchOpen;

    /**
     * AB实验配置列表
     */
    private List<DTOAbTestConfig> abTestConfigList;

    /**
     * AI聊天输入框配置
     */
    private int aiChatInput;

    /**
     * AI聊天声音播报配置
     */
    private DTOAIVolcengineConfig aiVoiceBroadcastConfig;

    /**
     * 城市数据库升级配置
     */
    @SerializedName("cityDb")
    private DTOCityDatabaseConfig cityDatabaseConfig;

    /***
     * 是否支持本地自然台风开关
     *
     * **/
    private boolean nativeTyphoon =true;

    /***
     * 是否支持本地自然地震开关
     *
     * **/
    private boolean nativeEarthquake = true;

    /**
     * 一键登录浮层
     */
    private DTOOneKeyLoginConfig oneClickLoginTips;

    /**
     * 一键登录开关
     */
    private boolean oneKeyLoginSwitch;

    /**
     * 智能一句话聊天开关
     */
    private boolean aiChatOneSentenceEnable;
    /**
     * 智能照片反馈文案
     */
    private DTOAIPhotoFeedbackTxt aiPhotoFeedbackTxt;

    /**
     * 是否使用阿里云 https 请求开关
     */
    private boolean aliDnsHttpsRequestEnable;

    /**
     * 添加城市页是否展示大号定位引导
     */
    private boolean isBigLocateGuideInAddCityPage;

    /**
     * 会员专区URL地址
     */
    private String userMemberUrl;

    /**
     * 会员功能
     */
    private List<DTOMemberFuncConfig> vipFuncCfg;

    /**
     * 会员配置
     */
    private DTOVipConfig vipCfg;

    /**
     * 会员自动续费提示浮层
     */
    private DTONormalVipAutoRenewalHint tVipRenewalLayer;

    /**
     * 定位配置
     */
    private LocateConfig locateConfig;

    /**
     * AI智能算法说明
     */
    private DTOAIAlgorithmInfo aiAlgorithmInfo;
    /**
     * AI聊天sse协议配置（true 表示支持 sse协议，false只支持 json）
     */
    private boolean aiChatStreamEnable;
    /**
     * AI Chat 支持游客模式开关,false游客都可以访问,true游客必须登录
     */
    private boolean aiChatMustLogin;
    /**
     * 会员卡权益的数量
     */
    private int vipPrivilegesNums;

    public boolean isAdSdkGetAppInfoEnable() {
        return adSdkGetAppInfoEnable;
    }

    public void setAdSdkGetAppInfoEnable(boolean adSdkGetAppInfoEnable) {
        this.adSdkGetAppInfoEnable = adSdkGetAppInfoEnable;
    }

    /**
     * Returned as stored, in milliseconds; zero or negative values from the setter or the JSON are
     * not clamped here.
     */
    public long getWaitPreRequestInterstitialAdTime() {
        return waitPreRequestInterstitialAdTime;
    }

    public void setWaitPreRequestInterstitialAdTime(long waitPreRequestInterstitialAdTime) {
        this.waitPreRequestInterstitialAdTime = waitPreRequestInterstitialAdTime;
    }

    /**
     * Returns the stored list itself, which is null when the key is absent, so callers must
     * null-check it.
     */
    public List<Integer> getPreInitThirdAdSdkList() {
        return preInitThirdAdSdkList;
    }

    public void setPreInitThirdAdSdkList(List<Integer> preInitThirdAdSdkList) {
        this.preInitThirdAdSdkList = preInitThirdAdSdkList;
    }

    /**
     * Starts from the validated configured code, passing null when homeStyleConfig is missing, and
     * then applies at most one substitution. For example, the code tabHorizontalSlideOutMap with a
     * big font size gives tabHorizontalSlideOutMapQxb, and the AB checks are skipped. The same
     * code with a normal font falls through to the AB checks.
     */
    public String getHomeWeatherMapStyle() {
        String weatherMapStyle = HomeStyleConfig.WeatherMapStyleFlag.getValidStyle(
                homeStyleConfig == null ? null : homeStyleConfig.getHomeWeatherMapStyle());
        // Because the big-font test comes first, a big-font user with the slide-out map keeps the
        // Qxb variant even when in an AB group. With any other code, an AB group replaces the
        // style whatever was configured, though the SDK check below can still override everything.
        if (TextUtils.equals("tabHorizontalSlideOutMap", weatherMapStyle) //
                && FontSizeManager.isBigFontSize()) {
            weatherMapStyle = "tabHorizontalSlideOutMapQxb";
        } else if (AbTestManager.isAitqGroupA()) {
            weatherMapStyle = "tabHorizontalSlideOutMapAitq";
        } else if (AbTestManager.isAitqYbGroupA()) {
            weatherMapStyle = "tabHorizontalSlideOutMapAITQYB";
        }

        //SDK不可用时使用默认气象地图版式
        return UserManager.getInstance().isSdkSupported() ? weatherMapStyle
                : "tabHorizontalOutMap";
    }

    /**
     * 雨图和实况气象版式
     */
    public String getHomeRealTimeIndexStyle() {
        // Validation runs first, but its result is discarded for users in either AB group, who get
        // the fixed code expandAll4 or expandAll5.
        String style =  HomeStyleConfig.RealTimeIndexStyleFlag.getValidStyle(homeStyleConfig == null ? null : homeStyleConfig.getRealTimeIndexStyle());
        // Aitq is tested before AitqYb, so a user in both groups gets expandAll4.
        if(AbTestManager.isAitqGroupA()){
            return "expandAll4";
        }else if(AbTestManager.isAitqYbGroupA()){
            return "expandAll5";
        }
        return style;
    }

    /**
     * 实时Aqi版式
     */
    public String getHomeRealtimeAqiStyle() {
        // As in getHomeRealTimeIndexStyle, the validated code is returned only to users in neither
        // group; Aitq yields dashboardIndex and AitqYb yields smallIconStyle4.
        String style =  HomeStyleConfig.RealTimeAqiStyleFlag.getValidStyle(homeStyleConfig == null ? null : homeStyleConfig.getHomeRealtimeAqiStyle());
        if(AbTestManager.isAitqGroupA()){
            return "dashboardIndex";
        }else if(AbTestManager.isAitqYbGroupA()){
            return "smallIconStyle4";
        }
        return style;
    }

    //15天趋势版式
    public String getHome15WeatherStyle() {
        // key stays null when homeStyleConfig or its weather15th entry is missing. contains(null)
        // on the list below is false, so that case falls through to the default.
        String key = null;
        if (homeStyleConfig != null && homeStyleConfig.getWeather15th() != null) {
            key = homeStyleConfig.getWeather15th().getListCode();
        }

        // Only two codes are accepted, and any other listCode, such as an unknown one, yields
        // horizontalTrend. No AB group changes this section.
        List<String> styleList = Arrays.asList("verticalList", "horizontalTrend");
        if (styleList.contains(key)) {
            return key;
        }

        return "horizontalTrend";
    }

    public String getHomeHistoryWeatherStyle() {
        // Follows the same override pattern: topTitle5 for Aitq, topTitle6 for AitqYb, otherwise
        // the validated history style.
        String key = HomeStyleConfig.HistoryWeatherStyleFlag.getValidStyle(homeStyleConfig == null ? null : homeStyleConfig.getWeatherHistoryStyle());
        if(AbTestManager.isAitqGroupA()){
            return "topTitle5";
        }else if(AbTestManager.isAitqYbGroupA()){
            return "topTitle6";
        }
        return key;
    }

    //40天趋势版式
    public String getHomeFortyWeatherStyle() {
        // Null when homeStyleConfig or weather40th is missing; the whitelist check below treats
        // that as unrecognised.
        String key = null;
        if (homeStyleConfig != null && homeStyleConfig.getWeather40th() != null) {
            key = homeStyleConfig.getWeather40th().getStyleCode();
        }

        // Fifteen codes are accepted. Anything else, null included, becomes a platform default:
        // horizontal2 where TQPlatform reports a horizontal-style platform, vertical elsewhere.
        List<String> styleList = Arrays.asList("horizontal", "horizontal2", "horizontal3", "horizontal4", "horizontal5", "vertical", "vertical2", "rainTrend", "rainTrend2", "rainTrend3", "rainTrend4", "rainTrend5", "rainTrend6", "rainTrend7", "single");
        if (!styleList.contains(key)) {
            key = TQPlatform.isHorizontalStylePlatform() ? "horizontal2" : "vertical";
        }
        // The AB override comes after the fallback, so users in either group get rainTrend6 or
        // rainTrend7 whatever the configured or default code was.
        if(AbTestManager.isAitqGroupA()){
            return "rainTrend6";
        }else if(AbTestManager.isAitqYbGroupA()){
            return "rainTrend7";
        }
        return key;
    }

    //异常天气提示版式
    public String getHomeAbnormalStyle() {
        // Null when homeStyleConfig or abnormalStyle is missing. Only combiningMiddleStyles and
        // longMiddleStyle pass the check below, so null or any other code returns longMiddleStyle,
        // and no AB group alters it.
        String key = null;
        if (homeStyleConfig != null && homeStyleConfig.getAbnormalStyle() != null) {
            key = homeStyleConfig.getAbnormalStyle().getStyleCode();
        }

        List<String> styleList = Arrays.asList("combiningMiddleStyles", "longMiddleStyle");
        if (styleList.contains(key)) {
            return key;
        }

        return "longMiddleStyle";
    }

    public String getHomeScreenIconType() {
        return homeScreenIconType;
    }

    public void setHomeScreenIconType(String homeScreenIconType) {
        this.homeScreenIconType = homeScreenIconType;
    }

    public boolean isAliDnsPreResolveEnable() {
        return aliDnsPreResolveEnable;
    }

    public void setAliDnsPreResolveEnable(boolean aliDnsPreResolveEnable) {
        this.aliDnsPreResolveEnable = aliDnsPreResolveEnable;
    }

    /**
     * The field initialiser makes this true when the key is absent, as long as the object is built
     * through its constructor before the fields are filled.
     */
    public boolean isAliDnsIpRankEnable() {
        return aliDnsIpRankEnable;
    }

    public void setAliDnsIpRankEnable(boolean aliDnsIpRankEnable) {
        this.aliDnsIpRankEnable = aliDnsIpRankEnable;
    }

    public String getAliDnsResolveType() {
        return aliDnsResolveType;
    }

    public void setAliDnsResolveType(String aliDnsResolveType) {
        this.aliDnsResolveType = aliDnsResolveType;
    }

    public String getAttrChannel() {
        return attrChannel;
    }

    public void setAttrChannel(String attrChannel) {
        this.attrChannel = attrChannel;
    }

    /**
     * Reports every instance as available, whatever its fields hold, even when every key was
     * missing from the JSON.
     */
    @Override
    public boolean isAvailable()
    {
        return true;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public List<ActiveBackConfig> getBackBtnCfgList() {
        return backBtnCfgList;
    }

    public void setBackBtnCfgList(List<ActiveBackConfig> backBtnCfgList) {
        this.backBtnCfgList = backBtnCfgList;
    }

    public boolean isKeepAliveSwitch() {
        return keepAliveSwitch;
    }

    public void setKeepAliveSwitch(boolean keepAliveSwitch) {
        this.keepAliveSwitch = keepAliveSwitch;
    }

    public boolean isSpeedTimeReportSwitch() {
        return speedTimeReportSwitch;
    }

    public void setSpeedTimeReportSwitch(boolean speedTimeReportSwitch) {
        this.speedTimeReportSwitch = speedTimeReportSwitch;
    }


    public boolean isNativeTyphoon() {
        return nativeTyphoon;
    }

    public void setNativeTyphoon(boolean nativeTyphoon) {
        this.nativeTyphoon = nativeTyphoon;
    }

    public boolean isNativeEarthquake() {
        return nativeEarthquake;
    }

    public void setNativeEarthquake(boolean nativeEarthquake) {
        this.nativeEarthquake = nativeEarthquake;
    }

    /**
     * Read from the JSON key closedModule. May be null; checking whether a module is in the list
     * is left to callers.
     */
    public List<String> getCloseModule() {
        return closeModule;
    }

    public void setCloseModule(List<String> closeModule) {
        this.closeModule = closeModule;
    }

    public String getPublicThroughParams() {
        return publicThroughParams;
    }

    public void setPublicThroughParams(String publicThroughParams) {
        this.publicThroughParams = publicThroughParams;
    }

    /**
     * weatherMapVersion, rainMapVersion, weatherMapSatelliteMode and weatherMapLogo have getters
     * only, so their values come solely from deserialization and stay 0, false or null when the
     * keys are absent.
     */
    public int getWeatherMapVersion() {
        return weatherMapVersion;
    }

    public int getRainMapVersion() {
        return rainMapVersion;
    }

    public boolean isWeatherMapSatelliteMode() {
        return weatherMapSatelliteMode;
    }

    public String getWeatherMapLogo() {
        return weatherMapLogo;
    }

    public boolean isActiveLoadOaidUnderQ() {
        return isActiveLoadOaidUnderQ;
    }

    public void setActiveLoadOaidUnderQ(boolean activeLoadOaidUnderQ) {
        isActiveLoadOaidUnderQ = activeLoadOaidUnderQ;
    }

    public long getColorMatrixConfig() {
        return colorMatrixConfig;
    }

    public void setColorMatrixConfig(long colorMatrixConfig) {
        this.colorMatrixConfig = colorMatrixConfig;
    }

    public boolean isGrayMode() {
        return grayMode;
    }

    public void setGrayMode(boolean grayMode) {
        this.grayMode = grayMode;
    }

    /**
     * Also defaults to true through its field initialiser.
     */
    public boolean isInterstitialPreRequest() {
        return interstitialPreRequest;
    }

    public void setInterstitialPreRequest(boolean interstitialPreRequest) {
        this.interstitialPreRequest = interstitialPreRequest;
    }

    public int getHomePopInterval() {
        return homePopInterval;
    }

    public void setHomePopInterval(int homePopInterval) {
        this.homePopInterval = homePopInterval;
    }

    public int getHomePopMaxShowTimes() {
        return homePopMaxShowTimes;
    }

    public void setHomePopMaxShowTimes(int homePopMaxShowTimes) {
        this.homePopMaxShowTimes = homePopMaxShowTimes;
    }

    public boolean isHomePopShowOnOtherPages() {
        return homePopShowOnOtherPages;
    }

    public void setHomePopShowOnOtherPages(boolean homePopShowOnOtherPages) {
        this.homePopShowOnOtherPages = homePopShowOnOtherPages;
    }

    /**
     * Defaults to 1000 through the initialiser; the setter accepts any int, including zero or
     * negative values, without checks.
     */
    public int getLocationRecordMaxSize() {
        return locationRecordMaxSize;
    }

    public void setLocationRecordMaxSize(int locationRecordMaxSize) {
        this.locationRecordMaxSize = locationRecordMaxSize;
    }

    /**
     * Read from the JSON key launchRecordSwitch.
     */
    public boolean isLaunchRecordSwitchOpen() {
        return isLaunchRecordSwitchOpen;
    }

    public void setLaunchRecordSwitchOpen(boolean launchRecordSwitchOpen) {
        isLaunchRecordSwitchOpen = launchRecordSwitchOpen;
    }

    public int getAiChatInput() {
        return aiChatInput;
    }

    public void setAiChatInput(int aiChatInput) {
        this.aiChatInput = aiChatInput;
    }

    public List<DTOAbTestConfig> getAbTestConfigList() {
        return abTestConfigList;
    }

    public void setAbTestConfigList(List<DTOAbTestConfig> abTestConfigList) {
        this.abTestConfigList = abTestConfigList;
    }

    /**
     * Returns the configured list when CollectionUtil.isNotEmpty accepts it. Otherwise it builds a
     * fresh default list on each call and does not store it in the field, so changes a caller
     * makes to that fallback list are lost.
     */
    public List<DTOWeatherMapTypeConfig> getWeatherMapTabList() {
        if (CollectionUtil.isNotEmpty(weatherMapTabList)) {
            return weatherMapTabList;
        } else {
            return DTOWeatherMapTypeConfig.getDefaultWeatherMapList();
        }
    }

    public void setWeatherMapTabList(List<DTOWeatherMapTypeConfig> weatherMapTabList) {
        this.weatherMapTabList = weatherMapTabList;
    }

    /**
     * Read from the JSON key cityDb.
     */
    public DTOCityDatabaseConfig getCityDatabaseConfig() {
        return cityDatabaseConfig;
    }

    public void setCityDatabaseConfig(DTOCityDatabaseConfig cityDatabaseConfig) {
        this.cityDatabaseConfig = cityDatabaseConfig;
    }

    /**
     * oneClickLoginTips and oneKeyLoginSwitch have getters only and are filled solely by
     * deserialization.
     */
    public DTOOneKeyLoginConfig getOneClickLoginTips() {
        return oneClickLoginTips;
    }

    public boolean isOneKeyLoginSwitch() {
        return oneKeyLoginSwitch;
    }

    public boolean isAiChatOneSentenceEnable() {
        return aiChatOneSentenceEnable;
    }

    public void setAiChatOneSentenceEnable(boolean aiChatOneSentenceEnable) {
        this.aiChatOneSentenceEnable = aiChatOneSentenceEnable;
    }

    public boolean isAliDnsHttpsRequestEnable() {
        return aliDnsHttpsRequestEnable;
    }

    public void setAliDnsHttpsRequestEnable(boolean aliDnsHttpsRequestEnable) {
        this.aliDnsHttpsRequestEnable = aliDnsHttpsRequestEnable;
    }

    public boolean isBigLocateGuideInAddCityPage() {
        return isBigLocateGuideInAddCityPage;
    }

    public void setBigLocateGuideInAddCityPage(boolean bigLocateGuideInAddCityPage) {
        isBigLocateGuideInAddCityPage = bigLocateGuideInAddCityPage;
    }

    public String getUserMemberUrl() {
        return userMemberUrl;
    }

    public void setUserMemberUrl(String userMemberUrl) {
        this.userMemberUrl = userMemberUrl;
    }

    public List<DTOMemberFuncConfig> getVipFuncCfg() {
        return vipFuncCfg;
    }

    public void setVipFuncCfg(List<DTOMemberFuncConfig> vipFuncCfg) {
        this.vipFuncCfg = vipFuncCfg;
    }

    public DTOVipConfig getVipCfg() {
        return vipCfg;
    }

    public void setVipCfg(DTOVipConfig vipCfg) {
        this.vipCfg = vipCfg;
    }

    public DTONormalVipAutoRenewalHint gettVipRenewalLayer() {
        return tVipRenewalLayer;
    }

    public LocateConfig getLocateConfig() {
        return locateConfig;
    }

    public void setLocateConfig(LocateConfig locateConfig) {
        this.locateConfig = locateConfig;
    }

    public DTOAIVolcengineConfig getAiVoiceBroadcastConfig() {
        return aiVoiceBroadcastConfig;
    }

    public void setAiVoiceBroadcastConfig(DTOAIVolcengineConfig aiVoiceBroadcastConfig) {
        this.aiVoiceBroadcastConfig = aiVoiceBroadcastConfig;
    }

    public DTOAIPhotoFeedbackTxt getAiPhotoFeedbackTxt() {
        return aiPhotoFeedbackTxt;
    }

    public void setAiPhotoFeedbackTxt(DTOAIPhotoFeedbackTxt aiPhotoFeedbackTxt) {
        this.aiPhotoFeedbackTxt = aiPhotoFeedbackTxt;
    }

    public DTOAIAlgorithmInfo getAiAlgorithmInfo() {
        return aiAlgorithmInfo;
    }

    public void setAiAlgorithmInfo(DTOAIAlgorithmInfo aiAlgorithmInfo) {
        this.aiAlgorithmInfo = aiAlgorithmInfo;
    }

    public boolean isAiChatStreamEnable() {
        return aiChatStreamEnable;
    }

    public void setAiChatStreamEnable(boolean aiChatStreamEnable) {
        this.aiChatStreamEnable = aiChatStreamEnable;
    }

    public boolean isAiChatMustLogin() {
        return aiChatMustLogin;
    }

    public void setAiChatMustLogin(boolean aiChatMustLogin) {
        this.aiChatMustLogin = aiChatMustLogin;
    }

    public int getVipPrivilegesNums() {
        return vipPrivilegesNums;
    }

    public void setVipPrivilegesNums(int vipPrivilegesNums) {
        this.vipPrivilegesNums = vipPrivilegesNums;
    }

    /**
     * Returns null when vipCfg is null, so callers only need to check the final value rather than
     * the intermediate vipCfg.
     */
    public DTOVipUseFuncConfig getVipUseFuncConfig() {
        return getVipCfg() == null ? null : getVipCfg().gettVipUseVipFuncCfg();
    }

    /**
     * Exposes the raw nested config; the getHome*Style methods above return the validated and
     * overridden views of it.
     */
    public HomeStyleConfig getHomeStyleConfig() {
        return homeStyleConfig;
    }

    public void setHomeStyleConfig(HomeStyleConfig homeStyleConfig) {
        this.homeStyleConfig = homeStyleConfig;
    }

    public DailyStyleConfig getDailyStyleConfig() {
        return dailyStyleConfig;
    }

    public void setDailyStyleConfig(DailyStyleConfig dailyStyleConfig) {
        this.dailyStyleConfig = dailyStyleConfig;
    }

    /**
     * Read from the JSON key deviceTagReportSwitch; the field initialiser sets it to true.
     */
    public boolean isDeviceTagReportSwitch() {
        return isDeviceTagReportSwitch;
    }

    public void setDeviceTagReportSwitch(boolean deviceTagReportSwitch) {
        isDeviceTagReportSwitch = deviceTagReportSwitch;
    }
}
