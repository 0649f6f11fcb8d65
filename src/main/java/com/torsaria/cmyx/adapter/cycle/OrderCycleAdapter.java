/*
 * Adapter for an outer list that shows one row per distinct order mid. The constructor indexes the
 * orders' goods lists by mid, and the item count is the number of keys in that index. Each row
 * inflates a layout holding a nested RecyclerView, which ViewHolder looks up once at creation.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderInfoResult;

import java.util.HashMap;
import java.util.List;

public class OrderCycleAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by mid; when two orders share a mid, the later one's goods list replaces the earlier
     * one, so three orders with mids 5, 5, 7 give two entries.
     */
    private final HashMap<Integer, List<OrderInfoResult.GoodsBean>> hashMap = new HashMap<>();
    private final Context context;

    public OrderCycleAdapter(Context context, List<OrderInfoResult> result) {
        this.context = context;
        for (OrderInfoResult goodsBean : result) {
            hashMap.put(goodsBean.getMid(), goodsBean.getGoods());
        }
        this.result = result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View inflate = View.inflate(context, R.layout.item_recyclerview, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // Returns the number of distinct mids, not the number of orders passed in.
        return hashMap.size();
    }

    private final List<OrderInfoResult> result;

    public class ViewHolder extends RecyclerView.ViewHolder {


        public RecyclerView recyclerView;
        public View rootView;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            this.rootView = rootView;
            recyclerView = rootView.findViewById(R.id.recycler_view);
        }
    }
}
