// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves: a client
// that records what it is given in memory; nothing is sent anywhere.
package com.statistic2345;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The recording client behind {@link IWlbClient}. */
final class WlbClient implements IWlbClient {

    private static final int MAX_RECORDS = 500;

    final String projectName;
    final String appKey;
    final String channel;
    private String versionName;
    private int versionCode;
    private String passId;
    private String phone;
    private double latitude;
    private double longitude;
    private final List<String> records = new ArrayList<>();

    WlbClient(String projectName, String appKey, String channel, String versionName, int versionCode) {
        this.projectName = projectName;
        this.appKey = appKey;
        this.channel = channel;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    private synchronized void record(String kind, String value) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(kind + ":" + value);
    }

    /** What this client was given, oldest first, as "kind:value". */
    synchronized List<String> records() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    @Override
    public void onEvent(String eventName) {
        record("event", eventName);
    }

    @Override
    public PropEvent newPropEvent(final String properties) {
        return new PropEvent() {
            private final JSONObject event = new JSONObject();

            private PropEvent set(String key, String value) {
                try {
                    event.put(key, value);
                } catch (Exception ignored) {
                    // key is never null
                }
                return this;
            }

            @Override
            public PropEvent pageName(String pageName) {
                return set("pageName", pageName);
            }

            @Override
            public PropEvent type(String type) {
                return set("type", type);
            }

            @Override
            public PropEvent position(String position) {
                return set("position", position);
            }

            @Override
            public void send() {
                set("properties", properties);
                record("prop", event.toString());
            }
        };
    }

    @Override
    public void onSdkLaunch() {
        record("launch", projectName);
    }

    @Override
    public synchronized void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public synchronized JSONObject getHeaderInfo() {
        JSONObject header = new JSONObject();
        try {
            header.put("project", projectName);
            header.put("channel", channel);
            header.put("versionName", versionName);
            header.put("versionCode", versionCode);
            header.put("passId", passId);
            header.put("phone", phone);
            if (latitude != 0 || longitude != 0) {
                header.put("lat", latitude);
                header.put("lon", longitude);
            }
            header.put("policyGranted", WlbConfigure.isPolicyGranted());
        } catch (Exception ignored) {
            // keys are never null
        }
        return header;
    }

    @Override
    public synchronized void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public synchronized void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public synchronized void setPassId(String passId) {
        this.passId = passId;
    }

    @Override
    public synchronized void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void reportError(String event, String error) {
        record("error", event + "=" + error);
    }
}
