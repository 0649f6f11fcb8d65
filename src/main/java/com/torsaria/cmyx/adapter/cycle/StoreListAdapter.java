/*
 * ListView adapter for followed stores that also supports prefix filtering. getView inflates
 * item_store_updata only when no recycled view is offered, then fills the name and count and
 * always shows the bundled in_head drawable as the avatar. getFilter lazily creates a StoreFilter
 * that keeps the list held at that moment. Each filter run builds its result from that kept list,
 * and publishResults swaps the result into the adapter's list before notifying, so getCount,
 * getItem and getItemId all follow the filtered list.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter implements Filterable {
    private List<AttentionIndexResult> list;
    private Context context;
    private StoreFilter filter;

    public StoreListAdapter(List<AttentionIndexResult> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever filtering shifts it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView is reused as is, and every field is overwritten below, so no
        // state from its previous item remains visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_updata, null);
        }
        AttentionIndexResult item = list.get(position);
        // 子条目父布局
        RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        // 店铺头像
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        //店铺名称
        TextView store_name = (TextView) convertView.findViewById(R.id.name);
        // 今日上新商品
        TextView update_number = (TextView) convertView.findViewById(R.id.update_number);
        // 关注/取消关注
        ImageView btn_store = (ImageView) convertView.findViewById(R.id.btn_store);
        //删除按钮视图
        final Button delete = (Button) convertView.findViewById(R.id.delete);
        //加载图片
        GlideUtils.loadACircularImageRes(context,R.drawable.in_head,img);
        //店铺名称
        store_name.setText(item.getStore_name());
        // 今日上新商品
        update_number.setText(item.getCount() + "");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built only once, so its original list is whatever the list field held on the first call;
        // later filters still start from that list.
        if (filter == null) {
            filter = new StoreFilter(list);
        }
        return filter;
    }

    private class StoreFilter extends Filter {
        private List<AttentionIndexResult> original;

        public StoreFilter(List<AttentionIndexResult> brands) {
            this.original = brands;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A null or empty prefix restores the whole original list.
            if (prefix == null || prefix.length() == 0) {
                results.values = original;
                results.count = original.size();
            } else {
                List<AttentionIndexResult> newBrands = new ArrayList<AttentionIndexResult>();
                for (AttentionIndexResult item : original) {
                    // Case-insensitive prefix match: prefix "ab" matches "Abc Store" but not "My
                    // Abc"; a null store name throws here.
                    if (item.getStore_name().toUpperCase()
                            .startsWith(prefix.toString().toUpperCase())) {
                        newBrands.add(item);
                    }

                }
                results.values = newBrands;
                results.count = newBrands.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers this on the UI thread; replacing the field is what changes getCount
            // before the redraw.
            list = (List<AttentionIndexResult>) results.values;
            notifyDataSetChanged();
        }
    }
}
