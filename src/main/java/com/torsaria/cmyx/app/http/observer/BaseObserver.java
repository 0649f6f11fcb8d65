/*
 * Adapts an RxJava observer to a request listener. Each emitted item is cast to BaseData. When its
 * code is 200 the item goes to the listener's onNext; for any other code its msg is logged and
 * shown as a short toast. The subscription is kept in a composite and cleared on error or
 * completion, and errors reach the listener when one is set.
 */
package com.torsaria.cmyx.app.http.observer;

import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T> {

    /**
     * Holds the subscription handed over in onSubscribe, so that onError and onComplete can clear
     * it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 返回实现类
     */
    private HttpFinishCallback.RequestComListener mRequestComListener;

    public BaseObserver(HttpFinishCallback.RequestComListener requestComListener) {
        mRequestComListener = requestComListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onNext(T t) {
        LogUtils.i("mingw_t", "onNext: "+t.toString());
       BaseData bean = (BaseData)t;
        // Only code 200 reaches the listener. For every other code the listener gets no call at
        // all, and the user sees msg instead.
        if (bean.getCode() == 200)
        mRequestComListener.onNext(bean);else {
            LogUtils.d((bean).msg);
            ToastUtils.showShort((bean).msg);
        }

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
