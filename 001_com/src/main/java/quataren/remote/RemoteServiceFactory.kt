/*
 * Builds Retrofit service proxies and caches them per interface class behind a lazily created
 * singleton. createService checks the service cache first. On a miss, it takes an OkHttpClient
 * from a second per-class cache and builds the proxy with Gson conversion and RxJava2 call
 * adapters against the config's provider domain. Both caches are plain HashMaps keyed only by
 * class, so the Context and RemoteConfig from the first call for a class are kept for every later
 * call.
 */
package quataren.remote

import android.content.Context
import app.remote.interceptor.DefaultRequestInterceptor
import app.remote.interceptor.ResponseDecryptionInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RemoteServiceFactory private constructor() {

    private val serviceCache: HashMap<Class<*>, Any?> = HashMap<Class<*>, Any?>()
    private val clientCache: HashMap<Class<*>, OkHttpClient> = HashMap<Class<*>, OkHttpClient>()

    fun <T> createService(ctx: Context, config: RemoteConfig, clz: Class<out T>): T {
        // 先检查缓存中是否已经有该接口的实例，如果有直接返回
        if (serviceCache.containsKey(clz)) {
            // The unchecked cast holds because the stored value was created by Retrofit from this
            // same clz.
            return serviceCache[clz] as T
        }
        val client = createOkHttpClient(ctx, config, clz)
        val gson = Gson()
        val service = Retrofit.Builder().baseUrl(config.getProviderDomain())
            .client(client).addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(clz)

        serviceCache[clz] = service
        return service
    }

    private fun createRequestInterceptor(ctx: Context, config: RemoteConfig): Interceptor {
        return DefaultRequestInterceptor(ctx, config)
    }

    private fun createDecryptionInterceptor(config: RemoteConfig): Interceptor {
        return ResponseDecryptionInterceptor(config)
    }


    private fun createOkHttpClient(ctx: Context, config: RemoteConfig, clz: Class<*>): OkHttpClient {
        if (clientCache.containsKey(clz)) {
            return clientCache[clz]!!
        }
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(120L, TimeUnit.SECONDS).readTimeout(120L, TimeUnit.SECONDS)
            .writeTimeout(120L, TimeUnit.SECONDS)
        // 添加请求拦截器
        builder.addInterceptor(createRequestInterceptor(ctx, config))
        // Registered after the request interceptor, so it sits nearer the network and handles each
        // response before the request interceptor sees it.
        builder.addInterceptor(createDecryptionInterceptor(config))
        // Any exception while reading the SSL settings is printed and swallowed, so the client is
        // still built, only without custom SSL.
        try {
            val sslConfig = SslConfigProvider.sslConfig
            // Custom SSL is applied only when both the socket factory and the trust manager are
            // non-null. Otherwise OkHttp keeps its default TLS setup.
            if (sslConfig.getSslSocketFactory() != null && sslConfig.getTrustManager() != null) {
                builder.sslSocketFactory(sslConfig.getSslSocketFactory()!!, sslConfig.getTrustManager()!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val client = builder.build()
        clientCache[clz] = client
        return client
    }

    // 使用懒加载方式实现单例
    companion object {
        // 定义实例成员，并使用 lazy 进行懒加载
        val instance: RemoteServiceFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteServiceFactory()
        }

        /**
         * Exposed as a static for Java callers; the argument order differs from createService.
         */
        @JvmStatic
        fun <T> create(ctx: Context, clz: Class<out T>, config: RemoteConfig): T {
            // Only reorders the arguments into createService's order, so it shares the singleton's
            // caches.
            return instance.createService(ctx, config, clz)
        }
    }

}
