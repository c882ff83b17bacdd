/*
 * Runs the app-side ad manager and the shell together against a saved config of ad ids, network
 * credentials and per-ad-id source lists. It checks what each kind of request ends in when no
 * network yields an ad. startShell saves the config, launches, initializes if still allowed and
 * turns interstitials on before each test. Splash, feed and interstitial requests end in exactly
 * one error after the main looper idles. An unknown ad id, a source list holding only an
 * unavailable channel, or a disabled interstitial switch gets its error at once, with the shell's
 * own message.
 */
package com.zalbevan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.talrelin.ads.AdIdConfig;
import com.talrelin.ads.CloudAdManager;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudInterstitial;
import com.zalbevan.protocol.core.CloudNative;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.nativead.NativeAdListener;
import com.zalbevan.shell.sdk.splash.CloudSplashAd;
import com.zalbevan.shell.sdk.splash.SplashAdListener;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;
import com.zalbevan.shell.util.ShellSpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad requests go through the shell to the networks configured for the ad id (each
 * network's stand-in answers "no ad" through its own failure callback) and come back as one error,
 * so the app's fallback runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAdShellTest {

    /**
     * Single quotes are swapped for double quotes before saving. adIds names the splash and
     * interstitial ad ids. adSenseConfig lists each ad id's sources by channel and slot, and
     * express marks the feed's template sources.
     */
    private static final String CONFIG = "{'appId':'app',"
            + "'adIds':{'splash':'sp','interstitial':'cp'},"
            + "'thirdSdkConfig':{'honor':{'appId':'h','appKey':'k'},'ms':{'appId':'m'},'taku':{'appId':'t','appKey':'k'},"
            + "'ubix':{'appId':'u'},'zy':{'appId':'z'},'fenglan':{'appId':'f'},'huaxia':{'appId':'x'}},"
            + "'adSenseConfig':{"
            // splash: Honor, Meishu, Taku, Huaxia, UBiX, Fenglan, and CSJ which is not in the build
            + "'sp':{'sources':[{'channel':10057,'slotId':'1'},{'channel':10076,'slotId':'2'},{'channel':10067,'slotId':'3'},"
            + "{'channel':10065,'slotId':'4'},{'channel':10073,'slotId':'5'},{'channel':10071,'slotId':'6'},{'channel':10009,'slotId':'7'}]},"
            // feed: self-drawn from ZY, Taku, Fenglan, Huaxia, Meishu, Honor; templates from UBiX, ZY, Meishu, Taku, Honor
            + "'feed':{'sources':[{'channel':10060,'slotId':'1'},{'channel':10068,'slotId':'2'},{'channel':10072,'slotId':'3'},"
            + "{'channel':10066,'slotId':'4'},{'channel':10075,'slotId':'5'},{'channel':10058,'slotId':'6'},"
            + "{'channel':10073,'slotId':'7','express':true},{'channel':10059,'slotId':'8','express':true},"
            + "{'channel':10076,'slotId':'9','express':true},{'channel':10067,'slotId':'10','express':true},"
            + "{'channel':10057,'slotId':'11','express':true}]},"
            // interstitial: Meishu and Honor
            + "'cp':{'sources':[{'channel':10076,'slotId':'1'},{'channel':10057,'slotId':'2'}]},"
            + "'csjOnly':{'sources':[{'channel':10009,'slotId':'1'}]}}}";

    private Activity activity;
    /**
     * Every listener appends here, so each test asserts on the count and order of what came back.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startShell() {
        Application app = RuntimeEnvironment.getApplication();
        ShellSpUtil.Companion.edit(app).putString("cloud_sdk_config", CONFIG.replace('\'', '"')).commit();
        // Launch comes after the save, so it reads this config.
        CloudAdManager.launch(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init is called only while canInit allows it. Its success callback has to arrive before
        // init returns, as the removal of "init" straight after shows.
        if (CloudAdManager.canInit()) {
            CloudAdManager.init(app, new int[]{10057, 10009}, new Host(), new CloudSdk.InitializeCallBack() {
                @Override
                public void onSuccess() {
                    events.add("init");
                }

                @Override
                public void onFailed(String reason) {
                    events.add("initFailed");
                }
            });
            assertEquals("init", events.remove(0));
        }
        CloudAdManager.setInterstitialAdEnabled(true, "test");
        assertTrue(CloudAdManager.isInitialized());
        // After initialization canInit is false, so the guard above skips init when the shell is
        // already set up.
        assertFalse(CloudAdManager.canInit());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashRequestEndsInOneNetworkError() {
        SplashRequestParam param = new SplashRequestParam.Builder().setActivity(activity).setAdSize(1080, 1920)
                .setLaunchType(SplashRequestParam.COLD).setRequestTime(3000).setControlType("1").build();
        // A preload with no listener; idling lets it run its course before the real load.
        CloudAdManager.preloadSplash(param, null);
        idle();
        // nothing was preloaded, so the next splash asks the networks again
        CloudSdk.loadSplash(param, new SplashAdListener() {
            @Override
            public void onLoaded(CloudSplashAd ad) {
                events.add("loaded");
            }

            @Override
            public void onError(CloudError error) {
                events.add("error " + error.getCode() + " " + error.getMessage());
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
        // The error is delivered asynchronously, so nothing has arrived before the looper is
        // idled.
        assertTrue(events.isEmpty());
        idle();
        // Several sources fail, yet the listener hears exactly one error.
        assertEquals(1, events.size());
        // the answer is a network's own "no ad", not one of the shell's
        assertTrue(events.get(0), events.get(0).startsWith("error -10000 ") && !events.get(0).contains("广告"));
    }

    @Test
    public void feedRequestEndsInOneNetworkError() {
        // Loads the feed ad id at width 360; its sources mix self-drawn and express entries.
        CloudSdk.loadNative(activity, "feed", 360, new NativeAdListener() {
            @Override
            public void onLoaded(CloudNative ad) {
                events.add("loaded");
            }

            @Override
            public void onError(CloudError error) {
                events.add("error " + error.getMessage());
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }
        });
        idle();
        assertEquals(1, events.size());
        // The single error's message includes thirdOriginCode, unlike the shell's own messages
        // checked in the last test.
        assertTrue(events.get(0), events.get(0).contains("thirdOriginCode"));
    }

    @Test
    public void interstitialFollowsItsSwitch() {
        // The interstitial ad id comes from the adIds entry of the saved config.
        String adId = AdIdConfig.getInstance().getInterstitialAd();
        assertEquals("cp", adId);
        InterstitialLoadListener listener = new InterstitialLoadListener() {
            @Override
            public void onLoaded(boolean isLoaded) {
                events.add("loaded");
            }

            @Override
            public void onLoaded(CloudInterstitial ad) {
                events.add("ad");
            }

            @Override
            public void onError(CloudError error) {
                events.add("error " + error.getMessage());
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }
        };
        CloudAdManager.loadInterstitial(adId, listener);
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).contains("thirdOriginCode"));

        // With the switch off, the load answers without idling. Its error is the second event,
        // after the network error from the first load.
        CloudAdManager.setInterstitialAdEnabled(false, "test");
        CloudAdManager.loadInterstitial(adId, listener);
        assertEquals("error 插屏广告已关闭", events.get(1));
    }

    @Test
    public void unknownAdIdAndAbsentNetworkAnswerAtOnce() {
        List<CloudError> errors = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onLoaded(CloudNative ad) {
            }

            @Override
            public void onError(CloudError error) {
                errors.add(error);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }
        };
        // Neither call idles the looper. An ad id missing from adSenseConfig, and one whose only
        // source is channel 10009, each fail with the shell's message, in call order.
        CloudSdk.loadNative(activity, "nope", 360, listener);
        CloudSdk.loadNative(activity, "csjOnly", 360, listener);
        assertEquals(2, errors.size());
        assertEquals("广告位未配置: nope", errors.get(0).getMessage());
        assertEquals("广告源不可用: 10009", errors.get(1).getMessage());
        assertNotNull(CloudSdk.getContext());
    }

    /**
     * Host settings handed to init: interstitials enabled, shake and push ads off, no location,
     * app channel "test" and the plain Activity as home.
     */
    private static final class Host implements CloudAdManager.ConfigCallback {
        @Override
        public int getWxSdkInt() {
            return 0;
        }

        @Override
        public int getWxSupportApi() {
            return 0;
        }

        @Override
        public String getAppChannelId() {
            return "test";
        }

        @Override
        public boolean isAllowAdShake() {
            return false;
        }

        @Override
        public Boolean isAllowMonitorPackageInstall() {
            return null;
        }

        @Override
        public boolean isAdSdkGetAppInfoEnable() {
            return false;
        }

        @Override
        public boolean isPushAdEnable() {
            return false;
        }

        @Override
        public boolean isInterstitialAdEnable() {
            return true;
        }

        @Override
        public Pair<Double, Double> getLocation() {
            return null;
        }

        @Override
        public Class getHomeActivity() {
            return Activity.class;
        }
    }
}
