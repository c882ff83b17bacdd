/*
 * Persists and reads back token and Apollo settings in the "ConfigureSDK" section of
 * KeyValueStore. JSON objects are stored as their string form and timestamps as longs, and each
 * getter reads the key its matching save function writes.
 */
package app.config

import com.google.gson.JsonObject
import util.KeyValueStore
import utils.JsonHelper

/**
 * Parses the text written by saveAliTokenConfig back into an object; a missing or unparsable entry
 * is left to JsonHelper.parseJsonObject, hence the nullable result.
 */
internal fun getAliTokenConfig(): JsonObject? =
    JsonHelper.parseJsonObject(KeyValueStore.getString("ConfigureSDK", "aliTokenConfig", ""))

internal fun saveAliTokenLastExpiresIn(value: Long) {
    KeyValueStore.putLong("ConfigureSDK", "aliTokenLastExpiresIn", value)
}

internal fun saveAliTokenConfig(data: JsonObject) {
    KeyValueStore.putString("ConfigureSDK", "aliTokenConfig", data.toString())
}

/**
 * Returns 0 until saveAliTokenLastExpiresIn has stored a value, as does getAliTokenLastRequestTime
 * below.
 */
internal fun getAliTokenLastExpiresIn(): Long =
    KeyValueStore.getLong("ConfigureSDK", "aliTokenLastExpiresIn", 0L)

internal fun saveApolloConfig(data: JsonObject) {
    KeyValueStore.putString("ConfigureSDK", "apolloConfig", data.toString())
}

internal fun saveAliTokenLastRequestTime(value: Long) {
    KeyValueStore.putLong("ConfigureSDK", "aliTokenLastRequestTime", value)
}

internal fun getAliTokenLastRequestTime(): Long =
    KeyValueStore.getLong("ConfigureSDK", "aliTokenLastRequestTime", 0L)

internal fun getApolloConfig(): JsonObject? =
    JsonHelper.parseJsonObject(KeyValueStore.getString("ConfigureSDK", "apolloConfig", ""))
