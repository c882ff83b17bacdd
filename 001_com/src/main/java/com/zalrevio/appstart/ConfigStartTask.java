package com.zalrevio.appstart;

import com.melvinex.core.framework.AppStateMonitor;
import com.zalrevio.appstart.launcher.LaunchTask;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.sdkmanager.ConfigSdkManager;

/**
 * 配置任务：starts the remote-config SDK and fetches the app config, which is fetched again when
 * the app comes back to the foreground or goes to the background.
 */
public class ConfigStartTask extends LaunchTask {

    @Override
    public String getName() {
        return "ConfigTask";
    }

    @Override
    public void run() {
        ConfigSdkManager.init();
        AppStateMonitor.getInstance().addStatusCallback(AppConfigManager.getInstance());
        AppConfigManager.getInstance().requestAppConfig("launch");
    }
}
