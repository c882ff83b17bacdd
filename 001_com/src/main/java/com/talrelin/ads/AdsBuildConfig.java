/*
 * Fixed build flags for the ads module: a non-debug release build with its flavor name.
 */
package com.talrelin.ads;

public final class AdsBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talrelin.ads";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tqplus";
}
