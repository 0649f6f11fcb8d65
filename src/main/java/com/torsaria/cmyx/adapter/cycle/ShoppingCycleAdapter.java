/*
 * Shopping-cart list in which each row is itself a horizontal RecyclerView of one store's goods.
 * On every bind the row gets a fresh LinearLayoutManager and a new CartCommodityAdapter over
 * item.getGoods(), then a header showing the store name is added to that child adapter. The layout
 * id passed to the constructor must therefore inflate a RecyclerView as its root.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ShopCarIndex;

import java.util.List;

/**
 * 购物车适配器
 * item_pending_payent_group
 */
public class ShoppingCycleAdapter extends BaseQuickAdapter<ShopCarIndex, BaseViewHolder> {
    private final Context mContext;

    private final List<ShopCarIndex> data;

    public ShoppingCycleAdapter(Context context, int layoutResId, List<ShopCarIndex> data) {
        super(layoutResId, data);
        mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarIndex item) {
        // The cast throws ClassCastException if the row layout's root is not a RecyclerView.
        RecyclerView childRecyclerView = (RecyclerView) helper.itemView;

        childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        CartCommodityAdapter orderCommodityChildAdapter = new CartCommodityAdapter(mContext, R.layout.item_shop_child, item.getGoods());

        childRecyclerView.setAdapter(orderCommodityChildAdapter);

        // Index -1 appends the header at the end of the header list; since the child adapter is
        // new on each bind, every row ends up with exactly one header.
        orderCommodityChildAdapter.addHeaderView(getHeaderView(item), -1, LinearLayout.VERTICAL);
    }

    private View getHeaderView(final ShopCarIndex itemBean) {
        View headerView = View.inflate(mContext, R.layout.item_pending_payent_group, null);
        TextView store_name   = headerView.findViewById(R.id.store_name);
        TextView order_state  = headerView.findViewById(R.id.order_state);
        store_name.setText(itemBean.getStore_name());
        // The group layout also carries an order-state label, which is hidden here.
        order_state.setVisibility(View.GONE);
        return headerView;
    }
}
