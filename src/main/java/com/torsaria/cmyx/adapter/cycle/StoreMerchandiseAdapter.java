/*
 * Order-submission list in which each row is a vertical RecyclerView of one store's goods. On
 * every bind it gets a new MerchandiseAdapter over item.getGoods(), topped by a header showing the
 * store name.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.SettlementResult;

import java.util.List;

/**
 *提交订单商家商品
 */
public class StoreMerchandiseAdapter extends BaseQuickAdapter<SettlementResult.GoodsBeanX, BaseViewHolder> {

    public StoreMerchandiseAdapter(int layoutResId, @Nullable List<SettlementResult.GoodsBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementResult.GoodsBeanX item) {
        // The row layout's root must be a RecyclerView, or this cast throws.
        RecyclerView view = (RecyclerView) helper.itemView;
        MerchandiseAdapter merchandiseAdapter = new MerchandiseAdapter(R.layout.item_store_merchdise_child, item.getGoods());
        view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        view.setAdapter(merchandiseAdapter);
        // A new child adapter per bind means each row carries exactly one header.
        merchandiseAdapter.addHeaderView(getHeaderView(item));
    }
    private View getHeaderView(SettlementResult.GoodsBeanX item) {
        // Inflated without a parent, so the header gets layout params from the child list rather
        // than from the XML root.
        View headerView = View.inflate(getContext(), R.layout.item_store_merchdise_group, null);
        TextView store_name = (TextView) headerView.findViewById(R.id.store_name);
        store_name.setText(item.getStore_name());
        return headerView;
    }
}
