/*
 * Shows each SKU attribute group as a titled row of tappable value chips and keeps those chips in
 * step with which combinations exist. The picks per group live in sam. After every change,
 * addProperty rebuilds sams, the values each group may still take, by looking joined value strings
 * up in result. initStatus then repaints every chip from sam and sams. Binding a row, tapping a
 * chip and applying a default specification all follow that put, addProperty, initStatus order.
 */
package com.torsaria.cmyx.widght.sku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuPropertyAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.AttrBean.DataSourceBean, BaseViewHolder> {

    private static final String TAG = "SkuPropertyAdapter";
    private final int layoutId;
    private final Context context;
    private final List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource;
    private final List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData;
    /**
     * Combinations built from skuData; addProperty only asks whether a ';'-joined string of values
     * is one of its keys.
     */
    public Map<String, DetailsResult.RowsBean.AttrBean.SkuDataBean> result;
    private final String COLOR_SELECT = "#ffffff";
    private final String COLOR_EMPTY = "#BBBBBB";
    private final String COLOR_NORMAL = "#ffffff";

    /**
     * Maps a group index to its chosen value, and a group with no pick has no entry. The listener
     * receives this same map object.
     */
    private HashMap<Integer, String> sam = new HashMap<>();
    /**
     * Maps a group index to the values that still lead to a known combination; addProperty
     * rebuilds it whole, and initStatus and put read it.
     */
    private SimpleArrayMap<Integer, List<String>> sams = new SimpleArrayMap<>();
    private StringBuilder sb = new StringBuilder();
    /**
     * Holds one array of chips per group. The inner arrays start empty, so initStatus can loop
     * over rows that have not been bound yet.
     */
    private TextView[][] mTextViews;
    private GoodsSelectListener goodsSelectListener;
    private int skuSel = R.drawable.sku_sel;
    private int selTextColor = ColorUtils.getColor(R.color.orange_FFD0A147);

    public SkuPropertyAdapter(Context context, List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource, List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData, int layoutId) {
        super(layoutId, dataSource);
        this.context = context;
        this.dataSource = dataSource;
        this.skuData = skuData;
        this.layoutId = layoutId;
        int size = dataSource.size();
        this.result = Sku.skuCollection(skuData);
        mTextViews = new TextView[size][0];
    }

    public SkuPropertyAdapter(Context context, List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource, List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData, int layoutId, int skuSel, int selTextColor) {
        this(context, dataSource, skuData, layoutId);
        this.skuSel = skuSel;
        this.selTextColor = selTextColor;
    }


    @Override
    protected void convert(BaseViewHolder holder, DetailsResult.RowsBean.AttrBean.DataSourceBean item) {
        // The holder's layout position, not item, picks the group and serves as the group index in
        // mTextViews, sam and sams.
        final int position = holder.getLayoutPosition();
        DetailsResult.RowsBean.AttrBean.DataSourceBean data = dataSource.get(position);
        holder.setText(R.id.title, data.getKey());
        List<String> d = data.getValue();
        TextView[] values = new TextView[d.size()];
        FlowLayout flowLayout = holder.getView(R.id.flowLayout);
        // Chips are rebuilt on each bind, so a reused holder never keeps another group's chips.
        flowLayout.removeAllViews();
        for (int i = 0; i < d.size(); i++) {
            String title = d.get(i);
            TextView textView = getTextView(title, holder);
            flowLayout.addView(textView);
            values[i] = textView;
        }
        mTextViews[position] = values;
        sb = new StringBuilder();
        addProperty();
        initStatus();
    }

    public interface GoodsSelectListener {
        void select(HashMap<Integer, String> sam);
    }

    void setGoodsSelectListener(GoodsSelectListener goodsSelectListener) {
        this.goodsSelectListener = goodsSelectListener;
    }

    /**
     * Applies a preset: the i-th comma-separated part of its condition becomes the pick for group
     * i. It recomputes after each part so that put sees the allowed values left by earlier parts,
     * and tells the listener once at the end.
     */
    void setDefaultSpecification(DetailsResult.RowsBean.AttrBean.SkuDataBean mCurrentSkuData) {
        String[] condition = mCurrentSkuData.getCondition().split(",");
        for (int i = 0; i < condition.length; i++) {
            put(i, condition[i]);
            addProperty();
            initStatus();
        }

        if (goodsSelectListener != null) {
            goodsSelectListener.select(sam);
        }

    }

    /**
     * Builds one chip with a 10dp top and right margin and 20dp by 5dp padding.
     */
    private TextView getTextView(final String title, final BaseViewHolder holder) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        int m10 = SizeUtils.dp2px(10);
        int m5 = SizeUtils.dp2px(5);
        int m20 = SizeUtils.dp2px(20);
        layoutParams.setMargins(0, m10, m10, 0);
        textView.setPadding(m20, m5, m20, m5);
        textView.setBackgroundResource(R.drawable.sku_init);
        textView.setTextColor(Color.parseColor(COLOR_NORMAL));
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the chip follows its row if the row
                // moves.
                int position = holder.getLayoutPosition();
                Log.d(TAG, "position== "+position);
                put(position, title);
                addProperty();
                initStatus();
                Log.d(TAG, "onClick: sam" + sam.toString());
                Log.d(TAG, "onClick: sams" + sams.toString());
                if (goodsSelectListener != null) {
                    goodsSelectListener.select(sam);
                }
            }
        });
        return textView;
    }


    /**
     * The chosen value of a group gets the selected drawable and colour. Other values are enabled
     * and drawn normally when they are listed in sams for the group, and are otherwise disabled
     * and grey. Every group's list is read, so addProperty must have filled sams first.
     */
    private void initStatus() {

        for (int i = 0; i < mTextViews.length; i++) {
            List<String> itemValues = sams.get(i);
            // 得到属性已选的值
            String selectValue = sam.get(i);
            // 得到该属性组里面所有的值
            for (TextView tv : mTextViews[i]) {
                String value = tv.getText().toString();
                if (!TextUtils.isEmpty(selectValue) && selectValue.equals(value)) {
                    // 选中色
                    tv.setBackgroundResource(skuSel);
                    tv.setTextColor(selTextColor);
                } else {
                    if (itemValues.contains(value)) {
                        // 正常
                        tv.setEnabled(true);
                        tv.setBackgroundResource(R.drawable.sku_init);
                        tv.setTextColor(ResourcesUtil.getColor(context,R.color.black_ff333333));
                    } else {
                        // 不可选
                        tv.setEnabled(false);
                        tv.setBackgroundResource(R.drawable.sku_unclick);
                        tv.setTextColor(Color.parseColor(COLOR_EMPTY));
                    }
                }
            }
        }
    }

    /**
     * For every group, starts from all its values and drops each value whose combination, the
     * current picks with this value for the group, is missing from result. Example: groups 0 =
     * [red, blue] and 1 = [S, M] with sam = {0: red}; for group 1 and value S the key is "red;S",
     * and S leaves sams[1] unless result has that key. A value already chosen in any group is kept
     * without a check.
     */
    private void addProperty() {
        for (int i = 0; i < dataSource.size(); i++) {

            List<String> value = dataSource.get(i).getValue();
            List<String> vs = new ArrayList<>();

            vs.addAll(dataSource.get(i).getValue());
            for (String val : value) {
                if (sam.values().contains(val)) continue;

                //组建未选中的项
                if (sam.get(i) == null || sam.get(i).trim().length() <= 0) {
                    int len = sam.keySet().size();
                    int b2 = len + 1;

                    Integer[] arrays = new Integer[b2];
                    sam.keySet().toArray(arrays);

                    arrays[len] = i;

                    //对数组进行排序
                    for (int k = 0; k < b2 - 1; k++) {
                        for (int j = 0; j < b2 - k - 1; j++) {
                            if (arrays[j] > arrays[j + 1]) {
                                int temp1 = arrays[j];
                                arrays[j] = arrays[j + 1];
                                arrays[j + 1] = temp1;
                            }
                        }
                    }

                    for (int ii : arrays) {
                        if (sb.length() != 0) sb.append(";");
                        if (sam.get(ii) == null || sam.get(ii).trim().length() <= 0) {
                            sb.append(val);
                        } else {
                            sb.append(sam.get(ii));
                        }
                    }
                    //判断是否匹配
                    if (!result.keySet().contains(sb.toString())) {
                        vs.remove(val);
                    }
                } else { //替换
                    // Group i already has a pick, so the key follows sam's key-set order with val
                    // in place of that pick.
                    for (int ii : sam.keySet()) {
                        if (sb.length() != 0) sb.append(";");
                        if (i == ii) {
                            sb.append(val);
                        } else {
                            sb.append(sam.get(ii));
                        }
                    }
                    //判断是否匹配
                    if (!result.keySet().contains(sb.toString())) {
                        vs.remove(val);
                    }
                }
                sb.setLength(0);
            }
            sams.put(i, vs);
        }

    }

    /**
     * 点击后put
     *
     * @param position
     * @param value
     */
    private void put(int position, String value) {
        // Tapping a group's current pick clears it, and tapping another value in that group
        // replaces it. With no pick yet, a value outside the group's allowed list first drops all
        // other picks. Example: with sam = {0: red} and sams[1] = [S], picking M in group 1 leaves
        // sam = {1: M}.
        String v = sam.get(position);
        if (!TextUtils.isEmpty(v)) {
            if (v.equals(value)) {
                sam.remove(position);
                return;
            } else {
                sam.put(position, value);
                return;
            }
        }
        // Before the first addProperty sams has no list, so the value is added without clearing.
        List<String> vs = sams.get(position);
        if (vs != null) {
            if (!vs.contains(value)) {
                sam.clear();
            }
        }
        sam.put(position, value);
    }
}
