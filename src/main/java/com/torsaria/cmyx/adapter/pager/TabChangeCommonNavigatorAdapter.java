/*
 * Supplies a MagicIndicator CommonNavigator with one custom title view per TabMenu, built from the
 * pager_tab_sel_one layout. Each view shows the tab text and, when the menu has one, a res_ll
 * block with top and bottom images. Each title grows its text and res block from scale 1.0 to 1.1
 * while its page is entered, shrinks back while it is left, and swaps text appearance on
 * selection. Selection is reported to OnTabChangeListener and clicks to OnSortEvent, each only
 * when that listener is non-null.
 */
package com.torsaria.cmyx.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.TabMenu;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabChangeCommonNavigatorAdapter extends CommonNavigatorAdapter {

    private final Context mContext;
    private final ArrayList<TabMenu> mTabMenus;
    public OnTabChangeListener mOnTabChangeListener;
    public OnSortEvent mOnSortEvent;

    public TabChangeCommonNavigatorAdapter(Context context, ArrayList<TabMenu> tabMenus
            , OnTabChangeListener tabChangeListener, OnSortEvent sortEvent) {
        mContext = context;
        mTabMenus = tabMenus;
        mOnTabChangeListener = tabChangeListener;
        mOnSortEvent = sortEvent;
    }

    @Override
    public int getCount() {
        return mTabMenus.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        TabMenu tabMenu = mTabMenus.get(index);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_tab_sel_one, null, false);
        final TextView tab = customLayout.findViewById(R.id.tab);
        final LinearLayout res = customLayout.findViewById(R.id.res_ll);
        ImageView top = customLayout.findViewById(R.id.top_iv);
        ImageView bottom = customLayout.findViewById(R.id.bottom_iv);
        tab.setText(tabMenu.tab);

        // isHaveRes decides whether res_ll is shown. When it is false, the freshly inflated block
        // is passed to OtherUtils with View.GONE, but only if it is not already GONE.
        if (tabMenu.isHaveRes) {
            OtherUtils.setViewVisible(res);
        } else {
            if (res.getVisibility() != View.GONE) {
                OtherUtils.setViewBlack(View.GONE, res);
            }
        }


        commonPagerTitleView.setContentView(customLayout);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Records the selected index before reporting it, then applies the selected text
                // style.
                mIndex = index;
                LogUtils.e("onSelected");
                if (mOnTabChangeListener != null) {
                    mOnTabChangeListener.onTabChange(index, totalCount);
                }
                tab.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top_sel);

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                LogUtils.e("onDeselected");
                tab.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                LogUtils.e("onLeave");
                // Scale drops linearly from 1.1 to 1.0; at leavePercent 0.5 it is 1.1 − 0.1 × 0.5
                // = 1.05. res scales by the same formula, so both parts stay in step.
                tab.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                tab.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);

                res.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                res.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                LogUtils.e("onEnter");
                // Reverse of onLeave: scale rises from 1.0 at enterPercent 0 to 1.1 when fully
                // entered.
                tab.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                tab.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);

                res.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                res.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
            }
        });

        // This handler only forwards the click to the sort listener; it does not switch pages
        // itself.
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("onClick");
                if (mOnSortEvent != null) {
                    // Reports the index of the tab this view was built for.
                    mOnSortEvent.onSort(v, index);
                }
            }
        });

        return commonPagerTitleView;
    }

    private int mIndex;

    /**
     * Returning null means no indicator is drawn under the tabs.
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /**
     * Receives the selected tab's index and the total tab count on each selection.
     */
    public interface OnTabChangeListener {
        void onTabChange(int selectPositon, int totalCount);
    }

    /**
     * Receives the clicked title view and the index it was built for.
     */
    public interface OnSortEvent {
        void onSort(View view, int index);
    }
}
