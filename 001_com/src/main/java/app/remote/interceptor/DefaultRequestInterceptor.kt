/*
 * Prepares each outgoing OkHttp request before it is sent. If no network is reported, it stops
 * before building anything. Otherwise it rebuilds the request with a generated User-Agent, a JSON
 * Content-Type, the config's common headers and the config's common query parameters, then
 * forwards it down the chain. Common headers are checked against the original request's headers,
 * not the rebuilt builder, so a header the caller already set wins over the config's value for the
 * same name.
 */
package app.remote.interceptor

import android.content.Context
import android.net.ConnectivityManager
import common.AppInfo
import quataren.remote.RemoteConfig
import quataren.remote.UserAgents
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import remote.exception.NetworkUnavailableException
import java.io.IOException

class DefaultRequestInterceptor(
    private val context: Context,
    private val config: RemoteConfig,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws NetworkUnavailableException before any header or URL work, so an offline call
        // fails here and never reaches proceed.
        assertRequestPreconditions(context)

        var builderOriginal = chain.request()
        var builderNew: Request.Builder = builderOriginal.newBuilder()

        // Fix OKHttp user-agent
        var packageName: String = AppInfo.getPackageName(context)
        var userAgent = UserAgents.buildUserAgent(
            context,
            packageName,
            AppInfo.getVersionName(context),
            AppInfo.getVersionCode(context)
        )
        // Removing first leaves exactly one User-Agent; addHeader alone would keep any value the
        // caller set and append a second one.
        builderNew.removeHeader("User-Agent").addHeader("User-Agent", userAgent)
        builderNew.addHeader("Content-Type", "application/json")

        // Add custom headers
        buildCommonRequestHeaders(builderNew, config, builderOriginal.headers())

        // Append query params
        val url = builderOriginal.url()

        builderNew.url(buildCommonRequestParams(url, config))

        return chain.proceed(builderNew.build())
    }

    // Custom headers
    private fun buildCommonRequestHeaders(
        newRequestBuilder: Request.Builder?,
        config: RemoteConfig?,
        originalHeaders: Headers,
    ) {
        if (newRequestBuilder == null || config == null) {
            return
        }
        val commonHeaders: Map<String, String> = config.provideCommonHeaders()
        if (commonHeaders.isEmpty()) {
            return
        }
        for ((key, value) in commonHeaders) {
            // OkHttp header lookup ignores case, so an original "authorization" header also blocks
            // a common "Authorization" entry.
            if (checkHeadersKeyExist(originalHeaders, key)) continue  // add only if header key is not exist
            newRequestBuilder.addHeader(key, value)
        }
    }

    // Append the common query params of the config to the url
    private fun buildCommonRequestParams(primitiveUrl: HttpUrl, config: RemoteConfig?): HttpUrl {
        if (config == null) {
            return primitiveUrl
        }
        val commonQueryParams = config.provideCommonQueryParams()
        if (commonQueryParams.isEmpty()) {
            return primitiveUrl
        }
        val urlBuilder = primitiveUrl.newBuilder()
        for ((key, value) in commonQueryParams) {
            // Parameters are appended, not replaced: a URL /a?x=1 with common parameter x=2
            // becomes /a?x=1&x=2.
            urlBuilder.addQueryParameter(key, value)
        }
        return urlBuilder.build()
    }

    companion object {
        // Check preconditions before send request
        @Throws(NetworkUnavailableException::class)
        private fun assertRequestPreconditions(context: Context) {
            if (!isNetworkAvailable(context)) {
                throw NetworkUnavailableException()
            }
        }

        /**
         * check the http request header has specify key exist
         * if the key exist , no need do complete work for header
         *
         * @param originalHeaders
         * @param key
         * @return true if key exist
         */
        private fun checkHeadersKeyExist(originalHeaders: Headers?, key: String?): Boolean {
            // Null headers count as "not present"; the key is asserted non-null, which holds when
            // keys come from a Map<String, String>.
            return (originalHeaders != null
                    && originalHeaders.get(key!!) != null)
        }

        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager =
                context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager == null || connectivityManager.activeNetworkInfo == null
            ) {
                // A missing ConnectivityManager and no active network are both treated as offline.
                return false
            }
            // Any exception while reading availability is printed and reported as offline (false).
            try {
                return connectivityManager.activeNetworkInfo!!.isAvailable
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            return false
        }

    }

}
