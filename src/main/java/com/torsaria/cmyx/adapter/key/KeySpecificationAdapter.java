/*
 * Renders each size option as a TextView chip and picks its text color and background from the
 * adapter's state. initSizeList marks options shown normally, unSelSizeList marks those shown
 * grayed, and sel_size names the chosen one. The matches are applied in that order, so later ones
 * override earlier ones. Callers set the whole state through setNowData or only the choice through
 * setKeySel, and each has the layout redrawn.
 */
package com.torsaria.cmyx.adapter.key;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeySpecificationAdapter extends TagAdapter<String> {

    /**
     * These start empty, so before setNowData every chip keeps its layout's default look.
     */
    public ArrayList<String> initSizeList;
    public ArrayList<String> unSelSizeList;
    public String sel_size;
    public final List<String> datas;

    public KeySpecificationAdapter(List<String> datas) {
        super(datas);
        this.datas = datas;
        initSizeList = new ArrayList<>();
        unSelSizeList = new ArrayList<>();
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        Context context = parent.getContext();
        View view = View.inflate(context, R.layout.item_key_specification, null);
        TextView textView = (TextView) view;
        textView.setText(datas.get(position));
        if (initSizeList.contains(s)) {
            textView.setTextColor(ResourcesUtil.getColor(context, R.color.black_ff333333));
            textView.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_specification_key_bg));
        }

        if (unSelSizeList.contains(s)) {
            textView.setTextColor(ResourcesUtil.getColor(context, R.color.gray_FFC4C4C4));
            textView.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_specification_key_unclick));
        }

        // Applied after the two list checks, so the chosen size shows as selected even if it also
        // appears in unSelSizeList.
        if (!StringUtils.isEmpty(sel_size) && sel_size.equals(s)) {
            textView.setTextColor(ResourcesUtil.getColor(context, R.color.orange_FFD0A147));
            textView.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_specification_key_sel));
        }

        return view;
    }

    /**
     * 初始化填充数据
     */
    public void setNowData(ArrayList<String> initSizeList, ArrayList<String> unSelSizeList, String sel_size) {
        // The lists are kept by reference as given, so a caller's later edits to them show up on
        // the next redraw.
        this.initSizeList = initSizeList;
        this.unSelSizeList = unSelSizeList;
        this.sel_size = sel_size;
        notifyDataChanged();
    }

    /**
     * 点击改变角标选中的位置
     */
    public void setKeySel(String size) {
        this.sel_size = size;
        notifyDataChanged();
    }
}
