/*
 * Holds the current config of type T, loads it from the cache in init, and leaves fetching, cache
 * parsing and change notification to subclasses. Assigning config calls notifyChanged only when
 * the new value is non-null and differs from the old one. optConfig falls back to defConfig while
 * no config is set.
 */
package quataren.managers

import utils.JsonHelper
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseConfigManager<T> {

    protected val initialized = AtomicBoolean(false)

    protected val initializing = AtomicBoolean(false)

    protected val fetching = AtomicBoolean(false)

    protected var config: T? = null
        set(value) {
            // Must run before the field is overwritten, because the old value is needed for the
            // comparison.
            val isSameConfig = isSameConfig(field, value)
            field = value
            // Assigning null clears the config without notifying, and optConfig then returns
            // defConfig.
            if (value != null && !isSameConfig) {
                notifyChanged()
            }
        }

    protected abstract fun defConfig(): T

    open fun init(context: Context) {
        config = parseCache()
    }

    abstract fun fetch(
        context: Context,
        succeed: ((data: T)->Unit)? = null,
        failed: ((code: Int, msg: String)->Unit)? = null
    )

    abstract fun parseCache(): T?

    abstract fun notifyChanged()

    fun optConfig(): T {
        return config ?: defConfig()
    }

    // Configs count as the same when they are equal or serialize to the same JSON.
    private fun isSameConfig(oldC: T?, newC: T?): Boolean {
        if (oldC == null && newC == null) return true
        if (oldC == null || newC == null) return false
        if (oldC == newC) return true

        // Two distinct instances with equal fields but no equals override fail the check above,
        // yet they match here.
        val oldJson = JsonHelper.toJson(oldC)
        val newJson = JsonHelper.toJson(newC)
        return oldJson == newJson
    }
}
