/*
 * Keeps the host app's version info in static fields, starts the statistics SDK when its classes
 * are present, and registers one client with UserCenter2345Manager that later calls reuse. init
 * must run before createWlbClient builds a new client, because the client builder reads the stored
 * versionName and versionCode.
 */
package com.zendevan.library1.statistics;

import android.app.Application;
import android.content.Context;

import com.statistic2345.IWlbClient;
import com.statistic2345.WlbStatistic;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.library1.util.UcWlbInfoReflectUtils;

public class WlbStatisticsHelper {

    /**
     * The empty name and code 0 are used if a client is built before init stores real values.
     */
    private static String versionName = "";
    private static int versionCode = 0;

    public static void init(Application app, String versionName, int versionCode) {
        WlbStatisticsHelper.versionName = versionName;
        WlbStatisticsHelper.versionCode = versionCode;
        // The version fields are stored even when the SDK is absent. A null app skips SDK setup.
        if (!UcWlbInfoReflectUtils.isWlbInfoUtilsExist()) {
            UcLog.i("wlb sdk not found");
            return;
        }
        if (app != null) {
            WlbStatistic.init(app);
            // When a client is already registered it is returned unchanged, so a second init call
            // runs onSdkLaunch again on that same client.
            IWlbClient client = createWlbClient(app.getApplicationContext());
            if (client != null) {
                UserCenter2345Manager.getInstance().setWlbClient(client);
                client.onSdkLaunch();
            }
        }
    }

    public static IWlbClient createWlbClient(Context appCtx) {
        if (!UcWlbInfoReflectUtils.isWlbInfoUtilsExist()) {
            UcLog.i("wlb sdk not found");
            return null;
        }

        // The registered client is checked before the context, so it is returned even for a null
        // context.
        IWlbClient wlbClient = UserCenter2345Manager.getInstance().getWlbClient();
        if (wlbClient != null) {
            return wlbClient;
        }

        if (appCtx == null) {
            return null;
        }

        return WlbStatistic.newClientBuilder(appCtx)
                .projectName("loginsdk")
                .appKey("YOUR_WLB_APP_KEY")
                .versionName(versionName)
                .versionCode(versionCode)
                .channel(PackageUtils.getSelfLabel(appCtx) + "_" + PackageUtils.getVersionCode(appCtx))
                .build();
    }

    public static UcEventListener getEventListener() {
        return UserCenter2345Manager.getInstance().getUcEventListener();
    }
}
