/*
 * Keeps one process-wide set of commute routes, plus the selected outbound and return route
 * fingerprints, bound to a home/work place pair and a route provider. Each public method that
 * reads or changes this state first calls ensureInitialized. That method picks the provider from
 * the app's locate config and restores the pool and both selections from CacheStore. Mutating
 * calls update the CommuteRoutePool, adjust the selected fingerprints, then write the whole state
 * back through saveToCache, so the cache entry follows memory after each change. State is only
 * read and changed inside synchronized methods of the singleton.
 */
package com.zalrevio.module.weather.commute.cache;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.talrelin.locate.model.LocateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线数据源：内部使用 {@link CommuteRoutePool} 按 place + provider 绑定。
 */
public final class CommuteRouteManager {

    private static final CommuteRouteManager INSTANCE = new CommuteRouteManager();

    private final CommuteRoutePool routePool = new CommuteRoutePool();
    /**
     * Empty when no outbound route is selected, for example after a rebind or an update with no
     * usable routes; setters do not check that the value exists in the pool.
     */
    private String selectedOutboundFingerprint = "";
    private String selectedReturnFingerprint = "";
    /**
     * Provider derived from config at init; the pool keeps its own bound provider, and
     * ensureInitialized clears the pool when the two differ.
     */
    private RouteProvider provider;
    private boolean initialized;
    /**
     * Changed only by bumpRevision; nothing else in this class reads or resets it.
     */
    private int revision;

    private CommuteRouteManager() {
    }

    public static CommuteRouteManager getInstance() {
        return INSTANCE;
    }

    /**
     * An absent or invalid cache leaves the pool and selections as they are. Routes with empty
     * source data are dropped here, and restore then splits the rest into buckets by mode and
     * direction.
     */
    private void loadFromCache() {
        DTOCommuteRouteCache cache = CacheStore.get("commute_route_cache_key", DTOCommuteRouteCache.class);
        if (!DTOBaseModel.isValidate(cache)) return;
        List<DTOCommuteRouteOption> valid = new ArrayList<>();
        if (cache.getRoutes() != null) {
            for (DTOCommuteRouteOption option : cache.getRoutes()) {
                if (DTOBaseModel.isValidate(option) && !option.getSourceData().isEmpty()) valid.add(option);
            }
        }
        routePool.restore(cache.getPlaceKey(), cache.getProvider(), valid);
        // Selections are restored as stored, even when the route they name was dropped above.
        selectedOutboundFingerprint = cache.getSelectedOutboundFingerprint();
        selectedReturnFingerprint = cache.getSelectedReturnFingerprint();
    }

    /**
     * Same filter used on load and save; a null list gives a new empty list rather than null.
     */
    private static ArrayList<DTOCommuteRouteOption> filterValidRoutes(List<DTOCommuteRouteOption> routes) {
        ArrayList<DTOCommuteRouteOption> valid = new ArrayList<>();
        if (routes == null) return valid;
        for (DTOCommuteRouteOption option : routes) {
            if (DTOBaseModel.isValidate(option) && !option.getSourceData().isEmpty()) valid.add(option);
        }
        return valid;
    }

    public synchronized void bumpRevision() {
        revision++;
    }

    /**
     * Returns true when the pool's binding changed, and persists the result either way.
     */
    public synchronized boolean bindPlaces(DTOCommutePlace home, DTOCommutePlace work, RouteProvider newProvider) {
        ensureInitialized();
        boolean hadRoutes = routePool.isAvailable();
        boolean changed = routePool.bind(home, work, newProvider);
        // Selections are cleared only when a previously bound pool is rebound. A first bind on an
        // empty pool keeps any selections that were already held.
        if (changed && hadRoutes) {
            selectedOutboundFingerprint = "";
            selectedReturnFingerprint = "";
        }
        saveToCache();
        return changed;
    }

    public synchronized void ensureInitialized() {
        if (initialized) return;
        // Set before loading so that the saveToCache call below, which calls ensureInitialized
        // again, returns at once instead of recursing.
        initialized = true;
        LocateConfig locateConfig = AppConfigManager.getInstance().getAppConfig().getLocateConfig();
        provider = LocateConfig.isGdCommuteProvider(locateConfig)
                ? RouteProvider.AMAP : RouteProvider.TENCENT;
        loadFromCache();
        // Cached routes from a different provider than the configured one are discarded, and the
        // cleared state is written back.
        if (routePool.isAvailable() && routePool.getProvider() != provider) {
            routePool.clear();
            selectedOutboundFingerprint = "";
            selectedReturnFingerprint = "";
            saveToCache();
        }
    }

    public synchronized DTOCommuteRouteOption findRouteByFingerprint(String fingerprint) {
        ensureInitialized();
        return routePool.findByFingerprint(fingerprint);
    }

    public synchronized String getSelectedFingerprint(boolean isReturning) {
        ensureInitialized();
        return isReturning ? selectedReturnFingerprint : selectedOutboundFingerprint;
    }

    public synchronized List<DTOCommuteRouteOption> getRoutes(boolean isReturning, TravelMode mode) {
        ensureInitialized();
        return routePool.getRoutes(isReturning, mode);
    }

    public synchronized int getRevision() {
        return revision;
    }

    public boolean isAmapProvider() {
        return getProvider() == RouteProvider.AMAP;
    }

    /**
     * Returns the fingerprint of the first route in bucket order whose summary equals the given
     * text. Returns "" for a null mode, a null or empty summary, or no match.
     */
    public synchronized String findFingerprintBySummary(boolean isReturning, TravelMode mode, String summary) {
        ensureInitialized();
        if (mode == null || summary == null || summary.isEmpty()) return "";
        for (DTOCommuteRouteOption option : routePool.getRoutes(isReturning, mode)) {
            if (summary.equals(option.getSummary())) return option.getFingerprint();
        }
        return "";
    }

    public synchronized void saveToCache() {
        ensureInitialized();
        // An unbound pool removes the cache entry, so that no stale routes are restored on the
        // next init.
        if (routePool.getPlaceKey().isEmpty() || routePool.getProvider() == null) {
            CacheStore.remove("commute_route_cache_key");
            return;
        }
        List<DTOCommuteRouteOption> valid = new ArrayList<>();
        for (DTOCommuteRouteOption option : routePool.exportRoutes()) {
            if (DTOBaseModel.isValidate(option) && !option.getSourceData().isEmpty()) valid.add(option);
        }
        DTOCommuteRouteCache cache = new DTOCommuteRouteCache();
        cache.setPlaceKey(routePool.getPlaceKey());
        cache.setProvider(routePool.getProvider());
        cache.setSelectedOutboundFingerprint(selectedOutboundFingerprint);
        cache.setSelectedReturnFingerprint(selectedReturnFingerprint);
        cache.setRoutes(valid);
        CacheStore.put("commute_route_cache_key", cache);
    }

    /**
     * Replaces one direction/mode bucket and picks its selection. The preferred fingerprint wins
     * if it is among the filtered input; otherwise the first input route wins; otherwise "".
     * Example: input [a, b] with prefer "b" selects "b", prefer "x" selects "a", and empty input
     * selects "". The chosen value is stored and returned.
     */
    public synchronized String updateRoutes(boolean isReturning, TravelMode mode, List<DTOCommuteRouteOption> routes, String preferFingerprint) {
        ensureInitialized();
        ArrayList<DTOCommuteRouteOption> merged = filterValidRoutes(routes);
        routePool.replaceRoutes(isReturning, mode, merged);
        String next = "";
        if (preferFingerprint != null && !preferFingerprint.isEmpty()) {
            for (DTOCommuteRouteOption option : merged) {
                if (preferFingerprint.equals(option.getFingerprint())) {
                    next = preferFingerprint;
                    break;
                }
            }
        }
        if (next.isEmpty()) {
            // Fallback looks at the filtered input list, not at the bucket the pool kept after its
            // own checks.
            next = merged.isEmpty() ? "" : merged.get(0).getFingerprint();
        }
        if (isReturning) selectedReturnFingerprint = next;
        else selectedOutboundFingerprint = next;
        saveToCache();
        return next;
    }

    /**
     * 将 DTOCommuteSpot 转为 DTOCommutePlace。
     */
    public DTOCommutePlace toPlace(DTOCommuteSpot spot) {
        // Returns null for an invalid spot; not synchronized because it reads no shared state.
        if (!DTOBaseModel.isValidate(spot)) {
            return null;
        }
        return new DTOCommutePlace(
                spot.getName(),
                "",
                spot.getLatitude(),
                spot.getLongitude(),
                "",
                false);
    }

    /**
     * Same replacement as updateRoutes, but both selected fingerprints are left untouched.
     */
    public synchronized void setRoutes(boolean isReturning, TravelMode mode, List<DTOCommuteRouteOption> routes) {
        ensureInitialized();
        ArrayList<DTOCommuteRouteOption> input = filterValidRoutes(routes);
        routePool.replaceRoutes(isReturning, mode, input);
        saveToCache();
    }

    public synchronized RouteProvider getProvider() {
        ensureInitialized();
        return provider;
    }

    public synchronized void setSelectedFingerprint(boolean isReturning, String fingerprint) {
        ensureInitialized();
        // Null is stored as ""; the value is not looked up in the pool.
        if (isReturning) selectedReturnFingerprint = fingerprint == null ? "" : fingerprint;
        else selectedOutboundFingerprint = fingerprint == null ? "" : fingerprint;
        saveToCache();
    }

    /**
     * Binds the new pair and provider, then refills both directions for one mode. Each
     * updateRoutes call passes no preference, so each direction selects its first route and the
     * cache is written twice.
     */
    public synchronized void rebindRoutes(DTOCommutePlace home, DTOCommutePlace work, RouteProvider newProvider, TravelMode mode, List<DTOCommuteRouteOption> outboundRoutes, List<DTOCommuteRouteOption> returnRoutes) {
        ensureInitialized();
        boolean hadRoutes = routePool.isAvailable();
        boolean changed = routePool.bind(home, work, newProvider);
        if (changed && hadRoutes) {
            selectedOutboundFingerprint = "";
            selectedReturnFingerprint = "";
        }
        updateRoutes(false, mode, outboundRoutes, "");
        updateRoutes(true, mode, returnRoutes, "");
    }
}
