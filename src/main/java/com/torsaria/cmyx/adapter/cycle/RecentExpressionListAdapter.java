/*
 * Shows a strip of emoticon images whose drawables are looked up by resource name, capped at eight
 * items.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecentExpressionListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context mContext;

    public RecentExpressionListAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String itemName) {
        // Resolves the name to a drawable id in the app package; getIdentifier returns 0 when no
        // drawable has that name. The item layout's root must be an ImageView for the cast below.
        int id = mContext.getResources().getIdentifier(itemName, "drawable", mContext.getPackageName());
        ((ImageView) baseViewHolder.itemView).setImageResource(id);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Caps the count at 8, so 12 names show only the first 8.
        if (itemCount > 8) {
            return 8;
        } else {
            return itemCount;
        }
    }
}
