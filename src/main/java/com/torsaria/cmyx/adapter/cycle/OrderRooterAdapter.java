/*
 * Groups orders by mid and shows one outer row per group. The constructor walks the orders once,
 * recording each new mid in keyList in first-seen order and appending every order to that mid's
 * list, so the item count equals the number of distinct mids. Each bound row gets a horizontal
 * LinearLayoutManager on the nested RecyclerView that MyViewHolder found when the row was created.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderRooterAdapter extends RecyclerView.Adapter {

    /**
     * Holds every order under its mid; unlike a plain put, duplicate mids accumulate, so mids 5,
     * 5, 7 give lists of sizes 2 and 1.
     */
    HashMap<Integer, List<OrderInfoResult>> hashMap = new HashMap<>();
    /**
     * Records the order in which mids first appear, because HashMap iteration order does not
     * follow insertion.
     */
    ArrayList<Integer> keyList = new ArrayList<>();
    private final Context mContext;

    public OrderRooterAdapter(Context context, List<OrderInfoResult> result) {
        this.mContext = context;
        for (OrderInfoResult orderInfoResult : result) {
            Integer mid = orderInfoResult.getMid();
            // contains is a linear scan of keyList, so grouping costs grow with the square of the
            // number of distinct mids.
            if (!keyList.contains(mid)) {
                keyList.add(mid);
                hashMap.put(mid, new ArrayList<>());
            }
            hashMap.get(mid).add(orderInfoResult);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(mContext, R.layout.item_recyclerview, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = ((MyViewHolder) holder);
        // A new manager is created on each bind, since a RecyclerView's layout manager cannot be
        // attached to two views at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        myHolder.recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public int getItemCount() {
        return hashMap.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);

        }


    }
}
