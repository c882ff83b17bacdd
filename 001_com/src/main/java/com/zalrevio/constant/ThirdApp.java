/*
 * Reports whether specific third-party apps are installed, by passing a package name from the
 * nested PackageName interface to AppUtils.isPackageInstalled together with the context from
 * AppContextProvider. Each check is a static method that holds no state of its own.
 * getInstalledMapApps combines the three map checks into one list.
 */
package com.zalrevio.constant;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdApp {

    /**
     * Android application package ids; a check only matches when the spelling here is exact.
     */
    public interface PackageName {

        String GAODE_MAP = "com.autonavi.minimap";
        String BAIDU_MAP = "com.baidu.BaiduMap";
        String TENCENT_MAP = "com.tencent.map";

        String WECHAT = "com.tencent.mm";
        String SINA_WEIBO = "com.sina.weibo";
        String QQ = "com.tencent.mobileqq";
        String ALI_PAY = "com.eg.android.AlipayGphone";
    }


    /**
     * 获取已经安装的地图
     */
    public static List<String> getInstalledMapApps() {
        // The check order fixes the list order: Gaode, Baidu, then Tencent. With only Baidu and
        // Tencent installed, the result is [BAIDU_MAP, TENCENT_MAP]. With none installed, the list
        // is empty, never null.
        List<String> packageNameList = new ArrayList<>();
        if (isGaodeMapInstalled()) {
            packageNameList.add(PackageName.GAODE_MAP);
        }
        if (isBaiduMapInstalled()) {
            packageNameList.add(PackageName.BAIDU_MAP);
        }
        if (isTencentMapInstalled()) {
            packageNameList.add(PackageName.TENCENT_MAP);
        }
        return packageNameList;
    }

    /**
     * 支付宝是否安装
     */
    public static boolean isAlipayInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.ALI_PAY);
    }


    public static boolean isBaiduMapInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.BAIDU_MAP);
    }

    public static boolean isGaodeMapInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.GAODE_MAP);
    }

    public static boolean isWeiboInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.SINA_WEIBO);
    }

    public static boolean isQqInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.QQ);
    }

    public static boolean isTencentMapInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.TENCENT_MAP);
    }

    public static boolean isWechatInstalled() {
        return AppUtils.isPackageInstalled(AppContextProvider.getContext(), PackageName.WECHAT);
    }
}
