/*
 * Puts the MaplehazeSDK ad SDK behind ISdkManager. The constructor calls init, which rejects a
 * null param, a non-Application context or an empty appId, then runs asyncInit on the main thread.
 * asyncInit starts the SDK, creates the load manager and only then sets the success flag.
 * getInstance keeps one instance, and only the first call's param is used.
 */
package com.zalbevan.fenglan

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import com.maplehaze.adsdk.MaplehazeAdConfig
import com.maplehaze.adsdk.MaplehazeSDK
import java.util.concurrent.atomic.AtomicBoolean

class FengLanSdkManager(param: ICloudSdkParam?) : ISdkManager {

    companion object {

        private const val TAG: String = "FengLanSdkManager"

        @Volatile
        private var sInstance: FengLanSdkManager? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a fully
         * built instance, and later params are ignored.
         */
        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): FengLanSdkManager {
            if (sInstance == null) {
                synchronized(FengLanSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = FengLanSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }
    }

    private val mInitSuccess = AtomicBoolean(false)

    private var mAdManager: FengLanLoadManager? = null

    init {
        init(param)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        // Returns null if init was rejected, or if the posted main-thread init has not run yet
        // after construction on a background thread.
        return if (mInitSuccess.get()) {
            mAdManager!!
        } else null
    }


    override fun init(param: ICloudSdkParam?) {
        if (param == null) {
            return
        }
        // asyncInit casts this context to Application, so any other context makes init return
        // silently.
        if (param.context !is Application) {
            return
        }
        if (TextUtils.isEmpty(param.appId)) {
            return
        }
        try {
            // On the main thread init completes before returning; otherwise it is posted, and
            // success becomes visible only later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                asyncInit(param.context, param)
            } else {
                MainHandler.getHandler().post {
                    asyncInit(param.context, param)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val initParam = MaplehazeAdConfig()
        initParam.appId = param.appId
        initParam.isDebug = LogUtil.isDebug()
        initParam.oaid = MapUtil.optString(param.params, "key_oaid")
        var maplehazeSDK = MaplehazeSDK.getInstance()
        maplehazeSDK.init(context as Application, initParam)
        mAdManager = FengLanLoadManager()
        // Set last, so a true flag means mAdManager is already assigned.
        mInitSuccess.set(true)
    }


}
