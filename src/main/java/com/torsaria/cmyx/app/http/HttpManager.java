/*
 * Builds Retrofit proxies of the Server interface against a base URL chosen through CmyxUtils, all
 * sharing the Gson or scalars converter, the RxJava2 call adapter and the client from
 * XavierHttpClient's factory. Each getServer or getScalarsServer call constructs a fresh Retrofit
 * and proxy, so nothing is reused between calls. The static getRetrofit instead builds a bare
 * Retrofit from the given URL with only the Gson converter.
 */
package com.torsaria.cmyx.app.http;

import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.xavier.http.client.XavierHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {

    private static HttpManager sHttpManager;
    /**
     * Shared log tag; GameHttpClient logs its no-network message under it.
     */
    public final static String TAG = "OKHttpClient: ";
    String isAvailable = "isAvailable";

    private HttpManager() {
    }

    /**
     * Created lazily on the first call; the synchronized block keeps two racing callers from both
     * constructing it.
     */
    public static HttpManager getInstance() {
        if (sHttpManager == null) {
            synchronized (HttpManager.class) {
                if (sHttpManager == null) {
                    sHttpManager = new HttpManager();
                }
            }
        }
        return sHttpManager;
    }

    public Server getServer() {
        // The base URL comes from CmyxUtils with no argument, and Retrofit requires it to end with
        // '/', otherwise build throws IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CmyxUtils.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
                .build();
        return retrofit.create(Server.class);
    }

    /**
     * Same as getServer() except that CmyxUtils chooses the base URL from the flag b.
     */
    public Server getServer(boolean b) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CmyxUtils.getInstance().getBaseUrl(b))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
                .build();
        return retrofit.create(Server.class);
    }

    /**
     * url goes through CmyxUtils.getBaseUrl rather than being used directly, so the final base
     * depends on that method.
     */
    public Server getServer(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CmyxUtils.getInstance().getBaseUrl(url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
                .build();
        return retrofit.create(Server.class);
    }

    /**
     * 返回值为字符串时使用此接口，不做json解析
     */
    public Server getScalarsServer(String url) {
        // ScalarsConverterFactory passes String and primitive bodies through as-is, so Server
        // methods returning String get the raw body without JSON parsing.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CmyxUtils.getInstance().getBaseUrl(url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext))
                .build();
        return retrofit.create(Server.class);
    }

    /**
     * Uses url as given with Retrofit's default client, so the app headers, cache and timeouts do
     * not apply, and without an RxJava adapter only Call return types work.
     */
    public static Retrofit getRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
