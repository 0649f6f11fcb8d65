/*
 * Feeds the main screen's fragments and their tab titles to a ViewPager, resuming only the page in
 * view.
 */
package com.torsaria.cmyx.adapter.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> mMainTag;
    private final ArrayList<Fragment> mMainPager;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> mainPager, ArrayList<String> mainTag) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mMainPager = mainPager;
        mMainTag = mainTag;
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages. Otherwise the fragment list must be at least as long
        // as the title list.
        return mMainTag == null ? 0 : mMainTag.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mMainPager.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMainTag.get(position);
    }

    /**
     * Because super is not called, pages are never detached, so every fragment stays attached once
     * created.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

    }
}
