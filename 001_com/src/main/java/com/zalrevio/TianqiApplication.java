/*
 * Bootstraps the app process. initSdks first runs initCoreSdks synchronously, then builds a
 * startup chain of data, config and startup tasks plus one task chosen by privacy state, starts
 * the chain, and records launch timings. MainWorkflowState's main-entered flag is shared by
 * initSdks, enterMainMode and isMainMode, so whichever code sets it first makes every later
 * enterMainMode call return at once. switchToFormalUser and enterMainMode are static entry points
 * run after launch; each starts the UI startup task and further setup, with every step wrapped in
 * a labelled LaunchSpeedHelper.timedTask. The overrides answer base-class queries about the module
 * bridge, the process layout and the build type.
 */
package com.zalrevio;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.env.EnvHelper;
import com.melvinex.core.statistics.sdk.AnalyticsSdkInitializer;
import com.melvinex.core.statistics.umeng.UmengInitializer;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.AppUtils;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.check.PermissionUtils;
import com.zalrevio.appstart.AppStartInitializer;
import com.zalrevio.appstart.DataStartTask;
import com.zalrevio.appstart.LaunchSpeedHelper;
import com.zalrevio.appstart.PrivacyAgreedTask;
import com.zalrevio.appstart.UiStartupTask;
import com.zalrevio.appstart.StartupTask;
import com.zalrevio.appstart.ConfigStartTask;
import com.zalrevio.appstart.launcher.StartupChainBuilder;
import com.zalrevio.homepage.main.workflow.MainWorkflowState;
import com.zalrevio.module.appstate.ForegroundStateReporter;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.appstate.UsageTimeStats;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfig;
import com.zalrevio.sdkmanager.FastH5Config;
import com.zalrevio.sdkmanager.PushInitializer;
import com.zalrevio.sdkmanager.StatisticInitializer;
import com.zalrevio.sdkmanager.AdSdkManager;
import com.zalrevio.utils.RxJavaInitializer;
import com.zalrevio.utils.compat.RemoteExceptionFixer;
import com.zalrevio.utils.AppSignatureGuard;
import com.zalrevio.utils.DeviceInfoInitializer;
import com.zalrevio.utils.ModuleBridgeProvider;
import com.zalrevio.utils.ChannelUtils;
import com.zalrevio.utils.ClientIdUtils;

import java.util.concurrent.TimeUnit;

/**
 * 自定义Application
 * 
 */
public class TianqiApplication extends AppContextHolder {

    /**
     * Created when the class loads and bound to the main looper, so anything posted through it
     * runs on the UI thread whichever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only passes the given Application up to AppContextHolder; no other state is set up here.
     */
    protected TianqiApplication(Application application) {
        super(application);
    }

    /**
     * 核心SDK初始化
     */
    private static void initCoreSdks() {
        // The signature check is the first step of core setup and runs before any SDK is
        // initialized.
        AppSignatureGuard.checkSignature(AppContextHolder.getApplication());

        PushInitializer.setJiguangAuth(AppContextHolder.getApplication(), false);

        // 友盟
        UmengInitializer.init(AppContextHolder.getApplication(), SdkConfig.getInstance().getUmAppKey(),
                ChannelUtils.getChannel(AppContextHolder.getApplication()));
        // 测试性能增加
        LaunchSpeedHelper.startTimer("TQ1-App初始化",true);
        // 统计初始化
        AnalyticsSdkInitializer.init(AppContextHolder.getApplication(), false, ChannelUtils.getChannel(
                AppContextHolder.getApplication()));
        // RemoteServiceException异常
        LaunchSpeedHelper.timedTask("RemoteServiceException问题修复",()->RemoteExceptionFixer.init(AppContextHolder.getApplication()));
        // RxJava线程池修改
        LaunchSpeedHelper.timedTask("RxJava线程池修改",()->RxJavaInitializer.init());
        // 测试环境替换
        LaunchSpeedHelper.timedTask("环境切换初始化",()-> EnvHelper.initEnv(AppContextHolder.getApplication()));
        // Strict permission checking is switched off before the permission library is initialized,
        // so the setting is in place from its first use.
        LaunchSpeedHelper.timedTask("权限库初始化",()->{
            PermissionUtils.setStrictCheck(false);
            RenbeNia.init(AppContextHolder.getApplication());
        });

        com.flyco.tablayout.utils.TabLayoutContextHolder.init(AppContextProvider.getContext());
        // Registered once per process; from here on, ForegroundStateReporter receives
        // AppStateMonitor's status callbacks.
        AppStateMonitor.getInstance().addStatusCallback(new ForegroundStateReporter());
        // 通勤提醒模块
        if(TQPlatform.isCommuteEnabled()) {
            // Commute reminders are initialized only when the platform switch is on; otherwise
            // CommutePushManager is never touched here.
            CommutePushManager.getInstance().init();
        }

        // SharedPreferences初始化
        LaunchSpeedHelper.timedTask("缓存初始化",()-> {
            // getInstance is called first so the preferences helper exists before the stale key is
            // removed; Trace.finishCacheInit is marked only after both steps.
            PrefsHelper.getInstance();
            // 清除h5_choose_skuid缓存
            PrefsHelper.getInstance().remove("h5_choose_skuid");
            Trace.finishCacheInit();
        });

        // 首次安装使用时长统计初始化
        LaunchSpeedHelper.timedTask("新用户首次启动使用时长统计初始化",()-> UsageTimeStats.getInstance().start());
        // 设备信息统计初始化
        DeviceInfoInitializer.init(AppContextHolder.getApplication());

        // 网络诊断初始化
        LaunchSpeedHelper.timedTask("网络诊断初始化",()-> NetworkDiagnosticIntegration.init());

        // 初始化广告SDK
        AdSdkManager.getInstance().launchAdSdk(AppContextHolder.getApplication());
    }

    /**
     * 游客模式转正式用户后，执行后续初始化
     */
    public static void switchToFormalUser() {
        // Unlike enterMainMode, this path neither checks nor sets the main-entered flag, so
        // nothing here stops a second call from running every step again.
        LaunchSpeedHelper.markEvent("游客模式转正式用户");
        // The client id is set up and privacy agreement is passed to statistics before any timed
        // task below runs. The delayed after-page tasks are scheduled 5000 ms out, against 20
        // seconds in initSdks.
        ClientIdUtils.initClientId();
        // 设置同意隐私协议
        StatisticInitializer.setPrivacyAgree(true);
        // 正式用户模式初始化
        LaunchSpeedHelper.timedTask("游客转正-UITask",()-> new UiStartupTask().run());
        // 正式用户模式，后续初始化任务
        LaunchSpeedHelper.timedTask("游客转正-AfterPageTask",()-> AppStartInitializer.scheduleDelayed(TimeUnit.SECONDS.toMillis(5)));
        LaunchSpeedHelper.timedTask("游客转正-阿里HttpDns初始化",()-> AliHttpDns.getInstance().init());
        LaunchSpeedHelper.timedTask("游客转正-fastH5配置",()-> FastH5Config.init(AppContextHolder.getApplication()));
    }

    /**
     * 进入正式用户模式：所有业务功能全部启动
     */
    public static void enterMainMode() {
        // Returns at once when the flag is already set, whether by an earlier call or by initSdks
        // on the path where privacy is not agreed.
        if (MainWorkflowState.isMainEntered()) {
            return;
        }
        // 正式用户模式初始化
        MainWorkflowState.setMainEntered(true);
        // The flag is set before this point, so a nested call made during business-module setup
        // returns early. The two branches differ only in the event they log; both go on to the
        // same initialization.
        if (PrivacyStateManager.isPrivacyDeclined()) {
            LaunchSpeedHelper.markEvent("用户未同意隐私协议，游客模式进入");
        } else {
            LaunchSpeedHelper.markEvent("用户同意隐私协议，正式用户进入");
        }
        // 业务模块初始化
        initBusinessModules();
        // The UI task runs after initBusinessModules, so user-center setup has already been
        // started when the first screen load begins.
        LaunchSpeedHelper.timedTask("UITask",()-> new UiStartupTask().run());
    }

    /**
     * Casts whatever AppContextHolder holds; a ClassCastException follows if that instance is not
     * a TianqiApplication.
     */
    public static TianqiApplication getInstance() {
        return (TianqiApplication) AppContextHolder.getInstance();
    }

    /**
     * 正式用户：the privacy policy is agreed.
     */
    public boolean isFormalUser() {
        return PrivacyStateManager.isPrivacyAgreed();
    }

    /**
     * 正式用户模式已进入：the business modules and the UI task have been started in this process.
     */
    public boolean isMainMode() {
        return MainWorkflowState.isMainEntered();
    }

    /**
     * 业务模块初始化
     */
    private static void initBusinessModules() {
        // 移动武林榜统计性能初始化
        LaunchSpeedHelper.timedTask("移动武林榜初始化",()->{
            // Statistics are initialized before the remote data initializer, which is called with
            // the literal tag "init".
            StatisticInitializer.initStatistics(AppContextHolder.getApplication());
            com.zalrevio.data.remote.RemoteDataInitializer.init("init");
        });
        // 用户中心初始化（初始化成功后自动登录）
        LaunchSpeedHelper.timedTask("用户中心初始化",()-> UserManager.getInstance().initUserCenterSdk());
    }

    @Override
    public ModuleBridge getModuleBridge() {
        // Delegates to ModuleBridgeProvider on each call; nothing is cached here.
        return ModuleBridgeProvider.getModuleBridge();
    }

    @Override
    public boolean isMultiProcess() {
        // Reports a single-process app, which is why getProcessSuffix returns an empty string.
        return false;
    }

    @Override
    public String getProcessSuffix() {
        return "";
    }

    @Override
    public boolean isInternalBuild() {
        // A null version name counts as not internal. Otherwise only a name ending in ".2345"
        // returns true; for example, "1.0.0.2345" is internal and "1.0.0" is not.
        String versionName = AppUtils.getVersionName();
        if (versionName == null) {
            return false;
        }
        return versionName.endsWith(".2345");
    }

    /**
     * 测试包：the internal build handed to testers.
     */
    public boolean isTestBuild() {
        return isInternalBuild();
    }

    /**
     * 测试模式：a test or debuggable package, where checks of the data are shown to the tester.
     */
    public boolean isTestMode() {
        return isDebugBuild();
    }

    /**
     * 初始化SDK
     */
    @Override
    protected void initSdks() {
        // 核心SDK初始化 - 同步初始化完成
        initCoreSdks();

        // 启动任务链
        StartupChainBuilder startupChainBuilder = StartupChainBuilder.create();
        // setup is called with the application and true before any task is added. The three tasks
        // are appended in data, config, startup order, and one more is appended below depending on
        // privacy state.
        startupChainBuilder.setup(AppContextHolder.getApplication(), true)
                .add(new DataStartTask())
                .add(new ConfigStartTask())
                .add(new StartupTask());
        // When privacy is agreed, only PrivacyAgreedTask is appended. Otherwise business modules
        // start synchronously here, the UI task joins the chain, the main-entered flag is set so a
        // later enterMainMode returns at once, and background work is scheduled 20 seconds out.
        if (PrivacyStateManager.isPrivacyAgreed()) {
            startupChainBuilder.add(new PrivacyAgreedTask());
        } else {
            // 业务模块初始化
            initBusinessModules();

            // 首屏启动加载
            startupChainBuilder.add(new UiStartupTask());

            MainWorkflowState.setMainEntered(true);

            // 启动后台任务
            AppStartInitializer.scheduleDelayed(TimeUnit.SECONDS.toMillis(20));
        }
        // A failure while building or starting the chain is printed and swallowed, so the timing
        // report and the timers below still run.
        try {
            startupChainBuilder.build().start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LaunchSpeedHelper.reportTimings(AppContextHolder.getApplication());
        // Ends the timer started in initCoreSdks, so TQ1 spans from just after the first
        // statistics initializer to the start of the chain; TQ2 then begins timing the first
        // request.
        LaunchSpeedHelper.endTimer("TQ1-App初始化",true,null);
        LaunchSpeedHelper.startTimer("TQ2-发起请求",true);
    }

    /**
     * 后置初始化任务
     */
    @Override
    protected void onLaunched() {
        // 设备信息统计初始化
        DeviceInfoInitializer.init(AppContextHolder.getApplication());
    }
}
