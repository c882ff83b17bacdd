/*
 * Chooses and prepares the map SDK for hiking detail pages from the app's locate configuration.
 * create initialises the SDK and then builds the Amap-backed view when the configured provider is
 * Amap, or the other implementation otherwise. initMapSdk is shared with
 * BaseHikingDetailMapView.initMap; on the Amap path it sends the privacy consent calls once per
 * process.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.zalrevio.midware.config.AppConfigManager;
import com.talrelin.locate.sdk.LocateConfig2;
import com.talrelin.locate.model.LocateConfig;

/**
 * 山线详情页使用的地图控件工厂。
 * <p>
 * - 默认走 Tencent。
 * - 定位配置为高德 provider 时切到 Amap。
 */
public final class HikingDetailMapFactory {

    /**
     * Process-wide flag that limits the Amap privacy calls to the first initMapSdk call.
     */
    private static boolean sSdkInitialized;

    private HikingDetailMapFactory() {
    }

    public static BaseHikingDetailMapView create(Context context) {
        initMapSdk(context);
        if (LocateConfig.isGdMapProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig())) {
            return new AmapHikingDetailMapView(context);
        }
        return new TencentHikingDetailMapView(context);
    }

    /**
     * 高德地图只同步一次隐私合规状态；其他情况交由 LocateConfig2 处理。
     */
    public static void initMapSdk(Context context) {
        if (context == null) {
            return;
        }
        // The provider is read again on each call, so a later config change switches the branch.
        if (LocateConfig.isGdMapProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig())) {
            if (!sSdkInitialized) {
                sSdkInitialized = true;
                MapsInitializer.updatePrivacyShow(context, true, true);
                MapsInitializer.updatePrivacyAgree(context, true);
            }
        } else {
            // The other provider gets the nearest Activity in the wrapper chain, or the original
            // context if none is found.
            LocateConfig2.setAppContext(findActivity(context));
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, and stops when a base context
     * refers back to itself.
     */
    private static android.content.Context findActivity(android.content.Context context) {
        android.content.Context current = context;
        while (current instanceof android.content.ContextWrapper) {
            if (current instanceof android.app.Activity) {
                return current;
            }
            android.content.Context base = ((android.content.ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return context;
    }
}
