/*
 * Plain base activity with an optional presenter. Once the parent has set the layout, viewCreate
 * asks the subclass for a presenter and attaches this activity to it, and onDestroy destroys it
 * and drops the reference.
 */
package com.torsaria.cmyx.tree.baseactivity;

import android.os.Bundle;

import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation;
import com.torsaria.cmyx.tree.base.presentation.TreeUIViewCreatePresentation;
import com.torsaria.cmyx.tree.persenter.TreeIBasePresenters;

/** <b>description</b>：基本页面，最基本的页面 <br>
 */

public abstract class TreeBaseUniqueActivity<V extends TreeUIPresentation, P extends TreeIBasePresenters<V>> extends TreeBaseActivity implements TreeUIViewCreatePresentation {

    /**
     * The field is private, so a subclass that needs the presenter must keep its own reference
     * from createPresenter.
     */
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreate();
    }

    @Override
    public void viewCreate() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.accath((V) this);
        }
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
