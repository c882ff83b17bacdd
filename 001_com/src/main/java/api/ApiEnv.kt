/*
 * Resolves the config-center base URL through EnvSwitcher under the "ConfigureSDK" project key,
 * which initEnv registers after initializing the switcher.
 */
package api

import android.app.Application
import com.galdetix.env.EnvSwitcher

internal fun quataRenEnv(): String? {
    return EnvSwitcher.getProjectEnv("ConfigureSDK")
}

internal fun quataRenDomain(useHttps: Boolean = true): String {
    // A custom domain for this environment is returned as is, so useHttps does not apply to it.
    EnvSwitcher.getCustomDomain(quataRenEnv())?.let { return it }
    var schema = "http://"
    if (useHttps) {
        schema = "https://"
    }
    val domain = if (EnvSwitcher.isOnline(quataRenEnv())) {
        "conf-center.example"
    } else {
        "conf-center-staging.example"
    }
    return "$schema${domain}"
}

internal fun initEnv(application: Application) {
    try {
        EnvSwitcher.init(application)
        EnvSwitcher.register("配置中心SDK", "ConfigureSDK")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
