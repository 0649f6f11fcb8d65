/*
 * Butter Knife view binding for EvaluationCenterPartFragment: the constructor looks up the
 * required expandable list view in the given root and assigns it to the fragment's field. unbind
 * clears that field and the stored target, and throws if it is called a second time.
 */
package com.torsaria.cmyx.evaluate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;

public class EvaluationCenterPartFragment_ViewBinding implements Unbinder {
    private EvaluationCenterPartFragment target;

    public EvaluationCenterPartFragment_ViewBinding(EvaluationCenterPartFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has another type.
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'expandableListView'", MyExpandableListView.class);
    }

    @Override
    public void unbind() {
        EvaluationCenterPartFragment target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected rather than
        // silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
    }
}
