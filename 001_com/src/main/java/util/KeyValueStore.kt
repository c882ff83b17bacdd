package util

import android.content.Context
import android.content.SharedPreferences

/**
 * Small persistent store of the config SDK: one SharedPreferences file per group. Before init it
 * reads defaults and drops writes.
 */
object KeyValueStore {

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    private fun prefs(group: String): SharedPreferences? =
        context?.getSharedPreferences("kv_$group", Context.MODE_PRIVATE)

    fun getString(group: String, key: String, def: String): String =
        prefs(group)?.getString(key, def) ?: def

    fun putString(group: String, key: String, value: String) {
        prefs(group)?.edit()?.putString(key, value)?.apply()
    }

    fun getLong(group: String, key: String, def: Long): Long =
        prefs(group)?.getLong(key, def) ?: def

    fun putLong(group: String, key: String, value: Long) {
        prefs(group)?.edit()?.putLong(key, value)?.apply()
    }
}
