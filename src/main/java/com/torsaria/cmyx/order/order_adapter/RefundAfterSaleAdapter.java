/*
 * Fills one list row per refund record with the shop and goods names, the refund amount behind a
 * currency prefix, the spec text and the goods picture, then turns the numeric refund status into
 * a label. The store area and the details button are registered as child click views, so the
 * screen that owns the adapter decides what those taps do.
 */
package com.torsaria.cmyx.order.order_adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.RefundRefundInfoResult;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.List;

public class RefundAfterSaleAdapter extends BaseQuickAdapter<RefundRefundInfoResult, BaseViewHolder> {
    private final Context mContext;

    public RefundAfterSaleAdapter(Context context, int layoutResId, @Nullable List<RefundRefundInfoResult> data) {
        super(layoutResId, data);
        mContext = context;
        // The base adapter passes taps on these two views to its child click listener; the tapped
        // view's id tells the store area from the details button.
        addChildClickViewIds(R.id.store_layout, R.id.see_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundRefundInfoResult item) {
        // Each setText returns the holder, so the calls chain; the amount is the prefix plus the
        // raw value, so 12.5 reads "退款: ￥12.5".
        helper.setText(R.id.store_name, item.getShopname()).
                setText(R.id.commodity_name, item.getGoods_name()).
                setText(R.id.price, "退款: ￥" + item.getRemoney()).
                setText(R.id.commodity_specification, item.getSku_condition());
        GlideTools.loadPfeImage(mContext, item.getGoods_image(), (ImageView) helper.getView(R.id.commodity_pic));
        // Codes with no case below, such as 0, 5 or 10, keep this empty label.
        String refund_status = "";
        int status = item.getRefund_status();//(1=申请退款，2=退款中，3=退款成功，4=退款已拒绝，6=申请换货，7=换货中，8=换货成功，9=换货已拒绝,11=申请退货退款，12=退货退款中，13=退货退款成功，14=拒绝退货退款)
        TextView stateView = helper.getView(R.id.refund_state);
        switch (status) {
            case 1:
                refund_status = "申请退款";
                break;
            case 2:
                refund_status = "退款中";
                break;
            case 3:
                refund_status = "退款成功";
                break;
            case 4:
                refund_status = "退款已拒绝";
                break;
            case 6:
                refund_status = "申请换货";
                break;
            case 7:
                refund_status = "换货中";
                break;
            case 8:
                refund_status = "换货成功";
                break;
            case 9:
                refund_status = "换货已拒绝";
                break;
            case 11:
                refund_status = "申请退货退款";
                break;
            case 12:
                refund_status = "退货退款中";
                break;
            case 13:
                refund_status = "退货退款成功";
                break;
            case 14:
                refund_status = "拒绝退货退款";
                break;
        }
        // Set on every bind, so a recycled row with an unlisted code shows nothing rather than the
        // previous row's label.
        stateView.setText(refund_status);
    }
}
