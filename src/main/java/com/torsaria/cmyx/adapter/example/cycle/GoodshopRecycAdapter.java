/*
 * Binds each ChoiceShopResult to a row of the given layout. The shop's image is loaded through
 * GlideImageLoding into goodshop_iv, and the store name is set on goodshop_name.
 */
package com.torsaria.cmyx.adapter.example.cycle;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ChoiceShopResult;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;

import java.util.List;

/**
 * One row of selected shops: each shop's picture and name.
 */
public class GoodshopRecycAdapter extends BaseQuickAdapter<ChoiceShopResult, BaseViewHolder> {

    /**
     * The layout passed in must contain both ids that convert looks up.
     */
    public GoodshopRecycAdapter(Context context, int layoutResId, List<ChoiceShopResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceShopResult item) {
        GlideImageLoding.create().loadDefaultImage(getContext(), item.getImage(), (ImageView) helper.getView(R.id.goodshop_iv));
        helper.setText(R.id.goodshop_name, item.getStore_name());
    }
}
