/*
 * Binds the views of a HomeFragment layout into the fragment's fields and routes taps on the
 * search field to the fragment's onViewClicked. The constructor looks up each view by id in the
 * source view and fails when a required view is absent or has the wrong type. unbind reverses this
 * by nulling those fields and detaching the click listener, and it may run only once per binding.
 */
package com.torsaria.cmyx.first;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.custorview.AutoHintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so that unbind can remove the click listener that was set on the search field.
   */
  private View editSearchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarBg = Utils.findRequiredViewAsType(source, R.id.toolbar_bg, "field 'toolbarBg'", ImageView.class);
    target.toobarBtn = Utils.findRequiredViewAsType(source, R.id.toobar_btn, "field 'toobarBtn'", LinearLayout.class);
    target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.home_ml, "field 'magicIndicator'", MagicIndicator.class);
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
    target.toolbarHine = Utils.findRequiredViewAsType(source, R.id.toolbar_hine, "field 'toolbarHine'", AutoHintLayout.class);
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.home_iv, "field 'homeIv'", ImageView.class);
    // Looked up once as a plain View, so the same instance is cast into editSearch and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'editSearch' and method 'onViewClicked'");
    target.editSearch = Utils.castView(view, R.id.edit_search, "field 'editSearch'", EditText.class);
    editSearchView = view;
    // DebouncingOnClickListener forwards taps through doClick, so rapid repeat taps do not each
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBg = null;
    target.toobarBtn = null;
    target.llToolbar = null;
    target.toolbar = null;
    target.magicIndicator = null;
    target.homeVp = null;
    target.toolbarHine = null;
    target.homeIv = null;
    target.editSearch = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    editSearchView.setOnClickListener(null);
    editSearchView = null;
  }
}
