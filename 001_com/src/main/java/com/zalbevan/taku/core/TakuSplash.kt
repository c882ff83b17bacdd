/*
 * Loads a splash ad through the AnyThink SDK and shows it inside the base splash flow.
 * TakuSplashRequest.realRequest builds an ATSplashAd whose listener turns SDK load, show, click
 * and dismiss events into the base class callbacks, then starts the load. show() later draws the
 * loaded ad into mContainer. mSplashExpressAd is shared by the request, show, pricing and bidding
 * methods, so they only act once realRequest has run. Bidding results go to the ad's ADX handler,
 * and an Application lifecycle callback on the container's Activity ends the splash when that
 * Activity resumes.
 */
package com.zalbevan.taku.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.basead.adx.api.IATAdxHandler
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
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
import com.zalbevan.taku.TakuLoadManager
import java.util.HashMap

class TakuSplash(param: ICloudLoadParam?) : BaseSplash(param) {
    override fun getSdkChannelId() = SdkChannel.TAKU

    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> = TakuSplashRequest()

    /**
     * Set only by realRequest. Until then show() reports an error, getECPMLevel returns "0" and
     * the bidding notifications do nothing.
     */
    private var mSplashExpressAd: ATSplashAd? = null

    override fun show() {
        if (mSplashExpressAd== null||mSplashExpressAd?.isAdReady() == false){
            onShowError("mSplashExpressAd is not ready")
            return
        }
        if (mContext !is Activity) {
            onShowError("请求Context必须为Activity")
            return
        }
        // Lifecycle watching only starts when the container sits in an Activity, while the ad
        // itself is shown with mContext.
        if (mContainer.context is Activity) {
            mCurrentActivity=mContainer.context as Activity
            mCurrentActivity?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }

        // Clears the container so the ad view is its only child.
        mContainer.removeAllViews()
        mSplashExpressAd?.show(mContext as Activity, mContainer)
        // onPresent and onShowSuccess are reported right after the show call, without waiting for
        // onAdShow, which reports onShow on its own.
        onPresent()
        onShowSuccess()
    }

    /**
     * eCPM of the top cached ad in RMB cents, as a string; "0" when there is no ad or no top ad
     * info.
     */
    override fun getECPMLevel(): String {
        return mSplashExpressAd?.checkAdStatus()?.atTopAdInfo?.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB_CENT)?.toString() ?: "0"
    }

    override fun biddingSuccess(options: Map<String, Any?>?) {
        super.biddingSuccess(options)
        val lossPriceStr = MapUtil.optString(options, "lossPrice")
        MapUtil.optInt(options, "lossChannel")
        // The loss price is divided by 100 before convertPrice, so "350" becomes 3.5.
        val second_price = NumberUtil.str2Double(lossPriceStr).div(100)
        TakuLoadManager.convertPrice(second_price).let {
            val extraMap=HashMap<String,Any>()
            extraMap["second_price"]=it
            extraMap["bidding_name"]=""
            // Only an ad whose top ad info has an ADX handler receives the win notice; otherwise
            // nothing is sent.
            mSplashExpressAd?.checkAdStatus()?.atTopAdInfo?.adxHandler?.notifyWin(extraMap)
        }
    }

    override fun biddingFailed(options: Map<String, Any?>?) {
        super.biddingFailed(options)
        val winPriceStr = MapUtil.optString(options, "winPrice")
        val winChannelId = MapUtil.optInt(options, "winChannel")
        val resultCode = MapUtil.optInt(options, "code")
        // The winning price uses the same scaling and is passed as the price this ad lost to, with
        // the higher-bid reason.
        val price = NumberUtil.str2Double(winPriceStr).div(100)
        TakuLoadManager.convertPrice(price).let {
            val extraMap=HashMap<String,Any>()
            extraMap["bidding_name"]=""
            mSplashExpressAd?.checkAdStatus()?.atTopAdInfo?.adxHandler?.notifyLose(IATAdxHandler.LOSS_REASON.LOSS_TO_HIGHER_BID, it, extraMap)
        }
    }

    private var mCurrentActivity:Activity? =null
    /**
     * It is registered during show(), after the Activity has already resumed, so only a later
     * resume of that Activity triggers it.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // On resume it reports onDismiss and unregisters itself, so it fires at most once per
            // show.
            if (activity ==mCurrentActivity){
                onDismiss()
                mCurrentActivity?.application?.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Drops the registration and the reference when the watched Activity is destroyed, so
            // the listener is not left registered on the Application.
            if (activity == mCurrentActivity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
                mCurrentActivity = null
            }
        }
    }

    inner class TakuSplashRequest : BaseSplashRequest() {
        override fun realRequest(param: ICloudLoadParam) {
            // Loading needs an Activity context; otherwise the request fails at once with code
            // -10000.
            if (param.context !is Activity) {
                onError(CloudError.obtain(-10000, "请求Context必须为Activity"))
                return
            }
            val context = param.context
            mSplashExpressAd = ATSplashAd(context, param.slotId, object : ATSplashAdListener {
                override fun onAdLoaded(isTimeOut: Boolean) {
                    LogUtil.d(TAG, "onAdLoaded, is timeout = $isTimeOut")
                    // A load that finishes after the timeout counts as a failure (-200), the same
                    // code onAdLoadTimeout uses.
                    if (isTimeOut) {
                        onError(CloudError.obtain(-200, "onAdLoaded but timeout"))
                    } else {
                        onLoaded(this@TakuSplash)
                    }
                }

                override fun onNoAdError(adError: AdError?) {
                    LogUtil.e(
                        TAG,
                        "onError, code = ${adError?.code}, msg = ${adError?.desc}"
                    )
                    onError(
                        CloudError.obtain(
                            -10000,
                            "thirdOriginCode:${adError?.code}, ${adError?.desc}",
                        )
                    )
                }

                override fun onAdShow(atAdInfo: ATAdInfo?) {
                    LogUtil.d(TAG, "onAdShow")
                    onShow(mContainer)
                }

                override fun onAdClick(atAdInfo: ATAdInfo?) {
                    LogUtil.d(TAG, "onAdClick")
                    onClick(mContainer)
                }

                override fun onAdDismiss(atAdInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                    LogUtil.d(TAG, "onAdDismiss: ${extraInfo?.dismissType}")
                    // Stops the lifecycle watching first, so a later resume of the Activity cannot
                    // report a second dismiss.
                    mCurrentActivity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                    mCurrentActivity = null
                    // A dismiss type of 2 is reported as a skip; any other type, or missing extra
                    // info, as a normal dismiss.
                    if (extraInfo?.dismissType == 2) {
                        onSkip()
                    } else {
                        onDismiss()
                    }
                }

                override fun onAdLoadTimeout() {
                    LogUtil.d(TAG, "onAdLoadTimeout")
                    onError(CloudError.obtain(-200, "onAdLoadTimeout"))
                }

            }, param.timeout)
            // Starts the load with param.timeout as the SDK timeout; all results arrive through
            // the listener above.
            mSplashExpressAd?.loadAd()
        }
    }

    companion object {
        private const val TAG = "TakuSplash"
    }
}
