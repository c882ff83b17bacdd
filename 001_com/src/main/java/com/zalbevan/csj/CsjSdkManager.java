package com.zalbevan.csj;

import android.app.Activity;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

import java.util.Collections;
import java.util.List;

/**
 * The CSJ (Pangle) network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class CsjSdkManager extends AbsentSdkManager {

    private static final CsjSdkManager INSTANCE = new CsjSdkManager();

    private CsjSdkManager() {
    }

    public static CsjSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }

    /**
     * The network's own screens: none without its SDK.
     */
    public static List<Class<? extends Activity>> getSdkLandingActivityClassList() {
        return Collections.emptyList();
    }
}
