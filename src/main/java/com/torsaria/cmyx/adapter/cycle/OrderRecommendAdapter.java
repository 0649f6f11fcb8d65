/*
 * Binds recommended product cards that show an image, a name, a paid-count label and a price. Each
 * bind looks up the card's views, loads the image as a bitmap through the Glide engine helper, and
 * writes the text fields from the result item. The view fields are overwritten on every bind, so
 * they only refer to the card bound most recently.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderRecommendResult;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;

import java.util.List;

public class OrderRecommendAdapter extends BaseQuickAdapter<OrderRecommendResult, BaseViewHolder> {
    ImageView ivMimeRecommend;
    TextView tvRecommendName;
    TextView tvPayNumber;
    TextView tvMimeRecommendMoneyNumber;
    /**
     * Public reference to the list passed to the base adapter, kept alongside the adapter's own
     * data.
     */
    public final List<OrderRecommendResult> data;

    public OrderRecommendAdapter(int layoutResId, @Nullable List<OrderRecommendResult> data) {

        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecommendResult item) {
        View itemView = helper.itemView;
        ivMimeRecommend = (ImageView) itemView.findViewById(R.id.iv_mime_recommend);
        tvRecommendName = (TextView) itemView.findViewById(R.id.tv_recommend_name);
        tvMimeRecommendMoneyNumber = (TextView) itemView.findViewById(R.id.tv_mime_recommend_money_number);
        tvPayNumber = (TextView) itemView.findViewById(R.id.tv_pay_number);

        // Uses the adapter's own getContext() rather than the row view's context to drive image
        // loading.
        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), item.getImages(), ivMimeRecommend);
        tvRecommendName.setText(item.getName());
        // The sales count is followed by "人付款", so 12 sales show as "12人付款".
        tvPayNumber.setText(String.valueOf(item.getSales()) + "人付款");
        tvMimeRecommendMoneyNumber.setText(item.getPrice());

    }
}
