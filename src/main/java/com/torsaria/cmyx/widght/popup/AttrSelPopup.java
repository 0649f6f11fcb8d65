/*
 * Bottom sheet for picking a product's attribute values and a quantity, then handing the chosen
 * SKU and count to determineCallBack. Each attribute group becomes a row of toggleable tags. A
 * toggle rebuilds selecteds, rewrites textPrompt and, once every group has a value, looks up the
 * SKU whose comma-joined condition matches. The prefix of textPrompt is shared state: it tells the
 * limit helpers whether to use the SKU's own stock and limit or the popup-wide canBuy and
 * is_astrict_num. Typed, stepped and re-checked quantities are all clamped against start_selling
 * and those limits.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

/**
 * @Description 商品详情页面属性(型号、尺码等)选择弹窗
 */
public class AttrSelPopup extends BasePopupWindow implements View.OnClickListener {

    private final Context context;
    private final DetailsResult.RowsBean.AttrBean attrBean;

    private String TAG = "AttributeSelectorPopup";

    private ImageView productMap;

    /**
     * Quantity being bought; a caller passing -1 gets no quantity footer, and every parse, step or
     * clamp writes its result back here.
     */
    private int num = 1;
    private List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource;
    /**
     * Each attribute group's tag layout, keyed by its adapter row, which is also its index in
     * dataSource and selecteds.
     */
    private Map<Integer, TagFlowLayout> tagFlowLayoutMap;

    private List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData;
    /**
     * SKU currently shown; search replaces it when a full selection matches another SKU's
     * condition.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean;
    private TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack;

    private TextView purchase;// 限购条件
    private EditText commodityNum;
    private TextView commodityPrice;
    private TextView inventory;// 库存
    private TextView textPrompt;// 请选择   已选中

    private List<String> values;
    /**
     * One entry per attribute group in dataSource order, seeded from the default SKU's condition
     * and replaced as tags are toggled.
     */
    private List<Selected> selecteds;

    /**
     * Restored to commodityPrice whenever the selection becomes incomplete.
     */
    private String price;// 默认规格的价格
    private final int goods;
    private final int canBuy;// 未选全规格时的可购数量
    private final int is_astrict;// 是否启用限购
    private final int purchase_type;// 1.总限购  2.每人限购
    private final int is_astrict_num;// 总限购
    private final int start_selling;// 起售

    /**
     * These two prefixes double as state: the limit helpers and the confirm button test
     * textPrompt's text against them to tell a full selection from a partial one.
     */
    private String pleaseChoose = "请选择";
    private String chosen = "已选中";

    private RecyclerView recyclerView;

    /**
     * findbyid must run before selectAttributes, which writes into the bound price, stock and
     * prompt views; num is the starting quantity, or -1 to build the popup without the quantity
     * footer.
     */
    public AttrSelPopup(Context context, DetailsResult.RowsBean.AttrBean attrBean, TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean, int num, int goods, int canBuy, int start_selling, int is_astrict, int purchase_type, int is_astrict_num) {
        super(context);
        this.context = context;
        this.attrBean = attrBean;
        this.determineCallBack = determineCallBack;
        this.skuDataBean = skuDataBean;
        this.num = num;
        this.goods = goods;
        this.canBuy = canBuy;
        this.start_selling = start_selling;
        this.is_astrict = is_astrict;
        this.purchase_type = purchase_type;
        this.is_astrict_num = is_astrict_num;
        findbyid();
        selectAttributes();

        setAdjustInputMethod(true);
        setAdjustInputMode(R.id.commodityNum, 294912);

        setPopupGravity(Gravity.BOTTOM);


    }

    private void selectAttributes() {
        dataSource = attrBean.getDataSource();
        skuData = attrBean.getSkuData();
        // Falls back to the first SKU only when the caller passed none.
        if (skuData != null && skuData.size() > 0 && skuDataBean == null) {
            skuDataBean = skuData.get(0);
        }
        price = skuDataBean.getPrice();
        values = new ArrayList();
        selecteds = new ArrayList();

        // The i-th comma-separated piece of the condition is taken as the value of the i-th
        // attribute group, so the condition needs at least as many pieces as dataSource has
        // groups; e.g. condition 红色,XL with groups 颜色 and 尺码 gives Selected(颜色,红色) and
        // Selected(尺码,XL).
        String[] split = skuDataBean.getCondition().split(",");

        for (int i = 0; i < dataSource.size(); i++) {
            DetailsResult.RowsBean.AttrBean.DataSourceBean dataSourceBean = dataSource.get(i);
            String key = dataSourceBean.getKey();
            Selected selected = new Selected(key, split[i], true);
            selecteds.add(selected);
        }

        // Filled by the adapter as it binds each row.
        tagFlowLayoutMap = new HashMap<>();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SelectAttributesAdapter adapter = new SelectAttributesAdapter(R.layout.item_flow_data_source, dataSource);
        recyclerView.setAdapter(adapter);

        // With num of -1 no footer is added, so purchase and commodityNum stay unassigned.
        if (num != -1)
            adapter.addFooterView(getFooterView());

        GlideEngineLoging.createGlideEngine().loadImage(context, skuDataBean.getPreview(), productMap);
        commodityPrice.setText(skuDataBean.getPrice());

        // Starts with the chosen prefix, so the first limit calculation uses the default SKU's own
        // stock.
        textPrompt.setText(chosen.concat(skuDataBean.getCondition()));
        // Replaces the num written by getFooterView with start_selling as the starting quantity.
        commodityNum.setText(String.valueOf(start_selling));

        // Runs after textPrompt is set because the limit helpers read its prefix.
        setLimits();
    }

    /**
     * Builds the quantity stepper shown under the attribute rows and assigns the purchase and
     * commodityNum fields that the limit and click code later use.
     */
    private View getFooterView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_amount_layout, null);

        purchase = inflate.findViewById(R.id.purchase);
        TextView reduce = inflate.findViewById(R.id.reduce);
        commodityNum = inflate.findViewById(R.id.commodityNum);
        TextView add = inflate.findViewById(R.id.add);

        reduce.setOnClickListener(this);
        add.setOnClickListener(this);

        commodityNum.setText(String.valueOf(num));

        // Pressing Done re-parses and clamps the typed quantity by the same rules as
        // calculateNumber.
        commodityNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = commodityNum.getText().toString();
                    // Empty text is left as it is; returning false lets the keyboard go on with
                    // its default Done handling.
                    if (TextUtils.isEmpty(text))
                        return false;

                    commodityNum.setSelection(commodityNum.length());

                    try {
                        num = Integer.parseInt(text);
                        Log.w(TAG, "parseInt: " + num);
                    } catch (NumberFormatException e) {
                        // Text that does not parse as an int, such as an overly long number,
                        // becomes Integer.MAX_VALUE so the caps below bring it down to the limit.
                        num = Integer.MAX_VALUE;
                    }

                    int limitInventory = calculateMinInventory();

                    int limitPurchasing = calculateMinPurchasing();

                    // The start_selling minimum is only enforced when the stock bound is nonzero;
                    // with zero stock this step is skipped and the cap below can bring num down to
                    // 0 without a toast.
                    if (limitInventory != 0 && num < start_selling) {
                        if (start_selling == 1)
                            ToastUtils.showShort("最少购买一件哦~~");
                        else
                            ToastUtils.showShort("此商品最少" + start_selling + "件起拍哦~~");
                        num = start_selling;
                    }

                    // Stock caps the count when is_astrict is 1 or stock is the smaller bound;
                    // otherwise an is_astrict 2 limit applies. Example: stock 10, total limit 5,
                    // typed 8 gives 5; typed 1 with start_selling 2 gives 2.
                    if (is_astrict == 1 || limitInventory <= limitPurchasing) {
                        if (num > limitInventory) {
                            if (limitInventory != 0)
                                ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                            num = limitInventory;
                        }
                    } else {
                        if (is_astrict == 2 && num > limitPurchasing) {
                            if (limitPurchasing != 0)
                                ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                            num = limitPurchasing;
                        }
                    }

                    commodityNum.setText(String.valueOf(num));
                }
                return false;
            }
        });

        return inflate;
    }

    /**
     * Binds one row per attribute group: its name and a TagFlowLayout of its values, preselecting
     * the value found in the current SKU's condition.
     */
    private class SelectAttributesAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.AttrBean.DataSourceBean, BaseViewHolder> {
        /**
         * position is shared by all rows and written from getView, so each row's preselection
         * reads whatever the latest getView left there.
         */
        private int position;
        private String name;

        SelectAttributesAdapter(int layoutResId, List<DetailsResult.RowsBean.AttrBean.DataSourceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DetailsResult.RowsBean.AttrBean.DataSourceBean item) {
            int layoutPosition = helper.getLayoutPosition();
            helper.setText(R.id.key, item.getKey());

            TagFlowLayout flowLayout = helper.getView(R.id.value);
            List<String> value = item.getValue();
            // Read at bind time, so a row shows whichever SKU is current when it binds.
            String condition = skuDataBean.getCondition();

            TagAdapter<String> tagAdapter = new TagAdapter<String>(value) {
                @Override
                public View getView(FlowLayout parent, int position, String name2) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, flowLayout, false);
                    name = name2;
                    Log.w(TAG, "getView: " + name);
                    tv.setText(name);
                    // A substring test: the last value of the row found anywhere in the condition
                    // string becomes the preselected index.
                    if (condition.contains(name)) {
                        SelectAttributesAdapter.this.position = position;
                    }
                    return tv;
                }
            };
            flowLayout.setAdapter(tagAdapter);  // 设置默认值并吊起事件
            // getView is what writes position, so the selection is set only after setAdapter has
            // built the tag views.
            tagAdapter.setSelectedList(new int[]{position});

            // layoutPosition serves as the group's index into dataSource and selecteds, since the
            // rows follow dataSource order.
            tagFlowLayoutMap.put(layoutPosition, flowLayout);

            // Re-attaches a listener to every layout bound so far; each call replaces a layout's
            // previous listener rather than adding another.
            monitor();
        }

        private void monitor() {
            for (Map.Entry<Integer, TagFlowLayout> entry : tagFlowLayoutMap.entrySet()) {
                TagFlowLayout value = entry.getValue();
                value.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Log.w(TAG, "onTagClick: " + position);
                        // The selected set is read after the click, so an empty set means this
                        // group now has no choice.
                        Set<Integer> selectedList = value.getSelectedList();
                        int key = entry.getKey();
                        String nameKey = dataSource.get(key).getKey();
                        // Even when deselected, the clicked value is stored flagged false, so the
                        // group's name lands in NKeys.
                        String s = dataSource.get(key).getValue().get(position);
                        if (selectedList != null && selectedList.size() > 0) {
                            Selected selected = new Selected(nameKey, s, true);
                            selecteds.set(key, selected);
                        } else {
                            Selected selected = new Selected(nameKey, s, false);
                            selecteds.set(key, selected);
                        }

                        // values collects chosen values and NKeys the names of groups still
                        // unchosen, both in group order.
                        values = new ArrayList();
                        List NKeys = new ArrayList();
                        for (Selected select : selecteds) {
                            if (select.isSel) {
                                values.add(select.value);
                            } else
                                NKeys.add(select.key);
                        }

                        String str = "";

                        if (NKeys.isEmpty()) {
                            // Example: values [红色, XL] becomes 红色,XL once brackets and spaces are
                            // dropped, the same form search compares against each SKU condition.
                            String s2 = StringUtils.strip(values.toString(), "[]").replaceAll(" ", "");
                            str = chosen + s2;

                            search(s2);
                        } else if (values.isEmpty()) {
                            str = StringUtils.strip(NKeys.toString(), "[]").replaceAll(" ", "");
                            str = pleaseChoose + str;

                            commodityPrice.setText(price);
                        } else {
                            String s1 = StringUtils.strip(NKeys.toString(), "[]").replaceAll(" ", "");
                            String s2 = StringUtils.strip(values.toString(), "[]").replaceAll(" ", "");

                            str = pleaseChoose + s1 + "   " + chosen + s2;

                            commodityPrice.setText(price);
                        }

                        // The prompt must be updated before setLimits and calculateNumber because
                        // both read its prefix to pick the limits.
                        textPrompt.setText(str);

                        setLimits();

                        // Re-clamps the quantity already in the field against the limits of the
                        // new selection.
                        calculateNumber();

                        return true;
                    }
                });

            }
        }

        /**
         * Picks the SKU whose condition equals the joined values with spaces removed; if several
         * match the last wins, and if none does, skuDataBean and the shown price stay as they
         * were.
         */
        private void search(String str) {
            str = str.replaceAll(" ", "");
            for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum : skuData) {
                String condition = skuDatum.getCondition().replaceAll(" ", "");
                if (str.equals(condition)) {
                    skuDataBean = skuDatum;
                    commodityPrice.setText(skuDataBean.getPrice());
                }
            }
        }
    }

    /**
     * Re-clamps the quantity text after a selection change and does nothing when the footer was
     * never built; text that is not an optional minus followed by digits leaves num as it was, and
     * that value is written back to the field.
     */
    private void calculateNumber() {
        if (commodityNum != null) {
            String n = commodityNum.getText().toString();
            Pattern pattern = Pattern.compile("^-?[0-9]+");
            Matcher matcher = pattern.matcher(n);
            if (matcher.matches()) {
                try {
                    num = Integer.parseInt(n);
                    Log.w(TAG, "parseInt: " + num);
                } catch (NumberFormatException e) {
                    num = Integer.MAX_VALUE;
                }

                int limitInventory = calculateMinInventory();

                int limitPurchasing = calculateMinPurchasing();

                // Same clamping as the Done handler: raise to start_selling when stock is nonzero,
                // then cap by stock or by the is_astrict 2 limit.
                if (limitInventory != 0 && num < start_selling) {
                    if (start_selling == 1)
                        ToastUtils.showShort("最少购买一件哦~~");
                    else
                        ToastUtils.showShort("此商品最少" + start_selling + "件起拍哦~~");
                    num = start_selling;
                }

                if (is_astrict == 1 || limitInventory <= limitPurchasing) {
                    if (num > limitInventory) {
                        if (limitInventory != 0)
                            ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                        num = limitInventory;
                    }
                } else {
                    if (is_astrict == 2 && num > limitPurchasing) {
                        if (limitPurchasing != 0)
                            ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                        num = limitPurchasing;
                    }
                }

            }

            commodityNum.setText(String.valueOf(num));
        }
    }

    // 返回最小值库存
    private int calculateMinInventory() {
        // Stock bound for the quantity: the selected SKU's num when the prompt starts with chosen,
        // meaning every group has a value, and canBuy for any other prompt; e.g. canBuy 50 and SKU
        // num 8 give 50 while choosing and 8 once complete.
        int limitInventory = canBuy;
        String str = textPrompt.getText().toString();
        if (str.startsWith(pleaseChoose)) {
            limitInventory = canBuy;
        } else if (str.startsWith(chosen)) {
            limitInventory = skuDataBean.getNum();
        }
        return limitInventory;
    }

    // 返回最小值限购数量
    private int calculateMinPurchasing() {
        // The stock bound stays the result unless is_astrict is 2: then purchase_type 1 uses the
        // fixed total is_astrict_num and purchase_type 2 uses the SKU's purchase_num once the
        // selection is complete. Example: is_astrict 2, type 2, purchase_num 3 gives 3 when fully
        // chosen and canBuy while choosing.
        int limitPurchasing = calculateMinInventory();
        if (is_astrict == 1) {
            limitPurchasing = calculateMinInventory();
        } else if (is_astrict == 2) {
            if (purchase_type == 1) {
                limitPurchasing = is_astrict_num;
            } else if (purchase_type == 2) {
                String str = textPrompt.getText().toString();
                if (str.startsWith(pleaseChoose)) {
                    limitPurchasing = calculateMinInventory();
                } else if (str.startsWith(chosen)) {
                    limitPurchasing = skuDataBean.getPurchase_num();
                }
            }
        }
        Log.w(TAG, "calculateMinPurchasing: " + limitPurchasing);
        return limitPurchasing;
    }

    /**
     * Refreshes the stock label and the footer's limit label from the current selection.
     */
    private void setLimits() {
        int limitInventory = calculateMinInventory();

        inventory.setText("库存".concat(String.valueOf(limitInventory)).concat("件"));

        if (is_astrict == 1)
            purchase.setVisibility(View.GONE);
        else if (is_astrict == 2) {
            int limitPurchasing = calculateMinPurchasing();
            // The limit label is hidden when the limit equals the stock, as with purchase_type 2
            // during an incomplete selection, since both then come from calculateMinInventory; an
            // is_astrict other than 1 or 2 leaves its visibility unchanged.
            if (limitPurchasing == limitInventory) {
                purchase.setVisibility(View.GONE);
            } else {
                purchase.setVisibility(View.VISIBLE);
                purchase.setText("每人限购".concat(String.valueOf(limitPurchasing)).concat("件"));
            }
        }
    }

    /**
     * Choice state of one attribute group: its name, the last value seeded or clicked, and whether
     * that value is currently selected.
     */
    private class Selected {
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
     * Binds the popup's own views; the close and confirm buttons share this class's onClick.
     */
    private void findbyid() {

        productMap = findViewById(R.id.productMap);

        ImageView closePopup = findViewById(R.id.closePopup);
        closePopup.setOnClickListener(this);

        commodityPrice = findViewById(R.id.commodityPrice);

        inventory = findViewById(R.id.inventory);

        textPrompt = findViewById(R.id.textPrompt);

        recyclerView = findViewById(R.id.recyclerView);

        Button determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closePopup:
                dismiss();
                break;
            case R.id.add:
                // Empty text starts from start_selling and is then stepped like any other value; a
                // step is taken only while num is below the bound picked by the same rule as the
                // Done handler, e.g. limit 5 and num 4 gives 5, and at 5 only a toast shows.
                String str = commodityNum.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    num = start_selling;
                    ToastUtils.showShort("此商品最少购买" + start_selling + "件哦~~");
                } else {
                    try {
                        num = Integer.parseInt(str);
                        Log.w(TAG, "parseInt: " + num);
                    } catch (NumberFormatException e) {
                        num = Integer.MAX_VALUE;
                    }
                }

                int limitInventory = calculateMinInventory();

                int limitPurchasing = calculateMinPurchasing();

                if (is_astrict == 1 || limitInventory <= limitPurchasing) {
                    if (num < limitInventory) {
                        num += 1;
                        commodityNum.setText(String.valueOf(num));
                    } else {
                        if (limitInventory != 0)
                            ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                    }
                } else if (is_astrict == 2) {
                    if (num < limitPurchasing) {
                        num += 1;
                        commodityNum.setText(String.valueOf(num));
                    } else {
                        if (limitPurchasing != 0)
                            ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                    }
                }

                commodityNum.setSelection(commodityNum.length());
                break;
            case R.id.reduce:
                // Steps down only while above start_selling, so start_selling is the floor; e.g.
                // start_selling 2 and num 3 gives 2, and the next press only toasts.
                String reduceStr = commodityNum.getText().toString();
                if (TextUtils.isEmpty(reduceStr)) {
                    num = start_selling;
                    ToastUtils.showShort("此商品最少购买" + start_selling + "件哦~~");
                } else {
                    try {
                        num = Integer.parseInt(reduceStr);
                        Log.w(TAG, "parseInt: " + num);
                    } catch (NumberFormatException e) {
                        num = Integer.MAX_VALUE;
                    }
                }

                if (num > start_selling) {
                    num -= 1;
                    commodityNum.setText(String.valueOf(num));
                    commodityNum.setSelection(commodityNum.length());
                } else
                    ToastUtils.showShort("不能再减了哦~");
                break;
            case R.id.determine:
                String toString = textPrompt.getText().toString();
                // contains catches both a prompt of unchosen groups alone and one mixing unchosen
                // and chosen groups, so confirming needs every group picked.
                if (toString.contains(pleaseChoose)) {
                    ToastUtils.showShort("请选择完成之后再点击确定哦~");
                    return;
                }
                String nStr = commodityNum.getText().toString();

                // An empty quantity resets num to start_selling and returns without calling back
                // or closing, so the user must confirm again.
                if (TextUtils.isEmpty(nStr)) {
                    num = start_selling;
                    return;
                } else
                    num = Integer.parseInt(nStr);

                // A repeat tap that ButtonUtils reports as too fast returns here without calling
                // back.
                if (ButtonUtils.isFastDoubleClick(R.id.now_buy)) {
                    return;
                }
                // Hands the quantity and the matched SKU to the caller before closing.
                determineCallBack.onDetarmine(num, skuDataBean);
                Log.w(TAG, "onClick: " + skuDataBean.getCondition());
                dismiss();
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from below over 300 ms when shown, matching the bottom gravity.
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Slides back down over 300 ms on dismiss.
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_attribute_selector);
    }

}
