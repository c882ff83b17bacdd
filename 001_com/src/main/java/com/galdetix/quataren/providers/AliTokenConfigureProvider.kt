package com.galdetix.quataren.providers

import androidx.annotation.Keep
import com.google.gson.JsonObject
import quataren.managers.AliTokenManager

/**
 * Typed reads of the Ali token (the temporary access key of the Ali log service).
 */
@Keep
object AliTokenConfigureProvider : JsonConfigureProvider() {

    override fun optConfig(): JsonObject = AliTokenManager.instance.optConfig()

    fun optAccessKeyId(): String? = optStringValueByName("accessKeyId")

    fun optAccessKeySecret(): String? = optStringValueByName("accessKeySecret")

    fun optToken(): String? = optStringValueByName("token")
}
