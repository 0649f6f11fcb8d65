/*
 * Binds the views of an IMFragment layout into the fragment's fields and routes taps on the login
 * button to the fragment's onViewClicked. The constructor looks up each view by id in the source
 * view and fails when a required view is absent or has the wrong type. unbind nulls all ten fields
 * and detaches the listener, and it may run only once per binding.
 */
package com.torsaria.cmyx.first;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IMFragment_ViewBinding implements Unbinder {
  private IMFragment target;

  /**
   * Kept so that unbind can remove the click listener that was set on the login button.
   */
  private View goLoginView;

  public IMFragment_ViewBinding(final IMFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarBg = Utils.findRequiredViewAsType(source, R.id.toolbar_bg, "field 'toolbarBg'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.imCycler = Utils.findRequiredViewAsType(source, R.id.im_cycler, "field 'imCycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.blankIv = Utils.findRequiredViewAsType(source, R.id.blank_iv, "field 'blankIv'", ImageView.class);
    target.blankTv = Utils.findRequiredViewAsType(source, R.id.blank_tv, "field 'blankTv'", TextView.class);
    // Looked up once as a plain View, so the same instance is cast into goLogin and also receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.go_login, "field 'goLogin' and method 'onViewClicked'");
    target.goLogin = Utils.castView(view, R.id.go_login, "field 'goLogin'", TextView.class);
    goLoginView = view;
    // DebouncingOnClickListener forwards taps through doClick, so rapid repeat taps on the login
    // button do not each open a login screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imBlank = Utils.findRequiredViewAsType(source, R.id.im_blank, "field 'imBlank'", LinearLayout.class);
    target.srlBlank = Utils.findRequiredViewAsType(source, R.id.srl_blank, "field 'srlBlank'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IMFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBg = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.imCycler = null;
    target.refreshLayout = null;
    target.blankIv = null;
    target.blankTv = null;
    target.goLogin = null;
    target.imBlank = null;
    target.srlBlank = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}
