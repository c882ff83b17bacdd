package com.galdetix.quataren.providers

import androidx.annotation.Keep
import com.google.gson.JsonObject
import quataren.managers.ApolloConfigManager

/**
 * Typed reads of the app config (the parsed "application" object of the Apollo answer).
 */
@Keep
object ApolloConfigureProvider : JsonConfigureProvider() {

    override fun optConfig(): JsonObject = ApolloConfigManager.instance.optConfig()

    fun optAliLogEndpoint(): String? = optStringValueByName("ali_log_endpoint")

    fun optAliLogProject(): String? = optStringValueByName("ali_log_project")

    fun optAliLogstore(): String? = optStringValueByName("ali_logstore")
}
