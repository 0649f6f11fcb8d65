/*
 * Binds recommended products from HotResult rows into cards showing image, name, price, paid-count
 * text and an optional rebate badge.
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
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils;

import java.util.List;

public class RecommendedList extends BaseQuickAdapter<HotResult.RowsBean, BaseViewHolder> {


    /**
     * Reassigned on every convert, so these fields only hold the views of the row currently being
     * bound.
     */
    ImageView ivMimeRecommend;
    TextView tvRecommendName;
    TextView tvMimeRecommendMoneyNumber;
    TextView tvPayNumber;

    public RecommendedList(int layoutResId, @Nullable List<HotResult.RowsBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HotResult.RowsBean rowsBean) {
        View view = baseViewHolder.itemView;
        view.getContext();

        ivMimeRecommend = view.findViewById(R.id.iv_mime_recommend);
        tvRecommendName = view.findViewById(R.id.tv_recommend_name);
        tvMimeRecommendMoneyNumber = view.findViewById(R.id.tv_mime_recommend_money_number);
        tvPayNumber = view.findViewById(R.id.tv_pay_number);

        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), rowsBean.getImage(), ivMimeRecommend);

        tvRecommendName.setText(rowsBean.getName());
        // The sales text is followed by 人付款, so 100 becomes 100人付款.
        tvPayNumber.setText(rowsBean.getSales_text().concat("人付款"));
        tvMimeRecommendMoneyNumber.setText(rowsBean.getPrice());
        TextView tvRebate = baseViewHolder.getView(R.id.rebate);
        double rebate = rowsBean.getRebate();

        // The rebate badge appears only for a positive rebate. The else branch hides it because a
        // recycled row may still show an earlier one.
        if (rebate > 0){
            tvRebate.setVisibility(View.VISIBLE);

            // Builds three spans with sizes 10, 9 and 13: the label, the currency sign, then the
            // amount. A rebate of 1.5 shows as 预估可赚￥1.5, and String.valueOf writes 2 as 2.0.
            SpanUtils.with(tvRebate)
                    .append("预估可赚")
                    .setFontSize(10, true)
                    .append("￥")
                    .setFontSize(9,true)
                    .append(String.valueOf(rebate))
                    .setFontSize(13, true)
                    .create();

            // The background is rebuilt on each bind from the corner value 2f and the salomie
            // colour.
            tvRebate.setBackground(MaterialShapeDrawableUtils.INSTANCE.getShapeDrawable(2f, R.color.salomie));
        }else {
            tvRebate.setVisibility(View.GONE);
        }
    }
}
