/*
 * Static facade that forwards each call to an IMainService implementation found through ARouter.
 * getService resolves the service on first use and caches it in a static field; until a non-null
 * service is found, every call retries the lookup. With no service, methods that return a value
 * give a fixed fallback: an empty string, null, false, or true for isAdEnable. Void methods do
 * nothing, except addCalendarEvent, requestPreferredCity and searchChinaCitiesByKeyword, which
 * report failure to their callback. getWeatherIconResId does not use the service and calls a
 * utility class through reflection instead.
 */
package com.zalrevio.module;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.reflect.ReflectUtils;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.permission.CommonPermissionCallback;

public class MainServiceProxy {
    /**
     * Stays null until a lookup succeeds; once set, every later call reuses it.
     */
    private static IMainService service;

    /**
     * Returns an empty string, not null, when the service is missing.
     */
    public static String getAiAlgorithmInfo(Activity activity){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.getImageAiAlgorithmInfo(activity);
        }
        return "";
    }

    public static void addCalendarEvent(Activity activity,
                                        String title,
                                        String description,
                                        long startTimeMillis,
                                        long endTimeMillis,
                                        boolean hasAlarm,
                                        String businessKey,
                                        CalendarCallback callback){
        // Without a service the callback gets onFailure, so the caller still receives a result; a
        // null callback is skipped.
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.addCalendarEvent(activity, title, description, startTimeMillis, endTimeMillis, hasAlarm, businessKey, callback);
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Null when no service is available, so callers must handle a missing config.
     */
    public static ApiServiceFactory.RequestConfig buildRequestConfig(long timeoutSeconds) {
        IMainService iMainService = getService();
        if (iMainService != null) {
           return  iMainService.buildRequestConfig(timeoutSeconds);
        }
        return null;
    }


    public static void cancelAiPlantLocationRequests(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.cancelAiPlantLocationRequests();
        }
    }

    public static void changeMainFrag(int type){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.changeMainFrag(type);
        }
    }

    /**
     * Nullable because a missing service yields null rather than a fragment.
     */
    @Nullable
    public static BaseFragment createWidgetGuideWebViewFragment(@NonNull String title, @NonNull String url) {
        IMainService iMainService = getService();
        if (iMainService == null) {
            return null;
        }
        return iMainService.createWidgetGuideWebViewFragment(title, url);
    }

    public static void clearCameraPermissionCallbacks(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.clearCameraPermissionCallbacks();
        }
    }

    public static DBMenuArea getArea(String areaId, int areaType){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.getArea(areaId, areaType);
        }
        return null;
    }

    public static String getBaseDir() {
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.getBaseDir();
        }
        return "";
    }
    private static IMainService getService() {
        // The lookup runs only while service is null. A failed or null lookup is not cached, so
        // the next call runs ARouter.init and navigation again.
        if (service == null) {
            try {
                // ARouter is initialized with the application from AppContextProvider before each
                // lookup attempt.
                ARouter.init(AppContextProvider.getApplication());
                service = ARouter.getInstance().navigation(IMainService.class);
            } catch (Exception e) {
                // Any exception from init or navigation is printed and leaves service null, so
                // this method then returns null.
                e.printStackTrace();
            }
        }
        return service;
    }

    /**
     * Does not use the service: it looks up WeatherIconUtil by class name and calls its static
     * getWeatherIconResId through ReflectUtils.
     */
    public static int getWeatherIconResId(String hourType, int weatherCode, boolean needJudgeNight, boolean isNight){
        try {
            Class<?> clazz = Class.forName("com.zalrevio.utils.WeatherIconUtil");

            // A null result fails when unboxed to int. That failure, like a missing class or
            // method, lands in the catch block and gives 0.
            return (Integer) ReflectUtils.invokeStatic(clazz, "getWeatherIconResId", hourType, weatherCode, needJudgeNight, isNight);
    
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is the result for any failure in the reflective call.
        return 0;
    }

    public static void goToSelectCityFromWidget(Activity activity){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.goToSelectCityFromWidget(activity);
        }
    }

    public static boolean hasCameraPermission(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.hasCameraPermission();
        }
        return false;
    }

    public static void goToWidgetIntroductionActivity(Context context) {
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.goToWidgetIntroductionActivity(context);
        }
    }

    public static boolean hasLocationPermission(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.hasLocationPermission();
        }
        return false;
    }

    public static void insertOrUpdateArea(DBMenuArea newLocationArea){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.insertOrUpdateArea(newLocationArea);
        }
    }

    public static boolean isCommuteEnabled() {
        IMainService iMainService = getService();
        if (iMainService == null) {
            // Logs that the host service is unavailable, then keeps the commute skin off.
            Trace.log("MainService", "isCommuteEnabled：宿主服务不可用，暂不开放通勤皮肤");
            return false;
        }
        return iMainService.isCommuteEnabled();
    }

    public static boolean isAdEnable() {
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.isAdEnable();
        }
        // Unlike the other flags, ads default to enabled when the service is missing.
        return true;
    }

    public static boolean isSeniorVip(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.isSeniorVip();
        }
        return false;
    }

    public static void onPinAppWidgetRequested() {
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.onPinAppWidgetRequested();
        }
    }

    public static boolean isVip(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.isVip();
        }
        return false;
    }

    public static boolean isSupportMember(){
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.isSupportMember();
        }
        return false;
    }

    public static boolean isWidgetGuideStyleB() {
        IMainService iMainService = getService();
        if (iMainService == null) {
            // Without the service, style A is used and the fallback is written to the trace log.
            Trace.log("MainService", "isWidgetGuideStyleB：宿主服务不可用，使用A样式");
            return false;
        }
        return iMainService.isWidgetGuideStyleB();
    }

    public static void onCameraRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull int[] grantResults){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.onCameraRequestPermissionsResult(fragment, requestCode, grantResults);
        }
    }

    public static void requestCameraPermissionForAIPlant(Fragment fragment, CommonPermissionCallback callback){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.requestCameraPermissionForAIPlant(fragment, callback);
        }
    }

    public static void onWidgetAddResult(boolean added) {
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.onWidgetAddResult(added);
        }
    }

    public static void requestPreferredCity(Activity activity, LocationCallback callback){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.requestPreferredCity(activity, callback);
        } else {
            // Without a service the callback gets onFailure with a fixed message instead of no
            // reply; searchChinaCitiesByKeyword does the same.
            if (callback != null) {
                callback.onFailure("宿主服务不可用");
            }
        }
    }

    /**
     * Does nothing without a service, so the callback is never called in that case;
     * requestCameraPermissionForAIPlant behaves the same way.
     */
    public static void showCameraPermissionGuideDialog(Activity activity, CommonPermissionCallback callback){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.showCameraPermissionGuideDialog(activity,callback);
        }
    }

    public static void searchChinaCitiesByKeyword(String keyword, SearchCityCallback callback){
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.searchChinaCitiesByKeyword(keyword, callback);
        } else {
            if (callback != null) {
                callback.onFailure("宿主服务不可用");
            }
        }
    }

    public static void showTouristsGuide(Activity activity) {
        IMainService iMainService = getService();
        if (iMainService != null) {
            iMainService.showTouristsGuide(activity);
        }
    }

    /**
     * Reports no widget support when the service is missing.
     */
    public static boolean supportWidgetSolution() {
        IMainService iMainService = getService();
        if (iMainService != null) {
            return iMainService.supportWidgetSolution();
        }
        return false;
    }
}
