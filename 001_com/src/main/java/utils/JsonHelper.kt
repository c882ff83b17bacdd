/*
 * Wraps one shared Gson instance. The key readers fall back to the caller's default when the key
 * is absent, when the value is the wrong kind (a non-primitive, or a non-array or non-object for
 * the container readers), or when conversion throws. The text parsers return null on failure.
 */
package utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Gson helpers of the config SDK. Every read is lenient: a missing key, a wrong type or bad JSON
 * gives the default instead of an exception.
 */
object JsonHelper {

    private val gson = Gson()

    /**
     * A serialization error gives "". Gson itself writes the text "null" for a null argument.
     */
    fun toJson(any: Any?): String = try {
        gson.toJson(any)
    } catch (e: Exception) {
        ""
    }

    fun toJsonObject(json: String?): JsonObject? = parseJsonObject(json)

    fun parseJsonObject(json: String?): JsonObject? {
        if (json.isNullOrEmpty()) return null
        return try {
            val element = JsonParser.parseString(json)
            // Valid JSON that is not an object, such as "[1]" or "5", also gives null.
            if (element.isJsonObject) element.asJsonObject else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Turns every non-ASCII character into a \uXXXX escape, so the JSON text stays valid and pure
     * ASCII before it is encrypted.
     */
    fun encodeJson(json: String?): String {
        if (json.isNullOrEmpty()) return ""
        val sb = StringBuilder(json.length)
        for (c in json) {
            if (c.code < 0x80) sb.append(c) else sb.append(String.format("\\u%04x", c.code))
        }
        return sb.toString()
    }

    private fun primitive(json: JsonObject?, key: String): JsonElement? {
        val element = json?.get(key) ?: return null
        // JsonNull is not a primitive, so a key set to null reads as missing and the default is
        // used.
        return if (element.isJsonPrimitive) element else null
    }

    /**
     * optStringValueByName gives a non-null value on every path, so the elvis here only narrows
     * the nullable return type.
     */
    fun getString(json: JsonObject?, key: String, def: String): String = optStringValueByName(json, key, def) ?: def

    fun getLong(json: JsonObject?, key: String, def: Long): Long = optLongValueByName(json, key, def)

    fun optBoolValueByName(json: JsonObject?, key: String, def: Boolean): Boolean =
        try { primitive(json, key)?.asBoolean ?: def } catch (e: Exception) { def }

    fun optShortValueByName(json: JsonObject?, key: String, def: Short): Short =
        try { primitive(json, key)?.asShort ?: def } catch (e: Exception) { def }

    /**
     * Gson also parses string primitives, so "42" reads as 42, while "abc" throws
     * NumberFormatException and gives def.
     */
    fun optIntValueByName(json: JsonObject?, key: String, def: Int): Int =
        try { primitive(json, key)?.asInt ?: def } catch (e: Exception) { def }

    fun optLongValueByName(json: JsonObject?, key: String, def: Long): Long =
        try { primitive(json, key)?.asLong ?: def } catch (e: Exception) { def }

    fun optFloatValueByName(json: JsonObject?, key: String, def: Float): Float =
        try { primitive(json, key)?.asFloat ?: def } catch (e: Exception) { def }

    fun optDoubleValueByName(json: JsonObject?, key: String, def: Double): Double =
        try { primitive(json, key)?.asDouble ?: def } catch (e: Exception) { def }

    fun optByteValueByName(json: JsonObject?, key: String, def: Byte): Byte =
        try { primitive(json, key)?.asByte ?: def } catch (e: Exception) { def }

    /**
     * Takes the first character of the value's text, so "yes" gives 'y' and an empty string gives
     * def.
     */
    fun optCharValueByName(json: JsonObject?, key: String, def: Char): Char =
        try { primitive(json, key)?.asString?.firstOrNull() ?: def } catch (e: Exception) { def }

    fun optStringValueByName(json: JsonObject?, key: String, def: String): String? =
        try { primitive(json, key)?.asString ?: def } catch (e: Exception) { def }

    fun optJsonArray(json: JsonObject?, key: String, def: JsonArray): JsonArray {
        val element = json?.get(key)
        return if (element != null && element.isJsonArray) element.asJsonArray else def
    }

    fun optJsonObject(json: JsonObject?, key: String, def: JsonObject): JsonObject {
        val element = json?.get(key)
        return if (element != null && element.isJsonObject) element.asJsonObject else def
    }

    /**
     * TypeToken.getParameterized gives Gson the element type, so the list holds real T objects
     * rather than generic maps. For null text, Gson returns null.
     */
    fun <T> optListValueByName(json: String?, clz: Class<T>): List<T>? = try {
        gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, clz).type)
    } catch (e: Exception) {
        null
    }

    fun <T> optObjectValues(json: String?, clz: Class<T>): T? = try {
        gson.fromJson(json, clz)
    } catch (e: Exception) {
        null
    }
}
