/*
 * Sends OkHttp logging-interceptor output to Timber at verbose level.
 */
package com.torsaria.cmyx.xavier.http.client

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

internal object TimberHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = Timber.v(message)
}
