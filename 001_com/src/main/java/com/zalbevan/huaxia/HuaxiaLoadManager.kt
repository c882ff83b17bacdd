/*
 * Routes the shell's splash and native requests to Huaxia's own loaders, creating a new loader
 * object for each request; the remaining formats are inherited from BaseLoadManager.
 */
package com.zalbevan.huaxia

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.huaxia.core.HuaxiaNative
import com.zalbevan.huaxia.core.HuaxiaSplash
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam

/**
 * Huaxia (Alliance SSP) offers splash and native ads; other formats answer "not supported".
 */
class HuaxiaLoadManager : BaseLoadManager() {

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        HuaxiaSplash(param).load(param, listener)
    }

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        // Native starts with loadAd rather than load, and unlike the splash loader it takes no
        // param in its constructor.
        HuaxiaNative().loadAd(param, listener)
    }
}
