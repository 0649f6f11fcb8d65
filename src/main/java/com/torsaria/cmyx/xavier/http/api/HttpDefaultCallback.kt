/*
 * Callback receiving a request's Disposable, then its result or an error message.
 */
package com.torsaria.cmyx.xavier.http.api

import io.reactivex.disposables.Disposable

interface HttpDefaultCallback<T> {
    fun disposable(d: Disposable)
    fun onSuccess(t: T)
    fun onError(errorMessage: String)
}
