/*
 * Static front for the ad shell: it starts the shell, turns the app's ConfigCallback into the host
 * setting the shell reads, forwards location coordinates and the push and interstitial switches,
 * and passes splash and interstitial requests straight on. The initializing flag and the shell's
 * own initialized state together let canInit refuse a second start while one is running or done.
 * After a successful start the two switches are set from the config callback before the caller's
 * callback hears of the success.
 */
package com.talrelin.ads;

import android.app.Application;
import android.util.Pair;

import com.melvinex.core.utils.Trace;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialPreloadListener;
import com.zalbevan.shell.LocationSettingProvider;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.setting.IHostSetting;
import com.zalbevan.shell.sdk.setting.IWeChatClientCallback;
import com.zalbevan.shell.sdk.splash.SplashAdListener;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;

/**
 * The app's door to the ad shell (CloudSdk): start-up, the ad switches, location, and the splash
 * and interstitial requests.
 */
public final class CloudAdManager {

    /**
     * Log tag for the messages below.
     */
    private static final String TAG = "CloudAdManager";

    /**
     * What the shell asks the app while it runs.
     */
    public interface ConfigCallback {
        int getWxSdkInt();

        int getWxSupportApi();

        String getAppChannelId();

        boolean isAllowAdShake();

        /**
         * Null when the app leaves the choice to the ad networks.
         */
        Boolean isAllowMonitorPackageInstall();

        boolean isAdSdkGetAppInfoEnable();

        boolean isPushAdEnable();

        boolean isInterstitialAdEnable();

        /**
         * (latitude, longitude), or null when unknown.
         */
        Pair<Double, Double> getLocation();

        Class getHomeActivity();
    }

    /**
     * True from the start of init until the shell calls back with success or failure.
     */
    private static boolean initializing;

    private CloudAdManager() {
    }

    /**
     * False while an init runs or once the shell is up.
     */
    public static boolean canInit() {
        // E.g. during a running init this is false because of the flag, and after success it is
        // false because the shell reports itself initialized.
        return !initializing && !CloudSdk.isInitialized();
    }

    public static boolean isInitialized() {
        return CloudSdk.isInitialized();
    }

    public static void launch(Application application) {
        // Forwards directly to the shell.
        CloudSdk.launch(application);
    }

    public static void setWeChatClientCallback(IWeChatClientCallback callback) {
        CloudSdk.setWeChatClientCallback(callback);
    }

    /**
     * Starts the shell; preInitIds are the channels started ahead of their first request. Once up,
     * the push and interstitial switches are taken from the config callback.
     */
    public static void init(Application application, int[] preInitIds, ConfigCallback configCallback,
                            CloudSdk.InitializeCallBack callBack) {
        // Set before the shell starts, so canInit returns false while the start is in progress.
        initializing = true;
        // The caller's callback is wrapped so the flag is cleared, and on success the switches
        // applied, before the caller hears the outcome.
        CloudSdk.init(application, hostSetting(configCallback), preInitIds, new CloudSdk.InitializeCallBack() {
            @Override
            public void onSuccess() {
                initializing = false;
                // Without a config callback the switches are left as the shell has them.
                if (configCallback != null) {
                    setPushAdEnabled(configCallback.isPushAdEnable(), "init");
                    setInterstitialAdEnabled(configCallback.isInterstitialAdEnable(), "init");
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailed(String reason) {
                // Cleared on failure too, so canInit allows another attempt as long as the shell
                // is not initialized.
                initializing = false;
                Trace.w(TAG, "init failed: " + reason);
                if (callBack != null) {
                    callBack.onFailed(reason);
                }
            }
        });
    }

    private static IHostSetting hostSetting(ConfigCallback callback) {
        // A null config callback gives the shell a null host setting.
        if (callback == null) {
            return null;
        }
        // Each method asks the callback at the time the shell calls it, so values that change in
        // the app later are what the shell sees.
        return new IHostSetting() {
            @Override
            public String getAppChannelId() {
                return callback.getAppChannelId();
            }

            @Override
            public boolean isAllowAdShake() {
                return callback.isAllowAdShake();
            }

            @Override
            public boolean isAdSdkGetAppInfoEnable() {
                return callback.isAdSdkGetAppInfoEnable();
            }

            @Override
            public Pair<Double, Double> getLocation() {
                return callback.getLocation();
            }
        };
    }

    /**
     * A new fix of the app's location, one coordinate per call.
     */
    public static void updateLocation(double value, boolean isLatitude) {
        // Each coordinate is stored on its own, so a full fix takes two calls, one with isLatitude
        // true and one with false.
        if (isLatitude) {
            LocationSettingProvider.updateLatitude(value);
        } else {
            LocationSettingProvider.updateLongitude(value);
        }
    }

    public static void setPushAdEnabled(boolean enabled, String source) {
        // source only labels the log line, e.g. "init" when set right after start-up.
        Trace.d(TAG, "push ad " + (enabled ? "on" : "off") + ", from " + source);
        CloudSdk.setPushAdEnabled(enabled);
    }

    public static void setInterstitialAdEnabled(boolean enabled, String source) {
        Trace.d(TAG, "interstitial ad " + (enabled ? "on" : "off") + ", from " + source);
        CloudSdk.setInterstitialAdEnabled(enabled);
    }

    /**
     * Passed straight to the shell, as are the interstitial preload and load below.
     */
    public static void preloadSplash(SplashRequestParam param, SplashAdListener listener) {
        CloudSdk.preloadSplash(param, listener);
    }

    public static void preloadInterstitial(String adId, InterstitialPreloadListener listener) {
        CloudSdk.preloadInterstitial(adId, listener);
    }

    public static void loadInterstitial(String adId, InterstitialLoadListener listener) {
        CloudSdk.loadInterstitial(adId, listener);
    }
}
