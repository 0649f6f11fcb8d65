/*
 * ButterKnife binding for SearchNavigatorFragment. The constructor finds the indicator and the
 * pager by id in the inflated view and assigns them to the fragment's fields. unbind sets them
 * back to null and detaches the target, so a second unbind call fails.
 */
package com.torsaria.cmyx.search.homesearch;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchNavigatorFragment_ViewBinding implements Unbinder {
  private SearchNavigatorFragment target;

  public SearchNavigatorFragment_ViewBinding(SearchNavigatorFragment target, View source) {
    this.target = target;

    target.navigator = Utils.findRequiredViewAsType(source, R.id.navigator, "field 'navigator'", MagicIndicator.class);
    target.carousel = Utils.findRequiredViewAsType(source, R.id.carousel, "field 'carousel'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchNavigatorFragment target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigator = null;
    target.carousel = null;
  }
}
