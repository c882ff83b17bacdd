/*
 * Requests one Honor interstitial for the param's slot and wraps the result for the shell. load
 * builds the slot through HonorLoadManager, registers a load listener and starts the SDK load.
 * That listener answers the shell's listener once, with onLoaded or an error coded -10000. The
 * wrapper forwards impression, click, close and impression failure to the interaction listener,
 * and reports bidding outcomes back to the SDK.
 */
package com.zalbevan.honor.core

import android.app.Activity
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener
import com.hihonor.adsdk.base.api.interstitial.InterstitialExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.interstitial.InterstitialAdLoad
import com.zalbevan.common.base.BaseInterstitialExpress
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.honor.HonorLoadManager
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudInterstitialExpress
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.SdkChannel

/**
 * Loads an Honor interstitial (drawn and shown by the SDK) and hands it on as an
 * ICloudInterstitialExpress.
 */
class HonorInterstitialExpressLoader {

    fun load(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudInterstitialExpressLoadListener?) {
        // Without a param there is no slot id, so the request ends at once with code -10000 and
        // the SDK is not called.
        if (param == null) {
            listener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
            return
        }
        val adSlot = HonorLoadManager.createAdSlotBuilder(param.slotId).build()
        InterstitialAdLoad.Builder()
            .setAdSlot(adSlot)
            .setInterstitialAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(ad: InterstitialExpressAd?) {
                    // A load callback without an ad counts as a failure, so onLoaded is only
                    // handed a wrapped, non-null ad.
                    if (ad == null) {
                        listener?.onError(CloudError.obtain(-10000, "Ad is null"))
                    } else {
                        listener?.onLoaded(HonorInterstitialExpress(ad))
                    }
                }

                override fun onFailed(principal: String?, secondary: String?) {
                    // Both SDK failure strings go into the message: principal "3001" and secondary
                    // "no fill" give "thirdOriginCode:3001, no fill".
                    listener?.onError(CloudError.obtain(-10000, "thirdOriginCode:$principal, $secondary"))
                }
            })
            .build()
            .loadAd()
    }

    private class HonorInterstitialExpress(private val ad: InterstitialExpressAd) : BaseInterstitialExpress() {
        private var interactionListener: ICloudInterstitialExpress.CloudInterstitialInteractionListener? = null

        override fun setInterstitialInteractionListener(listener: ICloudInterstitialExpress.CloudInterstitialInteractionListener?) {
            interactionListener = listener
            // The SDK listener is attached only here, so no events reach the shell before this
            // setter runs. The callbacks read the field, so a later call redirects them to the new
            // listener.
            ad.setAdListener(object : AdListener() {
                override fun onAdImpression() {
                    interactionListener?.onShown()
                }

                override fun onAdClicked() {
                    interactionListener?.onAdClick()
                }

                override fun onAdClosed() {
                    interactionListener?.onClosed()
                }

                override fun onAdImpressionFailed(code: Int, msg: String?) {
                    LogUtil.e(TAG, "onAdImpressionFailed: $code $msg")
                    // The shell hears an impression failure as a render failure carrying only the
                    // message; the code goes to the log alone.
                    interactionListener?.onRenderFail(msg)
                }
            })
        }

        /**
         * The SDK draws the ad itself when shown, so a loaded ad is ready.
         */
        override fun render() {
            // Calls the listener set before, so setInterstitialInteractionListener must come first
            // or the success is lost.
            interactionListener?.onRenderSuccess()
        }

        override fun showInterstitial(activity: Activity?) {
            ad.show(activity)
        }

        override fun getECPMLevel(): String = ad.ecpm.toString()

        override fun getSdkChannelId(): Int = SdkChannel.HONOR

        override fun biddingSuccess(info: MutableMap<String, Any>?) {
            super.biddingSuccess(info)
            try {
                // Win notice with this ad's own eCPM and the best loser's price from "lossPrice".
                // Any exception is printed and swallowed so the shell's bidding goes on.
                ad.sendWinNotification(ad.ecpm, NumberUtil.str2long(MapUtil.optString(info, "lossPrice")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun biddingFailed(info: MutableMap<String, Any>?) {
            super.biddingFailed(info)
            try {
                // Loss notice with the winner's price, the shell's reason code, and the winner's
                // channel translated by HonorLoadManager.mapBiddingSource; the last argument is
                // empty.
                ad.sendLossNotification(NumberUtil.str2long(MapUtil.optString(info, "winPrice")),
                    MapUtil.optInt(info, "code"), HonorLoadManager.mapBiddingSource(MapUtil.optInt(info, "winChannel")), "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Video and download events are not forwarded, and these listeners are dropped.
         */
        override fun setVideoListener(listener: CloudVideoListener?) {}

        override fun setDownloadListener(listener: CloudAppDownloadListener?) {}

        override fun destroy() {
            ad.release()
        }
    }

    companion object {
        private const val TAG = "HonorInterstitial"
    }
}
