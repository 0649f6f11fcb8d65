/*
 * Butter Knife binding for EvaluateAfterFragment. The constructor looks up five views in the given
 * root and stores them in the fragment's fields, and unbind sets those fields and its own target
 * back to null.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EvaluateAfterFragment_ViewBinding implements Unbinder {
  private EvaluateAfterFragment target;

  @UiThread
  public EvaluateAfterFragment_ViewBinding(EvaluateAfterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.blankSrl = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'blankSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EvaluateAfterFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.imageView = null;
    target.textView = null;
    target.blankSrl = null;
  }
}
