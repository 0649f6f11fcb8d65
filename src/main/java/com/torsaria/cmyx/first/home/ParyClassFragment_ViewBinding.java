/*
 * Connects ParyClassFragment's annotated view fields to the views under a root view and routes
 * taps on floatingBtn to onViewClicked. The constructor looks up each id with Butterknife's
 * required lookups, which throw when a view is missing or has another type. The button is found
 * first and then cast, so its view can keep the click listener. unbind clears the fields, removes
 * the listener and throws IllegalStateException if it is called again.
 */
package com.torsaria.cmyx.first.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ParyClassFragment_ViewBinding implements Unbinder {
  private ParyClassFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View floatingBtnView;

  public ParyClassFragment_ViewBinding(final ParyClassFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.blankIv = Utils.findRequiredViewAsType(source, R.id.blankIv, "field 'blankIv'", ImageView.class);
    target.blankTv = Utils.findRequiredViewAsType(source, R.id.blankTv, "field 'blankTv'", TextView.class);
    target.blankLogin = Utils.findRequiredViewAsType(source, R.id.blankLogin, "field 'blankLogin'", TextView.class);
    target.blankSrl = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'blankSrl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.floatingBtn, "field 'floatingBtn' and method 'onViewClicked'");
    target.floatingBtn = Utils.castView(view, R.id.floatingBtn, "field 'floatingBtn'", FloatingActionButton.class);
    floatingBtnView = view;
    // DebouncingOnClickListener drops a tap that comes too soon after another, then calls the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ParyClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a second unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.blankIv = null;
    target.blankTv = null;
    target.blankLogin = null;
    target.blankSrl = null;
    target.floatingBtn = null;

    floatingBtnView.setOnClickListener(null);
    floatingBtnView = null;
  }
}
