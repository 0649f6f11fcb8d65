/*
 * Passes each Bean from an RxJava stream to a request listener, split by code: 200 goes to onNext
 * and any other code goes to onNextError. Unlike the generic observer it shows nothing itself, so
 * all non-200 handling is left to the listener. The subscription from onSubscribe is kept in a
 * composite and cleared when the stream errors or completes.
 */
package com.torsaria.cmyx.app.http.observer;

import com.torsaria.cmyx.app.http.apis.HttpBeanCallback;
import com.torsaria.cmyx.model.bean.Bean;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BeanObserver  implements Observer<Bean> {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 返回实现类
     */
    private HttpBeanCallback.RequestComListener mRequestComListener;

    public BeanObserver(HttpBeanCallback.RequestComListener requestComListener) {
        mRequestComListener = requestComListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(Bean t) {

        Bean bean = t;
        // 200 is the only success value. Every other code, including other 2xx codes, is routed to
        // onNextError.
        if (bean.getCode() == 200)
            mRequestComListener.onNext(bean);
        else
            mRequestComListener.onNextError(bean);
    }

    @Override
    public void onError(Throwable e) {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (mRequestComListener != null) {
            mRequestComListener.onError(e);
        }

    }

    @Override
    public void onComplete() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
