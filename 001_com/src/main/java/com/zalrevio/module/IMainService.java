package com.zalrevio.module;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.permission.CommonPermissionCallback;

/**
 * Service that the main module provides through ARouter as an IProvider. Other modules reach it
 * through MainServiceProxy, which looks it up lazily and substitutes a fixed fallback when the
 * lookup fails. With the fallback, boolean flags read false except isAdEnable, which reads true.
 * Lookups return null or an empty string, and calendar, city search and preferred city callbacks
 * receive onFailure. getWeatherIconResId is declared here, but the proxy does not route through
 * it.
 */
public interface IMainService extends IProvider {

    /**
     * 获取应用缓存存放路径
     */
    String getBaseDir();

    /**
     * 获取请求配置
     */
    ApiServiceFactory.RequestConfig buildRequestConfig(long timeoutSeconds);

    /**
     * 通过Activity查看AI算法数据
     * @param activity Activity
     * @return 算法数据
     */
    String getImageAiAlgorithmInfo(Activity activity);

    /**
     * 切换主页Frag
     * @param type 类型
     */
    void changeMainFrag(int type);

    /**
     * 获取城市
     * @param areaId 城市id
     * @param areaType 城市类型
     * @return 城市
     */
    DBMenuArea getArea(String areaId, int areaType);

    /**
     * Through the proxy this call is dropped without notice when the service is unavailable.
     */
    void insertOrUpdateArea(DBMenuArea newLocationArea);
    /**
     * 请求获取用户最常访问城市
     * @param activity Activity
     * @param callback 成功/失败回调
     */
    void requestPreferredCity(Activity activity, LocationCallback callback);

    /**
     * 显示相机权限引导
     * @param activity 所在Activity
     * @param callback 权限回调
     */
    void showCameraPermissionGuideDialog(Activity activity, CommonPermissionCallback callback);

    /**
     * 是否是会员
     * @return 是否是会员
     */
    boolean isVip();

    /**
     * 判断是是否为至尊会员
     * @return 是否为至尊会员
     */
    boolean isSeniorVip();

    /**
     * 是否支持会员
     * @return 是否支持
     */
    boolean isSupportMember();

    /**
     * 添加日历事件
     * @param activity Activity
     * @param title 事件标题
     * @param description 事件描述
     * @param startTimeMillis 日历开始的时间戳
     * @param endTimeMillis 日历结束的时间戳
     * @param hasAlarm 是否提醒
     * @param businessKey 业务标识
     * @param callback 添加结果回调
     */
    void addCalendarEvent(Activity activity,
                          String title,
                          String description,
                          long startTimeMillis,
                          long endTimeMillis,
                          boolean hasAlarm,
                          String businessKey,
                          CalendarCallback callback);

    /**
     * 搜索城市
     * @param keyword 搜索文案
     * @param callback 搜索结果回调
     */
    void searchChinaCitiesByKeyword(String keyword, SearchCityCallback callback);

    /**
     * 获取天气图标
     * @param context 上下文
     * @param hourType 时段类型
     * @param weatherCode 天气代码
     * @param needJudgeNight 是否需要判断夜间图标
     * @param isNight 当前是否为夜间
     * @return 天气图标资源
     */
    int getWeatherIconResId(Context context, String hourType, int weatherCode, boolean needJudgeNight, boolean isNight);

    /**
     * 通勤皮肤是否开启
     * @return 通勤皮肤开关
     */
    boolean isCommuteEnabled();

    /**
     * 获取广告开关
     * @return 广告开关
     */
    boolean isAdEnable();

    /**
     * 跳转到选择城市
     * @param activity Activity
     */
    void goToSelectCityFromWidget(Activity activity);

    /**
     * 主动添加小组件
     */
    void onPinAppWidgetRequested();

    /*
     * 小组件引导是否使用B样式
     */
    boolean isWidgetGuideStyleB();

    /*
     * 添加小组件添加结果 - 成功或失败
     */
    void onWidgetAddResult(boolean added);

    /*
     * 是否支持Widget方案
     * */
    boolean supportWidgetSolution();

    /*
     * 跳转到小组件指引
     * */
    void goToWidgetIntroductionActivity(Context context);

    /**
     * 创建小组件引导的WebView页面
     * @param title, 标题
     * @param url  ，跳转地址
     * @return 页面
     */
    BaseFragment createWidgetGuideWebViewFragment(@NonNull String title, @NonNull String url);

    /**
     * 判断是否拥有相机权限
     * @return
     *  相机权限是否具备
     */
    boolean hasCameraPermission();

    /**
     * 判断是否拥有位置权限
     * @return
     *  位置权限是否具备
     */
    boolean hasLocationPermission();

    /**
     * 显示游客引导
     * @param activity
     *  所在Activity
     */
    void showTouristsGuide(Activity activity);

    /**
     * AIPlant获取相机权限
     * @param fragment 页面
     * @param callback 获取相机权限回调
     */
    void requestCameraPermissionForAIPlant(Fragment fragment, CommonPermissionCallback callback);

    /**
     * 清理相机权限回调
     */
    void clearCameraPermissionCallbacks();

    /**
     * 相机权限回调
     * @param fragment 当前正在展示的Fragment
     * @param requestCode 获取权限Code
     * @param grantResults 权限结果
     */
    void onCameraRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull int[] grantResults);

    /**
     * 取消AI植物的定位请求
     */
    void cancelAiPlantLocationRequests();
}
