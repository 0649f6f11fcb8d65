/*
 * A minimal RecyclerView adapter over a list of T_Recormmend. Each row is a bare TextView created
 * in code, and binding sets it to the item's commodity name.
 */
package com.torsaria.cmyx.adapter.example;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.model.example.T_Recormmend;

import java.util.ArrayList;

/**
 * Example goods grid: one text per item, its name.
 */
public class MineRecommendRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<T_Recormmend> mData;

    public MineRecommendRecyclerView(Context context, ArrayList<T_Recormmend> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; no
        // layout is inflated.
        return new RecyclerView.ViewHolder(new TextView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getCommodity_name());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and needs no null check
        // of its own.
        return mData == null ? 0 : mData.size();
    }
}
