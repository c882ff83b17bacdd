/*
 * Sends click, show and slide analytics events for the mountain, route, scenic-spot and
 * nearby-mountain screens. Each method builds one AnalyticsEvent by chaining setters and hands it
 * straight to Analytics.track, and no state is kept between calls. Fixed strings supply the
 * action, the target and usually the page. Parameters fill the scenic name and, in some methods,
 * the position, extra or page fields.
 */
package com.zalrevio.module.mountain.analytics;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class MountainEventTracker {


    /**
     * 去地图
     * @param currentMountainName - 当前山岳名称
     */
    public static void trackEnlargeMap(String currentMountainName, String page) {
        // The page argument goes into the position field. The page itself is always
        // mountainDetailPage.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("enlargeMap")
                .setPage("mountainDetailPage")
                .setPosition(page)
                .setScenicName(currentMountainName));
    }

    /**
     * 分享按钮点击事件
     * @param currentMountainName - 当前山岳名称
     */
    public static void trackShare(String currentMountainName) {
        // Only the mountain name varies in this event; it has no position and no extra.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("share")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }


    /**
     * 返回按钮点击事件
     * @param page - 页面名称
     */
    public static void trackBack(String page, String currentMode, String currentMountainName) {
        // Unlike most methods here, the page comes from the caller, and the current mode is sent
        // as the position.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("back")
                .setPage(page)
                .setPosition(currentMode)
                .setScenicName(currentMountainName));
    }

    /**
     * 打点日期选择按钮
     */
    public static void trackDateClick(String currentMountainName) {
        // This event has the same shape as trackShare, with target date.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("date")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * [景点模式]查看更多数据
     */
    public static void trackMoreData(String currentMountainName) {
        // Position is fixed to scenicMode whatever mode the caller is in.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("moreData")
                .setPage("mountainDetailPage")
                .setPosition("scenicMode")
                .setScenicName(currentMountainName));
    }

    /**
     * [路线模式]点击某条路线
     */
    public static void trackRouteClick(String currentMountainName, String currentRouterName) {
        // The route name travels in the extra field next to the mountain name, with position fixed
        // to routeMode.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("route")
                .setPage("mountainDetailPage")
                .setPosition("routeMode")
                .setScenicName(currentMountainName)
                .setExtra(currentRouterName));
    }

    /**
     * [路线模式]打点右上角更多按钮
     */
    public static void trackMoreClick(String currentMountainName) {
        // Uses target more with no position. Compare trackMoreData, which uses target moreData and
        // position scenicMode.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("more")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 打点详情-路线模式
     */
    public static void trackRouteModeClick(String currentMountainName) {
        // Mode-switch clicks carry the chosen mode in the target, routeMode here and scenicMode in
        // the next method, not in the position.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("routeMode")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 打点详情-景点
     */
    public static void trackScenicModeClick(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("scenicMode")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 打点-详情-设置用时
     * @param currentMountainName
     */
    public static void trackSetTime(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("setTime")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 打点-详情-锁定/解锁
     * @param currentMountainName
     * @param currentMode
     */
    public static void trackSwitchButton(String currentMountainName, String currentMode) {
        // The mode goes into extra, not position. The arguments come mountain first, then mode.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("switchButton")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName)
                .setExtra(currentMode));
    }

    /**
     * 打点-同步其他山岳
     * @param currentMode
     */
    public static void trackScenicSpotClick(String currentMode, String currentMountainName) {
        // The arguments come mode first, then mountain name, the reverse of trackSwitchButton and
        // trackModuleClick. The mode is sent as the position.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("scenicSpot")
                .setPage("mountainDetailPage")
                .setPosition(currentMode)
                .setScenicName(currentMountainName));
    }

    /**
     * 卡片模块点击
     * @param currentMode
     */
    public static void trackModuleClick(String currentMountainName, String currentMode) {
        // This event has the same shape as trackSwitchButton apart from the target, with the mode
        // in extra.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("module")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName)
                .setExtra(currentMode));
    }

    /**
     * 点击具体景点
     * @param currentMountainName
     */
    public static void trackSpotDetailClick(String currentMountainName) {
        // Shares target scenicSpot with trackScenicSpotClick and trackRouteDetailScenicSpotClick.
        // Only the page, spotDetailPage here, tells them apart.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("scenicSpot")
                .setPage("spotDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 点击路线详情
     * @param currentMountainName
     */
    public static void trackRouteDetailClick(String currentMountainName) {
        // Shares target route with trackRouteClick but uses page routeDetailPage and sends no
        // position or route name.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("route")
                .setPage("routeDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 点击景点列表
     * @param currentMountainName
     */
    public static void trackRouteDetailScenicSpotClick(String currentMountainName) {
        // Uses the same target as trackSpotDetailClick, but the page is routeDetailPage.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("scenicSpot")
                .setPage("routeDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 用户点击了计算按钮
     * @param currentMountainName
     */
    public static void trackCalculateClick(String currentMountainName, String calculateType) {
        // Position is timeChoose and calculateType goes into extra. trackCancelTimeChoose sends
        // the same fields and differs only in target.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("calculate")
                .setPage("routeDetailPage")
                .setPosition("timeChoose")
                .setScenicName(currentMountainName)
                .setExtra(calculateType));
    }

    /**
     * 取消
     * @param currentMountainName
     */
    public static void trackCancelTimeChoose(String currentMountainName, String calculateType) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("cancel")
                .setPage("routeDetailPage")
                .setPosition("timeChoose")
                .setScenicName(currentMountainName)
                .setExtra(calculateType));
    }

    /**
     * all内各组件点击
     * @param target
     */
    public static void trackClick(String target, String page, String currentMode, String currentMountainName) {
        // A generic click in which every field except the action comes from the caller. Target and
        // page are sent exactly as passed.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget(target)
                .setPage(page)
                .setPosition(currentMode)
                .setScenicName(currentMountainName));
    }

    /**
     * 用户点击附近有什么山岳
     * @param currentMountainName
     */
    public static void trackNearMountainClick(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("nearMountain")
                .setPage("nearMountainPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 用户在定位页重新定位，或点击“自动定位”
     */
    public static void trackSwitchLocation() {
        // The only event here with neither a scenic name nor a position, just action, target and
        // page.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("switchLocation")
                .setPage("nearMountainPage"));
    }

    /**
     * 用户点击了定位页选地区
     */
    public static void trackChooseLocation(String currentAreaName) {
        // The chosen area name, not a mountain, is sent in the scenic name field.
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("chooseLocation")
                .setPage("nearMountainPage")
                .setScenicName(currentAreaName));
    }

    /**
     * 路线详情页展现
     */
    public static void trackRouteDetailShow(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("routeDetail")
                .setPage("routeDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 景点列表页展现
     */
    public static void trackScenicListShow() {
        // No mountain is passed in. The scenic name is the name of the Hiking map type, read from
        // WeatherMapTypeEnum.
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("scenicSpot")
                .setPage("scenicListPage")
                .setScenicName(WeatherMapTypeEnum.Hiking.getName()));
    }

    /**
     * 用时选择蒙层展现
     * @param currentMountainName
     * @param calculateType
     */
    public static void trackTimeChooseShow(String currentMountainName, String calculateType) {
        // Shows the time picker with calculateType in extra. Unlike trackCalculateClick and
        // trackCancelTimeChoose, it sets no position.
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("timeChoose")
                .setPage("routeDetailPage")
                .setScenicName(currentMountainName)
                .setExtra(calculateType));
    }

    /**
     * 景点详情页展现
     */
    public static void trackSpotDetailShow(String currentMountainName) {
        // Pairs target scenicSpotDetail with page spotDetailPage. trackSpotDetailClick uses the
        // same page for clicks inside that screen.
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("scenicSpotDetail")
                .setPage("spotDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 山岳详情页展现
     * @param currentMountainName
     */
    public static void trackMountainDetailShow(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("mountainDetail")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }


    /**
     * 卡片左滑
     */
    public static void trackNearMountainSlide() {
        // Takes no arguments. It sends page weatherMapPage with position mountainMapPage and no
        // scenic name.
        Analytics.track(new AnalyticsEvent()
                .setAction("slide")
                .setTarget("nearMountain")
                .setPage("weatherMapPage")
                .setPosition("mountainMapPage"));
    }

    /**
     * 路线模式左滑
     * @param currentMountainName
     */
    public static void trackMountainDetailSlide(String currentMountainName) {
        // Slide events use action slide. This method and trackRouteDetailSlide differ only in
        // target and page.
        Analytics.track(new AnalyticsEvent()
                .setAction("slide")
                .setTarget("mountainDetail")
                .setPage("mountainDetailPage")
                .setScenicName(currentMountainName));
    }

    /**
     * 景点模式左滑
     * @param currentMountainName
     */
    public static void trackRouteDetailSlide(String currentMountainName) {
        Analytics.track(new AnalyticsEvent()
                .setAction("slide")
                .setTarget("routeDetail")
                .setPage("routeDetailPage")
                .setScenicName(currentMountainName));
    }
}
