/*
 * Plugs a MaplehazeSDK SplashAd into the BaseSplash load and show flow. The inner request builds
 * the SplashAd with a listener and loads it without showing it. The listener reports load success
 * or errors to the request, and show, click, tick and dismiss events to the outer splash. show
 * later renders the ad into mContainer, and the bidding hooks pass win or loss results to the
 * SplashAd. The listener writes mSplashAd, mExpireTimestamp and mSkip, and show and the bidding
 * methods read them.
 */
package com.zalbevan.fenglan.core

import com.zalbevan.common.base.IClientRequest
import com.zalbevan.common.base.splash.BaseSplash
import com.zalbevan.common.base.splash.BaseSplashRequest
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudSplash
import com.zalbevan.protocol.core.SdkChannel
import com.maplehaze.adsdk.splash.SplashAd

class FenglanSplash(param: ICloudLoadParam?) : BaseSplash(param) {

    companion object {
        private const val TAG = "FenglanSplash"
        private const val SOURCE_ID = SdkChannel.FENGLAN
    }

    /**
     * Created in realRequest and stays null until then, so show and the bidding calls do nothing
     * to the ad before a request.
     */
    private var mSplashAd: SplashAd? = null
    private var mExpireTimestamp: Long = 0
    /**
     * Starts true, so a dismiss counts as a skip unless onADTick has seen 1000 ms or less
     * remaining.
     */
    private var mSkip = true

    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> {
        return FengLanSplashRequest()
    }

    override fun getSdkChannelId(): Int {
        return SOURCE_ID
    }

    override fun show() {
        if (isExpire()) {
            onShowError("广告已过期")
            return
        }
        // Clears earlier views so the ad is the container's only content.
        mContainer.removeAllViews()
        mSplashAd?.showAd(mContainer)
        //?? mSplashAd显示结果如何反馈
        onPresent()
        onShowSuccess()
    }

    private fun isExpire(): Boolean {
        return false
    }

    override fun getECPMLevel(): String {
        // With no ad, the safe call yields null, and toString gives the string "null".
        return mSplashAd?.ecpm.toString()
    }

    override fun biddingSuccess(map: Map<String, Any>?) {
        super.biddingSuccess(map)
        // The ad's own ecpm is reported as the winning price.
        mSplashAd?.sendWinNotification(mSplashAd!!.ecpm)
    }

    /**
     *上报竞败信息
     */
    override fun biddingFailed(map: Map<String, Any>?) {
        super.biddingFailed(map)
        var winPrice = MapUtil.optString(map, "winPrice")
        // Maps the platform's loss code to the SDK's reason: code 3 becomes 2, code 1 stays 1, and
        // every other code becomes 4.
        var lossReason = when (MapUtil.optInt(map, "code")) {
            3 -> 2
            1 -> 1
            else -> 4
        }
        mSplashAd?.sendLossNotification(NumberUtil.str2Int(winPrice), lossReason)
    }

    inner class FengLanSplashRequest : BaseSplashRequest() {

        override fun realRequest(param: ICloudLoadParam) {
            mSplashAd = SplashAd(
                param.context,
                param.slotId,
                RealRequestListener(this@FenglanSplash, this)
            )
            // This only fetches the ad; it is displayed in show().
            mSplashAd?.loadAdOnly()
        }

        inner class RealRequestListener(
            private val splash: FenglanSplash,
            private val request: FengLanSplashRequest
        ) : SplashAd.SplashAdListener {
            override fun onADClicked() {
                LogUtil.d(TAG, "onADClicked")
                splash.onClick(splash.mContainer)
            }

            override fun onADDismissed() {
                LogUtil.d(TAG, "onADDismissed")
                if (splash.mSkip) {
                    splash.onSkip()
                } else {
                    splash.onDismiss()
                }
            }

            override fun onADError(code: Int) {
                LogUtil.e(TAG, "onADError: $code")
                // The error passed on always has code -10000, and the SDK code appears only in the
                // message.
                request.onError(CloudError.obtain(-10000, "thirdOriginCode:$code"))
            }

            override fun onADLoaded(expireTimestamp: Long) {
                LogUtil.d(TAG, "onAdLoaded, expireTimestamp = $expireTimestamp")
                splash.mExpireTimestamp = expireTimestamp
                // The expiry is stored before onLoaded, so it is already set when the base class
                // receives the loaded splash.
                request.onLoaded(splash)
            }

            override fun onADPresent() {
                LogUtil.d(TAG, "onADPresent")
                splash.onShow(splash.mContainer)
            }

            override fun onADTick(tick: Long) {
                LogUtil.d(TAG, "onADTick: $tick")
                // near the end of the countdown a dismiss counts as natural close, not skip
                if (tick <= 1000L) {
                    splash.mSkip = false
                }
                splash.onTick(tick)
            }

            override fun onNoAD() {
                LogUtil.d(TAG, "onNoAD")
                // No fill uses the same error path and code as onADError and differs only in the
                // message text.
                request.onError(CloudError.obtain(-10000, "onNoAD"))
            }
        }
    }
}
