/*
 * Fragment for a live-stream preparation screen. It loads the user's portrait into the anchor
 * image and pushes the portrait frame and the close button down by the status bar height so they
 * sit below the status bar. The click handler receives taps on the portrait frame, the start
 * button and the close button, but each case is empty.
 */
package com.torsaria.cmyx.first;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.utils.helper.ViewGroupHelper;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.IView.CircleImageView;

public class PrepareLiveStreamingFragment extends BaseFragment {

    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.bg_iamge)
    ImageView bgImage;
    @BindView(R.id.anchor)
    CircleImageView anchor;
    @BindView(R.id.head_portrait_layout)
    FrameLayout headPortraitLayout;
    @BindView(R.id.closed)
    ImageView closed;
    @BindView(R.id.beginButton)
    TextView beginButton;


    public static PrepareLiveStreamingFragment newInstance() {
        return new PrepareLiveStreamingFragment();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_prepare_live_streaming;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initStatusbar();

        // Loads the user's portrait into the circular anchor view.
        GlideImageLoding.create().loadUserHeadPortrait(getContext(), anchor);

        // Both controls get the same top margin, the status bar height, so they line up just under
        // the status bar.
        ViewGroupHelper.setTopMargin(headPortraitLayout, getStatusBarHeight(mContext));

        ViewGroupHelper.setTopMargin(closed, getStatusBarHeight(mContext));
    }

    @OnClick({R.id.head_portrait_layout, R.id.beginButton, R.id.closed})
    public void onViewClicked(View view) {
        // Each of the three bound ids has its own case, and the default case covers any other
        // view.
        switch (view.getId()) {
            case R.id.head_portrait_layout:
                break;
            case R.id.beginButton:
                break;

            case R.id.closed:
                break;

            default:
                break;
        }
    }
}
