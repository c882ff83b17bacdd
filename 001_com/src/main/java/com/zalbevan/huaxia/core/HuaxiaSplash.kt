/*
 * Wraps the alliance SSP SDK's splash ad in the BaseSplash contract. Loading runs through
 * HuaxiaSplashRequest.realRequest: it builds the ad params, creates an SAAllianceAd tied to the
 * Activity and starts the load. Its listener stores the returned SASplashAd and reports the splash
 * as loaded once resources arrive. show() then attaches the interaction callbacks and renders the
 * ad into mContainer. Bidding outcomes go back to the SDK with a price, a network type and a loss
 * reason. The two ad fields are written during loading and read by show, getECPMLevel and the
 * bidding methods, so a load must come first.
 */
package com.zalbevan.huaxia.core

import android.app.Activity
import com.alliance.ssp.ad.api.ISAAllianceAdManager
import com.alliance.ssp.ad.api.SAAllianceAd
import com.alliance.ssp.ad.api.SAAllianceAdParams
import com.alliance.ssp.ad.api.SAAllianceAdSdk
import com.alliance.ssp.ad.api.splash.SASplashAd
import com.alliance.ssp.ad.api.splash.SASplashAdInteractionListener
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener
import com.alliance.ssp.ad.event.AdnTypeEnum
import com.alliance.ssp.ad.event.CurrencyEnum
import com.alliance.ssp.ad.event.LoseReasonEnum
import com.zalbevan.common.base.IClientRequest
import com.zalbevan.common.base.splash.BaseSplash
import com.zalbevan.common.base.splash.BaseSplashRequest
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudSplash
import com.zalbevan.protocol.core.SdkChannel

class HuaxiaSplash(param: ICloudLoadParam?) : BaseSplash(param) {

    companion object {
        private const val TAG = "HuaxiaSplash"
    }

    /**
     * Created anew on each realRequest. show and the bidding notifications go through ?. on it, so
     * they do nothing with it if no request has created it.
     */
    private var mSAAllianceAd: SAAllianceAd? = null
    /**
     * Set only in onSplashAdLoad and may stay null. show checks it before anything else.
     */
    private var mSplashExpressAd: SASplashAd? = null

    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> {
        return HuaxiaSplashRequest()
    }

    inner class HuaxiaSplashRequest : BaseSplashRequest() {
        override fun realRequest(param: ICloudLoadParam) {
            // The SDK ad object is created from an Activity, so any other context fails with
            // -10000 before params or ad objects are built.
            if (param.context !is Activity) {
                onError(CloudError.obtain(-10000, "请求Context必须为Activity"))
                return
            }
            val adParams = SAAllianceAdParams()
            adParams.setPosId(param.slotId)
            adParams.setMute(true) //是否静音
            adParams.setEnableShake(CommonSettings.allowShake())
            val adManager: ISAAllianceAdManager = SAAllianceAdSdk.getSAAllianceAdManager()
            mSAAllianceAd = adManager.createSAAllianceAd(param.context as Activity)
            mSAAllianceAd?.loadSASplashAd(adParams, null, param.timeout,
                object : SASplashAdLoadListener {
                    override fun onSplashAdLoad(ad: SASplashAd?) {
                        LogUtil.d(TAG, "onSplashAdLoad")
                        // Only keeps the ad. Loaded is reported later from onResourceLoad, after
                        // the resources are ready.
                        mSplashExpressAd = ad
                    }

                    override fun onResourceLoad() {
                        LogUtil.d(TAG, "onResourceLoad")
                        // Reports the outer HuaxiaSplash as the loaded splash object.
                        onLoaded(this@HuaxiaSplash)
                    }

                    override fun onTimeOut() {
                        LogUtil.e(TAG, "onTimeOut")
                        // The label is needed because inside this listener a plain onError call
                        // would resolve to the listener's own onError(Int, String?).
                        this@HuaxiaSplashRequest.onError(CloudError.obtain(-200, "请求超时"))
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        LogUtil.e(TAG, "onError, code = $errorCode, msg = $errorMsg")
                        // The cloud code is always -10000. The SDK's own code and message survive
                        // only in the message text.
                        this@HuaxiaSplashRequest.onError(CloudError.obtain(-10000,
                            "thirdOriginCode:${errorCode}, $errorMsg"))
                    }
                })
        }
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.HUAXIA
    }

    override fun getECPMLevel(): String {
        // Yields "0" when no ad has been stored or getECPM returns null.
        return mSplashExpressAd?.getECPM() ?: "0"
    }

    override fun show() {
        if (mSplashExpressAd == null) {
            onShowError("mSplashExpressAd is null")
            return
        }
        // The listener is registered before showSplash runs, so callbacks raised during display
        // reach it.
        mSplashExpressAd?.setSplashAdInteractionListener(object : SASplashAdInteractionListener {
            override fun onAdShow() {
                LogUtil.d(TAG, "onAdShow")
                onShow(mContainer)
            }

            override fun onAdClick() {
                LogUtil.d(TAG, "onAdClick")
                onClick(mContainer)
            }

            override fun onAdSkip() {
                LogUtil.d(TAG, "onAdSkip")
                onSkip()
            }

            // The natural end of the countdown maps to dismiss, while a user skip maps to onSkip
            // instead.
            override fun onAdTimeOver() {
                LogUtil.d(TAG, "onAdTimeOver")
                onDismiss()
            }
        })
        // Cleared so the splash is the container's only content.
        mContainer.removeAllViews()
        mSAAllianceAd?.showSplash(mContainer)
        // Presented and show-success are reported as soon as showSplash returns. They do not wait
        // for onAdShow, which fires onShow separately.
        onPresent()
        onShowSuccess()
    }

    override fun biddingSuccess(info: MutableMap<String, Any>?) {
        super.biddingSuccess(info)
        // On a win, the map carries the runner-up's price and channel under the loss keys.
        val price = MapUtil.optString(info, "lossPrice")
        val sdkChannelId = MapUtil.optInt(info, "lossChannel")
        // Either HUAXIA channel counts as YT_BIDDING; every other channel value becomes OTHER_ADN.
        val adnTypeEnum =
            if (sdkChannelId == SdkChannel.HUAXIA || sdkChannelId == SdkChannel.HUAXIA_V2) {
                AdnTypeEnum.YT_BIDDING
            } else {
                AdnTypeEnum.OTHER_ADN
            }

        mSAAllianceAd?.notifyBiddingWin(NumberUtil.str2float(price),
            CurrencyEnum.CNY,
            adnTypeEnum,
            null)
    }

    override fun biddingFailed(info: MutableMap<String, Any>?) {
        super.biddingFailed(info)
        //失败原因 code 1 价格低, 2 超时, 其他值为其他原因
        val price = MapUtil.optString(info, "winPrice")
        val sdkChannelId = MapUtil.optInt(info, "winChannel")
        val code = MapUtil.optInt(info, "code")
        val adnTypeEnum =
            if (sdkChannelId == SdkChannel.HUAXIA || sdkChannelId == SdkChannel.HUAXIA_V2) {
                AdnTypeEnum.YT_BIDDING
            } else {
                AdnTypeEnum.OTHER_ADN
            }
        // For example, code 2 gives LOAD_TIMEOUT, while 5 or 0 falls through to OTHER.
        val loseReasonEnum = when (code) {
            1 -> {
                LoseReasonEnum.PRICE_LOW
            }

            2 -> {
                LoseReasonEnum.LOAD_TIMEOUT
            }

            else -> {
                LoseReasonEnum.OTHER
            }
        }

        mSAAllianceAd?.notifyBiddingLose(NumberUtil.str2float(price),
            CurrencyEnum.CNY,
            adnTypeEnum,
            loseReasonEnum,
            null)
    }
}
