package com.zalbevan.umeng;

import android.app.Activity;

import com.zalbevan.common.base.AbsentSdkManager;
import com.zalbevan.protocol.core.ICloudSdkParam;

import java.util.Collections;
import java.util.List;

/**
 * The Umeng network: no adapter and no SDK in this build (see AbsentSdkManager).
 */
public final class UmengSdkManager extends AbsentSdkManager {

    private static final UmengSdkManager INSTANCE = new UmengSdkManager();

    private UmengSdkManager() {
    }

    public static UmengSdkManager getInstance(ICloudSdkParam param) {
        return INSTANCE;
    }

    /**
     * The network's own screens: none without its SDK.
     */
    public static List<Class<? extends Activity>> getSdkLandingActivityClassList() {
        return Collections.emptyList();
    }
}
