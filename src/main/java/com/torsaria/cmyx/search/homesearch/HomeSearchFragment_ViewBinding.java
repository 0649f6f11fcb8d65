/*
 * Connects HomeSearchFragment's annotated view fields to the views in its layout, wires the
 * clearing click, and undoes all of it on unbind. The constructor looks up each id in source and
 * fails if a required view is missing or has the wrong type. unbind must run at most once: it
 * drops the target, nulls every view field and detaches the click listener. That is why the
 * fragment's callbacks check its views for null.
 */
package com.torsaria.cmyx.search.homesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.IView.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HomeSearchFragment_ViewBinding implements Unbinder {
  private HomeSearchFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewClearing;

  @UiThread
  public HomeSearchFragment_ViewBinding(final HomeSearchFragment target, View source) {
    this.target = target;

    View view;
    target.recentlySearchedContainer = Utils.findRequiredViewAsType(source, R.id.recently_searched_container, "field 'recentlySearchedContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clearing, "field 'clearing' and method 'onViewClicked'");
    target.clearing = Utils.castView(view, R.id.clearing, "field 'clearing'", ImageView.class);
    viewClearing = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens only one confirmation popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recentSearch = Utils.findRequiredViewAsType(source, R.id.recent_search, "field 'recentSearch'", FlowLayout.class);
    target.searchDiscovery = Utils.findRequiredViewAsType(source, R.id.search_discovery, "field 'searchDiscovery'", TagFlowLayout.class);
    target.imageSearchDiscovery = Utils.findRequiredViewAsType(source, R.id.image_search_discovery, "field 'imageSearchDiscovery'", ImageView.class);
    target.popularSearches = Utils.findRequiredViewAsType(source, R.id.popular_searches, "field 'popularSearches'", TagFlowLayout.class);
    target.imageTopSearch = Utils.findRequiredViewAsType(source, R.id.image_top_search, "field 'imageTopSearch'", ImageView.class);
    target.recyclerViewRealTimeHotSearchList = Utils.findRequiredViewAsType(source, R.id.real_time_hot_search_list, "field 'recyclerViewRealTimeHotSearchList'", RecyclerView.class);
    target.imageHotSellingList = Utils.findRequiredViewAsType(source, R.id.image_hot_selling_list, "field 'imageHotSellingList'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchFragment target = this.target;
    // target is cleared first, so a second call fails with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentlySearchedContainer = null;
    target.clearing = null;
    target.recentSearch = null;
    target.searchDiscovery = null;
    target.imageSearchDiscovery = null;
    target.popularSearches = null;
    target.imageTopSearch = null;
    target.recyclerViewRealTimeHotSearchList = null;
    target.imageHotSellingList = null;

    viewClearing.setOnClickListener(null);
    viewClearing = null;
  }
}
