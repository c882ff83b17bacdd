/*
 * Adapts an interstitial listener to native-load callbacks so loadInterstitial reuses the native
 * request; loaded lists and errors are forwarded as-is, and dropped when the listener is null.
 */
package com.zalbevan.honor

import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudNative

internal class InterstitialAdListener2(private val listener: ICloudLoadManager.CloudInterstitialLoadListener?) : ICloudLoadManager.CloudNativeLoadListener {
    override fun onLoaded(nativeList: List<ICloudNative?>?) {
        listener?.onLoaded(nativeList)
    }

    override fun onError(error: CloudError?) {
        listener?.onError(error)
    }
}
