/*
 * Shows one media item taken from the fragment arguments, which only newInstance sets. The item's
 * path is always loaded into the image view, and when its mime type maps to 2 a play icon is shown
 * as well. Tapping the icon hides both images, reveals the embedded player and starts playback of
 * the same path. Tapping the image closes the host activity.
 */
package com.torsaria.cmyx.evaluate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;

public class MediaPreviewFragment extends BaseFragment {
  @BindView(R.id.iv_imageview)
  ImageView ivImageview;
  @BindView(R.id.iv_video)
  ImageView ivVideo;
  @BindView(R.id.jzvd)
  MyJzvdStd jzvd;

  private LocalMedia mParcelable;
  private String mPath;
  private int mMimeType;

  @Override
  protected void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
    Bundle arguments = getArguments();
    // Assumes arguments exist; creating the fragment without newInstance leaves them null.
    mParcelable = arguments.getParcelable(KEY);
  }

  @Override
  protected void initData() {
    mPath = mParcelable.getPath();
    // The library maps the mime string to an int code, and this screen treats code 2 as video,
    // e.g. the "video/mp4" items built by the details screen.
    mMimeType = PictureMimeType.getMimeType(mParcelable.getMimeType());
    if (mMimeType == 2) {//视频文件
      ivVideo.setVisibility(View.VISIBLE);
    } else {
      ivVideo.setVisibility(View.GONE);
    }
    // For video items the path is also loaded here as the still preview under the play icon.
    GlideTools.loadPfeImage(mContext, mPath, ivImageview);
  }

  @Override
  protected void initView() {
    // SAVE_PROGRESS is static, so this turns off saved progress for every MyJzvdStd, not just this
    // fragment's player.
    MyJzvdStd.SAVE_PROGRESS = false;
  }

  @Override
  protected int loadLayout() {
    return R.layout.fragment_media_preview;
  }

  public static MediaPreviewFragment newInstance(LocalMedia parcelable) {
    MediaPreviewFragment mediaPreviewFragment = new MediaPreviewFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(KEY, parcelable);
    mediaPreviewFragment.setArguments(bundle);
    return mediaPreviewFragment;
  }

  /**
   * The same key is used to store the item in newInstance and to read it in onBindView.
   */
  private final static String KEY = "param_tag";

  @OnClick({R.id.iv_imageview, R.id.iv_video})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_imageview:
        mActivity.finish();
        break;
      case R.id.iv_video:
        ivImageview.setVisibility(View.GONE);
        ivVideo.setVisibility(View.GONE);
        jzvd.setVisibility(View.VISIBLE);
        jzvd.setUp(mPath, "");
        // The video path also loads the player's poster image.
        GlideUtils.loadImageView(mContext, mPath, jzvd.posterImageView);
        jzvd.startVideo();
        // 设置全屏按钮的监听器
        jzvd.setOnClickFullScreenBtnListener(new MyJzvdStd.OnClickFullScreenBtnListener() {
          @Override
          public void onClickFullScreenBtn() {
            // The display type is static, set to 2 on entering full screen and reset to 0 when the
            // player's return is tapped.
            MyJzvdStd.setVideoImageDisplayType(2);
          }
        });
        jzvd.setClickReturnPagerListener(new MyJzvdStd.OnClickReturnPagerListener() {
          @Override
          public void onClickReturnPager() {
            MyJzvdStd.setVideoImageDisplayType(0);
          }
        });
        break;
    }
  }
}
