/*
 * Stand-in for the user-center sign-in SDK, which no registry serves (see UserCenterSDKApi): holds
 * the application context and the statistics client the SDK's helpers share.
 */
package com.zendevan.library1;

import android.content.Context;

import com.statistic2345.IWlbClient;
import com.zendevan.library1.statistics.UcEventListener;

public class UserCenter2345Manager {

    private static final UserCenter2345Manager INSTANCE = new UserCenter2345Manager();

    private Context applicationContext;
    private IWlbClient wlbClient;
    private UcEventListener ucEventListener;

    public static UserCenter2345Manager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public IWlbClient getWlbClient() {
        return wlbClient;
    }

    public void setWlbClient(IWlbClient wlbClient) {
        this.wlbClient = wlbClient;
    }

    public UcEventListener getUcEventListener() {
        return ucEventListener;
    }

    public void setUcEventListener(UcEventListener ucEventListener) {
        this.ucEventListener = ucEventListener;
    }
}
