/*
 * Wraps a splash ad from the Honor ad SDK in the BaseSplash contract. createRequest gives the base
 * class an inner request that loads the ad through SplashAdLoad and stores the result in
 * splashExpressAd. show later reads that field, attaches the SDK's express view to mContainer and
 * forwards impression, click, skip and failure events to the base callbacks. The same stored ad
 * supplies the eCPM and receives the win or loss notices once bidding results arrive, so those
 * calls act only after a successful load.
 */
package com.zalbevan.honor.core

import android.view.View
import android.view.ViewGroup
import com.zalbevan.common.base.IClientRequest
import com.zalbevan.common.base.splash.BaseSplash
import com.zalbevan.common.base.splash.BaseSplashRequest
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.honor.HonorLoadManager
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudSplash
import com.zalbevan.protocol.core.SdkChannel
import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener
import com.hihonor.adsdk.base.api.splash.SplashExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.splash.SplashAdLoad

public class HonorSplash : BaseSplash {

    companion object {
        private const val TAG = "HonorSplash"
    }

    constructor(param: ICloudLoadParam?) : super(param)

    /**
     * Set only by a successful load and null until then, which makes show report an error and the
     * eCPM fall back to "0".
     */
    private var splashExpressAd: SplashExpressAd? = null
    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> {
        return HonorSplashRequest()
    }

    inner class HonorSplashRequest : BaseSplashRequest() {
        override fun realRequest(param: ICloudLoadParam) {
            // The slot builder comes from HonorLoadManager for the slot id, and the load type -1
            // is passed through as it stands.
            val adSlot = HonorLoadManager.createAdSlotBuilder(param.slotId).setLoadType(-1).build()
            val request = SplashAdLoad.Builder()
                .setAdSlot(adSlot)
                .setSplashAdLoadListener(object : SplashAdLoadListener {
                    override fun onFailed(originCode: String?, errorMsg: String?) {
                        // The SDK's string code is kept only in the message, while the reported
                        // CloudError code is always -10000.
                        onError(CloudError.obtain(-10000, "thirdOriginCode:$originCode, $errorMsg"))
                    }

                    override fun onLoadSuccess(ad: SplashExpressAd?) {
                        // The ad is stored before onLoaded so that show and getECPMLevel can see
                        // it once the base class reacts to the load.
                        this@HonorSplash.splashExpressAd = ad
                        onLoaded(this@HonorSplash)
                    }
                }).build()

            request.loadAd()
        }
    }

    override fun show() {
        val ad = this.splashExpressAd
        if (ad == null) {
            onShowError("mSplashExpressAd is null")
            return
        }

        // Each callback forwards to the base class, passing mContainer as the view that shows the
        // ad.
        ad.setAdListener(object : AdListener() {
            override fun onAdImpression() {//广告曝光
                LogUtil.i(TAG, "onAdImpression")
                onShow(mContainer)
            }

            override fun onAdClicked() {//广告点击
                LogUtil.i(TAG, "onAdClicked")
                onClick(mContainer)
            }

            /**
             * 广告关闭
             */
            override fun onAdSkip(reason: Int) {
                LogUtil.i(TAG, "onAdSkip, type = $reason")
                // A reason of 0 is reported as a skip, and any other value, for example 1, is
                // reported as a dismiss.
                if (reason == 0) {
                    onSkip()
                } else {
                    onDismiss()
                }
            }

            override fun onAdImpressionFailed(code: Int, msg: String?) {//广告曝光失败
                LogUtil.e(TAG, "onAdImpressionFailed")
                onShowError(msg)
            }
        })

        val expressAdView: View? = ad.expressAdView
        if (expressAdView != null) {
            // Old children are removed first so the container holds only this ad view, which is
            // stretched to fill it.
            mContainer.apply {
                removeAllViews()
                addView(expressAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // Show success is reported as soon as the view is attached, while onShow waits for the
            // SDK's impression callback.
            onPresent()
            onShowSuccess()
        } else {
            onShowError("expressAdView is null")
        }
    }

    override fun notNeedCountDown(): Boolean {
        return true
    }

    override fun getECPMLevel(): String {
        // An ecpm of 120 yields "120", and a missing ad or a null ecpm yields "0".
        return this.splashExpressAd?.ecpm?.toString() ?: "0"
    }

    override fun biddingSuccess(info: MutableMap<String, Any>?) {
        super.biddingSuccess(info)

        // lossPrice arrives as a string and goes through NumberUtil.str2long, and the ad's own
        // ecpm is sent as the winning price.
        val lossPrice = MapUtil.optString(info, "lossPrice")
        // Any exception from the SDK call is printed and swallowed, so the bidding flow in the
        // base class is not interrupted.
        try {
            val ad = splashExpressAd
            ad?.sendWinNotification(ad.ecpm, NumberUtil.str2long(lossPrice))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun biddingFailed(lossInfo: MutableMap<String, Any>?) {
        super.biddingFailed(lossInfo)

        val winPrice = MapUtil.optString(lossInfo, "winPrice")
        val winChannel = MapUtil.optInt(lossInfo, "winChannel")
        val lossCode = MapUtil.optInt(lossInfo, "code")
        // The notice goes out only if the stored ad also implements HnClientBidding; the winning
        // channel id is mapped by HonorLoadManager.mapBiddingSource and the last argument is an
        // empty string.
        try {
            (splashExpressAd as? HnClientBidding)?.sendLossNotification(NumberUtil.str2long(winPrice), lossCode, HonorLoadManager.mapBiddingSource(winChannel), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.HONOR
    }
}
