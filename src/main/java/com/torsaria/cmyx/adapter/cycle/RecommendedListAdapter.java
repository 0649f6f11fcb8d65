/*
 * Binds the recommended products of a detail result into cards showing image, name, price and how
 * many people paid.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;

import java.util.List;

public class RecommendedListAdapter extends BaseQuickAdapter<DetailsResult.RecommendedBean, BaseViewHolder> {


    /**
     * Overwritten on each convert; they point at the row being bound and carry no state between
     * rows.
     */
    ImageView ivMimeRecommend;
    TextView tvRecommendName;
    TextView tvMimeRecommendMoneyNumber;
    TextView tvPayNumber;

    public RecommendedListAdapter(int layoutResId, @Nullable List<DetailsResult.RecommendedBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailsResult.RecommendedBean commodity) {
        View view = baseViewHolder.itemView;
        view.getContext();

        ivMimeRecommend = view.findViewById(R.id.iv_mime_recommend);
        tvRecommendName = view.findViewById(R.id.tv_recommend_name);
        tvMimeRecommendMoneyNumber = view.findViewById(R.id.tv_mime_recommend_money_number);
        tvPayNumber = view.findViewById(R.id.tv_pay_number);

        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), commodity.getImage(), ivMimeRecommend);

        tvRecommendName.setText(commodity.getName());
        // String concatenation turns getSales() into text, so 35 gives 35人付款.
        tvPayNumber.setText(commodity.getSales() + "人付款");
        tvMimeRecommendMoneyNumber.setText(commodity.getPrice());
    }
}
