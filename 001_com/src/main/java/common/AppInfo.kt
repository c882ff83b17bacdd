/*
 * Reads the host app's package facts through one guarded PackageManager lookup. A null context or
 * any exception becomes "" or 0.
 */
package common

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/**
 * Package facts of the host app; empty text or 0 when they can't be read.
 */
object AppInfo {

    private fun packageInfo(context: Context?): PackageInfo? = try {
        context?.packageManager?.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    fun getPackageName(context: Context?): String = context?.packageName ?: ""

    fun getVersionName(context: Context?): String = packageInfo(context)?.versionName ?: ""

    fun getVersionCode(context: Context?): Int {
        val info = packageInfo(context) ?: return 0
        // From API 28, longVersionCode puts versionCodeMajor in its upper 32 bits. toInt() keeps
        // only the lower 32 bits, which hold the plain versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else {
            @Suppress("DEPRECATION")
            info.versionCode
        }
    }

    fun getAppName(context: Context?): String = try {
        context?.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}
