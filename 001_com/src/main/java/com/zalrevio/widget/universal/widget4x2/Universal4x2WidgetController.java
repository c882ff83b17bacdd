/*
 * Keeps a 4x2 home-screen weather widget in step with its saved settings. It loads and normalizes
 * the settings, fetches weather, renders RemoteViews, rotates skins, saves edited settings and can
 * post an area event. Each public entry point wraps its work in runAsync, which checks privacy
 * consent, runs the step inside the store's runLocked on one dedicated thread, and delivers the
 * result on the Android main thread. A refresh follows this order: load settings, build a request,
 * load weather through the coordinator, run a RenderTask on the IO scheduler, then re-read the
 * settings and drop the response if the configuration has changed. After that it persists the
 * caches, publishes, and for scenic skins caches photos and may publish a second time. State
 * shared across calls lives in the store singleton (settings and skin-switch state), and desktop
 * publishing happens only in the package's ":widget" process.
 */
package com.zalrevio.widget.universal.widget4x2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.AqiDetailData;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.WeatherWidget2;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetCityResolver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry.Skin;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSwitchState;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetDataCoordinator;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry.Style;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Holds no per-call fields. Every piece of work shares the one scheduler and the store singleton
 * below, so the chains started by different public calls queue behind each other on the same
 * thread.
 */
public final class Universal4x2WidgetController {

    private static final String TAG = "Universal4x2WidgetController";

    /**
     * Created eagerly when the class loads. The static helpers getAddedSkin and isUsingArea also
     * reach the private buildRequest through this instance.
     */
    private static final Universal4x2WidgetController INSTANCE = new Universal4x2WidgetController();

    /**
     * A single worker thread, so every step run through runAsync executes one at a time in
     * submission order. Settings reads and compare-and-save writes from different chains therefore
     * never interleave.
     */
    private final Scheduler singleThreadScheduler =
            Schedulers.from(Executors.newSingleThreadExecutor());
    private final Universal4x2WidgetStore repository;

    private Universal4x2WidgetController() {
        repository = Universal4x2WidgetStore.getInstance();
    }

    /**
     * Every caller in this class reaches this method through runAsync, so it runs on the single
     * worker thread inside repository.runLocked. It drops cities the app no longer offers. If the
     * style is unsupported or unavailable it switches to style 1. It writes back only when this
     * normalization actually changed something.
     */
    private Universal4x2WidgetSettings loadSettings() {
        Universal4x2WidgetSettings stored = repository.initializeSettingsLocked(hasWidgetInstances());
        Universal4x2WidgetSettings adjusted = Universal4x2WidgetCityResolver.retainAvailableCities(
                stored,
                Universal4x2WidgetCityResolver.loadAppCities());
        if (!Universal4x2WidgetSkinRegistry.isSupportedStyle(adjusted.getStyleId())
                || !Universal4x2WidgetSkinRegistry.isAvailable(adjusted.getStyleId())) {
            // Only the style id is replaced. For example, stored settings with two cities and an
            // unavailable style keep both cities and are saved with style 1.
            adjusted = adjusted.withStyleId(1);
            Trace.info(TAG, "initializeSettings：当前款未开放，保留城市选择并回退默认款");
        }
        // When nothing changed, the stored instance is returned and no write happens. Otherwise
        // the caller gets whatever compareAndSaveSettingsLocked returns for the stored-to-adjusted
        // swap.
        return adjusted.equals(stored)
                ? stored
                : repository.compareAndSaveSettingsLocked(stored, adjusted);
    }

    private Universal4x2WidgetWeatherRequest buildRequest(Universal4x2WidgetSettings settings) {
        // The request is stamped with the current wall-clock time, so two requests built from
        // equal settings can differ. This is why isSameConfig compares request signatures rather
        // than the request objects.
        return Universal4x2WidgetCityResolver.createWeatherRequest(settings, System.currentTimeMillis());
    }

    private WidgetSnapshot buildSnapshot(Universal4x2WidgetSettings settings) {
        // Uses only weather already cached by the coordinator and starts no network load.
        // publishToWidgets uses it when no frame was handed in.
        Universal4x2WidgetWeatherRequest request = buildRequest(settings);
        List<Universal4x2WidgetWeatherCache> caches =
                Universal4x2WidgetDataCoordinator.getInstance().getCachedWeather(request);
        return buildFrame(settings, request, caches);
    }

    /**
     * 返回当前已添加的小组件皮肤。
     */
    @Nullable
    public static Skin getAddedSkin() {
        // Returns null when no widget instance exists or when any RuntimeException is thrown. When
        // instances exist but nothing has been saved yet, it reports Skin.DEFAULT_CLOCK. A null
        // from the registry lookup is passed through and logged as unknown.
        try {
            if (!hasWidgetInstances()) {
                Trace.info(TAG, "getAddedSkin：尚未添加万能小组件");
                return null;
            }
            Universal4x2WidgetSettings settings =
                    Universal4x2WidgetStore.getInstance().getSettings();
            Skin skin = settings == null
                    ? Skin.DEFAULT_CLOCK
                    : Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
            Trace.info(TAG, "getAddedSkin：查询已添加皮肤"
                    + "，样式=" + (skin == null ? "未知" : skin.getStyleId())
                    + "，尚无新配置=" + (settings == null));
            return skin;
        } catch (RuntimeException e) {
            Trace.warn(TAG, "getAddedSkin：暂时无法确定已添加皮肤"
                    + "，异常类型=" + e.getClass().getSimpleName());
            return null;
        }
    }

    public static Universal4x2WidgetController getInstance() {
        return INSTANCE;
    }

    /**
     * 判断当前是否存在万能小组件实例。
     */
    public static boolean hasWidgetInstances() {
        // Asks AppWidgetManager for the ids bound to the WeatherWidget2 provider. A null or
        // zero-length array counts as "no instance". Many async steps call this again because the
        // user can remove the widget while work is in flight.
        Context context = AppContextProvider.getApplication();
        int[] appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WeatherWidget2.class));
        return appWidgetIds != null && appWidgetIds.length > 0;
    }

    /**
     * 判断当前 4x2 是否正在展示这个城市。
     */
    public static boolean isUsingArea(String areaId, int areaType, String aoiId, int netAreaId, int netAreaType) {
        // Reads the stored settings directly and builds a fresh request from them. It returns true
        // only when one area matches all five values: net area id, net area type, area id, area
        // type and aoi id. Any RuntimeException yields false.
        try {
            if (!hasWidgetInstances()) {
                return false;
            }
            Universal4x2WidgetSettings settings = Universal4x2WidgetStore.getInstance().getSettings();
            if (settings == null || areaId == null) {
                return false;
            }
            // A null or empty aoi id is treated as "0". For example, a caller passing "" matches
            // an area whose city aoi id is "0".
            if (aoiId == null || aoiId.isEmpty()) {
                aoiId = "0";
            }
            Universal4x2WidgetWeatherRequest request = INSTANCE.buildRequest(settings);
            for (Universal4x2WidgetWeatherRequest.Area area : request.getAreas()) {
                if (area.getNetAreaId() == netAreaId
                        && area.getNetAreaType() == netAreaType
                        && areaId.equals(area.getCity().getAreaId())
                        && areaType == area.getCity().getAreaType()
                        && aoiId.equals(area.getCity().getAoiId())) {
                    Trace.info(TAG, "isUniversalWidgetUsingArea：城市正在展示，样式=" + settings.getStyleId());
                    return true;
                }
            }
            Trace.info(TAG, "isUniversalWidgetUsingArea：城市未在当前展示集合中，样式=" + settings.getStyleId());
            return false;
        } catch (RuntimeException e) {
            Trace.warn(TAG, "isUniversalWidgetUsingArea：查询失败，异常类型="
                    + e.getClass().getSimpleName());
            return false;
        }
    }

    private Universal4x2WidgetSettings loadSettingsIf(BooleanSupplier shouldRefresh) throws Exception {
        // The settings are always loaded, normalized and saved if needed. The supplier only
        // decides whether they are also drawn. refreshAlways passes a supplier that is always
        // true.
        Universal4x2WidgetSettings loadedSettings = loadSettings();
        if (shouldRefresh.getAsBoolean()) {
            publishSettings(loadedSettings);
        }
        return loadedSettings;
    }

    /**
     * Second stage of a fetch. It takes the LoadResult emitted by scheduleRefresh and runs
     * refreshWithResult on the worker thread under the lock.
     */
    private SingleSource prepareScenicSingle(
            Universal4x2WidgetSettings loadedSettings,
            Universal4x2WidgetWeatherRequest request,
            Style spotStyle,
            BooleanSupplier shouldRefresh,
            Predicate shouldPreloadScenic,
            Universal4x2WidgetDataCoordinator.LoadResult result) throws Exception {
        // The lambda returns a Single, so runAsync emits that Single as its value.
        // ResultPassthrough.INSTANCE is the flatMap function applied to it.
        return runAsync(() -> refreshWithResult(
                loadedSettings,
                request,
                result,
                spotStyle,
                shouldRefresh,
                shouldPreloadScenic))
                .flatMap(ResultPassthrough.INSTANCE);
    }

    private SingleSource fetchAndRefresh(
            BooleanSupplier publishCondition,
            Universal4x2WidgetSettings loadedSettings,
            boolean triggerScenicPreload,
            Predicate shouldPreloadScenic,
            Universal4x2WidgetWeatherRequest request) throws Exception {
        // Exits before any network load when publishing is no longer wanted or no instance exists,
        // and emits the loaded settings unchanged.
        if (!publishCondition.getAsBoolean() || !hasWidgetInstances()) {
            return Single.just(loadedSettings);
        }
        // Looked up once and shared by both later stages. A null result marks a skin without
        // scenic photos, which changes how refreshAndPublish and ensurePreloaded behave.
        Style spotStyle = SpotStyleRegistry.findStyle(loadedSettings.getStyleId());
        // lastOrError keeps only the final result the coordinator emits. If the load completes
        // without emitting anything, the chain fails with NoSuchElementException. The true or
        // false trigger is passed through unchanged as load's second argument.
        return Universal4x2WidgetDataCoordinator.getInstance().load(request, triggerScenicPreload)
                .lastOrError()
                .flatMap(result -> scheduleRefresh(
                        spotStyle,
                        loadedSettings,
                        request,
                        publishCondition,
                        result))
                .flatMap(result -> prepareScenicSingle(
                        loadedSettings,
                        request,
                        spotStyle,
                        publishCondition,
                        shouldPreloadScenic,
                        result));
    }

    private WidgetSnapshot buildSnapshotFromResult(
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            Universal4x2WidgetDataCoordinator.LoadResult result) throws Exception {
        // Unlike buildSnapshot, this renders from the caches carried by this load result rather
        // than from the coordinator's cache.
        return buildFrame(settings, request, result.getCaches());
    }

    private SingleSource refreshSettings(
            BooleanSupplier shouldRefresh,
            boolean trigger,
            Predicate shouldPreloadScenic,
            Universal4x2WidgetSettings settings) throws Exception {
        // The request is built on the worker thread under the lock, so its timestamp and contents
        // come from that moment, not from when refresh was called.
        return runAsync(() -> requestForSettings(settings))
                .flatMap(request -> fetchAndRefresh(
                        shouldRefresh,
                        settings,
                        trigger,
                        shouldPreloadScenic,
                        request));
    }

    private Universal4x2WidgetWeatherRequest requestForSettings(Universal4x2WidgetSettings settings)
            throws Exception {
        return buildRequest(settings);
    }

    /**
     * A REQUEST_FAILED status becomes an IllegalStateException that fails the caller. Asset
     * preloading runs only for skins with no scenic photo style. It receives a lazy snapshot
     * factory and a publish gate that requires both the caller's condition and an existing widget
     * instance. The load result is returned unchanged so the method can sit in a chain as a
     * pass-through check.
     */
    private Universal4x2WidgetDataCoordinator.LoadResult ensurePreloaded(
            Universal4x2WidgetDataCoordinator.LoadResult loadResult,
            Style activePhotoStyle,
            Universal4x2WidgetSettings loadedSettings,
            Universal4x2WidgetWeatherRequest request,
            BooleanSupplier canPublishFrame) throws Exception {
        if (loadResult.getStatus() == Universal4x2WidgetDataCoordinator.Status.REQUEST_FAILED) {
            throw new IllegalStateException("万能小组件天气请求失败");
        }
        if (activePhotoStyle == null) {
            Universal4x2WidgetAssetPreloader.preloadAssets(
                    AppContextProvider.getApplication(),
                    loadedSettings.getStyleId(),
                    () -> buildSnapshotFromResult(loadedSettings, request, loadResult),
                    () -> canPublishFrame.getAsBoolean() && hasWidgetInstances());
        }
        return loadResult;
    }

    private SingleSource<Universal4x2WidgetDataCoordinator.LoadResult> scheduleRefresh(
            Style spotStyle,
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            BooleanSupplier publishCondition,
            final Universal4x2WidgetDataCoordinator.LoadResult loadResult) throws Exception {
        // RenderTask receives this controller and all inputs, and its callable runs on the IO
        // scheduler. That means it runs off the single worker thread and outside runLocked. The
        // LoadResult it returns is what prepareScenicSingle receives.
        return Single.fromCallable(new RenderTask(
                        this,
                        loadResult,
                        spotStyle,
                        settings,
                        request,
                        publishCondition))
                .subscribeOn(Schedulers.io());
    }

    private Single<Universal4x2WidgetSettings> refreshWithResult(
            Universal4x2WidgetSettings initialSettings,
            Universal4x2WidgetWeatherRequest request,
            Universal4x2WidgetDataCoordinator.LoadResult loadResult,
            Style spotStyleForScenicPhotos,
            BooleanSupplier publishCondition,
            Predicate canPreloadSpotPhotos) throws Exception {
        // Passes everything straight on. The raw Predicate arrives here as the Predicate<Boolean>
        // that refreshAndPublish expects.
        return refreshAndPublish(
                initialSettings,
                request,
                loadResult,
                spotStyleForScenicPhotos,
                publishCondition,
                canPreloadSpotPhotos);
    }

    /**
     * Runs after scenic photos were cached. The publish condition and instance check are evaluated
     * again after loadSettings, because that load may save and time has passed since the first
     * publish. If the settings or request signature changed, the fresh settings are returned and
     * nothing is drawn.
     */
    private Universal4x2WidgetSettings refreshCachedSnapshot(
            BooleanSupplier publishCondition,
            Universal4x2WidgetSettings hintSettings,
            Universal4x2WidgetWeatherRequest request,
            WidgetSnapshot snapshot) throws Exception {
        if (!publishCondition.getAsBoolean() || !hasWidgetInstances()) {
            return hintSettings;
        }
        Universal4x2WidgetSettings freshSettings = loadSettings();
        if (!publishCondition.getAsBoolean()
                || !hasWidgetInstances()
                || !isSameConfig(freshSettings, hintSettings, request)) {
            return freshSettings;
        }
        WidgetSnapshot freshFrame = buildSnapshot(freshSettings);
        // Redraws only when a snapshot rebuilt now is the same as the one already on screen. The
        // second publish therefore shows the same content again, now that the photos for it were
        // cached. Content that changed in between is left for its own refresh.
        if (snapshot.sameAs(freshFrame)) {
            // The rebuilt frame is passed in, so publishToWidgets does not build yet another
            // snapshot.
            publishToWidgets(freshSettings, freshFrame);
            Trace.info(TAG, "refreshScenicPhotos：景区图片合并补刷"
                    + "，样式=" + freshSettings.getStyleId());
        }
        return freshSettings;
    }

    private SingleSource afterScenicPreload(
            Universal4x2WidgetSettings settings,
            BooleanSupplier active,
            Universal4x2WidgetWeatherRequest request,
            WidgetSnapshot publishedFrame,
            Boolean result) throws Exception {
        // A false result means the photos were not prepared. In that case the settings captured at
        // render time are emitted and no second publish is attempted.
        return result
                ? runAsync(() -> refreshCachedSnapshot(active, settings, request, publishedFrame))
                : Single.just(settings);
    }

    private SingleSource<Boolean> shouldNotifyArea(
            Universal4x2WidgetWeatherRequest.Area area,
            Universal4x2WidgetWeatherRequest request,
            Universal4x2WidgetDataCoordinator.LoadResult loadResult) throws Exception {
        // All of these checks are repeated after the one-area load. The status must be NETWORK or
        // INCOMPLETE with at least one cache. There must still be no widget instance. Pin support
        // and skin change must be enabled. The area must still be the default city. The request
        // must still be valid at the current time in the default zone. A widget added during the
        // load therefore suppresses the event.
        return runAsync(() -> (loadResult.getStatus() == Universal4x2WidgetDataCoordinator.Status.NETWORK
                    || loadResult.getStatus() == Universal4x2WidgetDataCoordinator.Status.INCOMPLETE)
                    && !loadResult.getCaches().isEmpty()
                    && !hasWidgetInstances()
                    && WidgetHelper.isPinWidgetSupported()
                    && Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                    && isDefaultCityArea(
                    area, AqiDetailData.getInstance().getDefaultCity())
                    && request.isValidAt(
                    System.currentTimeMillis(), TimeZone.getDefault()));
    }

    /**
     * A false flag yields Completable.complete() and posts nothing. Otherwise a one-area request is
     * loaded, and AreaEvent is posted only if shouldNotifyArea confirms.
     */
    private CompletableSource notifyAreaAdded(
            Universal4x2WidgetWeatherRequest.Area area,
            Boolean canNotify) throws Exception {
        if (!canNotify) {
            return Completable.complete();
        }
        // A one-area request with id 0 and the current time. It is built only for this check and
        // is not tied to the saved settings.
        final Universal4x2WidgetWeatherRequest notifyRequest =
                new Universal4x2WidgetWeatherRequest(0, Collections.singletonList(area),
                        System.currentTimeMillis(), TimeZone.getDefault());
        // The coordinator is asked for the single area with true as load's second argument, the
        // same value refresh passes when its trigger is true.
        return Universal4x2WidgetDataCoordinator.getInstance().load(notifyRequest, true)
                .lastOrError()
                .flatMap(result -> shouldNotifyArea(area, notifyRequest, result))
                .doOnSuccess(notify -> {
                    // shouldNotifyArea runs through runAsync, so this check and the post happen on
                    // the main thread.
                    if (notify) {
                        EventBus.getInstance().post(new AreaEvent(area));
                    }
                })
                .ignoreElement();
    }

    /**
     * Uses an optimistic check. The current stored settings and the editor's baseline are both
     * trimmed against the same list of app cities before comparing. A city removal that affects
     * both equally is therefore not treated as a conflict. Any other difference fails with
     * IllegalStateException and nothing is saved.
     */
    private Universal4x2WidgetSettings submitSettings(
            Universal4x2WidgetSettings initialSettings,
            Universal4x2WidgetSettings editorSettings) throws Exception {
        Universal4x2WidgetSettings currentSettings = repository.initializeSettingsLocked(hasWidgetInstances());
        List<Universal4x2WidgetSettings.City> fallbackCities =
                Universal4x2WidgetCityResolver.loadAppCities();
        Universal4x2WidgetSettings currentSnapshot =
                Universal4x2WidgetCityResolver.retainAvailableCities(currentSettings, fallbackCities);
        Universal4x2WidgetSettings initialSnapshot =
                Universal4x2WidgetCityResolver.retainAvailableCities(initialSettings, fallbackCities);
        if (!currentSnapshot.equals(initialSnapshot)) {
            throw new IllegalStateException("设置已变化，请重新打开页面后编辑");
        }
        // What gets saved is the settings carried by the snapshot that
        // Universal4x2WidgetSubmission returns, not the raw draft.
        editorSettings = createSubmission(editorSettings).getSettings();
        Universal4x2WidgetSettings submittedSettings = currentSettings.equals(editorSettings)
                ? currentSettings
                : repository.compareAndSaveSettingsLocked(currentSettings, editorSettings);
        // 保存设置后重置交互状态
        Universal4x2WidgetSwitchState currentState = repository.getSwitchState();
        // The interaction part of the switch state is reset on every successful submit, even when
        // the settings were equal and nothing was written.
        repository.saveSwitchStateLocked(currentState.resetInteraction());
        Trace.info(TAG, "submit：设置保存成功，通知组件更新桌面");
        // The redraw request is sent after the save. A failure to send it does not undo the save
        // or fail the submit.
        notifyWidgetRedraw();
        return submittedSettings;
    }

    /**
     * Returns the loaded settings untouched when publishing is off or no instance exists. An empty
     * list of supported skins is an error. The tracking call runs before the switch and receives
     * the guide flag from before the switch.
     */
    private Universal4x2WidgetSettings switchToNextSkin(BooleanSupplier publishCondition) throws Exception {
        Universal4x2WidgetSettings currentSettings = loadSettings();
        if (!publishCondition.getAsBoolean() || !hasWidgetInstances()) {
            return currentSettings;
        }
        List<Skin> skins = Universal4x2WidgetSkinRegistry.getSupportedSkins();
        if (skins.isEmpty()) {
            throw new IllegalStateException("没有可用的小组件皮肤");
        }

        // 切换引导开启时才读取已保存的切换状态
        Universal4x2WidgetSwitchState state;
        // When skin change is disabled, a fresh default state is used for tracking and for the
        // switch, and any saved state is ignored.
        if (Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()) {
            state = repository.getSwitchState();
        } else {
            state = new Universal4x2WidgetSwitchState();
        }
        WidgetStatHelper.trackSkinChange(currentSettings.getStyleId(), state.isShowingGuide());

        // indexOf returns -1 when the current skin is not in the supported list.
        int currentIndex = skins.indexOf(Universal4x2WidgetSkinRegistry.getSkinByStyleId(currentSettings.getStyleId()));
        // Wraps around the list. With three skins and current index 2, the next index is (2+1)%3 =
        // 0. With index -1 for an unlisted style, the first skin is chosen.
        Skin nextSkin = skins.get((currentIndex + 1) % skins.size());
        // 计算切换后的引导状态，引导中则保持当前样式
        if (Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()) {
            state = state.onSwitch(System.currentTimeMillis());
        } else {
            state = new Universal4x2WidgetSwitchState();
        }
        // While the guide is showing after this switch, the style is kept and only the switch
        // state moves on.
        Universal4x2WidgetSettings nextSettings = state.isShowingGuide()
                ? currentSettings
                : currentSettings.withStyleId(nextSkin.getStyleId());
        Universal4x2WidgetSettings persistedSettings = nextSettings.equals(currentSettings)
                ? currentSettings
                : repository.compareAndSaveSettingsLocked(currentSettings, nextSettings);
        // The state is saved on every path that reaches this point, even when the settings did not
        // change.
        repository.saveSwitchStateLocked(state);
        if (publishCondition.getAsBoolean()) {
            publishSettings(persistedSettings);
        }
        Trace.info(TAG, "switchToNextSkin：切换皮肤"
                + "，原样式=" + currentSettings.getStyleId()
                + "，目标样式=" + persistedSettings.getStyleId());
        return persistedSettings;
    }

    /**
     * Fails before touching the store when there is no holder, no module bridge, or policy consent
     * has not been given. Because every runAsync step passes through here, withdrawn consent stops
     * a running chain with an error at its next async step.
     */
    private Object runWithPrivacyCheck(Callable operation) throws Exception {
        AppContextHolder holder = AppContextHolder.getInstance();
        ModuleBridge moduleBridge = holder == null
                ? null : holder.getModuleBridge();
        if (moduleBridge == null || !moduleBridge.isAgreePolicy()) {
            throw new IllegalStateException("隐私条件不满足，停止组件操作");
        }
        return repository.runLocked(operation);
    }

    /**
     * 判断请求城市是否为当前默认城市。
     */
    static boolean isDefaultCityArea(
            Universal4x2WidgetWeatherRequest.Area requestArea, DBMenuArea defaultCity) {
        // False for a null area, an unavailable area or a null default city. Otherwise the city's
        // area id, area type and aoi id must equal the default city's, and the net area id and
        // type must equal the default city's "real" values.
        return requestArea != null
                && requestArea.isAvailable()
                && defaultCity != null
                && requestArea.getCity().equals(new Universal4x2WidgetSettings.City(
                        defaultCity.getAreaId(),
                        defaultCity.getAreaType(),
                        defaultCity.getAoiId()))
                && requestArea.getNetAreaId() == defaultCity.getRealNetAreaId()
                && requestArea.getNetAreaType() == defaultCity.getRealNetAreaType();
    }

    private boolean isSameConfig(
            Universal4x2WidgetSettings currentSettings,
            Universal4x2WidgetSettings hintSettings,
            Universal4x2WidgetWeatherRequest request) {
        // Requires equal settings. It also requires the old request's signature to equal one built
        // now from the current settings, because buildRequest is stamped with the current time and
        // a request built later can differ.
        return currentSettings.equals(hintSettings)
                && request.buildRequestSignature().equals(buildRequest(currentSettings).buildRequestSignature());
    }

    private void notifyWidgetRedraw() {
        try {
            // An explicit broadcast to WidgetProcessReceiver tagged with the 4x2 clock style. A
            // RuntimeException is only logged, so the caller's save stands.
            Intent intent = new Intent(AppContextProvider.getApplication(), WidgetProcessReceiver.class);
            intent.setAction("com.zalrevio.widget.managerAlphaStatus");
            intent.putExtra("WIDGET_STYLE", "Widget4x2Clock");
            AppContextProvider.getApplication().sendBroadcast(intent);
        } catch (RuntimeException e) {
            Trace.warn(TAG, "notifyRedraw：通知失败，设置已保存，等待下次刷新");
        }
    }

    private WidgetSnapshot createSubmission(Universal4x2WidgetSettings editorSettings) {
        // Gives Universal4x2WidgetSubmission access to request building, cached-weather snapshots,
        // cache persistence and settings resolution, all using this controller's helpers.
        return Universal4x2WidgetSubmission.submit(new Universal4x2WidgetSubmission.Source() {
            @Override
            public Universal4x2WidgetWeatherRequest createRequest(Universal4x2WidgetSettings settings) {
                return buildRequest(settings);
            }

            @Override
            public WidgetSnapshot createSnapshot(
                    Universal4x2WidgetSettings settings,
                    Universal4x2WidgetWeatherRequest request) {
                List<Universal4x2WidgetWeatherCache> caches =
                        Universal4x2WidgetDataCoordinator.getInstance().getCachedWeather(request);
                return buildFrame(settings, request, caches);
            }

            @Override
            public void persist(
                    Universal4x2WidgetWeatherRequest request,
                    List<Universal4x2WidgetWeatherCache> caches) {
                Universal4x2WidgetDataCoordinator.getInstance().persist(request, caches);
            }

            @Override
            public Universal4x2WidgetSettings resolveSettings() {
                // Trims the editor's cities against the app's current city list, as loadSettings
                // does for stored settings.
                List<Universal4x2WidgetSettings.City> fallbackCities =
                        Universal4x2WidgetCityResolver.loadAppCities();
                Universal4x2WidgetSettings normalized =
                        Universal4x2WidgetCityResolver.retainAvailableCities(editorSettings, fallbackCities);
                Skin selectedSkin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(
                        normalized.getStyleId());
                // Multi-city skins have their city list resolved against the fallback list.
                // Single-city skins keep the trimmed settings as they are.
                return selectedSkin.isMultiCity()
                        ? Universal4x2WidgetCityResolver.resolveMultiCities(normalized, fallbackCities)
                        : normalized;
            }
        });
    }

    /**
     * 按设置重新生成展示帧并发布到桌面组件。
     */
    private void publishSettings(Universal4x2WidgetSettings settings) {
        // A null frame makes publishToWidgets build a snapshot from cached weather.
        publishToWidgets(settings, null);
    }

    /**
     * 发布当前展示帧；返回是否真的写入过桌面 RemoteViews。
     */
    private boolean publishToWidgets(
            Universal4x2WidgetSettings settings,
            @Nullable WidgetSnapshot publishedFrame) {
        Context context;
        WidgetSnapshot publishFrame;
        boolean showGuide;
        boolean publishedAny = false;
        try {
            context = AppContextProvider.getApplication();
            // The expected name is "<package>:widget". In any other process nothing is drawn and
            // the caller's settings are left as they are.
            if (!(context.getPackageName() + ":widget").equals(ProcessUtils.getCurrentProcessName())) {
                // 发布前进程闸门：非本包 :widget 进程直接跳过发布
                Trace.warn(TAG, "publish：当前不是组件进程，跳过桌面发布");
                return false;
            }
            publishFrame = publishedFrame == null ? buildSnapshot(settings) : publishedFrame;
            // The guide is shown only when skin change is enabled and the saved switch state says
            // the guide is showing.
            showGuide = Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                    && repository.getSwitchState().isShowingGuide();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, WeatherWidget2.class));
            if (appWidgetIds == null) {
                Trace.warn(TAG, "publish：系统未返回组件实例，保留设置并跳过桌面发布");
                return false;
            }
            for (int appWidgetId : appWidgetIds) {
                try {
                    // The time and zone are read for each instance, so instances drawn in the same
                    // round can use slightly different clocks.
                    long now = System.currentTimeMillis();
                    TimeZone zone = TimeZone.getDefault();
                    RemoteViews remoteViews = Universal4x2WidgetRenderer.renderWithGuide(
                            context, publishFrame, appWidgetId, false, now, zone, showGuide);
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                    publishedAny = true;
                } catch (RuntimeException error) {
                    // 单个实例失败不影响其他实例
                    Trace.warn(TAG, "publish：桌面更新失败，保留设置"
                            + "，实例=" + appWidgetId
                            + "，异常类型=" + error.getClass().getSimpleName());
                }
            }
            Trace.info(TAG, "publish：本轮更新结束，实例数=" + appWidgetIds.length);
        } catch (RuntimeException error) {
            Trace.warn(TAG, "publish：桌面更新不可用，保留设置"
                    + "，异常类型=" + error.getClass().getSimpleName());
        }
        return publishedAny;
    }

    private Single<Universal4x2WidgetSettings> refreshAndPublish(
            Universal4x2WidgetSettings initialSettings,
            Universal4x2WidgetWeatherRequest request,
            Universal4x2WidgetDataCoordinator.LoadResult loadResult,
            @Nullable Style spotStyleForScenicPhotos,
            BooleanSupplier publishCondition,
            Predicate<Boolean> canPreloadSpotPhotos) throws Exception {
        // Settings are re-read because the weather load took time. The response is dropped when
        // publishing stopped, the last instance was removed, or the settings or request signature
        // changed since the request was built.
        Universal4x2WidgetSettings currentSettings = loadSettings();
        if (!publishCondition.getAsBoolean()
                || !hasWidgetInstances()
                || !isSameConfig(currentSettings, initialSettings, request)) {
            Trace.info(TAG, "refresh：任务已停止或组件配置已变化，丢弃旧响应");
            return Single.just(currentSettings);
        }
        // Non-empty caches are persisted whatever the status, so a partial result is stored too.
        if (!loadResult.getCaches().isEmpty()) {
            Universal4x2WidgetDataCoordinator.getInstance()
                    .persist(request, loadResult.getCaches());
        }
        // Built only for skins with a scenic style, and only after the persist call, from the
        // coordinator's cached weather. For other skins the null frame lets publishToWidgets build
        // its own.
        WidgetSnapshot publishFrame = spotStyleForScenicPhotos == null
                ? null : buildSnapshot(currentSettings);

        // Committing spots and advancing the switch state both happen only for a NETWORK result.
        if (loadResult.getStatus() == Universal4x2WidgetDataCoordinator.Status.NETWORK) {
            if (publishFrame != null) {
                SpotStyleRegistry.commitSpots(
                        currentSettings.getStyleId(),
                        publishFrame,
                        System.currentTimeMillis(),
                        TimeZone.getDefault());
            }
            if (publishCondition.getAsBoolean() && hasWidgetInstances()) {
                Universal4x2WidgetSwitchState currentState = repository.getSwitchState();
                Universal4x2WidgetSwitchState next = currentState.onDataUpdated();
                // The state is saved only when onDataUpdated returns a different object, so an
                // unchanged state costs no write.
                if (next != currentState) {
                    repository.saveSwitchStateLocked(next);
                }
            }
        }

        // Checked again because the steps above may have taken time. The settings are returned
        // without drawing.
        if (!publishCondition.getAsBoolean() || !hasWidgetInstances()) {
            return Single.just(currentSettings);
        }
        boolean weatherPublished =
                publishToWidgets(currentSettings, publishFrame);
        Trace.info(TAG, "refresh：本轮取数结束，状态=" + loadResult.getStatus());
        // The predicate receives whether any instance was actually written. Photo caching starts
        // only for scenic skins and only if the predicate accepts that flag.
        if (publishFrame != null && canPreloadSpotPhotos.test(weatherPublished)) {
            return refreshScenicPhotos(
                    spotStyleForScenicPhotos,
                    publishFrame,
                    request,
                    publishCondition);
        }
        return Single.just(currentSettings);
    }

    private Single<Universal4x2WidgetSettings> refreshScenicPhotos(
            Style spotStyle,
            WidgetSnapshot publishedFrame,
            Universal4x2WidgetWeatherRequest request,
            BooleanSupplier publishCondition) {
        // Taken from the frame that was drawn, not re-read, so afterScenicPreload compares against
        // the settings that actually reached the screen.
        Universal4x2WidgetSettings renderedSettings = publishedFrame.getSettings();
        return Single.fromCallable(() -> {
            if (!publishCondition.getAsBoolean() || !hasWidgetInstances()) {
                return false;
            }
            try {
                // 只准备景区图片缓存
                return spotStyle.cacheDisplayedPhotos(
                        AppContextProvider.getApplication(),
                        publishedFrame,
                        System.currentTimeMillis(),
                        TimeZone.getDefault());
            } catch (RuntimeException e) {
                Trace.warn(TAG, "refreshScenicPhotos：景区图片准备失败"
                        + "，异常类型=" + e.getClass().getSimpleName());
                return false;
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(ready -> afterScenicPreload(
                        renderedSettings,
                        publishCondition,
                        request,
                        publishedFrame,
                        ready));
    }

    /**
     * The callable runs inside runWithPrivacyCheck on the single worker thread, and its result
     * arrives on the main thread. A missing consent or any thrown exception is emitted as onError.
     * The cast to T is unchecked.
     */
    private <T> Single<T> runAsync(Callable<T> callable) {
        return Single
                .fromCallable(() -> (T) runWithPrivacyCheck(callable))
                .subscribeOn(singleThreadScheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private WidgetSnapshot buildFrame(
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            List<Universal4x2WidgetWeatherCache> caches) {
        // One title per area, in request order, so titles line up index by index with
        // request.getAreas().
        final List<String> titleNames = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest.Area area : request.getAreas()) {
            titleNames.add(Universal4x2WidgetCityResolver.getDisplayedAreaName(area));
        }
        return WidgetSnapshot.create(
                settings,
                request.getAreas(),
                titleNames,
                caches);
    }

    public Single<Universal4x2WidgetSettings> loadSettingsAsync() {
        return runAsync(this::loadSettings);
    }

    /**
     * 加载设置并始终发布到桌面组件。
     */
    public Single<Universal4x2WidgetSettings> refreshAlways() {
        // Loads and draws from cached weather only, with no network fetch.
        return loadIfActive(() -> true);
    }

    /**
     * 加载设置后取数刷新并发布。
     */
    public Single<Universal4x2WidgetSettings> refresh(
            final boolean trigger,
            final BooleanSupplier shouldRefresh,
            final Predicate<Boolean> shouldPreloadScenic) {
        // Settings are loaded on the worker thread first. The trigger flag is passed on unchanged
        // to the coordinator's load.
        return loadSettingsAsync().flatMap(s ->
                refreshSettings(shouldRefresh, trigger, shouldPreloadScenic, s));
    }

    /**
     * 后台加载设置并在仍可发布时重绘桌面组件。
     */
    public Single<Universal4x2WidgetSettings> loadIfActive(final BooleanSupplier shouldRefresh) {
        return runAsync(() -> loadSettingsIf(shouldRefresh));
    }

    /**
     * 默认城市满足条件且尚未添加组件时，取数确认有数据后发送城市事件。
     */
    public Completable notifyAreaIfNeeded(
            final Universal4x2WidgetWeatherRequest.Area requestArea) {
        // The pre-check also requires the main process, whereas publishing requires the ":widget"
        // process. The 30-second timeout covers the whole chain, including the one-area load, and
        // ends it with a TimeoutException error.
        return runAsync(() -> WidgetHelper.isPinWidgetSupported()
                && Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                && ProcessUtils.isMainProcess(
                AppContextProvider.getApplication().getPackageName())
                && !hasWidgetInstances()
                && isDefaultCityArea(
                requestArea, AqiDetailData.getInstance().getDefaultCity()))
                .flatMapCompletable(canNotify -> notifyAreaAdded(requestArea, canNotify))
                .timeout(30, TimeUnit.SECONDS);
    }

    /**
     * 后台加载最新配置，切换皮肤后立即保存并重绘桌面组件。
     */
    public Single<Universal4x2WidgetSettings> switchSkin(BooleanSupplier shouldRefresh) {
        return runAsync(() -> switchToNextSkin(shouldRefresh));
    }

    /**
     * 校验设置草稿基准并提交保存。
     */
    public Single<Universal4x2WidgetSettings> submit(
            final Universal4x2WidgetSettings baseline,
            final Universal4x2WidgetSettings draft) {
        // Validated synchronously before any async work. Bad input gives an error Single rather
        // than a thrown exception.
        if (baseline == null
                || draft == null
                || !draft.isValid()
                || !Universal4x2WidgetSkinRegistry.isSupportedStyle(draft.getStyleId())
                || !Universal4x2WidgetSkinRegistry.isAvailable(draft.getStyleId())) {
            return Single.error(new IllegalArgumentException("设置草稿不合法"));
        }
        return runAsync(() -> submitSettings(baseline, draft));
    }

    /**
     * 同步执行预加载检查，检查抛出的异常不经包装直接抛出。
     */
    public Universal4x2WidgetDataCoordinator.LoadResult ensurePreloadedSync(
            final Universal4x2WidgetDataCoordinator.LoadResult loadResult,
            final Style spotStyle,
            final Universal4x2WidgetSettings settings,
            final Universal4x2WidgetWeatherRequest request,
            final BooleanSupplier shouldRefresh) {
        // Catches everything, including checked exceptions such as the REQUEST_FAILED
        // IllegalStateException, and rethrows it as the same object.
        try {
            ensurePreloaded(loadResult, spotStyle, settings, request, shouldRefresh);
            return loadResult;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * 异步步骤交回的下一段数据流在展开前必须存在。
     */
    static void prepareStream(Single stream) {
        // A null stream fails at once with a NullPointerException carrying this message.
        java.util.Objects.requireNonNull(stream, "万能小组件异步步骤未返回数据流");
    }

    // 以非受检方式重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original throwable is thrown as it is. The method never returns normally; the
        // RuntimeException return type only lets callers write "throw rethrowUnchecked(t)".
        throw (T) thrown;
    }

    /**
     * 携带城市信息的事件。
     */
    public static final class AreaEvent {

        /**
         * Set once from the area passed to notifyAreaAdded and exposed directly to event
         * subscribers.
         */
        public final Universal4x2WidgetWeatherRequest.Area area;

        private AreaEvent(Universal4x2WidgetWeatherRequest.Area area) {
            this.area = area;
        }
    }
}
