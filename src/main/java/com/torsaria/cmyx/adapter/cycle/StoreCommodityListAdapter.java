/*
 * Binds a merchant's goods: name, price, an "N people paid" line, the image, and an optional
 * rebate badge. The badge is spanned text with three font sizes on a shaped background, and it is
 * shown only when the rebate is above zero.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.MerchantGoodsResult;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils;

import java.util.List;

/**
 * Detil：商家商品列表
 */
public class StoreCommodityListAdapter extends BaseQuickAdapter<MerchantGoodsResult.RowsBean, BaseViewHolder> {

    public StoreCommodityListAdapter(int layoutResId, @Nullable List<MerchantGoodsResult.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantGoodsResult.RowsBean item) {
        // The sales text is suffixed with "people paid"; a null sales text makes concat throw.
        helper.setText(R.id.commodity_name, item.getName()).setText(R.id.commodity_price, item.getPrice())
                .setText(R.id.purchase_number, item.getSales_text().concat("人付款"));

        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), item.getImage(), (ImageView) helper.getView(R.id.product_picture));
        TextView rebateView = helper.getView(R.id.rebate);
        double rebate = item.getRebate();
        // Example: a rebate of 1.5 shows "estimated earnings ￥1.5" at sizes 10, 9 and 13, while 0
        // or a negative value hides the badge.
        if (rebate > 0) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // state.
            rebateView.setVisibility(View.VISIBLE);
            SpanUtils.with(rebateView)
                    .append("预估可赚").setFontSize(10, true)
                    .append("￥").setFontSize(9, true)
                    .append(String.valueOf(rebate)).setFontSize(13, true)
                    .create();
            // The shape is built with argument 2 and the salomie colour resource on every visible
            // bind.
            rebateView.setBackground(MaterialShapeDrawableUtils.INSTANCE.getShapeDrawable(2, R.color.salomie));
        } else {
            rebateView.setVisibility(View.GONE);
        }
    }

}
