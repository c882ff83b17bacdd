package quataren.remote

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS setup of the config SDK's client. Both parts null (the default) keeps the platform's.
 */
object SslConfigProvider {

    class SslConfig(
        private val sslSocketFactory: SSLSocketFactory? = null,
        private val trustManager: X509TrustManager? = null,
    ) {
        fun getSslSocketFactory(): SSLSocketFactory? = sslSocketFactory

        fun getTrustManager(): X509TrustManager? = trustManager
    }

    @Volatile
    var sslConfig: SslConfig = SslConfig()
}
