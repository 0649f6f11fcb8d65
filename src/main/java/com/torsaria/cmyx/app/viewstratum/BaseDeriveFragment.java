/*
 * Gives the three abstract hooks of BaseFragment empty bodies, so subclasses override only the
 * ones they need. It also overrides the toast helper to use the app's own ToastUtils, still
 * skipping empty messages.
 */
package com.torsaria.cmyx.app.viewstratum;

import android.os.Bundle;
import android.view.View;

import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

/***
 * 实现一些只部分使用的方法
 */
public abstract class BaseDeriveFragment extends BaseFragment {

    public BaseDeriveFragment() {

    }

    public BaseDeriveFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /***
     * 绑定View监听
     */
    protected void onBindView(Bundle savedInstanceState, View rootView) {

    }

    /**
     * 界面初始化数据
     */
    protected void initData() {
    }

    /**
     * 界面初始化ui
     */
    protected void initView() {
    }


    public void toastMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }
}
