/*
 * Stores and reads per-version boolean flags in shared preferences through SPUtil, with one key
 * family for the g_download package and one for the version itself. Each key is a fixed prefix
 * followed by the version_code string, so every version has its own flag, and a version never set
 * reads as false.
 */
package com.jaltetor.upgradecore.utils;

import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;

public class VersionIgnoreUtil {
    /**
     * 是否允许将本版本的g_download包添加忽略
     * @param version_code ： 版本号
     */
    public static void setGDownloadIgnored(String version_code, Boolean bIgnored)
    {
        //存到sp里的key
        String key = "IGNORE_G_DOWNLOAD" + version_code;
        // booleanValue() unboxes the argument, so a null Boolean throws NullPointerException here.
        SPUtil.setValue(key,bIgnored.booleanValue());
        LogUtils.d("refresh "+version_code+" ignore G DownLoad ,status is"+bIgnored);
    }

    /**
     * 判断是否允许将本版本的g_download包添加忽略
     * @param version_code  :版本号
     */
    public static boolean isGDownloadIgnored(String version_code){
        //存到sp里的key
        String key = "IGNORE_G_DOWNLOAD" + version_code;

        boolean bIgnored = SPUtil.getValue(key,false);
        LogUtils.d("get "+version_code+" ignore G DownLoad ,status is "+bIgnored);
        return bIgnored;
    }
    /**
     * 是否允许将本版本的添加忽略
     * @param version_code ： 版本号
     */
    public static void setVersionIgnored(String version_code, Boolean bIgnored)
    {
        //存到sp里的key
        String key = "IGNORE_TIHS_VERSION" + version_code;
        // This prefix differs from the g_download one, so the two flags for the same version are
        // independent.
        SPUtil.setValue(key,bIgnored.booleanValue());
        LogUtils.d("refresh "+version_code+" ignore status, status is "+bIgnored);
    }

    /**
     * 判断是否允许将本版本的添加忽略
     * @param version_code  :版本号
     */
    public static boolean isVersionIgnored(String version_code){
        //存到sp里的key
        String key = "IGNORE_TIHS_VERSION" + version_code;

        boolean bIgnored = SPUtil.getValue(key,false);
        LogUtils.d("get "+version_code+" ignore status ,status is "+bIgnored);
        return bIgnored;
    }

}
