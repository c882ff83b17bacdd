/*
 * Holds the device identifiers and permission flags the Honor SDK asks for. Callers fill them
 * through the chained setters, and the SDK's getters read back exactly those values.
 */
package com.zalbevan.honor

import com.hihonor.adsdk.base.init.HnCustomController

/**
 * What the Honor SDK may read of the device: only the identifiers and permissions handed in here.
 */
class HonorCustomController : HnCustomController() {
    /**
     * Null until setOaid is called, and getOaid then returns null.
     */
    private var oaid: String? = null
    private var imei: String? = null
    /**
     * Both flags start false, so location and app-list use stay off until a setter turns them on.
     */
    private var canUseLocation = false
    private var canUseAppList = false

    fun setOaid(oaid: String?): HonorCustomController = apply { this.oaid = oaid }

    fun setImei(imei: String?): HonorCustomController = apply { this.imei = imei }

    fun setCanUseLocation(canUse: Boolean): HonorCustomController = apply { canUseLocation = canUse }

    fun setCanUseAppList(canUse: Boolean): HonorCustomController = apply { canUseAppList = canUse }

    override fun getOaid(): String? = oaid

    override fun getImei(): String? = imei

    override fun isCanUseLocation(): Boolean = canUseLocation

    override fun isCanUseAppList(): Boolean = canUseAppList
}
