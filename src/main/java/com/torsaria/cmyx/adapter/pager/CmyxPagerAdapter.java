/*
 * Hands a fixed list of fragments to a ViewPager, one page per list entry, with
 * FragmentPagerAdapter keeping each created fragment in the FragmentManager.
 */
package com.torsaria.cmyx.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CmyxPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mPagers;

    public CmyxPagerAdapter(FragmentManager fm, ArrayList<Fragment> pagers) {
        super(fm);
        mPagers = pagers;
    }

    @Override
    public Fragment getItem(int position) {
        return mPagers.get(position);
    }
    @Override
    public int getCount() {
        return mPagers.size();
    }
}
