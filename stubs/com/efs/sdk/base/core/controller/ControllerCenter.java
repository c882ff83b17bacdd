// Stand-in for the part of Umeng APM (com.efs.sdk) the tree's crash helper reads: the served APM
// 1.8.0 lacks GlobalEnvStruct.getCustomController. No custom controller is ever installed here.
package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.config.GlobalEnvStruct;

/** Holds the reporting environment of the APM SDK. */
public final class ControllerCenter {
    private static final GlobalEnvStruct GLOBAL_ENV = new GlobalEnvStruct();

    private ControllerCenter() {
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return GLOBAL_ENV;
    }
}
