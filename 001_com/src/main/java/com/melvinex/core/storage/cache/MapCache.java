package com.melvinex.core.storage.cache;

/**
 * Objects kept by key across restarts, under this module's name: {@link CacheStore}.
 */
public final class MapCache extends CacheStore {

    private MapCache() {
    }
}
