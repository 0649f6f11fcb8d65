/*
 * Binds a similar-product row: the image is loaded through the app's Glide engine as a bitmap, and
 * the name, price and sales count are set as text.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.daasuu.bl.R;
import com.torsaria.cmyx.result.FindSimilarResult;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;

import java.util.List;

public class FindSimilarAdapter extends BaseQuickAdapter<FindSimilarResult, BaseViewHolder> {
    public FindSimilarAdapter(int layoutResId, @Nullable List<FindSimilarResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindSimilarResult item) {
        ImageView imageView = helper.getView(R.id.image);
        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), item.getImage(), imageView);
        helper.setText(com.torsaria.cmyx.R.id.name, item.getName())
                .setText(com.torsaria.cmyx.R.id.price, item.getPrice())
                .setText(com.torsaria.cmyx.R.id.number, String.valueOf(item.getSales()).concat("人付款"));
    }
}
