/*
 * Binds SubmitImgsAdapter.ViewHolder's mImg and mClear to the img and clear views of the given
 * source, and releases them on unbind.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

public class SubmitImgsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubmitImgsAdapter.ViewHolder target;

  public SubmitImgsAdapter$ViewHolder_ViewBinding(SubmitImgsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws with a message naming the field if the view is missing or is not an ImageView.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'mClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubmitImgsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mClear = null;
  }
}
