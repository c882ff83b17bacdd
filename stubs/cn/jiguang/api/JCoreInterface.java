/*
 * Stand-in for JCore (cn.jiguang.sdk:jcore), which no registry serves: the wake-up switch is only
 * remembered; the stand-in never wakes other apps either way.
 */
package cn.jiguang.api;

import android.app.Application;

public class JCoreInterface {
    private static boolean wakeEnable = true;

    public static void setWakeEnable(Application application, boolean enable) {
        wakeEnable = enable;
    }
}
