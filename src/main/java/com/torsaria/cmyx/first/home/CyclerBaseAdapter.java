/*
 * Binds each Info item to one row of the given layout: the drawable res_pic goes into
 * commodity_iv, the name into commodity_name, and the price, prefixed with "￥", into
 * commodity_price.
 */
package com.torsaria.cmyx.first.home;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.Info;

import java.util.ArrayList;

/**
 * The zone's goods: picture, name and price.
 */
public class CyclerBaseAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {

    public CyclerBaseAdapter(int layoutResId, ArrayList<Info> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Info item) {
        // The price is concatenated after the currency sign, so a price of 99 shows as "￥99".
        helper.setImageResource(R.id.commodity_iv, item.res_pic)
                .setText(R.id.commodity_name, item.name)
                .setText(R.id.commodity_price, "￥" + item.price);
    }
}
