/*
 * Compile-time build constants for an SDK: release build type, debug off, version, package name
 * and an empty channel. Java inlines them into any code that reads them.
 */
package sdk.version.info;

public final class SdkBuildConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "cn.jcore.client.android";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "cn.jcore.client.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String CHANNEL = "";
    public static final String VERSION_NAME = "5.5.0";

}
