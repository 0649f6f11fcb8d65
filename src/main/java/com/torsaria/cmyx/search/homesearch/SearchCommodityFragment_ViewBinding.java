/*
 * ButterKnife binding for SearchCommodityFragment. The constructor finds the grid, blank page and
 * refresh layout by id in the inflated view and assigns them to the fragment's fields. unbind sets
 * those fields back to null and detaches the target, so that same binding can be unbound only
 * once.
 */
package com.torsaria.cmyx.search.homesearch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchCommodityFragment_ViewBinding implements Unbinder {
  private SearchCommodityFragment target;

  public SearchCommodityFragment_ViewBinding(SearchCommodityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.blankPage = Utils.findRequiredViewAsType(source, R.id.blankPage, "field 'blankPage'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchCommodityFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.blankPage = null;
    target.refreshLayout = null;
  }
}
