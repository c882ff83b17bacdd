/*
 * Sets up the Meishu ad SDK from cloud parameters and hands out a load manager once that setup has
 * finished. getInstance creates one shared instance, whose constructor calls init. init checks the
 * parameters and runs asyncInit on the main thread, posting it there when called from another
 * thread. asyncInit builds the SDK config, calls AdSdk.init, creates the MsLoadManager and then
 * sets the success flag that getLoadManager checks.
 */
package com.zalbevan.ms

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.ShellDebugMode
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import com.meishu.sdk.core.AdSdk
import com.meishu.sdk.core.MSAdConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

class MsSdkManager(param: ICloudSdkParam?) : ISdkManager {
    /**
     * Set on the main thread but may be read from any thread, so it stays false until setup has
     * fully completed.
     */
    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: MsLoadManager? = null

    init {
        init(param)
    }

    override fun init(param: ICloudSdkParam?) {
        // With a null param, a null context or an empty appId, nothing is initialized, and
        // getLoadManager keeps returning null.
        if (param == null || param.context == null || TextUtils.isEmpty(param.appId)) {
            return
        }
        try {
            // A call from a background thread returns before setup has run, so getLoadManager can
            // still return null right after it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                val context = param.context
                asyncInit(context, param)
            } else {
                // The SDK has to be initialized on the main thread
                MainHandler.getHandler().post {
                    val context = param.context
                    asyncInit(context, param)
                }
            }
        } catch (e: Throwable) {
            // Only errors thrown while dispatching are caught here; an exception inside the posted
            // block is not caught by this try.
            e.printStackTrace()
        }
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val params = param.params
        // These values are captured by the controller below, so they are fixed for the life of the
        // SDK config.
        val canUseLocation = MapUtil.optBoolean(params, "key_can_use_location2")
        val canUseAppList = MapUtil.optBoolean(params, "key_can_use_app_list")
        val imei = MapUtil.optString(params, "key_imei")
        val oaid = MapUtil.optString(params, "key_oaid")
        LogUtil.d(
            TAG,
            "ThirdSDK-Init Meishu canUseLocation: $canUseLocation, canUseAppList: $canUseAppList, imei\uff1a$imei, oaid\uff1a$oaid"
        )
        val configBuilder = MSAdConfig.Builder()
            .appId(param.appId)
            .enableDebug(ShellDebugMode.DEBUG)
            .downloadConfirm(1)
            .customController(object : MSAdConfig.CustomController() {
                override fun canUseMacAddress(): Boolean {
                    return false
                }

                override fun canUseStoragePermission(): Boolean {
                    return false
                }

                override fun isCanUsePhoneState(): Boolean {
                    return false
                }

                override fun isCsjUsePhoneState(): Boolean {
                    return false
                }

                override fun getDevImei(): String? {
                    return imei
                }

                override fun isCanUseLocation(): Boolean {
                    return canUseLocation
                }

                override fun canReadInstalledPackages(): Boolean {
                    return canUseAppList
                }

                override fun getOaid(): String? {
                    return oaid
                }

                override fun isCanUseImsi(): Boolean {
                    return false
                }
            })


        // Sensor type 1 is disabled only when CommonSettings.allowShake() returns false.
        if (!CommonSettings.allowShake()) {
            configBuilder.disableSensorType(1)
        }
        AdSdk.init(context, configBuilder.build())
        // The manager is assigned before the flag is set, so any reader that sees true also finds
        // a non-null manager.
        mAdManager = MsLoadManager()
        mInitSuccess.set(true)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        return if (mInitSuccess.get()) mAdManager!! else null
    }

    companion object {
        @Volatile
        private var sInstance: MsSdkManager? = null

        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): MsSdkManager? {
            if (sInstance == null) {
                synchronized(MsSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = MsSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }

        private val TAG = "MsSdkManager"
    }
}
