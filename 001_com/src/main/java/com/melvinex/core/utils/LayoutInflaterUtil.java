/*
 * Gives a LayoutInflater for the given context, or for the context from AppContextProvider when
 * the given one is null.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.view.LayoutInflater;

public class LayoutInflaterUtil {

    private LayoutInflaterUtil() {
    }

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context != null ? context : AppContextProvider.getContext());
    }
}
