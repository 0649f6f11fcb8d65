/*
 * Connects CommentListFragment's six annotated view fields to the inflated layout and clears them
 * again. The constructor looks up each view by id and assigns it to the target's field;
 * findRequiredViewAsType throws if an id is missing or has another type. unbind nulls the same
 * fields.
 */
package com.torsaria.cmyx.commodity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    target.allEvaluationCycler = Utils.findRequiredViewAsType(source, R.id.all_evaluation_cycler, "field 'allEvaluationCycler'", RecyclerView.class);
    target.blankIv = Utils.findRequiredViewAsType(source, R.id.blank_iv, "field 'blankIv'", ImageView.class);
    target.blankTv = Utils.findRequiredViewAsType(source, R.id.blank_tv, "field 'blankTv'", TextView.class);
    target.llBlank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
    target.srlBlank = Utils.findRequiredViewAsType(source, R.id.srl_blank, "field 'srlBlank'", SmartRefreshLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    // unbind works once per binding; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails at the check
    // above.
    this.target = null;

    target.allEvaluationCycler = null;
    target.blankIv = null;
    target.blankTv = null;
    target.llBlank = null;
    target.srlBlank = null;
    target.refreshLayout = null;
  }
}
