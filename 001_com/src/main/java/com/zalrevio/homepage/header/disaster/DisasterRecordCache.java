/*
 * Keeps two persisted maps, named by the constants below, that record when each disaster unique
 * key and each banner id was last logged. Each record method reads the whole map, puts the key
 * with the current time and saves it back. Unique keys are never dropped in this class, while
 * banner entries stay valid only while DateUtil.isToday accepts their time and are pruned when
 * checked.
 */
package com.zalrevio.homepage.header.disaster;

import com.melvinex.core.storage.cache.MapCache;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DisasterRecordCache {

    private static final String UNIQUE_KEY_CACHE_KEY = "disaster_unique_key_cache_key";
    private static final String BANNER_RECORD_CACHE_KEY = "disaster_banner_record_cache_key";

    public static boolean isUniqueKeyUnrecorded(String uniqueKey) {
        // Null or empty keys return false, so they are never reported as new.
        if (!StringUtil.isAllNotEmpty(uniqueKey)) {
            return false;
        }
        Map<String, Long> cacheMap = getUniqueKeyCache();
        // A missing map means nothing has been saved yet, so every key counts as unrecorded;
        // stored times are never read here.
        return cacheMap == null || !cacheMap.containsKey(uniqueKey);
    }

    public static boolean isBannerExpired(long bannerId) {
        if (bannerId <= 0) {
            return true;
        }
        Map<String, Long> cacheMap = getBannerRecordCache();
        if (cacheMap == null) {
            return true;
        }
        Long visitedTime = cacheMap.get(String.valueOf(bannerId));
        if (visitedTime == null) {
            return true;
        }
        if (DateUtil.isToday(visitedTime)) {
            return false;
        }
        // A stale entry is removed and the map is saved again, so later checks take the
        // missing-entry path.
        cacheMap.remove(String.valueOf(bannerId));
        MapCache.saveMap(BANNER_RECORD_CACHE_KEY, cacheMap);
        return true;
    }

    private static Map<String, Long> getUniqueKeyCache() {
        return MapCache.getMap(UNIQUE_KEY_CACHE_KEY, Long.class);
    }

    private static Map<String, Long> getBannerRecordCache() {
        return MapCache.getMap(BANNER_RECORD_CACHE_KEY, Long.class);
    }

    public static void recordBanner(long bannerId) {
        // Non-positive ids are ignored, which matches isBannerExpired, where such ids always count
        // as expired.
        if (bannerId <= 0) {
            return;
        }
        Map<String, Long> cacheMap = getBannerRecordCache();
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        // This overwrites any earlier time, so recording the same banner again restarts its
        // validity from now.
        cacheMap.put(String.valueOf(bannerId), System.currentTimeMillis());
        MapCache.saveMap(BANNER_RECORD_CACHE_KEY, cacheMap);
    }

    public static void recordUniqueKey(String uniqueKey) {
        if (!StringUtil.isAllNotEmpty(uniqueKey)) {
            return;
        }
        Map<String, Long> cacheMap = getUniqueKeyCache();
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        cacheMap.put(uniqueKey, System.currentTimeMillis());
        MapCache.saveMap(UNIQUE_KEY_CACHE_KEY, cacheMap);
    }
}
