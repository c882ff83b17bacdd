/*
 * Keeps the shell's process-wide state in static fields and turns the app's splash, feed and
 * interstitial calls into AdRequest rounds. launch() stores the application and registers
 * ActivityTracker. init() also stores the host setting, reloads the config and sets sInitialized,
 * which each new request checks before an AdRequest is built. Splash and interstitial ads can be
 * preloaded: one splash waits in a single slot for the next loadSplash, and interstitials wait per
 * ad id for the next loadInterstitial. Each preloaded ad is handed out once. Interstitials take
 * their size from ActivityTracker's top activity and are shown over it.
 */
package com.zalbevan.shell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalbevan.common.setting.CommonSettings;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudAd;
import com.zalbevan.protocol.core.ICloudInterstitialExpress;
import com.zalbevan.protocol.core.ICloudSplash;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialPreloadListener;
import com.zalbevan.shell.CloudAdManagerFactory;
import com.zalbevan.shell.core.ActivityTracker;
import com.zalbevan.shell.core.AdRequest;
import com.zalbevan.shell.core.CloudConfig;
import com.zalbevan.shell.core.SdkParam;
import com.zalbevan.shell.sdk.interstitial.CloudInterstitialAd;
import com.zalbevan.shell.sdk.nativead.CloudNativeAd;
import com.zalbevan.shell.sdk.nativead.NativeAdListener;
import com.zalbevan.shell.sdk.setting.IHostSetting;
import com.zalbevan.shell.sdk.setting.IWeChatClientCallback;
import com.zalbevan.shell.sdk.splash.CloudSplashAd;
import com.zalbevan.shell.sdk.splash.SplashAdListener;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad shell: launch() at app start, init() once the user may see ads, then the app's splash,
 * feed and interstitial requests. Each request is answered through AdRequest by the networks
 * configured for its ad id. Everything runs on the main thread.
 */
public final class CloudSdk {

    private static final String TAG = "CloudSdk";

    public interface InitializeCallBack {
        void onSuccess();

        void onFailed(String reason);
    }

    /**
     * Set by launch(); it holds the application, not an activity.
     */
    private static volatile Context sContext;
    private static volatile IHostSetting sHostSetting;
    /**
     * Loaded lazily by getConfig() and replaced by each init().
     */
    private static volatile CloudConfig sConfig;
    private static volatile boolean sInitialized;
    private static IWeChatClientCallback sWeChatClientCallback;
    /**
     * When false, interstitial requests fail at once and no preloaded interstitial is shown.
     */
    private static boolean sInterstitialAdEnabled = true;
    private static boolean sPushAdEnabled;
    /**
     * At most one preloaded splash; loadSplash clears the slot when it hands the ad out.
     */
    private static CloudSplashAd sPreloadedSplash;
    /**
     * Preloaded interstitials keyed by ad id, at most one per id.
     */
    private static final Map<String, CloudInterstitialAd> sPreloadedInterstitials = new HashMap<>();

    private CloudSdk() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static IHostSetting getHostSetting() {
        return sHostSetting;
    }

    /**
     * The shell's ad configuration as last stored; read again by init().
     */
    public static CloudConfig getConfig() {
        CloudConfig config = sConfig;
        // When init() has not set the config yet, it is loaded on first use from the context that
        // launch() stored.
        if (config == null) {
            config = CloudConfig.load(sContext);
            sConfig = config;
        }
        return config;
    }

    public static SdkParam createSdkParam(int channelId) {
        // Reads the config and host setting as they are at this moment, so params built before
        // init() see no host setting and get a false app list flag.
        return new SdkParam(sContext, channelId, getConfig(), sHostSetting);
    }

    /**
     * At app start: keeps the context and follows the activity in front.
     */
    public static void launch(Application application) {
        if (application == null) {
            return;
        }
        sContext = application;
        ActivityTracker.register(application);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Reads the configuration and starts the networks of preInitChannels ahead of their first
     * request; a channel whose network is not part of the build is skipped.
     */
    public static void init(Application application, IHostSetting hostSetting, int[] preInitChannels, InitializeCallBack callBack) {
        if (application == null) {
            if (callBack != null) {
                callBack.onFailed("context is null");
            }
            return;
        }
        launch(application);
        // Set before the pre-init loop, so the SdkParams built there carry the host's flags.
        sHostSetting = hostSetting;
        // The shake setting is read from hostSetting each time this source is asked, not copied
        // now.
        CommonSettings.setSource(() -> hostSetting != null && hostSetting.isAllowAdShake());
        // Reloading here picks up any configuration stored since getConfig() last loaded one.
        sConfig = CloudConfig.load(application);
        if (preInitChannels != null) {
            for (int channel : preInitChannels) {
                // The returned manager is not kept; each AdRequest asks the factory again for
                // every source.
                CloudAdManagerFactory.getInstance().createAdManager(channel, createSdkParam(channel));
            }
        }
        sInitialized = true;
        LogUtil.d(TAG, "initialized, appId " + sConfig.getAppId());
        // For a non-null application init() always reports success; onFailed is used only for a
        // null one.
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public static void setWeChatClientCallback(IWeChatClientCallback callback) {
        sWeChatClientCallback = callback;
    }

    /**
     * For networks whose ads open WeChat.
     */
    public static IWeChatClientCallback getWeChatClientCallback() {
        return sWeChatClientCallback;
    }

    public static void setInterstitialAdEnabled(boolean enabled) {
        sInterstitialAdEnabled = enabled;
        if (!enabled) {
            // Disabling destroys every preloaded interstitial, and enabling again does not reload
            // them.
            for (CloudInterstitialAd ad : sPreloadedInterstitials.values()) {
                ad.destroy();
            }
            sPreloadedInterstitials.clear();
        }
    }

    public static void setPushAdEnabled(boolean enabled) {
        sPushAdEnabled = enabled;
    }

    public static boolean isPushAdEnabled() {
        return sPushAdEnabled;
    }

    /**
     * Image and express sizes get the same numbers; the feed and interstitial paths pass a height
     * of 0.
     */
    private static String sizeJson(int widthDp, int heightDp) {
        JSONObject json = new JSONObject();
        try {
            json.put("accepted_img_width", widthDp);
            json.put("accepted_img_height", heightDp);
            json.put("accepted_express_width", widthDp);
            json.put("accepted_express_height", heightDp);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    private static CloudError notReady() {
        return CloudError.obtain(-10000, "广告SDK未初始化");
    }

    // ---- splash ----

    /**
     * Loads a splash ad; a splash preloaded before is handed over at once.
     */
    public static void loadSplash(SplashRequestParam param, SplashAdListener listener) {
        if (listener == null) {
            return;
        }
        // The slot is read and cleared before use, so a preloaded splash is handed out once. With
        // a null listener the method returns first and the slot stays filled for a later call.
        CloudSplashAd preloaded = sPreloadedSplash;
        sPreloadedSplash = null;
        if (preloaded != null) {
            // The new listener takes over from the one given to preloadSplash, which heard only
            // the load result.
            preloaded.setListener(listener);
            listener.onLoaded(preloaded);
            return;
        }
        requestSplash(param, listener);
    }

    /**
     * Loads a splash ad to be handed to the next loadSplash; the listener, if any, hears the result.
     */
    public static void preloadSplash(SplashRequestParam param, SplashAdListener listener) {
        // The wrapping listener stores the ad and forwards only load and error. Show, click, tick,
        // skip and dismiss events that come before loadSplash sets its listener are dropped.
        requestSplash(param, new SplashAdListener() {
            @Override
            public void onLoaded(CloudSplashAd ad) {
                sPreloadedSplash = ad;
                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onError(CloudError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private static void requestSplash(SplashRequestParam param, SplashAdListener listener) {
        if (!sInitialized || param == null) {
            listener.onError(notReady());
            return;
        }
        Activity activity = param.getActivity();
        // Pixel sizes become dp using the activity's density: 1080 px at density 3.0 gives 360. No
        // activity or a non-positive size gives 0.
        String expand = sizeJson(px2dp(activity, param.getAdWidth()), px2dp(activity, param.getAdHeight()));
        // control_type is added to the same JSON only when it is set; on a JSON error the
        // size-only string is kept.
        if (!TextUtils.isEmpty(param.getControlType())) {
            try {
                expand = new JSONObject(expand).put("control_type", param.getControlType()).toString();
            } catch (JSONException ignore) {
            }
        }
        // A requestTime of 0 or less uses the splash position's configured time. The activity is
        // the load context, so a null activity ends the round with a -10000 error.
        new AdRequest(getConfig().getAdId("splash"), AdRequest.SPLASH, activity, expand, param.getRequestTime(),
                new AdRequest.Callback() {
                    @Override
                    public void onLoaded(ICloudAd ad) {
                        // The cast holds because a SPLASH round only loads through loadSplash,
                        // whose listener receives an ICloudSplash.
                        CloudSplashAd splashAd = new CloudSplashAd((ICloudSplash) ad);
                        splashAd.setListener(listener);
                        listener.onLoaded(splashAd);
                    }

                    @Override
                    public void onError(CloudError error) {
                        listener.onError(error);
                    }
                }).start();
    }

    private static int px2dp(Context context, int px) {
        if (context == null || px <= 0) {
            return 0;
        }
        // Rounded to the nearest dp: 1081 px at density 3.0 is 360.33, which gives 360.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    // ---- feed ----

    /**
     * Loads a feed ad for the ad id, drawn widthDp wide.
     */
    public static void loadNative(Context context, String adId, int widthDp, NativeAdListener listener) {
        if (listener == null) {
            return;
        }
        if (!sInitialized) {
            listener.onError(notReady());
            return;
        }
        // Height 0 and requestTime 0, so the position's configured time applies.
        new AdRequest(adId, AdRequest.NATIVE, context, sizeJson(widthDp, 0), 0, new AdRequest.Callback() {
            @Override
            public void onLoaded(ICloudAd ad) {
                CloudNativeAd nativeAd = new CloudNativeAd(context, ad, listener);
                // An ad without a view is destroyed and reported as -300001 instead of being
                // handed to the listener.
                if (nativeAd.getAdView() == null) {
                    nativeAd.destroy();
                    listener.onError(CloudError.obtain(-300001, "广告渲染失败"));
                } else {
                    listener.onLoaded(nativeAd);
                }
            }

            @Override
            public void onError(CloudError error) {
                listener.onError(error);
            }
        }).start();
    }

    // ---- interstitial ----

    private static void requestInterstitial(String adId, AdRequest.Callback callback) {
        if (!sInitialized) {
            callback.onError(notReady());
        } else if (!sInterstitialAdEnabled) {
            callback.onError(CloudError.obtain(-10000, "插屏广告已关闭"));
        } else {
            Activity activity = ActivityTracker.getTopActivity();
            // 80% of the current screen width in dp, so 400 gives 320. With no activity in front
            // the width is 0, and AdRequest, given a null context, fails with -10000.
            int widthDp = activity == null ? 0
                    : Math.round(activity.getResources().getConfiguration().screenWidthDp * 0.8f);
            new AdRequest(adId, AdRequest.INTERSTITIAL, activity, sizeJson(widthDp, 0), 0, callback).start();
        }
    }

    /**
     * Loads an interstitial to be shown by the next loadInterstitial of the same ad id.
     */
    public static void preloadInterstitial(String adId, InterstitialPreloadListener listener) {
        requestInterstitial(adId, new AdRequest.Callback() {
            @Override
            public void onLoaded(ICloudAd ad) {
                // A newer preload for the same id replaces the older one and destroys it.
                CloudInterstitialAd old = sPreloadedInterstitials.put(adId, new CloudInterstitialAd((ICloudInterstitialExpress) ad));
                if (old != null) {
                    old.destroy();
                }
                if (listener != null) {
                    // The preload listener only learns true; the ad itself waits in the map.
                    listener.onLoaded(true);
                }
            }

            @Override
            public void onError(CloudError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Shows an interstitial over the activity in front: the preloaded one of the ad id, else a
     * newly loaded one.
     */
    public static void loadInterstitial(String adId, InterstitialLoadListener listener) {
        if (listener == null) {
            return;
        }
        // remove() takes the preload out whether or not it is used, so it is never shown twice.
        CloudInterstitialAd preloaded = sPreloadedInterstitials.remove(adId);
        if (preloaded != null && sInterstitialAdEnabled) {
            showInterstitial(preloaded, listener);
            return;
        }
        // A preload held while interstitials are off is destroyed, and the request below then
        // fails with the disabled error.
        if (preloaded != null) {
            preloaded.destroy();
        }
        requestInterstitial(adId, new AdRequest.Callback() {
            @Override
            public void onLoaded(ICloudAd ad) {
                showInterstitial(new CloudInterstitialAd((ICloudInterstitialExpress) ad), listener);
            }

            @Override
            public void onError(CloudError error) {
                listener.onError(error);
            }
        });
    }

    private static void showInterstitial(CloudInterstitialAd ad, InterstitialLoadListener listener) {
        ad.setListener(listener);
        // Both onLoaded forms fire before the activity check, so with no activity in front the
        // listener gets onError after it has been told the ad loaded.
        listener.onLoaded(true);
        listener.onLoaded(ad);
        Activity activity = ActivityTracker.getTopActivity();
        if (activity == null) {
            ad.destroy();
            listener.onError(CloudError.obtain(-300001, "no activity to show on"));
            return;
        }
        // Shown over the activity in front now, which may not be the one that was in front when
        // the load began.
        ad.show(activity);
    }
}
