package com.galdetix.quataren

import androidx.annotation.Keep

/**
 * Told on the main thread when a fetched config differs from the one held before.
 */
@Keep
interface ConfigureCallback {
    fun onAliTokenChanged()

    fun onConfigChanged()
}
