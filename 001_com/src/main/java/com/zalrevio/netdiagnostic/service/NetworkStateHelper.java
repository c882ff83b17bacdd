/*
 * Reads the active network from ConnectivityManager on every call, with no caching, and turns it
 * into an availability flag and a short type label for records.
 */
package com.zalrevio.netdiagnostic.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Current network state for diagnostic records.
 */
public class NetworkStateHelper {
    private static volatile NetworkStateHelper instance;

    private NetworkStateHelper() {
    }

    public static NetworkStateHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkStateHelper.class) {
                if (instance == null) {
                    instance = new NetworkStateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * This returns null when there is no context, no ConnectivityManager, or a SecurityException
     * (for example, no permission to read network state). Both public methods then report no
     * network.
     */
    private NetworkInfo getActiveNetwork() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", "other", or "none" without a connected network.
     */
    public String getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only Wi-Fi and mobile get their own label; every other connected type, such as ethernet
        // or VPN, is reported as "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
