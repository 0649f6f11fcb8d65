/*
 * Callback contract for a single Bean result: onNext on success, onNextError for a Bean reported
 * as an error, and onError for a thrown failure.
 */
package com.torsaria.cmyx.app.http.apis;

import com.torsaria.cmyx.model.bean.Bean;

/**
 * 数据请求 回调
 * 只针对一个Bean 不包括集合数据
 **/
public interface HttpBeanCallback {
    RequestComListener mRequestComListener = null;


    interface RequestComListener {
        void onNext(Bean bean);

        void onNextError(Bean bean);

        void onError(Throwable throwable);
    }
}
