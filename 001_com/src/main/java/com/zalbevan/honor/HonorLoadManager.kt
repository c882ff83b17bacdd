/*
 * Implements the loader contract on top of the Honor ad SDK. Native and native-express requests
 * build an AdSlot with createAdSlotBuilder and start a PictureTextAdLoad. Results come back
 * through NativeAdListener or NativeExpressAdListener, which call this manager's convert methods
 * to wrap each SDK ad. Interstitial and draw requests reuse loadNative through adapter listeners,
 * while splash and interstitial-express requests go to their own loaders. The companion holds the
 * shared slot setup and a channel-to-source-name mapping.
 */
package com.zalbevan.honor

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.honor.core.HonorInterstitialExpressLoader
import com.zalbevan.honor.core.HonorNativeExpress
import com.zalbevan.honor.core.HonorPictureTextNative
import com.zalbevan.honor.core.HonorSplash
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.protocol.core.ICloudNative
import com.zalbevan.protocol.core.ICloudNativeExpress
import com.zalbevan.protocol.core.SdkChannel
import com.hihonor.adsdk.base.AdSlot
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad

class HonorLoadManager : BaseLoadManager() {

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        // A null param fails at once through the listener with code -10000, and no SDK request is
        // made.
        param?.let {
            val slotId = it.getSlotId()
            // Render type 1 here versus 0 in loadNativeExpress is the only difference in slot
            // setup between the two paths.
            val adSlot = createAdSlotBuilder(slotId).setRenderType(1).build()
            val pictureTextAdLoad = PictureTextAdLoad.Builder()
                .setAdSlot(adSlot)
                .setPictureTextAdLoadListener(NativeAdListener(listener, this))
                .build()
            pictureTextAdLoad.loadAd()
        } ?: run {
            listener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
        }
    }

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        HonorSplash(param).load(param, listener)
    }

    override fun loadInterstitial(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudInterstitialLoadListener?) {
        // Goes through loadNative, so interstitials share render type 1, the empty-list error and
        // HonorPictureTextNative wrapping.
        loadNative(param, InterstitialAdListener2(listener))
    }
    
    override fun loadNativeExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeExpressLoadListener?) {
        param?.let {
            val slotId = it.getSlotId()
            val adSlot = createAdSlotBuilder(slotId).setRenderType(0).build()
            val pictureTextAdLoad = PictureTextAdLoad.Builder()
                .setAdSlot(adSlot)
                .setPictureTextAdLoadListener(NativeExpressAdListener(listener, this))
                .build()
            pictureTextAdLoad.loadAd()
        } ?: run {
            listener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
        }
    }
    
    override fun loadInterstitialExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudInterstitialExpressLoadListener?) {
        HonorInterstitialExpressLoader().load(param, listener)
    }
    
    override fun loadDraw(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudDraw2LoadListener?) {
        // Takes the same native path as interstitials; DrawAdListener only forwards the results.
        loadNative(param, DrawAdListener(listener))
    }

    /**
     * Wraps each SDK ad in a HonorPictureTextNative in input order; a null list yields an empty
     * list rather than null.
     */
    fun convertToCloudNative(ads: List<PictureTextExpressAd>?): List<ICloudNative> {
        val cloudNativeList = ArrayList<ICloudNative>()
        ads?.forEach {
            cloudNativeList.add(HonorPictureTextNative(it))
        }
        return cloudNativeList
    }

    /**
     * Works like convertToCloudNative but wraps each ad as HonorNativeExpress; null input also
     * gives an empty list.
     */
    fun convertToCloudNativeExpressAd(ads: List<PictureTextExpressAd>?): List<ICloudNativeExpress> {
        val result = ArrayList<ICloudNativeExpress>()
        ads?.forEach {
            result.add(HonorNativeExpress(it))
        }
        return result
    }

    companion object {
        // 渠道 id 映射为竞价来源名称
        fun mapBiddingSource(sourceType: Int): String {
            // Several channel versions collapse to one name, e.g. GDT_V3 maps to "ylh" just like
            // GDT; any unlisted channel gives "others".
            return when (sourceType) {
                SdkChannel.GDT -> "ylh"
                SdkChannel.CSJ -> "csj"
                SdkChannel.GDT_V2 -> "ylh"
                SdkChannel.KS -> "ks"
                SdkChannel.CSJ_V2 -> "csj"
                SdkChannel.KS_V2 -> "ks"
                SdkChannel.GDT_V3 -> "ylh"
                SdkChannel.GDT_V4 -> "ylh"
                SdkChannel.CSJ_V3 -> "csj"
                SdkChannel.HUAWEI -> "hw"
                SdkChannel.HUAWEI_V2 -> "hw"
                SdkChannel.CSJ_V4 -> "csj"
                SdkChannel.CSJ_V5 -> "csj"
                else -> "others"
            }
        }

        fun createAdSlotBuilder(slotId: String): AdSlot.Builder {
            // 摇一摇开关：允许为 1，否则为 2
            val shakeSwitch: Int = if (CommonSettings.allowShake()) 1 else 2
            // The context is a JSON string, e.g. {"shakeSwitch":1} when shaking is allowed;
            // callers then set the render type and build.
            return AdSlot.Builder()
                .setSlotId(slotId)
                .setAdContext("{\"shakeSwitch\":$shakeSwitch}")
        }
    }
}
