package com.zalrevio.appstart;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.AppStateMonitor;
import com.zalrevio.appstart.launcher.LaunchTask;
import com.zalrevio.midware.advertise.splash.AppForegroundObserver;
import com.zalrevio.module.deeplinkback.DeeplinkBackManager;
import com.zalrevio.midware.advertise.splash.SplashAdObserver;
import com.zalrevio.sdkmanager.DeepLinkHandler;

/**
 * 启动任务：the router, the observers of the app's returns to the foreground (hot-start splash
 * ad, foreground refresh) and the pages' back-to-source-app button.
 */
public class StartupTask extends LaunchTask {

    @Override
    public String getName() {
        return "StartupTask";
    }

    @Override
    public void run() {
        RouteTableRegistry.register();
        DeepLinkHandler.initRouter(AppContextHolder.getApplication());
        AppStateMonitor.getInstance().addStatusCallback(SplashAdObserver.getInstance());
        AppStateMonitor.getInstance().addStatusCallback(AppForegroundObserver.getInstance());
        // Every page coming to the front shows, or drops, the back-to-source-app button.
        AppStateMonitor.getInstance().addActivityCallback(new AppStateMonitor.EmptyActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(android.app.Activity activity) {
                DeeplinkBackManager.getInstance().refreshBackView(activity);
            }
        });
    }
}
