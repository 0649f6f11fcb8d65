/*
 * Receives BaseResult responses as an RxJava observer. onSubscribe hands the Disposable to the
 * callback's disposable hook, onNext passes a code-200 result to the subclass's onSuccess, and
 * onError logs the throwable and shows a short toast. Subclasses implement onSuccess and fix T
 * with a concrete type.
 */
package com.torsaria.cmyx.xavier.http.observer

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import com.torsaria.cmyx.xavier.bean.BaseResult
import com.torsaria.cmyx.xavier.http.api.HttpSuccessCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import timber.log.Timber

abstract class HttpSuccessObserver<T> : Observer<BaseResult<T>>, HttpSuccessCallback<T> {

    override fun disposable(d: Disposable) {
        super.disposable(d)
    }

    override fun onSubscribe(d: Disposable) {
        disposable(d)
    }

    override fun onNext(t: BaseResult<T>) {
        // Responses with any other code are dropped here, and neither onSuccess nor onError is
        // called.
        if (t.code == 200) {
            if (t.result == null) {
                // Without a result, instantiate an empty one of the subclass's type argument
                try {
                    // Needs a direct subclass with a concrete class argument and a no-arg
                    // constructor; a parameterized argument such as List<X> throws
                    // ClassCastException, which is reported to onError.
                    val type = (javaClass.genericSuperclass as ParameterizedType)
                        .actualTypeArguments[0]
                    t.result = (type as Class<*>).newInstance() as T
                } catch (e: ClassCastException) {
                    onError(e)
                }
            }
            // If the instance could not be created, result stays null and onSuccess is skipped.
            t.result?.let {
                onSuccess(it)
            }
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        // A BusinessHttpException shows its own server message, and any unmatched throwable gets
        // the generic text.
        val errMsg = when (e) {
            is UnknownHostException -> "网络异常"
            is JSONException, is JsonParseException -> "数据异常"
            is SocketTimeoutException -> "连接超时"
            is ConnectException -> "连接错误"
            is BusinessHttpException -> e.businessMessage
            else -> "未知错误"
        }
        Timber.w(e)
        ToastUtils.showShort(errMsg)
    }
}
