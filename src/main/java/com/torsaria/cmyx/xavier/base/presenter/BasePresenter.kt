/*
 * Base presenter that keeps its view and a CompositeDisposable. Subclasses register subscriptions
 * through addSubscribe. onDestroy clears them, and the other lifecycle hooks do nothing.
 */
package com.torsaria.cmyx.xavier.base.presenter

import com.torsaria.cmyx.xavier.base.presentation.ViewPresentation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 *describe 基类实现
 */
open class BasePresenter<V : ViewPresentation>(protected var view: V) : IBasePresenter<V> {
    override fun onCreate() {
        // do nothing
    }

    override fun onResume() {
        // do nothing
    }

    override fun onPause() {
        // do nothing
    }

    override fun onDestroy() {
        if (compositeDisposable != null) {
            // clear() disposes every added subscription but leaves the container open, so later
            // addSubscribe calls still take effect.
            compositeDisposable!!.clear()
        }
    }

    /**
     * 管理订阅容器
     *
     * @param disposable
     */
    protected fun addSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    /**
     * 当处在对view 销毁 就全部都进行一次清理
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
}
