/*
 * Builds the OkHttpClient behind the Retrofit services. It has a 100 MB disk cache in the app
 * cache directory, 20-second timeouts, connection retry and one interceptor. That interceptor
 * stamps version, model, phone_model and, when the user is logged in, token headers on each
 * request, and it rewrites the response Cache-Control. Offline, it forces cache lookups that
 * accept answers up to two days stale; online, it marks responses cacheable for an hour.
 */
package com.torsaria.cmyx.xavier.http.client

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.xavier.app.AppManager
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import timber.log.Timber

class XavierHttpClient private constructor() {

    companion object HttpClientFactory {

        fun create(context: Context): OkHttpClient {
            return createOkHttpClient(context.applicationContext)
        }

        private fun createOkHttpClient(appContext: Context): OkHttpClient {
            val builder = OkHttpClient.Builder()
            //设置缓存文件夹
            val cacheFile = File(appContext.cacheDir, "cache_dir")
            //缓存的最大空间 100M
            val maxCache: Long = 1024 * 1024 * 100
            val cache = Cache(cacheFile, maxCache)

            val cacheControlInterceptor = Interceptor {
                chain ->
                var request = chain.request()

                // Connectivity is checked per request. FORCE_CACHE makes OkHttp answer only from
                // the cache, or with a 504 when nothing usable is stored.
                if (!NetworkUtils.isConnected()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build()
                    Timber.i("no network")
                }
                // Built from the possibly cache-forced request, so FORCE_CACHE carries through.
                val requestBuilder = request.newBuilder()
                //版本
                requestBuilder.header("version", CmyxApplication.version)
                //型号
                requestBuilder.header("model", CmyxApplication.model)
                //phone_model
                requestBuilder.header("phone_model", CmyxApplication.phoneModel)
                if (AppManager.isLogin)
                    requestBuilder.header("token", AppManager.getToken())
                val response = chain.proceed(requestBuilder
                        .method(request.method(), request.body())
                        .build())
                // Connectivity is read again after proceed returns, so this branch can differ from
                // the check above if the state changed during the request.
                if (NetworkUtils.isConnected()) {
                    //有网络时 设置缓存超时时间1个小时
                    val maxAge = 60 * 60
                    // This if/else is the lambda's last expression, so the rebuilt response is
                    // what the interceptor returns. Here 60 * 60 = 3600 seconds.
                    response.newBuilder()
                            .header("Cache-Control", "public ,max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build()
                } else {
                    //无网络时，设置超时为2天
                    val maxStale = 60 * 60 * 24 * 2
                    // 60 * 60 * 24 * 2 = 172,800 seconds.
                    response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build()
                }
            }


            // As a network interceptor this runs only for requests that reach the network, not for
            // cache hits. It is also added as an application interceptor so that a cache-forced
            // request reaches the cache stage.
            builder.cache(cache)
                    .addInterceptor(cacheControlInterceptor)
                    .addNetworkInterceptor(cacheControlInterceptor)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)

            return builder.build()
        }
    }
}
