/*
 * Adapts one self-rendered ad from the SDK's RecyclerMixAdLoader to the ICloudNative contract that
 * BaseNative extends. loadAd builds a single-ad slot from the load parameters, keeps the first
 * non-express result in adData, and creates the containerView and mediaView frames before
 * reporting itself as loaded. The getters read straight from adData, so they return null or
 * fallback values until a load succeeds. getVideoView and registerViewForInteraction bind the ad
 * into those frames and forward SDK callbacks to the stored videoListener and interactionListener,
 * while the bidding methods turn auction results into win or loss notices.
 */
package com.zalbevan.ms.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalbevan.common.base.BaseNative
import com.zalbevan.common.util.CommonUtil
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.ms.MsLoadManager
import com.zalbevan.ms.R
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNative
import com.zalbevan.protocol.core.SdkChannel
import com.meishu.sdk.core.ad.MsAdSlot
import com.meishu.sdk.core.ad.recycler.RecyclerAdData
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener
import com.meishu.sdk.core.utils.AdErrorInfo
import org.json.JSONObject

class MsNativeAd: BaseNative() {
    override fun getClientAdLogoResId(): Int {
        return R.drawable.cad_plugin_logo_ms_white
    }

    private var adLoader: RecyclerMixAdLoader? = null
    /**
     * Set only in onAdReady; every getter and bind call reads it, so before a successful load they
     * all see null.
     */
    private var adData: RecyclerAdData? = null
    private val TAG = "MsNative"
    private var interactionListener: ICloudNative.CloudNativeInteractionListener? = null

    /**
     * Created together with mediaView when an ad arrives; getCustomViewGroup hands it out and
     * registerViewForInteraction binds the ad into it, returning early while it is still null.
     */
    private var containerView: FrameLayout? = null
    private var videoListener: CloudVideoListener? = null
    /**
     * Frame the ad's media is bound into; getVideoView returns it only for video ads.
     */
    private var mediaView: FrameLayout? = null
    override fun setDownloadListener(downloadListener: CloudAppDownloadListener?) {

    }

    override fun getCustomViewGroup(context: Context?): ViewGroup? {
        return containerView
    }

    override fun getAdLogo(): String {
        return ""
    }

    /**
     * Loads one ad asynchronously, with results arriving through loadListener from the SDK
     * callbacks. A null param returns without any callback, and a non-Activity context is reported
     * as an error before any request is made.
     */
    fun loadAd(
        param: ICloudLoadParam?,
        loadListener: ICloudLoadManager.CloudNativeLoadListener?
    ) {
        if(param == null){
            return
        }
        val adListener = loadListener
        val cadContext = param.context
        if(cadContext !is Activity){
            adListener?.onError(CloudError.obtain(-10000, "请求Context必须为Activity"))
            return
        }
        val context = cadContext
        val slotId= param.slotId
        var acceptedExpressWidth = 0
        // expandParam is parsed as JSON for a width in dp. Absent or malformed JSON, or a missing
        // key, leaves the width at 0. For example, {"accepted_express_width":360} asks for 360 dp
        // converted to pixels.
        try {
            val json = JSONObject(param.expandParam)
            acceptedExpressWidth = json.optInt("accepted_express_width")
        } catch (_: Throwable) {
        }
        // A fetch count of 1 requests a single ad, and the pid comes from param.slotId.
        val adSlot: MsAdSlot = MsAdSlot.Builder()
            .setPid(slotId)
            .setWidth(CommonUtil.dp2px(context,acceptedExpressWidth))
            .setFetchCount(1)
            .build()
        // The loader is kept in a field so that destroy can release it.
        adLoader = RecyclerMixAdLoader(context, adSlot, object : RecyclerAdEventListener {
            override fun onAdReady(list: List<RecyclerAdData?>?) {
                LogUtil.d(TAG, "onAdReady");
                // Only self-rendered (non-express) ads are usable here
                val filterList = list?.filter {ad ->
                    ad != null && !ad.isNativeExpress
                }?.toList()

                // Only the first usable ad is kept, and an empty or all-express list is reported
                // as an error instead. The frames are created here with the Activity context, so
                // later binding has a parent to use.
                if (filterList.isNullOrEmpty().not()) {
                    adData = filterList?.get(0);
                    containerView = FrameLayout(context)
                    mediaView = FrameLayout(context)
                    // Reports this adapter object itself as the single loaded ad.
                    adListener?.onLoaded(listOf(this@MsNativeAd))
                }else{
                    adListener?.onError(CloudError.obtain(-10000, "没有符合要求的广告"))
                }
            }

            override fun onAdError(info: AdErrorInfo?) {
                LogUtil.e(TAG, "onAdError: $info");
                // Includes the SDK's own code and message in the error text.
                adListener?.onError(CloudError.obtain(-10000, "onError, thirdOriginCode:${info?.code}, ${info?.message}"))
            }

        })
        adLoader?.loadAd()
    }

    override fun getAppName(): String? {
        return adData?.getAppName()
    }

    override fun getAppVersion(): String? {
        return adData?.getAppVersion()
    }

    override fun getPermissionUrl(): String? {
        return adData?.getAppPremissionUrl()
    }

    override fun getDescription(): String? {
        return adData?.getContent()
    }

    override fun getPrivacyUrl(): String? {
        return adData?.getPrivacyAgreement()
    }


    override fun getFunctionDescUrl(): String? {
        return adData?.getAppIntroUrl()
    }

    override fun getTitle(): String? {
        return adData?.getTitle()
    }
    override fun getAppIcon(): String? {
        return adData?.getIconUrl()
    }

    override fun getDeveloperName(): String? {
        return adData?.getDeveloper()
    }

    /**
     * Returns null when no ad is loaded or the ad has no image URLs.
     */
    override fun getImageList(): List<String?>? {
        return adData?.imgUrls?.asList()
    }

    /**
     * Translates the SDK pattern type into this layer's image mode codes. For example, 12 gives 3
     * and 13 gives 2, while 1 and 11 both give 1. Unknown types and a missing ad give -1.
     */
    override fun getImageMode(): Int {
        val adPatternType = adData?.getAdPatternType()
        return when(adPatternType){
            1, 11-> 1
            12-> 3
            13-> 2
            2-> 6
            else -> -1
        }
    }

    /**
     * SDK interaction type 1 becomes 4 and 0 becomes 3. Anything else, including no loaded ad,
     * becomes -1.
     */
    override fun getInteractionType(): Int {
        return when(adData?.getInteractionType()){
            1-> 4
            0-> 3
            else -> -1
        }
    }

    /**
     * Falls back to the string "0", so the bidding methods still get a numeric string when there
     * is no ad data.
     */
    override fun getECPMLevel(): String {
        return adData?.data?.ecpm ?: "0"
    }

    /**
     * Binds the ad's media into mediaView on each call and returns that frame, or null for
     * non-video ads. Video events read the videoListener field when they fire, so the listener can
     * be set before or after this call.
     */
    override fun getVideoView(activity: Context?): View? {
        return if (isVideo) {
            adData?.bindMediaView(mediaView, object :RecyclerAdMediaListener {
                override fun onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted")
                    videoListener?.onVideoCompleted()
                }

                override fun onVideoError() {
                    LogUtil.e(TAG, "onVideoError")
                    videoListener?.onVideoError(CloudError.obtain(-10000, "onVideoError"))
                }

                override fun onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause")
                    videoListener?.onVideoPause()
                }

                override fun onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume")
                    videoListener?.onVideoContinuePlay()
                }

                override fun onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart")
                    // Center the player view inside the media container
                    mediaView?.let { parentView ->
                        if (parentView.childCount > 0) {
                            (parentView.getChildAt(0)?.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                                layoutParams.gravity = Gravity.CENTER
                            }

                        }
                    }
                    videoListener?.onVideoStart()
                }

            })
            mediaView
        } else {
            null
        }
    }

    override fun setVideoListener(videoListener: CloudVideoListener?) {
        this.videoListener = videoListener
    }

    /**
     * A null viewGroup ends the call. A null or empty clickViewList makes the whole viewGroup the
     * click target.
     */
    override fun registerViewForInteraction(
        viewGroup: ViewGroup?,
        creativeViews: List<View?>?,
        logoParam: FrameLayout.LayoutParams?,
        listener: ICloudNative.CloudNativeInteractionListener?,
        clickViewList: List<View?>?,
        directViews: List<View?>?,
        expandMap: Map<String?, Any?>?
    ) {
        val parent = viewGroup ?: return
        val clickViews = clickViewList.orEmpty().takeIf { it.isNotEmpty() }?.toMutableList() ?: mutableListOf(parent)
        // Stored before the checks below, so it is replaced even when binding is skipped because
        // no ad has loaded.
        interactionListener = listener
        val container = containerView;
        val data = adData
        if (container == null || data == null) {
            return
        }
        // The ad is bound into containerView, not the passed viewGroup, using the container's own
        // context. Clicks and exposures are forwarded as onClick and onShow with null arguments.
        data.bindAdToView(container.context, container, clickViews, object : RecylcerAdInteractionListener {
            override fun onAdClicked() {
                LogUtil.d(TAG, "onAdClicked")
                interactionListener?.onClick(null)
            }

            override fun onAdClosed() {
                LogUtil.d(TAG, "onAdClosed")
            }

            override fun onAdExposure() {
                LogUtil.d(TAG, "onAdExposure")
                interactionListener?.onShow(null)
            }

            override fun onAdRenderFailed() {
                LogUtil.e(TAG, "onAdRenderFailed")
            }

        })
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.MS
    }

    /**
     * Base cleanup runs first, then the loader is released; adData and the frames stay referenced.
     */
    override fun destroy() {
        super.destroy()
        adLoader?.destroy()
    }

    /**
     * Sends a win notice with the highest losing price and this ad's own eCPM, each parsed with
     * str2Double and truncated to Int. For example, a lossPrice of "12.9" that parses as 12.9 is
     * sent as 12.
     */
    override fun biddingSuccess(map: Map<String?, Any?>?) {
        super.biddingSuccess(map)
        val lossPrice = MapUtil.optString(map, "lossPrice")
        MapUtil.optInt(map, "lossChannel")
        val parameters: MutableMap<String, Any?> = HashMap()
        parameters["highestLossPrice"] = NumberUtil.str2Double(lossPrice).toInt()
        parameters["expectCostPrice"] = NumberUtil.str2Double(getECPMLevel()).toInt()
        adData?.sendWinNotification(parameters)
    }

    /**
     * Sends a loss notice with the winning price truncated to Int. The code and winning channel
     * are translated by MsLoadManager into the values sent as lossReason and adnId.
     */
    override fun biddingFailed(map: Map<String?, Any?>?) {
        super.biddingFailed(map)
        val winPrice = MapUtil.optString(map, "winPrice")
        val winChannel = MapUtil.optInt(map, "winChannel")
        val code = MapUtil.optInt(map, "code")
        val parameters: MutableMap<String, Any?> = HashMap()
        parameters["winPrice"] = NumberUtil.str2Double(winPrice).toInt()
        parameters["lossReason"] =
            MsLoadManager.lossReason(code)
        parameters["adnId"] =
            MsLoadManager.adnId(winChannel)
        adData?.sendLossNotification(parameters)
    }
}
