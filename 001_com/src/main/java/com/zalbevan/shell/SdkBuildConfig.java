/*
 * Fixed build values for this SDK: debug flag, package and product names, the SDK and shell
 * version pairs, and keys for the app and the statistics client. StatisticReporter reads the
 * statistics project, key and SDK version from here.
 */
package com.zalbevan.shell;

public final class SdkBuildConfig {

    public static final boolean DEBUG               = false;
    public static final String  PACKAGE_NAME        = "com.zalbevan.shell";
    public static final String  BUILD_TYPE          = "release";
    public static final String  FLAVOR              = "octopus_default";
    public static final String  VERSION_NAME        = "5.57.1";
    public static final String  PRODUCT_NAME        = "cloudAds";
    public static final String  APP_KEY        = "YOUR_APP_KEY";

    public static final String  AD_PACKAGE_NAME        = "com.zalbevan.adware";

    public static final String  STAT_APP_KEY          = "YOUR_STAT_APP_KEY";
    public static final String  STAT_PROJECT_NAME          = "syhsdkapp";

    /**
     * The shell keeps its own version pair, separate from VERSION_NAME and VERSION_CODE, which are
     * what StatisticReporter reports.
     */
    public static final int SHELL_VERSION_CODE = 115701;
    public static final String SHELL_VERSION_NAME = "11.57.01";
    public static final int    VERSION_CODE        = 55701;
}
