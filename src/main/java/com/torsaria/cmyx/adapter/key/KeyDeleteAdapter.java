/*
 * Shows each string of a list as a tag inflated from item_key_delete, with the string set on its
 * key_tv text. A new view is built on each call and returned without any click handling attached
 * here.
 */
package com.torsaria.cmyx.adapter.key;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class KeyDeleteAdapter extends TagAdapter<String> {


    public KeyDeleteAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, final String s) {
        final View v = View.inflate(parent.getContext(), R.layout.item_key_delete, null);
        TextView tv = (TextView) v.findViewById(R.id.key_tv);
        ImageView iv = (ImageView) v.findViewById(R.id.btn_del);
        tv.setText(s);
        return v;
    }

}
