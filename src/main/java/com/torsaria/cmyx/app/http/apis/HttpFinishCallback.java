/*
 * Callback contracts for the stages of a request, split into single-method listeners so a caller
 * implements only the stages it needs: subscribe, next, next-error, error and complete.
 * RequestComListener bundles success and failure, taking a BaseData rather than a Bean on success.
 * The Disposable passed to onSubscribe is RxJava's handle and can be disposed to stop receiving
 * further events.
 */
package com.torsaria.cmyx.app.http.apis;

import com.torsaria.cmyx.model.bean.Bean;
import com.torsaria.cmyx.result.BaseData;

import io.reactivex.disposables.Disposable;

/**
 * 数据请求 回调
 * 只针对一个Bean 不包括集合数据
 **/
public interface HttpFinishCallback {
    RequestOnCompleteListener mRequestOnCompleteListener = null;
    RequestOnSubscribeListener mRequestOnSubscribeListener = null;
    RequestOnNextListener mRequestOnNextListener = null;
    RequestOnErrorListener mRequestOnErrorListener = null;
    RequestOnNextErrorListener mRequestOnNextErrorListener = null;
    RequestComListener mRequestComListener = null;


    interface RequestComListener {
        void onNext(BaseData bean);

        void onError(Throwable throwable);
    }

    //可以根据需要选择 重写的方法
    interface RequestOnCompleteListener {
        void onComplete();
    }

    interface RequestOnSubscribeListener {

        void onSubscribe(Disposable disposable);
    }


    interface RequestOnNextErrorListener {

        void onNextError(Bean bean);
    }

    interface RequestOnNextListener {
        void onNext(Bean bean);
    }

    interface RequestOnErrorListener {
        void onError(Throwable throwable);
    }
}
