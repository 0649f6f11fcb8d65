/*
 * Binds serpPartCycle on SERPPartFragment to the view with id serp_part_cycle in the given root,
 * and clears it again on unbind.
 */
package com.torsaria.cmyx.search.part;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

public class SERPPartFragment_ViewBinding implements Unbinder {
  private SERPPartFragment target;

  public SERPPartFragment_ViewBinding(SERPPartFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView; the message names the field.
    target.serpPartCycle = Utils.findRequiredViewAsType(source, R.id.serp_part_cycle, "field 'serpPartCycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SERPPartFragment target = this.target;
    // A second unbind fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serpPartCycle = null;
  }
}
