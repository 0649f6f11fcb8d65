/*
 * Each outer row holds one list of featured shops and shows a fixed title above a horizontal
 * RecyclerView of those shops. Tapping a shop opens StoreFirstActivity with that shop's id.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.cycle.GoodshopRecycAdapter;
import com.torsaria.cmyx.result.ChoiceShopResult;
import com.torsaria.cmyx.store.StoreFirstActivity;

import java.util.List;

public class FeaturedShopsAdapter extends BaseQuickAdapter<List<ChoiceShopResult>, BaseViewHolder> {

    public FeaturedShopsAdapter(int layoutResId, @Nullable List<List<ChoiceShopResult>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final List<ChoiceShopResult> item) {
        holder.setText(R.id.feat_title, "精选好店");

        RecyclerView recyclerView = holder.getView(R.id.recyclerView);

        // A new layout manager and a new GoodshopRecycAdapter are set on every bind, so a recycled
        // row always shows the list of the item it is bound to.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        GoodshopRecycAdapter goodshopRecycAdapter = new GoodshopRecycAdapter(getContext(), R.layout.item_featured_goodshop, item);
        recyclerView.setAdapter(goodshopRecycAdapter);
        goodshopRecycAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), StoreFirstActivity.class);
            // position indexes the same item list the inner adapter was built from, so the id
            // matches the tapped shop; the extra key "StoreFirstActivity_mid" carries it to the
            // activity.
            intent.putExtra("StoreFirstActivity_mid", item.get(position).getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
    }
}
