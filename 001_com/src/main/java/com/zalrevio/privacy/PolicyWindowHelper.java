package com.zalrevio.privacy;

import com.zalrevio.appstart.LaunchSpeedHelper;

/**
 * Marks in the launch timings when the consent window is ready on screen.
 */
public class PolicyWindowHelper {

    public static void onWindowReady() {
        LaunchSpeedHelper.markEvent("隐私弹窗展示");
    }
}
