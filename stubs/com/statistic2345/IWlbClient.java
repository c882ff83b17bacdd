// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves: a client
// that records what it is given in memory; nothing is sent anywhere.
package com.statistic2345;

import org.json.JSONObject;

/**
 * A statistics client of one project (the app's own, or one built with
 * {@link WlbStatistic#newClientBuilder}).
 */
public interface IWlbClient {

    void onEvent(String eventName);

    PropEvent newPropEvent(String properties);

    void onSdkLaunch();

    void setLocation(double latitude, double longitude);

    JSONObject getHeaderInfo();

    void setVersionCode(int versionCode);

    void setVersionName(String versionName);

    void setPassId(String passId);

    void setPhone(String phone);

    void reportError(String event, String error);

    /** A property event being built; {@link #send()} records it. */
    interface PropEvent {
        PropEvent pageName(String pageName);

        PropEvent type(String type);

        PropEvent position(String position);

        void send();
    }
}
