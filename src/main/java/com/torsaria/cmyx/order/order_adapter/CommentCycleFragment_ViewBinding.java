/*
 * Connects CommentCycleFragment's six view fields to views in the inflated layout by id, and
 * clears them again in unbind. The constructor looks up each view as a required view of the given
 * type, naming the field if the lookup fails.
 */
package com.torsaria.cmyx.order.order_adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentCycleFragment_ViewBinding implements Unbinder {
  private CommentCycleFragment target;

  public CommentCycleFragment_ViewBinding(CommentCycleFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated class under the id, so a mismatch between layout
    // and field fails here.
    target.allEvaluationCycler = Utils.findRequiredViewAsType(source, R.id.all_evaluation_cycler, "field 'allEvaluationCycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.blankIv = Utils.findRequiredViewAsType(source, R.id.blank_iv, "field 'blankIv'", ImageView.class);
    target.blankTv = Utils.findRequiredViewAsType(source, R.id.blank_tv, "field 'blankTv'", TextView.class);
    target.llBlank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
    target.srlBlank = Utils.findRequiredViewAsType(source, R.id.srl_blank, "field 'srlBlank'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommentCycleFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allEvaluationCycler = null;
    target.refreshLayout = null;
    target.blankIv = null;
    target.blankTv = null;
    target.llBlank = null;
    target.srlBlank = null;
  }
}
