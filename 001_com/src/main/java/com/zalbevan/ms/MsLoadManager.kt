package com.zalbevan.ms

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.ms.core.MsInterstitialExpress
import com.zalbevan.ms.core.MsNativeAd
import com.zalbevan.ms.core.MsNativeExpress
import com.zalbevan.ms.core.MsSplash
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.SdkChannel

/**
 * Meishu offers splash, native, template and interstitial ads.
 */
class MsLoadManager : BaseLoadManager() {

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        MsSplash(param).load(param, listener)
    }

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        MsNativeAd().loadAd(param, listener)
    }

    override fun loadNativeExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeExpressLoadListener?) {
        MsNativeExpress().load(param, listener)
    }

    override fun loadInterstitialExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudInterstitialExpressLoadListener?) {
        MsInterstitialExpress().load(param, listener)
    }

    companion object {
        // Loss reasons and ADN ids in the bidding convention Meishu shares with GDT.
        private const val LOSS_REASON_PRICE_LOW = 1
        private const val LOSS_REASON_NO_AD = 2
        private const val LOSS_REASON_OTHER = 10001
        private const val ADN_GDT = 1
        private const val ADN_OTHER = 2

        /**
         * The shell's loss code (1 lower price, 2 too late) as Meishu's loss reason.
         */
        @JvmStatic
        fun lossReason(code: Int): Int = when (code) {
            1 -> LOSS_REASON_PRICE_LOW
            2 -> LOSS_REASON_NO_AD
            else -> LOSS_REASON_OTHER
        }

        /**
         * The winner's channel as Meishu's ADN id: GDT, or another network.
         */
        @JvmStatic
        fun adnId(winChannel: Int): Int = when (winChannel) {
            SdkChannel.GDT, SdkChannel.GDT_V2, SdkChannel.GDT_V3, SdkChannel.GDT_V4 -> ADN_GDT
            else -> ADN_OTHER
        }
    }
}
