/*
 * Numeric IDs for each ad channel the client can load: ad networks plus one push channel, JIGUANG.
 * Most networks have two or more IDs, such as base, _V2 and _EXPRESS variants, and
 * CloudAdManagerFactory.createAdManager routes all IDs of a network to the same SDK manager.
 * CLIENT_AD_CHANNEL_LIST gathers every ID declared here into one array.
 */
package com.zalbevan.protocol.core;

/**
 * 客户端支持的广告联盟（SDK渠道）标识
 */
public interface SdkChannel {
    /**
     * 联盟：百度
     */
    int BD = 10001;
    int BD_V2 = 10044;

    /**
     * 联盟：广点通
     */
    int GDT = 10002;
    int GDT_V3 = 10033;
    int GDT_V4 = 10034;
    int GDT_V2 = 10012;

    /**
     * 联盟：穿山甲
     */
    int CSJ = 10009;
    int CSJ_V2 = 10019;
    int CSJ_V3 = 10032;
    int CSJ_V4 = 10049;
    int CSJ_V5 = 10056;
    /**
     * 联盟：快手
     */
    int KS = 10016;
    int KS_V2 = 10026;

    /**
     * 联盟：讯飞
     */
    int IFLY_VIDEO = 10004;              //讯飞视频
    int IFLY_IMAGE = 10064;             //讯飞图片
    int IFLY_EXPRESS = 10063;
    /**
     * 联盟：Sigmob
     */
    int SIG_MOB = 10024;

    /**
     * 联盟：京东
     */
    int JD = 10036;
    int JD_V2 = 10039;
    /**
     * 推送
     */
    int JIGUANG = 10037;
    /**
     * 联盟：友盟
     */
    int UMENG = 10038;
    int UMENG_V2 = 10043;
    /**
     * 联盟：华为
     */
    int HUAWEI = 10041;
    int HUAWEI_V2 = 10042;
    /**
     * 联盟：阿里
     */
    int ALI = 10045;
    int ALI_V2 = 10046;

    /**
     * 联盟：趣盟
     */
    int QUMENG = 10048;
    /**
     * Here the V2 ID is numerically lower than the base ID, and the same holds for the _EXPRESS
     * IDs of QIMAO, DUOMENG and UBIX. Code must not assume that a variant ID is larger than its
     * base.
     */
    int QUMENG_V2 = 10047;
    /**
     * 联盟：爱奇艺
     */
    int IQY = 10054;
    int IQY_V2 = 10055;

    /**
     * 联盟：荣耀
     */
    int HONOR = 10057;
    int HONOR_V2 = 10058;


    /**
     * 联盟：智友
     */
    int ZY = 10059;
    int ZY_V2 = 10060;

    /**
     * 联盟：华夏广告
     */
    int HUAXIA = 10065;
    int HUAXIA_V2 = 10066;

    /**
     * 联盟：塔酷
     */
    int TAKU = 10067;
    int TAKU_V2 = 10068;

    /**
     * 联盟：汇川联动
     */
    int HUIC = 10069;
    int HUIC_V2 = 10070;

    /**
     * 联盟：蜂栏
     */
    int FENGLAN = 10071;
    int FENGLAN_V2 = 10072;

    /**
     * 联盟：优贝科技-芥末
     */
    int UBIX_EXPRESS = 10073;
    int UBIX = 10074;

    /**
     * 联盟：摸鱼
     */
    int MS = 10075;
    int MS_EXPRESS = 10076;

    /**
     * 联盟：七猫
     */
    int QIMAO = 10078;
    int QIMAO_EXPRESS = 10077;

    /**
     * 联盟：多盟
     */
    int DUOMENG = 10080;
    int DUOMENG_EXPRESS = 10079;

    /**
     * Holds all 50 IDs declared above, each once, but not in declaration order. For example,
     * GDT_V2 comes before GDT_V3 here. When adding a channel, add its ID here and as a case in
     * createAdManager, which otherwise treats it as unknown. All values must stay distinct,
     * because that method uses them as switch case labels and two equal labels would not compile.
     */
    int[] CLIENT_AD_CHANNEL_LIST = new int[]{
            BD,
            BD_V2,
            GDT,
            GDT_V2,
            GDT_V3,
            GDT_V4,
            CSJ,
            CSJ_V2,
            CSJ_V3,
            CSJ_V4,
            CSJ_V5,
            KS,
            KS_V2,
            SIG_MOB,
            JD,
            JD_V2,
            JIGUANG,
            UMENG,
            UMENG_V2,
            HUAWEI,
            HUAWEI_V2,
            ALI,
            ALI_V2,
            QUMENG,
            QUMENG_V2,
            IQY,
            IQY_V2,
            HONOR,
            HONOR_V2,
            ZY,
            ZY_V2,
            HUAXIA,
            HUAXIA_V2,
            TAKU,
            TAKU_V2,
            HUIC,
            HUIC_V2,
            FENGLAN,
            FENGLAN_V2,
            IFLY_IMAGE,
            IFLY_VIDEO,
            IFLY_EXPRESS,
            UBIX,
            UBIX_EXPRESS,
            MS,MS_EXPRESS,
            QIMAO,QIMAO_EXPRESS,
            DUOMENG,
            DUOMENG_EXPRESS
    };
}
