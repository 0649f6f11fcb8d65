/*
 * Binds order-detail goods rows, each with an image loaded through GlideTools, the goods name and
 * an action button whose text, colour and background depend on the status set through setAction.
 * The button id is registered for child clicks, so the item-child-click listener receives taps on
 * it.
 */
package com.torsaria.cmyx.order.order_adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<OrderDeatailResult.GoodsBean, BaseViewHolder> {


    private final Context mContext;
    private int status;

    public GoodsAdapter(Context context,int layoutResId,List<OrderDeatailResult.GoodsBean> list) {
        super(layoutResId,list);
        this.mContext = context;
        // Starting at Integer.MAX_VALUE, which is not 0, makes rows use the second button style
        // until setAction(0) is called.
        status = Integer.MAX_VALUE;
        addChildClickViewIds(R.id.exchange_purchase);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDeatailResult.GoodsBean item) {
        GlideTools.loadPfeFilletImage(
                mContext,
                item.getGoods_image(),
                (ImageView) helper.getView(com.daasuu.bl.R.id.image));
        helper.setText(R.id.text_annotation, item.getGoods_name());
        TextView exchangePurchase = helper.getView(R.id.exchange_purchase);
        // Status 0 gives the pay label in orange with the beloved background; any other value,
        // including the default, gives the return-and-exchange label in dark text.
        if (status == 0){
            exchangePurchase.setText("去支付");
            exchangePurchase.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
            exchangePurchase.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_radius_beloved_bg));
        }else {
            exchangePurchase.setText("退换");
            exchangePurchase.setTextColor(ResourcesUtil.getColor(mContext,R.color.black_ff333333));
            exchangePurchase.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_order_btn));
        }
    }

    /**
     * Only the field changes, so rows already on screen keep their old button style until they are
     * bound again.
     */
    public void setAction(int status) {
        this.status = status;
    }
}
