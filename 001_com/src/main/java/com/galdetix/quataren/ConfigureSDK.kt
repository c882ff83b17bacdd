/*
 * Holds the app-wide SDK setup: init stores the Application and options, registers activity
 * lifecycle callbacks and then, on a background IO coroutine, initializes the key-value store, the
 * environment and both managers in that order. The fetch methods only forward requests and
 * optional callbacks to the manager instances.
 */
package com.galdetix.quataren

import api.initEnv
import app.encrypt.AesEncryptor
import quataren.managers.AliTokenManager
import quataren.managers.ApolloConfigManager
import util.ActivityLifecycleCallbacksImpl
import util.KeyValueStore
import utils.Logger

import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

@Keep
object ConfigureSDK {

    internal var application: Application? = null
        private set

    internal var debuggable = false

    var callback: ConfigureCallback? = null

    // Replacing the options also reconfigures encryption with the new key and IV.
    internal var options: ConfigureOptions = ConfigureOptions.createDefault()
        /**
         * The initializer's default value is written straight to the backing field, so encryption
         * is set up only when init assigns options.
         */
        private set(value) {
            field = value

            AesEncryptor.setup(value.secretKey, value.secretIv)
        }

    /**
     * The flag is kept here and also passed to Logger.
     */
    fun setDebug(debug: Boolean) {
        debuggable = debug
        Logger.setDebug(debug)
    }

    fun init(application: Application,
             options: ConfigureOptions) {
        this.application = application
        this.options = options

        application.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksImpl())

        // This work is launched but not awaited, so init returns before the store, environment and
        // managers are ready.
        CoroutineScope(Dispatchers.IO).launch {
            KeyValueStore.init(application)
            initEnv(application)
            initManagers(application)
        }
    }

    internal fun initManagers(context: Context) {
        ApolloConfigManager.instance.init(context)
        AliTokenManager.instance.init(context)
    }

    /**
     * Both callbacks default to null; nothing here checks that initManagers has already run.
     */
    fun fetchConfig(context: Context, succeed: ((data: JsonObject) -> Unit)? = null, failed: ((code: Int, msg: String) -> Unit)? = null) {
        ApolloConfigManager.instance.fetch(context, succeed, failed)
    }

    fun fetchAliTokenConfig(context: Context, succeed: ((data: JsonObject) -> Unit)? = null, failed: ((code: Int, msg: String) -> Unit)? = null) {
        AliTokenManager.instance.fetch(context, succeed, failed)
    }
}
