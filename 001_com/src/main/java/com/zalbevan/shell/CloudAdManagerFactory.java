/*
 * Turns an SdkChannel ID into the load manager of the matching ad SDK. createAdManager first
 * resolves a Context, preferring CloudSdk's and falling back to the one in channelParam. It then
 * sends all variant IDs of a network to one switch branch, which checks through SdkUtil that the
 * SDK is present and asks that network's manager for its load manager. For the GDT and QUMENG
 * networks it first writes location data into the params map that the manager then receives. When
 * the SDK is absent or the ID is unknown, it reports failure to an init listener stored in the
 * same map and returns null.
 */
package com.zalbevan.shell;

import android.app.Activity;
import android.content.Context;

import com.zalbevan.ali.AliSdkManager;
import com.zalbevan.bd.BdSdkManager;
import com.zalbevan.common.util.SdkUtil;
import com.zalbevan.csj.CsjSdkManager;
import com.zalbevan.duomeng.DuomengSdkManager;
import com.zalbevan.fenglan.FengLanSdkManager;
import com.zalbevan.gdt.GdtSdkManager;
import com.zalbevan.honor.HonorSdkManager;
import com.zalbevan.huawei.HWSdkManager;
import com.zalbevan.huaxia.HuaxiaSdkManager;
import com.zalbevan.huic.HuicSdkManager;
import com.zalbevan.ifly.IFlySdkManager;
import com.zalbevan.iqy.IQYSdkManager;
import com.zalbevan.jd.JdSdkManager;
import com.zalbevan.ks.KsSdkManager;
import com.zalbevan.ms.MsSdkManager;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadManagerFactory;
import com.zalbevan.protocol.core.ICloudSdkParam;
import com.zalbevan.protocol.core.ISdkInitListener;
import com.zalbevan.protocol.core.SdkChannel;
import com.zalbevan.qimao.QimaoSdkManager;
import com.zalbevan.qumeng.QumengSdkManager;
import com.zalbevan.shell.push.jiguang.JiguangSdkManager;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.setting.ILocationSetting;
import com.zalbevan.sigmob.SigMobSdkManager;
import com.zalbevan.taku.TakuSdkManager;
import com.zalbevan.ubix.UBixSdkManager;
import com.zalbevan.umeng.UmengSdkManager;
import com.zalbevan.zy.ZySdkManager;
import com.qumeng.advlib.core.IQLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only one shared instance exists. The private constructor leaves getInstance as the only way to
 * obtain it.
 */
public class CloudAdManagerFactory implements ICloudLoadManagerFactory {

    private CloudAdManagerFactory() {
    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CloudAdManagerFactory instance;

    public static CloudAdManagerFactory getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CloudAdManagerFactory.class) {
                if (instance == null) {
                    instance = new CloudAdManagerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new list on every call. Each of the four networks adds its classes only when its
     * SdkUtil check passes, in the order CSJ, UMENG, ALI, QUMENG. With no network present the
     * result is an empty list, not null.
     */
    public static List<Class<? extends Activity>> getLandingActivityClasses() {
        List<Class<? extends Activity>> classList = new ArrayList<>();
        if (SdkUtil.isCsjSdkValid()) {
            classList.addAll(CsjSdkManager.getSdkLandingActivityClassList());
        }
        if (SdkUtil.isUmengSdkValid()) {
            classList.addAll(UmengSdkManager.getSdkLandingActivityClassList());
        }
        if (SdkUtil.isAliSdkValid()) {
            classList.addAll(AliSdkManager.getSdkLandingActivityClassList());
        }
        if (SdkUtil.isQumengSdkValid()) {
            classList.addAll(QumengSdkManager.getSdkLandingActivityClassList());
        }
        return classList;
    }

    @Override
    public ICloudLoadManager createAdManager(int channelId, ICloudSdkParam channelParam) {
        // CloudSdk's context wins, and the one in channelParam is used only when it is null.
        Context context = CloudSdk.getContext();
        if (context == null && channelParam != null) {
            context = channelParam.getContext();
        }
        // With no context at all, the method returns null at once and no listener is told, unlike
        // the missing-SDK path below.
        if (context == null) {
            return null;
        }
        ICloudLoadManager adManager = null;
        // hasSdk starts true and unknownChannel starts false, so the default branch, which never
        // touches hasSdk, is flagged by unknownChannel alone. adManager stays null unless a branch
        // finds its SDK.
        boolean hasSdk = true, unknownChannel = false;
        // IDs of one network fall through to a shared branch. For example, GDT_V3 (10033) lands in
        // the same branch as GDT (10002). Some validity checks take the context and some do not.
        switch (channelId) {
            case SdkChannel.BD:
            case SdkChannel.BD_V2:
                hasSdk = SdkUtil.isBdSdkValid(context);
                if (hasSdk) {
                    // channelParam is passed on as is and may be null, because a null param is
                    // allowed once CloudSdk has a context.
                    adManager = BdSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.GDT:
            case SdkChannel.GDT_V2:
            case SdkChannel.GDT_V3:
            case SdkChannel.GDT_V4:
                hasSdk = SdkUtil.isGdtSdkValid(context);
                if (hasSdk) {
                    // The params map is changed in place, so key_allow_location is already in it
                    // when channelParam reaches GdtSdkManager.getInstance. A null param, null map
                    // or null location setting leaves the key unset, and the manager is still
                    // created.
                    HashMap<String, Object> params = channelParam != null ? channelParam.getParams() : null;
                    if (params != null) {
                        ILocationSetting locationSetting = LocationSettingProvider.getLocationSetting();
                        if (locationSetting != null) {
                            // Stores the Boolean from allowThirdSdkObtainLocation, meaning whether
                            // third-party SDKs may obtain location.
                            params.put("key_allow_location", locationSetting.allowThirdSdkObtainLocation());
                        }
                    }
                    adManager = GdtSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.CSJ:
            case SdkChannel.CSJ_V2:
            case SdkChannel.CSJ_V3:
            case SdkChannel.CSJ_V4:
            case SdkChannel.CSJ_V5:
                hasSdk = SdkUtil.isCsjSdkValid();
                if (hasSdk) {
                    adManager = CsjSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.KS:
            case SdkChannel.KS_V2:
                hasSdk = SdkUtil.isKsSdkValid(context);
                if (hasSdk) {
                    adManager = KsSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.IFLY_IMAGE:
            case SdkChannel.IFLY_VIDEO:
            case SdkChannel.IFLY_EXPRESS:
                hasSdk = SdkUtil.isIflySdkValid();
                if (hasSdk) {
                    adManager = IFlySdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.SIG_MOB:
                hasSdk = SdkUtil.isSigMobSdkValid(context);
                if (hasSdk) {
                    adManager = SigMobSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;

            case SdkChannel.JD:
            case SdkChannel.JD_V2:
                hasSdk = SdkUtil.isJdSdkValid(context);
                if (hasSdk) {
                    adManager = JdSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.JIGUANG:
                hasSdk = SdkUtil.isJGSdkValid(context);
                if (hasSdk) {
                    // This is the only branch that passes no channelParam to its manager.
                    adManager = JiguangSdkManager.getLoadManager();
                }
                break;
            case SdkChannel.UMENG:
            case SdkChannel.UMENG_V2:
                hasSdk = SdkUtil.isUmengSdkValid(context);
                if (hasSdk) {
                    adManager = UmengSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.ALI:
            case SdkChannel.ALI_V2:
                hasSdk = SdkUtil.isAliSdkValid();
                if (hasSdk) {
                    adManager = AliSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.HUAWEI:
            case SdkChannel.HUAWEI_V2:
                hasSdk = SdkUtil.isHuaweiSdkValid(context);
                if (hasSdk) {
                    adManager = HWSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.QUMENG:
            case SdkChannel.QUMENG_V2:
                hasSdk = SdkUtil.isQumengSdkValid();
                if (hasSdk) {
                    // As in the GDT branch, each missing piece (param, map, location setting) just
                    // skips the location injection. The load manager is still created.
                    if (channelParam != null) {
                        HashMap<String, Object> params = channelParam.getParams();
                        if (params != null) {
                            ILocationSetting locationSetting = LocationSettingProvider.getLocationSetting();
                            if (locationSetting != null) {
                                // The anonymous IQLocation reads locationSetting on every call
                                // instead of copying values, so the SDK sees the coordinates and
                                // type that the setting reports when it asks.
                                params.put("key_location_info", new IQLocation() {
                                    @Override
                                    public double getLatitude() {
                                        return locationSetting.getLatitude();
                                    }

                                    @Override
                                    public double getLongitude() {
                                        return locationSetting.getLongitude();
                                    }

                                    @Override
                                    public int getType() {
                                        return locationSetting.getType();
                                    }
                                });
                            }
                        }
                    }
                    adManager = QumengSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.IQY:
            case SdkChannel.IQY_V2:
                hasSdk = SdkUtil.isIQYSdkValid();
                if (hasSdk) {
                    adManager = IQYSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.HONOR:
            case SdkChannel.HONOR_V2:
                hasSdk = SdkUtil.isHonorSdkValid();
                if (hasSdk) {
                    adManager = HonorSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.ZY:
            case SdkChannel.ZY_V2:
                hasSdk = SdkUtil.isZySdkValid();
                if (hasSdk) {
                    adManager = ZySdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.HUAXIA:
            case SdkChannel.HUAXIA_V2:
                hasSdk = SdkUtil.isHuaxiaSdkValid();
                if (hasSdk) {
                    adManager = HuaxiaSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.TAKU:
            case SdkChannel.TAKU_V2:
                hasSdk = SdkUtil.isTakuSdkValid();
                if (hasSdk) {
                    adManager = TakuSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.HUIC:
            case SdkChannel.HUIC_V2:
                hasSdk = SdkUtil.isHuicSdkValid();
                if (hasSdk) {
                    adManager = HuicSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.FENGLAN:
            case SdkChannel.FENGLAN_V2:
                hasSdk = SdkUtil.isFenglanSdkValid();
                if (hasSdk) {
                    adManager = FengLanSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.UBIX:
            case SdkChannel.UBIX_EXPRESS:
                hasSdk = SdkUtil.isUbixSdkValid();
                if (hasSdk) {
                    adManager = UBixSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.MS:
            case SdkChannel.MS_EXPRESS:
                hasSdk = SdkUtil.isMsSdkValid();
                if (hasSdk) {
                    adManager = MsSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.QIMAO:
            case SdkChannel.QIMAO_EXPRESS:
                hasSdk = SdkUtil.isQimaoSdkValid();
                if (hasSdk) {
                    adManager = QimaoSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            case SdkChannel.DUOMENG:
            case SdkChannel.DUOMENG_EXPRESS:
                hasSdk = SdkUtil.isDuomengSdkValid();
                if (hasSdk) {
                    adManager = DuomengSdkManager.getInstance(channelParam).getLoadManager();
                }
                break;
            default:
                // All SdkChannel constants have a case above, so only IDs outside SdkChannel get
                // here. adManager stays null.
                unknownChannel = true;
                break;
        }
        // 渠道未知或对应sdk不可用时通知初始化监听
        if ((!hasSdk || unknownChannel) && channelParam != null) {
            // Without a channelParam the failure is silent, and only the null return shows it.
            HashMap<String, Object> params = channelParam.getParams();
            if (params != null) {
                // The listener is found by key in the same map. Any value that is not an
                // ISdkInitListener, including null, is ignored, so no callback fires. A matching
                // listener receives onFailed with the fixed code -10000.
                Object listener = params.get("key_sdk_init_listener");
                if (listener instanceof ISdkInitListener) {
                    ((ISdkInitListener) listener).onFailed(-10000, "广告源对应的sdk不存在");
                }
            }
        }
        // Null after an absent SDK or an unknown ID, so callers must null-check it.
        return adManager;
    }
}
