/*
 * Shows each string of a list as a centred, black, 24sp TextView page in a ViewPager. Each page's
 * view is also its key object, so isViewFromObject compares by identity, and getItemPosition finds
 * a page's slot by looking its text up in the current list.
 */
package com.torsaria.cmyx.adapter.example.pager;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MlExamplePagerAdapter extends PagerAdapter {
    private List<String> mDataList;

    public MlExamplePagerAdapter(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        TextView textView = (TextView) object;
        String tag = textView.getText().toString();
        // Maps a page back to its slot by its text after notifyDataSetChanged. For example, if [A,
        // B, C] becomes [C, A], page B gets POSITION_NONE and is removed, while page C moves to 0.
        // Duplicate texts all resolve to the first match.
        int position = mDataList.indexOf(tag);
        if (position >= 0) {
            return position;
        } else {
            return POSITION_NONE;
        }
    }
}
