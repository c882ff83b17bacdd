/*
 * Adapts a draw-ad listener to native-load callbacks so loadDraw can reuse the native path;
 * results and errors pass through unchanged, or are dropped when the listener is null.
 */
package com.zalbevan.honor

import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudNative

internal class DrawAdListener(private val listener: ICloudLoadManager.CloudDraw2LoadListener?) : ICloudLoadManager.CloudNativeLoadListener {
    override fun onLoaded(nativeList: MutableList<ICloudNative?>?) {
        listener?.onLoaded(nativeList)
    }

    override fun onError(error: CloudError?) {
        listener?.onError(error)
    }
}
