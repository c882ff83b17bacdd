/*
 * Handles every broadcast sent to the app's widget providers. A broadcast with no action but with
 * EXTRA_APPWIDGET_ID is taken as the success callback of a pin request. It goes only to onPinned,
 * which finds the new instance's provider class and reports the matching widget type to
 * WidgetAddManager. Every other broadcast goes through the normal AppWidgetProvider dispatch. An
 * update broadcast then also asks the WidgetBroadcastViewModel singleton to register its time-tick
 * receiver.
 */
package com.zalrevio.widget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.presenter.WidgetBroadcastViewModel;
import com.zalrevio.widget.remote.WidgetAddManager;

/**
 * 全部小组件 Provider 的父类，也是一键添加（requestPinAppWidget）成功回调的接收方：
 * 回调广播不带 action，带新实例的 EXTRA_APPWIDGET_ID，在主进程中据此上报添加成功。
 */
public class BaseAppWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "BaseAppWidgetProvider";

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.isEmpty treats a null action and an empty action alike. The early return keeps
        // the pin callback out of super.onReceive, so it is never also dispatched as an ordinary
        // provider broadcast.
        if (intent != null && TextUtils.isEmpty(intent.getAction())
                && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            onPinned(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID));
            return;
        }
        super.onReceive(context, intent);
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // A widget of the app is placed: the clock, screen and date receivers start.
            WidgetBroadcastViewModel.getInstance().registerTimeTickReceiver();
        }
    }

    /**
     * If the extra held no id, the INVALID_APPWIDGET_ID default is looked up, and an unknown id
     * gives null info. Either way nothing is reported.
     */
    private void onPinned(Context context, int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        if (info == null || info.provider == null) {
            return;
        }
        // The match is on the fully qualified provider class name. The first matching type is
        // reported and the loop stops. If no type matches, the add is silently not reported.
        for (String type : WidgetHelper.getAllWidgetTypes()) {
            Class<?> widgetClass = WidgetHelper.getWidgetClass(type);
            if (widgetClass != null && widgetClass.getName().equals(info.provider.getClassName())) {
                Trace.d(TAG, "onPinned：一键添加成功，类型=" + type);
                WidgetAddManager.handleWidgetAdded(WidgetHelper.getWidgetTypeDesc(type), false);
                return;
            }
        }
    }
}
