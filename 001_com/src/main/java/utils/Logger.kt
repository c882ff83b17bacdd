package utils

import android.util.Log

/**
 * Log of the config SDK; silent unless ConfigureSDK.setDebug(true).
 */
object Logger {

    @Volatile
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (debug) Log.e(tag, msg)
    }
}
