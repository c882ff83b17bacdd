package com.zalrevio.appstart;

import com.zalrevio.TianqiApplication;
import com.zalrevio.appstart.launcher.LaunchTask;
import com.zalrevio.sdkmanager.StatisticInitializer;
import com.zalrevio.utils.ClientIdUtils;

/**
 * 已同意隐私协议：a formal user's launch. The client id and the privacy flag are set, then main
 * mode starts the business modules and the UI task.
 */
public class PrivacyAgreedTask extends LaunchTask {

    @Override
    public String getName() {
        return "PrivacyAgreedTask";
    }

    @Override
    public void run() {
        ClientIdUtils.initClientId();
        StatisticInitializer.setPrivacyAgree(true);
        TianqiApplication.enterMainMode();
    }
}
