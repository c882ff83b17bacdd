/*
 * Decides whether a desktop widget type can be pinned from inside the app and, if so, asks the
 * system to pin it, then reports the outcome through a listener and analytics.
 * isOneKeyAddSupported gates oneKeyAddWidget. Each request sets shared static state:
 * pendingPageName when it starts, and oneKeyAddPending in a delayed check. Later main-thread
 * checks, onWidgetAdded and cancelPendingAdd read or clear that state. handleWidgetAdded reports a
 * success event only while a request is pending or when forced, then clears both fields. All
 * delayed work runs on one main-looper Handler, and each request the system accepts first removes
 * every callback still queued from an earlier one.
 */
package com.zalrevio.widget.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.base.BaseAppWidgetProvider;
import com.zalrevio.widget.helper.WidgetPermissionChecker;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.helper.MiuiWidgetSupport;
import com.zalrevio.widget.helper.WidgetStateHelper;

/**
 * 桌面小组件一键添加管理
 */

public class WidgetAddManager {
    /**
     * Posting to the main looper makes every delayed check run on the UI thread, where the calling
     * activity's resumed state is read.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Page name saved when a request starts; it becomes the pageName of the success event and is
     * cleared once that event is handled.
     */
    private static String pendingPageName;
    /**
     * Set in the 200 ms check. It is cleared by a handled success, by cancelPendingAdd, by the
     * resumed-activity failure branch or by the 20-second timer.
     */
    private static boolean oneKeyAddPending = false;

    /**
     * Tells other code whether a pin request is still waiting for confirmation.
     */
    public static boolean isOneKeyAddPending() {
        return oneKeyAddPending;
    }

    /**
     * 校验该桌面小组件是否支持一键添加
     *
     * @param checkAdded 为 true 时，已添加到桌面的小组件视为不支持
     */
    public static boolean isOneKeyAddSupported(Context context, String type, boolean checkAdded) {
        // 1. 不满足 Android 8.0（API 26）不支持
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        // 2. 系统不支持一键添加
        if (!WidgetHelper.isPinWidgetSupported()) {
            return false;
        }
        // 3. 桌面小组件不支持一键添加
        if (!WidgetStateHelper.isTypeSupported(type)) {
            return false;
        }
        // 4. 按品牌特殊校验
        if (BrandUtil.isPermissionControlledBrand()) {
            // Permission-controlled brands need both the type on the brand's own list and a
            // granted vendor permission.
            if (!WidgetHelper.isOneKeyAddTypeSupported(type)) {
                return false;
            }
            // 厂商接口返回无权限则认为不支持
            if (!WidgetPermissionChecker.hasPermission()) {
                return false;
            }
        } else if (BrandUtil.isMiui()) {
            // The isMiui branch checks its own type list and whether the device supports pinning.
            if (!WidgetHelper.isMiuiOneKeyAddTypeSupported(type)) {
                return false;
            }
            if (!MiuiWidgetSupport.isMiuiWidgetSupported(context)) {
                return false;
            }
        } else {
            // Any other brand depends on a single default flag.
            if (!WidgetStateHelper.isDefaultBrandSupported()) {
                return false;
            }
        }
        // With checkAdded false, a widget already on the desktop still counts as supported; with
        // true, the same case returns false.
        return !(checkAdded && WidgetStateHelper.isWidgetAdded(type));
    }

    @SuppressLint("NewApi")
    public static void oneKeyAddWidget(Context context,
                                       String type,
                                       String pageName,
                                       boolean jumpToIntroductionPageIfFailed,
                                       boolean jumpToIntroductionPageIfNotSupport,
                                       OneKeyAddListener oneKeyAddListener) {
        // A null context or empty type returns without calling the listener.
        if (context == null || TextUtils.isEmpty(type)) {
            return;
        }
        // checkAdded is false here, so a type already on the desktop can be requested again.
        if (!isOneKeyAddSupported(context, type, false)) {
            if (oneKeyAddListener != null) {
                oneKeyAddListener.onNotSupport();
            }
            if (jumpToIntroductionPageIfNotSupport) {
                MainServiceProxy.goToWidgetIntroductionActivity(context);
            }
            return;
        }

        // If no provider class maps to the type, the method returns without calling the listener.
        Class<?> widgetClass = WidgetHelper.getWidgetClass(type);
        if (widgetClass == null) {
            return;
        }
        // Saved before the request so a success reported later can name the page; it replaces any
        // earlier pending page.
        pendingPageName = pageName;
        // Snapshot taken before pinning so the 20-second check only reports a widget that appeared
        // after this request.
        final boolean addedBeforeRequest = WidgetStateHelper.isWidgetAdded(type);
        boolean isRequestPinSuccess = false;
        if (BrandUtil.isMiui()) {
            // This path gives no result to check, so the request is treated as accepted.
            MiuiWidgetSupport.requestPinWidget(context, widgetClass);
            isRequestPinSuccess = true;
        } else {
            try {
                // Android 8.0及以上版本支持应用内添加
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, widgetClass);
                // On API 31 (S) and above a PendingIntent must state its mutability, so
                // FLAG_MUTABLE is added only there.
                Intent intent = new Intent(context, BaseAppWidgetProvider.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(AppContextProvider.getContext(), 0, intent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                                : PendingIntent.FLAG_UPDATE_CURRENT);

                // requestPinAppWidget returns false when pinning is not available; an exception
                // also leaves isRequestPinSuccess false and falls into the failure path below.
                isRequestPinSuccess = appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                if (isRequestPinSuccess) {
                    MainServiceProxy.onPinAppWidgetRequested();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!isRequestPinSuccess) {
            if (oneKeyAddListener != null) {
                oneKeyAddListener.onOneKeyAddFail();
            }
            if (jumpToIntroductionPageIfFailed) {
                MainServiceProxy.goToWidgetIntroductionActivity(context);
            }
            return;
        }

        // Drops callbacks queued by an earlier request, including its 20-second timers, so they
        // cannot clear or report this request's state.
        mainHandler.removeCallbacksAndMessages(null);
        // Runs 200 ms after the request, giving the system dialog time to cover the calling
        // activity.
        mainHandler.postDelayed(() -> {
            // Permission-controlled brands are always marked pending; the toast shows only if the
            // type is already on the desktop.
            if (BrandUtil.isPermissionControlledBrand()) {
                oneKeyAddPending = true;
                if (WidgetStateHelper.isWidgetAdded(type)) {
                    ToastUtil.show("已添加到桌面");
                }
            } else {
                // 仍停留在当前页面说明系统添加弹窗未弹出，视为失败
                if (context instanceof Activity && AppStateMonitor.getInstance().isActivityResumed((Activity) context)) {
                    oneKeyAddPending = false;
                    if (oneKeyAddListener != null) {
                        oneKeyAddListener.onOneKeyAddFail();
                    }
                    if (jumpToIntroductionPageIfFailed) {
                        MainServiceProxy.goToWidgetIntroductionActivity(context);
                    }
                } else {
                    // A non-Activity context or an activity that is no longer resumed is taken to
                    // mean the dialog appeared, so the request stays pending and the guide-dialog
                    // view is reported.
                    oneKeyAddPending = true;
                    showGuideDialog(pageName, type);
                }
            }
            // 20 秒后再次确认是否添加成功
            if (oneKeyAddPending && (BrandUtil.isPermissionControlledBrand() || BrandUtil.isMiui())) {
                // Only permission-controlled brands and the isMiui branch check again. This check
                // runs 200 ms plus 20 s, or 20.2 s, after the request, which is 200 ms after the
                // clear timer below. oneKeyAddPending is already false by then, so it passes
                // styleSelectCallback true to force the report.
                mainHandler.postDelayed(() -> {
                    if (!addedBeforeRequest && WidgetStateHelper.isWidgetAdded(type)) {
                        handleWidgetAdded(WidgetHelper.getWidgetTypeDesc(type), true);
                    }
                }, 20 * 1000);
            }
        }, 200);
        // 20 秒后清除一键添加状态
        mainHandler.postDelayed(() -> {
            // Clears the pending flag 20 s after the request whatever happened, so a later
            // onWidgetAdded reports nothing.
            oneKeyAddPending = false;
        }, 20 * 1000);
    }

    public static void cancelPendingAdd() {
        oneKeyAddPending = false;
    }

    /**
     * Reports only while a request is still pending.
     */
    public static void onWidgetAdded(String type) {
        handleWidgetAdded(type, false);
    }

    /**
     * Reports requestSuccess only if a page name was saved. Both fields are cleared, so a second
     * call for the same request reports nothing, even when forced.
     */
    public static void handleWidgetAdded(String type, boolean styleSelectCallback) {
        if (oneKeyAddPending || styleSelectCallback) {
            oneKeyAddPending = false;
            if (!TextUtils.isEmpty(pendingPageName)) {
                WidgetStatHelper.trackEventFull("requestSuccess",
                        "widget",
                        pendingPageName, null, type,
                        null, null);
            }
            pendingPageName = null;
        }
    }

    /**
     * 上报系统添加引导弹窗的展示统计
     */
    public static void showGuideDialog(String pageName, String type) {
        Analytics.report(new AnalyticsEvent()
                .setAction("show").setPosition("guideWidgetSystemDialog").setPageName(pageName)
                .setType(WidgetHelper.getWidgetTypeDesc(type)));
    }

    /**
     * 一键添加事件回调
     */
    public interface OneKeyAddListener {
        // 不支持一键添加
        void onNotSupport();

        // 一键添加失败，小组件无法添加到桌面
        void onOneKeyAddFail();
    }

    /**
     * For callers that need no callbacks; both methods do nothing.
     */
    public static class NoOpOneKeyAddListener implements OneKeyAddListener {

        @Override
        public void onNotSupport() {

        }

        @Override
        public void onOneKeyAddFail() {

        }
    }
}
