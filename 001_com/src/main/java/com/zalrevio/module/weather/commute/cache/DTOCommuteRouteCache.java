/*
 * Snapshot of the route manager's state as written to and read from CacheStore: bound place key,
 * provider, both selected fingerprints and a flat list of routes. The setters and string getters
 * turn null into "", so readers never see a null key or fingerprint.
 */
package com.zalrevio.module.weather.commute.cache;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.RouteProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线数据缓存。
 */
public final class DTOCommuteRouteCache extends DTOBaseModel {

    private String mPlaceKey = "";
    private RouteProvider mProvider;
    private String mSelectedOutboundFingerprint = "";
    private String mSelectedReturnFingerprint = "";
    private ArrayList<DTOCommuteRouteOption> mRoutes = new ArrayList<>();

    public String getPlaceKey() { return mPlaceKey == null ? "" : mPlaceKey; }

    public RouteProvider getProvider() { return mProvider; }

    /**
     * Returns the held list itself, while setRoutes stores a copy of its input.
     */
    public List<DTOCommuteRouteOption> getRoutes() { return mRoutes; }

    public String getSelectedOutboundFingerprint() {
        return mSelectedOutboundFingerprint == null ? "" : mSelectedOutboundFingerprint;
    }

    public String getSelectedReturnFingerprint() {
        return mSelectedReturnFingerprint == null ? "" : mSelectedReturnFingerprint;
    }

    @Override
    public boolean isAvailable() {
        // Same rule as the pool's binding: a non-empty place key and a provider are both required.
        return StringUtils.isNotEmpty(getPlaceKey()) && mProvider != null;
    }

    public void setPlaceKey(String key) {
        mPlaceKey = key == null ? "" : key;
    }

    public void setProvider(RouteProvider provider) {
        mProvider = provider;
    }

    public void setRoutes(List<DTOCommuteRouteOption> routes) {
        // Null becomes a new empty list; otherwise the input is copied into a new ArrayList.
        mRoutes = routes == null ? new ArrayList<>() : new ArrayList<>(routes);
    }

    public void setSelectedOutboundFingerprint(String fingerprint) {
        mSelectedOutboundFingerprint = fingerprint == null ? "" : fingerprint;
    }

    public void setSelectedReturnFingerprint(String fingerprint) {
        mSelectedReturnFingerprint = fingerprint == null ? "" : fingerprint;
    }
}
