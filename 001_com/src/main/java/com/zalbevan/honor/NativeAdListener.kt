/*
 * Receives picture-text load results from the Honor ad SDK and reports them to a native-load
 * listener, wrapping each ad through HonorLoadManager.convertToCloudNative.
 */
package com.zalbevan.honor

import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd

internal class NativeAdListener(
    private val listener: ICloudLoadManager.CloudNativeLoadListener?,
    private val manager: HonorLoadManager
) : PictureTextAdLoadListener {
    override fun onAdLoaded(ads: List<PictureTextExpressAd>?) {
        // A null or empty list is reported as an error with code -10000, so onLoaded here always
        // gets at least one ad.
        if (ads.isNullOrEmpty()) {
            listener?.onError(CloudError.obtain(-10000, "Ad list is empty"))
        } else {
            listener?.onLoaded(manager.convertToCloudNative(ads))
        }
    }

    override fun onFailed(principal: String?, secondary: String?) {
        listener?.onError(CloudError.obtain(-10000, "thirdOriginCode:$principal, $secondary"))
    }
}
