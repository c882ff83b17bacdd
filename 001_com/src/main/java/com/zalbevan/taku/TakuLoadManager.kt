/*
 * Routes the app's splash, native and template requests to the Taku adapters, creating a new
 * adapter object for each request, and converts bidding prices for Taku.
 */
package com.zalbevan.taku

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.taku.core.TakuNative
import com.zalbevan.taku.core.TakuNativeExpressAd
import com.zalbevan.taku.core.TakuSplash
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Taku (AnyThink) offers splash, native and template ads.
 */
class TakuLoadManager : BaseLoadManager() {

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        TakuSplash(param).load(param, listener)
    }

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        TakuNative().load(param, listener)
    }

    override fun loadNativeExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeExpressLoadListener?) {
        TakuNativeExpressAd().loadAd(param, listener)
    }

    companion object {
        private const val MIN_PRICE = 0.01

        /**
         * A bidding price in yuan as Taku takes it: rounded to the cent, at least one cent.
         */
        @JvmStatic
        fun convertPrice(price: Double): Double {
            // BigDecimal.valueOf works from the decimal text of the double, so 1.235 rounds
            // half-up to 1.24. A price of 0.004 rounds to 0.0, which the floor below raises to
            // 0.01. NaN or infinity makes BigDecimal throw NumberFormatException.
            val rounded = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toDouble()
            return if (rounded < MIN_PRICE) MIN_PRICE else rounded
        }
    }
}
