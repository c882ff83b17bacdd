/*
 * Gives every caller access to one private SharedPreferences file and its editor.
 */
package com.zalbevan.shell.util

import android.content.Context
import android.content.SharedPreferences

class ShellSpUtil {
    companion object {

        private const val NAME = "Cloud_Ad_Shell_Default"

        /**
         * Returns null when the context is null, because get does.
         */
        fun edit(context: Context?): SharedPreferences.Editor? {
            return get(context)?.edit()
        }

        fun get(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        }

    }
}
