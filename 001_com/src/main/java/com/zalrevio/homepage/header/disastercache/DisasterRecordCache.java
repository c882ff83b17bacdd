/*
 * Persists, through CacheStore, two maps from a string key to the millisecond time it was
 * recorded: disaster unique keys already seen and banner ids already shown. Callers query
 * isUniqueKeyNew or canShowBanner and use the matching record method. Each record call reads the
 * whole map, adds one entry and writes it back. Blank keys and non-positive ids are never stored.
 */
package com.zalrevio.homepage.header.disastercache;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DisasterRecordCache {

    /**
     * Storage keys of the two maps; changing either string makes earlier saved entries
     * unreachable.
     */
    private static final String UNIQUE_KEY_CACHE_KEY = "disaster_unique_key_cache_key";
    private static final String BANNER_RECORD_CACHE_KEY = "disaster_banner_record_cache_key";

    /**
     * An empty key counts as not new; a missing map means nothing has been recorded yet, so any
     * non-empty key is new.
     */
    public static boolean isUniqueKeyNew(String uniqueKey) {
        if (StringUtils.isNotEmpty(uniqueKey)) {
            Map<String, Long> cache = getUniqueKeyMap();
            return cache == null ? true : !cache.containsKey(uniqueKey);
        }
        return false;
    }

    /**
     * Ids of zero or below are never recorded, so they are always allowed.
     */
    public static boolean canShowBanner(long bannerId) {
        if (bannerId > 0) {
            Map<String, Long> cache = getBannerRecordMap();
            if (cache == null) {
                return true;
            }
            // Ids are stored as decimal strings, e.g. 42 becomes "42", matching recordBannerShown.
            Long recordTime = cache.get(String.valueOf(bannerId));
            if (recordTime == null) {
                return true;
            }
            if (DateUtil.isRecent(recordTime)) {
                return false;
            } else {
                // A stale record is dropped and the map saved, so the banner becomes eligible
                // again and the entry no longer takes up storage.
                cache.remove(String.valueOf(bannerId));
                CacheStore.saveMap(BANNER_RECORD_CACHE_KEY, cache);
                return true;
            }
        }
        return true;
    }

    private static Map<String, Long> getUniqueKeyMap() {
        return CacheStore.getMap(UNIQUE_KEY_CACHE_KEY, Long.class);
    }

    private static Map<String, Long> getBannerRecordMap() {
        return CacheStore.getMap(BANNER_RECORD_CACHE_KEY, Long.class);
    }

    public static void recordBannerShown(long bannerId) {
        if (bannerId <= 0) {
            return;
        }
        Map<String, Long> cache = getBannerRecordMap();
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Overwrites any earlier time for the same id, restarting the window that canShowBanner
        // checks with DateUtil.isRecent.
        cache.put(String.valueOf(bannerId), System.currentTimeMillis());
        CacheStore.saveMap(BANNER_RECORD_CACHE_KEY, cache);
    }

    public static void recordUniqueKey(String uniqueKey) {
        // Same emptiness test as isUniqueKeyNew, negated, so blank keys are never stored.
        if (!StringUtils.isNotEmpty(uniqueKey)) {
            return;
        }
        Map<String, Long> cache = getUniqueKeyMap();
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(uniqueKey, System.currentTimeMillis());
        CacheStore.saveMap(UNIQUE_KEY_CACHE_KEY, cache);
    }

}
