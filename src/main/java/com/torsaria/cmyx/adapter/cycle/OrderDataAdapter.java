/*
 * Shows a list of orders in which each row holds its own vertical RecyclerView of item entries.
 * For each order, convert creates an OrderListAdapter over the order's infos, attaches it with a
 * LinearLayoutManager, then adds a header with the shop name and order state and a fixed footer.
 * The shared mContext field is set at the start of convert, before getView and getFooterView
 * inflate with it, so those helpers must be called only after that assignment.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.Order;

import java.util.List;

public class OrderDataAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {
    private Context mContext;

    public OrderDataAdapter(int layoutResId, @Nullable List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // Must run before the header and footer helpers below, which inflate with this field.
        mContext = helper.itemView.getContext();
        RecyclerView mRecyclerView = (RecyclerView) helper.itemView.findViewById(R.id.recycler_view);

        // A new inner adapter is created on each bind, so a recycled row never keeps the entries
        // of the order it showed before.
        OrderListAdapter mAdapter = new OrderListAdapter(R.layout.item_pending_payment_child, item.mInfos);

        // An orientation of 1 is LinearLayoutManager.VERTICAL, so the inner entries stack top to
        // bottom without reversal.
        int orientation = 1;
        boolean reverseLayout = false;
        LinearLayoutManager manager = new LinearLayoutManager(mContext, orientation, reverseLayout);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Header and footer are added after the adapter is set; they belong to this bind's fresh
        // inner adapter, so they are not stacked up across rebinds.
        mAdapter.addHeaderView(getView(item));
        mAdapter.addFooterView(getFooterView());
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing
     * OrderDataAdapter.
     */
    public class OrderListAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {
        private final List<Info> mData;ImageView commodityPic;
        TextView price;
        TextView number;
        TextView commodityName;
        TextView time;
        TextView specification;
        TextView total;
        Button btnBlack;
        Button btnGray;
        View view;


        public OrderListAdapter(int layoutResId, @Nullable List<Info> data) {
            super(layoutResId, data);
            mData = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Info item) {
            // The view fields are reassigned on every bind and so only describe the row bound most
            // recently.
            view = helper.itemView;
            commodityPic = (ImageView) view.findViewById(R.id.commodity_pic);
            price = (TextView) view.findViewById(R.id.price);
            number = (TextView) view.findViewById(R.id.number);
            commodityName = (TextView) view.findViewById(R.id.commodity_name);
            time = (TextView) view.findViewById(R.id.time);
            specification = (TextView) view.findViewById(R.id.specification);
            total = (TextView) view.findViewById(R.id.total);
            btnBlack = (Button) view.findViewById(R.id.btn_black);
            btnGray = (Button) view.findViewById(R.id.btn_gray);

            // Only the picture is bound here; res_pic is used as a drawable resource id.
            commodityPic.setImageResource(item.res_pic);
        }
    }

    // 头部布局
    private View getView(Order item) {
        // Inflated with a null parent, so the header's root layout parameters from XML are not
        // applied against the list.
        View view = View.inflate(mContext, R.layout.item_order_group, null);
        TextView storeName = (TextView) view.findViewById(R.id.store_name);
        ImageView iv_go_pager = (ImageView) view.findViewById(R.id.iv_go_pager);
        TextView order_state = (TextView) view.findViewById(R.id.order_state);
        LinearLayout ll_store = (LinearLayout) view.findViewById(R.id.ll_store);

        storeName.setText(item.shop);
        order_state.setText(item.orderState);


        return view;
    }


    private View getFooterView() {
        return View.inflate(mContext, R.layout.item_order_footer, null);
    }

}
