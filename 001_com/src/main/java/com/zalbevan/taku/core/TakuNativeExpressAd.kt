/*
 * Wraps one Taku (AnyThink) native ad so the shared loading code can treat it as an
 * ICloudNativeExpress. loadAd builds an ATNative with a network listener, passes a width taken
 * from the load parameter's JSON, and starts the request. On load it checks that the ad is ready,
 * stores the eCPM in RMB cents and the NativeAd, and reports itself only when the ad is express.
 * The interaction and video listeners live in fields read by SDK callbacks, which
 * setNativeExpressInteractionListener attaches only if nativeAd already exists, so it must follow
 * a successful load. Bidding outcomes are passed on to the top ad's ADX handler.
 */
package com.zalbevan.taku.core

import android.content.Context
import android.view.View

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.basead.adx.api.IATAdxHandler
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.zalbevan.common.base.BaseNativeExpress
import com.zalbevan.common.util.CommonUtil
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNativeExpress
import com.zalbevan.protocol.core.SdkChannel
import com.zalbevan.taku.TakuLoadManager

import java.util.HashMap

import org.json.JSONObject

class TakuNativeExpressAd : BaseNativeExpress() {

    private val tag = "TakuNativeExpress"

    private var atNative: ATNative? = null
    private var nativeAd: NativeAd? = null

    /**
     * Stays "0" until a load succeeds, and also when the SDK gives no top ad info.
     */
    private var ecpm: String = "0"

    private var interactionListener: ICloudNativeExpress.CloudNativeExpressInteractionListener? = null
    private var videoListener: CloudVideoListener? = null

    fun loadAd(
        param: ICloudLoadParam?,
        adListener: ICloudLoadManager.CloudNativeExpressLoadListener?
    ) {
        // A null param returns without calling adListener, so the caller gets neither onLoaded nor
        // onError.
        if (param == null) return
        atNative = ATNative(param.context, param.slotId, object : ATNativeNetworkListener {
            override fun onNativeAdLoadFail(error: AdError?) {
                LogUtil.e(tag, "onNativeAdLoadFail, code = ${error?.code}, msg = ${error?.desc}")
                adListener?.onError(CloudError.obtain(
                    -10000,
                    "thirdOriginCode:${error?.code}, ${error?.desc}"
                ))
            }

            override fun onNativeAdLoaded() {
                LogUtil.d(tag, "onNativeAdLoaded")
                val adStatusInfo = atNative?.checkAdStatus()
                // Readiness is checked first so that a loaded callback with no usable ad becomes
                // an error instead of an empty result.
                if (atNative == null || adStatusInfo == null || !adStatusInfo.isReady) {
                    adListener?.onError(CloudError.obtain(
                        -10000,
                        "onNativeAdLoaded ad is not ready"))
                    return
                }

                ecpm = atNative?.checkAdStatus()?.getATTopAdInfo()
                    ?.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB_CENT)?.toString() ?: "0"
                nativeAd = atNative?.getNativeAd()
                if (nativeAd == null) {
                    adListener?.onError(CloudError.obtain(
                        -10000,
                        "onNativeAdLoaded ad is null"))
                } else {
                    // Self-rendered ads are rejected because this class only shows ads through
                    // renderAdContainer in getNativeExpressView.
                    if (nativeAd?.isNativeExpress() == true) {
                        adListener?.onLoaded(listOf<ICloudNativeExpress>(this@TakuNativeExpressAd))
                    } else {
                        adListener?.onError(CloudError.obtain(
                            -10000,
                            "ad is not express"))
                    }
                }
            }
        })

        // A missing key gives 0 through optInt, and null or malformed JSON is caught and also
        // gives 0.
        val acceptedWidth = try {
            JSONObject(param.expandParam).optInt("accepted_express_width")
        } catch (e: Throwable) {
            0
        }
        val extra = HashMap<String, Any>()
        // The width goes through CommonUtil.dp2px, and the height is passed as 0.
        extra["key_width"] = CommonUtil.dp2px(param.context, acceptedWidth)
        extra["key_height"] = 0
        // The local extra has to be set before makeAdRequest so the request carries the size.
        atNative?.setLocalExtra(extra)
        atNative?.makeAdRequest()
    }

    override fun biddingFailed(extMap: MutableMap<String, Any>?) {
        super.biddingFailed(extMap)
        val winPrice = MapUtil.optString(extMap, "winPrice")
        val winChannel = MapUtil.optInt(extMap, "winChannel")
        val loseCode = MapUtil.optInt(extMap, "code")
        // The winning price string is parsed and divided by 100 before convertPrice. For example,
        // "1500" reaches convertPrice as 15.0.
        val biddingPrice = NumberUtil.str2Double(winPrice)
        val biddingPriceCent = TakuLoadManager.convertPrice(biddingPrice / 100)
        val tkExtra: MutableMap<String, Any> = HashMap()
        tkExtra["bidding_name"] = ""
        // If no ad has loaded, atNative or its top ad info is null and no loss is reported.
        atNative?.checkAdStatus()?.getATTopAdInfo()?.adxHandler?.notifyLose(
            IATAdxHandler.LOSS_REASON.LOSS_TO_HIGHER_BID, biddingPriceCent, tkExtra)
    }

    override fun biddingSuccess(extMap: MutableMap<String, Any>?) {
        super.biddingSuccess(extMap)
        val lossPrice = MapUtil.optString(extMap, "lossPrice")
        val lossChannel = MapUtil.optInt(extMap, "lossChannel")
        val biddingPrice = NumberUtil.str2Double(lossPrice)
        val biddingPriceCent = TakuLoadManager.convertPrice(biddingPrice / 100)
        val tkExtra: MutableMap<String, Any> = HashMap()
        // The losing price goes through the same divide-by-100 and convertPrice path and is sent
        // as the second price.
        tkExtra["second_price"] = biddingPriceCent
        tkExtra["bidding_name"] = ""
        atNative?.checkAdStatus()?.getATTopAdInfo()?.adxHandler?.notifyWin(tkExtra)
    }

    override fun destroy() {
        // Only the NativeAd is released, and atNative stays referenced.
        nativeAd?.destory()
    }

    override fun getECPMLevel(): String {
        return ecpm
    }

    override fun getImageMode(): Int {
        // The material's adType string becomes the protocol's image mode code: "1" gives 6, "2"
        // gives 3, "3" gives 8. Any other value, or no ad, gives -1.
        return when (nativeAd?.adMaterial?.adType) {
            "1" -> 6
            "2" -> 3
            "3" -> 8
            else -> -1
        }
    }

    override fun getInteractionType(): Int {
        val type = nativeAd?.adInteractionType
        // SDK interaction codes are translated one to one. For example, SDK 1 becomes 4 and SDK 0
        // becomes 5, and unknown values or a missing ad give -1.
        return when (type) {
            2 -> 2
            3 -> 3
            1 -> 4
            0 -> 5
            else -> -1
        }
    }

    override fun getNativeExpressView(context: Context?): View? {
        // A new ATNativeAdView is created on each call. Without a loaded ad it is returned empty.
        val nativeAdView = ATNativeAdView(context)
        nativeAd?.renderAdContainer(nativeAdView, null)
        return nativeAdView
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.TAKU
    }

    override fun isVideo(): Boolean {
        // True only for adType "1", the same value that getImageMode maps to 6.
        return "1" == nativeAd?.adMaterial?.adType
    }

    override fun render() {
        // Success is reported at once, because the real rendering happens in getNativeExpressView.
        // Nothing is reported if no interaction listener has been set yet.
        interactionListener?.onRenderSuccess()
    }

    override fun setDownloadListener(downloadListener: CloudAppDownloadListener?) {
        // no op
    }

    override fun setNativeExpressInteractionListener(
        context: Context?,
        interactionListener: ICloudNativeExpress.CloudNativeExpressInteractionListener?
    ) {
        this.interactionListener = interactionListener
        nativeAd?.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, info: ATAdInfo?) {
                LogUtil.d(tag, "onAdImpressed")
                // The callbacks read the field at event time, so a later call to this setter
                // replaces the receiver.
                this@TakuNativeExpressAd.interactionListener?.onShow(null)
            }

            override fun onAdClicked(view: ATNativeAdView?, info: ATAdInfo?) {
                LogUtil.d(tag, "onAdClicked")
                this@TakuNativeExpressAd.interactionListener?.onClick(null)
            }

            override fun onAdVideoStart(view: ATNativeAdView?) {
                LogUtil.d(tag,"onAdVideoStart")
                // videoListener is also read at event time, so setVideoListener may be called
                // before or after this registration.
                videoListener?.onVideoStart()
            }

            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                // Progress is only logged and never forwarded.
                LogUtil.d(tag,"onAdVideoProgress: $progress")
            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {
                LogUtil.d(tag,"onAdVideoEnd")
                videoListener?.onVideoCompleted()
            }
        })

        nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView?, info: ATAdInfo?) {
                LogUtil.d(tag, "onAdCloseButtonClick")
                // The SDK's close button click is forwarded as the protocol's close event.
                this@TakuNativeExpressAd.interactionListener?.onClose()
            }
        })
    }

    override fun setVideoListener(videoListener: CloudVideoListener?) {
        this.videoListener = videoListener
    }
}
