/*
 * Shows commodity cards from a list of Info entries using a plain RecyclerView adapter. Each view
 * holder caches its image and text views once, and binding fills them with the item's image
 * resource, name, price and like count. The item count is the list's size, and the list is held by
 * reference, so changes to it show after the adapter is notified.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.ArrayList;

public class CyclerAdapter extends RecyclerView.Adapter {
    private final ArrayList<Info> mCyclerData;
    private final Context mContext;

    public CyclerAdapter(Context context, ArrayList<Info> cyclerData) {
        this.mContext = context;
        this.mCyclerData = cyclerData;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, inflated without a parent.
        View view = View.inflate(mContext, R.layout.item_commodity_cycler, null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RecommendViewHolder.
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        Info info = mCyclerData.get(position);
        GlideUtils.loadImageRes(mContext, info.res_pic, viewHolder.productMap);
        viewHolder.productName.setText(info.name);
        viewHolder.commodityPrice.setText("￥" + info.price);
        // Example: a likeNumberPeople of 12 shows "12人喜欢", and a price of 9.9 shows "￥9.9".
        viewHolder.likeNumber.setText(info.likeNumberPeople + "人喜欢");
    }

    @Override
    public int getItemCount() {
        return mCyclerData.size();
    }

    private static class RecommendViewHolder extends RecyclerView.ViewHolder {
        private final ImageView productMap;
        private final TextView productName;
        private final TextView likeNumber;
        private final TextView commodityPrice;

        public RecommendViewHolder(View view) {
            super(view);
            productMap = view.findViewById(R.id.productMap);
            productName = view.findViewById(R.id.productName);
            commodityPrice = view.findViewById(R.id.commodityPrice);
            likeNumber = view.findViewById(R.id.likeNumber);
        }
    }
}
