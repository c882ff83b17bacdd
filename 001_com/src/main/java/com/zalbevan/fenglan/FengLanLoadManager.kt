/*
 * Routes the shell's splash and native requests to Fenglan's own loaders, creating a new loader
 * object for each request; the remaining formats are inherited from BaseLoadManager.
 */
package com.zalbevan.fenglan

import com.zalbevan.common.base.BaseLoadManager
import com.zalbevan.fenglan.core.FenglanNative
import com.zalbevan.fenglan.core.FenglanSplash
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudLoadParam

/**
 * Fenglan (Maplehaze) offers splash and native ads; other formats answer "not supported".
 */
class FengLanLoadManager : BaseLoadManager() {

    override fun loadSplash(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudSplashLoadListener?) {
        // The same param is handed both to the constructor and to load, and a null param is passed
        // on unchanged.
        FenglanSplash(param).load(param, listener)
    }

    override fun loadNative(param: ICloudLoadParam?, listener: ICloudLoadManager.CloudNativeLoadListener?) {
        // A fresh FenglanNative serves each request and is not kept after the call.
        FenglanNative().load(param, listener)
    }
}
