/*
 * Builds each sort-list tag as a TextView, using a separate layout for the one fixed label checked
 * in getView. The text turns orange when the inflated view is clickable.
 */
package com.torsaria.cmyx.adapter.key;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeysortlistAdapter extends TagAdapter<String> {

    private final ArrayList<String> mList;
    private TextView mTextView;
    private Context mContext;

    public KeysortlistAdapter(List<String> datas) {
        super(datas);
        // The constructor casts the list, so it must be an ArrayList or a ClassCastException is
        // thrown.
        mList = (ArrayList<String>) datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // mContext and mTextView are overwritten on each call, so they hold only the most recently
        // built tag.
        mContext = parent.getContext();
        mTextView = (TextView) View.inflate(mContext, R.layout.item_key_sortlist, null);
        //设置其它
        if (s.equals("其他")) {
            mTextView = (TextView) View.inflate(mContext, R.layout.item_key_sortlist_other, null);
        }
        if (mTextView.isClickable())
            mTextView.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
        mTextView.setText(mList.get(position));
        return mTextView;
    }
}
