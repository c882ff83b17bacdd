/*
 * Gates and starts the cloud ad SDK in the main process and keeps its push and interstitial
 * switches in step with the user's ad entitlement. The single instance registers a user-state
 * listener when it is built. When ads become enabled, the listener either reapplies the switches
 * on an initialized SDK or marks an init as pending and calls initAdSdk. initAdSdk runs privacy,
 * membership and auto-logout checks, then hands the SDK a lazily built config callback and init
 * callback. The init outcome is posted as an AdSdkInitEvent whose second flag comes from the
 * sdkInitPending field shared with the listener.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.os.Build;
import android.util.Pair;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.setting.IWeChatClientCallback;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aireport.tracker.AiReportTracker;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.PersonalSettingActivity;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.ChannelUtils;
import com.zalrevio.utils.WechatUtils;
import com.talrelin.ads.CloudAdManager;
import com.talrelin.locate.flow.LocationManager;

import java.util.Arrays;
import java.util.List;

public class AdSdkManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdSdkManager instance;
    private CloudSdk.InitializeCallBack initCallback;
    private CloudAdManager.ConfigCallback configCallback;
    /**
     * Set only by the ad-enable listener just before it calls initAdSdk. It stays set until
     * onSuccess or onFailed copies it into the posted event and clears it.
     */
    private boolean sdkInitPending;
    /**
     * Flips to true on first registration and is never reset.
     */
    private boolean locationListenerAdded;

    /**
     * On enable with an initialized SDK, both switches are re-read from the config callback and a
     * success event is posted with its second flag true. Otherwise the init is flagged as pending.
     * On disable, both switches are forced off without checking whether the SDK is initialized.
     */
    private AdSdkManager() {
        UserManager.getInstance().addUserStateListener(new UserStateListener() {
            @Override
            public void onAdEnableChange(boolean isEnable) {
                if (isEnable) {
                    if (CloudAdManager.isInitialized()) {
                        CloudAdManager.setPushAdEnabled(getConfigCallback().isPushAdEnable(), "ad enable");
                        CloudAdManager.setInterstitialAdEnabled(getConfigCallback().isInterstitialAdEnable(), "ad enable");
                        EventBus.getInstance().post(new EventHub.AdSdkInitEvent(true, true));
                    } else {
                        sdkInitPending = true;
                        initAdSdk(AppContextProvider.getContext());
                    }
                } else {
                    CloudAdManager.setPushAdEnabled(false, "ad disable");
                    CloudAdManager.setInterstitialAdEnabled(false, "ad disable");
                }
            }
        });
    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built on first use and then reused, so every init hands the SDK the same object. Each
     * outcome reads the pending flag into the event before clearing it, which is how a
     * listener-triggered init is reported as such.
     */
    private CloudSdk.InitializeCallBack getInitCallback() {
        if (initCallback == null) {
            initCallback = new CloudSdk.InitializeCallBack() {
                @Override
                public void onSuccess() {
                    EventBus.getInstance().post(new EventHub.AdSdkInitEvent(true, sdkInitPending));
                    sdkInitPending = false;
                }

                @Override
                public void onFailed(String reason) {
                    EventBus.getInstance().post(new EventHub.AdSdkInitEvent(false, sdkInitPending));
                    sdkInitPending = false;
                }
            };
        }
        return initCallback;
    }

    /**
     * Built lazily like the init callback. The setters below also call it, and each answer is read
     * at call time, not cached.
     */
    private CloudAdManager.ConfigCallback getConfigCallback() {
        if (configCallback == null) {
            configCallback = new CloudAdManager.ConfigCallback() {
                @Override
                public int getWxSdkInt() {
                    return com.tencent.mm.opensdk.constants.Build.SDK_INT;
                }

                @Override
                public int getWxSupportApi() {
                    return WechatUtils.getWechatSupportLevel();
                }

                @Override
                public String getAppChannelId() {
                    return ChannelUtils.getChannel(AppContextProvider.getContext());
                }

                @Override
                public boolean isAllowAdShake() {
                    return PersonalSettingActivity.isAllowAdShake();
                }

                // Returns null, not false, when the channel switch is off. When the switch is on,
                // it returns the remote launch-ad flag, with false as the default.
                @Override
                public Boolean isAllowMonitorPackageInstall() {
                    if (ChannelUtils.isChannelSwitchOn()) {
                        return AdManager.getInstance().getBoolean("packageInstallMonitor", false);
                    }
                    return null;
                }

                @Override
                public boolean isAdSdkGetAppInfoEnable() {
                    return AppConfigManager.getInstance().getAppConfig().isAdSdkGetAppInfoEnable();
                }

                @Override
                public boolean isPushAdEnable() {
                    return AdManager.getInstance().isSwitchOpen("cloudSdkPushAd");
                }

                // Always true, so the outer check in setInterstitialAdEnabled always passes.
                @Override
                public boolean isInterstitialAdEnable() {
                    return true;
                }

                // Only the first saved area is used, and only if it is flagged as a location area
                // and has location info. The result is a (latitude, longitude) pair, or null
                // otherwise.
                @Override
                public Pair<Double, Double> getLocation() {
                    List<DBMenuArea> areaList = AreaModel.getInstance().getAreas();
                    if (CollectionUtil.isNotEmpty(areaList)) {
                        DBMenuArea menuArea = areaList.get(0);
                        if (menuArea != null && menuArea.isLocation() && menuArea.getLocationInfo() != null) {
                            return new Pair<>(menuArea.getLocationInfo().getLatitude(), menuArea.getLocationInfo().getLongitude());
                        }
                    }
                    return null;
                }

                @Override
                public Class getHomeActivity() {
                    return NewMainActivity.class;
                }
            };
        }
        return configCallback;
    }

    /**
     * Copies the configured pre-init ad SDK ids into an int array, removing only the first
     * occurrence of 10016. Returns null when the list is null or empty, and also when that removal
     * leaves it empty, e.g. a list holding just 10016 on the matching brand and Android level.
     */
    private int[] getPreInitAdSdkIds() {
        List<Integer> ids = AppConfigManager.getInstance().getAppConfig().getPreInitThirdAdSdkList();
        if (CollectionUtil.isNotEmpty(ids)) {
            // ad network 10016 is left out on this brand for Android 7.0 to 8.1
            int excludedIndex = ids.indexOf(10016);
            if (excludedIndex >= 0 && BrandUtil.isSpecialBrand() && Arrays.asList(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1, Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1).contains(Build.VERSION.SDK_INT)) {
                ids.remove(excludedIndex);
            }
            if (!ids.isEmpty()) {
                int[] result = new int[ids.size()];
                for (int i = 0; i < ids.size(); i++) {
                    result[i] = ids.get(i);
                }
                return result;
            }
        }
        return null;
    }

    /**
     * A new callback is built on each call, and both methods just return WechatUtils' result.
     */
    private IWeChatClientCallback getWeChatClientCallback() {
        return new IWeChatClientCallback() {
            @Override
            public boolean openBusinessView(String publicSdkUserName, String businessExtMsg) {
                return WechatUtils.openBusinessView(publicSdkUserName, businessExtMsg);
            }

            @Override
            public boolean openMiniProgram(int miniPgmType, String miniPgrmNickId, String miniPgmPath, String businessExtMsg) {
                return WechatUtils.openMiniProgram(miniPgmType, miniPgrmNickId, miniPgmPath, businessExtMsg);
            }
        };
    }

    /**
     * Checks run in order. Non-main processes, missing privacy consent and users who should see no
     * ads all abort. A logged-in user has the auto-logout ad privilege flag cleared. A logged-out
     * user with that flag set has it reset, and this call aborts, so only the next call goes on.
     * An SDK that is already initialized or initializing also aborts at canInit.
     */
    public void initAdSdk(Application application) {
        if (!AppContextProvider.isMainProcess(application)) return;
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            Trace.d("CloudAdManager", "云图广告初始化中止，用户未同意隐私政策");
            return;
        } else if (!UserManager.getInstance().shouldShowAd()) {
            Trace.d("CloudAdManager", "云图广告初始化中止，会员免广告");
            return;
        } else if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().clearAutoLogoutAdPrivilegeStatus();
        } else if (UserManager.getInstance().getAutoLogoutAdPrivilegeStatus()) {
            UserManager.getInstance().saveAutoLogoutAdPrivilegeStatus(false);
            Trace.d("CloudAdManager", "拥有无广告权益的会员因自动登录失败被退登，不初始化广告");
            return;
        }
        if (!CloudAdManager.canInit()) {
            Trace.d("CloudAdManager", "云图广告初始化中止，已初始化成功或正在初始化");
            return;
        }
        // Launch ads are requested and the WeChat callback is set before init is called.
        AdManager.getInstance().requestLaunchAds("launch");
        CloudAdManager.setWeChatClientCallback(getWeChatClientCallback());
        CloudAdManager.init(application, getPreInitAdSdkIds(), getConfigCallback(), getInitCallback());
        // The listener is added only once, on the first call that gets past canInit. Latitude and
        // longitude are sent in separate calls, with true marking the latitude.
        if (!locationListenerAdded) {
            locationListenerAdded = true;
            LocationManager.addLocationListener((latitude, longitude) -> {
                CloudAdManager.updateLocation(latitude, true);
                CloudAdManager.updateLocation(longitude, false);
            });
        }
    }

    /**
     * Only the process check applies here; no privacy or membership check is made.
     */
    public void launchAdSdk(Application application) {
        if (!AppContextProvider.isMainProcess(application)) return;
        CloudAdManager.launch(application);
    }

    /**
     * Turning the interstitial off is never blocked. Turning it on also needs shouldShowAd, so for
     * a member, enabled=true changes nothing instead of disabling it.
     */
    public void setInterstitialAdEnabled(boolean enabled, String source) {
        if (getConfigCallback().isInterstitialAdEnable()) {
            if (enabled) {
                if (UserManager.getInstance().shouldShowAd()) {
                    CloudAdManager.setInterstitialAdEnabled(true, source);
                }
            } else {
                CloudAdManager.setInterstitialAdEnabled(false, source);
            }
        }
    }

    /**
     * Same rules as the interstitial setter, except the outer check reads the remote
     * cloudSdkPushAd switch. When that switch is off, nothing changes in either direction.
     * AiReportTracker is refreshed on every call regardless.
     */
    public void setPushAdEnabled(boolean enabled, String source) {
        if (getConfigCallback().isPushAdEnable()) {
            if (enabled) {
                if (UserManager.getInstance().shouldShowAd()) {
                    CloudAdManager.setPushAdEnabled(true, source);
                }
            } else {
                CloudAdManager.setPushAdEnabled(false, source);
            }
        }
        AiReportTracker.getInstance().refresh();
    }
}
