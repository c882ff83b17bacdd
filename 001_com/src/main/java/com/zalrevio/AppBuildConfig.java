/*
 * Compile-time constants that describe this build: its debug flag, application id, build type,
 * flavor, version, label, ABI setting and feature switches.
 */
package com.zalrevio;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.caldenix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tqplus";
    public static final String VERSION_NAME = "1.7";
    public static final int VERSION_CODE = 18;
    public static final String BUILD_LABEL = "wptq_v1.7_gray_20261127";
    public static final String BUILD_TIME = "20261127_1851";
    public static final String DEFAULT_CHANNEL = "";
    public static final String ABI_FILTERS = "32+64";
    /**
     * The feature switches are static final, so any code that reads them sees fixed values for the
     * whole build and cannot change them at run time.
     */
    public static final boolean ENABLE_CRASH_REPORT = true;
    public static final boolean ENABLE_BETA_UI = false;
    public static final boolean ENABLE_ANALYTICS = true;
    public static final boolean ENABLE_PUSH = true;
    public static final String DEFAULT_SERVER_URL = "";
}
