/*
 * Builds pager pages by inflating one layout resource id per position. The first page is a video
 * player set up with a fixed video and title, plus a poster image loaded by Glide. Every later
 * page is an ImageView that Glide fills with the same drawable. Each inflated view is added to the
 * container and returned as its own key, which is why isViewFromObject compares by identity.
 */
package com.torsaria.cmyx.adapter.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;

import java.util.ArrayList;

public class ManyPictureAdapter extends PagerAdapter {
    private final ArrayList<Integer> mViews;

    public ManyPictureAdapter(ArrayList<Integer> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Integer PageItem = mViews.get(position);
        Context context = container.getContext();
        View view = View.inflate(context, PageItem, null);
        // The layout root at position 0 must be a MyJzvdStd and every other layout root an
        // ImageView, or the cast fails.
        if (position == 0) {
            MyJzvdStd jzVideo = (MyJzvdStd) view;
            jzVideo.setUp("http://video.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4"
                    , "饺子快长大");
            Glide.with(context)
                    .load("http://image.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png")
                    .into(jzVideo.posterImageView);
        } else {
            ImageView iView = (ImageView) view;
            Glide.with(context)
                    .load(R.drawable.in_nr)
                    .into(iView);
        }
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
