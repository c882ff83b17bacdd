/*
 * Holds the routes for one home/work pair and one provider, split into buckets keyed by direction
 * and travel mode. bind sets the pair key and provider and drops every bucket when either changes.
 * replaceRoutes fills a bucket only while the pool is bound, and restore rebuilds the state from a
 * saved flat list. The pool has no locking of its own; CommuteRouteManager calls it only from its
 * synchronized methods.
 */
package com.zalrevio.module.weather.commute.cache;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线源：按 place + provider 绑定，按 direction + mode 分桶管理。
 */
final class CommuteRoutePool extends DTOBaseModel {

    private String mPlaceKey = "";
    private RouteProvider mProvider;
    /**
     * LinkedHashMap keeps buckets in the order they were first created, since replacing an
     * existing key keeps its place. exportRoutes and findByFingerprint therefore scan in that
     * order.
     */
    private final Map<String, List<DTOCommuteRouteOption>> mBuckets = new LinkedHashMap<>();

    private static String bucketKey(boolean isReturning, TravelMode mode) {
        // Outbound gives "O|" and returning gives "R|", followed by the enum name; mode must be
        // non-null.
        return (isReturning ? "R" : "O") + "|" + mode.name();
    }

    private static int indexOfFingerprint(List<DTOCommuteRouteOption> list, String fingerprint) {
        for (int i = 0; i < list.size(); i++) {
            if (fingerprint.equals(list.get(i).getFingerprint())) return i;
        }
        return -1;
    }

    /**
     * Order matters: swapping home and work gives a different key. Returns "" if either place is
     * missing or lacks a coordinate.
     */
    private static String placeKey(DTOCommutePlace home, DTOCommutePlace work) {
        if (home == null || work == null || !home.hasCoordinate() || !work.hasCoordinate()) return "";
        return home.pointKey() + '|' + work.pointKey();
    }

    public boolean bind(DTOCommutePlace home, DTOCommutePlace work, RouteProvider provider) {
        String newKey = placeKey(home, work);
        // Unusable input always clears the pool and reports a change, even when it was already
        // empty.
        if (newKey.isEmpty() || provider == null) {
            clear();
            return true;
        }
        // The same pair and provider keeps the existing buckets and reports no change.
        if (newKey.equals(mPlaceKey) && provider == mProvider) return false;
        mBuckets.clear();
        mPlaceKey = newKey;
        mProvider = provider;
        return true;
    }

    public void clear() {
        mBuckets.clear();
        mPlaceKey = "";
        mProvider = null;
    }

    public List<DTOCommuteRouteOption> exportRoutes() {
        List<DTOCommuteRouteOption> out = new ArrayList<>();
        for (List<DTOCommuteRouteOption> bucket : mBuckets.values()) {
            if (bucket != null) out.addAll(bucket);
        }
        return out;
    }

    /**
     * Returns the first route with this fingerprint across buckets in map order; null or empty
     * input gives null.
     */
    public DTOCommuteRouteOption findByFingerprint(String fingerprint) {
        if (fingerprint == null || fingerprint.isEmpty()) return null;
        for (List<DTOCommuteRouteOption> bucket : mBuckets.values()) {
            int idx = indexOfFingerprint(bucket, fingerprint);
            if (idx >= 0) return bucket.get(idx);
        }
        return null;
    }

    public String getPlaceKey() {
        return mPlaceKey == null ? "" : mPlaceKey;
    }

    public RouteProvider getProvider() {
        return mProvider;
    }

    public List<DTOCommuteRouteOption> getRoutes(boolean isReturning, TravelMode mode) {
        if (mode == null) return Collections.emptyList();
        List<DTOCommuteRouteOption> bucket = mBuckets.get(bucketKey(isReturning, mode));
        // Returns an unmodifiable copy, so callers cannot change the bucket and a later
        // replaceRoutes does not alter a list already handed out.
        return bucket == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(bucket));
    }

    @Override
    public boolean isAvailable() {
        return mPlaceKey != null && !mPlaceKey.isEmpty() && mProvider != null;
    }

    public void replaceRoutes(boolean isReturning, TravelMode mode, List<DTOCommuteRouteOption> routes) {
        // Ignored while unbound, so routes can only attach to a known pair and provider.
        if (mode == null || routes == null || mPlaceKey.isEmpty() || mProvider == null) return;
        String key = bucketKey(isReturning, mode);
        List<DTOCommuteRouteOption> bucket = new ArrayList<>();
        for (DTOCommuteRouteOption route : routes) {
            if (!isValidate(route)) continue;
            // Routes whose own mode or direction does not match this bucket are skipped, so a
            // mixed list only contributes its matching part.
            if (route.getMode() != mode || route.isReturning() != isReturning) continue;
            // Duplicate fingerprints keep the first occurrence. Example: [a, b, a] for one bucket
            // becomes [a, b].
            if (indexOfFingerprint(bucket, route.getFingerprint()) >= 0) continue;
            bucket.add(route);
        }
        mBuckets.put(key, bucket);
    }

    public void restore(String placeKey, RouteProvider provider, List<DTOCommuteRouteOption> routes) {
        clear();
        if (placeKey == null || placeKey.isEmpty() || provider == null) return;
        mPlaceKey = placeKey;
        mProvider = provider;
        if (routes == null) return;
        // Every mode and direction is rebuilt, so every bucket exists afterwards, possibly empty.
        // replaceRoutes repeats the mode and direction check and removes duplicate fingerprints.
        for (TravelMode mode : TravelMode.values()) {
            for (boolean dir : new boolean[]{false, true}) {
                List<DTOCommuteRouteOption> bucket = new ArrayList<>();
                for (DTOCommuteRouteOption route : routes) {
                    if (!isValidate(route)) continue;
                    if (route.getMode() != mode || route.isReturning() != dir) continue;
                    bucket.add(route);
                }
                replaceRoutes(dir, mode, bucket);
            }
        }
    }
}
