/*
 * Shows a full-screen, swipeable image viewer for the Intent's "list" of image sources, starting
 * at "indexOf", under a black status bar. Each page is a zoomable PhotoView inflated from a layout
 * and filled by Glide. The adapter is created inline, and pages are removed from the container
 * when the pager destroys them.
 */
package com.torsaria.cmyx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.CutoutAdapt;
import com.torsaria.cmyx.utils.CutoutUtil;
import com.torsaria.cmyx.utils.ResourcesUtil;

import java.util.ArrayList;

public class PicturePreviewActivity extends BaseActivity implements CutoutAdapt {
    private ArrayList<String> list;
    private ViewPager viewPager;
    private int indexOf;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        StatusBarUtil.setColor(this, ResourcesUtil.getColor(mContext, R.color.black), 100);
        context = this;
        initView();
        // This must run before setPager, because the adapter's getCount reads list, which is
        // filled here.
        getIntentData();
        setPager();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (CutoutUtil.allowDisplayToCutout() && isFullScreen(activity)) {
            if (activity instanceof CutoutAdapt) {
            }
        }
    }


    /**
     * Masks the window flags to the fullscreen bit, so other set bits do not matter: flags with
     * FLAG_FULLSCREEN plus any others still return true.
     */
    private boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN) == LayoutParams.FLAG_FULLSCREEN;
    }

    private void setPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int indexOf, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its own view, as returned by instantiateItem.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int indexOf) {
                // The layout's root must itself be a PhotoView, since View.inflate without a
                // parent returns the root and it is cast directly.
                PhotoView photoView = (PhotoView) View.inflate(context, R.layout.game_picture_perview, null);
                String bitmap = list.get(indexOf);
                photoView.enable();
                photoView.setAnimaDuring(300);
                photoView.setMaxScale(2);
                // Disk caching is off, so each re-created page loads again; the placeholder shows
                // while loading, for a null source, and on failure.
                Glide.with(context).
                        asBitmap().
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.placeholder_map).fallback(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map).load(bitmap).into(photoView);
                container.addView(photoView);
                return photoView;
            }
        });
        // No offscreen limit is set here, so the default of one page on each side applies, and
        // pages further away are destroyed and rebuilt.
        viewPager.setCurrentItem(indexOf);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("list");
        indexOf = intent.getIntExtra("indexOf", 0);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
    }
}
