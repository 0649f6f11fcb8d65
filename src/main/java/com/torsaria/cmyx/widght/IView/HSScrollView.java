/*
 * Reports scroll changes to a listener as top or bottom events: top at offset 0, bottom once the
 * offset plus the view height reaches the first child's measured height. Offsets in between report
 * nothing.
 */
package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it is scrolled to the top or to the bottom.
 */
public class HSScrollView extends ScrollView {

    private OnScrollChangedListener scrollChangedListener;

    public HSScrollView(Context context) {
        super(context);
    }

    public HSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HSScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener == null) return;
        View child = getChildAt(0);
        // Top is tested first, so offset 0 reports only top. Example: a 2000 px child in an 800 px
        // view reports bottom for every change at offset 1200 or more.
        if (t == 0) {
            scrollChangedListener.onScrollChangedTop();
        } else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            scrollChangedListener.onScrollChangedBottom();
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChangedTop();

        void onScrollChangedBottom();
    }
}
