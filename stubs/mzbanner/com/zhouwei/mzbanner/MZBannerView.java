// Stand-in for MZBannerView (not served by the registry): a ViewPager over the pages its holders
// make, with a row of dots for the current page; start() turns the pages every few seconds until
// pause(), and a tap on a page goes to the click listener when one is given.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain ViewPager showing one page at a time, unlike the library's view, which by default also
 * shows the neighbouring pages shrunk at the sides.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout indicators;
    private final Runnable turn = this::turnPage;
    private List<T> datas = new ArrayList<>();
    private MZHolderCreator creator;
    private BannerPageClickListener clickListener;
    private int unselectedRes;
    private int selectedRes;
    private boolean running;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(indicators, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.creator = creator;
        pager.setAdapter(new Adapter());
        indicators.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.datas.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicators.addView(new ImageView(getContext()), lp);
        }
        showIndicator(pager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicators.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unselectedRes, int selectedRes) {
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        showIndicator(pager.getCurrentItem());
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void start() {
        pause();
        running = true;
        postDelayed(turn, DELAY);
    }

    public void pause() {
        running = false;
        removeCallbacks(turn);
    }

    private void turnPage() {
        if (running && datas.size() > 1) {
            // The pager holds exactly one page per item, so from the last page this jumps back
            // across every page to the first, unlike the library's looping mode, which keeps
            // paging forward without end.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
        }
        if (running) {
            postDelayed(turn, DELAY);
        }
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ImageView dot = (ImageView) indicators.getChildAt(i);
            boolean selected = i == position;
            int res = selected ? selectedRes : unselectedRes;
            if (res != 0) {
                dot.setImageResource(res);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selected ? Color.WHITE : 0x80FFFFFF);
                dot.setImageDrawable(circle);
            }
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            if (clickListener != null) {
                page.setOnClickListener(v -> clickListener.onPageClick(v, position));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
