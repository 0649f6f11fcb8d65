/*
 * Binds MediaPreviewFragment's views and clicks: it looks up the three required views by id under
 * the root view, writes them into the fragment's fields, and sends clicks on both image views to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners and may run
 * only once.
 */
package com.torsaria.cmyx.evaluate;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;

public class MediaPreviewFragment_ViewBinding implements Unbinder {
  private MediaPreviewFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvImageview;

  private View viewIvVideo;


  @UiThread
  public MediaPreviewFragment_ViewBinding(final MediaPreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_imageview, "field 'ivImageview' and method 'onViewClicked'");
    target.ivImageview = Utils.castView(view, R.id.iv_imageview, "field 'ivImageview'", ImageView.class);
    viewIvImageview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.jzvd = Utils.findRequiredViewAsType(source, R.id.jzvd, "field 'jzvd'", MyJzvdStd.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    viewIvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MediaPreviewFragment target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImageview = null;
    target.jzvd = null;
    target.ivVideo = null;

    viewIvImageview.setOnClickListener(null);
    viewIvImageview = null;
    viewIvVideo.setOnClickListener(null);
    viewIvVideo = null;
  }
}
