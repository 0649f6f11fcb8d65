/*
 * Binds the view fields of a StoreHomeFragment to views in its inflated layout, then clears them
 * again. The constructor looks up eleven views by id in source and stores each, cast to the
 * field's type, on the fragment. The string passed with each lookup names the field for the error
 * raised when a required view is absent. unbind() reverses this once and throws if it is called a
 * second time.
 */
package com.torsaria.cmyx.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhouwei.mzbanner.MZBannerView;

public class StoreHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); null afterwards, which unbind() treats as "already
   * cleared".
   */
  private StoreHomeFragment target;

  /**
   * source is the root the ids are searched under, normally the fragment's inflated view; it is
   * not kept after the constructor returns.
   */
  public StoreHomeFragment_ViewBinding(StoreHomeFragment target, View source) {
    this.target = target;

    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.mzbv, "field 'mMZBanner'", MZBannerView.class);
    target.pictureRecyclerView = Utils.findRequiredViewAsType(source, R.id.picture_recycler_view, "field 'pictureRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.rlStoreWindow = Utils.findRequiredViewAsType(source, R.id.rlStoreWindow, "field 'rlStoreWindow'", RelativeLayout.class);
    target.storeHomePicture = Utils.findRequiredViewAsType(source, R.id.storeHomePicture, "field 'storeHomePicture'", ImageView.class);
    target.tXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.live_video_view, "field 'tXCloudVideoView'", TXCloudVideoView.class);
    target.liveLoke = Utils.findRequiredViewAsType(source, R.id.liveLoke, "field 'liveLoke'", TextView.class);
    target.liveName = Utils.findRequiredViewAsType(source, R.id.liveName, "field 'liveName'", TextView.class);
    target.liveRecyclerView = Utils.findRequiredViewAsType(source, R.id.liveRecyclerView, "field 'liveRecyclerView'", RecyclerView.class);
    target.merchantCouponRecycler = Utils.findRequiredViewAsType(source, R.id.merchantCouponRecycler, "field 'merchantCouponRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreHomeFragment target = this.target;
    // A second unbind() finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding object also drops its reference to the fragment.
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment stops holding these views;
    // a field added there must be cleared here too.
    target.mMZBanner = null;
    target.pictureRecyclerView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.rlStoreWindow = null;
    target.storeHomePicture = null;
    target.tXCloudVideoView = null;
    target.liveLoke = null;
    target.liveName = null;
    target.liveRecyclerView = null;
    target.merchantCouponRecycler = null;
  }
}
