/*
 * Shows a swipeable full-screen gallery of the string list passed in the launching Intent, opening
 * at the "indexOf" position. Each page is built by the inner adapter. Entries starting with "http"
 * become zoomable images. Any other entry becomes a video player, whose source and poster depend
 * on whether it is a /storage path or a key appended to a fixed upload host. Players are released
 * when the activity pauses or stops, and a back press goes to the player first.
 */
package com.torsaria.cmyx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.TreeUtils;
import cn.jzvd.Jzvd;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

public class GamePreviewActivity extends BaseActivity implements MZBannerView.BannerPageClickListener {
    String TAG = "GamePreviewActivity";
    private ArrayList<String> list;
    private ViewPager viewPager;
    private int indexOf;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_preview);
        context = this;
        initView();
        Intent intent = getIntent();
        // The "list" extra must be present, because the adapter and setPager call list.size() on
        // it.
        list = intent.getStringArrayListExtra("list");
        indexOf = intent.getIntExtra("indexOf", 0);
        setPager();
    }

    private void setPager() {
        GamePreviewPagerAdapter adapter = new GamePreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(indexOf);
        // A limit of size-1 keeps every page alive once it is built, so no page is destroyed and
        // re-inflated while swiping. ViewPager raises values below 1 to 1, so a single-entry list
        // still works.
        viewPager.setOffscreenPageLimit( list.size()-1);
    }

    /**
     * These fields are overwritten on each instantiateItem, so they only point at the views of the
     * page inflated most recently.
     */
    private class GamePreviewPagerAdapter extends PagerAdapter {
        private PhotoView image;
        private MyJzvdStd video;
        private ImageView videoIcon;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int indexOf) {
            View view = View.inflate(context, R.layout.game_banner_item, null);
            image = view.findViewById(R.id.image);
            video = view.findViewById(R.id.video);
            videoIcon = view.findViewById(R.id.videoIcon);
            String bitmap = list.get(indexOf);
            //显示逻辑 本地拍摄的以/storage开头，已经上传过的图片以http开头
            if (bitmap.startsWith("http")) {
                video.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                image.enable();
                Info mInfo = image.getInfo();
                image.animaFrom(mInfo);
                image.setAnimaDuring(300);
                image.setMaxScale(2);
                Glide.with(context).
                        asBitmap().
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.placeholder_map).fallback(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map).load(bitmap).into(image);
            } else {
                String url;
                Object videoThumb = null;
                if (bitmap.startsWith("/storage")) {
                    videoThumb = TreeUtils.getVideoThumb(bitmap);
                    url = bitmap;
                } else {
                    // A relative key such as "a.mp4" becomes the full upload URL, and its poster
                    // is that same URL with "?vframe/jpg/offset/0" appended.
                    url = "https://upload.shop.example/" + bitmap;
                    videoThumb = url + "?vframe/jpg/offset/0";
                }
                Log.e(TAG, "onBind: " + videoThumb);
                // The hidden PhotoView is disabled so it does not react to gestures over the video
                // page.
                image.disenable();
                image.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                videoIcon.setVisibility(View.GONE);
                // For /storage paths videoThumb holds the locally extracted thumbnail.
                Glide.with(context).load(videoThumb).into(video.posterImageView);
                video.setUp(url, "");
                // Pages near the current one are also instantiated, but only the page equal to the
                // current item starts playing; the others are only set up.
                if (indexOf == viewPager.getCurrentItem()) {
                    video.startVideo();
                }
            }
            // The view is added to the container and also returned, because isViewFromObject
            // matches pages by identity with this returned object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int indexOf, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onPageClick(View view, int i) {

    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press, for example by leaving full screen, the activity
        // stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every JiaoZi player so audio does not continue behind another screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Jzvd.releaseAllVideos();
    }
}
