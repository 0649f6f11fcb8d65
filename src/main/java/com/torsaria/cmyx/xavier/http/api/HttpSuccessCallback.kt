/*
 * Success-only callback whose disposable hook defaults to doing nothing.
 */
package com.torsaria.cmyx.xavier.http.api

import io.reactivex.disposables.Disposable

interface HttpSuccessCallback<T> {

    fun disposable(d: Disposable) {}

    fun onSuccess(t: T)

}
