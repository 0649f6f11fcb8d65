/*
 * Lists after-sale orders, each row holding a nested vertical list of that order's items. For
 * every bound order, convert builds a fresh OrderListAdapter over item.mInfos and gives it a group
 * header and a footer. The footer's details button reports the order's position through the
 * listener set by setOnItemClickEvent. The context captured in convert is shared with the header
 * and footer builders, so they must only be called after a row has been bound.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.Order;

import java.util.List;

/**
 * 售后订单适配器
 */

public class AfterSaleAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    /**
     * Taken from the last bound row's view; null before the first convert.
     */
    private Context mContext;
    Apis.OnItemClickEvent mOnItemClickEvent;

    public void setOnItemClickEvent(Apis.OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }

    public AfterSaleAdapter(int layoutResId, List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        mContext = helper.itemView.getContext();
        RecyclerView rv = helper.itemView.findViewById(R.id.recycler_view);
        // A new inner adapter on each bind means the header and footer are added once to a fresh
        // adapter, not piled onto a reused one.
        final OrderListAdapter orderListAdapter =
                new OrderListAdapter(R.layout.item_pending_payment_child, item.mInfos);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv.setAdapter(orderListAdapter);
        orderListAdapter.addHeaderView(getView(item));
        View footerView = getFooterView();
        // The tag ties the footer to its order so the click handler can find that order's current
        // index.
        footerView.setTag(item);
        orderListAdapter.addFooterView(footerView);
    }

    private View getFooterView() {
        final View inflate = View.inflate(mContext, R.layout.item_after_sale_footer, null);
        Button btnDetails = inflate.findViewById(R.id.see_details);
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is dropped when no listener is set; indexOf compares with equals and
                // yields -1 if the tagged order is no longer in the adapter's data.
                if (mOnItemClickEvent != null) {
                    // Each order's footer reports the position of its own order.
                    mOnItemClickEvent.itemEvent(view, getData().indexOf(inflate.getTag()));
                }
            }
        });
        return inflate;
    }

    /**
     * Inflates a new, parentless group header on each call.
     */
    private View getView(Order item) {
        return View.inflate(mContext, R.layout.item_order_group, null);
    }


    /**
     * Binds one order's items; of the views it looks up, only the picture is filled, from the
     * item's drawable resource id.
     */
    public class OrderListAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
        private final List<Info> mData;
        View view;
        TextView   specification;
        TextView   total;
        Button     btnGray;
        Button     btnBlack;
        TextView   commodityName;
        ImageView  commodityPic;
        TextView   price;
        TextView   number;
        TextView   time;

        public OrderListAdapter(int layoutResId, List<Info> data) {
            super(layoutResId, data);
            mData = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Info item) {
            view = helper.itemView;
            commodityPic = view.findViewById(R.id.commodity_pic);
            price = view.findViewById(R.id.price);
            number = view.findViewById(R.id.number);
            commodityName = view.findViewById(R.id.commodity_name);
            time = view.findViewById(R.id.time);
            specification = view.findViewById(R.id.specification);
            total = view.findViewById(R.id.total);
            btnGray = view.findViewById(R.id.btn_gray);
            btnBlack = view.findViewById(R.id.btn_black);
            commodityPic.setImageResource(item.res_pic);
        }
    }



}
