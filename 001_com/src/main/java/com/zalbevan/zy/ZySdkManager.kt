/*
 * Creates one shared manager that starts the Octopus ad SDK and hands out a ZyLoadManager once
 * startup has finished. The constructor calls init, which checks the parameters and runs asyncInit
 * on the main thread. asyncInit passes the map's device ids to Octopus through ZyController, then
 * creates the load manager and sets the flag that getLoadManager checks.
 */
package com.zalbevan.zy

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import com.octopus.ad.Octopus
import java.util.concurrent.atomic.AtomicBoolean

class ZySdkManager(param: ICloudSdkParam?) : ISdkManager {
    companion object {
        private val TAG = "ZySdkManager"

        @Volatile
        private var sInstance: ZySdkManager? = null

        /**
         * Double-checked locking builds the instance on the first call only, so the param of any
         * later call is ignored.
         */
        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): ZySdkManager? {
            if (sInstance == null) {
                synchronized(ZySdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = ZySdkManager(param)
                    }
                }
            }

            return sInstance!!
        }
    }

    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: ZyLoadManager? = null

    init {
        init(param)
    }

    override fun init(param: ICloudSdkParam?) {
        try {
            // A missing context or empty appId leaves the SDK uninitialised, so getLoadManager
            // keeps returning null.
            if (param == null || param.context == null || TextUtils.isEmpty(param.appId)) {
                return
            }
            // Startup always runs on the main thread; when called from another thread it is posted
            // and finishes later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                asyncInit(param.context, param)
            } else {
                MainHandler.getHandler().post { asyncInit(param.context, param) }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val map = param.params
        val imei = MapUtil.optString(map, "key_imei")
        val oaid = MapUtil.optString(map, "key_oaid")
        LogUtil.d(TAG, "ThirdSDK-Init 章鱼 oaid: $oaid, imei：$imei")
        Octopus.init(context.applicationContext, param.appId, ZyController(imei, oaid))
        mAdManager = ZyLoadManager()
        // Set last, so a true flag means mAdManager has already been assigned.
        mInitSuccess.set(true)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        return if (mInitSuccess.get()) mAdManager!! else null
    }
}
