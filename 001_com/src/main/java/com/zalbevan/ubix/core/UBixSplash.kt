/*
 * Adapts the UBix splash SDK to the BaseSplash contract. UbixSplashRequest builds the SDK
 * parameters from the load parameters, creates a UMNSplashAd, and starts loading it. The ad's
 * listener turns SDK callbacks into base-class events such as onLoaded, onShow, onClick, onSkip or
 * onDismiss, and onError. After loading, show() places the ad in mContainer. destroy() frees the
 * SDK ad once, whether it is reached from a dismissal or a forced close.
 */
package com.zalbevan.ubix.core

import android.app.Activity
import com.zalbevan.common.base.IClientRequest
import com.zalbevan.common.base.splash.BaseSplash
import com.zalbevan.common.base.splash.BaseSplashRequest
import com.zalbevan.common.util.LogUtil
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudSplash
import com.zalbevan.protocol.core.SdkChannel
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNError
import org.json.JSONObject

class UBixSplash(splashLoadParam: ICloudLoadParam?): BaseSplash(splashLoadParam) {
    companion object {

    }

    private var splashAd: UMNSplashAd? = null
    private var splashInfo: UMNSplashInfo? = null

    override fun createRequest(): IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> {
        return UbixSplashRequest()
    }

    override fun getECPMLevel(): String {
        // Falls back to "0" when there is no ad yet or the SDK gave no eCPM info, so callers
        // always get a non-null string.
        return splashAd?.ecpmInfo?.ecpm ?: "0"
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.UBIX_EXPRESS
    }

    override fun show() {
        if (splashAd != null) {
            // Clears the container first so that the splash view is its only child.
            mContainer.removeAllViews()
            splashAd?.show(mContainer)
            // Presentation and show success are reported right after the show call, while the
            // exposure callback reports onShow separately.
            onPresent()
            onShowSuccess()
        } else {
            onShowError("mSplashExpressAd == null")
        }
    }

    /**
     * Lets destroy() run only once, because both onAdDismiss and onForceClose call it.
     */
    private var destroyed = false

    override fun onForceClose() {
        destroy()
    }

    fun destroy() {
        if (!destroyed) {
            splashAd?.destroy()
            destroyed = true
        }
    }

    inner class UbixSplashRequest() : BaseSplashRequest() {
        override fun realRequest(param: ICloudLoadParam) {
            // The SDK ad constructor takes an Activity, so any other context fails with error
            // -10000 before anything is built.
            if (param.context is Activity) {
                val builder = UMNSplashParams.Builder().setSlotId(param.slotId)

                // Optional splash size comes from the expand parameter JSON
                try {
                    // optInt returns 0 for a missing key. If parsing throws, the size stays unset
                    // and loading still goes ahead.
                    val json = JSONObject(param.expandParam)
                    builder.setSplashWidth(json.optInt("accepted_express_width"))
                    builder.setSplashHeight(json.optInt("accepted_express_height"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // splashAd is assigned before loadAd(), so show() and getECPMLevel() can reach the
                // ad once it has loaded.
                splashAd = UMNSplashAd(param.context as Activity, builder.build(), object : UMNSplashListener {

                    override fun onAdClicked() {
                        LogUtil.d("UBixSplash", "onAdClicked")
                        onClick(mContainer)
                    }

                    override fun onAdDismiss(isSkip: Boolean) {
                        LogUtil.d("UBixSplash", "onAdDismiss, isSkip: $isSkip")
                        if (isSkip) {
                            onSkip()
                        } else {
                            onDismiss()
                        }
                        // The ad is freed on both skip and normal dismissal.
                        destroy()
                    }

                    override fun onAdExposure() {
                        LogUtil.d("UBixSplash", "onAdExposure")
                        onShow(mContainer)
                    }

                    override fun onAdLoadSuccess(info: UMNSplashInfo?) {
                        LogUtil.d("UBixSplash", "onAdLoadSuccess")
                        splashInfo = info
                        onLoaded(this@UBixSplash)
                    }

                    override fun onError(error: UMNError?) {
                        LogUtil.e("UBixSplash", "onError: $error")
                        // Load failures use -10000 and show failures use -300001. Both put the
                        // SDK's code and description in the message, which reads "null" when the
                        // error is null.
                        onError(CloudError.obtain(-10000, "onError, thirdOriginCode:${error?.code}, ${error?.desc}"))
                    }

                    override fun showError(error: UMNError?) {
                        LogUtil.e("UBixSplash", "showError: $error")
                        onError(CloudError.obtain(-300001, "showError, thirdOriginCode:${error?.code}, ${error?.desc}"))
                    }
                })
                splashAd?.loadAd()
            } else {
                onError(CloudError.obtain(-10000, "请求Context必须为Activity"))
            }
        }
    }
}
