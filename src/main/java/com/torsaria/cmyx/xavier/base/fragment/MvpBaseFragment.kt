package com.torsaria.cmyx.xavier.base.fragment

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.xavier.base.presenter.IBasePresenter

/**
 * Builds the subclass's presenter in onCreate through createPresenter and adds it as a lifecycle
 * observer, so presenter is null before onCreate. The cast throws unless the presenter also
 * implements LifecycleObserver.
 */
abstract class  MvpBaseFragment<P : IBasePresenter<*>> : BaseDeriveFragment {
    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)
    var presenter: P? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        if (null != presenter) {
            // 让 presenter 跟随生命周期
            lifecycle.addObserver(presenter as LifecycleObserver)
        }
    }

    /**
     * describe 过重写 创建继承于 IBasePresenter<*>，的具体实现类
     */
    protected abstract fun createPresenter(): P
}
