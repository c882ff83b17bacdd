/*
 * Routes the app's splash and template requests to the UBiX adapters, creating a new adapter
 * object for each request; the splash adapter also receives the request parameters in its
 * constructor.
 */
package com.zalbevan.ubix

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam
import com.zalbevan.ubix.core.UBixSplash
import com.zalbevan.ubix.core.UbixNativeExpress

/**
 * UBiX offers splash and template ads.
 */
class UBixLoadManager : BaseLoadManager() {

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        UBixSplash(param).load(param, listener)
    }

    override fun loadNativeExpress(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeExpressLoadListener?) {
        UbixNativeExpress().load(param, listener)
    }
}
