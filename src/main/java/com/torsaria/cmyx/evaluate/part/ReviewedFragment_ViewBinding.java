/*
 * Looks up recycler_view under source as a RecyclerView for ReviewedFragment, and nulls that field
 * again in unbind.
 */
package com.torsaria.cmyx.evaluate.part;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

public class ReviewedFragment_ViewBinding implements Unbinder {
  private ReviewedFragment target;

  @UiThread
  public ReviewedFragment_ViewBinding(ReviewedFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReviewedFragment target = this.target;
    // Once target is null, the bindings are treated as cleared, and calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
