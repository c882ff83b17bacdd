/*
 * Handles the system lifecycle broadcasts for the 4x2 clock weather widget. Drawing is handed to
 * Universal4x2WidgetRefreshJobService, and the shared city settings live in
 * Universal4x2WidgetStore. Adding the first instance or removing the last one resets the city
 * selections and notifies the main process. Refresh jobs are cancelled once no instance remains,
 * and every received broadcast is also counted as a widget show.
 */
package com.zalrevio.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.BaseAppWidgetProvider;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetRefreshJobService;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;

/**
 * 4X2 天气小组件
 */
public class WeatherWidget2 extends BaseAppWidgetProvider {

    private static final String TAG = "WeatherWidget2";

    @Override
    public void onEnabled(Context context) {
        // 新增首个实例：恢复跟随选城，并通知主进程刷新引导卡
        resetCitySelections();
        WidgetAreaManager.syncAreas();
        WidgetStatHelper.trackAddWidget(WidgetHelper.getStatName("Widget4x2Clock"));
        WidgetMainProcessReceiver.sendInstancesChangedBroadcast();
        Trace.i(TAG, "onEnabled：新增首个实例，恢复跟随选城并通知主进程刷新引导卡");
    }

    @Override
    public void onDisabled(Context context) {
        // 删除末个实例：取消刷新，恢复跟随选城，并通知主进程刷新引导卡
        Universal4x2WidgetRefreshJobService.cancelRefresh();
        resetCitySelections();
        WidgetMainProcessReceiver.sendInstancesChangedBroadcast();
        Trace.i(TAG, "onDisabled：全部实例已删除，已通知主进程刷新引导卡");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // 已无实例时取消刷新，共享设置保留
        if (!Universal4x2WidgetController.hasWidgetInstances()) {
            Universal4x2WidgetRefreshJobService.cancelRefresh();
        }
        Trace.i(TAG, "onDeleted：实例已删除，保留共享设置");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 系统更新：先重绘当前设置与缓存，再广播更新
        Trace.i(TAG, "onUpdate：系统更新，先重绘当前设置与缓存");
        // goAsync keeps the broadcast alive after onUpdate returns. Its PendingResult is handed to
        // requestUpdate so the redraw can continue. The custom onUpdate broadcast is sent
        // afterwards.
        Universal4x2WidgetRefreshJobService.requestUpdate(goAsync(), false, true, "系统更新");
        context.sendBroadcast(new Intent("com.zalrevio.widget.onUpdate"));
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // 尺寸变化时按新格子重绘
        Trace.i(TAG, "onAppWidgetOptionsChanged：按新格子重绘，实例=" + appWidgetId);
        // Uses the same async pattern as onUpdate, differing only in the third flag, and sends no
        // extra broadcast.
        Universal4x2WidgetRefreshJobService.requestUpdate(goAsync(), false, false, "尺寸变化");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        // 实例编号恢复后，由后续 onUpdate 按新编号重绘
        Trace.i(TAG, "onRestored：实例编号恢复，后续onUpdate按新编号重绘");
    }

    private void resetCitySelections() {
        try {
            // Catching RuntimeException lets onEnabled and onDisabled go on to sync areas and
            // broadcast even when the store fails. Only the exception class name is logged.
            Universal4x2WidgetStore.getInstance().resetCitySelectionsLocked();
        } catch (RuntimeException error) {
            Trace.w(TAG, "resetCitySelections：恢复跟随模式失败，异常类型=" + error.getClass().getSimpleName());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // This runs after super for every broadcast this receiver gets, whatever its action, so
        // each one counts as one widget show.
        WidgetStatHelper.trackWidgetShow(WidgetHelper.getStatName("Widget4x2Clock"));
    }
}
