package com.torsaria.cmyx.xavier.http.observer

import com.torsaria.cmyx.xavier.bean.BaseResult
import com.torsaria.cmyx.xavier.http.api.HttpDefaultCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Code 200 hands the result (null when the reply has none) to onSuccess; any other code, or a
 * failed request, hands a message to onError.
 */
abstract class HttpDefaultObserver<T> : Observer<BaseResult<T>>, HttpDefaultCallback<T> {

    override fun onSubscribe(d: Disposable) {
        disposable(d)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(t: BaseResult<T>) {
        if (t.code == 200) onSuccess(t.result as T) else onError(t.msg)
    }

    override fun onError(e: Throwable) {
        Timber.w(e)
        onError(e.message ?: "未知错误")
    }

    override fun onComplete() {
    }
}
