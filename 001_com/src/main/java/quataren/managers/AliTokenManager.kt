/*
 * Fetches a token JSON object, keeps it in memory and in storage, and stores the request time and
 * the expiresIn lifetime so that a later init fetches only when options force it or the stored
 * lifetime has lapsed. After a successful fetch, if options allow, it schedules the next fetch on
 * the main thread 3 seconds before expiry, replacing any earlier schedule. The fetching flag drops
 * overlapping requests, and both outcomes clear initializing so a failed start can be retried
 * through init.
 */
package quataren.managers

import notifier.ConfigNotifier
import android.content.Context
import android.os.Handler
import android.os.Looper
import api.apiFetchAliToken
import app.config.getAliTokenConfig
import app.config.getAliTokenLastExpiresIn
import app.config.getAliTokenLastRequestTime
import app.config.saveAliTokenConfig
import app.config.saveAliTokenLastExpiresIn
import app.config.saveAliTokenLastRequestTime
import com.google.gson.JsonObject
import com.galdetix.quataren.ConfigureSDK
import utils.JsonHelper
import utils.Logger
import kotlin.math.abs

/**
 * 阿里TOKEN 拉取管理器
 */
internal class AliTokenManager : BaseConfigManager<JsonObject>() {
    companion object {
        private const val TAG = "AliTokenManager"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliTokenManager() }
    }

    /**
     * Lifetime in seconds from the last successful response; 0 when the response had no expiresIn.
     */
    private var expiredIn = 0L
    private var lastRequestTime = 0L
    /**
     * Bound to the main looper, so scheduled refreshes run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 距上次请求的秒数加上3秒偏移后，已不小于有效期即视为过期
    private fun expired(expiresIn: Long, lastTime: Long): Boolean {
        // 3600 expires in 3600 s; 3597 s after the request, 3597 + 3 = 3600 counts as expired. The
        // abs() makes a clock set backwards still count as elapsed time.
        return expiresIn <= (abs(System.currentTimeMillis() - lastTime) / 1000 + 3)
    }

    /**
     * 是否在ALI_TOKEN过期后自动更新
     */
    private fun isAutoUpdateOnExpired(): Boolean {
        return ConfigureSDK.options.aliTokenOptions.autoUpdateOnExpired
    }

    /**
     * 是否在初始化时强制更新ALI_TOKEN
     */
    private fun isForceUpdateOnInit(): Boolean {
        return ConfigureSDK.options.aliTokenOptions.forceUpdateOnInit
    }

    override fun init(context: Context) {
        // Once a fetch has succeeded (initialized) or a run is pending (initializing), repeat calls
        // return.
        if (initialized.get() || initializing.get()) return
        Logger.d(TAG, "init: ")
        initializing.set(true)
        super.init(context)
        if (isForceUpdateOnInit()) {
            fetch(context)
            return
        }
        // A stored lifetime of 0 always counts as expired, because the right side of the check in
        // expired() is at least 3.
        if (expired(getAliTokenLastExpiresIn(), getAliTokenLastRequestTime())) {
            fetch(context)
        }
    }

    override fun fetch(context: Context, succeed: ((config: JsonObject) -> Unit)?, failed: ((code: Int, msg: String) -> Unit)?) {
        // A call made while a request is in flight returns at once, and its succeed and failed
        // callbacks are never invoked.
        if (fetching.get()) return
        Logger.d(TAG, "fetch: ")
        fetching.set(true)
        // The start time is recorded before the request and persisted on success, so expired()
        // can judge it after a restart.
        lastRequestTime = System.currentTimeMillis()
        apiFetchAliToken(context, JsonObject(), { json ->
            Logger.d(TAG, "fetch succeed: $json")
            saveAliTokenLastRequestTime(lastRequestTime)
            initialized.set(true)
            initializing.set(false)
            fetching.set(false)
            config = json
            saveAliTokenConfig(json)
            // A missing expiresIn gives 0, which skips the refresh timer below and makes the next
            // init fetch again.
            expiredIn = JsonHelper.getLong(json, "expiresIn", 0L)
            saveAliTokenLastExpiresIn(expiredIn)
            if (expiredIn > 0 && isAutoUpdateOnExpired()) {
                // Clears any earlier pending refresh so that only one timer is ever queued.
                handler.removeCallbacksAndMessages(null)
                // With expiresIn 3600 the delay is 3597000 ms, the same 3-second margin used by
                // expired(). The scheduled call passes the same callbacks, so they run again on
                // every refresh.
                handler.postDelayed({ fetch(context, succeed, failed) }, (expiredIn - 3) * 1000)
            }
            succeed?.invoke(json)
        }, { code, msg ->
            Logger.e(TAG, "fetch failed: $code, $msg")
            // initialized is left as it was and no retry is scheduled. Clearing initializing lets
            // a later init start over.
            initializing.set(false)
            fetching.set(false)
            failed?.invoke(code, msg)
        })
    }

    override fun notifyChanged() {
        ConfigNotifier.notifyAliToken()
    }

    override fun defConfig(): JsonObject {
        return JsonObject()
    }

    override fun parseCache(): JsonObject? {
        Logger.d(TAG, "parseCache: ")
        // The stored token object is returned as it is, with no parsing.
        return getAliTokenConfig()
    }
}
