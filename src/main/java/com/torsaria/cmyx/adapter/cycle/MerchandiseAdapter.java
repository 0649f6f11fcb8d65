/*
 * Binds each goods row of a settlement: the image, the name, the price with a "￥" prefix and the
 * quantity with a full-width "ｘ" prefix. The views are looked up with findViewById on every bind
 * rather than cached in a holder.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.List;

public class MerchandiseAdapter extends BaseQuickAdapter<SettlementResult.GoodsBeanX.GoodsBean, BaseViewHolder> {
    /**
     * These view fields are overwritten on each bind, so between binds they refer only to the row
     * bound most recently.
     */
    private ImageView commodityPic;
    private TextView commodityName, price, number;
    private RelativeLayout rlCommodity;
    public MerchandiseAdapter(int layoutResId, @Nullable List<SettlementResult.GoodsBeanX.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SettlementResult.GoodsBeanX.GoodsBean item) {
        View itemView = helper.itemView;
        Context context = itemView.getContext();
        commodityPic= itemView.findViewById(R.id.commodity_pic);
        commodityName = itemView.findViewById(R.id.commodity_name);
        price = itemView.findViewById(R.id.price);
        number = itemView.findViewById(R.id.number);
        rlCommodity = itemView.findViewById(R.id.rl_commodity);
        // The image is loaded from item.getImage into commodityPic through GlideUtils, using the
        // item view's context.
        GlideUtils.loadDefaultFilletImageView(context,item.getImage(),commodityPic);
        commodityName.setText(item.getGoods_name());
        price.setText("￥"+item.getPrice());
        number.setText("ｘ"+item.getNum());
    }
}
