/*
 * Shows one card per Order. Each card holds its own vertical RecyclerView of the order's Info
 * items, under a header showing the shop name. Every bind of a card builds a new layout manager, a
 * new inner ProductAdapter over order.mInfos and a fresh header view. As a result, nothing from
 * the previous order of a recycled card carries over.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.Order;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.List;

public class ProductSubmissionAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public ProductSubmissionAdapter(int layoutResId, @Nullable List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Order order) {
        View view = baseViewHolder.itemView;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The inner adapter wraps order.mInfos directly.
        ProductAdapter productAdapter = new ProductAdapter(R.layout.item_virtual, order.mInfos);
        recyclerView.setAdapter(productAdapter);

        // The header is added to an adapter that is new on each bind, so it never holds more than
        // this one header.
        productAdapter.addHeaderView(getView(order));
    }

    private View getView(Order order) {
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.item_virtual_store, null);
        TextView storeName = view.findViewById(R.id.store_name);
        storeName.setText(order.shop);
        return view;
    }

    /**
     * Non-static, so it can use the outer adapter's context. Every product row gets the same fixed
     * remote image with rounded corners, and the Info itself is not read.
     */
    class ProductAdapter extends BaseQuickAdapter<Info, BaseViewHolder> {

        public ProductAdapter(int layoutResId, @Nullable List<Info> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Info info) {
            View view = baseViewHolder.itemView;
            GlideUtils.loadDefaultFilletImage(view.getContext(), "http://img5.duitang.com/uploads/item/201506/07/20150607110911_kY5cP.jpeg", (ImageView) view.findViewById(R.id.image));
        }
    }


}
