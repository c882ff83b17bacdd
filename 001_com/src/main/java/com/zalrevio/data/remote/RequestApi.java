/*
 * Declares the Retrofit service contract the app uses to reach its backend: each abstract method
 * maps one HTTP endpoint to an RxJava 2 Observable of a response model, and Retrofit builds the
 * implementation at runtime from the annotations. Most location-bound calls share one set of query
 * values (area id and type, areaOrigin, geo, aoiName) that the caller fills from a location
 * snapshot. Map-layer, hiking-geo and AI chat calls instead take an open Map of query values.
 * Nothing is held between calls; each subscription builds and sends a fresh request. The nested
 * WeatherCompareRequest is the only request body type declared in the interface.
 */
package com.zalrevio.data.remote;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfo;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackRecogResult;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackResult;
import com.zalrevio.data.remote.model.DTOAreaInfoByIp;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.aiplant.api.model.DTOFileUploadUrl;
import com.zalrevio.data.remote.model.DTOLeftCityWea;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.weather.DTOLiveWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBannerModel;
import com.zalrevio.homepage.tab.DTOTabSwitch;
import com.zalrevio.midware.advertise.launchads.DTOLaunchAds;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.settings.about.DTOSettingConfigModel;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfoModel;
import com.zalrevio.module.user.bean.DTOMemberPop;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDetails;
import com.zalrevio.module.weather.commute.model.DTOCommuteBannerResult;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.module.weather.commute.model.DTOCommuteMapRequest;
import com.zalrevio.module.weather.commute.model.DTOCommuteMapResult;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyInfo;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfoModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotsTempModel;
import com.zalrevio.module.weather.history.bean.DTOHistoryModel;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;
import com.zalrevio.module.weather.map.bean.DTOAreaInfoResponse;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.DTOWindParticleModel;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RequestApi {

    @POST("/tq-go/api/logReport/appStartV1")
    @FormUrlEncoded
    Observable<DTOEmptyData> reportDeviceInfo(
            @Field("a") String deviceInfo,
            @Field("b") String systemEnv,
            @Field("c") String IMEI,
            @Field("d") String extra);

    /**
     * @Description  空气质量详情-独立模块
     * @param areaId 当前定位城市 id
     * @param areaType 当前定位城市 type
     * @param areaSource 当前定位城市 source
     * @param areaOrigin 定位来源
     * @param geo 定位经纬度
     * @param aoiName 地点名称
     */
    @GET("/tq-go/api/weather/aqi")
    Observable<DTOAqiDetails> getAqiDetails(@Query("areaId") int areaId,
                                             @Query("areaType") int areaType,
                                             @Query("areaSource") String areaSource,
                                             @Query("areaOrigin") int areaOrigin,
                                             @Query("geo") String geo,
                                             @Query("aoiName") String aoiName);

    /**
     * Takes no arguments, so the request carries only this path plus whatever headers the HTTP
     * client attaches; the result depends on what the server reads from the request itself.
     */
    @GET("/tq-go/api/area/getInfoByIpV1")
    Observable<DTOAreaInfoByIp> getAreaInfoByIp();

    /**
     * Unlike getAqiDetails on the same /tq-go/api prefix, this call sends snake_case keys area_id
     * and area_type, matching the oldApi weather calls. The key strings are what the server
     * receives, so they must stay as written even where neighbouring methods use camelCase.
     */
    @GET("/tq-go/api/area/getAreaInfo")
    Observable<DTOAreaInfoResponse> getCommonAreaInfo(@Query("area_id") int areaId,
                                                         @Query("area_type") int areaType);

    /**
     * This path has no /tq-go or /tq-lm prefix, so with its leading slash it resolves to
     * /api/ToolTab/index at the base host, apart from every other endpoint group in this
     * interface.
     */
    @GET("/api/ToolTab/index")
    Observable<DTOTabTools> getTabTools();

    /**
     * Sends four String values under keys a to d plus two booleans, which Retrofit writes as the
     * strings true and false. A null String among the first four is omitted from the query string
     * instead of sent empty, so the server then sees fewer keys. The payment flags use the keys
     * supportAlipay and supportWXpay, the same spellings getUserInfo and getMemberPop send.
     */
    @GET("/tq-go/oldApi/config/index")
    Observable<DTOAppConfig> fetchAppConfig(@Query("a") String useAppInstallTime,
                                               @Query("b") String useAppLaunchTime,
                                               @Query("c") String location,
                                               @Query("d") String closeUserTrace,
                                               @Query("supportAlipay") boolean supportAlipay,
                                               @Query("supportWXpay") boolean supportWXPay);

    /**
     * Same pattern as fetchAppConfig: the query keys are at, a, b, c and d, and only the Java
     * parameter names tell them apart. All five are Strings, so passing null for one removes that
     * key from the URL.
     */
    @GET("/tq-go/oldApi/config/adAggregation")
    Observable<DTOLaunchAds> fetchLaunchAds(@Query("at") String amapTime,
                                               @Query("a") String uiConfigStartAds,
                                               @Query("b") String amapAds,
                                               @Query("c") String onlineAids,
                                               @Query("d") String oldAids);

    /**
     * Old-style weather call: the area keys are snake_case (area_id, area_type, area_source) while
     * areaOrigin, geo and aoiName stay camelCase, as in getLiveWeather. Besides the location
     * fields it sends the device brand, model and build_version, ten query values in all. The two
     * int values always appear in the URL, whereas a null String such as aoiName is left out.
     */
    @GET("/tq-go/oldApi/AreaWeather/weather")
    Observable<DTOWeather> getAreaWeather(@Query("area_id") int areaId,
                                             @Query("area_type") int areaType,
                                             @Query("area_source") String areaSource,
                                             @Query("areaOrigin") int areaOrigin,
                                             @Query("geo") String geo,
                                             @Query("aoiName") String aoiName,
                                             @Query("address") String address,
                                             @Query("brand") String deviceBrand,
                                             @Query("model") String deviceModel,
                                             @Query("build_version") String sysVersion);

    /**
     * Takes the same six location values, under the same keys, as the first six parameters of
     * getAreaWeather, so both calls can be fed from one location snapshot; this one sends no
     * device fields and returns only DTOLiveWeather.
     */
    @GET("/tq-go/oldApi/AreaWeather/RealTime")
    Observable<DTOLiveWeather> getLiveWeather(@Query("area_id") int areaId,
                                                 @Query("area_type") int areaType,
                                                 @Query("area_source") String areaSource,
                                                 @Query("areaOrigin") int areaOrigin,
                                                 @Query("geo") String geo,
                                                 @Query("aoiName") String aoiName);

    /**
     * Describes one file to the server by featureType, fileName, contentType and its byte length,
     * sent as query values. contentLength and clientTime are longs written in decimal, so values
     * above 2147483647, the int maximum, go through unchanged.
     */
    @GET("/tq-go/api/file/upload/url")
    Observable<DTOFileUploadUrl> getFileUploadUrl(@Query("featureType") String featureType,
                                                     @Query("fileName") String fileName,
                                                     @Query("contentType") String contentType,
                                                     @Query("contentLength") long contentLength,
                                                     @Query("clientTime") long clientTime);

    @PUT()
    Observable<Response<Void>> putFile(
            @Url String url,
            @Body RequestBody body);

    /********** 首页 start ***************/

    /**
     * @Description 首页气泡信息-独立os
     */
    @GET("/tq-go/api/weather/homePopInfo")
    Observable<DTOHomePopInfo> getHomePopInfo(@Query("areaType") int areaType,
                                                 @Query("areaId") int areaId,
                                                 @Query("areaOrigin") int areaOrigin,
                                                 @Query("geo") String geo,
                                                 @Query("aoiName") String aoiName,
                                                 @Query("widgetIsOpen") boolean widgetIsOpen,
                                                 @Query("firstInstallVersion") String firstInstall);

    /**
     * @Description 首页推荐 banner
     */
    @GET("/tq-go/api/weather/recBanner")
    Observable<DTORecBannerModel> getRecBanner(@Query("areaId") int areaId,
                                                  @Query("areaType") int areaType,
                                                  @Query("areaOrigin") int areaOrigin,
                                                  @Query("geo") String geo,
                                                  @Query("aoiName") String aoiName);


    /**
     * @Description 日历详情-独立模块
     * @param clientTime 查询时间戳
     */
    @GET("/tq-go/api/lunar/getInfo")
    Observable<DTOCalendarInfo> getCalendarInfo(@Query("time") Long clientTime);


    /**
     * @Description 40天日历天气-独立模块
     * @param areaId 当前定位城市 id
     * @param areaType 当前定位城市 type
     * @param areaOrigin 定位来源
     * @param geo 定位经纬度
     * @param aoiName 地点名称
     * @param startDate 日期起始值
     * @param endDate 日期终止值
     */
    @GET("/tq-go/api/weather/calendarWeather")
    Observable<DTOCalendarWeatherModel> getCalendarWeather(@Query("areaId") int areaId,
                                                              @Query("areaType") int areaType,
                                                              @Query("areaOrigin") int areaOrigin,
                                                              @Query("geo") String geo,
                                                              @Query("aoiName") String aoiName,
                                                              @Query("startDate") String startDate,
                                                              @Query("endDate") String endDate);

    /**
     * @Description 历史气候趋势-独立模块
     * @param areaId 当前定位城市 id
     * @param areaType 当前定位城市 type
     * @param areaOrigin 定位来源
     * @param geo 定位经纬度
     * @param aoiName 地点名称
     * @param year 历史气候趋势-年
     * @param month 历史气候趋势-月
     */
    @GET("/tq-go/api/weather/historyWeatherTrend")
    Observable<DTOHistoricalTrendModel> getHistoryWeatherTrend(@Query("areaId") int areaId,
                                                                  @Query("areaType") int areaType,
                                                                  @Query("areaOrigin") int areaOrigin,
                                                                  @Query("geo") String geo,
                                                                  @Query("aoiName") String aoiName,
                                                                  @Query("year") int year,
                                                                  @Query("month") int month);


    /**
     * @Description 获取城市的历史天气-独立模块
     * @param areaId 当前定位城市 id
     * @param areaType 当前定位城市 type
     * @param areaOrigin 定位来源
     * @param geo 定位经纬度
     * @param aoiName 地点名称
     * @param year 年
     * @param month 月
     */
    @GET("/tq-go/api/weather/historyWeather")
    Observable<DTOHistoryModel> getHistoryWeather(@Query("areaId") int areaId,
                                                     @Query("areaType") int areaType,
                                                     @Query("areaOrigin") int areaOrigin,
                                                     @Query("geo") String geo,
                                                     @Query("aoiName") String aoiName,
                                                     @Query("year") int year,
                                                     @Query("month") int month);

    /**
     * @param areaIds 城市 id, 多个以逗号拼接
     * @Description 城市列表温度
     */
    @GET("/tq-go/oldApi/AreaWeather/CitiesTemp")
    Observable<List<DTOLeftCityWea>> getLeftCityWeather(@Query("area") String areaIds);

    /**
     * @param areaId          当前定位城市 id
     * @param areaType        当前定位城市 type
     * @param showAreaName    展示的城市名称
     * @param areaOrigin      定位来源
     * @param geo
     * @param aoiName
     * @Description 40天预报-独立模块
     */
    @GET("/tq-go/oldApi/AreaWeather/DailyForty")
    Observable<DTOFortyWeather> getFortyWeather(@Query("area_id") int areaId,
                                                   @Query("area_type") int areaType,
                                                   @Query("showAreaName") String showAreaName,
                                                   @Query("areaOrigin") int areaOrigin,
                                                   @Query("geo") String geo,
                                                   @Query("aoiName") String aoiName);

    /**
     * @param areaId          当前定位城市 id
     * @param areaType        当前定位城市 type
     * @param areaOrigin      定位来源
     * @param geo
     * @param aoiName
     * @param date     定位的日期时间
     * @param getAllDate
     * @Description 15天预报详细-弹窗
     */
    @GET("/tq-go/oldApi/AreaWeather/DailyInfo")
    Observable<DTODailyInfo> getDailyWeather(
            @Query("area_id") int areaId,
            @Query("area_type") int areaType,
            @Query("areaOrigin") int areaOrigin,
            @Query("geo") String geo,
            @Query("aoiName") String aoiName,
            @Query("date") String date,
            @Query("get_all_date") int getAllDate);

    /**
     * @param areaId       当前定位城市 id
     * @param areaType     当前定位城市 type
     * @param areaOrigin   定位来源
     * @param geo
     * @param aoiName
     * @param showAreaName 展示的城市名称
     * @param date         当前时间
     * @param getDateList
     * @Description 15天预报详细-弹窗
     */
    @GET("/tq-go/api/weather/dailyDetail")
    Observable<DTODailyDetail> getDailyDetail(@Query("areaId") int areaId,
                                                 @Query("areaType") int areaType,
                                                 @Query("areaOrigin") int areaOrigin,
                                                 @Query("geo") String geo,
                                                 @Query("aoiName") String aoiName,
                                                 @Query("showAreaName") String showAreaName,
                                                 @Query("date") String date,
                                                 @Query("getDateList") int getDateList);

    /**
     * @param areaId          当前定位城市 id
     * @param areaType        当前定位城市 type
     * @param areaOrigin      定位来源
     * @param geo
     * @param aoiName
     * @param queryDate       查询日期
     * @param lifeServiceCode 生活指数类型
     * @Description 生活指数详细-弹窗, --独立模块
     */
    @GET("/tq-go/api/weather/lifeServiceDetail")
    Observable<DTOLifeIndexItemModel> getLifeServiceItem(@Query("areaId") int areaId,
                                                            @Query("areaType") int areaType,
                                                            @Query("areaOrigin") int areaOrigin,
                                                            @Query("geo") String geo,
                                                            @Query("aoiName") String aoiName,
                                                            @Query("queryDate") String queryDate,
                                                            @Query("lifeServiceCode") String lifeServiceCode);

    /**
     * @param areaId          当前定位城市 id
     * @param areaType        当前定位城市 type
     * @param showAreaName    展示的城市名称
     * @param areaOrigin      定位来源
     * @param geo
     * @param aoiName
     * @Description 生活服务
     */
    @GET("/tq-go/api/weather/lifeService")
    Observable<DTOLifeService> getLifeService(@Query("areaId") int areaId,
                                                 @Query("areaType") int areaType,
                                                 @Query("showAreaName") String showAreaName,
                                                 @Query("areaOrigin") int areaOrigin,
                                                 @Query("geo") String geo,
                                                 @Query("aoiName") String aoiName);


    /**
     * @param areaId     当前定位城市 id
     * @param areaType   当前定位城市 type
     * @param areaOrigin 地址来源
     * @param geo 用户当前geo
     * @param aoiName poi name
     * @param areaList
     * @param date     当前时间
     * @Description 首页智能语音
     */
    @GET("/tq-go/api/weather/smartVoice")
    Observable<DTOVoicePlayModel> getSmartVoicePlayData(@Query("areaId") int areaId,
                                                           @Query("areaType") int areaType,
                                                           @Query("areaOrigin") int areaOrigin,
                                                           @Query("geo") String geo,
                                                           @Query("aoiName") String aoiName,
                                                           @Query("areaList") String areaList,
                                                           @Query("date") String date);

    /**
     * @param areaId   当前定位城市 id
     * @param areaType 当前定位城市 type
     * @param areaOrigin
     * @param geo
     * @param aoiName
     * @param areaList
     * @Description 附近城市推荐语音
     */
    @GET("/tq-go/api/weather/nearbyCitiesVoice")
    Observable<DTOVoicePlayModel> getAroundAreaSmartVoicePlayData(@Query("areaId") int areaId,
                                                                     @Query("areaType") int areaType,

                                                                     @Query("areaOrigin") int areaOrigin,
                                                                     @Query("geo") String geo,
                                                                     @Query("aoiName") String aoiName,
                                                                     @Query("areaList") String areaList);

    /********** 首页 end ***************/

    @FormUrlEncoded
    @POST("/tq-go/oldApi/logReport/userTag")
    Observable<DTOEmptyData> reportUserTag(@Field("tagList") String tag);


    /********************* 会员 *********************/

    @GET("/tq-go/api/user/info")
    Observable<DTOLoginUserInfoModel> getUserInfo(@Query("supportWXpay") boolean supportWXpay,
                                                     @Query("supportAlipay") boolean supportAlipay);

    /**
     * Takes no parameters and, unlike getUserInfo, sends no payment flags; the request carries
     * only the path plus client headers.
     */
    @GET("/tq-go/api/user/getInfoByDeviceId")
    Observable<DTODeviceUserInfoModel> getUserInfoByDeviceId();

    /**
     * @param materialId 当前展位位置
     * @Description 会员信息弹窗
     */
    @GET("/tq-go/api/user/getPop")
    Observable<DTOMemberPop> getMemberPop(@Query("supportAlipay") boolean supportAlipay,
                                             @Query("supportWXpay") boolean supportWXPay,
                                             @Query("materialId") String materialId);


    /********** 星象 ***************/

    /**
     * @Description 星象
     */
    @GET("/tq-go/api/weather/starrySky")
    Observable<DTOStarry> getStarry(@Query("areaId") int areaId,
                                       @Query("areaType") int areaType,
                                       @Query("lon") double lon,
                                       @Query("lat") double lat,
                                       @Query("areaOrigin") int areaOrigin,
                                       @Query("geo") String geo,
                                       @Query("aoiName") String aoiName);


    /********** 消息通知接口 ***************/

    /**
     * 通知栏接口V2
     */
    @GET("/tq-go/api/notifyBar/indexV2")
    Observable<DTONotifyData> fetchNotification(@Query("areaId") int areaId,
                                                   @Query("areaType") int areaType,
                                                   @Query("areaOrigin") int source,
                                                   @Query("geo") String geo,
                                                   @Query("aoiName") String aoiName,
                                                   @Query("hasShowAlertIds") String hasShowAlertIds);

    /**
     * @Description 悬浮窗
     */
    @GET("/tq-go/api/floatWindow/index")
    Observable<DTOFloatWindowModel> getFloatWindow(@Query("areaId") String areaId,
                                                      @Query("areaType") String areaType,
                                                      @Query("areaOrigin") int areaOrigin,
                                                      @Query("geo") String geo,
                                                      @Query("aoiName") String aoiName,
                                                      @Query("vd") String vd,
                                                      @Query("sound") String sound,
                                                      @Query("lastViewWindowType") String lastViewWindowType,
                                                      @Query("sr") String sr,
                                                      @Query("sa") String sa,
                                                      @Query("lastScreenUnlockTimestamp") long lastScreenUnlockTimestamp);

    /********** 流感 ***************/

    /**
     * @param areaId     区域id
     * @param areaType   区域类型
     * @Description 流感
     */
    @GET("/tq-go/api/flu/index")
    Observable<DTOInfluenza> getInfluenza(@Query("areaType") String areaType,
                                             @Query("areaId") String areaId,
                                             @Query("areaOrigin") int areaOrigin,
                                             @Query("geo") String geo,
                                             @Query("aoiName") String aoiName);

    /*
     * 灾害专题
     */
    @GET("/tq-lm/api/topic/disaster/list")
    Observable<DTODisasterTopicList> getDisasterTopicList(@Query("disasterType") String disasterType);


    /**
     * @param lastWeek
     * @param year
     * @param page
     * @param pageSize
     * @Description 地震列表
     */
    @GET("/tq-lm/api/topic/disaster/earthquakeList")
    Observable<DTOEarthquakeModel> getEarthquake(@Query("lastWeek") int lastWeek,
                                                        @Query("year") int year,
                                                        @Query("page") int page,
                                                        @Query("pageSize") int pageSize);

    /********** 地图 start ***************/
    @GET("/tq-go/api/Weather/mapV2")
    Observable<DTOWeatherMapMaterials> getWeatherMapV2(@Query("mapType") String mapType);

    @GET("/tq-go/api/Weather/mapV2Data")
    Observable<DTOBubbleInfo> getWeatherMapV2Data(@QueryMap Map<String, Object> param);

    /**
     * V3 counterpart of getWeatherMapV2: the same single mapType key, but the reply is
     * DTOWeatherMapRBPic instead of DTOWeatherMapMaterials, so the two versions need separate
     * response handling.
     */
    @GET("/tq-go/api/Weather/mapV3")
    Observable<DTOWeatherMapRBPic> getWeatherMapV3(@Query("mapType") String mapType);

    /**
     * Mirrors getWeatherMapV2Data on the V3 path and returns the same DTOBubbleInfo type, so only
     * the path differs; the same null rules for the QueryMap apply.
     */
    @GET("/tq-go/api/Weather/mapV3Data")
    Observable<DTOBubbleInfo> getWeatherMapV3Data(@QueryMap Map<String, Object> param);

    /**
     * Fetches warnings with no location filter; getNearBylWarning on the alert/nearby path is the
     * variant narrowed by a caller-built parameter map.
     */
    @GET("/tq-go/api/weather/alert/all")
    Observable<DTOMapWarningModel> getAllWarning();


    /**
     * Red leaf, sakura, oilseed rape flower and skiing each follow one pattern: a full-list call
     * with no parameters, a nearby-list call taking an open QueryMap, and a detail call taking an
     * id. The first three full-list calls share DTOCommonAllPois, while skiing has its own
     * DTOSkiingAllPois.
     */
    @GET("/tq-go/api/Weather/redLeaf/allPoi")
    Observable<DTOCommonAllPois> getRedLeaf();

    /**
     * Despite its generic name, this call hits the redLeaf poiList path and returns
     * DTORedLeafNearbyPois; each other layer has its own nearby-list method.
     */
    @GET("/tq-go/api/Weather/redLeaf/poiList")
    Observable<DTORedLeafNearbyPois> getNearbyPoiList(@QueryMap Map<String, Object> params);

    /**
     * Among the four map-layer detail calls, only this one takes an int id; the sakura, oilseed
     * and skiing detail calls take String ids, so an id's Java type depends on which layer it
     * belongs to.
     */
    @GET("/tq-go/api/Weather/redLeaf/poiInfo")
    Observable<DTORedLeafDetail> getRedLeafPoiInfo(@Query("id") int id);


    /**
     * Shares DTOCommonAllPois with getRedLeaf and getOilseedRapeFlower, so one parser can serve
     * all three full POI lists.
     */
    @GET("/tq-go/api/weather/sakura/all")
    Observable<DTOCommonAllPois> getSakura();

    /**
     * Returns DTOFlowersDetail, the same type as getOilseedFlowerDetail, so both flower layers can
     * share detail handling; the id goes into the query as given.
     */
    @GET("/tq-go/api/weather/sakura/info")
    Observable<DTOFlowersDetail> getSakuraDetail(@Query("id") String id);

    /**
     * Nearby sakura list; the caller decides the key set, and an empty map sends the request with
     * no query string at all.
     */
    @GET("/tq-go/api/weather/sakura/list")
    Observable<DTOSakuraNearbyPois> getNearbySakuraList(@QueryMap Map<String, Object> params);


    /**
     * Full oilseed rape flower list with no parameters, parsed into the shared DTOCommonAllPois.
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/all")
    Observable<DTOCommonAllPois> getOilseedRapeFlower();

    /**
     * Detail for one oilseed rape flower point by String id, parsed into the shared
     * DTOFlowersDetail.
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/info")
    Observable<DTOFlowersDetail> getOilseedFlowerDetail(@Query("id") String id);

    /**
     * Nearby oilseed rape flower list, driven entirely by a caller-built QueryMap.
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/list")
    Observable<DTOOilseedFlowerNearbyPois> getNearbyOilseedFlowerList(@QueryMap Map<String, Object> params);

    /**
     * Nearby warnings take a QueryMap rather than fixed location fields, so the query keys are
     * whatever the caller puts in the map; a null value throws while the request is being built,
     * before anything is sent.
     */
    @GET("/tq-go/api/weather/alert/nearby")
    Observable<DTONearByWarningModel> getNearBylWarning(@QueryMap Map<String, Object> params);


    /**
     * Skiing is the one map layer whose full list has its own type, DTOSkiingAllPois, rather than
     * DTOCommonAllPois.
     */
    @GET("/tq-go/api/weather/skiing/all")
    Observable<DTOSkiingAllPois> getSkiing();

    /**
     * Skiing detail for one point by String id.
     */
    @GET("/tq-go/api/weather/skiing/info")
    Observable<DTOSkiingDetail> getSkiingDetail(@Query("id") String id);

    /**
     * Nearby skiing list from a caller-built QueryMap, with the same null rules as the other
     * QueryMap calls.
     */
    @GET("/tq-go/api/weather/skiing/list")
    Observable<DTOSkiingNearbyPois> getNearbySkiingList(@QueryMap Map<String, Object> params);

    /**
     * Uses the /tq-lm prefix like the disaster topic calls, not /tq-go, and takes no year
     * argument, so the server alone decides which year's holidays come back.
     */
    @GET("/tq-lm/api/holiday/getYearHolidayInfo")
    Observable<DTOYearHolidayInfoModel> getYearHolidayInfo();

    /********** 地图 end ***************/

    @GET("/tq-go/api/config/setting")
    Observable<DTOSettingConfigModel> getSettingConfig();

    /**
     * @param areaId     首页当前区域id
     * @param areaType   首页当前区域类型
     * @param areaOrigin
     * @param geo
     * @param aoiName
     * @param longitude
     * @param latitude
     * @param date       日期
     * @param needDateSelectList
     */
    @GET("/tq-go/api/weather/fishIndexDetail")
    Observable<DTOFishDailyDetail> getFishDailyDetail(@Query("areaId") int areaId,
                                                         @Query("areaType") int areaType,
                                                         @Query("areaOrigin") int areaOrigin,
                                                         @Query("geo") String geo,
                                                         @Query("aoiName") String aoiName,
                                                         @Query("lng") double longitude,
                                                         @Query("lat") double latitude,
                                                         @Query("date") String date,
                                                         @Query("needDateSelectList") boolean needDateSelectList);

    /**
     * Sends a WeatherCompareRequest as the body; Retrofit turns that object into bytes with the
     * converter the Retrofit instance was built with, and areaList is the only field the class
     * declares.
     */
    @POST("/tq-go/api/weather/weatherCompare")
    Observable<DTOCompareWeather> weatherCompare(@Body WeatherCompareRequest compareRequest);

    /**
     * A POST with no body or fields: Retrofit sends an empty request body, so the server receives
     * only the path and client headers.
     */
    @POST("/tq-go/oldApi/getCommonTab")
    Observable<DTOTabSwitch> getCommonTab();

    /*
     * 通勤
     */
    @GET("/tq-go/api/weather/commute/index")
    Observable<DTOCommuteDetailResult> getCommuteIndex(@Query("journeyType") int journeyType);

    /**
     * Posts a DTOCommuteMapRequest body, so unlike the other commute calls it needs a built object
     * rather than separate query values.
     */
    @POST("/tq-go/api/weather/commute/map")
    Observable<DTOCommuteMapResult> getCommuteMap(@Body DTOCommuteMapRequest mapRequest);

    /**
     * Sends the commute settings as the body and gets a DTOCommuteSettings back, the same type
     * getCommuteConfig returns, so both replies can go through one handler.
     */
    @POST("/tq-go/api/weather/commute/set")
    Observable<DTOCommuteSettings> setCommuteConfig(@Body DTOCommuteSettings commuteSettings);

    /**
     * Reads commute settings with no parameters; setCommuteConfig is the call that writes them.
     */
    @GET("/tq-go/api/weather/commute/config")
    Observable<DTOCommuteSettings> getCommuteConfig();

    /**
     * Takes the same journeyType int key as getCommuteIndex and returns DTOEmptyData, so callers
     * learn only whether the call succeeded.
     */
    @GET("/tq-go/api/weather/commute/close")
    Observable<DTOEmptyData> commuteClose(@Query("journeyType") int journeyType);

    /**
     * Commute banner sends the standard five camelCase location keys rather than a journey type.
     */
    @GET("/tq-go/api/weather/commute/banner")
    Observable<DTOCommuteBannerResult> getCommuteBanner(@Query("areaId") int areaId,
                                                           @Query("areaType") int areaType,
                                                           @Query("areaOrigin") int areaOrigin,
                                                           @Query("geo") String geo,
                                                           @Query("aoiName") String aoiName);

    /*
     * 徒步
     */
    @GET("/tq-go/api/weather/hiking/all")
    Observable<DTOHikingAllAreas> getHikingAll();

    /**
     * Hiking geo lookup from a caller-built QueryMap; the other hiking calls use fixed keys.
     */
    @GET("/tq-go/api/weather/hiking/geo")
    Observable<DTOHikingGeoAreas> getHikingGeo(@QueryMap Map<String, Object> params);

    /**
     * Identifies a route by the String scenicId plus an int routeId, and sends timestamp as a
     * decimal long, as the spot calls below do.
     */
    @GET("/tq-go/api/weather/hiking/route")
    Observable<DTOHikingRouteDetailModel> getHikingRouteDetail(@Query("scenicId") String scenicId,
                                                                  @Query("routeId") int routeId,
                                                                  @Query("timestamp") long timestamp);

    /**
     * Scenic-area detail sends scenicId with areaId and areaType only, without the areaOrigin, geo
     * and aoiName that most location calls carry.
     */
    @GET("/tq-go/api/weather/hiking/scenic")
    Observable<DTOHikingScenicModel> getHikingScenicDetail(@Query("scenicId") String scenicId,
                                                              @Query("areaId") int areaId,
                                                              @Query("areaType") int areaType);

    /**
     * One hiking spot by two String ids, scenicId and spotId, with a long timestamp.
     */
    @GET("/tq-go/api/weather/hiking/spot")
    Observable<DTOHikingSpotDetailModel> getHikingSpotDetail(@Query("scenicId") String scenicId,
                                                                @Query("spotId") String spotId,
                                                                @Query("timestamp") long timestamp);

    @GET("/tq-go/api/weather/hiking/spots")
    Observable<DTOHikingSpotsTempModel> getHikingSpotsTemp(@Query("scenicId") String scenicId,
                                                              @Query("spotIds") List<String> spotIds,
                                                              @Query("timestamp") long timestamp);

    /*
     * AI 拍照反馈
     */
    @POST("/tq-go/api/activity/aiFeedback/feedback")
    @FormUrlEncoded
    Observable<DTOAiPhotoFeedbackResult> aiPhotoFeedback(
            @Field("image") String imageUrl,
            @Field("recognizeWeather") String recognizeWeatherCode,
            @Field("recognizeConfidence") String recognizeConfidence,
            @Field("selectedWeather") String selectedWeatherCode,
            @Field("selectedSubWeather") String selectedSubWeatherCode,
            @Field("realtimeWeather") String realtimeWeatherCode,
            @Field("areaId") String areaId,
            @Field("areaType") String areaType,
            @Field("lon") double longitude,
            @Field("lat") double latitude,
            @Field("areaOrigin") int locationType,
            @Field("geo") String geo,
            @Field("aoiName") String aoiName,
            @Field("clientTime") long clientTimestamp);

    /**
     * Form-posts only the image value and a long clientTime; aiPhotoFeedback sends the same two
     * keys along with weather codes and location, so both calls carry image in the same String
     * form.
     */
    @POST("/tq-go/api/activity/aiFeedback/recognize")
    @FormUrlEncoded
    Observable<DTOAiPhotoFeedbackRecogResult> aiPhotoFeedbackRecognize(
            @Field("image") String imageUrl,
            @Field("clientTime") long clientTimestamp);

    /**
     * 风场粒子
     */
    @GET("/tq-go/api/Weather/windSite")
    Observable<DTOWindParticleModel.DTOWindParticleServerModel> getWindParticle();

    /**
     * Request body for weatherCompare. Declared inside an interface, it is implicitly public and
     * static, so it is created as new RequestApi.WeatherCompareRequest(list) with no outer
     * instance.
     */
    class WeatherCompareRequest  extends DTOBaseModel {

        /**
         * Public and mutable; the converter builds the body from this field, so with common
         * reflection-based converters its name becomes the body key and renaming it changes what
         * is sent.
         */
        public List<CompareWeatherArea> areaList;

        /**
         * Keeps the caller's list reference without copying it, so changes the caller makes to
         * that list before the body is written appear in the request; a null list is accepted.
         */
        public WeatherCompareRequest(List<CompareWeatherArea> weatherCompareAreaList) {
            areaList = weatherCompareAreaList;
        }

        /**
         * Overrides the DTOBaseModel check so that this request object always reports itself
         * available.
         */
        @Override
        public boolean isAvailable() {
            // Returns true whatever areaList holds, even when it is null or empty.
            return true;
        }

    }

    /**
     * AI 对话卡片列表
     *
     * @param map 查询参数
     */
    @GET("/tq-go/api/weather/aiChatCardList")
    Observable<DTOAIAssistMultiple> getAIChatCardList(@QueryMap Map<String, Object> map);

    /**
     * AI 对话卡片详情
     *
     * @param map 查询参数
     */
    @GET("/tq-go/api/weather/aiChatCardInfo")
    Observable<DTOAIAssistCardInfo> getAIChatCardInfo(@QueryMap Map<String, Object> map);


    /**
     * AI 播报
     */
    @GET("/tq-go/api/weather/aiVoiceV2")
    Observable<DTOAIReportModel> getAIReport(@Query("areaId") int areaId,
                                                @Query("areaType") int areaType,
                                                @Query("showAreaName") String showAreaName,
                                                @Query("areaOrigin") int areaOrigin,
                                                @Query("geo") String geo,
                                                @Query("aoiName") String aoiName,
                                                @Query("areaList") String areaList,
                                                @Query("isFirst") String isFirst,
                                                @Query("scenesType") String scenesType,
                                                @Query("aiVoiceVersion") int aiVoiceVersion);


}
