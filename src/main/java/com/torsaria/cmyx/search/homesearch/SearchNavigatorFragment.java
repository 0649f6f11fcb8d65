/*
 * Hosts five search tabs in a ViewPager, each one a SearchCommodityFragment created with its tab
 * index as the search type, under a MagicIndicator title bar bound to the pager.
 * CommonNavigatorAdapter builds each title. A click goes through OnSortEvent before the page
 * changes, and a selection goes through OnTabChangeListener, which records mIndex. Clicking the
 * already-selected price tab (index 2) flips isDefaultSort, reverses the price fragment's list and
 * rebuilds the titles so the arrows redraw. All of this wiring happens in onBindView.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.model.TabMenu;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SearchNavigatorFragment extends BaseFragment {

    /**
     * Tab titles with a flag for the sort arrows; only the third tab, price, sets that flag.
     */
    private ArrayList<TabMenu> mTabMenus;
    private ArrayList<Fragment> pagers;
    private OnTabChangeListener mOnTabChangeListener;
    private OnSortEvent mOnSortEvent;
    @BindView(R.id.navigator)
    MagicIndicator navigator;
    @BindView(R.id.carousel)
    ViewPager carousel;

    /**
     * The last clicked or selected tab. A click compares it with the clicked index to detect a
     * repeat click on the same tab.
     */
    private int mIndex = 0;
    /**
     * The tab-2 fragment that the sort handler tells to reverse its list.
     */
    private SearchCommodityFragment priceCommodityFragment;
    /**
     * Chooses which arrow is highlighted. It flips on each repeat click on the price tab.
     */
    private boolean isDefaultSort = true;

    public SearchNavigatorFragment() {
    }

    public static SearchNavigatorFragment newInstance() {
        return new SearchNavigatorFragment();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_search_navigator;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onBindView(Bundle saveInstance, View loadInflate) {
        initializationData();
    }

    private void initializationData() {
        mTabMenus = new ArrayList<>();
        mTabMenus.add(new TabMenu("综合", false));
        mTabMenus.add(new TabMenu("销量", false));
        mTabMenus.add(new TabMenu("价格", true));
        mTabMenus.add(new TabMenu("新品", false));
        mTabMenus.add(new TabMenu("口碑", false));

        pagers = new ArrayList<>();
        for (int i = 0; i < mTabMenus.size(); i++) {
            if (i == 2) {
                priceCommodityFragment = SearchCommodityFragment.newInstance(i);
                pagers.add(priceCommodityFragment);
            } else {
                pagers.add(SearchCommodityFragment.newInstance(i));
            }
        }

        // This behavior makes the pager set the user-visible hint on its fragments, which
        // SearchCommodityFragment.initData checks before its first fetch.
        carousel.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pagers.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may hand back a fragment already attached under its tag
                // instead of the list entry. Reassigning here keeps the sort handler aimed at the
                // attached price fragment.
                Object item = super.instantiateItem(container, position);
                if (position == 2) {
                    priceCommodityFragment = (SearchCommodityFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabMenus.get(position).tab;
            }
        });
        navigator.setBackgroundColor(Color.WHITE);
        CommonNavigator mCommonNavigator = new CommonNavigator(mActivity);
        // Spreads the titles evenly across the width.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabMenus.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView view = new CommonPagerTitleView(context);

                TabMenu tabMenu = mTabMenus.get(index);
                View titleLayout = LayoutInflater.from(context).inflate(R.layout.pager_tab_sel_one, null, false);
                TextView tab = titleLayout.findViewById(R.id.tab);
                LinearLayout resLl = titleLayout.findViewById(R.id.res_ll);
                ImageView topIv = titleLayout.findViewById(R.id.top_iv);
                ImageView bottomIv = titleLayout.findViewById(R.id.bottom_iv);

                tab.setText(tabMenu.tab);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // showSortLogo reads isDefaultSort only when a title is built, so the arrows
                // change only after notifyDataSetChanged rebuilds the titles.
                if (tabMenu.isHaveRes) {
                    OtherUtils.setViewVisible(resLl);
                    showSortLogo(topIv, bottomIv);
                } else {
                    if (resLl.getVisibility() != View.GONE) {
                        OtherUtils.setViewBlack(View.GONE, resLl);
                    }
                }

                view.setContentView(titleLayout);
                // Both listeners are created on the first getTitleView call and shared by every
                // title after that.
                if (mOnTabChangeListener == null) {
                    mOnTabChangeListener = new OnTabChangeListener() {
                        @Override
                        public void onTabChange(int position, int size) {
                            mIndex = position;
                        }
                    };
                }
                if (mOnSortEvent == null) {
                    mOnSortEvent = new OnSortEvent() {
                        @Override
                        public void onSort(View view, int index) {
                            LogUtils.e("myListener", "onSort:　index -> " + mIndex);
                            // Only a second click on the selected tab 2 toggles the sort. With
                            // mIndex 2, clicking 2 reverses the list; with mIndex 0, clicking 2
                            // only records 2.
                            if (mIndex == index) {
                                if (mIndex == 2) {
                                    isDefaultSort = !isDefaultSort;

                                    priceCommodityFragment.setPositiveSequence();
                                    // Rebuilds every title view so showSortLogo redraws the arrows
                                    // with the new isDefaultSort.
                                    mCommonNavigator.notifyDataSetChanged();

                                }
                            }
                            mIndex = index;
                        }
                    };
                }
                view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        if (mOnTabChangeListener != null)
                            mOnTabChangeListener.onTabChange(index, totalCount);
                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Shrinks the title from 1.1 to 1.0 as leavePercent goes from 0 to 1; at
                        // 0.5 the scale is 1.05.
                        tab.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                        tab.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);
                        resLl.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                        resLl.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Grows the title from 1.0 to 1.1 as enterPercent goes from 0 to 1.
                        tab.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                        tab.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
                        resLl.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                        resLl.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sort check runs before the page switch, so mIndex still holds the
                        // previous tab when the two are compared. onSelected then records the new
                        // tab.
                        if (mOnSortEvent != null)
                            mOnSortEvent.onSort(v, index);
                        carousel.setCurrentItem(index);
                    }
                });
                return view;
            }

            private void showSortLogo(ImageView topIv, ImageView bottomIv) {
                LogUtils.e("showSortLogo");
                if (isDefaultSort) {
                    topIv.setImageResource(R.mipmap.screen_up_s);
                    bottomIv.setImageResource(R.mipmap.screen_down);
                } else {
                    topIv.setImageResource(R.mipmap.screen_up);
                    bottomIv.setImageResource(R.mipmap.screen_down_s);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles.
                return null;
            }
        });
        navigator.setNavigator(mCommonNavigator);
        // Pager scrolling drives the titles' enter, leave and selection callbacks.
        ViewPagerHelper.bind(navigator, carousel);
    }

    @Override
    protected void initData() {

    }

    /**
     * Tells which tab index became selected, and how many tabs there are.
     */
    public interface OnTabChangeListener {
        void onTabChange(int position, int size);
    }//Tab切换监听

    /**
     * Tells which title was clicked, before the pager moves to it.
     */
    public interface OnSortEvent {
        void onSort(View view, int index);
    }//排序监听
}
