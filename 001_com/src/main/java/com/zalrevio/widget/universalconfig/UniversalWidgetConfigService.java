/*
 * Keeps the universal widget's cloud display config as an in-memory copy of one ObjectCache entry,
 * which is loaded lazily once and replaced by network fetches. refreshConfig lets only one fetch
 * run at a time through an atomic flag. The fetch loads the cache, requests the config, and passes
 * the result to updateConfig. updateConfig rejects unusable or not-newer configs, writes the
 * entry, and reads it back to check it before swapping the in-memory copy. Readers fall back to a
 * default config or to skin resources, while the widget process reads the cache entry directly. An
 * event is posted after each fetch that succeeds or fails.
 */
package com.zalrevio.widget.universalconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventDispatcher;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.request.WidgetRequestApi;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 万能微件云控配置服务。
 * 单例维护云控配置缓存，原子标记避免并发拉取；
 * 读取时优先使用有效缓存，否则回退到本地默认配置。
 */
public final class UniversalWidgetConfigService {
    private static final String LOG_TAG = "UniversalWidgetConfigService";
    /**
     * The same key is used by readCache, updateConfig and getWidgetProcessConfig.
     */
    private static final String CACHE_KEY = "universal_widget_display_config_v1";

    /**
     * 云控配置拉取结束（无论成功或失败）后发送的事件。
     */
    public static final class ConfigUpdatedEvent {
    }

    private static volatile UniversalWidgetConfigService instance;

    /**
     * True from the moment a fetch is started until its pipeline terminates or is disposed.
     */
    private final AtomicBoolean fetching = new AtomicBoolean();

    /**
     * Volatile because it is written on the IO thread and read from other threads.
     */
    private volatile DTOUniversalWidgetConfig cachedConfig;

    /**
     * Only touched inside synchronized readCache.
     */
    private boolean cacheLoaded;

    private UniversalWidgetConfigService() {
    }

    public static UniversalWidgetConfigService getInstance() {
        if (instance == null) {
            synchronized (UniversalWidgetConfigService.class) {
                if (instance == null) {
                    instance = new UniversalWidgetConfigService();
                }
            }
        }
        return instance;
    }

    /**
     * 取某样式的标题，云控未配置时回退到皮肤名称。
     *
     * @param context 上下文
     * @param styleId 样式 ID
     * @return 标题，取不到时为空串
     */
    public static String getTitle(Context context, int styleId) {
        return resolveStyleText(context, styleId, true);
    }

    /**
     * 取某样式的副标题，云控未配置时回退到皮肤描述。
     *
     * @param context 上下文
     * @param styleId 样式 ID
     * @return 副标题，取不到时为空串
     */
    public static String getSubTitle(Context context, int styleId) {
        return resolveStyleText(context, styleId, false);
    }

    /**
     * 是否满足使用云控的条件：支持换肤、已同意隐私政策，且当前进程名与包名相符。
     */
    public static boolean isFeatureEnabled() {
        // Also assumes getApplication() returns a value, since it is dereferenced without a null
        // check.
        AppContextHolder holder = AppContextHolder.getInstance();
        ModuleBridge moduleBridge = holder == null ? null : holder.getModuleBridge();
        return Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                && moduleBridge != null
                && moduleBridge.isAgreePolicy()
                && ProcessUtils.isCurrentProcess(AppContextProvider.getApplication().getPackageName());
    }

    /**
     * An empty source completes without emitting, so on that path refreshConfig's success and
     * error callbacks do not run and no ConfigUpdatedEvent is posted. The cache is read first so
     * updateConfig has the stored serverTime to compare against.
     */
    private ObservableSource fetchConfig(String scene) throws Exception {
        readCache();
        if (!isFeatureEnabled()) {
            return Observable.empty();
        }
        Trace.d(LOG_TAG, "requestConfig：开始请求云控，场景=" + scene);
        return ApiServiceFactory.create(AppContextProvider.getApplication(),
                AppContextHolder.getInstance().getModuleBridge().getCommonApiConfig(), WidgetRequestApi.class)
                .getUniversalWidgetConfig().map(config -> updateConfig(config));
    }

    private synchronized DTOUniversalWidgetConfig readCache() {
        if (!cacheLoaded) {
            // The flag is set before the read, so a failed read is never retried and cachedConfig
            // stays null until a fetch succeeds.
            cacheLoaded = true;
            try {
                cachedConfig = com.melvinex.core.storage.cache.ObjectCache.get(CACHE_KEY,
                        DTOUniversalWidgetConfig.class);
                Trace.d(LOG_TAG, "readCache：本地缓存读取完成，有效="
                        + (cachedConfig != null && cachedConfig.isAvailable()));
            } catch (RuntimeException e) {
                Trace.e(LOG_TAG, "readCache：缓存读取失败，等待网络刷新，异常类型="
                        + e.getClass().getSimpleName());
            }
        }
        return cachedConfig;
    }

    /**
     * 优先取云控中该样式的文案，为空时回退到本地皮肤资源。
     */
    private static String resolveStyleText(Context context, int styleId, boolean isTitle) {
        if (context == null) {
            return "";
        }
        UniversalWidgetConfigService service = getInstance();
        DTOUniversalWidgetConfig config = service.getConfig();
        if (config != null) {
            // Only the first style with a matching ID is used. If its text is empty, the loop
            // breaks and the skin resource is used, even when a later entry has the same ID.
            for (DTOUniversalWidgetConfig.StyleConfig style : config.getStyleConfigs()) {
                if (style != null && style.getStyleId() == styleId) {
                    String text = isTitle ? style.getTitle() : style.getSubTitle();
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                    break;
                }
            }
        }
        Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId);
        if (skin == null) {
            return "";
        }
        // A title uses the skin's name resource and a subtitle uses its description resource.
        return context.getString(isTitle ? skin.getNameResId() : skin.getDescResId());
    }

    /**
     * 校验并缓存云控配置。
     * 服务端时间不新于当前有效缓存时忽略，返回是否已更新。
     */
    private boolean updateConfig(DTOUniversalWidgetConfig config) {
        // Throwing here fails the stream, so refreshConfig's error callback logs it and still
        // posts the event.
        if (!isFeatureEnabled() || config == null || config.isDefault() || !config.isAvailable()) {
            throw new IllegalArgumentException("云控配置不可用");
        }
        DTOUniversalWidgetConfig oldConfig = cachedConfig;
        // Example: with a cached serverTime of 1000, an incoming 1000 returns false and nothing is
        // written, while 1001 is stored. If the cached config is not available, any valid incoming
        // config replaces it.
        if (oldConfig != null && oldConfig.isAvailable()
                && config.getServerTime() <= oldConfig.getServerTime()) {
            Trace.d(LOG_TAG, "updateConfig：忽略相同或较旧配置，保留当前缓存");
            return false;
        }
        com.melvinex.core.storage.cache.ObjectCache.put(CACHE_KEY, config);
        // Reads the entry back so the in-memory copy matches what was persisted. A missing or
        // unavailable value, or a different serverTime, fails the fetch and leaves the old
        // in-memory copy unchanged.
        DTOUniversalWidgetConfig cachedValue = com.melvinex.core.storage.cache.ObjectCache.get(CACHE_KEY,
                DTOUniversalWidgetConfig.class);
        if (cachedValue == null || !cachedValue.isAvailable()
                || cachedValue.getServerTime() != config.getServerTime()) {
            throw new IllegalStateException("云控缓存写入后校验失败");
        }
        cachedConfig = cachedValue;
        Trace.d(LOG_TAG, "updateConfig：缓存保存成功，包含卡片=" + (config.getCard() != null)
                + "，包含介绍=" + (config.getIntroduction() != null));
        return true;
    }

    /**
     * 读取云控配置，缓存无效时返回本地默认配置；条件不满足时返回 null。
     */
    @Nullable
    public DTOUniversalWidgetConfig getConfig() {
        if (!isFeatureEnabled()) {
            return null;
        }
        DTOUniversalWidgetConfig cachedValue = readCache();
        // The first call loads the cache from storage. When that value fails
        // DTOBaseModel.isValidate, a new default config is created on each call.
        if (DTOBaseModel.isValidate(cachedValue)) {
            return cachedValue;
        }
        Trace.d(LOG_TAG, "getConfig：未取得有效云控，使用本地默认配置");
        return DTOUniversalWidgetConfig.createDefaultConfig();
    }

    /**
     * 在微件进程中直接从缓存读取云控配置，缓存无效时返回本地默认配置。
     */
    @Nullable
    public DTOUniversalWidgetConfig getWidgetProcessConfig() {
        AppContextHolder holder = AppContextHolder.getInstance();
        ModuleBridge moduleBridge = holder == null ? null : holder.getModuleBridge();
        // The process name must equal the package name plus ":widget" exactly. isFeatureEnabled
        // would reject this process, so these conditions are checked separately.
        if (!Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()
                || moduleBridge == null
                || !moduleBridge.isAgreePolicy()
                || !(AppContextProvider.getApplication().getPackageName() + ":widget")
                        .equals(ProcessUtils.getCurrentProcessName())) {
            return null;
        }
        // Reads storage on every call and never uses or sets the in-memory copy, so this process
        // sees configs that another process wrote.
        DTOUniversalWidgetConfig cachedValue = com.melvinex.core.storage.cache.ObjectCache.get(CACHE_KEY,
                DTOUniversalWidgetConfig.class);
        if (!DTOBaseModel.isValidate(cachedValue)) {
            cachedValue = DTOUniversalWidgetConfig.createDefaultConfig();
        }
        return cachedValue;
    }

    /**
     * 异步拉取云控配置，同一时间只发起一个请求；结束后发送 ConfigUpdatedEvent。
     */
    public void refreshConfig(String scene) {
        if (!isFeatureEnabled()) {
            Trace.d(LOG_TAG, "requestConfig：包能力、隐私或进程条件不满足，跳过加载");
            return;
        }
        // A second caller returns at once without subscribing; it only gets the event posted when
        // the running fetch ends.
        if (!fetching.compareAndSet(false, true)) {
            Trace.d(LOG_TAG, "requestConfig：已有请求进行中，共用本轮结果，场景=" + scene);
            return;
        }
        // defer runs fetchConfig, including the cache read, when the stream is subscribed, so that
        // work happens on the IO scheduler.
        Observable.defer(() -> fetchConfig(scene))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> resetFetching())
                .subscribe(updated -> {
                    Trace.d(LOG_TAG, "requestConfig：本轮加载完成，配置已更新=" + updated);
                    EventDispatcher.getInstance().post(new ConfigUpdatedEvent());
                }, error -> {
                    Trace.e(LOG_TAG, "requestConfig：请求失败，保留仍有效的旧配置，异常类型="
                            + error.getClass().getSimpleName());
                    EventDispatcher.getInstance().post(new ConfigUpdatedEvent());
                });
    }

    /**
     * The declared Exception matches doFinally's Action signature.
     */
    private void resetFetching() throws Exception {
        fetching.set(false);
    }
}
