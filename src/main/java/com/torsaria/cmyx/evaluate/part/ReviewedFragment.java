/*
 * Fragment that inflates fragment_reviewed and marks its RecyclerView for binding by id; its data
 * and view hooks are empty, so it shows the layout with no adapter attached.
 */
package com.torsaria.cmyx.evaluate.part;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;

public class ReviewedFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_reviewed;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
