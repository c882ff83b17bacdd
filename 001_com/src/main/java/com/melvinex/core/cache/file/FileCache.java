package com.melvinex.core.cache.file;

import com.melvinex.core.storage.cache.CacheStore;

/**
 * Objects kept by key across restarts, under this module's name: {@link CacheStore}.
 */
public final class FileCache extends CacheStore {

    private FileCache() {
    }
}
