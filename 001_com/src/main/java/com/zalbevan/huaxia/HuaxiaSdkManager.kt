/*
 * Keeps one process-wide instance that initializes the SAAllianceAdSdk and exposes a
 * HuaxiaLoadManager once that has happened. Construction runs init, which returns silently when
 * the param, its context or its app id is missing, and otherwise runs asyncInit on the main
 * thread, posting it there when called from another thread. asyncInit reads privacy switches and
 * custom device ids from the param map and initializes the SDK with them. Only then does it create
 * the load manager and set mInitSuccess, so getLoadManager returns null until that work has run.
 */
package com.zalbevan.huaxia

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import com.alliance.ssp.ad.api.SAAllianceAdInitParams
import com.alliance.ssp.ad.api.SAAllianceAdSdk
import com.zalbevan.common.setting.CommonSettings
import com.zalbevan.common.util.LogUtil
import com.zalbevan.common.util.MainHandler
import com.zalbevan.common.util.MapUtil
import com.zalbevan.protocol.core.ICloudLoadManager
import com.zalbevan.protocol.core.ICloudSdkParam
import com.zalbevan.protocol.core.ISdkManager
import java.util.concurrent.atomic.AtomicBoolean

class HuaxiaSdkManager(param: ICloudSdkParam?): ISdkManager {

    companion object {
        private const val TAG = "HuaxiaSdkManager"
        @Volatile
        private var sInstance: HuaxiaSdkManager? = null

        /**
         * The volatile field and the second check inside the lock make only one instance get
         * built, and the param matters only on the first call.
         */
        @JvmStatic
        fun getInstance(param: ICloudSdkParam?): HuaxiaSdkManager? {
            if (sInstance == null) {
                synchronized(HuaxiaSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = HuaxiaSdkManager(param)
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Becomes true at the end of asyncInit, after mAdManager is assigned, so getLoadManager checks
     * it before dereferencing mAdManager.
     */
    private val mInitSuccess = AtomicBoolean(false)
    private var mAdManager: HuaxiaLoadManager? = null

    init {
        init(param)
    }

    override fun getLoadManager(): ICloudLoadManager? {
        LogUtil.d(TAG, "getLoadManager:$mAdManager")
        return if (mInitSuccess.get()) {
            mAdManager!!
        } else {
            null
        }
    }

    override fun init(param: ICloudSdkParam?) {
        if (param == null
            || param.context == null
            || TextUtils.isEmpty(param.getAppId())
        ) {
            return
        }

        try {
            // On the main thread, setup runs at once, so getLoadManager works right after
            // construction; from other threads it waits for the posted task.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                asyncInit(param.context, param)
            } else {
                MainHandler.getHandler().post { asyncInit(param.context, param) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun asyncInit(context: Context, param: ICloudSdkParam) {
        val pms = param.params
        // Only location, installed-app list and motion sensor use can be configured; the other
        // device-data switches are fixed, and IMEI and OAID are passed as custom values taken from
        // the map.
        val canUseLocation = MapUtil.optBoolean(pms, "key_can_use_location2")
        val canUseAppList = MapUtil.optBoolean(pms, "key_can_use_app_list")
        val imei = MapUtil.optString(pms, "key_imei")
        val oaid = MapUtil.optString(pms, "key_oaid")
        LogUtil.d(TAG, "ThirdSDK-Init 华夏乐游 canUseLocation: $canUseLocation, canUseAppList: $canUseAppList" +
                ", oaid: $oaid, imei：$imei")
        SAAllianceAdSdk.init(param.getAppId(), context.applicationContext, SAAllianceAdInitParams.Builder()
            .setCanUseIMei(false)
            .setCanUseLocation(canUseLocation)
            .setCanUseMac(false)
            .setCanUseOaid(false)
            .setCanUseCarrier(false)
            .setCanUseInstallAppList(canUseAppList)
            .setCanUseMotionSensor(CommonSettings.allowShake())
            .setCanUseWifiState(false)
            .setCustomImei(imei)
            .setCustomOaid(oaid)
            .setCanUseAndroidId(true)
            .build()
        )
        // Created after SDK init, so a load manager never exists before the SDK has been
        // initialized.
        mAdManager = HuaxiaLoadManager()

        mInitSuccess.set(true)
    }
}
