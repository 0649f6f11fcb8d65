/*
 * Binds a shop's goods, one cell per good, showing its image through GlideUtils' default rounded
 * loader and its name.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.List;

public class ShopGoodsReuseAdapter extends BaseQuickAdapter<DetailsResult.ShopBean.GoodsBean, BaseViewHolder> {

    public ShopGoodsReuseAdapter(int layoutResId, @Nullable List<DetailsResult.ShopBean.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsResult.ShopBean.GoodsBean item) {
        // The image request uses the item view's own context, so the adapter keeps no Context of
        // its own.
        GlideUtils.loadDefaultFilletImageView(helper.itemView.getContext(), item.getImage(), (ImageView) helper.getView(R.id.product_picture));
        helper.setText(R.id.commodity_name, item.getName());
    }
}
