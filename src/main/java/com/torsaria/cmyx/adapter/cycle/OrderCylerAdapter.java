/*
 * Binds the goods rows shown on an order detail screen, in a variant that shows only the picture,
 * the name and a per-row button. Each bind loads the goods image through GlideUtils, sets the
 * name, hides the price, quantity and specification views, and makes the button visible.
 * Visibility is set explicitly on every bind, so a recycled view never keeps the state left by an
 * earlier layout.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.List;

/**
 * 订单详情 中的adapter
 */
public class OrderCylerAdapter extends BaseQuickAdapter<OrderDeatailResult.GoodsBean, BaseViewHolder> {
    public OrderCylerAdapter(int layoutResId, @Nullable List<OrderDeatailResult.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDeatailResult.GoodsBean item) {
        View itemView = helper.itemView;
        Context mContext = itemView.getContext();
        ImageView commodityPic = (ImageView) itemView.findViewById(R.id.commodity_pic);
        TextView commodityName = (TextView) itemView.findViewById(R.id.commodity_name);
        TextView price = (TextView) itemView.findViewById(R.id.price);
        TextView number = (TextView) itemView.findViewById(R.id.number);
        TextView specification = (TextView) itemView.findViewById(R.id.commodity_specification);
        TextView commodityBtn = (TextView) itemView.findViewById(R.id.commodity_btn);

        // The image is loaded with the context of the row view, so loading follows the hosting
        // screen rather than an application-wide context.
        GlideUtils.loadDefaultFilletImageView(mContext, item.getGoods_image(), commodityPic);
        commodityName.setText(item.getGoods_name());
        // These fields stay in the shared row layout but are hidden in this screen, so only the
        // image, name and button take space.
        price.setVisibility(View.GONE);
        number.setVisibility(View.GONE);
        specification.setVisibility(View.GONE);
        // Set to VISIBLE on every bind so that a button hidden by the layout's default state is
        // always shown here.
        commodityBtn.setVisibility(View.VISIBLE);
    }


}
