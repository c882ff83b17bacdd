/*
 * Runs the launch screen in one of two modes. On a hot start, flagged by an intent extra, it shows
 * a splash ad and then posts an event and closes. On a cold start it runs the privacy policy
 * workflow when needed, then hands off to either an alternate page or NewMainActivity. The static
 * sInstanceSet records live instances that did not need the policy. If another instance is already
 * recorded while the policy still has to be shown, the newer one finishes at once. Pause, resume
 * and destroy are forwarded to the splash ad controller.
 */
package com.zalrevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.TianqiApplication;
import com.zalrevio.appstart.AppStartHelper;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.guide.locate.OppoNewUserLocateManager;
import com.zalrevio.homepage.main.workflow.PolicyWorkflow;
import com.zalrevio.homepage.main.workflow.PolicyWorkflowListener;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.splash.SplashAdView;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.WeatherRouter;

import java.util.HashSet;

public class CoveryActivity extends BaseActivity {

    /**
     * Only the presence of this extra matters: isFromHotStart checks hasExtra and never reads the
     * value.
     */
    public static final String INTENT_KEY_HOT_SPLASH_AD = "intent_key_hot_splash_ad";

    private SplashAdController mSplashAdManager = new SplashAdController();
    /**
     * Instances are added in saveInstance (only when no policy is pending) and removed in both
     * finish and onDestroy. The set is therefore non-empty only while such an instance is alive.
     */
    public static HashSet<Activity> sInstanceSet;

    @Override
    protected int provideContentView() {
        return R.layout.activity_covery;
    }

    /**
     * launchAfterPrecondition is passed on to the alternate page unchanged. It is true only when
     * the call comes from the policy workflow's completion callback.
     */
    private void executePageLaunch(Activity activity, boolean launchAfterPrecondition) {
        OppoNewUserLocateManager.checkNewUserLocate(skip -> {
            // When the locate check asks to skip, nothing is started and this activity stays open.
            if (skip) {
                return;
            }
            if (com.zalrevio.homepage.main.HomeLaunchHelper.shouldLaunchAlternatePage(CoveryActivity.this)) {
                com.zalrevio.homepage.main.HomeLaunchHelper.launchAlternatePage(CoveryActivity.this, launchAfterPrecondition);
                // Unlike the other branch, this one does not call finish() itself: the first city's pages
                // close it once they open the main screen (SelectCityActivity.closeFirstRunPages).
                registerFinishWhenBroadcast(CoveryActivity.class);
                activity.overridePendingTransition(R.anim.keep_position, R.anim.keep_position);
            } else {
                try {
                    // The launching intent is reused and only retargeted with setClass, so its
                    // extras and flags reach NewMainActivity.
                    Intent intent = activity.getIntent();
                    if (intent == null) {
                        intent = new Intent(activity, NewMainActivity.class);
                    } else {
                        intent.setClass(activity, NewMainActivity.class);
                    }
                    startActivity(intent);
                    Trace.log("executePageLaunch to NewMainActivity");
                    activity.finish();
                    // keep_position is used for both enter and exit, so the switch shows no
                    // visible slide.
                    activity.overridePendingTransition(R.anim.keep_position,
                            R.anim.keep_position);
                } catch (Exception e) {
                    // On failure the error is only logged and this screen stays open.
                    e.printStackTrace();
                }
            }

        }, this);
    }

    private void gotoNewMainActivity() {
        if (PrivacyStateManager.needShowPolicy()) {
            new PolicyWorkflow(this, new PolicyWorkflowListener() {
                @Override
                public void onUserPolicyCompleted() {
                    // Launch runs before analytics so navigation does not wait on reporting. The
                    // open event's position and source depend on whether privacy was agreed or the
                    // user continued as a guest.
                    executePageLaunch(CoveryActivity.this, true);
                    TianqiApplication.enterMainMode();
                    if (PrivacyStateManager.isPrivacyAgreed()) {
                        // HTTP DNS is initialised only once privacy has been agreed, never in
                        // guest mode.
                        AliHttpDns.getInstance().init();
                        Analytics.reportWithOption(new AnalyticsEvent().setAction("open")
                                .setPosition("privacyWindow").setSource("newUserGuide"), true);
                    } else {
                        Analytics.reportWithOption(new AnalyticsEvent().setAction("open")
                                .setPosition("guestModel")
                                .setSource("newGuestGuide"), true);
                    }
                }

                @Override
                public void onUserPolicyRefused() {
                    // Refusing the policy closes the launch screen without opening any other page.
                    finish();
                }
            }).proceed();
        } else {
            executePageLaunch(this, false);
        }
    }

    private boolean isFromHotStart() {
        return getIntent() != null && getIntent().hasExtra(INTENT_KEY_HOT_SPLASH_AD);
    }

    /**
     * super is deliberately not called, so no view or fragment state is written to the bundle. The
     * lint check is suppressed for that reason.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onViewInitialized() {
        AppStartHelper.onLaunchViewInitialized();
        // 判断是否开屏进入
        if (isFromHotStart()) {
            showHotSplashAd();
        } else if (!isFinishing()) {
            gotoNextActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish already removes the instance; removing an absent element from a HashSet is a
        // no-op, so the repeat is harmless.
        removeInstance();
        if (mSplashAdManager != null) {
            mSplashAdManager.destroySplashAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashAdManager != null) {
            mSplashAdManager.pauseSplashAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashAdManager != null) {
            mSplashAdManager.resumeSplashAd();
        }
    }

    @Override
    protected void onConfigWindowFeatureAndStatusBar() {
        // A non-root copy launched with the new-task flag closes straight away, leaving the
        // existing task in front.
        if (!isTaskRoot() && WeatherRouter.hasNewTaskFlag(getIntent())) {
            finish();
            return;
        }
        if (PrivacyStateManager.needShowPolicy()) {
            // While the policy is pending this instance is not registered. It closes only if an
            // earlier registered instance is still alive.
            if (sInstanceSet != null && !sInstanceSet.isEmpty()) {
                finish();
            }
        } else {
            saveInstance();
            // The instance is registered only when no policy is pending, and the window is made
            // translucent.
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    private void saveInstance() {
        if (sInstanceSet == null) {
            sInstanceSet = new HashSet<>();
        }
        sInstanceSet.add(this);
    }

    private void removeInstance() {
        if (sInstanceSet != null) {
            sInstanceSet.remove(this);
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页禁止按返回键退出。
    }

    @Override
    public void finish() {
        super.finish();
        removeInstance();
    }

    private void showHotSplashAd() {
        if (isFinishing()) {
            return;
        }
        if (mSplashAdManager != null) {
            // Only onSplashAdHide continues the flow; every other callback ignores its event.
            mSplashAdManager.showSplashAd(this, true, true, new SplashAdView.ISplashAdListener() {

                @Override
                public void onSplashAdHide() {
                    gotoNextActivity();
                }

                @Override
                public void onSplashAdFailed() {
                }

                @Override
                public void onSplashAdOverTime() {
                }

                @Override
                public void onSplashDestroy() {
                }

                @Override
                public void onSplashAdPresent() {
                }
            });
        } else {
            gotoNextActivity();
        }
    }

    /**
     * On a hot start, the splash-showing flag is cleared and an event is posted (SplashAdShowEvent
     * when the SDK is supported, otherwise SplashAdFallbackEvent). The activity then closes
     * without opening a page. On a cold start, control goes to the policy and launch flow instead.
     */
    public void gotoNextActivity() {
        if (isFromHotStart()) {
            SplashAdController.setSplashShowing(false);
            if (UserManager.getInstance().isSdkSupported()) {
                EventBus.getInstance().post(new EventHub.SplashAdShowEvent());
            } else {
                EventBus.getInstance().post(new EventHub.SplashAdFallbackEvent());
            }
            finish();
        } else {
            gotoNewMainActivity();
        }
    }
}
