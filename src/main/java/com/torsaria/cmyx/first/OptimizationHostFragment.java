/*
 * Fragment whose only behavior is naming fragment_optimization_host as the layout that
 * BaseFragment loads. Its lifecycle hooks are empty.
 */
package com.torsaria.cmyx.first;

import android.os.Bundle;
import android.view.View;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;

public class OptimizationHostFragment extends BaseFragment {

    @Override
    protected int loadLayout() {
        return R.layout.fragment_optimization_host;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
