/*
 * Base class for the per-type widget providers. Each subclass names one drawing singleton through
 * getRemoteView, and the hooks inherited from BaseWidgetProvider forward initial load, refresh,
 * cache checks and visibility to that singleton. The enabled state is recorded per widget key.
 */
package com.zalrevio.widget.provider;

import android.content.Context;

import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.base.BaseWidgetProvider;
import com.zalrevio.widget.helper.WidgetAreaManager;

/**
 * 普通小组件的 Provider：系统回调交给对应的绘制单例，启用状态记入偏好。
 */
abstract class ClassicWidgetProvider extends BaseWidgetProvider {

    /**
     * 绘制本类型的单例。
     */
    abstract AbstractWidgetRemoteView getRemoteView();

    @Override
    protected void loadInitialData() {
        getRemoteView().updateWidget();
    }

    @Override
    protected void refreshData() {
        // ensureStarted runs before the redraw on refresh, but initial load redraws without it.
        ensureStarted();
        getRemoteView().updateWidget();
    }

    @Override
    protected boolean hasCachedData() {
        return getRemoteView().hasCachedData();
    }

    @Override
    public void updateLocalDateText() {
        // The base date-text update runs first, then the drawing singleton is told the widget is
        // visible.
        super.updateLocalDateText();
        getRemoteView().onVisible();
    }

    @Override
    public void onEnabled(Context context) {
        // The flag is set before the base onEnabled and cleared after the base onDisabled, so base
        // handling sees the widget as enabled in both cases.
        WidgetAreaManager.setWidgetEnabled(getWidgetKey(), true);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        WidgetAreaManager.setWidgetEnabled(getWidgetKey(), false);
    }
}
