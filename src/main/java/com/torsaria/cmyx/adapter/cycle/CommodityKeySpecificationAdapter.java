/*
 * Wraps a list of strings as data for a flow-layout tag adapter, passing the list to the
 * TagAdapter base.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class CommodityKeySpecificationAdapter extends TagAdapter<String> {
    public CommodityKeySpecificationAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        return null;
    }
}
