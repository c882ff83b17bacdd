/*
 * Drives a draft preview of a 4x2 widget: it binds either one style or a carousel of skins, loads
 * weather through RxJava on the io scheduler, builds one WidgetSnapshot per style from cached
 * weather and hands the current one to Output on the main thread. Snapshots are kept per style id
 * in snapshotCache, and renderCurrent reapplies the current draft to them before display. loadId
 * fences every async callback: stopLoading bumps it, so results from a superseded load are
 * dropped. Carousel auto-advance chains a main-looper Handler post, Output.onAutoAdvance and a
 * carouselTickToken check. A date/time broadcast receiver reloads the preview while a load is
 * running.
 */
package com.zalrevio.widget.universal.widget4x2.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetCityResolver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetDataCoordinator;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 万能 4x2 小组件草稿预览的 Presenter：加载预览天气、维护样式轮播，并把快照交给 View 层显示。
 */
final class Universal4x2WidgetPreviewPresenter {

    private static final String LOG_TAG = "Universal4x2WidgetPreviewPresenter";

    /**
     * 预览加载超时秒数。
     */
    private static final int CAROUSEL_TIMEOUT_SECONDS = 30;

    /**
     * 自动轮播切换间隔。
     */
    private static final long AUTO_ADVANCE_DELAY_MS = 3_000L;

    /**
     * Callbacks the presenter uses to talk to its view. The required methods render, clear or
     * report on the current picture; the default methods let a view ignore the carousel, guide and
     * click features.
     */
    interface Output {

        /**
         * 显示样式和快照。snapshot 为 null 表示没有可用快照。
         */
        void showPreview(Universal4x2WidgetSkinRegistry.Skin skin, @Nullable WidgetSnapshot snapshot, boolean loading);

        /**
         * 当前 View 是否已经持有可显示内容。
         *
         * <p>已有内容时，加载失败也保留当前画面。</p>
         */
        boolean hasPreviewContent();

        /**
         * View 层是否需要重建渲染器；需要时 Presenter 重新渲染当前画面。
         */
        boolean needsRendererRestore();

        /**
         * 仅更新透明度，无需重建预览。
         */
        void updateAlpha(int alpha);

        /**
         * 清空当前预览。
         */
        void clearPreview();

        /**
         * 提交自动轮播切换；默认立即执行。
         */
        default void onAutoAdvance(Runnable advance) {
            // With this default the tick runs synchronously inside onAutoAdvanceRequested. An
            // override may defer it, and the token captured there keeps a late run from acting on
            // a newer carousel.
            advance.run();
        }

        /**
         * 取消尚未执行的自动轮播切换。
         */
        default void cancelAutoAdvance() {
        }

        /**
         * 当前轮播状态变化。
         */
        default void onPreviewChanged(Universal4x2WidgetSkinRegistry.Skin skin,
                boolean autoPlaying,
                boolean pausedByUser) {
        }

        /**
         * 用户点击预览时回传当前草稿。
         */
        default void onPreviewClick(Universal4x2WidgetSettings draft) {
        }

        /**
         * 展示或隐藏轮播引导。
         */
        default void showGuide(boolean visible) {
        }

        /**
         * 更新预览交互：是否可交互、是否可切换样式。
         */
        default void updateInteraction(boolean interactive, boolean switchable) {
        }
    }

    /**
     * The application context is used both to register and to unregister timeReceiver, so both
     * calls go to the same context.
     */
    private final Context appContext;

    private final Output output;

    /**
     * Bound to the main looper, so autoAdvanceTask always runs on the main thread, the same thread
     * the Rx callbacks observe on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so that mainHandler.removeCallbacks in resetAutoAdvance can find and
     * cancel the pending post.
     */
    private final Runnable autoAdvanceTask = this::onAutoAdvanceRequested;

    /**
     * Registered by loadPreview and unregistered by stopLoading, so it only fires while a load
     * chain is running.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast arriving after the preview was hidden or lost its skins is ignored
            // rather than starting a new load.
            if (!isPreviewActive() || !hasAnyActiveSkin()) {
                return;
            }
            Trace.d(LOG_TAG, "onReceive：日期或时区变化，重新加载预览");
            // loadPreview keeps the current picture when the view still has content, so a clock or
            // date change refreshes the preview without blanking it first.
            loadPreview();
            scheduleGuideUpdate();
        }
    };

    /**
     * 每个样式最近一次构建的快照。
     */
    private final Map<Integer, WidgetSnapshot> snapshotCache = new HashMap<>();

    /**
     * 当前草稿设置。
     */
    private Universal4x2WidgetSettings currentSettings;

    /**
     * true 表示正在加载请求中。
     */
    private boolean loading;

    /**
     * 是否为全部可用样式合并请求天气。
     */
    private boolean allStyleWeather;

    /**
     * 是否处于样式轮播模式。
     */
    private boolean carouselEnabled;

    /**
     * 是否允许自动轮播切换。
     */
    private boolean autoAdvanceAllowed = true;

    /**
     * 控制预览栏自动轮播交互的样式轮播状态机。
     */
    private SkinSwitcher carouselState = new SkinSwitcher();

    /**
     * 自动轮播的切换编号；每次重置时递增，使旧的切换回调失效。
     */
    private int carouselTickToken;

    /**
     * 是否已经为当前轮播注册自动切换定时器。
     */
    private boolean autoAdvanceScheduled;

    /**
     * 是否已经向 View 提交过预览。
     */
    private boolean hasRenderedPreview;

    /**
     * Set only after registerReceiver succeeds, so stopLoading never unregisters a receiver that
     * failed to register.
     */
    private boolean receiverRegistered;

    /**
     * 预览是否可见。
     */
    private boolean visible;

    /**
     * 当前加载链路编号，用于过滤已被新草稿取代的异步回调。
     */
    private long loadId;

    /**
     * 当前订阅；新的加载请求会取消旧请求。
     */
    private Disposable loadDisposable;

    /**
     * 缓存变化订阅，其他入口写入缓存后刷新预览。
     */
    private Disposable updateDisposable;

    Universal4x2WidgetPreviewPresenter(Context context, Output output) {
        // Only the application context is kept, so this presenter holds no reference to the
        // caller's context.
        this.appContext = context.getApplicationContext();
        this.output = output;
    }

    /**
     * 绑定非轮播的草稿预览。
     */
    void bind(Universal4x2WidgetSettings settings, boolean allStyleWeather) {
        // A null or invalid draft tears down the whole preview, not just this bind.
        if (settings == null || !settings.isValid()) {
            clearStaleDraft("bind");
            return;
        }
        // Snapshots built for carousel skins or under the other weather mode don't match this
        // single-style load, so they are dropped.
        if (carouselEnabled || this.allStyleWeather != allStyleWeather) {
            stopLoadingAndClear();
        }
        carouselEnabled = false;
        this.allStyleWeather = allStyleWeather;
        // Resets any carousel selection, so getCurrentDraft returns currentSettings unchanged from
        // here on.
        carouselState = new SkinSwitcher();
        updateInteractionState();
        resetAutoAdvance();
        // applyDraft may reload on its own; the following updateRunningState still starts a load
        // if none is subscribed, or repairs a view that lost its content.
        applyDraft(settings);
        updateRunningState();
    }

    /**
     * 绑定样式轮播预览；样式顺序由调用方传入。
     */
    void bindCarousel(Universal4x2WidgetSettings settings, List<Universal4x2WidgetSkinRegistry.Skin> skins, boolean canAutoAdvance) {
        if (settings == null || !settings.isValid()) {
            clearStaleDraft("bindCarousel");
            return;
        }
        /* 记录绑定前的轮播状态，用于判断是否需要重新渲染 */
        carouselTickToken++;
        output.cancelAutoAdvance();
        Universal4x2WidgetSkinRegistry.Skin previousSkin = carouselState.getCurrentSkin();
        boolean previousHasMultipleSkins = carouselState.hasMultipleSkins();
        boolean wasInCarousel = carouselEnabled;
        Set<Universal4x2WidgetSkinRegistry.Skin> previousSkins = collectActiveSkins();
        // A previous single-style load only covered one style, so its snapshots can't serve a
        // carousel.
        if (!allStyleWeather) {
            stopLoadingAndClear();
        }
        carouselEnabled = true;
        allStyleWeather = true;
        // The skin matching the draft's style id is passed along with the ordered skin list,
        // together with whether auto-advance is possible.
        carouselState.setSkins(skins, Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId()),
                canAutoAdvance);
        updateInteractionState();
        // If the new carousel adds skins the running load didn't cover, it must restart. For
        // example, previous {A, B} and new {A, B, C} clears; new {A} keeps the load and its
        // snapshots.
        if (!previousSkins.containsAll(collectActiveSkins())) {
            stopLoadingAndClear();
        }
        // The stored draft always carries the DEFAULT_CLOCK style id; getCurrentDraft substitutes
        // the carousel's current skin. Because the stored style id never changes, switching skins
        // never makes applyDraft see a content change.
        applyDraft(settings.withStyleId(Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK.getStyleId()));
        // When the new skin list leaves no supported skin, a still-subscribed load has nothing
        // left to serve, so it is stopped.
        if (!hasAnyActiveSkin() && loadDisposable != null) {
            stopLoadingAndClear();
        }
        updateRunningState();
        // Re-rendering happens only on entering carousel mode or when the shown skin or its
        // switchability changed; otherwise the view keeps its current picture.
        if (!wasInCarousel
                || previousSkin != carouselState.getCurrentSkin()
                || previousHasMultipleSkins != carouselState.hasMultipleSkins()) {
            renderCurrent();
        }
        notifyPreviewState();
    }

    /**
     * 返回当前有效草稿。
     */
    @Nullable
    Universal4x2WidgetSettings getCurrentDraft() {
        // && binds tighter than ||, so this is null when there is no draft, or when the carousel
        // has no current skin.
        if (currentSettings == null || carouselEnabled && carouselState.getCurrentSkin() == null) {
            return null;
        }
        if (!carouselEnabled) {
            return currentSettings;
        }
        // In a carousel the stored draft's style id is replaced by the shown skin's id, so callers
        // always get the style actually displayed.
        return currentSettings.withStyleId(carouselState.getCurrentSkin().getStyleId());
    }

    /**
     * 把当前草稿回传给 View 层。
     */
    void notifyPreviewClick() {
        Universal4x2WidgetSettings settings = getCurrentDraft();
        if (settings == null) {
            return;
        }
        // A click in the carousel counts as a user choice; the scheduleGuideUpdate that follows
        // re-checks whether advancing is still allowed and may cancel the pending timer.
        if (carouselEnabled) {
            /* 点击视作用户选择 */
            carouselState.markUserSelected();
            scheduleGuideUpdate();
            notifyPreviewState();
        }
        Trace.d(LOG_TAG, "notifyPreviewClick：回传当前款草稿，样式=" + settings.getStyleId());
        output.onPreviewClick(settings);
    }

    /**
     * 预览处于活动状态时处理点击。
     */
    void onPreviewTap() {
        // Taps on a hidden preview, or one without a draft, are dropped before any state changes.
        if (!isPreviewActive()) {
            return;
        }
        notifyPreviewClick();
    }

    /**
     * 切换预览可见性。
     */
    void setVisible(boolean visible) {
        if (this.visible != visible) {
            Trace.d(LOG_TAG, "setVisible：预览可见性变化，可见=" + visible
                    + "，已有内容=" + hasRenderedPreview);
        }
        this.visible = visible;
        // Hiding goes through stopLoading, which keeps snapshotCache. Showing again starts a new
        // load, and that load keeps the picture already on screen.
        updateRunningState();
    }

    /**
     * 设置是否允许自动轮播。
     */
    void setAutoAdvanceAllowed(boolean allowed) {
        // Without this early return, repeated calls would re-run guide scheduling and view
        // notifications for no change.
        if (autoAdvanceAllowed == allowed) {
            return;
        }
        autoAdvanceAllowed = allowed;
        scheduleGuideUpdate();
        notifyPreviewState();
    }

    /**
     * 开始预览会话，允许恢复自动轮播。
     */
    void beginPreviewSession() {
        // Undoes the user-selected mark from a click or pausePlayback, then lets
        // scheduleGuideUpdate re-arm the timer if the carousel can advance.
        carouselState.clearUserSelected();
        scheduleGuideUpdate();
        notifyPreviewState();
        Trace.d(LOG_TAG, "beginPreviewSession：允许恢复自动轮播");
    }

    /**
     * 暂停预览会话的自动轮播，直到再次开始会话。
     */
    void pausePlayback() {
        // Auto-advance stays stopped until beginPreviewSession clears the mark.
        carouselState.markUserSelected();
        scheduleGuideUpdate();
        notifyPreviewState();
    }

    /**
     * 按当前草稿重新加载预览天气。
     */
    void refresh() {
        // Goes through loadPreview, so a running load is cancelled and any picture already on
        // screen stays until new snapshots arrive.
        loadPreview();
    }

    /**
     * 读取组件添加状态并恢复预览会话；失败时记录日志并把异常交给调用方。
     */
    Single<Universal4x2WidgetSettings> restorePreviewSessionAsync(Universal4x2WidgetSettings settings) {
        // An invalid draft fails right away as an error Single; nothing runs on the io scheduler.
        if (settings == null || !settings.isValid()) {
            return Single.error(new IllegalArgumentException("未添加状态的预览草稿无效"));
        }
        // Runs on the io scheduler when subscribed. Without policy consent the Single errors
        // before widget instances are checked.
        return Single.fromCallable(() -> {
                    com.melvinex.core.framework.ModuleBridgeHolder core =
                            com.melvinex.core.framework.ModuleBridgeHolder.getInstance();
                    ModuleBridge bridge = core == null ? null : core.getBridge();
                    if (bridge == null || !bridge.isAgreePolicy()) {
                        throw new IllegalStateException("隐私条件不满足，停止读取组件状态");
                    }
                    // The presenter's own preview state is only touched later, in
                    // restorePreviewSession on the main thread; the restored settings are returned
                    // and not bound here.
                    return Universal4x2WidgetController.hasWidgetInstances();
                })
                .subscribeOn(Schedulers.io())
                .flatMap(hasWidget -> resolveRestoreSource(settings, hasWidget))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Trace.w(LOG_TAG, "restorePreviewSession："
                        + "读取添加状态或设置失败，异常类型=" + throwable.getClass().getSimpleName()));
    }

    /**
     * 切换到下一个样式。
     */
    void onNextSkin() {
        // Needs a visible carousel with more than one skin; otherwise a next request has nothing
        // to switch to.
        if (!isPreviewActive() || !carouselEnabled || !carouselState.hasMultipleSkins()) {
            return;
        }
        carouselState.selectNext();
        onManualStyleChanged();
    }

    /**
     * 选中指定样式；轮播中切换成功时按手动切款处理。
     */
    void onSkinStateChanged(Universal4x2WidgetSkinRegistry.Skin skin) {
        // selectSkin returning false leaves the selection unchanged, so no re-render or
        // notification follows.
        if (!carouselEnabled || !carouselState.selectSkin(skin)) {
            return;
        }
        onManualStyleChanged();
    }

    /**
     * 草稿无效时停止加载并清除旧预览。
     */
    private void clearStaleDraft(String method) {
        // Clearing settings and carousel mode makes isPreviewActive false, so later timers,
        // broadcasts and late callbacks all stop at their guards.
        stopLoadingAndClear();
        currentSettings = null;
        carouselEnabled = false;
        allStyleWeather = false;
        carouselState = new SkinSwitcher();
        updateInteractionState();
        Trace.w(LOG_TAG, method + "：预览草稿无效，停止加载并清除旧预览");
    }

    /**
     * 应用新的草稿；内容相关字段变化时重新加载。
     */
    private void applyDraft(Universal4x2WidgetSettings settings) {
        /* 仅透明度等不影响内容的字段变化时，只更新透明度 */
        boolean sameContent = currentSettings != null && currentSettings.getStyleId() == settings.getStyleId()
                && currentSettings.isSingleCityManual() == settings.isSingleCityManual()
                && currentSettings.isMultiCitiesManual() == settings.isMultiCitiesManual()
                && Objects.equals(currentSettings.getSingleCity(), settings.getSingleCity())
                && currentSettings.isMultiCityInitialized() == settings.isMultiCityInitialized()
                && currentSettings.getMultiCities().equals(settings.getMultiCities())
                && currentSettings.isDoubleCitiesManual() == settings.isDoubleCitiesManual()
                && currentSettings.getDoubleCities().equals(settings.getDoubleCities());
        currentSettings = settings;
        if (sameContent) {
            output.updateAlpha(settings.getAlpha());
            return;
        }
        // Any content change drops all snapshots, because they were built from the old cities or
        // style.
        stopLoadingAndClear();
        updateRunningState();
    }

    /**
     * 按可见状态启动或停止加载，并在缺少内容时重新渲染当前画面。
     */
    private void updateRunningState() {
        // When the preview is hidden, loading stops but snapshots stay, so showing it again can
        // reuse them.
        if (!isPreviewActive()) {
            stopLoading();
        } else if (hasAnyActiveSkin() && loadDisposable == null) {
            loadPreview();
        } else if (!hasRenderedPreview || !output.hasPreviewContent() || output.needsRendererRestore()) {
            Trace.d(LOG_TAG, "updateRunningState：可见预览缺少内容，重建当前画面");
            renderCurrent();
        }
        // Runs in every branch, so visibility changes also start or cancel the carousel timer.
        scheduleGuideUpdate();
    }

    /**
     * 加载当前草稿的预览数据。
     */
    private void loadPreview() {
        // If the view still shows content, only subscriptions are released and the cache stays;
        // otherwise the cache and view are cleared as well.
        if (hasRenderedPreview && output.hasPreviewContent()) {
            stopLoading();
        } else {
            stopLoadingAndClear();
        }
        // Checked after stopping, so a reload that finds nothing to show still leaves nothing
        // running.
        if (!isPreviewActive() || !hasAnyActiveSkin()) {
            return;
        }
        registerTimeReceiver();
        loading = true;
        // Captured after stopLoading may have bumped loadId, so every callback of this chain
        // compares against the new value.
        long thisLoadId = loadId;
        // Uses the same id, so cache-change events are fenced together with this load.
        observePreviewUpdates(thisLoadId);
        // Carousel binds set allStyleWeather, so they load every active skin; a single bind may
        // load just the drafted style.
        Observable<WidgetSnapshot> source = allStyleWeather ? buildAllStyleLoad(currentSettings)
                : buildSingleLoad(currentSettings);
        Trace.d(LOG_TAG, "loadPreview：准备预览天气，全量请求=" + allStyleWeather
                + "，加载编号=" + thisLoadId);
        loadDisposable = source.timeout(CAROUSEL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(snapshot -> onLoadSuccess(thisLoadId, snapshot),
                        throwable -> onLoadError(thisLoadId, throwable),
                        () -> onLoadComplete(thisLoadId));
        /* 没有可保留的内容时先渲染占位 */
        if (!hasRenderedPreview) {
            renderCurrent();
        }
    }

    /**
     * 为全部可用样式构建加载流。
     */
    private Observable<WidgetSnapshot> buildAllStyleLoad(Universal4x2WidgetSettings settings) {
        // Drafts are built now, on the calling thread, from the active skins; the deferred work
        // reads only this list on the io scheduler.
        List<Universal4x2WidgetSettings> drafts = buildStyleDrafts(settings);
        return Observable.defer(() -> prepareAllStylePreview(drafts))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 为当前样式构建加载流。
     */
    private Observable<WidgetSnapshot> buildSingleLoad(Universal4x2WidgetSettings settings) {
        // defer postpones the privacy check and request building until subscription, so they run
        // on the io scheduler and their exceptions become stream errors.
        return Observable.defer(() -> loadSinglePreview(settings))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 先发出缓存快照，再在数据返回后重建快照。
     */
    private ObservableSource<WidgetSnapshot> loadSinglePreview(Universal4x2WidgetSettings settings) throws Exception {
        // Throws before any request is built, so without consent the stream fails straight into
        // onLoadError.
        ensurePrivacyAgreed();
        Universal4x2WidgetWeatherRequest request = Universal4x2WidgetCityResolver.createWeatherRequest(settings, System.currentTimeMillis());
        // Emits the cached snapshot at once, and concatWith subscribes to the network load only
        // after that completes. The view therefore gets cached weather first, then a rebuilt
        // snapshot for each load result.
        return Observable.fromCallable(() -> buildPreviewSnapshot(settings))
                .concatWith(Universal4x2WidgetDataCoordinator.getInstance().load(request, false).observeOn(Schedulers.io())
                        .map(result -> buildPreviewFromData(settings, result)));
    }

    /**
     * 根据缓存构建快照。
     */
    private WidgetSnapshot buildPreviewSnapshot(Universal4x2WidgetSettings settings) throws Exception {
        return buildSnapshot(settings);
    }

    /**
     * 数据返回后重新构建快照。
     */
    private WidgetSnapshot buildPreviewFromData(Universal4x2WidgetSettings renderSettings,
            Universal4x2WidgetDataCoordinator.LoadResult result) throws Exception {
        // The result is only logged; the snapshot is rebuilt from cached weather, so it shows
        // whatever the cache holds at that moment.
        Trace.d(LOG_TAG, "preparePreview：取数返回，样式=" + renderSettings.getStyleId()
                + "，状态=" + result.getStatus());
        return buildSnapshot(renderSettings);
    }

    /**
     * 合并全部样式的城市后分批请求天气；先发出缓存快照，每批请求返回后再刷新全部快照。
     */
    private ObservableSource<WidgetSnapshot> prepareAllStylePreview(List<Universal4x2WidgetSettings> drafts) throws Exception {
        ensurePrivacyAgreed();
        long now = System.currentTimeMillis();
        TimeZone timeZone = TimeZone.getDefault();
        // Multi-city and legacy double-city skins add all their areas to the 2x4 list, while only
        // the first other draft's areas fill the 1x2 list. For drafts [clockA, clockB, multiC],
        // 1x2 gets clockA's areas and 2x4 gets multiC's. Nothing here removes duplicates from the
        // 2x4 list.
        List<Universal4x2WidgetWeatherRequest.Area> oneByTwoAreas = Collections.emptyList();
        List<Universal4x2WidgetWeatherRequest.Area> twoByFourAreas = new ArrayList<>();
        boolean oneByTwoAdded = false;
        for (Universal4x2WidgetSettings draft : drafts) {
            Universal4x2WidgetSkinRegistry.Skin skin =
                    Universal4x2WidgetSkinRegistry.getSkinByStyleId(draft.getStyleId());
            if (skin.isMultiCity() || skin.isLegacyDoubleCity()) {
                twoByFourAreas.addAll(Universal4x2WidgetCityResolver.createWeatherRequest(draft, now).getAreas());
            } else if (!oneByTwoAdded) {
                oneByTwoAreas = Universal4x2WidgetCityResolver
                        .createWeatherRequest(draft, now)
                        .getAreas();
                oneByTwoAdded = true;
            }
        }
        // The combined areas are split into request batches, all built at the same time and
        // default time zone.
        List<Universal4x2WidgetWeatherRequest> requests = Universal4x2WidgetWeatherRequest.createRequests(
                oneByTwoAreas,
                twoByFourAreas,
                now,
                timeZone
        );
        List<Observable<Universal4x2WidgetDataCoordinator.LoadResult>> requestSources = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest request : requests) {
            // Each load is only assembled here; nothing is subscribed until mergeDelayError below.
            requestSources.add(Universal4x2WidgetDataCoordinator.getInstance().load(request, false));
        }
        Trace.d(LOG_TAG, "prepareAllStylePreview：合并预览城市，全量styleId=0，请求批数=" + requests.size());
        // Emits one cached snapshot per draft, then subscribes to all batches at once. Each result
        // rebuilds every draft, so 3 drafts and 2 single-result batches give 3 + 6 = 9 snapshots.
        // A failing batch only errors the stream after the others finish.
        return Observable.fromIterable(drafts)
                .map(this::buildSnapshot)
                .concatWith(Observable.mergeDelayError(requestSources)
                        .observeOn(Schedulers.io())
                        .flatMap(result -> buildFromCache(drafts, result)));
    }

    /**
     * 请求返回后从缓存重建全部样式的快照。
     */
    private ObservableSource<WidgetSnapshot> buildFromCache(
            List<Universal4x2WidgetSettings> drafts,
            Universal4x2WidgetDataCoordinator.LoadResult result) throws Exception {
        // The result isn't inspected; every draft is rebuilt because one batch may hold areas for
        // several styles.
        return Observable.fromIterable(drafts)
                .map(this::buildSnapshot);
    }

    /**
     * 订阅缓存变化事件，刷新受影响样式的快照。
     */
    private void observePreviewUpdates(long requestLoadId) {
        // Filtering runs on the main thread so loadId and visibility are read where they are
        // written. switchMap drops an unfinished rebuild when a newer area event arrives. The
        // previous subscription was already disposed by stopLoading in loadPreview before this
        // field is overwritten.
        updateDisposable = com.melvinex.core.framework.RxBus.getInstance()
                .toObservable()
                .ofType(Universal4x2WidgetController.AreaEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(event -> matchesUpdate(requestLoadId, event))
                .switchMap(event -> fetchCachedUpdate(event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(snapshot -> onObservedUpdate(requestLoadId, snapshot),
                        throwable -> Trace.w(LOG_TAG,
                                "observePreviewUpdates：缓存监听失败，异常类型=" + throwable.getClass().getSimpleName()));
    }

    /**
     * 只处理当前加载链路且预览仍处于活动状态时的事件。
     */
    private boolean matchesUpdate(long requestLoadId, Universal4x2WidgetController.AreaEvent event)
            throws Exception {
        // Events are ignored while hidden or after a newer load began; the event's contents aren't
        // checked here.
        if (!isPreviewActive()) {
            return false;
        }
        if (requestLoadId != loadId) {
            return false;
        }
        return true;
    }

    /**
     * 从缓存重建包含事件地区的样式快照；读取失败时保留当前预览。
     */
    private ObservableSource<WidgetSnapshot> fetchCachedUpdate(Universal4x2WidgetController.AreaEvent event)
            throws Exception {
        // Called on the main thread inside switchMap, so currentSettings and the active skins are
        // read there; only the snapshot building moves to the io scheduler. Only styles whose
        // areas include the changed area are emitted.
        return Observable.fromIterable(buildStyleDrafts(currentSettings))
                .map(this::buildSnapshot)
                .filter(snapshot -> snapshot.getAreas().contains(event.area))
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(throwable -> {
                    Trace.w(LOG_TAG,
                            "observePreviewUpdates：读取缓存失败，保留当前预览，异常类型="
                                    + throwable.getClass().getSimpleName());
                    return Observable.empty();
                });
    }

    /**
     * 缓存更新的快照仍属于当前加载链路时保存。
     */
    private void onObservedUpdate(long requestLoadId, WidgetSnapshot snapshot) throws Exception {
        // The same fence as onLoadSuccess; an event rebuild that finishes after a reload or hide
        // is discarded.
        if (requestLoadId != loadId || !isPreviewActive()) {
            return;
        }
        storeSnapshot(snapshot);
    }

    /**
     * 为每个活动样式生成一份草稿。
     */
    private List<Universal4x2WidgetSettings> buildStyleDrafts(Universal4x2WidgetSettings settings) {
        // Drafts follow EnumSet order, meaning skin declaration order, not the carousel order
        // passed to bindCarousel.
        List<Universal4x2WidgetSettings> drafts = new ArrayList<>();
        for (Universal4x2WidgetSkinRegistry.Skin skin : collectActiveSkins()) {
            drafts.add(settings.withStyleId(skin.getStyleId()));
        }
        return drafts;
    }

    /**
     * 用缓存中的天气数据构建快照。
     */
    private WidgetSnapshot buildSnapshot(Universal4x2WidgetSettings settings) {
        // Checked per snapshot, so consent withdrawn mid-stream fails the rest of the stream.
        ensurePrivacyAgreed();
        // The request is rebuilt at the current time for each snapshot, and its areas also give
        // the display names.
        Universal4x2WidgetWeatherRequest request = Universal4x2WidgetCityResolver.createWeatherRequest(
                settings, System.currentTimeMillis());
        List<String> areaNames = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest.Area area : request.getAreas()) {
            areaNames.add(Universal4x2WidgetCityResolver.getDisplayedAreaName(area));
        }
        return WidgetSnapshot.create(settings, request.getAreas(), areaNames,
                Universal4x2WidgetDataCoordinator.getInstance().getCachedWeather(request));
    }

    /**
     * 加载成功后保存快照；已被新加载取代的结果直接丢弃。
     */
    private void onLoadSuccess(long requestLoadId, WidgetSnapshot snapshot) throws Exception {
        // Results from a superseded load or a hidden preview are dropped without touching
        // snapshotCache.
        if (requestLoadId != loadId || !isPreviewActive()) {
            return;
        }
        storeSnapshot(snapshot);
    }

    /**
     * 自动轮播切换回调；编号过期或状态不满足时忽略。
     */
    private void onCarouselTick(int token) {
        // Example: a tick captured with token 5 is ignored if resetAutoAdvance or bindCarousel has
        // since raised the token to 6.
        if (token != carouselTickToken || !isPreviewActive() || !carouselEnabled
                || !carouselState.canAutoAdvance()) {
            return;
        }
        carouselState.autoAdvance();
        Trace.d(LOG_TAG, "mCarouselTick：自动切款，样式=" + carouselState.getCurrentSkin().getStyleId());
        renderCurrent();
        notifyPreviewState();
    }

    /**
     * 加载失败或超时不清空已有预览，只在没有内容时渲染占位。
     */
    private void onLoadError(long requestLoadId, Throwable throwable) throws Exception {
        // A timeout or failure keeps the existing picture; only an empty view gets a placeholder,
        // now with loading false.
        if (requestLoadId != loadId || !isPreviewActive()) {
            return;
        }
        loading = false;
        if (!hasRenderedPreview || !output.hasPreviewContent()) {
            renderCurrent();
        }
        Trace.w(LOG_TAG, "loadPreview：加载未完成，保留有效缓存或示例，异常类型="
                + throwable.getClass().getSimpleName());
    }

    /**
     * 加载流结束后结束 loading 状态；当前样式没有快照时重新渲染。
     */
    private void onLoadComplete(long requestLoadId) throws Exception {
        if (requestLoadId != loadId || !isPreviewActive()) {
            return;
        }
        loading = false;
        // Only a missing snapshot triggers a render here, so the view gets a placeholder that no
        // longer shows loading.
        if (!hasCurrentSnapshot()) {
            renderCurrent();
        }
    }

    /**
     * Stores every style's snapshot but renders only when the shown style's picture must change;
     * otherwise it at most syncs alpha.
     */
    private void storeSnapshot(WidgetSnapshot snapshot) {
        int styleId = snapshot.getSettings().getStyleId();
        WidgetSnapshot previous = snapshotCache.put(styleId, snapshot);
        if (!isCurrentSnapshot(snapshot)) {
            return;
        }
        // A render is needed when nothing was rendered yet, the view lost content, this is the
        // style's first snapshot, the content differs, or the renderer must be rebuilt.
        if (!hasRenderedPreview
                || !output.hasPreviewContent()
                || previous == null
                || !previous.sameAs(snapshot)
                || output.needsRendererRestore()) {
            renderCurrent();
            return;
        }
        /* 内容未变化时只同步透明度 */
        if (previous.getSettings().getAlpha() != snapshot.getSettings().getAlpha()) {
            output.updateAlpha(snapshot.getSettings().getAlpha());
        }
    }

    /**
     * Looks up by the shown style id, so in a carousel it tracks the current skin rather than the
     * stored draft's style.
     */
    private boolean hasCurrentSnapshot() {
        Universal4x2WidgetSettings current = getCurrentDraft();
        return current != null && getSnapshot(current.getStyleId()) != null;
    }

    /**
     * Matches on style id only; a snapshot built from older settings of the same style still
     * counts as current.
     */
    private boolean isCurrentSnapshot(WidgetSnapshot snapshot) {
        Universal4x2WidgetSettings current = getCurrentDraft();
        return current != null && snapshot.getSettings() != null
                && current.getStyleId() == snapshot.getSettings().getStyleId();
    }

    @Nullable
    private WidgetSnapshot getSnapshot(int styleId) {
        return snapshotCache.get(styleId);
    }

    /**
     * 停止加载并释放订阅和时间广播。
     */
    private void stopLoading() {
        // Every stop also cancels the auto-advance timer and hides the guide; updateRunningState
        // and loadPreview reschedule afterwards when advancing is still allowed.
        resetAutoAdvance();
        output.showGuide(false);
        /* 在释放资源前判断是否有进行中的加载 */
        boolean wasPreviewing = loadDisposable != null || updateDisposable != null
                || loading || receiverRegistered;
        if (wasPreviewing) {
            /* 推进加载编号，使已投递但尚未执行的旧回调失效 */
            loadId++;
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
        if (receiverRegistered) {
            try {
                appContext.unregisterReceiver(timeReceiver);
            } catch (RuntimeException throwable) {
                Trace.w(LOG_TAG, "stopLoading：时间监听注销失败，继续释放预览，异常类型="
                        + throwable.getClass().getSimpleName());
            }
            receiverRegistered = false;
        }
        loading = false;
    }

    /**
     * 停止加载并清空快照缓存和预览。
     */
    private void stopLoadingAndClear() {
        stopLoading();
        // Resetting hasRenderedPreview makes the next load render a placeholder instead of
        // trusting the view's old picture.
        snapshotCache.clear();
        hasRenderedPreview = false;
        output.clearPreview();
    }

    /**
     * 用缓存的快照渲染当前样式；没有快照或构建失败时传 null。
     */
    private void renderCurrent() {
        if (!isPreviewActive()) {
            return;
        }
        Universal4x2WidgetSettings settings = getCurrentDraft();
        if (settings == null) {
            return;
        }
        Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        WidgetSnapshot snapshot = null;
        try {
            WidgetSnapshot baseSnapshot = getSnapshot(settings.getStyleId());
            // withSettings puts the current draft, such as the shown carousel style and current
            // alpha, onto the cached snapshot. If that throws, snapshot stays null and loading is
            // cleared, so the view shows a failure placeholder.
            snapshot = baseSnapshot == null ? null : baseSnapshot.withSettings(settings);
        } catch (RuntimeException throwable) {
            loading = false;
            Trace.w(LOG_TAG, "renderCurrent：预览快照构建失败，显示失败占位，异常类型="
                    + throwable.getClass().getSimpleName());
        }
        // Set even for a null snapshot, so later checks treat a placeholder as rendered content.
        hasRenderedPreview = true;
        output.showPreview(skin, snapshot, loading);
    }

    /**
     * 预览可见且有有效草稿时为 true。
     */
    private boolean isPreviewActive() {
        // In carousel mode a current skin is also required; otherwise getCurrentDraft would be
        // null.
        return visible && currentSettings != null
                && (!carouselEnabled || carouselState.getCurrentSkin() != null);
    }

    /**
     * Carousel mode yields the supported skins held by the switcher; otherwise only the supported
     * skin matching the draft's style. An unsupported style id gives an empty set, so no load
     * starts.
     */
    private Set<Universal4x2WidgetSkinRegistry.Skin> collectActiveSkins() {
        Set<Universal4x2WidgetSkinRegistry.Skin> skins = EnumSet.noneOf(
                Universal4x2WidgetSkinRegistry.Skin.class);
        for (Universal4x2WidgetSkinRegistry.Skin skin : Universal4x2WidgetSkinRegistry.Skin.values()) {
            if (!Universal4x2WidgetSkinRegistry.isSupportedStyle(skin.getStyleId())) {
                continue;
            }
            if (carouselEnabled && !carouselState.containsSkin(skin)) {
                continue;
            }
            if (!carouselEnabled
                    && (currentSettings == null
                    || currentSettings.getStyleId() != skin.getStyleId())) {
                continue;
            }
            skins.add(skin);
        }
        return skins;
    }

    private boolean hasAnyActiveSkin() {
        return !collectActiveSkins().isEmpty();
    }

    private void resetAutoAdvance() {
        // Bumping the token invalidates ticks already handed to Output; both the Output-side and
        // Handler-side pending work are cancelled.
        carouselTickToken++;
        output.cancelAutoAdvance();
        mainHandler.removeCallbacks(autoAdvanceTask);
        autoAdvanceScheduled = false;
    }

    private void updateInteractionState() {
        // The preview is interactive only in a carousel with a current skin; switchability comes
        // from the switcher alone.
        output.updateInteraction(carouselEnabled && carouselState.getCurrentSkin() != null,
                carouselState.hasMultipleSkins());
    }

    private void notifyPreviewState() {
        // autoPlaying reports canAdvance with the allowed flag, the same condition that decides
        // whether the guide is shown.
        output.showGuide(isPreviewActive() && carouselEnabled
                && carouselState.canAdvance(autoAdvanceAllowed));
        if (carouselEnabled && carouselState.getCurrentSkin() != null) {
            output.onPreviewChanged(carouselState.getCurrentSkin(), carouselState.canAdvance(autoAdvanceAllowed),
                    carouselState.isUserSelected());
        }
    }

    private void onManualStyleChanged() {
        // An already pending timer is kept, not restarted, because scheduleGuideUpdate returns
        // early while autoAdvanceScheduled is set.
        scheduleGuideUpdate();
        renderCurrent();
        notifyPreviewState();
        Trace.d(LOG_TAG, "onManualStyleChanged：手动切款并暂停，样式="
                + carouselState.getCurrentSkin().getStyleId());
    }

    private void scheduleGuideUpdate() {
        output.showGuide(isPreviewActive() && carouselEnabled
                && carouselState.canAdvance(autoAdvanceAllowed));
        // Any failed condition cancels pending work outright, so a hidden or paused preview never
        // ticks.
        if (!isPreviewActive() || !carouselEnabled || !carouselState.canAdvance(autoAdvanceAllowed)) {
            resetAutoAdvance();
            return;
        }
        if (autoAdvanceScheduled) {
            return;
        }
        // The flag keeps repeated calls from stacking posts; only one timer is pending at a time.
        autoAdvanceScheduled = true;
        mainHandler.postDelayed(autoAdvanceTask, AUTO_ADVANCE_DELAY_MS);
    }

    private void onAutoAdvanceRequested() {
        // The flag is cleared first, so the scheduleGuideUpdate that follows posts the next timer
        // and the 3-second chain continues.
        autoAdvanceScheduled = false;
        scheduleGuideUpdate();
        if (isPreviewActive() && carouselEnabled && carouselState.canAdvance(autoAdvanceAllowed)) {
            // The token is read now, so if Output defers the tick and a reset happens in between,
            // onCarouselTick ignores it.
            int token = carouselTickToken;
            output.onAutoAdvance(() -> onCarouselTick(token));
        }
    }

    /**
     * Runs on the main thread when reached from resolveRestoreSource. It restores the switcher to
     * the saved skin with the hasWidget flag, then cancels any pending advance so it restarts
     * under the restored state.
     */
    Universal4x2WidgetSettings restorePreviewSession(Boolean hasWidget, Universal4x2WidgetSettings settings) {
        Universal4x2WidgetSkinRegistry.Skin restoredSkin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        carouselState.restoreState(restoredSkin, hasWidget);
        resetAutoAdvance();
        Trace.d(LOG_TAG, "restorePreviewSession：恢复预览会话，已添加=" + hasWidget
                + "，样式=" + settings.getStyleId() + "，默认暂停=" + hasWidget);
        return settings;
    }

    private SingleSource<Universal4x2WidgetSettings> resolveRestoreSource(Universal4x2WidgetSettings settings,
            Boolean hasWidget) {
        // With widget instances present, the saved settings come from the controller; otherwise
        // the given draft is used.
        Single<Universal4x2WidgetSettings> widgetLoad = hasWidget
                ? Universal4x2WidgetController.getInstance().loadSettingsAsync()
                : Single.just(settings);
        return widgetLoad.observeOn(AndroidSchedulers.mainThread())
                .map(loaded -> restorePreviewSession(hasWidget, loaded));
    }

    private void registerTimeReceiver() {
        if (receiverRegistered) {
            return;
        }
        // Date, time and time-zone changes all reach timeReceiver, which reloads the preview.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            appContext.registerReceiver(timeReceiver, intentFilter);
            receiverRegistered = true;
        } catch (RuntimeException throwable) {
            Trace.w(LOG_TAG, "registerTimeReceiver：时间监听注册失败，异常类型="
                    + throwable.getClass().getSimpleName());
        }
    }

    /**
     * 未同意隐私政策时停止预览加载。
     */
    private void ensurePrivacyAgreed() {
        com.melvinex.core.framework.ModuleBridgeHolder core =
                com.melvinex.core.framework.ModuleBridgeHolder.getInstance();
        ModuleBridge bridge = core == null ? null : core.getBridge();
        // Throws instead of returning a flag, so inside Rx operators the failure becomes a stream
        // error that the error handlers log.
        if (bridge == null || !bridge.isAgreePolicy()) {
            throw new IllegalStateException("隐私条件不满足，停止预览加载");
        }
    }
}
