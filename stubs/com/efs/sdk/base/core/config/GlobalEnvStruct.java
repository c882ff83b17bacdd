// Stand-in for the part of Umeng APM (com.efs.sdk) the tree's crash helper reads: the served APM
// 1.8.0 lacks GlobalEnvStruct.getCustomController. No custom controller is ever installed here.
package com.efs.sdk.base.core.config;

/** The reporting environment: which device details the host lets the SDK read. */
public final class GlobalEnvStruct {
    private volatile ICustomController customController;

    /** The host's controller, or null when the host installed none (the SDK then reads freely). */
    public ICustomController getCustomController() {
        return customController;
    }
}
