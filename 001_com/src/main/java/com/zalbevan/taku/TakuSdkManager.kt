/*
 * Starts the AnyThink SDK (ATSDK) on the main thread, then hands out a TakuLoadManager. The
 * constructor runs init. When init is called off the main thread, it posts asyncInit to the main
 * handler. Until asyncInit finishes, getLoadManager returns null. getInstance keeps one shared
 * instance, built from the first param it receives.
 */
package com.zalbevan.taku

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.anythink.core.api.ATSDK
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

class TakuSdkManager(param: ICloudSdkParam?) : ISdkManager {

    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: TakuLoadManager? = null

    init {
        init(param)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        // asyncInit assigns mAdManager before it sets mInitSuccess, so a true flag means the
        // manager has been assigned.
        return if (mInitSuccess.get()) mAdManager!! else null
    }

    override fun init(param: ICloudSdkParam?) {
        // A null param, a null context or an empty appId leaves the manager uninitialized, so
        // getLoadManager keeps returning null.
        if (param == null || param.context == null || TextUtils.isEmpty(param.appId)) {
            return
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                asyncInit(param.context, param)
            } else {
                MainHandler.getHandler().post { asyncInit(param.context, param) }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        // When CommonSettings disallows shake, device info upload is denied before ATSDK.init
        // runs.
        if (CommonSettings.allowShake().not()) {
            ATSDK.deniedUploadDeviceInfo("sensor_deny")
        }
        ATSDK.init(context, param.appId, param.appKey)
        ATSDK.start()
        mAdManager = TakuLoadManager()
        mInitSuccess.set(true)
    }

    companion object {
        private val TAG = "TakuSdkManager"

        @Volatile
        private var sInstance: TakuSdkManager? = null

        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): TakuSdkManager? {
            // Double-checked locking on the class, together with the volatile sInstance, creates
            // at most one instance.
            if (sInstance == null) {
                synchronized(TakuSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = TakuSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }
    }
}
