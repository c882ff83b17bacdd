package com.zalrevio.appstart;

/**
 * Launch milestones of the launch page.
 */
public class AppStartHelper {

    public static void onLaunchViewInitialized() {
        LaunchSpeedHelper.markEvent("启动页展示");
    }
}
