/*
 * Wraps a native ad from the Ubix SDK behind the project's cloud native-express interface. load
 * builds the request, creates a UMNNativeAd and starts it. On success, the callback stores the
 * returned bean and reports this object as the only loaded item. Every later call depends on that
 * stored bean: rendering, event binding, video callbacks and the material queries all do nothing
 * or return defaults until onLoaded has run.
 */
package com.zalbevan.ubix.core

import android.app.Activity
import android.content.Context
import android.view.View
import com.zalbevan.common.base.BaseNativeExpress
import com.zalbevan.common.util.CommonUtil
import com.zalbevan.common.util.LogUtil
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNativeExpress
import com.zalbevan.protocol.core.SdkChannel
import com.ubixnow.adtype.nativead.api.UMNNativeAd
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean
import com.ubixnow.adtype.nativead.api.UMNNativeAdView
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener
import com.ubixnow.adtype.nativead.api.UMNNativeListener
import com.ubixnow.adtype.nativead.api.UMNNativeMediaListener
import com.ubixnow.adtype.nativead.api.UMNNativeParams
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNNativeExtraInfo
import org.json.JSONObject

class UbixNativeExpress : BaseNativeExpress() {
    private val TAG = "UbixNativeExpress"
    /**
     * Created only in setNativeExpressInteractionListener, so getNativeExpressView returns null
     * until that call has run with a loaded bean.
     */
    private var nativeAdView: UMNNativeAdView? = null
    private var nativeAd: UMNNativeAd? = null
    private var interactionListener: ICloudNativeExpress.CloudNativeExpressInteractionListener? = null
    private var nativeBean: UMNNativeAdBean? = null

    fun load(
        loadParam: ICloudLoadParam?,
        loadListener: ICloudLoadManager.CloudNativeExpressLoadListener?
    ) {
        // A null parameter returns silently, so the listener gets neither an error nor a load
        // callback.
        if (loadParam == null) {
            return
        }
        // Non-Activity contexts are rejected with -10000 before any SDK object is created.
        if (loadParam.context !is Activity) {
            loadListener?.onError(
                CloudError.obtain(
                    -10000,
                    "请求Context必须为Activity"
                )
            )
            return
        }

        // A missing key, a null expandParam or malformed JSON all yield 0. For example,
        // {"accepted_express_width":360} gives 360, which is then converted from dp to px.
        var width = try {
            JSONObject(loadParam.expandParam).optInt("accepted_express_width")
        } catch (e: Throwable) {
            0
        }

        val params = UMNNativeParams.Builder()
            .setSlotId(loadParam.slotId)
            .setWidth(CommonUtil.dp2px(loadParam.context, width)) //期望视图的宽度，如果传0，则由sdk决定宽度
            .setHeight(0) //期望视图的高度，如果传0，则由sdk决定高度
            .setAdStyle(2)
            .build()
        // Every SDK error is reported as -10000, with the SDK's own code and description kept only
        // inside the message text.
        nativeAd = UMNNativeAd(loadParam.context, params, object : UMNNativeListener {
            override fun onError(error: UMNError?) {
                LogUtil.e(TAG, "onError: $error")
                loadListener?.onError(
                    CloudError.obtain(
                        -10000,
                        "onError thirdOriginCode:${error?.code}, ${error?.desc}"
                    )
                )
            }

            override fun onLoaded(ad: UMNNativeAdBean?) {
                LogUtil.d(TAG, "onLoaded")
                // The bean must be stored before onLoaded is forwarded, because the caller may
                // immediately render or query the ad.
                nativeBean = ad
                loadListener?.onLoaded(listOf(this@UbixNativeExpress))

            }
        })
        nativeAd?.loadAd()

    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.UBIX_EXPRESS
    }

    override fun setVideoListener(videoListener: CloudVideoListener?) {
        // If this runs before loading finishes, nativeBean is null and the video listener is
        // dropped. SDK end events map to onVideoCompleted, and SDK errors carry -10000.
        nativeBean?.setNativeMediaListener(object : UMNNativeMediaListener {
            override fun onVideoStart() {
                LogUtil.d(TAG, "onVideoStart")
                videoListener?.onVideoStart()
            }

            override fun onVideoEnd() {
                LogUtil.d(TAG, "onVideoEnd")
                videoListener?.onVideoCompleted()
            }

            override fun onVideoError() {
                LogUtil.e(TAG, "onVideoError")
                videoListener?.onVideoError(CloudError.obtain(-10000))
            }
        })
    }

    override fun destroy() {
        // The bean is released before the ad object. The view and listener fields keep their
        // references.
        nativeBean?.destory()
        nativeAd?.destroy()
    }

    override fun getNativeExpressView(context: Context?): View? {
        return nativeAdView
    }

    override fun setNativeExpressInteractionListener(
        context: Context?,
        interactionListener: ICloudNativeExpress.CloudNativeExpressInteractionListener?
    ) {
        // Each call builds and renders a new view, replacing any earlier one.
        if (nativeBean != null) {
            nativeAdView = UMNNativeAdView(context)
            nativeBean?.renderView(nativeAdView, null)

        }
        //进行绑定，如果nativeAdView设置为null ，则不再回调曝光和点击，
        nativeBean?.register(nativeAdView, UMNNativeExtraInfo())
        // Kept in a field so the event callbacks read whichever listener is current when an event
        // fires.
        this.interactionListener = interactionListener
        nativeBean?.setNativeEventListener(object : UMNNativeEventListener {
            override fun onAdExposure() {
                LogUtil.d(TAG, "onAdExposure")
                // No view or extra data is passed to onShow or onClick.
                this@UbixNativeExpress.interactionListener?.onShow(null)
            }

            override fun onAdClicked() {
                LogUtil.d(TAG, "onAdClicked")
                this@UbixNativeExpress.interactionListener?.onClick(null)
            }

            override fun onAdClose() {
                LogUtil.d(TAG, "onAdClose")
                this@UbixNativeExpress.interactionListener?.onClose()
            }

        })
    }

    override fun render() {
        // Draws nothing; it only signals success to a listener set earlier, so calling it first
        // reports nothing.
        interactionListener?.onRenderSuccess()
    }

    override fun setDownloadListener(downloadListener: CloudAppDownloadListener?) {}

    override fun getInteractionType(): Int {
        // Type 1 maps to 4 only when download info exists; type 1 without it falls through to -1.
        // Type 2 maps to 2.
        return if (nativeBean?.material?.nativeAdInteractionType == 1
            && nativeBean?.material?.downloadAppinfo != null
        ) {
            4
        } else if (nativeBean?.material?.nativeAdInteractionType == 2
        ) {
            2
        } else {
            -1
        }
    }

    override fun isVideo(): Boolean {
        // adType is compared as a string, so only the exact value "1" counts as video.
        return nativeBean?.material?.adType == "1"
    }

    override fun getImageMode(): Int {
        // "1" gives 6, "2" gives 3, and anything else, including a missing bean, gives -1.
        return when {
            //视频广告
            nativeBean?.material?.adType == "1" -> {
                6
            }
            nativeBean?.material?.adType == "2" -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    override fun getECPMLevel(): String {
        // Returns "0" when the ad or its eCPM info is absent, including before loading.
        return nativeAd?.ecpmInfo?.ecpm ?: "0"
    }

}
