/*
 * Forwards string lookups to ResourceHelper, which uses the application context's resources.
 */
package com.melvinex.core.utils;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int stringResId) {
        return ResourceHelper.getString(stringResId);
    }
}
