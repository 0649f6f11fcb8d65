/*
 * When constructed, finds the fragment's refreshLayout, recyclerView and blankPage views by id and
 * assigns them to its fields. unbind later sets those fields back to null.
 */
package com.torsaria.cmyx.store.store_search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreSearchCommodityFragment_ViewBinding implements Unbinder {
  private StoreSearchCommodityFragment target;

  public StoreSearchCommodityFragment_ViewBinding(StoreSearchCommodityFragment target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.blankPage = Utils.findRequiredViewAsType(source, R.id.blankPage, "field 'blankPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreSearchCommodityFragment target = this.target;
    // A second unbind finds target already cleared and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.blankPage = null;
  }
}
