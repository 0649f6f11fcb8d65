/*
 * Connects SearchShopFragment's recyclerView and blankPage fields to views found by id in the
 * inflated layout, failing if either view is missing or has the wrong type. unbind sets both
 * fields back to null and drops the target, so a second call throws.
 */
package com.torsaria.cmyx.search.homesearch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

public class SearchShopFragment_ViewBinding implements Unbinder {
  private SearchShopFragment target;

  public SearchShopFragment_ViewBinding(SearchShopFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.blankPage = Utils.findRequiredViewAsType(source, R.id.blankPage, "field 'blankPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.blankPage = null;
  }
}
