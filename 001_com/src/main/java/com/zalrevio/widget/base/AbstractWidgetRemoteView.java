/*
 * Draws one home-screen widget type into a RemoteViews and pushes it to every placed instance of
 * that type. The first updateWidget or onVisible call only starts the widget. Later calls push in
 * one of three ways: right away, after a 500 ms delay that collapses bursts, or on the next
 * main-loop turn. Each push rebinds every click entry first, so its PendingIntents follow the city
 * selected at that moment. The widget name drives every lookup: city, area id (-1 for none),
 * cached weather, alpha preference, provider class and click URIs.
 */
package com.zalrevio.widget.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.BackgroundStyle;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.StatisticsDefine;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.presenter.WidgetDataViewModel;
import com.zalrevio.widget.presenter.WidgetManager;

import java.util.List;

/**
 * 普通小组件的 RemoteViews 绘制基类。子类各自保存单例，按自己的布局绘制所选城市的缓存天气，
 * 绘制完成后由 {@link #updateWidget()} 连同点击事件推送到本类型的全部桌面实例。
 *
 * <p>首次 {@link #updateWidget()} 时注册子类的观察者（{@link #registerObservers()} /
 * {@link #subscribeLiveData()}），再依次调用首绘钩子（{@link #onFirstLoad()}、{@link #loadData()}、
 * {@link #loadInitialView()}、{@link #refreshData()}，子类只重写其中一个）。</p>
 */
public abstract class AbstractWidgetRemoteView {

    /** 缓存有效期（ms） */
    private static final long CACHE_VALID_MILLIS = 86400000L;
    /** 公告关闭后不再展示的时长（ms） */
    private static final long ANNOUNCE_HIDE_MILLIS = 86400000L;
    /**
     * Delay used by updateWidget(true). Each new call removes the pending push, so a burst of
     * callbacks within 500 ms ends in a single push.
     */
    private static final long DELAYED_PUSH_MILLIS = 500L;

    /**
     * Rebuilt by initRemoteViews on each subclass draw; it is null until the first draw, and push
     * sends nothing while it is null.
     */
    protected RemoteViews remoteViews;
    /** 公告栏容器 id，由 hasAnnouncement / enableAnnouncement 赋值 */
    protected int announcementView;
    /**
     * Second container, used only when enableAnnouncement is true and the first container was not
     * chosen; 0 means none.
     */
    protected int announcementViewId;
    /** 无城市时点击进入设置的控件 */
    protected List<Integer> clickableIds;
    /** 时钟控件，点击打开时间入口 */
    protected List<Integer> clockViewIds;
    /** 注册观察者期间为 true，用于忽略注册时回放的旧值 */
    protected boolean isRegisteringObservers;
    protected boolean isSubscribing;
    protected boolean suppressUpdates;
    protected boolean isInitializing;
    protected boolean hideLocationIcon;

    /**
     * Bound to the main looper, so delayed pushes and onVisible pushes run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel the push already queued.
     */
    private final Runnable pushTask = this::push;
    /**
     * Only start sets this, and only to true, so observers are registered once per instance.
     */
    private boolean started;

    /**
     * The name keys the selected city, the alpha preference, the provider class, statistics and
     * every click URI.
     */
    protected abstract String getWidgetName();

    protected abstract int getLayoutId();

    // ─── 子类钩子 ─────────────────────────────────────────────────────────────

    protected boolean hasAnnouncement() {
        return false;
    }

    protected boolean enableAnnouncement() {
        return false;
    }

    protected void onFirstLoad() {
    }

    protected void loadData() {
    }

    protected void loadInitialView() {
    }

    protected void refreshData() {
    }

    protected void registerObservers() {
    }

    protected void subscribeLiveData() {
    }

    /**
     * Returning true makes each push bind clickableIds to the settings page, but only while no
     * city is selected.
     */
    protected boolean initClickableIds() {
        return false;
    }

    /**
     * Returning true makes each push bind clockViewIds to the time page.
     */
    protected boolean initClockIds() {
        return false;
    }

    protected void bindClickIntents() {
    }

    protected void bindActionViews() {
    }

    protected void setClickIntents() {
    }

    /** 点击刷新后是否在 onVisible 时补请求数据 */
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Fresh means the cached entity is valid and was stamped within the last 24 hours.
     */
    protected boolean hasValidCache() {
        return isDataValid(WidgetAreaManager.getCachedWeather(getAreaId()));
    }

    protected boolean checkDataValid() {
        return hasValidCache();
    }

    protected boolean hasAreaData() {
        // -1 is the no-city value returned by getAreaId.
        return getAreaId() != -1;
    }

    protected boolean isAllAreasValid() {
        return checkDataValid();
    }

    protected int getUriAreaId() {
        return getAreaId();
    }

    protected String getAoiCode() {
        DBMenuArea city = getCity();
        // With no city this returns "0", which still fills the aoi segment of buildUri.
        return city == null ? "0" : city.getAoiId();
    }

    // ─── 生命周期 ─────────────────────────────────────────────────────────────

    /**
     * 已选城市且缓存仍可用时返回 true，供 Provider 判断是否需要先请求数据。
     */
    public boolean hasCachedData() {
        return hasAreaData() && isAllAreasValid();
    }

    /**
     * 首次调用时注册观察者并按缓存首绘；之后把当前视图推送到桌面。
     */
    public void updateWidget() {
        // The first call only starts the widget. A first-draw hook that draws and calls
        // updateWidget then finds started true and pushes.
        if (!started) {
            start();
            return;
        }
        push();
    }

    /**
     * delayed 为 true 时稍后推送，连续的数据回调只推送最后一次。
     */
    public void updateWidget(boolean delayed) {
        if (!started) {
            start();
            return;
        }
        // Cancels a waiting delayed push in both branches, so an immediate push is never followed
        // by an older delayed one.
        handler.removeCallbacks(pushTask);
        if (delayed) {
            handler.postDelayed(pushTask, DELAYED_PUSH_MILLIS);
        } else {
            push();
        }
    }

    protected void notifyWidgetUpdate(boolean needDelay) {
        updateWidget(needDelay);
    }

    protected void finishLoading(boolean isObserved) {
        updateWidget(isObserved);
    }

    protected void scheduleRefresh(boolean delayed) {
        updateWidget(delayed);
    }

    /**
     * 桌面可见（日期变化或点击刷新）时调用：数据缺失时补请求，并在子类本轮改动完成后推送。
     */
    public void onVisible() {
        if (!started) {
            start();
            return;
        }
        // New data is requested only when the subclass enables it and the city or its fresh cache
        // is missing; the tag is the widget name plus "WidgetUpdate".
        if (isRefreshEnabled() && !hasCachedData()) {
            WidgetManager.getDefault().sendWidgetStyleDataRefresh(getWidgetName() + "WidgetUpdate",
                    getWidgetName(), true);
        }
        // Posting instead of pushing lets the subclass finish this turn's changes before sending,
        // and it replaces any push already queued.
        handler.removeCallbacks(pushTask);
        handler.post(pushTask);
    }

    private void start() {
        // Set before the hooks run, because a hook that draws calls updateWidget, which would
        // otherwise call start again and recurse.
        started = true;
        registerObservers();
        subscribeLiveData();
        // 设置页修改透明度后按新透明度重绘
        getWidgetViewModel().getWidgetStyleLiveData().observeForever(style -> {
            // The live data carries a widget name, and a change for any other type is ignored.
            if (TextUtils.equals(style, getWidgetName())) {
                reload();
            }
        });
        // The style observer calls the same method, so a new alpha redraws through the same hooks.
        reload();
    }

    private void reload() {
        onFirstLoad();
        loadData();
        loadInitialView();
        refreshData();
    }

    private void push() {
        // Nothing has been drawn yet, so there is nothing to send.
        if (remoteViews == null) {
            return;
        }
        // Click bindings are re-added on every push so they follow the city selected now.
        bindClickIntents();
        bindActionViews();
        setClickIntents();
        bindRegisteredViews();
        Context context = AppContextProvider.getContext();
        Class<?> provider = WidgetHelper.getWidgetClass(getWidgetName());
        if (context == null || provider == null) {
            return;
        }
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // getAppWidgetIds returns every placed instance of this provider, so one call updates
            // all of them.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), remoteViews);
        } catch (RuntimeException e) {
            // Only the exception type is logged, and the failure does not propagate.
            Trace.e(getWidgetName(), "updateWidget：推送失败，异常类型=" + e.getClass().getSimpleName());
        }
    }

    private void bindRegisteredViews() {
        if (initClockIds() && clockViewIds != null) {
            PendingIntent timeIntent = getPageIntent(getCity(), "time");
            for (Integer id : clockViewIds) {
                setOnClickPendingIntent(id, timeIntent);
            }
        }
        // Settings clicks on clickableIds are bound only while getAreaId reports no city.
        if (initClickableIds() && clickableIds != null && getAreaId() == -1) {
            PendingIntent settingIntent = getSettingIntent(getCity(), 0);
            for (Integer id : clickableIds) {
                setOnClickPendingIntent(id, settingIntent);
            }
        }
    }

    // ─── 视图操作 ─────────────────────────────────────────────────────────────

    protected void initRemoteViews() {
        Context context = AppContextProvider.getContext();
        // Replaces any earlier RemoteViews, dropping all actions that were set on it.
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
    }

    protected void resetRemoteViews() {
        initRemoteViews();
    }

    protected void resetViewState() {
        initRemoteViews();
    }

    protected void resetLayout() {
        initRemoteViews();
    }

    private RemoteViews views() {
        // Setters may run before any draw; they then create the views lazily instead of failing on
        // null.
        if (remoteViews == null) {
            initRemoteViews();
        }
        return remoteViews;
    }

    protected void setViewVisibility(int viewId, int visibility) {
        views().setViewVisibility(viewId, visibility);
    }

    protected void setVisibility(int viewId, int visibility) {
        setViewVisibility(viewId, visibility);
    }

    protected void setText(int viewId, CharSequence text) {
        // null text becomes an empty string.
        views().setTextViewText(viewId, text == null ? "" : text);
    }

    protected void setTextViewText(int viewId, CharSequence text) {
        setText(viewId, text);
    }

    protected void setImageResource(int viewId, int resId) {
        views().setImageViewResource(viewId, resId);
    }

    protected void setImageAlpha(int viewId, int alpha) {
        // Calls ImageView.setImageAlpha by name, and it expects 0–255.
        views().setInt(viewId, "setImageAlpha", alpha);
    }

    protected void setBackgroundResource(int viewId, int resId) {
        views().setInt(viewId, "setBackgroundResource", resId);
    }

    protected void setOnClickPendingIntent(int viewId, PendingIntent pendingIntent) {
        // Builders return null when the main intent can't be created, and that view is then left
        // without a click.
        if (pendingIntent != null) {
            views().setOnClickPendingIntent(viewId, pendingIntent);
        }
    }

    protected void setClickIntent(int viewId, PendingIntent pendingIntent) {
        setOnClickPendingIntent(viewId, pendingIntent);
    }

    /** 重新绑定点击事件并推送，用于不含数据的空态视图 */
    protected void createRefreshIntentBinding() {
        updateWidget(false);
    }

    protected void bindCityClick() {
        updateWidget(false);
    }

    // ─── 数据 ─────────────────────────────────────────────────────────────────

    protected WidgetDataViewModel getWidgetViewModel() {
        // isAllowOtherProcess picks which view model instance is used.
        return WidgetDataViewModel.getInstance(WidgetHelper.isAllowOtherProcess());
    }

    protected WidgetDataViewModel getViewModel() {
        return getWidgetViewModel();
    }

    protected DBMenuArea getCity() {
        return WidgetAreaManager.getSelectedArea(getWidgetName());
    }

    protected DBMenuArea getCurrentCity() {
        return getCity();
    }

    protected String getCityName() {
        DBMenuArea city = getCity();
        return city == null ? "" : city.getWidgetDisplayedName();
    }

    /**
     * 所选城市的网络地区编号，未选城市时为 -1。
     */
    protected int getAreaId() {
        DBMenuArea city = getCity();
        // -1 signals no selected city; hasAreaData and bindRegisteredViews test for it, and the
        // URIs carry it.
        return city == null ? -1 : city.getRealNetAreaId();
    }

    protected int getWidgetId() {
        return getAreaId();
    }

    protected int getCityId() {
        return getAreaId();
    }

    private static boolean isFresh(DTOBaseModel model, long timeStamp) {
        // abs makes a timestamp in the future expire too. For example, a stamp 25 hours old gives
        // 90,000,000 ms, which is above 86,400,000, so the data is stale.
        return DTOBaseModel.isValidate(model)
                && Math.abs(System.currentTimeMillis() - timeStamp) <= CACHE_VALID_MILLIS;
    }

    protected boolean isDataValid(DTOWidgetWeatherEntity entity) {
        return entity != null && isFresh(entity, entity.getTimeStamp());
    }

    protected boolean isDataValid(DTOWidgetWeatherAssistant assistant) {
        return assistant != null && isFresh(assistant, assistant.getTimeStamp());
    }

    protected boolean isCacheValid(DTOWidgetTravelAdvice advice) {
        return advice != null && isFresh(advice, advice.getTimeStamp());
    }

    protected boolean isWeatherDataValid(DTOWidgetWeatherEntity entity) {
        return isDataValid(entity);
    }

    protected int getWeatherIcon(DTOWidgetWeatherInfo info) {
        // Invalid info and an unmapped weather code (result 0) both give the a_null placeholder.
        if (!DTOBaseModel.isValidate(info)) {
            return R.drawable.a_null;
        }
        int resId = WidgetResourceHelper.getWeatherIconRes(info.getWeatherCode(), info.isNight());
        return resId == 0 ? R.drawable.a_null : resId;
    }

    protected int getWeatherIconRes(DTOWidgetWeatherInfo info) {
        return getWeatherIcon(info);
    }

    /**
     * 从接口数据中取出本组件城市的一条：first 为数据是否可用，second 为匹配的城市数据（已打上接收时间并写入缓存，
     * 没有匹配时为 null）。
     */
    protected Pair<Boolean, DTOWidgetWeatherEntity> parseWeatherModel(DTOWidgetWeatherModel model) {
        if (!DTOBaseModel.isValidate(model)) {
            return new Pair<>(false, null);
        }
        int areaId = getAreaId();
        for (DTOWidgetWeatherEntity entity : model.getList()) {
            // The area id is a reference value, so it is checked for null before it is unboxed for
            // the comparison with areaId.
            if (entity != null && entity.getAreaInfo() != null && entity.getAreaInfo().getAreaId() != null
                    && entity.getAreaInfo().getAreaId() == areaId) {
                // The stamp is the time of receipt, and isFresh measures the 24 hours from it.
                entity.setTimeStamp(System.currentTimeMillis());
                WidgetAreaManager.cacheWeatherEntity(areaId, entity);
                // Only the first entity for this area is cached and returned.
                return new Pair<>(true, entity);
            }
        }
        // true with null means the model was usable but held no entry for this city.
        return new Pair<>(true, null);
    }

    /**
     * 背景样式：透明度取设置页保存的百分比，未保存时用该类型的默认值。
     */
    public static BackgroundStyle getBackgroundStyle(Context context, String widgetName) {
        if (context == null || !StringUtils.isNotEmpty(widgetName)) {
            return null;
        }
        // An unsaved preference falls back to the type's default. The result is clamped, so 120
        // becomes 100 and -5 becomes 0.
        int alpha = PrefsHelper.getInstance().getInt(widgetName + "_alpha", WidgetHelper.getDefaultAlpha(widgetName));
        return new BackgroundStyle(Math.max(0, Math.min(100, alpha)));
    }

    // ─── 公告 ─────────────────────────────────────────────────────────────────

    private int getAnnouncementContainer() {
        // The hasAnnouncement container wins; 0 from both means there is no announcement area.
        if (hasAnnouncement() && announcementView != 0) {
            return announcementView;
        }
        if (enableAnnouncement() && announcementViewId != 0) {
            return announcementViewId;
        }
        return 0;
    }

    /**
     * 有公告且距上次关闭已超过一天时显示公告栏，点击按公告跳转，关闭按钮发送关闭广播。
     */
    protected void showAnnouncement(DTOWidgetAnnounce announce, DBMenuArea city) {
        // Returns without touching visibility when the subclass has no container.
        int container = getAnnouncementContainer();
        if (container == 0) {
            return;
        }
        // A close time of 0 lets a valid announcement show. A close 3 hours ago gives 10,800,000
        // ms, below 86,400,000, so the bar stays hidden.
        long closeTime = PrefsHelper.getInstance().getLong("widget_announce_close_time", 0L);
        boolean show = DTOBaseModel.isValidate(announce)
                && System.currentTimeMillis() - closeTime > ANNOUNCE_HIDE_MILLIS;
        setViewVisibility(container, show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        setText(R.id.tv_widget_announce_title, announce.getTitle());
        bindJumpAction(views(), container, announce.getJumpType(), announce.getLink(),
                city == null ? getCityId() : city.getRealNetAreaId(), "noticeBoard", announce.getType(),
                announce.getTitle());
        Context context = AppContextProvider.getContext();
        // The close button broadcasts to the receiver of the active process, and its own data
        // keeps it apart from the other entries.
        Intent close = new Intent(context, WidgetIntentHelper.getReceiverClass(WidgetHelper.isAllowOtherProcess()));
        close.setAction("com.zalrevio.widget.announce.close");
        close.setData(buildUri("announceClose"));
        close.putExtra("widget_refresh_click_position", StatisticsDefine.getClickPosition(getWidgetName()));
        close.putExtra("announceType", announce.getType());
        close.putExtra("announceTitle", announce.getTitle());
        setOnClickPendingIntent(R.id.iv_widget_announce_close,
                PendingIntent.getBroadcast(context, 0, close, getPendingIntentFlags()));
    }

    protected void bindAnnouncement(DTOWidgetAnnounce announce, DBMenuArea city) {
        showAnnouncement(announce, city);
    }

    // ─── 点击事件 ─────────────────────────────────────────────────────────────

    private static int getPendingIntentFlags() {
        // FLAG_IMMUTABLE is added from API 23; FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent that matches.
        return (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)
                | PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * 每个点击入口一个不同的 data，使同一组件的各入口互不覆盖。
     */
    private Uri buildUri(String entry) {
        // Every PendingIntent here uses request code 0, and the system treats intents that differ
        // only in extras as the same one. Putting the widget name, entry, area id and aoi code in
        // the data keeps each entry, widget type and city separate.
        return new Uri.Builder()
                .scheme("classic-widget")
                .authority(AppContextProvider.getContext().getPackageName())
                .appendPath(getWidgetName())
                .appendPath(entry)
                .appendPath(String.valueOf(getUriAreaId()))
                .appendPath(String.valueOf(getAoiCode()))
                .build();
    }

    private PendingIntent buildMainIntent(String action, String from, DBMenuArea city, boolean skipSplashAd,
                                          boolean skipInterstitialAd) {
        Context context = AppContextProvider.getContext();
        Intent intent = WidgetIntentHelper.createMainIntent(context);
        if (intent == null) {
            return null;
        }
        if (action != null) {
            intent.setAction(action);
        }
        // Appends the city's area id to the entry, so the same entry for two cities gets different
        // data.
        intent.setData(buildUri(from + (city == null ? "" : "/" + city.getAreaId())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras tell the main page that a widget launched it, which entry was tapped, and
        // whether to skip the splash and interstitial ads.
        intent.putExtra("from", "from_widget");
        intent.putExtra("statistics_widget_style_desc", StatisticsDefine.desc(getWidgetName()));
        intent.putExtra("statistics_position", from);
        intent.putExtra("widget_refresh_click_position", StatisticsDefine.getClickPosition(getWidgetName()));
        intent.putExtra("skip_splash_ad", skipSplashAd);
        intent.putExtra("skip_interstitial_ad", skipInterstitialAd);
        if (city != null) {
            intent.putExtra("redirect_city_id", city.getAreaId());
            intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        }
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
    }

    /**
     * Checks the selected city first, then scans the area list; it returns null when no area has
     * that real net area id.
     */
    private DBMenuArea findCity(int realNetAreaId) {
        DBMenuArea city = getCity();
        if (city != null && city.getRealNetAreaId() == realNetAreaId) {
            return city;
        }
        for (DBMenuArea area : WidgetAreaManager.getAreaList()) {
            if (area != null && area.getRealNetAreaId() == realNetAreaId) {
                return area;
            }
        }
        return null;
    }

    protected PendingIntent getPageIntent(DBMenuArea city, String from) {
        return buildMainIntent(null, from, city, false, false);
    }

    protected PendingIntent getWeatherPageIntent(DBMenuArea city, String from, boolean skipSplashAd,
                                                 boolean skipInterstitialAd) {
        return buildMainIntent(null, from, city, skipSplashAd, skipInterstitialAd);
    }

    protected PendingIntent getWeatherDetailIntent(DBMenuArea city, String from) {
        return buildMainIntent(null, from, city, false, false);
    }

    protected PendingIntent createPendingIntent(DBMenuArea city, String from, boolean skipSplashAd,
                                                boolean skipInterstitialAd) {
        return buildMainIntent(null, from, city, skipSplashAd, skipInterstitialAd);
    }

    protected PendingIntent createIntent(int cityId, String from, boolean skipSplashAd, boolean skipInterstitialAd) {
        return buildMainIntent(null, from, findCity(cityId), skipSplashAd, skipInterstitialAd);
    }

    protected PendingIntent getVoicePlayIntent() {
        return buildMainIntent("com.zalrevio.widget.PLAY_VOICE", "voiceBroadcast", getCity(), true, true);
    }

    /**
     * 打开系统闹钟列表，用于设置闹钟。
     */
    protected PendingIntent getAlarmIntent() {
        Context context = AppContextProvider.getContext();
        // Opens the system alarm list rather than this app, and carries no per-widget data.
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
    }

    protected PendingIntent getFortyDayIntent() {
        return buildMainIntent("com.zalrevio.widget.FORTY_WEA", "fortyDays", getCity(), true, true);
    }

    private String settingPosition(int position) {
        // 1 gives "area1", 2 gives "area2", and any other value gives "area".
        return position == 1 ? "area1" : position == 2 ? "area2" : "area";
    }

    /**
     * 打开本组件的设置页（由主页面按 open_widget_setting_widget_type 分发）。
     */
    protected PendingIntent getSettingIntent(DBMenuArea city, int position) {
        Context context = AppContextProvider.getContext();
        Intent intent = WidgetIntentHelper.createMainIntent(context);
        if (intent == null) {
            return null;
        }
        intent.setAction("com.zalrevio.widget.setting");
        // The position in the data keeps one widget's setting entries apart.
        intent.setData(buildUri("setting/" + position));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "from_widget");
        intent.putExtra("statistics_widget_style_desc", StatisticsDefine.desc(getWidgetName()));
        intent.putExtra("statistics_position", settingPosition(position));
        intent.putExtra("open_widget_setting_widget_type", getWidgetName());
        if (city != null) {
            intent.putExtra("redirect_city_id", city.getAreaId());
            intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        }
        return PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
    }

    protected PendingIntent getAreaClickIntent(DBMenuArea area, int position) {
        return getSettingIntent(area, position);
    }

    protected PendingIntent createLocationIntent(DBMenuArea city, int position) {
        return getSettingIntent(city, position);
    }

    protected PendingIntent createAddCityIntent(int cityId, int position) {
        return getSettingIntent(findCity(cityId), position);
    }

    /**
     * 刷新按钮：发给小组件进程的刷新广播，携带本类型的点击位置编号。
     */
    protected PendingIntent getRefreshIntent() {
        Context context = AppContextProvider.getContext();
        Intent intent = WidgetIntentHelper.createRefreshIntent(context,
                StatisticsDefine.getClickPosition(getWidgetName()), 0, WidgetHelper.isAllowOtherProcess());
        // Its own data keeps the refresh broadcast from replacing the other entries.
        intent.setData(buildUri("refresh"));
        return PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());
    }

    protected PendingIntent createRefreshIntent() {
        return getRefreshIntent();
    }

    /**
     * 运营跳转：跳转类型与地址都有时带运营参数打开主页面，否则只打开城市天气。
     */
    protected void bindJumpAction(RemoteViews views, int viewId, String jumpType, String link, int cityId,
                                  String from, String type, String jumpText) {
        if (views == null) {
            return;
        }
        // cityId is matched against real net area ids; an unknown id leaves out the city extras.
        DBMenuArea city = findCity(cityId);
        boolean hasOperation = StringUtils.isNotEmpty(jumpType, link);
        if (!hasOperation) {
            // Without an operation, the tap opens the city's weather with both ads skipped.
            PendingIntent plain = buildMainIntent(null, from, city, true, true);
            if (plain != null) {
                views.setOnClickPendingIntent(viewId, plain);
            }
            return;
        }
        Context context = AppContextProvider.getContext();
        Intent intent = WidgetIntentHelper.createMainIntent(context);
        if (intent == null) {
            return;
        }
        intent.setAction("com.zalrevio.widget.operation");
        // The jump type and link go into the data, so different operations on the same entry stay
        // separate PendingIntents.
        intent.setData(buildUri(from + "/" + jumpType + "/" + link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "from_widget");
        intent.putExtra("skip_splash_ad", true);
        intent.putExtra("skip_interstitial_ad", true);
        intent.putExtra("operationJumpType", jumpType);
        intent.putExtra("operationLink", link);
        intent.putExtra("statistics_widget_style_desc", StatisticsDefine.desc(getWidgetName()));
        intent.putExtra("statistics_position", from);
        // type and jumpText are passed on as extra statistics columns.
        intent.putExtra("statistics_column2", type);
        intent.putExtra("statistics_column3", jumpText);
        if (city != null) {
            intent.putExtra("redirect_city_id", city.getAreaId());
            intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        }
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags()));
    }
}
