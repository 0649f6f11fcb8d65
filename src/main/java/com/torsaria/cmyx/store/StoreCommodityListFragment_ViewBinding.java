/*
 * Fills StoreCommodityListFragment's recyclerView and refreshLayout from a root view, keeping the
 * fragment so the binding can be undone. unbind clears both fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.torsaria.cmyx.store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class StoreCommodityListFragment_ViewBinding implements Unbinder {
  private StoreCommodityListFragment target;

  public StoreCommodityListFragment_ViewBinding(StoreCommodityListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted field
    // name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    StoreCommodityListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
