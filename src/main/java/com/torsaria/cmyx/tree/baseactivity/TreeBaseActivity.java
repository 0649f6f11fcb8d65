package com.torsaria.cmyx.tree.baseactivity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torsaria.cmyx.tree.base.TreeSimpleActivity;

/** <b>description</b>：基本页面，最基本的页面 <br>
 */

public abstract class TreeBaseActivity extends TreeSimpleActivity {

    protected String TAG = "tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs init() once the layout is set, so ButterKnife.bind can find the
        // views.
        setContentView(layoutRes());
    }

    @Override
    public void init() {
        ButterKnife.bind(this);
    }

}
