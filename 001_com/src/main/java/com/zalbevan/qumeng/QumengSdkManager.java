package com.zalbevan.qumeng;

import android.app.Activity;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

import java.util.Collections;
import java.util.List;

/**
 * The Qumeng network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class QumengSdkManager extends AbsentSdkManager {

    private static final QumengSdkManager INSTANCE = new QumengSdkManager();

    private QumengSdkManager() {
    }

    public static QumengSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }

    /**
     * The network's own screens: none without its SDK.
     */
    public static List<Class<? extends Activity>> getSdkLandingActivityClassList() {
        return Collections.emptyList();
    }
}
