/*
 * Lazily holds one OkHttpClient with a 100 MB disk cache and an interceptor that stamps client
 * headers on each request and rewrites cache headers depending on connectivity. getInstance
 * returns the single holder, init must run once with a Context before getOkHttpClient returns
 * anything but null, and later init calls are ignored. When offline, requests are forced to the
 * cache and responses are marked usable for up to two days, while online responses are marked
 * cacheable for one hour. getCacheControl gives the matching Cache-Control value for callers that
 * set the header themselves.
 */
package com.torsaria.cmyx.app.http;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GameHttpClient {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile GameHttpClient singleton;
    /**
     * Null until init runs, then set once and never replaced.
     */
    private OkHttpClient okHttpClient;

    //设缓存有效期为两天
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    //查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    //查询网络的Cache-Control设置，头部Cache-Control设为max-age=0时则不会使用缓存而请求服务器
    private static final String CACHE_CONTROL_NETWORK = "max-age=0";


    /**
     * Private so instances come only from getInstance.
     */
    private GameHttpClient() {

    }

    public static GameHttpClient getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (GameHttpClient.class) {
                if (singleton == null) {
                    singleton = new GameHttpClient();

                }
            }
        }
        return singleton;
    }

    public void init(Context context) {
        // Makes init run its setup once: the cache directory from the first Context wins.
        if (okHttpClient != null) {

            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File file = new File(context.getCacheDir(), "cacheDir");
        // 1024 * 1024 * 100 = 104,857,600 bytes, i.e. 100 MB of cached responses in a cacheDir
        // folder under the app cache directory.
        Cache cache = new Cache(file, 1024 * 1024 * 100);
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline, FORCE_CACHE makes OkHttp answer only from the cache; with no usable
                // cached entry the call gets a 504 response instead of going to the network.
                if (!NetworkUtils.isConnected()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Log.e(HttpManager.TAG, "no network");
                }
                // Every request carries the version, model and phone model headers from
                // CmyxApplication, added on top of the possibly cache-forced request.
                Request.Builder builder = request.newBuilder()
                        .header("version", CmyxApplication.version)
                        .header("model", CmyxApplication.model)
                        .header("phone_model", CmyxApplication.phoneModel);
                // Reads the stored user record and adds the extra header only when it reports a
                // logged-in user.
                if (GreenDaoUtils.getInstance().unique().getIsLogin()) {
                    builder.header("xdebug-a1-b2-c3-d4", "5");
                }
                builder.header("apiDebug", "2");
                // Rebuilds with the original method and body so the header changes leave the
                // request type and payload as they were.
                Request request1 = builder
                        .method(request.method(), request.body())
                        .build();
                Response originalResponse = chain.proceed(request1);
                // Connectivity is checked again after the response arrives, so the cache header
                // reflects the state at that moment.
                if (NetworkUtils.isConnected()) {
                    //有网络时 设置缓存为1小时
                    int maxAge = 60 * 60;
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public ," + "max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    //无网络时 使用两天内的缓存
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                            .removeHeader("Pragma")
                            .build();
                }

            }
        };
        // The same interceptor is registered at both the application and network levels, so
        // headers are set before the cache lookup and again on the wire, and network responses get
        // their cache headers rewritten before being stored.
        okHttpClient = builder.cache(cache)
                .addNetworkInterceptor(interceptor) //调用网络时 先读取缓存
                .addInterceptor(interceptor) //先查看有无网络且有无缓存
                .connectTimeout(15, TimeUnit.SECONDS) //超时
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) //错误重连尝试
                .build();
    }

    /**
     * Returns null if init has not been called.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    /**
     * Returns max-age=0 to force a trip to the server when online, otherwise only-if-cached with
     * max-stale of 60*60*24*2 = 172,800 seconds.
     */
    public static String getCacheControl(Context context) {
        return com.torsaria.cmyx.utils.code.NetworkUtils.isConnected() ? CACHE_CONTROL_NETWORK : CACHE_CONTROL_CACHE;
    }

}
