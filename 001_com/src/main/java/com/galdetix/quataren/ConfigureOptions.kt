package com.galdetix.quataren

import androidx.annotation.Keep

/**
 * What the config server knows this app by (code and channel), the key that signs requests, and
 * the AES key and IV of the request and response payloads.
 */
@Keep
class ConfigureOptions private constructor(
    val appCode: String,
    val appChannel: String,
    val signKey: String,
    val secretKey: String,
    val secretIv: String,
    val aliTokenOptions: AliTokenOptions,
) {

    /**
     * When the Ali token is fetched again: always at init, and/or when it expires.
     */
    @Keep
    class AliTokenOptions(
        val forceUpdateOnInit: Boolean = false,
        val autoUpdateOnExpired: Boolean = true,
    )

    @Keep
    class Builder {
        private var appCode = ""
        private var appChannel = ""
        private var signKey = ""
        private var secretKey = ""
        private var secretIv = ""
        private var aliTokenOptions = AliTokenOptions()

        fun appCode(appCode: String) = apply { this.appCode = appCode }

        fun appChannel(appChannel: String) = apply { this.appChannel = appChannel }

        fun signKey(signKey: String) = apply { this.signKey = signKey }

        fun secretKey(secretKey: String) = apply { this.secretKey = secretKey }

        fun secretIv(secretIv: String) = apply { this.secretIv = secretIv }

        fun aliTokenOptions(options: AliTokenOptions) = apply { this.aliTokenOptions = options }

        fun build() = ConfigureOptions(appCode, appChannel, signKey, secretKey, secretIv, aliTokenOptions)
    }

    companion object {
        /**
         * Empty credentials: requests go out unsigned and unencrypted until init gives real ones.
         */
        fun createDefault() = Builder().build()
    }
}
