/*
 * Decor activity that also owns an optional presenter. After the parent onCreate finishes,
 * including init(), it asks the subclass for a presenter and attaches this activity as its view.
 * The presenter is destroyed when the activity is destroyed.
 */
package com.torsaria.cmyx.tree;

import android.os.Bundle;

import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation;
import com.torsaria.cmyx.tree.base.presentation.TreeUIViewCreatePresentation;
import com.torsaria.cmyx.tree.persenter.TreeIBasePresenters;

/**<b>description</b>：创建视图时调用 <br>
 */

public abstract class TreeBaseViewCreateActivity<V extends TreeUIPresentation, P extends TreeIBasePresenters<V>>  extends TreeBaseDecorContentActivity implements TreeUIViewCreatePresentation {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreate();
    }

    @Override
    public void viewCreate() {
        presenter = createPresenter();
        // createPresenter may return null, which leaves the activity without a presenter.
        if (presenter != null){
            // The cast is unchecked, so the subclass must itself implement V.
            presenter.accath((V)this);
        }
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.destroy();
            presenter = null;
        }
    }
}
