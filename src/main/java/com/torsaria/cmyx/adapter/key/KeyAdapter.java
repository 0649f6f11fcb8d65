/*
 * Inflates a fresh item_key view for each tag in a flow layout and sets its label from the stored
 * list.
 */
package com.torsaria.cmyx.adapter.key;

import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class KeyAdapter extends TagAdapter<String> {
    public final List<String> mList;

    public KeyAdapter(List<String> datas) {
        super(datas);
        mList = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // No view is reused: every call inflates a new one with no parent.
        View view = View.inflate(parent.getContext(), R.layout.item_key, null);
        TextView tv = (TextView) view.findViewById(R.id.key_tv);
        tv.setText(mList.get(position));
        return view;
    }
}
