/*
 * Shows emoji images whose list entries are drawable resource names, resolved against the app's
 * package each time a row is bound.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final Context mContext;

    public EmojiAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Log.i("EmojiAdapter", "convert: " + item);
        // The row's root view must itself be an ImageView for this cast.
        ImageView image = (ImageView) helper.itemView;
        // getIdentifier returns 0 when no drawable has that name.
        int img = mContext.getResources().getIdentifier(item,
                "drawable", mContext.getPackageName());
        image.setImageResource(img);
    }
}
