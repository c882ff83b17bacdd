package com.zalbevan.common.util;

import com.zalbevan.shell.SdkBuildConfig;

/**
 * Whether the shell and the ad networks run in debug mode (logging, network debug switches).
 */
public final class ShellDebugMode {

    public static final boolean DEBUG = SdkBuildConfig.DEBUG;

    private ShellDebugMode() {
    }
}
