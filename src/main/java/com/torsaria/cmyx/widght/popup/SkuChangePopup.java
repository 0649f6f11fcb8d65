/*
 * Bottom popup for choosing another SKU of a goods item and a quantity to exchange, then returning
 * both through DetermineCallBack. Each attribute dimension in dataSource is one row of selectable
 * tags. selecteds keeps one Selected per dimension, in dataSource order, seeded from the starting
 * SKU's comma-separated condition. Every tag tap updates that dimension's entry. Only when every
 * dimension is selected are the values joined with commas and matched against each SKU condition
 * to pick skuDataBean; otherwise skuDataBean is cleared. The confirm button refuses a null
 * skuDataBean, and the footer keeps the quantity between 1 and optionalQuantity.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import razerdp.basepopup.BasePopupWindow;

public class SkuChangePopup extends BasePopupWindow implements View.OnClickListener {
    private String TAG = "SkuChangePopup";
    private final Context context;
    private final DetailsResult.RowsBean.AttrBean attrBean;
    private TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack;
    /**
     * Indexed like dataSource; isSel false marks a dimension whose tag was deselected, while value
     * still keeps the tapped text.
     */
    private List<Selected> selecteds;
    private List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource;
    private List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData;
    /**
     * Selected values rebuilt on each tag tap, in dimension order.
     */
    private List<String> values;
    /**
     * Maps each row's layout position to its tag layout so monitor can attach tap listeners.
     */
    private Map<Integer, TagFlowLayout> tagFlowLayoutMap;
    /**
     * Quantity passed to the callback; starts at 1 and is kept between 1 and optionalQuantity by
     * the footer buttons.
     */
    private int amountGoods = 1;
    private TextView commodityNum;
    /**
     * Current SKU; null blocks the confirm button with a prompt.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean;
    private RecyclerView recyclerView;
    private int optionalQuantity;

    public SkuChangePopup(Context context, DetailsResult.RowsBean.AttrBean attrBean, TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean, int optionalQuantity) {
        super(context);
        this.context = context;
        this.attrBean = attrBean;
        this.determineCallBack = determineCallBack;
        this.skuDataBean = skuDataBean;
        this.optionalQuantity = optionalQuantity;
        // Views must be found first, because selectAttributes sets the layout manager and adapter
        // on recyclerView.
        findbyid();
        selectAttributes();
        setPopupGravity(Gravity.BOTTOM);
    }

    private void findbyid() {
        TextView closePopup = findViewById(R.id.closePopup);
        closePopup.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        Button determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
    }

    /**
     * Seeds the choice from the given SKU or, when none is given, from the first skuData entry,
     * which must then exist. The condition must split into at least as many comma parts as there
     * are dimensions, or condition[i] throws. Example: condition red,XL with two dimensions gives
     * entries for red and XL, both selected.
     */
    private void selectAttributes() {
        dataSource = attrBean.getDataSource();
        skuData = attrBean.getSkuData();
        values = new ArrayList<>();
        selecteds = new ArrayList<>();
        tagFlowLayoutMap = new HashMap<>();
        if (this.skuDataBean == null) {
            skuDataBean = skuData.get(0);
        }
        String[] condition = skuDataBean.getCondition().split(",");
        for (int i = 0; i < dataSource.size(); i++) {
            DetailsResult.RowsBean.AttrBean.DataSourceBean value = dataSource.get(i);
            selecteds.add(new Selected(value.getKey(), condition[i], true));
        }
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayout);
        SelectAttributesAdapter selectAttributesAdapter = new SelectAttributesAdapter(R.layout.item_flow_data_source, dataSource);
        recyclerView.setAdapter(selectAttributesAdapter);
        // Rows are the dimensions; the footer after them holds the quantity controls.
        selectAttributesAdapter.addFooterView(getFooterView());
    }

    /**
     * Builds the quantity panel; its count field is made non-focusable so it cannot take keyboard
     * focus.
     */
    private View getFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_amount_layout, null);
        view.findViewById(R.id.reduce).setOnClickListener(this);
        view.findViewById(R.id.add).setOnClickListener(this);
        TextView purchase = view.findViewById(R.id.purchase);
        purchase.setVisibility(View.VISIBLE);
        // Example: optionalQuantity 5 shows 最多可换5件.
        purchase.setText("最多可换".concat(String.valueOf(optionalQuantity)).concat("件"));
        TextView commodityNum = view.findViewById(R.id.commodityNum);
        commodityNum.setFocusable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closePopup:
                dismiss();
                break;
            case R.id.determine:
                // skuDataBean is cleared whenever any dimension is unselected, so an incomplete
                // choice stops here.
                if (skuDataBean == null) {
                    ToastUtils.showShort("请选择要更换的规格");
                    return;
                }
                // The callback gets the quantity and SKU before the popup closes.
                determineCallBack.onDetarmine(amountGoods, skuDataBean);
                dismiss();
                break;
            case R.id.reduce:
                // Lower bound 1: at 1, a tap only shows a toast.
                if (amountGoods > 1) {
                    amountGoods -= 1;
                } else {
                    ToastUtils.showShort("数量不可小于1");
                }
                break;
            case R.id.add:
                // Upper bound optionalQuantity: with 3, taps move 1 to 2 to 3, then only toast.
                if (amountGoods < optionalQuantity) {
                    amountGoods += 1;
                } else {
                    ToastUtils.showShort("已超过最大可选数量");
                }
                break;
        }
    }

    /**
     * Binds one dimension per row: its key as a label and its values as tags, preselecting the tag
     * found in the current SKU condition.
     */
    private class SelectAttributesAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.AttrBean.DataSourceBean, BaseViewHolder> {
        /**
         * Tag index set by getView when a tag's text occurs in the condition and read by
         * setSelectedList; this one field is shared by all rows.
         */
        private int position;
        private String name;

        public SelectAttributesAdapter(int layoutResId, List<DetailsResult.RowsBean.AttrBean.DataSourceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DetailsResult.RowsBean.AttrBean.DataSourceBean dataSourceBean) {
            // The row index keys tagFlowLayoutMap and matches the dimension index used in
            // dataSource and selecteds; getView's parameter of the same name is a tag index.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.key, dataSourceBean.getKey());
            TagFlowLayout flowLayout = helper.getView(R.id.value);
            List<String> value = dataSourceBean.getValue();
            String condition = skuDataBean.getCondition();
            TagAdapter adapter = new TagAdapter<String>(value) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, flowLayout, false);
                    name = s;
                    tv.setText(name);
                    // This is a substring test on the whole condition string: with condition
                    // red,XL, tags red and XL both match.
                    if (condition.contains(name)) {
                        SelectAttributesAdapter.this.position = position;
                    }
                    return tv;
                }
            };
            flowLayout.setAdapter(adapter);
            // Passes the field written by getView, not the local row index.
            adapter.setSelectedList(this.position);
            tagFlowLayoutMap.put(position, flowLayout);
            // Reattaches a listener to every layout bound so far, so each row ends with one
            // listener whatever order rows bind in.
            monitor();
        }

        private void monitor() {
            for (Map.Entry<Integer, TagFlowLayout> entry : tagFlowLayoutMap.entrySet()) {
                TagFlowLayout value = entry.getValue();
                value.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // An empty selection marks the dimension unselected, though the tapped
                        // value is still recorded.
                        Set<Integer> selectedList = value.getSelectedList();
                        int key1 = entry.getKey();
                        String term = dataSource.get(key1).getKey();
                        String attributes = dataSource.get(key1).getValue().get(position);
                        if (selectedList == null || selectedList.size() <= 0) {
                            selecteds.set(key1, new Selected(term, attributes, false));
                        } else {
                            selecteds.set(key1, new Selected(term, attributes, true));
                        }

                        // Splits dimensions into unselected keys and selected values, each kept in
                        // dimension order.
                        values = new ArrayList<>();
                        List<String> keys = new ArrayList<>();
                        for (Selected selected : selecteds) {
                            if (!selected.isSel) {
                                keys.add(selected.key);
                            } else {
                                values.add(selected.value);
                            }
                        }
                        // Example: all chosen with values red and XL prints as [red, XL], then
                        // loses brackets and spaces to give red,XL for search.
                        if (keys.isEmpty()) {
                            String str = values.toString();
                            String key = StringUtils.strip(str, "[]").replaceAll(" ", "");
                            search(key);
                        } else if (values.isEmpty()) {
                            String str = keys.toString();
                            String key = StringUtils.strip(str, "[]").replaceAll(" ", "");
                            skuDataBean = null;
                        } else {
                            String str1 = keys.toString();
                            String key0 = StringUtils.strip(str1, "[]").replaceAll(" ", "");
                            String str = values.toString();
                            String key = StringUtils.strip(str, "[]").replaceAll(" ", "");
                            skuDataBean = null;
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * Compares the joined values with each SKU condition with spaces removed; with several
         * matches the last one wins, and with none skuDataBean keeps its previous value.
         */
        private void search(String values) {
            String s = values.replaceAll(" ", "");
            for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuData : skuData) {
                String info = skuData.getCondition().replaceAll(" ", "");
                if (s.equals(info)) {
                    skuDataBean = skuData;
                }
            }
        }
    }

    /**
     * One dimension's choice: key is the dimension name, value the tag text, isSel whether a tag
     * is currently selected.
     */
    private static class Selected {
        public String key;
        public String value;
        boolean isSel;

        Selected(String key, String value, boolean isSel) {
            this.key = key;
            this.value = value;
            this.isSel = isSel;
        }
    }

    /**
     * Slides up from below into place over 500 ms; dismissal runs the reverse movement.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    /**
     * Supplies the layout holding the closePopup, recyclerView and determine ids that findbyid
     * looks up.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.sku_change_popup);
    }
}
