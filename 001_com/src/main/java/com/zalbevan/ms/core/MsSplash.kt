/*
 * Adapts a third-party splash ad loader to the BaseSplash contract. A request builds a one-ad slot
 * from the load parameters, starts the load, and forwards the loader's ready, skip, tick and error
 * events to the base callbacks. After a successful load, show() places the ad in the container and
 * watches the container's activity, so that a later resume of that activity is reported as
 * dismissal. Bidding results are converted to integer prices and sent to the loaded ad as win or
 * loss notifications.
 */
package com.zalbevan.ms.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zalbevan.common.base.IClientRequest
import com.zalbevan.common.base.splash.BaseSplash
import com.zalbevan.common.base.splash.BaseSplashRequest
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.ms.MsLoadManager
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudSplash
import com.zalbevan.protocol.core.SdkChannel
import com.meishu.sdk.core.ad.MsAdSlot
import com.meishu.sdk.core.ad.splash.ISplashAd
import com.meishu.sdk.core.ad.splash.SplashAdEventListener
import com.meishu.sdk.core.ad.splash.SplashAdLoader
import com.meishu.sdk.core.loader.InteractionListener
import com.meishu.sdk.core.utils.AdErrorInfo
import org.json.JSONObject

class MsSplash(adParam: ICloudLoadParam?) : BaseSplash(adParam) {

    companion object {
        private const val TAG = "MsSplash"
    }

    override fun getSdkChannelId() = SdkChannel.MS_EXPRESS

    /**
     * Set only in onAdReady. While it is null, show() reports an error and both bidding
     * notifications do nothing.
     */
    private var splashAd: ISplashAd<InteractionListener>? = null

    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> = MsSplashRequest()

    inner class MsSplashRequest : BaseSplashRequest() {
        override fun realRequest(adParam: ICloudLoadParam) {
            val slot = MsAdSlot.Builder()
                .setPid(adParam.slotId)
                .setFetchCount(1)
                .setIsHideSkipBtn(false)

            try {
                // expandParam is parsed as JSON. If parsing throws, the trace is printed and the
                // slot keeps the builder's default size. A missing key makes optInt return 0.
                val json = JSONObject(adParam.expandParam)
                slot.setWidth(json.optInt("accepted_img_width"))
                slot.setHeight(json.optInt("accepted_img_height"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The listener reaches the outer splash through this@MsSplash, because calls inside
            // the object would otherwise resolve against the listener or the request.
            val loader = SplashAdLoader(adParam.context, mContainer, slot.build(), object : SplashAdEventListener {
                override fun onAdReady(iSplashAd: ISplashAd<InteractionListener>?) {
                    LogUtil.d(TAG, "onAdReady")
                    splashAd = iSplashAd
                    // The interaction listener is attached before onLoaded, so events from the ad
                    // reach this splash as soon as callers learn it is ready.
                    splashAd?.setInteractionListener(AdInteractionListener(this@MsSplash))
                    onLoaded(this@MsSplash)
                }

                override fun onAdPresent(iSplashAd: ISplashAd<*>?) {
                    LogUtil.d(TAG, "onAdPresent")
                }

                override fun onAdSkip(iSplashAd: ISplashAd<*>?) {
                    LogUtil.d(TAG, "onAdSkip")
                    skipped = true
                    this@MsSplash.onSkip()
                }

                override fun onAdTick(time: Long) {
                    LogUtil.d(TAG, "onAdTick: $time")
                    this@MsSplash.onTick(time)
                }

                override fun onAdError(adErrorInfo: AdErrorInfo?) {
                    LogUtil.e(TAG, "onAdError: $adErrorInfo")
                    // Every SDK error is mapped to the code -10000. The SDK's own code and message
                    // are kept only in the text, and a null error prints them as "null".
                    onError(CloudError.obtain(-10000, "onError, thirdOriginCode:${adErrorInfo?.code}, ${adErrorInfo?.message}"))
                }

                override fun onAdTimeOver(iSplashAd: ISplashAd<*>?) {
                    LogUtil.d(TAG, "onAdTimeOver")
                }
            }, 5000)

            loader.loadAd()
        }
    }

    /**
     * Reads the ecpm string from the loaded ad's data, or returns "0" when there is no ad or no
     * data.
     */
    override fun getECPMLevel() = splashAd?.data?.ecpm ?: "0"

    override fun show() {
        splashAd?.let { ad ->
            mContainer.removeAllViews()
            // Lifecycle tracking is set up only for an Activity context. With any other context,
            // dismissal is never reported through the callbacks.
            if (mContainer.context is Activity) {
                currentActivity = mContainer.context as Activity
                currentActivity?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
            ad.showAd(mContainer)
            onPresent()
            onShowSuccess()
        }
        // This runs after the let block and fires only when no ad was loaded. So each call takes
        // exactly one of the success path or the error path.
        splashAd ?: onShowError("mSplashAd == null")
    }

    private var currentActivity: Activity? = null
    private var skipped = false

    /**
     * Registered in show(). Unregistered on the first resume of the tracked activity, or when that
     * activity is destroyed.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // The hosting activity resumed again: report dismissal and stop listening
            if (activity == currentActivity) {
                onDismiss()
                currentActivity?.application?.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (activity == currentActivity) {
                activity.application?.unregisterActivityLifecycleCallbacks(this)
                // Clearing the reference stops later callbacks from matching a destroyed activity.
                currentActivity = null
            }
        }
    }

    override fun biddingSuccess(param: Map<String?, Any?>?) {
        super.biddingSuccess(param)

        val lossPrice = MapUtil.optString(param, "lossPrice")
        val lossChannel = MapUtil.optInt(param, "lossChannel")

        val bidParams = HashMap<String, Any>()
        // The price string goes through double to int, so the fraction is truncated. For example,
        // if str2Double yields 12.9, the value sent is 12.
        bidParams["expectCostPrice"] = NumberUtil.str2Double(ecpmLevel).toInt()  //我方出价
        bidParams["highestLossPrice"] = NumberUtil.str2Double(lossPrice).toInt() //最高出价

        splashAd?.sendWinNotification(bidParams)
        
    }
    override fun biddingFailed(param: Map<String?, Any?>?) {
        super.biddingFailed(param)

        val winPrice = MapUtil.optString(param, "winPrice")
        val winChannel = MapUtil.optInt(param, "winChannel")
        val code = MapUtil.optInt(param, "code")

        val bidParams = HashMap<String, Any>()
        bidParams["winPrice"] = NumberUtil.str2Double(winPrice).toInt()  //胜出竞败方的价格
        // The numeric failure code and winning channel are translated by MsLoadManager into the
        // values the SDK's loss notification expects.
        bidParams["lossReason"] = MsLoadManager.lossReason(code) //竞价失败原因
        bidParams["adnId"] = MsLoadManager.adnId(winChannel) //胜出竞败方的ADN ID
        splashAd?.sendLossNotification(bidParams)
    }


}
