/*
 * Builds Retrofit clients for the two service interfaces. Both share the OkHttp setup from
 * XavierHttpClient, Gson decoding and RxJava2 call adapting, but point at different base URLs from
 * DNSConfig.
 */
package com.torsaria.cmyx.xavier.http.client

import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.xavier.http.Api
import com.torsaria.cmyx.xavier.http.ApiServer
import com.torsaria.cmyx.xavier.http.url.DNSConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Each call constructs a fresh Retrofit and OkHttpClient, and nothing is cached between calls.
     */
    fun getApiServer():ApiServer {
        return Retrofit.Builder().baseUrl(DNSConfig.API_SERVER_BASE_URL)
            .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiServer::class.java)
    }

    /**
     * Same setup as getApiServer, differing only in base URL and interface.
     */
    fun getApi():Api {
        return Retrofit.Builder().baseUrl(DNSConfig.API_BASE_URL)
            .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Api::class.java)
    }

}
