/*
 * Keeps the app's cloud-control configuration. It fetches the configuration from the server,
 * caches it in memory and in preferences, and answers feature-switch, module-order and style
 * queries from it. getAppConfig reloads the last saved JSON or falls back to an empty object
 * flagged as default, so every query method works on a non-null object. Requests start on login or
 * membership changes, on foreground and background transitions (at most once per five minutes
 * after a success), and on a one-shot retry once the OAID is available. A valid response is saved,
 * pushed to the location, city database, A/B test, DNS, news-feed and diagnostics helpers, and
 * then announced with a config change event.
 */
package com.zalrevio.midware.config;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.areaupgrade.AreaUpgradeHelper;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RemoteDataInitializer;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.sdkmanager.NewsFeedManager;
import com.zalrevio.utils.ClientIdUtils;
import com.talrelin.locate.helper.LocationHelper;
import com.talrelin.locate.model.LocateConfig;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * Only the two app-state hooks at the bottom are overridden from the base status callback; each
 * routes into the throttled request path.
 */
public class AppConfigManager extends AppStateMonitor.DefaultStatusCallback {

    private static final String logTag = "AppConfigManager";

    /**
     * 300,000 ms; compared against the gap between now and lastRequestSuccessTime.
     */
    private static final int requestIntervalMs = 5 * 60 * 1000; // 5分钟

    /**
     * Set only inside the synchronized block in requestAppConfig and cleared without the lock from
     * the observer callbacks, so volatile makes the cleared value visible to the next caller.
     */
    private volatile boolean requesting;

    /**
     * Zero means no successful response since start-up or since clearCache, which disables the
     * five-minute throttle.
     */
    private long lastRequestSuccessTime;

    /**
     * Tri-state: null means no request has yet seen a missing raw OAID, so retryRequestAfterOaid
     * does nothing; true means a retry is pending; false means it has been used.
     */
    private Boolean retryWithOaid;

    /**
     * Null means the next getAppConfig call reloads from preferences.
     */
    private DTOAppConfig appConfig;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static AppConfigManager instance;

    /**
     * The singleton registers this listener once. Login and membership changes call
     * requestAppConfig directly, bypassing the five-minute throttle but not the in-flight guard.
     */
    private AppConfigManager() {
        UserManager.getInstance().addUserStateListener(new UserStateListener() {
            @Override
            public void onLoginStateChange(LoginState loginState) {
                super.onLoginStateChange(loginState);
                requestAppConfig("login state change");
            }

            @Override
            public void onMemberStateChange(VipState state) {
                super.onMemberStateChange(state);
                requestAppConfig("member state change");
            }
        });
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Persists the server's location record limit as a plain int preference.
     */
    private void saveLocationRecordMaxSize(int recordSize) {
        PrefsHelper.getInstance().saveInt("location_record_max_size",
                recordSize);
    }

    private void requestAppConfigIfNeeded(String scene) {
        // Example: last success at 1,000,000 ms and a foreground event at 1,200,000 gives a gap of
        // 200,000 ≤ 300,000, so the request is skipped; at 1,300,001 the gap exceeds 300,000 and a
        // request goes out. A gap of exactly 300,000 is still skipped.
        if (lastRequestSuccessTime != 0L && System.currentTimeMillis() - lastRequestSuccessTime <= requestIntervalMs) {
            Trace.d(logTag, "距离上次请求成功时间未超过" + requestIntervalMs + "ms，不再次请求");
            return;
        }
        requestAppConfig(scene);
    }

    public List<String> getHomeModuleSort() {
        // 首页排序
        List<String> sortList = Arrays.asList(
                "homeHistoryYearWeather",
                "homeRealtimeIndex",
                "homeRealtimeAqi",
                "homeWeatherMap",
                "homeLifeIndex"
        );
        // 将后台配置的排序替换本地排序，如果有误则取本地默认
        if (getAppConfig().getHomeStyleConfig() != null) {
            // getAppConfig always returns an object, so only the nested style config needs a null
            // check.
            List<String> moduleSort = getAppConfig().getHomeStyleConfig().getModuleSort();
            // The server order is accepted only if it contains all five local entries; it may
            // reorder them or add more. A server list without "homeWeatherMap" falls back to the
            // local order entirely.
            if (CollectionUtil.isNotEmpty(moduleSort) && moduleSort.containsAll(sortList)) {
                sortList = moduleSort;
            }
        }
        // The default is a fixed-size Arrays.asList view, so callers cannot add or remove entries
        // from it.
        return sortList;
    }

    /**
     * Only the memory copy is dropped. The next getAppConfig rereads the saved JSON, and the next
     * app-state change requests again because the throttle is reset.
     */
    public void clearCache() {
        this.appConfig = null;
        this.lastRequestSuccessTime = 0L;
    }

    @NonNull
    public DTOAppConfig getAppConfig() {
        // Lazily restores the last saved server config, so values survive restarts before a new
        // request succeeds.
        if (appConfig == null) {
            // 最近一次保存的配置
            String configStr = PrefsHelper.getInstance().getString("app_cloud_control_config");
            if (StringUtils.isNotEmpty(configStr)) {
                // A malformed string can yield null here, which falls through to the default
                // object below.
                appConfig = JsonUtils.fromJson(configStr, DTOAppConfig.class);
                if (appConfig != null) {
                    appConfig.setDefault(false);
                }
            }
        }

        // The default flag lets isModuleOpen tell a config never received from the server apart
        // from a real one.
        if (appConfig == null) {
            appConfig = new DTOAppConfig();
            appConfig.setDefault(true);
        }
        return appConfig;
    }

    public List<String> getDailyModuleSort() {
        // Branches are tested in order and the first match wins, so the two A/B groups override
        // any platform-specific list; with no match the four-entry base list is returned.
        List<String> orderList;
        orderList = Arrays.asList(
                "dailyHourWeather",
                "dailyRainForecast",
                "dailyUltraviolet",
                "dailyLifeIndex");

        // Only this A/B branch places the calendar module third.
        if (AbTestManager.isAitqGroupA()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyCalendar",
                    "dailyLifeIndex",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (AbTestManager.isAitqYbGroupA()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isAdxPlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isStepPlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isOemPlatform() || TQPlatform.isPreloadPlatform() || TQPlatform.isLegacyPlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyCalendar",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isLitePlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyCalendar",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isMiniPlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyCalendar",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        } else if (TQPlatform.isSimplePlatform()) {
            orderList = Arrays.asList(
                    "dailyHourWeather",
                    "dailyDayWeatherIndex",
                    "dailyLifeIndex",
                    "dailyCalendar",
                    "dailyUltraviolet",
                    "dailyStarry",
                    "dailyConstellation",
                    "dailyPortTidal"
            );
        }
        return orderList;
    }

    public String getLifeIndexStyle(boolean fromHome) {
        // Stays null when the chosen config or its nested style is missing; getValidStyle then
        // receives null.
        String styleCode = null;
        if (fromHome) {
            HomeStyleConfig homeStyleConfig = getAppConfig().getHomeStyleConfig();
            if (homeStyleConfig != null && homeStyleConfig.getHomeLifeIndexStyle() != null) {
                styleCode = homeStyleConfig.getHomeLifeIndexStyle().getStyleCode();
            }
        } else {
            DailyStyleConfig dailyStyleConfig = getAppConfig().getDailyStyleConfig();
            if (dailyStyleConfig != null && dailyStyleConfig.getDailyLifeIndexStyle() != null) {
                styleCode = dailyStyleConfig.getDailyLifeIndexStyle().getStyleCode();
            }
        }
        // Normalized first, but either A/B group below replaces the result no matter what the
        // server sent.
        styleCode = LifeIndexStyle.StyleFlag.getValidStyle(styleCode);
        if (AbTestManager.isAitqGroupA()) {
            styleCode = "slideGroupLifeIndex4AItq";
        } else if (AbTestManager.isAitqYbGroupA()) {
            styleCode = "singleBottom3";
        }
        return styleCode;
    }

    /**
     * Returns the first entry whose code equals the flag and that passes isValidate. An empty
     * flag, an empty list or no match all fall back to the default config for that flag.
     */
    public DTOMemberFuncConfig getMemberFuncConfig(String funcFlag) {
        if (!TextUtils.isEmpty(funcFlag)) {
            List<DTOMemberFuncConfig> vipFuncCfg = getAppConfig().getVipFuncCfg();
            if (CollectionUtil.isNotEmpty(vipFuncCfg)) {
                for (DTOMemberFuncConfig funcConfig : vipFuncCfg) {
                    if (TextUtils.equals(funcConfig.getFuncCode(), funcFlag) && DTOBaseModel.isValidate(funcConfig)) {
                        return funcConfig;
                    }
                }
            }
        }
        return DTOMemberFuncConfig.getDefaultConfig(funcFlag);
    }

    public DTONormalVipAutoRenewalHint getVipRenewalHint() {
        DTOAppConfig config = getAppConfig();
        return config.gettVipRenewalLayer();
    }

    public int getInputHintLength() {
        if (getAppConfig().getLocateConfig() == null) {
            // Two characters is the threshold used when the server sent no locate config.
            return 2;
        } else {
            return getAppConfig().getLocateConfig().getTriggerInputHintLength();
        }
    }

    public long getInputHintDelay() {
        // Null handling for a missing locate config is left to LocateConfig.resolveInputHintDelay.
        return LocateConfig.resolveInputHintDelay(getAppConfig().getLocateConfig());
    }

    public boolean isWeatherMapEnabled() {
        // A non-empty map logo from the server is the master switch. Given a logo, the preload
        // platform is always enabled; other builds need the main or lite app.
        if (StringUtils.isNotEmpty(getAppConfig().getWeatherMapLogo())) {
            if (TQPlatform.isPreloadPlatform()) {
                return true;
            }
            return AppContextHolder.getInstance().isMainApp()
                    || AppContextHolder.getInstance().isLiteApp();
        }
        return false;
    }

    public boolean isNativeEarthquakeEnabled() {
        return getAppConfig().isNativeEarthquake();
    }

    public boolean isModuleOpen(String module) {
        if (TextUtils.isEmpty(module)) {
            return false;
        }

        // Called first so the appConfig field read on the next line is populated.
        List<String> closeModuleList = getAppConfig().getCloseModule();

        // On the lite platform, until a real server config exists, these two modules stay hidden
        // even though no close list says so.
        boolean notOpen = appConfig.isDefault() && TQPlatform.isLitePlatform();
        if (notOpen) {
            final String[] filterArray = {
                    "homeHistoryYearWeather",
                    "dailyUltraviolet"
            };
            if (Arrays.asList(filterArray).contains(module)) {
                return false;
            }
        }

        // Any exact match in the server close list hides the module; everything not listed is
        // open.
        if (CollectionUtil.isNotEmpty(closeModuleList)) {
            for (String moduleName : closeModuleList) {
                if (TextUtils.equals(module, moduleName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The VIP badge means nothing while the member system is unavailable.
     */
    public boolean isVipTagDisabled() {
        return !UserManager.getInstance().isSdkSupported();
    }

    public boolean isMemberUser() {
        return UserManager.getInstance().isAnyVipActive();
    }

    public boolean isNativeTyphoonEnabled() {
        return getAppConfig().isNativeTyphoon();
    }

    public void saveAppConfig(DTOAppConfig config) {
        // Invalid configs are ignored and leave both the cache and the saved copy untouched.
        if (DTOBaseModel.isValidate(config)) {
            this.appConfig = config;
            this.appConfig.setDefault(false);
            PrefsHelper.getInstance().saveString("app_cloud_control_config",
                    JsonUtils.toJson(config));
        }
    }

    public void requestAppConfig(String scene) {
        // Drops overlapping calls rather than queuing them. The flag is set here before the
        // request is built and cleared only in onFailure or onNext, so a later scene arriving
        // mid-request is not retried.
        synchronized (this) {
            if (requesting) {
                Trace.d(logTag, "requestAppConfig(" + scene + ") suspended, isRequesting");
                return;
            }
            requesting = true;
        }
        // These ids stay null until the remote data layer is initialized, so early requests go out
        // without device identifiers.
        String channelId = null;
        String oaId = null;
        String imei = null;
        String androidId = null;
        if (RemoteDataInitializer.isInitialized()) {
            channelId = ClientIdUtils.getChannelId();
            oaId = ClientIdUtils.getOaid(AppContextProvider.getContext(), "");
            imei = ClientIdUtils.getImei(AppContextProvider.getContext(), "");
            androidId = ClientIdUtils.getAndroidId(AppContextProvider.getContext(), "");
        }

        // OAID 尚未获取到时，标记为获取到后需要重新请求
        String rawOaid = ClientIdUtils.getRawOaid(AppContextProvider.getContext(), null);
        // Only marks a retry as pending; a present OAID does not clear an earlier pending mark.
        if (TextUtils.isEmpty(rawOaid)) {
            retryWithOaid = true;
        }

        // Work is subscribed on the io scheduler, so the callbacks below can run off the caller's
        // thread.
        RequestApiFactory.getRequestApi().fetchAppConfig(
                channelId, oaId, imei, androidId,
                ThirdApp.isAlipayInstalled(),
                ThirdApp.isWechatInstalled())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOAppConfig>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        // Cleared first so a failed request never blocks later triggers.
                        requesting = false;
                        Trace.e(logTag, "requestAppConfig(" + scene
                                + ") error，code：" + code + "，message：" + msg);
                        // Diagnostics config is refreshed on failure as well as on success.
                        NetworkDiagnosticConfigService.refreshConfig();
                    }

                    @Override
                    public void onNext(DTOAppConfig data) {
                        requesting = false;
                        // Recorded before validation, so an invalid payload still starts the
                        // five-minute throttle.
                        lastRequestSuccessTime = System.currentTimeMillis();
                        if (!DTOBaseModel.isValidate(data)) {
                            Trace.e(logTag, "requestAppConfig(" + scene
                                    + ") success，but data is invalid");
                            return;
                        }
                        Trace.d(logTag, "requestAppConfig(" + scene
                                + ") success");
                        // Saved before the downstream helpers and the change event, so listeners
                        // that call getAppConfig see the new values.
                        saveAppConfig(data);
                        LocationHelper.saveLocateConfig(data.getLocateConfig());
                        saveLocationRecordMaxSize(data.getLocationRecordMaxSize());
                        AreaUpgradeHelper.updateConfig(data.getCityDatabaseConfig());
                        // The false flag is passed as-is to AbTestManager.updateConfigs.
                        AbTestManager.updateConfigs(data.getAbTestConfigList(), false);

                        AliHttpDns.getInstance().updateConfig(data.isAliDnsPreResolveEnable(), data.getAliDnsResolveType(),
                                data.isAliDnsHttpsRequestEnable(), data.isAliDnsIpRankEnable());
                        NewsFeedManager.refreshNewsFlow();
                        // 网络诊断
                        NetworkDiagnosticConfigService.refreshConfig();

                        // 发送配置变化的消息
                        EventBus.getInstance().post(new EventHub.ConfigChangeEvent());
                    }
                });
    }

    public void retryRequestAfterOaid() {
        // Null means no request ever found the raw OAID missing, so there is nothing to retry.
        if (retryWithOaid == null) {
            return;
        }
        // Reset before requesting so the retry runs at most once per pending mark.
        if (retryWithOaid) {
            this.retryWithOaid = false;
            requestAppConfig("retry with oaid success");
        }
    }

    @Override
    public void onBecameBackground() {
        super.onBecameBackground();
        // Goes through the throttle, unlike the user-state triggers.
        requestAppConfigIfNeeded("onBecameBackground");
    }

    @Override
    public void onBecameForeground(boolean fromBackground, Activity currentActivity) {
        super.onBecameForeground(fromBackground, currentActivity);
        // Same throttled path as the background hook, so frequent app switching does not flood the
        // server.
        requestAppConfigIfNeeded("onBecameForeground");
    }

}
