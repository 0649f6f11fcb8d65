/*
 * Copies eight views from a source view into the matching fields of a CommentFragment, and clears
 * those fields again in unbind. The constructor resolves each id through ButterKnife's
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the view is absent
 * or of another type. unbind may run at most once per binding.
 */
package com.torsaria.cmyx.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Every lookup is required, so the source layout must contain all eight ids. The two
   * SmartRefreshLayout fields come from different ids, blankSrl and refreshLayout.
   */
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    target.pandingPaymentCycler = Utils.findRequiredViewAsType(source, R.id.pandingPaymentCycler, "field 'pandingPaymentCycler'", MyExpandableListView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_blank, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", TextView.class);
    target.blankSrl = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'blankSrl'", SmartRefreshLayout.class);
    target.recommendll = Utils.findRequiredViewAsType(source, R.id.recommendll, "field 'recommendll'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // Because this.target is nulled before the fields are cleared, a second unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pandingPaymentCycler = null;
    target.imageView = null;
    target.textView = null;
    target.loginBtn = null;
    target.blankSrl = null;
    target.recommendll = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
