/*
 * Fetches remote configuration whose response carries the real config as a JSON string under
 * "application". parseData turns that string into an object, both for a fresh response and for the
 * raw response read back from storage. Unlike the token manager, init always fetches and nothing
 * is scheduled. The same flags guard against repeat inits and overlapping fetches.
 */
package quataren.managers

import notifier.ConfigNotifier
import android.content.Context
import api.apiFetchConfig
import app.config.getApolloConfig
import app.config.saveApolloConfig
import com.google.gson.JsonObject
import utils.JsonHelper
import utils.Logger

/**
 * 阿波罗配置拉取管理器
 */
internal class ApolloConfigManager : BaseConfigManager<JsonObject>() {
    companion object {
        private const val TAG = "ApolloConfigManager"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApolloConfigManager() }
    }

    override fun init(context: Context) {
        if (initialized.get() || initializing.get()) return
        Logger.d(TAG, "init: ")
        initializing.set(true)
        super.init(context)
        fetch(context)
    }

    override fun fetch(context: Context, succeed: ((config: JsonObject) -> Unit)?, failed: ((code: Int, msg: String) -> Unit)?) {
        if (fetching.get()) return
        Logger.d(TAG, "fetch: ")
        fetching.set(true)
        apiFetchConfig(context, JsonObject(), { json ->
            Logger.d(TAG, "fetch succeed: $json")
            initialized.set(true)
            initializing.set(false)
            fetching.set(false)
            config = parseData(json)
            // The raw response is stored rather than the parsed object, which is why parseCache
            // runs parseData again.
            saveApolloConfig(json)
            // The callback receives the parsed config, not the raw response.
            succeed?.invoke(config ?: defConfig())
        }, { code, msg ->
            Logger.e(TAG, "fetch failed: $code, $msg")
            // A failure clears initializing, so a later init can start over; the previous config
            // is kept.
            initializing.set(false)
            fetching.set(false)
            failed?.invoke(code, msg)
        })
    }

    override fun notifyChanged() {
        ConfigNotifier.notifyApollo()
    }

    private fun parseData(json: JsonObject): JsonObject? {
        Logger.d(TAG, "parseData: ")
        // A missing "application" key is passed on as an empty string. A null result makes fetch
        // fall back to defConfig() for its callback.
        return JsonHelper.toJsonObject(JsonHelper.getString(json, "application", ""))
    }

    override fun defConfig(): JsonObject {
        return JsonObject()
    }

    override fun parseCache(): JsonObject? {
        Logger.d(TAG, "parseCache: ")
        return getApolloConfig()?.let { json ->
            parseData(json)
        }
    }
}
