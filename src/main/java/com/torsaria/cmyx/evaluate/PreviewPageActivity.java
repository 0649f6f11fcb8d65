/*
 * Shows a swipeable full-screen preview of a media list passed in by the opening screen, one
 * MediaPreviewFragment per item, with the toolbar title showing the position as current/total.
 * onCreate inflates the layout, finds the views, then reads the intent extras and builds the
 * pager; video playback through Jzvd is released on pause and gets first chance at the back key.
 */
package com.torsaria.cmyx.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.pager.PreViewPageAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import cn.jzvd.Jzvd;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

public class PreviewPageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private FrameLayout mToolbar;
    private ViewPager mViewPager;
    private MZBannerView mBanner;
    private ImageView mToolbarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_page);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initView();
        setView();
    }

    /**
     * Requires a bundle extra under "EvaluationDetailsActivity" holding "int" as the start index
     * and "list" as the media; a missing bundle or list makes the calls below throw.
     */
    private void setView() {
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("EvaluationDetailsActivity");
        int anInt = bundleExtra.getInt("int");
        ArrayList<LocalMedia> list = bundleExtra.getParcelableArrayList("list");
        ArrayList<Fragment> fragments = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            fragments.add(MediaPreviewFragment.newInstance(list.get(i)));
        }

        mViewPager.setAdapter(new PreViewPageAdapter(getSupportFragmentManager(), fragments, list));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Title counts from 1: page index 2 of 5 items shows 3/5.
                mToolbarTitle.setText((position + 1) +
                        "/" + size
                );
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(anInt);
        // Set directly because setCurrentItem reports no selection when the start index is already
        // the current page, as with index 0.
        mToolbarTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + size);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing preview video so it does not keep playing once the screen is no longer
        // in front.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back key first; when it returns true it has handled it and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.toolbar_back);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mToolbar = (FrameLayout) findViewById(com.luck.picture.lib.R.id.toolbar);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
    }

}
