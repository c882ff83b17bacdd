/*
 * Supplies the Octopus SDK with the IMEI and OAID given at construction and reports phone-state
 * access as unavailable.
 */
package com.zalbevan.zy

import com.octopus.ad.OctopusAdSdkController

class ZyController(private val imei: String, private val oaid: String) : OctopusAdSdkController() {
    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun getImei(): String {
        return imei
    }

    override fun getOaid(): String {
        return oaid
    }
}
