package com.torsaria.cmyx.tree.persenter;

import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation;

/**
 * <p>描述：定义Presenter的基本行为</p>
 * 1.不建议添加变量<br>
 * 2.所有的定义以方法实现<br>
 * 3.建议所有Presenter都继承这个接口<br>
 * 4.在对应Persenter与View层挂钩<br>
 */
public interface TreeBasePresenter<V extends TreeUIPresentation> {
    /**
     * @param v 挂钩对应Presenter与View
     */
    void accath(V v);

    /**
     * 销毁引用
     */
    void destroy();
}
