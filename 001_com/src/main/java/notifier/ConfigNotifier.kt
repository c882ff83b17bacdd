package notifier

import android.os.Handler
import android.os.Looper
import com.galdetix.quataren.ConfigureSDK

/**
 * Tells the host's ConfigureCallback, on the main thread, that a config has changed.
 */
object ConfigNotifier {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun notifyAliToken() {
        mainHandler.post { ConfigureSDK.callback?.onAliTokenChanged() }
    }

    fun notifyApollo() {
        mainHandler.post { ConfigureSDK.callback?.onConfigChanged() }
    }
}
