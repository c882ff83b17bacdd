/*
 * Process-wide singleton that tells the widget side what to do through explicit broadcasts and
 * starts requests on the widget view models. Each broadcast goes to a receiver class chosen by
 * WidgetHelper's allow-other-process flag, and only when the widget is enabled and
 * WidgetBroadcastChecker allows sending. That flag is a static setting that every getInstance call
 * overwrites, so the most recent caller decides the receiver for all later broadcasts and for the
 * weather-data view model. Creating the singleton sends one immediate data refresh broadcast. The
 * start*Request methods share the same guards before they delegate.
 */
package com.zalrevio.widget.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetBroadcastChecker;

/**
 * 微件管理
 */
public class WidgetManager {

    private static WidgetManager instance;

    private WidgetManager() {
        sendWidgetStyleDataRefresh("WidgetManagerInit", null, true);
    }

    /**
     * Drops the broadcast silently when either gate fails or no Application is available. The
     * receiver class is resolved at send time, not when the instance is created.
     */
    private void sendBroadcast(String action, Bundle bundle) {
        Trace.d("WidgetManager", "sendBroadcastWithBundle: action = " + action
                + ", allowOtherProcess = " + WidgetHelper.isAllowOtherProcess());
        if (WidgetHelper.isWidgetEnabled() && WidgetBroadcastChecker.canSend()) {
            Application app = AppContextProvider.getApplication();
            if (app == null) {
                return;
            }
            Intent intent = new Intent(app, WidgetIntentHelper.getReceiverClass(WidgetHelper.isAllowOtherProcess()));
            intent.setAction(action);
            intent.putExtras(bundle);
            app.sendBroadcast(intent);
        }
    }

    /**
     * The flag is written on every call, even when the instance already exists. For example,
     * getInstance(false) after getDefault() switches later broadcasts to the receiver for false.
     */
    public static WidgetManager getInstance(boolean isAllowOtherProcess) {
        WidgetHelper.setAllowOtherProcess(isAllowOtherProcess);
        if (instance == null) {
            synchronized (WidgetManager.class) {
                if (instance == null) {
                    instance = new WidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Also resets the shared allow-other-process flag to true.
     */
    public static WidgetManager getDefault() {
        return getInstance(true);
    }

    /**
     * 发送微件透明显示样式广播
     */
    public void sendAlphaStatus(String widgetStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("WIDGET_STYLE", widgetStyle);
        sendBroadcast("com.zalrevio.widget.managerAlphaStatus", bundle);
    }

    /**
     * 发送微件公告展示状态变更广播通知，关闭时记录关闭时间。
     */
    public void sendAnnounceStatus(boolean shouldShowAnnounce) {
        // The close time is saved before the broadcast and does not depend on it, so it is
        // recorded even when the broadcast is dropped.
        if (!shouldShowAnnounce) {
            PrefsHelper.getInstance().saveLong("widget_announce_close_time", System.currentTimeMillis());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("announceStatus", shouldShowAnnounce);
        sendBroadcast("com.zalrevio.widget.managerAnnounceStatus", bundle);
    }

    /**
     * 发送微件数据刷新广播通知
     *
     * @param from               通知发送方
     * @param isNeedRefreshNow   是否需要立即刷新数据
     */
    public void sendWidgetDataRefresh(String from, boolean isNeedRefreshNow) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putBoolean("isNeedRefreshNow", isNeedRefreshNow);
        // Broadcasts from this class always mark the refresh as not user-initiated.
        bundle.putBoolean("isUserOperate", false);
        // 本次刷新跳过万能微件
        bundle.putBoolean("skipUniversalWidget", true);
        sendBroadcast("com.zalrevio.widget.managerWidgetData", bundle);
    }

    /**
     * 发送指定样式的微件数据刷新广播，样式为 null 时不限定样式。
     */
    public void sendWidgetStyleDataRefresh(String from, String styleId, boolean isNeedRefreshNow) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        // Unlike sendWidgetDataRefresh, this bundle carries a style and never sets
        // skipUniversalWidget.
        bundle.putString("WIDGET_STYLE", styleId);
        bundle.putBoolean("isNeedRefreshNow", isNeedRefreshNow);
        bundle.putBoolean("isUserOperate", false);
        sendBroadcast("com.zalrevio.widget.managerWidgetData", bundle);
    }

    /**
     * 地区变更后立即刷新微件数据。
     */
    public void onAreaChanged(DBMenuArea area, String from) {
        // The area's contents are not used; a non-null area only triggers an immediate refresh
        // with no style restriction.
        if (area == null) {
            return;
        }
        sendWidgetStyleDataRefresh(from, null, true);
    }

    /**
     * 发送微件本地日期文案刷新广播
     */
    public void sendLocalDateTextRefresh() {
        Bundle bundle = new Bundle();
        // The receiver gets the action with an empty bundle.
        sendBroadcast("com.zalrevio.widget.managerLocalDateText", bundle);
    }

    public void startCalendarWeatherRequest(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetHelper.isWidgetEnabled()) {
            return;
        }

        // User-initiated requests skip the network check. Background requests are dropped while
        // offline.
        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextProvider.getApplication())) {
            return;
        }

        // A null or empty source drops the request.
        if (!StringUtils.isNotEmpty(from)) {
            return;
        }

        Trace.i("WidgetManager", "startWidgetCalendarWeatherRequest from: " + from);

        // Any exception from the view model is caught and only its message is logged, so callers
        // never see a failure.
        try {
            WidgetFortyCalendarViewModel.getInstance().requestData(from, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetCalendarWeatherRequest" + e.getMessage());
        }
    }

    public void startWeatherAdviceRequest(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetHelper.isWidgetEnabled()) {
            return;
        }

        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextProvider.getApplication())) {
            return;
        }

        if (!StringUtils.isNotEmpty(from)) {
            return;
        }

        Trace.i("WidgetManager", "startWidgetWeatherAdviceRequest from: " + from);

        try {
            WidgetAdviceViewModel.getInstance().requestData(from, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherAdviceRequest" + e.getMessage());
        }
    }

    public void startWeatherAssistantRequest(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetHelper.isWidgetEnabled()) {
            return;
        }

        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextProvider.getApplication())) {
            return;
        }

        if (!StringUtils.isNotEmpty(from)) {
            return;
        }

        Trace.i("WidgetManager", "startWidgetWeatherAssistantRequest from: " + from);

        try {
            WidgetAssistantViewModel.getInstance().requestData(from, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherAssistantRequest" + e.getMessage());
        }
    }

    /**
     * Unlike the other three start methods, this one has no source check, so a null or empty from
     * still reaches the view model.
     */
    public void startWeatherDataRequest(String from, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetHelper.isWidgetEnabled()) {
            return;
        }

        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextProvider.getApplication())) {
            return;
        }

        Trace.i("WidgetManager", "startWidgetWeatherDataRequest from: " + from);

        try {
            // The view model is looked up with the current shared flag.
            WidgetDataViewModel.getInstance(WidgetHelper.isAllowOtherProcess()).requestData(from, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherDataRequest" + e.getMessage());
        }
    }
}
