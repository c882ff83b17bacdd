/*
 * Provides the shared behaviour for home-screen weather widgets. It decides when to ask
 * WidgetManager for fresh data, and it wraps RemoteViews updates in setters that tolerate null
 * views and exceptions. Lifecycle callbacks drive the flow: onEnabled reports the add and, when a
 * subclass reports cached data, posts a delayed freshness check. onUpdate refreshes at once when
 * there is no cache, or only on its first call when there is one. onReceive reports a show for
 * every broadcast. Cache counts as fresh when the selected area's weather entity is stamped within
 * one day of now. A static map limits requestWidgetDataIfNeeded to one request per widget key per
 * minute.
 */
package com.zalrevio.widget.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.presenter.WidgetEventReporter;
import com.zalrevio.widget.presenter.WidgetManager;
import com.zalrevio.widget.presenter.WidgetDataViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有 Widget Provider 的基类。
 *
 * <p>子类需实现：
 * <ul>
 *   <li>{@link #getWidgetKey()} — 返回 Widget 的标识 key</li>
 *   <li>{@link #getLayoutId()} — 返回 Widget 对应的布局资源 ID</li>
 *   <li>{@link #refreshData()} — 刷新 Widget 数据</li>
 *   <li>{@link #loadInitialData()} — 首次调用 {@link #ensureStarted()} 时的初始化逻辑</li>
 * </ul>
 * 如需判断本地缓存是否可用，重写 {@link #hasCachedData()}。
 *
 * <p>调用时机由 Android Widget 框架触发：
 * <ul>
 *   <li>{@link #onEnabled(android.content.Context)} — 首个 Widget 添加到桌面时触发</li>
 *   <li>{@link #onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])} — 系统定时或主动刷新时触发</li>
 *   <li>{@link #onDeleted(android.content.Context, int[])} — Widget 被移除时触发</li>
 *   <li>{@link #onDisabled(android.content.Context)} — 所有 Widget 均被移除时触发</li>
 * </ul>
 */
public abstract class BaseWidgetProvider extends BaseAppWidgetProvider {

    /**
     * Holds the views built by initRemoteViews and used by every single-argument setter. It is
     * null before that call and after onDeleted or onDisabled, and then those setters do nothing.
     */
    protected RemoteViews remoteViews;
    /**
     * Guards ensureStarted so loadInitialData runs at most once per instance; nothing in this
     * class resets it.
     */
    private boolean started = false;
    protected boolean widgetEnabled = false;

    /** 有缓存时 onUpdate 仅刷新一次的标志 */
    private boolean refreshedOnce = false;

    /**
     * Bound to the main looper, so the 500 ms delayed checks in postRequest and
     * requestWidgetDataIfNeeded run on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** 每个 widget key 的最近数据请求时间 */
    private static final Map<String, Long> requestTimes = new HashMap<>();

    /** 同 key 两次数据请求间隔下限（ms） */
    private static final long REQUEST_INTERVAL_MS = 60000L;

    /** 缓存有效期（ms） */
    private static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * Used by onEnabled when cached data exists. It waits 500 ms, then requestWidgetData checks
     * freshness again, with no per-key interval check on this path.
     */
    private void postRequest() {
        handler.postDelayed(this::requestWidgetData, 500L);
    }

    private void requestWidgetData() {
        // Starts as true, so a missing area always leads to a request.
        boolean shouldRequest = true;
        DBMenuArea menuArea = WidgetAreaManager.getMenuArea(getWidgetKey());
        // -1 means no area is selected for this widget key; a null menu area maps to it as well.
        int areaId = (menuArea != null) ? menuArea.getRealNetAreaId() : -1;
        if (areaId != -1) {
            DTOWidgetWeatherEntity entity = WidgetAreaManager.getWeatherEntity(areaId);
            // 如果有缓存且在有效期内，则不进入请求
            if (entity != null && isCacheFresh(entity)) {
                shouldRequest = false;
                if (Trace.isEnabled()) {
                    Trace.d(getWidgetKey(), "onEnabled: has valid cache, skip request");
                }
            }
        }
        if (shouldRequest) {
            String key = getWidgetKey();
            // Records the time even though this path ignores REQUEST_INTERVAL_MS, so a
            // requestWidgetDataIfNeeded call within the next minute is skipped.
            requestTimes.put(key, System.currentTimeMillis());
            if (Trace.isEnabled()) {
                Trace.d(getWidgetKey(), "onEnabled: trigger data request");
            }
            // The tag is the key plus "WidgetUpdate", the same tag onUpdate sends on its no-cache
            // path.
            WidgetManager.getInstance(isDebug()).sendWidgetStyleDataRefresh(key + "WidgetUpdate", key, true);
        }
    }

    /**
     * Runs after the 500 ms delay set in requestWidgetDataIfNeeded, so area and cache are read
     * again at send time. A request goes out when no area is selected, or when the cached entity
     * is missing or older than a day.
     */
    private void requestData(String key, String from) {
        // 有区域且有缓存且在有效期内，则不进行请求
        if (!hasValidArea() || !hasValidCache()) {
            WidgetManager.getInstance(isDebug()).sendWidgetStyleDataRefresh(key + from, key, true);
        }
    }

    protected boolean hasValidArea() {
        DBMenuArea menuArea = WidgetAreaManager.getMenuArea(getWidgetKey());
        int areaId = (menuArea != null) ? menuArea.getRealNetAreaId() : -1;
        return areaId != -1;
    }

    /**
     * Looks up the area for the widget key, then its cached weather entity. Returns false when no
     * area is selected or the entity is missing or stale.
     */
    protected boolean hasValidCache() {
        DBMenuArea menuArea = WidgetAreaManager.getMenuArea(getWidgetKey());
        int areaId = (menuArea != null) ? menuArea.getRealNetAreaId() : -1;
        if (areaId != -1) {
            DTOWidgetWeatherEntity entity =
                    WidgetAreaManager.getWeatherEntity(areaId);
            return isCacheFresh(entity);
        }
        return false;
    }

    protected boolean isCacheFresh(DTOWidgetWeatherEntity entity) {
        if (entity == null) return false;
        // Math.abs lets timestamps in the future count too. An entity stamped 3 hours ago gives
        // 10,800,000 ms, within 86,400,000, so it is fresh; one stamped 25 hours ago gives
        // 90,000,000 and is stale.
        long diff = Math.abs(System.currentTimeMillis() - entity.getTimeStamp());
        return diff <= ONE_DAY_MILLIS;
    }

    /**
     * 按需请求 Widget 数据：有可用缓存或距上次请求过近时跳过。
     */
    protected void requestWidgetDataIfNeeded(String from) {
        String key = getWidgetKey();
        if (hasValidArea() && hasValidCache()) {
            if (Trace.isEnabled()) {
                Trace.d(getWidgetKey(), "requestWidgetDataIfNeeded: skip, has valid cache");
            }
            return;
        }
        long now = System.currentTimeMillis();
        // requestTimes is static, so this throttle is shared by every provider instance that uses
        // the same key.
        Long lastTime = requestTimes.get(key);
        // Example: last request at t=0 and a call at t=30,000 ms gives 30,000 < 60,000, so it
        // returns; a call at t=60,000 proceeds.
        if (lastTime != null && now - lastTime < REQUEST_INTERVAL_MS) {
            if (Trace.isEnabled()) {
                Trace.d(getWidgetKey(), "requestWidgetDataIfNeeded: skip, interval too short");
            }
            return;
        }
        // The time is stored before the delayed send, so calls during the 500 ms wait are already
        // throttled.
        requestTimes.put(key, now);
        handler.postDelayed(() -> requestData(key, from), 500L);
    }

    @NonNull
    protected WidgetDataViewModel getViewModel() {
        return WidgetDataViewModel.getInstance(isDebug());
    }

    /**
     * Returns true here, which selects WidgetStatHelper tracking and the debug broadcast in this
     * class. A subclass returning false switches to WidgetEventReporter.
     */
    protected boolean isDebug() {
        return true;
    }

    /**
     * 获取 Widget 的标识 key，用于日志、数据请求和请求时间记录。
     */
    protected abstract String getWidgetKey();

    /**
     * 获取 Widget 对应的布局资源 ID。
     */
    protected abstract int getLayoutId();

    /**
     * 首次调用 {@link #ensureStarted()} 时执行的初始化。
     */
    protected abstract void loadInitialData();

    /**
     * 刷新 Widget 数据。
     */
    protected abstract void refreshData();

    /**
     * 是否在日期变化时刷新本地日期文本。
     */
    protected boolean isDateChangeEnabled() {
        return false;
    }

    /**
     * 检查当前 Widget 是否有可用缓存。
     * 子类可重写此方法来定制缓存检查逻辑。
     */
    protected boolean hasCachedData() {
        // With this default, onEnabled never posts the delayed check and onUpdate always takes the
        // no-cache path.
        return false;
    }

    public void ensureStarted() {
        if (started) return;
        // Set before loadInitialData, so a nested call does not run it again and a load that
        // throws is not retried.
        started = true;
        loadInitialData();
    }

    protected void initRemoteViews() {
        try {
            // The old views are dropped first, so if construction throws, remoteViews stays null
            // and the setters do nothing instead of writing to the previous views.
            if (remoteViews != null) {
                remoteViews = null;
            }
            if (Trace.isEnabled()) {
                Trace.d(getWidgetKey(), "initRemoteViews");
            }
            // Built against the app's own package name and the subclass layout.
            remoteViews = new RemoteViews(AppContextProvider.getContext().getPackageName(), getLayoutId());
        } catch (Exception e) {
            if (isDebug()) {
                WidgetStatHelper.trackError(getWidgetKey(), "initRemoteViews", e);
            }
        }
    }

    /**
     * Base version only logs. onUpdate and onReceive call it when isDateChangeEnabled returns
     * true.
     */
    public void updateLocalDateText() {
        if (Trace.isEnabled()) {
            Trace.i(getWidgetKey(), "updateLocalDateTextOnly");
        }
    }

    public void addNestedView(int parentId, RemoteViews nestedView) {
        addNestedView(remoteViews, parentId, nestedView);
    }

    /**
     * Does nothing when views is null and catches any exception. This method and removeAllViews
     * also report the error through WidgetStatHelper in debug mode; the other setters only print
     * it.
     */
    public void addNestedView(RemoteViews views, int parentId, RemoteViews nestedView) {
        if (views == null) return;
        try {
            views.addView(parentId, nestedView);
        } catch (Exception e) {
            if (isDebug()) {
                WidgetStatHelper.trackError(getWidgetKey(), "addView", e);
            }
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public void removeAllViews(int viewId) {
        removeAllViews(remoteViews, viewId);
    }

    public void removeAllViews(RemoteViews views, int viewId) {
        if (views == null) return;
        try {
            views.removeAllViews(viewId);
        } catch (Exception e) {
            if (isDebug()) {
                WidgetStatHelper.trackError(getWidgetKey(), "removeAllViews", e);
            }
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public void setAlpha(int viewId, int alpha) {
        setAlpha(remoteViews, viewId, alpha);
    }

    public void setAlpha(RemoteViews views, int viewId, int alpha) {
        if (views == null) return;
        try {
            // Stored as a named setAlpha(int) call on the target view, made when the RemoteViews
            // are applied.
            views.setInt(viewId, "setAlpha", alpha);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }
    public void setText(int id, CharSequence text) {
        setText(remoteViews, id, text);
    }

    public void setText(RemoteViews views, int id, CharSequence text) {
        if (views == null) return;
        try {
            // Null text is sent as an empty string, which clears the view.
            CharSequence finalText = (text == null ? "" : text);
            views.setTextViewText(id, finalText);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }
    public void setImageResource(int id, int srcId) {
        setImageResource(remoteViews, id, srcId);
    }
    public void setImageResource(RemoteViews views, int id, int srcId) {
        if (views == null) return;
        try {
            views.setImageViewResource(id, srcId);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }
    public void setVisibility(int id, int visibility) {
        setVisibility(remoteViews, id, visibility);
    }

    public void setVisibility(RemoteViews views, int id, int visibility) {
        if (views == null) return;
        try {
            views.setViewVisibility(id, visibility);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }
    public void setOnClickIntent(int id, PendingIntent pendingIntent) {
        setOnClickIntent(remoteViews, id, pendingIntent);
    }

    public void setOnClickIntent(RemoteViews views, int id, PendingIntent pendingIntent) {
        // A null intent is skipped, so no click action is recorded for that view.
        if (views == null || pendingIntent == null) return;
        try {
            views.setOnClickPendingIntent(id, pendingIntent);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public void setBackgroundResource(int id, int resId) {
        setBackgroundResource(remoteViews, id, resId);
    }

    public void setBackgroundResource(RemoteViews views, int id, int resId) {
        if (views == null) return;
        try {
            // Stored as a named setBackgroundResource(int) call on the target view.
            views.setInt(id, "setBackgroundResource", resId);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    public void setImageUri(int id, Uri uri) {
        // Unlike the other setters it has no try block, so exceptions from setImageViewUri reach
        // the caller.
        if (remoteViews == null) return;
        remoteViews.setImageViewUri(id, uri);
    }

    public void setTextColor(int id, @ColorInt int color) {
        setTextColor(remoteViews, id, color);
    }

    public void setTextColor(RemoteViews views, int id, @ColorInt int color) {
        if (views == null) return;
        try {
            views.setTextColor(id, color);
        } catch (Exception e) {
            if (Trace.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (Trace.isEnabled()) {
            Trace.d(getWidgetKey(), "onEnabled");
        }
        WidgetAreaManager.init();
        // Read once, so the pre-initialization and the delayed check below act on the same answer.
        boolean hadCache = hasCachedData();
        // 无缓存时预先初始化 Manager
        if (!hadCache) {
            // Only obtains the shared instance; the result is discarded.
            WidgetManager.getInstance(isDebug());
        }
        String alias = WidgetHelper.getAlias(getWidgetKey());
        // Debug mode tracks the add through WidgetStatHelper; otherwise it is reported through
        // WidgetEventReporter under the widget alias.
        if (isDebug()) {
            WidgetStatHelper.trackAddWidget(alias);
        } else {
            WidgetEventReporter.reportWithColumns("add", "widget", "widget", null, alias, null, null);
        }
        // 有缓存时延迟检查并按需请求数据
        if (hadCache) {
            postRequest();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Sampled before super.onUpdate. Without cache, refreshData runs before the superclass
        // update and the data request below follows it.
        boolean hadCache = hasCachedData();

        // 无缓存时先刷新一次数据
        if (!hadCache) {
            refreshData();
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (Trace.isEnabled()) {
            Trace.d(getWidgetKey(), "onUpdate,appWidgetIds = " + Arrays.toString(appWidgetIds));
        }

        if (isDateChangeEnabled()) {
            // Checked only when the subclass enables date changes.
            if (WidgetAreaManager.isLocalDateChanged(getWidgetKey())) {
                updateLocalDateText();
            }
        }

        // With cache, refreshedOnce limits this path to one refreshData until onDisabled clears
        // it. Without cache, the request below bypasses requestTimes and is not throttled.
        if (hadCache) {
            // 仅首次执行一次刷新
            if (!refreshedOnce) {
                refreshedOnce = true;
                refreshData();
            }
        } else {
            // 请求数据并发送更新广播
            WidgetManager.getInstance(isDebug()).sendWidgetStyleDataRefresh(getWidgetKey() + "WidgetUpdate", getWidgetKey(), true);
            // The extra com.zalrevio.widget.onUpdate broadcast is sent only in debug mode and only
            // with a non-null context.
            if (isDebug()) {
                if (context != null) {
                    Intent widgetOnUpdateIntent = new Intent("com.zalrevio.widget.onUpdate");
                    context.sendBroadcast(widgetOnUpdateIntent);

                }
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (Trace.isEnabled()) {
            Trace.d(getWidgetKey(), "onDeleted, appWidgetIds = [" + Arrays.toString(appWidgetIds) + "]");
        }
        // Clears the area listener and drops the views whenever any widget is removed. Later
        // single-argument setter calls do nothing until initRemoteViews runs again.
        WidgetAreaManager.setListener(null);
        remoteViews = null;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Trace.d(getWidgetKey(), "onDisabled");
        remoteViews = null;
        // Resetting this lets the first cached onUpdate after the widget is enabled again call
        // refreshData once more.
        refreshedOnce = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs after the superclass handling, then records a show event for every broadcast,
        // whatever its action.
        super.onReceive(context, intent);
        String alias = WidgetHelper.getAlias(getWidgetKey());
        if (isDebug()) {
            WidgetStatHelper.trackWidgetShow(alias);
        } else {
            WidgetEventReporter.reportWithColumns("show", "widget", "widget", null, alias, null, null);
        }
        if (Trace.isEnabled()) {
            if (intent != null) {
                Trace.d(getWidgetKey(), "onReceive,intent = [" + intent.getAction() + "]");
            }
        }

        // When date changes are enabled, the date text is updated on every broadcast, without the
        // isLocalDateChanged check that onUpdate applies.
        if (isDateChangeEnabled()) {
            Trace.i(getWidgetKey(), "local date changed, update local date text only");
            updateLocalDateText();
        }
    }

}
