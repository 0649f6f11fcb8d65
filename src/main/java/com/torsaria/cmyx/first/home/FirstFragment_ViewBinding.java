/*
 * Binds FirstFragment's annotated view fields for ButterKnife. The constructor looks up each id in
 * the given root view and assigns the result to the matching field, failing if a view is missing
 * or of the wrong type. unbind releases the fragment and sets every field back to null, so the
 * fragment's null checks on views then take effect.
 */
package com.torsaria.cmyx.first.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

public class FirstFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FirstFragment target;

  @UiThread
  public FirstFragment_ViewBinding(FirstFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.feturedCyclerSelectGoodShop = Utils.findRequiredViewAsType(source, R.id.fetured_cycler_select_good_shop, "field 'feturedCyclerSelectGoodShop'", RecyclerView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.feturedCyclerRecommend = Utils.findRequiredViewAsType(source, R.id.fetured_cycler_recommend, "field 'feturedCyclerRecommend'", RecyclerView.class);
    target.feturedNsroll = Utils.findRequiredViewAsType(source, R.id.fetured_nsroll, "field 'feturedNsroll'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.homeAdConstraintLayout = Utils.findRequiredViewAsType(source, R.id.homeAdConstraintLayout, "field 'homeAdConstraintLayout'", ConstraintLayout.class);
    target.imageViewOne = Utils.findRequiredViewAsType(source, R.id.imageViewOne, "field 'imageViewOne'", ImageView.class);
    target.imageViewTwo = Utils.findRequiredViewAsType(source, R.id.imageViewTwo, "field 'imageViewTwo'", ImageView.class);
    target.imageViewThree = Utils.findRequiredViewAsType(source, R.id.imageViewThree, "field 'imageViewThree'", ImageView.class);
    target.imageViewFour = Utils.findRequiredViewAsType(source, R.id.imageViewFour, "field 'imageViewFour'", ImageView.class);
    target.imageViewFive = Utils.findRequiredViewAsType(source, R.id.imageViewFive, "field 'imageViewFive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets them be collected while the fragment itself lives on.
    target.banner = null;
    target.feturedCyclerSelectGoodShop = null;
    target.tagTv = null;
    target.feturedCyclerRecommend = null;
    target.feturedNsroll = null;
    target.refreshLayout = null;
    target.homeAdConstraintLayout = null;
    target.imageViewOne = null;
    target.imageViewTwo = null;
    target.imageViewThree = null;
    target.imageViewFour = null;
    target.imageViewFive = null;
  }
}
