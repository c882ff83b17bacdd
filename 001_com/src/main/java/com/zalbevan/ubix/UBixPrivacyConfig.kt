/*
 * Supplies the ad SDK's privacy settings. Location permission, app-list permission, OAID and IMEI
 * come from the constructor. MAC address, phone state, external-storage writing and isO are all
 * fixed to false.
 */
package com.zalbevan.ubix

import com.ubixnow.core.api.UMNPrivacyConfig

/**
 * UMNAdManager的隐私权限配置类
 */
class UBixPrivacyConfig(
    private val canUseLocation: Boolean,
    private val canUseAppList: Boolean,
    private val oaid: String?,
    private val imei: String?
) : UMNPrivacyConfig() {

    /**
     * @return 是否允许 SDK 使用地理位置信息
     */
    override fun isCanUseLocation(): Boolean {
        // Mirrors the constructor flag, which UBixSdkManager reads from the key_can_use_location2
        // entry of its param map.
        return canUseLocation
    }

    /**
     * @return 是否允许 SDK 获取app安装列表
     */
    override fun appList(): Boolean {
        return canUseAppList
    }

    /**
     * 不允许获取mac地址
     */
    override fun isCanUseMacAddress(): Boolean {
        return false
    }

    /**
     * 不允许获取手机状态
     */
    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    /**
     * 不允许写外部存储
     */
    override fun isCanUseWriteExternal(): Boolean {
        return false
    }

    /**
     * 固定返回 false
     */
    override fun isO(): Boolean {
        return false
    }

    /**
     * @return 当前设备的OAID
     */
    override fun getO(): String? {
        return oaid
    }

    /**
     * @return 当前设备的IMEI
     */
    override fun getDevImei(): String? {
        return imei
    }

}
