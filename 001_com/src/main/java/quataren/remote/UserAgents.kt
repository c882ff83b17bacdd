package quataren.remote

import android.content.Context
import android.os.Build

/**
 * User-Agent of the config SDK's requests: "<package>/<version name> (<version code>; Android
 * <release>; <model>)", followed by the system's http agent when there is one.
 */
object UserAgents {

    fun buildUserAgent(context: Context, packageName: String, versionName: String, versionCode: Int): String {
        val sb = StringBuilder()
        sb.append(packageName).append('/').append(versionName)
            .append(" (").append(versionCode).append("; Android ").append(Build.VERSION.RELEASE)
            .append("; ").append(Build.MODEL).append(')')
        val system = System.getProperty("http.agent")
        if (!system.isNullOrEmpty()) sb.append(' ').append(system)
        // Header values may only hold printable ASCII.
        return sb.toString().filter { it in ' '..'~' }
    }
}
