/*
 * Binds the tab strip and the page container of SearchPartCycleFragment from the given root view,
 * and nulls both on unbind. SearchPartCycleFragment relies on both being set before it uses them.
 */
package com.torsaria.cmyx.search.part;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

public class SearchPartCycleFragment_ViewBinding implements Unbinder {
  private SearchPartCycleFragment target;

  public SearchPartCycleFragment_ViewBinding(SearchPartCycleFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type.
    target.tabCycle = Utils.findRequiredViewAsType(source, R.id.tab_cycle, "field 'tabCycle'", RecyclerView.class);
    target.flPager = Utils.findRequiredViewAsType(source, R.id.fl_pager, "field 'flPager'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchPartCycleFragment target = this.target;
    // A second unbind fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCycle = null;
    target.flPager = null;
  }
}
