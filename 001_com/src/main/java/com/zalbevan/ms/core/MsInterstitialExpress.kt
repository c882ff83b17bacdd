/*
 * Adapts one Meishu SDK interstitial ad to the BaseInterstitialExpress contract. load builds an ad
 * slot from the request's slot id and starts an InterstitialAdLoader. When the SDK reports the ad
 * ready, the ad is kept and the caller's load listener gets this wrapper. Bidding results, eCPM,
 * interaction type, render and show then all act on that kept ad. SDK click, exposure and close
 * events pass through a nested listener to whichever interaction listener was set via
 * setInterstitialInteractionListener.
 */
package com.zalbevan.ms.core

import android.app.Activity
import com.zalbevan.common.base.BaseInterstitialExpress
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.ms.MsLoadManager
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudInterstitialExpress.CloudInterstitialInteractionListener
import com.zalbevan.protocol.core.ICloudLoadManager.CloudInterstitialExpressLoadListener
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.SdkChannel
import com.meishu.sdk.core.ad.MsAdSlot
import com.meishu.sdk.core.ad.interstitial.InterstitialAd
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader
import com.meishu.sdk.core.utils.AdErrorInfo
import java.util.HashMap

class MsInterstitialExpress : BaseInterstitialExpress() {
    private val tag = "MsInterstitialExpress"
    private var adLoader: InterstitialAdLoader? = null
    /**
     * Stays null until onAdReady runs, so before that the getters return defaults and the
     * notifications and show do nothing.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interactionListener: CloudInterstitialInteractionListener? = null

    fun load(
        param: ICloudLoadParam?,
        adListener: CloudInterstitialExpressLoadListener?
    ) {
        // A null request returns without telling the load listener anything.
        if (param == null) {
            return
        }
        // The SDK loader is built with an Activity, so any other Context is rejected with code
        // -10000 before a loader is created.
        if (param.context !is Activity) {
            adListener?.onError(
                CloudError.obtain(
                    -10000,
                    "请求Context必须为Activity"
                )
            )
            return
        }
        val slot = MsAdSlot.Builder()
            .setPid(param.slotId)
            .setIsClickToClose(true)
            .build()
        adLoader = InterstitialAdLoader(
            param.context as Activity,
            slot,
            object : InterstitialAdEventListener {
                // The SDK's own code and message survive only inside the text, while the reported
                // code is always -10000.
                override fun onAdError(error: AdErrorInfo?) {
                    LogUtil.e(tag, "onAdError: $error")
                    adListener?.onError(
                        CloudError.obtain(
                            -10000,
                            "onError, thirdOriginCode:${error?.code}, ${error?.message}"
                        )
                    )
                }

                override fun onAdReady(ad: InterstitialAd?) {
                    LogUtil.d(tag, "onAdReady")
                    interstitialAd = ad
                    // The listener reads the interaction listener field when each event fires, so
                    // a listener set after loading still receives events.
                    interstitialAd?.setInteractionListener(InteractionListener(this@MsInterstitialExpress))
                    adListener?.onLoaded(this@MsInterstitialExpress)
                }
            })
        adLoader?.loadAd()
    }

    override fun biddingFailed(info: Map<String?, Any?>?) {
        super.biddingFailed(info)
        // Prices arrive as strings and are parsed to a double, then truncated to an int; for
        // example "12.7" is sent as 12.
        val winPrice = MapUtil.optString(info, "winPrice")
        val winChannel = MapUtil.optInt(info, "winChannel")
        val lossCode = MapUtil.optInt(info, "code")
        val lossMap = HashMap<String, Any>()
        lossMap["winPrice"] = NumberUtil.str2Double(winPrice).toInt()
        lossMap["lossReason"] = MsLoadManager.lossReason(lossCode)
        lossMap["adnId"] = MsLoadManager.adnId(winChannel)
        interstitialAd?.sendLossNotification(lossMap)
    }

    override fun biddingSuccess(info: Map<String?, Any?>?) {
        super.biddingSuccess(info)
        val lossPrice = MapUtil.optString(info, "lossPrice")
        val lossChannel = MapUtil.optInt(info, "lossChannel")
        val lossMap = HashMap<String, Any>()
        // Our own price comes from getECPMLevel, so it is 0 when no ad has loaded.
        lossMap["expectCostPrice"] = NumberUtil.str2Double(getECPMLevel()).toInt()
        lossMap["highestLossPrice"] = NumberUtil.str2Double(lossPrice).toInt()
        interstitialAd?.sendWinNotification(lossMap)
    }

    override fun destroy() {
        // Only the loader is released; the kept ad and listeners stay referenced.
        adLoader?.destroy()
    }

    override fun getECPMLevel(): String {
        // The SDK's eCPM string is returned unchanged, with "0" when there is no ad or no data.
        return interstitialAd?.data?.ecpm ?: "0"
    }

    override fun getInteractionType(): Int {
        // SDK type 0 maps to 3 and 1 maps to 4; any other value, or a missing ad, gives -1.
        return when (interstitialAd?.data?.interactionType) {
            0 -> 3
            1 -> 4
            else -> -1
        }
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.MS_EXPRESS
    }

    override fun render() {
        // Fall back to a render failure when there is no ad or no listener
        interstitialAd?.run {
            interactionListener?.onRenderSuccess()
        } ?: run {
            interactionListener?.onRenderFail("mSplashExpressAd is null")
        }
    }

    /**
     * Holds the outer wrapper instead of a listener copy, so replacing the interaction listener
     * takes effect immediately.
     */
    private class InteractionListener(private val splashExpress: MsInterstitialExpress) : InterstitialAdInteractionListener {
        override fun onAdClicked() {
            splashExpress.interactionListener?.onAdClick()
        }

        override fun onAdExposure() {
            splashExpress.interactionListener?.onShown()
        }

        override fun onAdClosed() {
            splashExpress.interactionListener?.onClosed()
        }
    }

    /**
     * Download and video listeners are accepted but not stored.
     */
    override fun setDownloadListener(listener: CloudAppDownloadListener?) {

    }

    override fun setInterstitialInteractionListener(listener: CloudInterstitialInteractionListener?) {
        this.interactionListener = listener
    }

    override fun setVideoListener(listener: CloudVideoListener?) {

    }

    /**
     * The activity argument is not used; the SDK ad shows itself, and nothing happens before
     * onAdReady.
     */
    override fun showInterstitial(activity: Activity?) {
        interstitialAd?.showAd()
    }
}
