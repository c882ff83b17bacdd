/*
 * Declares what a host must supply to the SDK: app and SDK identity, version and channel getters,
 * plus string keys for reading configuration. KEY_AD_SENSE and KEY_THIRD_SDK name configuration
 * sections, and each KEY_THIRD_SDK_* gives one short name per ad network. getSdkConfigJson returns
 * the JSON that holds the SDK configuration.
 */
package com.zalbevan.protocol;

public interface ICloudSdkConfig {
    /**
     * As interface fields these keys are implicitly public static final, so every implementer and
     * caller shares the same strings.
     */
    String KEY_APP_ID = "appId";

    String KEY_JAR_CHANNEL = "pluginJarChannel";

    String KEY_AD_SENSE = "adSenseConfig";
    String KEY_THIRD_SDK = "thirdSdkConfig";

    String KEY_THIRD_SDK_DUOMENG = "duomeng";
    String KEY_THIRD_SDK_QIMAO = "qimao";
    String KEY_THIRD_SDK_MS = "ms";
    String KEY_THIRD_SDK_UBIX = "ubix";
    String KEY_THIRD_SDK_QUMENG = "qumeng";
    String KEY_THIRD_SDK_FENGLAN = "fenglan";
    String KEY_THIRD_SDK_HUIC = "huic";
    String KEY_THIRD_SDK_TAKU = "taku";
    String KEY_THIRD_SDK_HUAXIA = "huaxia";
    String KEY_THIRD_SDK_ZY = "zy";
    String KEY_THIRD_SDK_HONOR = "honor";
    String KEY_THIRD_SDK_IQY = "iqy";
    String KEY_THIRD_SDK_HUAWEI = "huawei";
    String KEY_THIRD_SDK_ALI = "ali";
    String KEY_THIRD_SDK_UMENG = "umeng";
    String KEY_THIRD_SDK_JD = "jd";
    String KEY_THIRD_SDK_SIGMOB = "sigmob";
    String KEY_THIRD_SDK_KS = "ks";
    String KEY_THIRD_SDK_CSJ = "csj";
    String KEY_THIRD_SDK_GDT = "gdt";
    String KEY_THIRD_SDK_IFLY = "ifly";
    String KEY_THIRD_SDK_BAIDU = "baidu";

    String getAppChannel();

    String getSdkVersionName();

    int getSdkVersionCode();

    /**
     * 获取app的id
     */
    String getAppId();

    /**
     * 包含sdk配置的json
     */
    String getSdkConfigJson();

    String getJarChannel();
}
