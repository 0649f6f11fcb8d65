/*
 * Shows one card per order, where each card's root view is itself a RecyclerView listing that
 * order's goods. For each order, convert builds an OrderCommodityAdapter over the goods, fixes it
 * in a vertical layout that never scrolls on its own, adds a header with the shop name and a
 * status label, and forwards goods clicks with the enclosing order attached. Callers receive those
 * clicks only after setOnItemCommodityClick has installed a listener.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.List;

public class OrderRootAdapter extends BaseQuickAdapter<OrderInfoResult, BaseViewHolder> {

    private final Context mContext;
    private final List<OrderInfoResult> data;
    /**
     * Checked at click time, so it can be set after the cards are bound; while it is null, clicks
     * are dropped.
     */
    public OnItemCommodityClick onItemCommodityClick;

    public OrderRootAdapter(Context context, int layoutResId, @Nullable List<OrderInfoResult> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoResult item) {
        // The cast assumes the item layout's root view is a RecyclerView; any other root type
        // throws ClassCastException.
        RecyclerView mRecyclerView = (RecyclerView) helper.itemView;
        // A fresh inner adapter on every bind, so the header added below is never duplicated on a
        // recycled card.
        OrderCommodityAdapter mAdapter = new OrderCommodityAdapter(R.layout.item_store_merchdise_child, item.getGoods());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is disabled so the nested list does not scroll independently
                // of the outer list.
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(getHeaderView(item));
        mAdapter.setOnItemClickEvent(new OrderCommodityAdapter.OnItemClickEvent() {
            @Override
            public void onItemClick(View v, OrderInfoResult.GoodsBean item1, int position) {
                LogUtils.e("adapter.onItemClick");
                if (null != onItemCommodityClick)
                    onItemCommodityClick.itemCommodityEvent(v, item1, item, position);
            }
        });
    }

    private View getFooterView(OrderInfoResult item) {
        return View.inflate(mContext, R.layout.view_order_footerview, null);
    }

    private View getHeaderView(OrderInfoResult item) {
        View view = View.inflate(mContext, R.layout.item_pending_payent_group, null);
        TextView storeName = (TextView) view.findViewById(R.id.store_name);
        TextView order_stateView = (TextView) view.findViewById(R.id.order_state);

        storeName.setText(item.getShop_name());
        String order_state = "";
        // A status outside 0 to 6 leaves the label empty, and statuses 3, 4 and 5 all read "待评价".
        switch (item.getStatus()) {
            case 0:
                order_state = "待付款";
                break;
            case 1:
                order_state = "待发货";
                break;
            case 2:
                order_state = "待收货";
                break;
            case 3:
                order_state = "待评价";
                break;
            case 4:
            case 5:
                order_state = "待评价";
                break;
            case 6:
                order_state = "取消订单";
                break;
        }
        order_stateView.setText(order_state);
        return view;
    }

    public void setOnItemCommodityClick(OnItemCommodityClick onItemCommodityClick) {
        this.onItemCommodityClick = onItemCommodityClick;
    }

    public interface OnItemCommodityClick {
        void itemCommodityEvent(View v, OrderInfoResult.GoodsBean item, OrderInfoResult goodsBean, int position);
    }
}
