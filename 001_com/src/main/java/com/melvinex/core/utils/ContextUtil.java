/*
 * Returns the context held by AppContextProvider, adding no handling of its own.
 */
package com.melvinex.core.utils;

import android.content.Context;

public class ContextUtil {

    private ContextUtil() {
    }

    public static Context getContext() {
        return AppContextProvider.getContext();
    }
}
