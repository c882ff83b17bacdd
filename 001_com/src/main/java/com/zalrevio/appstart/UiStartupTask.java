package com.zalrevio.appstart;

import com.melvinex.core.framework.AppContextHolder;
import com.zalrevio.appstart.launcher.LaunchTask;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.sdkmanager.NewsFeedManager;

/**
 * 首屏启动加载：what the first screen shows besides the weather, the user's state (member, ads)
 * and the news feed. Both check the privacy state themselves, so the task runs again after a
 * tourist becomes a formal user.
 */
public class UiStartupTask extends LaunchTask {

    @Override
    public String getName() {
        return "UiTask";
    }

    @Override
    public void run() {
        UserManager.getInstance().initUserCenterSdk();
        NewsFeedManager.initNewsFlow(AppContextHolder.getApplication());
    }
}
