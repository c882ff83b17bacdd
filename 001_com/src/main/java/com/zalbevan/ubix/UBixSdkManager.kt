/*
 * Initialises the UBix ad SDK and exposes its load manager through a lazily created singleton.
 * Construction calls init, which runs asyncInit on the main thread. asyncInit reads privacy flags
 * and device IDs from the param map, initialises UMNAdManager with a UBixPrivacyConfig, creates
 * the UBixLoadManager and then marks success. getLoadManager returns null until that has happened.
 */
package com.zalbevan.ubix

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.ShellDebugMode
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import com.ubixnow.core.api.UMNAdConfig
import com.ubixnow.core.api.UMNAdManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * UBix SDK 管理类
 */
class UBixSdkManager(param: ICloudSdkParam?) : ISdkManager {

    companion object {
        private val TAG = "UBixSdkManager"
        /**
         * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
         */
        @Volatile
        private var sInstance: UBixSdkManager? = null

        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): UBixSdkManager {
            if (sInstance == null) {
                synchronized(UBixSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = UBixSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Set only at the end of asyncInit, after mAdManager is assigned, so a true value means the
     * load manager exists.
     */
    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: UBixLoadManager? = null

    // 放在属性声明之后，避免初始化结果被属性初始值覆盖
    init {
        init(param)
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val params = param.params
        val canUseLocation = MapUtil.optBoolean(params, "key_can_use_location2")
        val canUseAppList = MapUtil.optBoolean(params, "key_can_use_app_list")
        val imei = MapUtil.optString(params, "key_imei")
        val oaid = MapUtil.optString(params, "key_oaid")
        LogUtil.d(
            TAG,
            "ThirdSDK-Init UBix canUseLocation: $canUseLocation, " +
                "canUseAppList: $canUseAppList, imei：$imei, oaid：$oaid"
        )
        val cloudInitConfig = UMNAdConfig.Builder()
            .setAppId(param.appId)
            .setDebug(ShellDebugMode.DEBUG)
            .setPrivacyConfig(
                UBixPrivacyConfig(canUseLocation, canUseAppList, oaid, imei)
            )
            .build()
        UMNAdManager.getInstance().init(context, cloudInitConfig)
        mAdManager = UBixLoadManager()
        mInitSuccess.set(true)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        return if (mInitSuccess.get()) mAdManager!! else null
    }

    override fun init(param: ICloudSdkParam?) {
        param?.context?.let {
            if (!TextUtils.isEmpty(param.appId)) {
                try {
                    // On the main thread the SDK is initialised inline; from any other thread the
                    // work is posted, so init returns before it runs.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        asyncInit(it, param)
                    } else {
                        MainHandler.getHandler().post {
                            asyncInit(param.context, param)
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }
}
