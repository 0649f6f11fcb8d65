/*
 * Switches a pager title's text colour all at once rather than blending, using the colours set on
 * SimplePagerTitleView and mChangePercent as the threshold.
 */
package com.torsaria.cmyx.widght.tablayout;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title whose colour flips between normal and selected halfway through a page change.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Example: leaving at 0.3 keeps the selected colour, and at 0.5 it turns normal; onEnter
        // mirrors this.
        setTextColor(leavePercent >= mChangePercent ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= mChangePercent ? mSelectedColor : mNormalColor);
    }
}
