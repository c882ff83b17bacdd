/*
 * Loads Octopus native ads in two forms that differ only in the wrapper they fill: ZyNative for
 * self-rendered ads and ZyNativeExpress for template ads. Each request builds a wrapper and an
 * Octopus NativeAd, gives the wrapper the NativeAd and starts loading. On success the wrapper is
 * filled with the response and handed over as a one-element list.
 */
package com.zalbevan.zy

import com.octopus.ad.NativeAd
import com.octopus.ad.NativeAdListener
import com.octopus.ad.NativeAdResponse
import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.common.util.LogUtil
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.zy.core.ZyNative
import com.zalbevan.zy.core.ZyNativeExpress

/**
 * ZY (Octopus) offers native ads, drawn by the app or by the SDK (template).
 */
class ZyLoadManager : BaseLoadManager() {

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        // A null request fails at once with code -10000 and a fixed message, and no SDK object is
        // created.
        if (param == null) {
            listener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
            return
        }
        val zyNative = ZyNative()
        val nativeAd = NativeAd(param.context, param.slotId, object : NativeAdListener {
            override fun onAdLoaded(response: NativeAdResponse?) {
                LogUtil.d(TAG, "native onAdLoaded")
                // A load that returns no response is reported as a failure rather than as an empty
                // list.
                if (response == null) {
                    listener?.onError(CloudError.obtain(-10000, "no ad"))
                    return
                }
                zyNative.setNativeAdResponse(response)
                listener?.onLoaded(listOf(zyNative))
            }

            override fun onAdFailed(errorCode: Int) {
                LogUtil.e(TAG, "native onAdFailed: $errorCode")
                // The network's own code travels only inside the message; for example, failure 40
                // gives "thirdOriginCode:40". The error code passed on is always -10000.
                listener?.onError(CloudError.obtain(-10000, "thirdOriginCode:$errorCode"))
            }
        })
        // The wrapper receives the NativeAd before loadAd() starts, so it already holds it when
        // the load callback runs.
        zyNative.setNativeAd(nativeAd)
        nativeAd.loadAd()
    }

    override fun loadNativeExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeExpressLoadListener?) {
        if (param == null) {
            listener?.onError(CloudError.obtain(-10000, "请求参数不合法"))
            return
        }
        val express = ZyNativeExpress()
        val nativeAd = NativeAd(param.context, param.slotId, object : NativeAdListener {
            override fun onAdLoaded(response: NativeAdResponse?) {
                LogUtil.d(TAG, "express onAdLoaded")
                if (response == null) {
                    listener?.onError(CloudError.obtain(-10000, "no ad"))
                    return
                }
                express.setNativeAdResponse(response)
                listener?.onLoaded(listOf(express))
            }

            override fun onAdFailed(errorCode: Int) {
                LogUtil.e(TAG, "express onAdFailed: $errorCode")
                listener?.onError(CloudError.obtain(-10000, "thirdOriginCode:$errorCode"))
            }
        })
        express.setNativeAd(nativeAd)
        // Same flow as loadNative. With a null listener the result is dropped, while the load
        // still runs.
        nativeAd.loadAd()
    }

    companion object {
        private const val TAG = "ZyLoadManager"
    }
}
