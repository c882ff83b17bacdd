/*
 * Gives typed lookups with defaults over a JSON object that subclasses supply through optConfig,
 * passing each key and default to JsonHelper. Each getter calls optConfig again, so it reads
 * whatever object is current at that moment. The list and object lookups first take out a nested
 * array or object, turn it into a JSON string and let JsonHelper convert that string into the
 * requested class.
 */
package com.galdetix.quataren.providers

import utils.JsonHelper
import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonObject

@Keep
abstract class JsonConfigureProvider {
    /**
     * Called once per lookup, so a subclass that replaces its object has later reads see the new
     * values.
     */
    abstract fun optConfig(): JsonObject

    fun optBoolValueByName(name: String, def: Boolean = false): Boolean =
        JsonHelper.optBoolValueByName(optConfig(), name, def)

    fun optShortValueByName(name: String, def: Short = 0): Short =
        JsonHelper.optShortValueByName(optConfig(), name, def)

    fun optIntValueByName(name: String, def: Int = 0): Int =
        JsonHelper.optIntValueByName(optConfig(), name, def)

    fun optLongValueByName(name: String, def: Long = 0L): Long =
        JsonHelper.optLongValueByName(optConfig(), name, def)

    fun optFloatValueByName(name: String, def: Float = 0f): Float =
        JsonHelper.optFloatValueByName(optConfig(), name, def)

    fun optDoubleValueByName(name: String, def: Double = 0.0): Double =
        JsonHelper.optDoubleValueByName(optConfig(), name, def)

    fun optByteValueByName(name: String, def: Byte = 0): Byte =
        JsonHelper.optByteValueByName(optConfig(), name, def)

    fun optCharValueByName(name: String, def: Char = '0'): Char =
        JsonHelper.optCharValueByName(optConfig(), name, def)

    /**
     * Unlike the other getters, the return type allows null even though a default is given.
     */
    fun optStringValueByName(name: String, def: String = ""): String? =
        JsonHelper.optStringValueByName(optConfig(), name, def)

    /**
     * An empty JsonArray is given as the fallback, so the converter always receives a JSON string
     * and never null.
     */
    fun <T> optListValueByName(name: String, clz: Class<T>): List<T>? = JsonHelper.optListValueByName(
        JsonHelper.optJsonArray(optConfig(), name, JsonArray()).toString(), clz
    )

    /**
     * Same pattern as the list lookup, with an empty JsonObject as the fallback.
     */
    fun <T> optObjectValueByName(name: String, clz: Class<T>): T? =
        JsonHelper.optObjectValues(JsonHelper.optJsonObject(optConfig(), name, JsonObject()).toString(), clz)
}
