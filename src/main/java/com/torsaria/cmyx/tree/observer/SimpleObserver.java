/*
 * Turns the result of one Rx network call into callback calls and toasts. Each emitted item is
 * cast to BaseData and routed by its code: 200 passes the result to onSuccess, 401 only shows the
 * message, and any other code shows a non-empty message and, for an AccidentFinishCallback, also
 * hands it the data and message. Errors and completion clear the held disposables. Only non-HTTP
 * errors reach a DecideFinishCallback.
 */
package com.torsaria.cmyx.tree.observer;

import android.util.Log;

import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.utils.code.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class SimpleObserver<T> implements Observer<T> {

    private CompositeDisposable disposable = new CompositeDisposable();

    private final SimpleHttpFinishCallback callback;


    public SimpleObserver(SimpleHttpFinishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable.add(d);
    }

    @Override
    public void onNext(T t) {
        try {
            // An item that is not a BaseData throws ClassCastException here and is only logged
            // below, so no callback runs for it.
            BaseData data = (BaseData) t;

            Log.w("OKHttpClient: ", "onNext: " + data.toString());

            if (data.getCode() == 200) {
                //判断网络请求成功
                callback.onSuccess(data.getResult());
            } else if (data.getCode() == 401) {
                ToastUtils.showShort(data.getMsg());
            } else {
                String msg = data.getMsg();
                if (!msg.isEmpty()) ToastUtils.showShort(msg);

                if (callback instanceof SimpleHttpFinishCallback.AccidentFinishCallback) {
                    ((SimpleHttpFinishCallback.AccidentFinishCallback) callback).onAccident(data, msg);
                }
            }
        } catch (ClassCastException e) {
            Log.e("OKHttpClient: ", "onSyncSuccess: " + e);
        }

    }

    @Override
    public void onError(Throwable e) {
        // The set is cleared and dropped on the first terminal event, so the null check makes a
        // later call do nothing.
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }

        String msg = e.getMessage();
        // HTTP status errors only get a generic toast; the callback is not told.
        if (e instanceof HttpException) {
            Log.e("OKHttpClient: ", "onError: " + msg);
            ToastUtils.showShort("网络请求错误");
        } else {
            Log.e("OKHttpClient: ", "onError: " + msg);
            if (callback instanceof SimpleHttpFinishCallback.DecideFinishCallback)
                ((SimpleHttpFinishCallback.DecideFinishCallback) callback).onErrer(msg);
        }
    }

    @Override
    public void onComplete() {
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
