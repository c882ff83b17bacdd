/*
 * Implements IMainService by handing each call to app singletons and static helpers: widget-guide
 * state, A/B flags, app config, membership, permissions, calendar, and the area and user
 * repositories. Two asynchronous flows keep state in this object: the IP-based area lookup and the
 * keyword city search. Each keeps its current RxJava Disposable, so a new request or
 * cancelAiPlantLocationRequests can dispose the one in flight. Both run their queries on the io
 * scheduler and deliver callbacks on the Android main thread. requestPreferredCity tries the
 * stored location city, then the IP lookup, then the stored default city, and reports failure only
 * after all three fail.
 */
package com.zalrevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.network.ResultSubscriber;
import com.melvinex.core.framework.ArgsBuilder;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserRepository;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.config.FileConfig;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOAreaInfoByIp;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.guide.WidgetGuideState;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAIAlgorithmInfo;
import com.zalrevio.module.CalendarCallback;
import com.zalrevio.module.IMainService;
import com.zalrevio.module.LocationCallback;
import com.zalrevio.module.SearchCityCallback;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewFragment;
import com.zalrevio.module.camera.permission.CameraPermissionHelper;
import com.zalrevio.module.permission.CommonPermissionCallback;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.utils.CalendarManager;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.utils.WeatherRouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered with ARouter under this path, so the service can be obtained by route lookup instead
 * of by constructing the class.
 */
@Route(path = "/service/main")
public class MainServiceImpl implements IMainService {

    /**
     * Live subscription of the IP area lookup, or null when none is running. It is set in
     * onSubscribe and cleared on onNext, on onError, or on cancellation.
     */
    @Nullable
    private Disposable ipAreaDisposable;
    /**
     * Live subscription of the keyword city search, with the same lifecycle: set in onSubscribe,
     * cleared on completion, on error, by a new search, or on cancellation.
     */
    @Nullable
    private Disposable searchDisposable;

    /**
     * Nothing to set up, because every method reaches its collaborators through singletons or
     * static helpers at call time.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Resolves the device's area from its IP address and reports it through locationCallback on
     * the main thread. A dead activity or a missing network fails at once, synchronously, before
     * any request is made.
     */
    private void requestAreaByIp(Activity activity, LocationCallback locationCallback) {
        if (!AppContextProvider.isActivityAlive(activity)) {
            if (locationCallback != null) {
                locationCallback.onFailure("页面不可用");
            }
            return;
        }

        if (!NetStateUtils.isNetworkAvailable(activity)) {
            if (locationCallback != null) {
                locationCallback.onFailure("网络不可用");
            }
            return;
        }
        // Disposing any unfinished lookup first keeps at most one lookup live, so an older
        // response cannot reach its callback after a newer request has started.
        if (ipAreaDisposable != null && !ipAreaDisposable.isDisposed()) {
            ipAreaDisposable.dispose();
            ipAreaDisposable = null;
        }
        RequestApiFactory.getRequestApi().getAreaInfoByIp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<DTOAreaInfoByIp>() {
                    @Override
                    protected void onError(long code, String message) {
                        // Clearing the field marks the lookup as finished. The failure is reported
                        // only while the activity is alive, so a closed page gets no callback at
                        // all.
                        ipAreaDisposable = null;
                        Trace.error("MainServiceImpl",
                                "requestIpArea error " + code + " " + message);
                        if (AppContextProvider.isActivityAlive(activity)) {
                            if (locationCallback != null) {
                                locationCallback.onFailure("网络定位失败");
                            }
                        }
                    }

                    @Override
                    public void onNext(DTOAreaInfoByIp areaInfoByIp) {
                        ipAreaDisposable = null;
                        // If the page has closed, the result is dropped and neither callback
                        // method runs.
                        if (!AppContextProvider.isActivityAlive(activity)) {
                            return;
                        }

                        DBMenuArea area = toMenuArea(areaInfoByIp);
                        if (area != null) {
                            if (locationCallback != null) {
                                locationCallback.onSuccess(area);
                            }
                        } else {
                            // A null result from toMenuArea has two causes. A response that fails
                            // validation counts as a network failure. A valid response whose id
                            // matches no local county is reported as no matching city.
                            if (DTOBaseModel.isValidate(areaInfoByIp)) {
                                if (locationCallback != null) {
                                    locationCallback.onFailure("未匹配到城市数据");
                                }
                            } else {
                                if (locationCallback != null) {
                                    locationCallback.onFailure("网络定位失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The base class still receives the Disposable, and the Disposable is then
                        // stored so a later request or a cancellation can dispose it.
                        super.onSubscribe(d);
                        ipAreaDisposable = d;
                    }
                });
    }

    /**
     * Converts the IP response to a menu area by looking up the local county table with the
     * numeric area id turned into a string, plus the area type. Returns null for an invalid
     * response or when no county matches.
     */
    private DBMenuArea toMenuArea(DTOAreaInfoByIp areaInfoByIp) {
        if (!DTOBaseModel.isValidate(areaInfoByIp)) {
            return null;
        }
        DBChinaCounty county = AreaRepository.getInstance().findChinaCounty(
                String.valueOf(areaInfoByIp.getAreaId()),
                areaInfoByIp.getAreaType());
        if (county == null) {
            return null;
        }
        return new DBMenuArea(county);
    }

    @Override
    public void onWidgetAddResult(boolean added) {
        // The flag is cleared before the guide is finished, so only the first add result after the
        // guide starts is forwarded and later results are ignored.
        if (WidgetGuideState.awaitingWidgetAdd) {
            WidgetGuideState.awaitingWidgetAdd = false;
            MemberPopManager.getInstance().finishWidgetGuide(added);
        }
    }

    @Override
    public void onPinAppWidgetRequested() {
        WidgetGuideState.pinRequested = true;
    }

    @Override
    public boolean isWidgetGuideStyleB() {
        return AbTestManager.isWptqWidgetGuideGroupB();
    }

    /**
     * Packs the page URL and title into the bundle keys that WebViewFragment reads, with a title
     * bar in fixed colors and sharing turned off.
     */
    @Override
    public BaseFragment createWidgetGuideWebViewFragment(@NonNull String title, @NonNull String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showTitleBar", true);
        bundle.putString("title", title);
        bundle.putString("titleBarColor", "#3097fd");
        bundle.putString("titleColor", "#ffffff");
        bundle.putBoolean("showShare", false);

        return WebViewFragment.newInstance(bundle);
    }

    @Override
    public void goToWidgetIntroductionActivity(Context context) {
        WeatherRouter.openConfigHomePage(context);
    }

    @Override
    public void goToSelectCityFromWidget(Activity activity) {
        // A null activity returns silently, without opening anything.
        if (activity == null) {
            return;
        }

        // Opens the city picker with level 0 and the China-only flag set.
        ArgsBuilder args = ArgsBuilder.create()
                .putInt("arg_city_level", 0)
                .putBoolean("arg_china_city", true);
        SelectCityActivity.openWithArgs(activity, args);
    }

    /**
     * Builds the model-name and registration-number text from app config. It returns an empty
     * string when the config is missing, when the algorithm info is missing, or when either field
     * is empty. For example, values A and B give two bracketed headings, each followed on the next
     * line by its value.
     */
    @Override
    public String getImageAiAlgorithmInfo(Activity activity) {
        String aiAlgorithmInfoStr = "";
        if (AppConfigManager.getInstance() != null
                && DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig())
                && DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo())) {
            DTOAIAlgorithmInfo aIAlgorithmInfo = AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo();
            String algorithmInfo = aIAlgorithmInfo.getAlgorithmImage();
            String registrationInfo = aIAlgorithmInfo.getNoImage();
            // 这些字段可能为空，需要都不为空时才能显示
            if (StringUtils.isAllNotEmpty(algorithmInfo, registrationInfo)) {
                aiAlgorithmInfoStr = "【模型名称】\n" + algorithmInfo + "\n【备案编号】\n" + registrationInfo;
            }
        }
        return aiAlgorithmInfoStr;
    }

    @Override
    public int getWeatherIconResId(Context context, String sunHourType,
                                   int weatherCode, boolean needJudgeNight, boolean isNight) {
        // Sun events take priority over the weather code. "sunset" or "sunrise", in any letter
        // case, selects a fixed drawable. Anything else, including null, falls back to the
        // weather-code icon, and the code is passed as its decimal string, so 7 becomes "7".
        if (sunHourType != null && sunHourType.equalsIgnoreCase("sunset")) {
            return R.drawable.a_down;
        } else if (sunHourType != null && sunHourType.equalsIgnoreCase("sunrise")) {
            return R.drawable.a_up;
        } else {
            return WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), needJudgeNight, isNight);
        }
    }

    @Override
    public boolean supportWidgetSolution() {
        return AppConfigManager.getInstance().isModuleOpen("widgetSolution");
    }

    @Override
    public void changeMainFrag(int fragType) {
        // This only posts a ChangeFragEvent on the event bus; the switch itself is left to the
        // event's subscribers.
        EventBus.getInstance().post(new EventHub.ChangeFragEvent(fragType));
    }

    @Override
    public void showTouristsGuide(Activity activity) {
        TouristsGuideActivity.open("小组件");
    }

    /**
     * With no stored location and no network, requestAreaByIp fails at once. In that case the
     * default city, if one is stored, is delivered synchronously within this same call.
     */
    @Override
    public void requestPreferredCity(Activity activity, LocationCallback locationCallback) {
        //从用户所在城市获取
        DBMenuArea locationCity = UserRepository.getInstance().getLocationCity();
        if (locationCity != null) {
            if (locationCallback != null) {
                locationCallback.onSuccess(locationCity);
            }

            return;
        }

        // This wrapper turns any IP-lookup failure, including a dead activity, into a default-city
        // attempt, so the caller sees a failure only when no default city is stored either. If the
        // activity dies while the lookup is in flight, onNext drops the result and neither branch
        // runs.
        requestAreaByIp(activity, new LocationCallback() {
            @Override
            public void onSuccess(DBMenuArea area) {
                if (locationCallback != null) {
                    locationCallback.onSuccess(area);
                }
            }

            @Override
            public void onFailure(@Nullable String msg) {
                //从默认城市获取
                DBMenuArea defaultCity = UserRepository.getInstance().getDefaultCity();
                if (defaultCity != null) {
                    if (locationCallback != null) {
                        locationCallback.onSuccess(defaultCity);
                    }
                } else {
                    if (locationCallback != null) {
                        locationCallback.onFailure("未获取到可用城市");
                    }
                }

            }
        });

    }

    @Override
    public void insertOrUpdateArea(DBMenuArea newLocationArea) {
        AreaModel.getInstance().addArea(AppContextProvider.getContext(), newLocationArea);
    }

    @Override
    public void addCalendarEvent(Activity activity, String title, String description, long startTime, long endTime, boolean hasAlarm, String bizId, CalendarCallback calendarCallback) {
        // Rejects a null activity, an empty title, a start time that is zero or negative, and an
        // end that is not after the start. For example, start 1000 and end 1000 fail because
        // endTime <= startTime.
        if (activity == null || !StringUtils.isNotEmpty(title) || startTime <= 0L || endTime <= startTime) {
            if (calendarCallback != null) {
                calendarCallback.onFailure();
            }
            return;
        }

        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, out of
        // shared state. Times are formatted in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // An empty description is replaced by the title, so the event never carries an empty
        // description.
        String finalDescription = StringUtils.isNotEmpty(description) ? description : title;
        String formattedStart = dateFormat.format(new Date(startTime));
        String formattedEnd = dateFormat.format(new Date(endTime));

        CalendarManager.getInstance().addEvent(
                activity,
                PermissionType.CALENDAR_FOR_AI_PLANT,
                title,
                finalDescription,
                formattedStart,
                formattedEnd,
                hasAlarm,
                bizId,
                new CalendarManager.AddCalendarCallback() {
                    @Override
                    public void onAddCalendarEventSuccess() {
                        // The success without an id is routed to the id variant with -1L. The id
                        // is never passed on, so both paths report plain success.
                        onAddCalendarEventSuccess(-1L);
                    }

                    @Override
                    public void onAddCalendarEventSuccess(long eventId) {
                        if (calendarCallback != null) {
                            calendarCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onAddCalendarEventFail() {
                        if (calendarCallback != null) {
                            calendarCallback.onFailure();
                        }
                    }
                });
    }

    @Override
    public void searchChinaCitiesByKeyword(String keyword, SearchCityCallback searchCityCallback) {
        // The previous search is disposed before the empty-keyword check, so clearing the keyword
        // also stops an older search from delivering results after the empty list.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }

        if (!StringUtils.isNotEmpty(keyword)) {
            if (searchCityCallback != null) {
                // An empty keyword is answered synchronously with an empty list, and no query is
                // made.
                searchCityCallback.onSuccess(new ArrayList<>());
            }
            return;
        }

        AreaRepository.getInstance().searchCities(keyword, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseSearchModel>>() {
                    @Override
                    public void onNext(List<BaseSearchModel> list) {
                        if (searchCityCallback != null) {
                            searchCityCallback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                        searchDisposable = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        searchDisposable = null;
                        Trace.error("MainServiceImpl", "searchChinaLevel1CitiesByKeyword error " + e);
                        if (searchCityCallback != null) {
                            searchCityCallback.onFailure("搜索失败");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the next search or cancelAiPlantLocationRequests can
                        // dispose it. Once disposed, the search delivers no further onNext or
                        // onError, so its callback stays silent.
                        searchDisposable = d;
                    }
                });
    }

    @Override
    public boolean isAdEnable() {
        return UserManager.getInstance().shouldShowAd();
    }

    @Override
    public boolean isSupportMember() {
        return UserManager.getInstance().isSdkSupported();
    }

    @Override
    public boolean isVip() {
        return UserManager.getInstance().isNoAd();
    }

    @Override
    public boolean isSeniorVip() {
        // Counts both full and trial senior membership as senior.
        return UserManager.getInstance().isSeniorVip() || UserManager.getInstance().isSeniorTrialVip();
    }

    @Override
    public void cancelAiPlantLocationRequests() {
        // Disposes both the IP lookup and the keyword search. Callers waiting on either one get no
        // callback afterwards, because disposed subscriptions stop delivering events.
        if (ipAreaDisposable != null && !ipAreaDisposable.isDisposed()) {
            ipAreaDisposable.dispose();
            ipAreaDisposable = null;
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
    }

    @Override
    public ApiServiceFactory.RequestConfig buildRequestConfig(long timeoutSeconds) {
        return RequestApiFactory.createRequestConfig(timeoutSeconds);
    }

    @Override
    public String getBaseDir() {
        return FileConfig.getRootDir();
    }

    @Override
    public DBMenuArea getArea(String areaId, int areaType) {
        // Delegates to AreaModel with a builder that carries only the area id and the area type.
        return AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder().setAreaId(areaId)
                .setAreaType(areaType));
    }

    @Override
    public boolean hasLocationPermission() {
        return PermissionManager.checkCalendarPermission();
    }

    @Override
    public boolean hasCameraPermission() {
        return CameraPermissionHelper.hasCameraPermission();
    }

    @Override
    public void requestCameraPermissionForAIPlant(Fragment fragment, CommonPermissionCallback callback) {
        CameraPermissionHelper.requestCameraPermission(fragment, callback, PermissionType.CAMERA_FOR_AI_PLANT);
    }

    @Override
    public void onCameraRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull int[] grantResults) {
        CameraPermissionHelper.onRequestPermissionsResult(fragment, requestCode, grantResults);
    }

    @Override
    public void showCameraPermissionGuideDialog(Activity activity, CommonPermissionCallback callback) {
        CameraPermissionHelper.showCameraHintDialog(activity, callback);
    }

    @Override
    public void clearCameraPermissionCallbacks() {
        CameraPermissionHelper.clearCallbacks();
    }

    @Override
    public boolean isCommuteEnabled() {
        return AbTestManager.isWptqCommuteNotGroupB();
    }
}
