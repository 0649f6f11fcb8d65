/*
 * Binds each recommendation item to a tab row. The item whose commodity name equals changeTag is
 * drawn larger in orange and the rest smaller in dark gray. Only the item with one fixed name
 * shows an image, taken from its resource id. Calling setChangeTag moves the highlight and rebinds
 * every row.
 */
package com.torsaria.cmyx.adapter.example.pager;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.example.T_Recormmend;
import com.torsaria.cmyx.utils.ResourcesUtil;

import java.util.List;

public class TabCycleAdapter extends BaseQuickAdapter<T_Recormmend, BaseViewHolder> {

    private final List<T_Recormmend> mData;
    /**
     * Name of the highlighted tab. A name that no item carries leaves every tab unhighlighted.
     */
    String changeTag = "综合";

    public TabCycleAdapter(int layoutResId, @Nullable List<T_Recormmend> data) {
        super(layoutResId, data);
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, T_Recormmend item) {
        String com_name = item.getCommodity_name();
        View view = helper.itemView;
        TextView tab_text = view.findViewById(R.id.serp_tab_text);
        tab_text.setText(com_name);
        // Both branches set size and color because row views are reused. A null commodity name
        // would throw here.
        if (com_name.equals(changeTag)) {
            tab_text.setTextSize(15f);
            tab_text.setTextColor(getResColor(R.color.orange_FFD0A147));
        } else {
            tab_text.setTextSize(14f);
            tab_text.setTextColor(Color.DKGRAY);
        }
        if (item.getCommodity_name().equals("价格")) {
            ImageView tab_img = view.findViewById(R.id.serp_tab_img);
            tab_img.setVisibility(View.VISIBLE);
            tab_img.setImageResource(item.getResource());
        } else {
            view.findViewById(R.id.serp_tab_img).setVisibility(View.GONE);
        }

    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
        notifyDataSetChanged();
    }

    private int getResColor(@ColorRes int id) {
        return ResourcesUtil.getColor(getContext(), id);
    }

}
