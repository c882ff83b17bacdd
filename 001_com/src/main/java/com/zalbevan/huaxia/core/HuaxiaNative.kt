/*
 * Adapts a native feed ad from the SAAlliance ad SDK to the ICloudNative interface that the cloud
 * loading layer consumes. loadAd checks the request, builds SAAlliance parameters, stores the
 * loaded feed data in nativeAdData and reports this object as the single loaded ad. The caller
 * then binds views through registerViewForInteraction and, for video ads, addVideoView, and SDK
 * exposure, click and playback callbacks are forwarded to the listeners it supplied. Getters read
 * the stored data and return empty defaults before material arrives or after destroy, while
 * bidding results go back through the SAAllianceAd instance that made the request.
 */
package com.zalbevan.huaxia.core

import android.app.Activity
import android.content.Context
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alliance.ssp.ad.api.NMNativeADEventListener
import com.alliance.ssp.ad.api.NMPlayerView
import com.alliance.ssp.ad.api.SAAllianceAd
import com.alliance.ssp.ad.api.SAAllianceAdParams
import com.alliance.ssp.ad.api.SAAllianceAdSdk
import com.alliance.ssp.ad.api.SAAllianceNativeFeedAdData
import com.alliance.ssp.ad.api.nativead.SANativeFeedAdLoadListener
import com.alliance.ssp.ad.event.AdnTypeEnum
import com.alliance.ssp.ad.event.CurrencyEnum
import com.alliance.ssp.ad.event.LoseReasonEnum
import com.zalbevan.common.base.BaseNative
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.huaxia.R
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNative
import com.zalbevan.protocol.core.SdkChannel
import org.json.JSONObject

class HuaxiaNative : BaseNative() {

    /**
     * Kept after loading because the bidding win and loss notifications are sent through this
     * object, not through the feed data.
     */
    private var saAllianceAd: SAAllianceAd? = null

    /**
     * Stored at load time because registerViewForInteraction passes it to registerPACAViews later.
     */
    private var activity: Activity? = null

    /**
     * Null until the load callback runs. Every getter reads material through this field, behind
     * the hasMaterial gate.
     */
    private var nativeAdData: SAAllianceNativeFeedAdData? = null

    /**
     * Set by addVideoView. Until then, resume and pause do nothing.
     */
    private var videoPlayer: NMPlayerView? = null

    /**
     * Read when each playback event fires, so a listener set after addVideoView still receives the
     * events that follow.
     */
    private var videoListener: CloudVideoListener? = null

    /**
     * Set by destroy. nativeAdData is not cleared, so this flag alone makes hasMaterial false
     * afterwards.
     */
    private var isDestroyed = false

    private val tag = "HuaxiaNative"

    fun loadAd(
        loadParams: ICloudLoadParam?,
        adListener: ICloudLoadManager.CloudNativeLoadListener?
    ) {
        // A missing request is reported as error -10000 and no SDK call is made.
        if (loadParams == null) {
            adListener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
            return
        }
        // An Activity is required because the SDK ad instance is created from it and view
        // registration uses it.
        if (loadParams.context !is Activity) {
            adListener?.onError(CloudError.obtain(-10000, "请求Context必须为Activity"))
            return
        }
        activity = loadParams.context as Activity

        // If expandParam lacks "accepted_img_width", optInt gives 0. Any exception while parsing
        // also falls back to 0.
        val width = try {
            JSONObject(loadParams.expandParam).optInt("accepted_img_width")
        } catch (ex: Throwable) {
            0
        }


        val adParam = SAAllianceAdParams().apply{
            posId = loadParams.slotId

            isMute = true

            imageAcceptedWidth = width

            // Only the width is taken from the caller; the height is fixed.
            imageAcceptedHeight = 0
            // Shake interaction follows the shared setting, not a per-request value.
            enableShake = CommonSettings.allowShake()
        }

        // Each load creates a new instance and replaces the previous one, so later bidding
        // notifications go to the latest request.
        saAllianceAd = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity)
        // The trailing elvis reports the invalid-parameter error when this expression yields null,
        // which includes the case where saAllianceAd is null.
        saAllianceAd?.loadSANativeFeedAd(
            adParam,
            object : SANativeFeedAdLoadListener {
                // data may be null, yet onLoaded still fires. In that case hasMaterial is false
                // and every getter returns its default.
                override fun onNativeFeedAdLoad(data: SAAllianceNativeFeedAdData?) {
                    LogUtil.d(tag, "onNativeFeedAdLoad")

                    nativeAdData = data

                    // The adapter itself is the native ad, so the list holds exactly one element:
                    // this object.
                    adListener?.onLoaded(mutableListOf<ICloudNative>(this@HuaxiaNative))
                }

                override fun onResourceLoad() {
                    LogUtil.d(tag, "onResourceLoad")
                }

                override fun onError(code: Int, message: String?) {
                    LogUtil.e(tag, "onError, $code, $message")

                    // The outer code is always -10000. The SDK code survives only inside the
                    // message text.
                    adListener?.onError(CloudError.obtain(-10000, "thirdOriginCode:${code}, $message"))
                }
            }
        ) ?: adListener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
    }

    /**
     * Material counts as present only when the object is not destroyed and the loaded data carries
     * a non-null material.
     */
    private fun hasMaterial(): Boolean {
        if (isDestroyed) {
            return false
        }
        return nativeAdData?.material != null
    }

    override fun registerViewForInteraction(
        adParent: ViewGroup?,
        creativeViews: List<View>?,
        logoParams: FrameLayout.LayoutParams?,
        listener: ICloudNative.CloudNativeInteractionListener?,
        clickViews: List<View>?,
        directViews: List<View>?,
        expandMap: MutableMap<String, Any>?
    ) {
        // Before a load, or after destroy, nothing is registered, so no exposure or click
        // callbacks ever arrive.
        if (hasMaterial().not()) {
            return
        }

        if (adParent == null) {
            return
        }

        // Without click views the whole container is registered
        val nativeViews = if (clickViews == null || clickViews.isEmpty()) {
            arrayListOf<View>(adParent)
        } else {
            ArrayList(clickViews)
        }

        // Exposure and click are both reported with adParent, whichever registered view was
        // touched.
        nativeAdData?.registerPACAViews(activity, adParent, nativeViews, object : NMNativeADEventListener {
            override fun onAdExposed() {
                LogUtil.d(tag, "onAdExposed")

                listener?.onShow(adParent)
            }

            override fun onAdClicked() {
                LogUtil.d(tag, "onAdClicked")

                listener?.onClick(adParent)
            }
        })
    }

    /**
     * An ad counts as video only when material exists and videoUrl is neither null nor empty.
     */
    override fun isVideo(): Boolean {
        if (hasMaterial().not()) {
            return false
        }
        if (nativeAdData?.videoUrl.isNullOrEmpty()) {
            return false
        }
        return true
    }

    override fun addVideoView(
        context: Context?,
        nativeAdInfoContainer: ViewGroup?
    ) {
        if (hasMaterial().not()) {
            return
        }
        // The player comes from the loaded data and is muted before it is attached to the
        // container.
        videoPlayer = nativeAdData?.getNmApAdVideo(context)
        videoPlayer?.setVideoMute(true)
        videoPlayer?.showVideo(nativeAdInfoContainer)
        videoPlayer?.setNMApAdNativeVideoviewListener(object: NMPlayerView.NMAPAdNativeVideoViewListener{
            // Playback starts as soon as the video is ready, right after the load event is
            // forwarded.
            override fun onVideoReady() {
                LogUtil.d(tag, "onVideoReady")

                videoListener?.onVideoLoad()

                videoPlayer?.startVideo()
            }

            override fun onVideoError(errorCode: Int) {
                LogUtil.e(tag, "onVideoError, code = $errorCode")

                // Unlike load errors, the SDK error code is passed through unchanged here.
                videoListener?.onVideoError(
                    CloudError.obtain(
                        errorCode,
                        "视频加载失败"
                    )
                )
            }

            override fun onVideoLoading() {
                LogUtil.d(tag, "onVideoLoading")
            }

            override fun onVideoStart() {
                LogUtil.d(tag, "onVideoStart")

                videoListener?.onVideoStart()
            }

            override fun onVideoStop() {
                LogUtil.d(tag, "onVideoStop")
            }

            override fun onVideoPause() {
                LogUtil.d(tag, "onVideoPause")

                videoListener?.onVideoPause()
            }

            // A resume event is reported as onVideoContinuePlay.
            override fun onVideoResume() {
                LogUtil.d(tag, "onVideoResume")

                videoListener?.onVideoContinuePlay()
            }

            override fun onVideoCompleted() {
                LogUtil.d(tag, "onVideoCompleted")

                videoListener?.onVideoCompleted()
            }

        })
    }

    override fun setDownloadListener(listener: CloudAppDownloadListener?) {
    }

    override fun setVideoListener(listener: CloudVideoListener?) {
        videoListener = listener
    }

    override fun getVideoView(context: Context?): View? {
        return null
    }

    override fun getVideoSize(): Pair<Int, Int>? {
        return null
    }

    override fun getTitle(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.title
    }

    override fun getDescription(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.desc
    }

    override fun getClientAdLogoResId(): Int {
        return R.drawable.cad_plugin_logo_hx_white
    }

    override fun getAdLogo(): String {
        return ""
    }

    override fun getInteractionType(): Int {
        if (hasMaterial().not()) {
            return -1
        }
        // An ldpType of 1 maps to 4. Every other value, including null, maps to -1.
        if (nativeAdData?.ldpType == 1) {
            return 4
        }
        return -1
    }

    override fun getPrivacyUrl(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.privacyUrl
    }

    override fun getPermissionUrl(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.permissionUrl
    }

    override fun getAppIcon(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.iconUrl
    }

    override fun getAppVersion(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.versionName
    }

    override fun getAppName(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.apkName
    }

    override fun getDeveloperName(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.appPublisher
    }

    override fun getFunctionDescUrl(): String? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.appIntro
    }

    override fun getSdkChannelId(): Int {
        return SdkChannel.HUAXIA_V2
    }

    override fun getECPMLevel(): String {
        if (hasMaterial().not()) {
            return "0"
        }
        // Returns "0" both when there is no material and when ecpm is null.
        return nativeAdData?.ecpm ?: "0"
    }

    override fun getImageList(): List<String>? {
        if (hasMaterial().not()) {
            return null
        }
        return nativeAdData?.imgUrl
    }

    /**
     * Because isVideo already checks hasMaterial, a destroyed ad returns -1 here.
     */
    override fun getImageMode(): Int {
        if (isVideo()) {
            return 6
        }
        return -1
    }

    /**
     * The losing price is read as a string and converted by str2float. For example, a lossChannel
     * of HUAXIA_V2 is reported as YT_BIDDING, and any other channel as OTHER_ADN. The currency is
     * always CNY.
     */
    override fun biddingSuccess(params: MutableMap<String, Any>?) {
        super.biddingSuccess(params)
        val price = MapUtil.optString(params, "lossPrice")
        val lossChannel = MapUtil.optInt(params, "lossChannel")
        val adn = when(lossChannel) {
            SdkChannel.HUAXIA, SdkChannel.HUAXIA_V2 -> AdnTypeEnum.YT_BIDDING
            else -> AdnTypeEnum.OTHER_ADN
        }
        saAllianceAd?.notifyBiddingWin(
            NumberUtil.str2float(price),
            CurrencyEnum.CNY,
            adn,
            null
        )
    }

    /**
     * The winner's channel is mapped the same way as in biddingSuccess, and the winning price is
     * converted the same way.
     */
    override fun biddingFailed(params: MutableMap<String, Any>?) {
        super.biddingFailed(params)
        val price = MapUtil.optString(params, "winPrice")
        val winnerAdn = MapUtil.optInt(params, "winChannel")
        val code = MapUtil.optInt(params, "code")
        val adn = when(winnerAdn) {
            SdkChannel.HUAXIA, SdkChannel.HUAXIA_V2 -> AdnTypeEnum.YT_BIDDING
            else -> AdnTypeEnum.OTHER_ADN
        }
        // A code of 1 becomes PRICE_LOW and 2 becomes LOAD_TIMEOUT. Any other value is reported as
        // OTHER.
        val lose = when(code) {
            1 -> LoseReasonEnum.PRICE_LOW
            2 -> LoseReasonEnum.LOAD_TIMEOUT
            else -> LoseReasonEnum.OTHER
        }
        saAllianceAd?.notifyBiddingLose(
            NumberUtil.str2float(price),
            CurrencyEnum.CNY,
            adn,
            lose,
            null
        )
    }

    /**
     * Resuming calls startVideo again. Without a player from addVideoView, nothing happens.
     */
    override fun resume() {
        videoPlayer?.startVideo()
    }

    override fun pause() {
        videoPlayer?.pauseVideo()
    }

    override fun destroy() {
        // The base class is cleaned up first. The feed data is then released, and the flag makes
        // every later getter return its default.
        super.destroy()

        nativeAdData?.destroy()
        isDestroyed = true
    }
}
