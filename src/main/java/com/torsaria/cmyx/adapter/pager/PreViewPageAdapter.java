/*
 * Serves fragments from a prebuilt list, by position. As a FragmentStatePagerAdapter, it removes
 * the fragments of pages away from the current one and saves their state.
 */
package com.torsaria.cmyx.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * Preview pages: one fragment per media item, in the order of the list.
 */
public class PreViewPageAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> mPagers;
    private final ArrayList<LocalMedia> mMedia;

    public PreViewPageAdapter(FragmentManager fm, ArrayList<Fragment> pagers, ArrayList<LocalMedia> media) {
        super(fm);
        mPagers = pagers;
        mMedia = media;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to one less than the size of the fragment list; the media list
        // plays no part in the count.
        return mPagers.get(position);
    }

    @Override
    public int getCount() {
        return mPagers.size();
    }
}
