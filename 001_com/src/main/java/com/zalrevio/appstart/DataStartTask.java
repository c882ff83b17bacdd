package com.zalrevio.appstart;

import com.zalrevio.appstart.launcher.LaunchTask;
import com.zalrevio.utils.AppUsageStats;

/**
 * 数据任务：records this launch in the usage data (first install version, version change, open
 * times, active days), which the requests and the first-session rules read.
 */
public class DataStartTask extends LaunchTask {

    @Override
    public String getName() {
        return "DataTask";
    }

    @Override
    public void run() {
        AppUsageStats.recordFirstInstallVersion();
        AppUsageStats.recordVersionInfo();
        AppUsageStats.recordOpen();
        AppUsageStats.recordActiveOpen();
    }
}
