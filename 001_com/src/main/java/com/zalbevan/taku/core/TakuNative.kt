/*
 * Adapts a native ad from the AnyThink SDK to the program's ICloudNative interface. load builds an
 * ATNative with a network listener; on success that listener checks readiness, records the top
 * eCPM in RMB cents, keeps the NativeAd, rejects express ads and reports this adapter as the
 * single loaded item. wrapThirdAdContainer creates the ATNativeAdView that
 * registerViewForInteraction later hands to prepare, so wrapping must come before registration.
 * The bidding callbacks pass prices to the ADX handler of the current top ad info. destroy
 * releases the ad and sets the flag that the text and image getters and registration check.
 */
package com.zalbevan.taku.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.basead.adx.api.IATAdxHandler
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.NativeAd
import com.zalbevan.common.base.BaseNative
import com.zalbevan.common.util.CommonUtil
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNative
import com.zalbevan.protocol.core.SdkChannel
import com.zalbevan.taku.R
import com.zalbevan.taku.TakuLoadManager
import org.json.JSONObject

/**
 * @Description: Taku信息流适配类
 */
class TakuNative : BaseNative() {
    /**
     * Set only by destroy; isValid reads it, and through that getTitle, getDescription,
     * getAppIcon, getImageList and registerViewForInteraction.
     */
    private var isDestroyed: Boolean = false

    private val tag: String = "TakuNative"

    /**
     * Assigned in onNativeAdLoaded; while null, the material getters give null, an empty string, a
     * list holding one empty string, or -1.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Replaced on every load call; the bidding callbacks query its ad status at the time they run.
     */
    private var atNative: ATNative? = null

    /**
     * Created only by wrapThirdAdContainer; if that was never called, registerViewForInteraction
     * passes null to prepare.
     */
    private var nativeAdView: ATNativeAdView? = null

    /**
     * Read when each video event fires, so a listener set after registration still gets later
     * events.
     */
    private var videoListener: CloudVideoListener? = null

    /**
     * Stays "0" until a load succeeds with top ad info present.
     */
    private var ecpm: String = "0"

    /**
     * One instance shared by all registerViewForInteraction calls; each call overwrites both of
     * its view lists.
     */
    private var nativePrepareInfo: ATNativePrepareExInfo = ATNativePrepareExInfo()

    /**
     * With a null param nothing runs: no request is made and adListener gets no callback.
     */
    fun load(param: ICloudLoadParam?, adListener: ICloudLoadManager.CloudNativeLoadListener?) {
        param?.apply {
            var atNativeNetworkListener = object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    LogUtil.d(tag, "onNativeAdLoaded")

                    // Readiness is checked first; on failure ecpm and nativeAd keep their earlier
                    // values.
                    var adReady = atNative != null && atNative?.checkAdStatus()?.isReady == true
                    if (!adReady) {
                        adListener?.onError(CloudError.obtain(-10000,"onNativeAdLoaded ad is not ready"))
                        return
                    }

                    var topAdInfo = atNative?.checkAdStatus()?.atTopAdInfo
                    // Priced in RMB cents from the top ad info; without that info the price falls
                    // back to "0".
                    ecpm = if (topAdInfo != null) {
                        topAdInfo.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB_CENT).toString()
                    } else {
                        "0"
                    }

                    // Assigned before the null and express checks, so on the express error path
                    // the field still holds that express ad.
                    nativeAd = atNative?.nativeAd
                    if (nativeAd == null) {
                        adListener?.onError(CloudError.obtain(-10000,"onNativeAdLoaded ad is null"))
                        return
                    }

                    // Express ads are reported as errors; only non-express ads reach onLoaded.
                    if (nativeAd?.isNativeExpress == true) {
                        adListener?.onError(CloudError.obtain(-10000,"ad is express"))
                        return
                    }

                    // The listener receives a one-element list containing this adapter itself.
                    var data = arrayListOf<ICloudNative>(this@TakuNative)
                    adListener?.onLoaded(data)
                }

                override fun onNativeAdLoadFail(e: AdError?) {
                    LogUtil.e(
                        tag,
                        "onNativeAdLoadFail, code = " + e?.code + ", msg = " + e?.desc
                    )
                    // Keeps the SDK's own code and description in the message; the outer code is
                    // the same -10000 used by the other load errors.
                    adListener?.onError(CloudError.obtain(-10000, "thirdOriginCode:${e?.code}, ${e?.desc}"))
                }
            }

            // imgWidth stays 0 when expandParam is missing, not JSON, or lacks the key. Parse
            // errors are swallowed so the request still goes out.
            var imgWidth = 0
            try {
                var jsonObj = JSONObject(expandParam)
                imgWidth = jsonObj.optInt("accepted_img_width", 0)
            } catch (t: Throwable) {

            }

            // The listener is built before the ATNative because the constructor takes it.
            atNative = ATNative(param.context, param.slotId, atNativeNetworkListener)

            val localParams = HashMap<String, Any>()
            // Width is converted from dp to px through CommonUtil; height is always 0.
            localParams["key_width"] = CommonUtil.dp2px(context, imgWidth)
            localParams["key_height"] = 0
            // Extras are set before makeAdRequest so they apply to this request.
            atNative?.setLocalExtra(localParams)

            atNative?.makeAdRequest()
        }
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.TAKU_V2
    }

    /**
     * 返回素材是否有效（没有被销毁）
     *
     * @return true: 有效  false： 无效
     */
    private fun isValid(): Boolean {
        return !isDestroyed
    }

    /**
     * 信息流素材获胜
     */
    override fun biddingSuccess(bidInfo: kotlin.collections.MutableMap<String, Any>?) {
        super.biddingSuccess(bidInfo)
        // The loss price arrives as a string; it is parsed, divided by 100 and then passed to
        // convertPrice, e.g. "250" becomes 2.5 before conversion.
        var secondPrice = MapUtil.optString(bidInfo, "lossPrice")
        MapUtil.optInt(bidInfo, "lossChannel")

        val secondPriceF = NumberUtil.str2Double(secondPrice)
        val secondPriceI = TakuLoadManager.convertPrice(secondPriceF/ 100)
        var maps = HashMap<String, Any>()
        maps["second_price"] = secondPriceI
        maps["bidding_name"] = ""
        // Win is reported only if the ATNative, its ad status, top ad info and ADX handler all
        // exist; otherwise nothing happens.
        atNative?.let {
            it.checkAdStatus()?.let { adStatus ->
                adStatus.atTopAdInfo?.let { topAdInfo ->
                    topAdInfo.adxHandler?.let { adx ->
                        adx.notifyWin(maps)
                    }
                }
            }
        }
    }

    /**
     * 信息流竞价失败回传
     */
    override fun biddingFailed(bidInfo: kotlin.collections.MutableMap<String, Any>?) {
        super.biddingFailed(bidInfo)
        var winPrice = MapUtil.optString(bidInfo, "winPrice")
        MapUtil.optInt(bidInfo, "winChannel")
        MapUtil.optInt(bidInfo, "code")

        val winPriceF = NumberUtil.str2Double(winPrice)
        // Same parsing as biddingSuccess, e.g. a winPrice of "300" becomes 3.0 before
        // convertPrice.
        val winPriceI = TakuLoadManager.convertPrice(winPriceF / 100)
        var maps = HashMap<String, Any>()
        maps["bidding_name"] = ""
        // Loss is always reported as LOSS_TO_HIGHER_BID with the converted winning price, and only
        // when the whole chain down to the ADX handler exists.
        atNative?.let {
            it.checkAdStatus()?.let { adStatus ->
                adStatus.atTopAdInfo?.let { topAdInfo ->
                    topAdInfo.adxHandler?.let { adx ->
                        adx.notifyLose(IATAdxHandler.LOSS_REASON.LOSS_TO_HIGHER_BID, winPriceI, maps)
                    }
                }
            }
        }
    }

    override fun getClientAdLogoResId(): Int {
        return R.drawable.cad_plugin_logo_taku_white
    }

    /**
     * 获取视频View
     */
    override fun getVideoView(context: Context?): View? {
        // Null when no ad is loaded; this getter does not check isValid.
        return nativeAd?.adMaterial?.adMediaView
    }

    /**
     * 获取图片素材地址列表
     */
    override fun getImageList(): MutableList<String>? {
        if (!isValid()) {
            return null;
        }
        // Uses imageUrlList when it has entries; otherwise wraps mainImageUrl in a one-element
        // list, e.g. with no list and no main image the result is [""].
        return if (nativeAd?.adMaterial?.imageUrlList?.size ?: 0 > 0)
            nativeAd?.adMaterial?.imageUrlList
        else
            mutableListOf(nativeAd?.adMaterial?.mainImageUrl ?: "")
    }

    /**
     * 获取图片素材模式
     */
    override fun getImageMode(): Int {
        // adType is compared as a string: "1" gives 6, "2" gives 3, "3" gives 8, and anything
        // else, including no ad, gives -1.
        return when {
            nativeAd?.adMaterial?.adType == "1" -> {
                6
            }

            nativeAd?.adMaterial?.adType == "2" -> {
                3
            }

            nativeAd?.adMaterial?.adType == "3" -> {
                8
            }

            else -> {
                -1
            }
        }
    }

    /**
     * 广告标识 Logo 地址
     */
    override fun getAdLogo(): String {
        // Gives an empty string instead of null when no icon URL exists.
        return nativeAd?.adMaterial?.adChoiceIconUrl ?: ""
    }

    /**
     * Icon图片
     */
    override fun getAppIcon(): String? {
        if (!isValid()) {
            return null;
        }
        return nativeAd?.adMaterial?.iconImageUrl
    }


    /**
     * 获得广告创意类型
     */
    override fun getInteractionType(): Int {
        // App info takes priority: if it exists the result is 4 whatever adInteractionType says,
        // e.g. type 2 with app info still gives 4.
        var adAppInfo = nativeAd?.adMaterial?.adAppInfo
        if (adAppInfo != null) {
            return 4
        }

        // 将 SDK 的交互类型映射为信息流交互类型
        var type = nativeAd?.adInteractionType
        // Without app info: 2 gives 2, 3 gives 3, 1 gives 4, 0 gives 5, and any other value or no
        // ad gives -1.
        if (type == 2) {
            return 2
        }
        if (type == 3) {
            return 3
        }
        if (type == 1) {
            return 4
        }
        if (type == 0) {
            return 5
        }
        return -1
    }

    /**
     * 广告标题
     */
    override fun getTitle(): String? {
        if (!isValid()) {
            return null;
        }
        return nativeAd?.adMaterial?.title
    }

    /**
     * 广告描述
     */
    override fun getDescription(): String? {
        if (!isValid()) {
            return null;
        }
        return nativeAd?.adMaterial?.descriptionText
    }

    /**
     * 将自渲染容器与第三方广告容器绑定展示
     */
    override fun wrapThirdAdContainer(context: Context?, wrapView: View?): ViewGroup? {
        // Each call replaces nativeAdView with a new ATNativeAdView and renders wrapView into it;
        // with no ad it returns null and leaves the field unchanged.
        return if (nativeAd != null) {
            nativeAdView = ATNativeAdView(context)
            nativeAd?.renderAdContainer(nativeAdView, wrapView)
            nativeAdView
        } else {
            null
        }
    }

    /**
     * 包装自渲染需要的View 信息
     *
     * @param adView                 广告数据容器的 View
     * @param creativeViewIdNameMap  创意元素的 Map
     * @param context                上下文
     */
    override fun bindAdView(adView: View?, creativeViewIdNameMap: MutableMap<String, View>?, context: Context?): MutableMap<String, View>? {
        // Always returns null.
        return null
    }

    /**
     * @param creativeViews 广告创意 View
     * @param listener      点击事件回调
     * @param clickViews    可点击的 View
     * @param logoParam     广告标识 logo 的布局属性
     */
    override fun registerViewForInteraction(viewGroup: ViewGroup?, creativeViews: MutableList<View>?, logoParam: FrameLayout.LayoutParams?, listener: ICloudNative.CloudNativeInteractionListener?, clickViews: MutableList<View>?, directViews: MutableList<View>?, ext: MutableMap<String, Any>?) {
        if (!isValid()) {
            return
        }
        if (viewGroup == null) {
            return
        }

        // With no click views the whole viewGroup becomes clickable; the given lists are copied.
        // An empty directViews list becomes null.
        var clickViewList = if (clickViews == null || clickViews.isEmpty()) arrayListOf<View>(viewGroup) else ArrayList(clickViews)
        var directViewList = if (directViews == null || directViews.isEmpty()) null else ArrayList(directViews)
        // The event listener is attached before prepare; impressions and clicks reach the caller
        // as onShow(null) and onClick(null).
        nativeAd?.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
                LogUtil.d(tag,"onAdImpressed")
                listener?.onShow(null)
            }

            override fun onAdClicked(adView: ATNativeAdView?, adInfo: ATAdInfo?) {
                LogUtil.d(tag,"onAdClicked")
                listener?.onClick(null)
            }

            override fun onAdVideoStart(adView: ATNativeAdView?) {
                LogUtil.d(tag,"onAdVideoStart")
                videoListener?.onVideoStart()
            }

            override fun onAdVideoEnd(adView: ATNativeAdView?) {
                LogUtil.d(tag,"onAdVideoEnd")
                videoListener?.onVideoCompleted()
            }

            override fun onAdVideoProgress(adView: ATNativeAdView?, videoProgress: Int) {
                LogUtil.d(tag,"onAdVideoProgress: $videoProgress")
            }
        })
        nativePrepareInfo.clickViewList = clickViewList
        nativePrepareInfo.directDownloadViewList = directViewList
        // Uses the view from the latest wrapThirdAdContainer call together with the shared prepare
        // info.
        nativeAd?.prepare(nativeAdView, nativePrepareInfo)
    }

    override fun getPermissionUrl(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.appPermissonUrl
    }

    override fun getPrivacyUrl(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.appPrivacyUrl
    }

    override fun getFunctionDescUrl(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.functionUrl
    }

    override fun getAppVersion(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.appVersion
    }

    /**
     * 获取开发者名称
     */
    override fun getDeveloperName(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.publisher
    }

    override fun getAppName(): String? {
        return nativeAd?.adMaterial?.adAppInfo?.appName
    }

    override fun getECPMLevel(): String {
        // Returns the string set by the last successful load, or "0".
        return ecpm
    }

    /**
     * 注册视频生命周期监听
     */
    override fun setVideoListener(listener: CloudVideoListener?) {
        videoListener = listener
    }

    /**
     * 下载事件监听，不做处理
     */
    override fun setDownloadListener(listener: CloudAppDownloadListener?) {
    }

    override fun destroy() {
        super.destroy()
        // The ad is released first, then the flag makes the guarded getters return null and
        // registration return early.
        nativeAd?.destory()
        isDestroyed = true
    }

}
