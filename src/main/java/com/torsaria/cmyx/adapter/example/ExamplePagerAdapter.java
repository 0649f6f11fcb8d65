package com.torsaria.cmyx.adapter.example;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of given fragments; the count is the number of fragments (the titles may be null).
 */
public class ExamplePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mPagers;
    private final ArrayList<String> mTitles;

    public ExamplePagerAdapter(FragmentManager fm, ArrayList<Fragment> pagers, ArrayList<String> titles) {
        super(fm);
        mPagers = pagers;
        mTitles = titles;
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
