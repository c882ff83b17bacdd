/*
 * Initializes the HnAds SDK from an ICloudSdkParam and hands out an HonorLoadManager once that is
 * done. The constructor runs init, which drops the request when the param, its context, its app id
 * or its app key is missing. Otherwise init runs asyncInit on the main thread, either directly or
 * by posting it to MainHandler. asyncInit reads the consent and device-id options from the param
 * map, builds the HnAdConfig, starts the SDK, creates the load manager and finally sets
 * mInitSuccess. Until that flag is set, getLoadManager returns null, so a caller on another thread
 * may get null right after getInstance returns.
 */
package com.zalbevan.honor

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.init.HnAdConfig
import java.util.concurrent.atomic.AtomicBoolean

class HonorSdkManager: ISdkManager {
    /**
     * Becomes true only after the SDK init call returns and mAdManager is assigned; getLoadManager
     * reads it to decide whether mAdManager may be handed out.
     */
    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: HonorLoadManager? = null

    constructor(param: ICloudSdkParam?) {
        init(param)
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val params = param.getParams()
        // These keys must match, character for character, the ones the caller puts into the param
        // map.
        val supportMutiProcess = MapUtil.optBoolean(params, "key_support_muti_proccess");
        val isCanUseLocation = MapUtil.optBoolean(params, "key_can_use_location2")
        val isCanUseAppList = MapUtil.optBoolean(params, "key_can_use_app_list")
        val imei = MapUtil.optString(params, "key_imei")
        val oaid = MapUtil.optString(params, "key_oaid")
        LogUtil.d(TAG, "ThirdSDK-Init 荣耀 supportMutiProcess: $supportMutiProcess, isCanUseLocation: $isCanUseLocation, isCanUseAppList: $isCanUseAppList, oaid: $oaid, imei：$imei")
        val builder = HnAdConfig.Builder()
            .setSupportMultiProcess(supportMutiProcess)
            .setAppId(param.getAppId())
            .setAppKey(param.getAppKey())
            .setAppName(param.getAppName())
        val config = builder.setCustomController(HonorCustomController()
            .setOaid(oaid)
            .setImei(imei)
            .setCanUseLocation(isCanUseLocation)
            .setCanUseAppList(isCanUseAppList)).build()
        HnAds.get().init(context, config)
        mAdManager = HonorLoadManager()
        // Set last, so any thread that reads true from this flag also sees mAdManager assigned.
        mInitSuccess.set(true)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        // The non-null assertion holds because the flag is set only after mAdManager is assigned.
        return if (mInitSuccess.get()) mAdManager!! else null
    }

    override fun init(param: ICloudSdkParam?) {
        if (param == null || param.getContext() == null || TextUtils.isEmpty(param.getAppId())
            || TextUtils.isEmpty(param.getAppKey())) {
            return
        }
        try {
            // Initialize on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                asyncInit(param.getContext(), param)
            } else {
                // Posted work runs later, so in this branch init returns before the SDK has been
                // started.
                MainHandler.getHandler().post{ asyncInit(param.getContext(), param) }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "HonorSdkManager"

        @Volatile
        private var sInstance: HonorSdkManager? = null

        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): HonorSdkManager? {
            // Double-checked locking on the class object; the param passed on the first call wins
            // and params passed later are ignored.
            if (sInstance == null) {
                synchronized(HonorSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = HonorSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }
    }


}
