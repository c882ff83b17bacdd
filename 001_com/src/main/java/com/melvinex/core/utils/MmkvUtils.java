package com.melvinex.core.utils;

import com.tencent.mmkv.MMKV;

/**
 * Named MMKV stores. MMKV is initialised with the application the first time a store is asked
 * for.
 */
public class MmkvUtils {

    private static volatile boolean initialized;

    private MmkvUtils() {
    }

    public static MMKV getMmkv(String name) {
        if (!initialized) {
            synchronized (MmkvUtils.class) {
                if (!initialized) {
                    MMKV.initialize(AppContextProvider.getContext());
                    initialized = true;
                }
            }
        }
        return MMKV.mmkvWithID(name);
    }
}
