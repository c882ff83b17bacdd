/*
 * Creates QuataRenApi from one shared RemoteConfig that supplies the environment-dependent domain
 * and decrypts payloads with AesEncryptor.
 */
package api

import android.content.Context
import quataren.remote.RemoteConfig
import quataren.remote.RemoteServiceFactory
import app.encrypt.AesEncryptor

object QuataRenApiHolder {

    private val config: RemoteConfig = object : RemoteConfig {
        override fun getProviderDomain(): String {
            // The domain is recomputed on each call, not cached here.
            return quataRenDomain()
        }

        override fun decryptPayload(payload: String?): String = AesEncryptor.decrypt(payload)
    }

    fun api(context: Context): QuataRenApi {
        return RemoteServiceFactory.create(context, QuataRenApi::class.java, config)
    }
}
