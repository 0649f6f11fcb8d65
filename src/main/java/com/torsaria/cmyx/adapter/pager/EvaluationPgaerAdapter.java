/*
 * Pages product-evaluation fragments in a ViewPager, letting FragmentStatePagerAdapter save and
 * drop fragments that are off screen.
 */
package com.torsaria.cmyx.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 商品评价
 */
public class EvaluationPgaerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> mFg_pageList;
    private final ArrayList<String> mTabData;

    /**
     * 构造函数
     */
    public EvaluationPgaerAdapter(FragmentManager fm, ArrayList<Fragment> fg_pageList, ArrayList<String> mTabData) {
        super(fm);
        mFg_pageList = fg_pageList;
        this.mTabData = mTabData;
    }

    @Override
    public int getCount() {
        // The page count comes from the tab list, so the fragment list must have at least as many
        // entries or getItem throws IndexOutOfBoundsException.
        return mTabData.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFg_pageList.get(position);
    }
}
