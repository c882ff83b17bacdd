// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves: the settings
// are kept as given; nothing is sent anywhere.
package com.statistic2345;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** SDK settings, applied before {@link WlbStatistic#init}. */
public final class WlbConfigure {

    private static volatile String mainChannel;
    private static volatile boolean debugEnable;
    private static volatile boolean policyGranted;
    private static volatile boolean cheatInstallApkDataEnable;
    private static volatile boolean thirdAppsTrafficDataEnable;
    private static volatile boolean checkVirtualApkEnable;
    private static volatile boolean processMonitorEnable;
    private static volatile boolean appStoreAttributionEnable;
    private static volatile Set<Class<? extends Activity>> activityBlackList = Collections.emptySet();

    private WlbConfigure() {
    }

    public static void setMainChannel(String channel) {
        mainChannel = channel;
    }

    static String getMainChannel() {
        return mainChannel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setActivityBlackList(Set<Class<? extends Activity>> activities) {
        activityBlackList = activities == null ? Collections.<Class<? extends Activity>>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(activities));
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
        cheatInstallApkDataEnable = enable;
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        thirdAppsTrafficDataEnable = enable;
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
        checkVirtualApkEnable = enable;
    }

    public static void setProcessMonitorEnable(boolean enable) {
        processMonitorEnable = enable;
    }

    public static void setAppStoreAttributionEnable(boolean enable) {
        appStoreAttributionEnable = enable;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    static boolean isPolicyGranted() {
        return policyGranted;
    }

    /** The action of the SDK's event broadcast, bound to the app's package. */
    public static String getEventNotifyAction(Context context) {
        return context.getPackageName() + ".statistic2345.EVENT_NOTIFY";
    }
}
