/*
 * Checks whether each ad network's SDK is in the app by looking up one class name per network,
 * without loading or starting it. Most checks that take a context also need it to be non-null, and
 * a null context reports the network as absent without any lookup. The other checks look only at
 * the class. No result is cached, so each call repeats the lookup.
 */
package com.zalbevan.common.util;

import android.content.Context;

/**
 * Tells which ad network SDKs are part of this build: a network is usable when its SDK's entry
 * class is on the class path (and, for the forms taking one, a context is there to start it with).
 * Networks whose SDK is absent are reported as unavailable to whoever asks for them.
 */
public final class SdkUtil {

    private SdkUtil() {
    }

    private static boolean hasClass(String className) {
        try {
            // initialize is false, so the class's static initializer does not run, and the network
            // is not started by the check itself. SdkUtil's own class loader is used.
            Class.forName(className, false, SdkUtil.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            // Any Throwable counts as absent, which covers ClassNotFoundException as well as
            // linkage errors such as NoClassDefFoundError.
            return false;
        }
    }

    private static boolean hasClass(Context context, String className) {
        // The context is checked first, so a null context gives false without a class lookup.
        return context != null && hasClass(className);
    }

    public static boolean isBdSdkValid(Context context) {
        return hasClass(context, "com.baidu.mobads.sdk.api.BDAdConfig");
    }

    public static boolean isGdtSdkValid(Context context) {
        return hasClass(context, "com.qq.e.comm.managers.GDTAdSdk");
    }

    /**
     * This form checks only the class, so it can be true while no context is available.
     */
    public static boolean isCsjSdkValid() {
        return hasClass("com.bykv.vk.openvk.TTVfSdk");
    }

    public static boolean isKsSdkValid(Context context) {
        return hasClass(context, "com.kwad.sdk.api.KsAdSDK");
    }

    public static boolean isIflySdkValid() {
        return hasClass("com.shu.priory.IFLYAdSDK");
    }

    public static boolean isSigMobSdkValid(Context context) {
        return hasClass(context, "com.sigmob.windad.WindAds");
    }

    public static boolean isJdSdkValid(Context context) {
        return hasClass(context, "com.jd.ad.sdk.JadYunSdk");
    }

    public static boolean isJGSdkValid(Context context) {
        return hasClass(context, "cn.jiguang.jgssp.ADJgSdk");
    }

    public static boolean isUmengSdkValid() {
        return hasClass("com.umeng.union.UMUnionSdk");
    }

    public static boolean isUmengSdkValid(Context context) {
        // Same class as the no-argument form, plus the non-null context rule the other context
        // forms follow.
        return context != null && isUmengSdkValid();
    }

    public static boolean isAliSdkValid() {
        return hasClass("com.alimm.tanx.ui.TanxSdk");
    }

    /**
     * This is false both when the class is missing and when no context is given; a caller cannot
     * tell which.
     */
    public static boolean isHuaweiSdkValid(Context context) {
        return hasClass(context, "com.huawei.hms.ads.HwAds");
    }

    public static boolean isQumengSdkValid() {
        return hasClass("com.qumeng.advlib.core.AiClkAdManager");
    }

    public static boolean isIQYSdkValid() {
        return hasClass("com.mcto.sspsdk.QySdk");
    }

    public static boolean isHonorSdkValid() {
        return hasClass("com.hihonor.adsdk.base.HnAds");
    }

    public static boolean isZySdkValid() {
        return hasClass("com.octopus.ad.Octopus");
    }

    public static boolean isHuaxiaSdkValid() {
        return hasClass("com.alliance.ssp.ad.api.SAAllianceAdSdk");
    }

    public static boolean isTakuSdkValid() {
        return hasClass("com.anythink.core.api.ATSDK");
    }

    public static boolean isHuicSdkValid() {
        return hasClass("com.huichuan.ad.HCAdSdk");
    }

    public static boolean isFenglanSdkValid() {
        return hasClass("com.maplehaze.adsdk.MaplehazeSDK");
    }

    public static boolean isUbixSdkValid() {
        return hasClass("com.ubixnow.core.api.UMNAdManager");
    }

    public static boolean isMsSdkValid() {
        return hasClass("com.meishu.sdk.core.AdSdk");
    }

    public static boolean isQimaoSdkValid() {
        return hasClass("com.qimao.ad.QMAdSdk");
    }

    public static boolean isDuomengSdkValid() {
        // Like the other context-free checks, presence of the class is the only condition.
        return hasClass("com.duomeng.ad.DMAdSdk");
    }
}
