// Stand-in for the part of Umeng APM (com.efs.sdk) the tree's crash helper reads: the served APM
// 1.8.0 lacks GlobalEnvStruct.getCustomController. No custom controller is ever installed here.
package com.efs.sdk.base.core.config;

/** What the host lets the SDK read of the device. */
public interface ICustomController {
    boolean isCanUseDeviceModel();

    boolean isCanUseSystemVersion();
}
