/*
 * A bottom-anchored popup where the user picks one value per product attribute, sees the matching
 * SKU's price and stock, sets a quantity and confirms. The constructor binds the views, then
 * selectAttributes seeds one Selected entry per attribute from the starting SKU's comma-separated
 * condition and builds one TagFlowLayout row per attribute through SelectAttributesAdapter. Each
 * tag click rebuilds the prompt text and, once every attribute has a value, looks up the SKU whose
 * condition equals the joined values. The prompt prefix then decides which stock and purchase
 * limit clamp the quantity in num. The limit setters must run before prepare(), which writes the
 * start quantity and the limit labels.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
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
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

public class AttributeSelectorPopup extends BasePopupWindow implements View.OnClickListener {

    private String TAG = "AttributeSelectorPopup";

    private final Context context;
    private ImageView productMap;
    private TextView commodityPrice;
    private TextView inventory;
    /**
     * Values of the currently chosen attributes, rebuilt in order on every tag click.
     */
    private List<String> values;
    /**
     * One entry per dataSource index, in the same order, so a row's index can be used directly
     * with set().
     */
    private List<Selected> selecteds;
    private TextView textPrompt;
    private RecyclerView recyclerView;
    private List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource;
    private List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData;
    /**
     * Maps each row's layout position to its tag layout, so monitor() can attach click listeners
     * to every row bound so far.
     */
    private Map<Integer, TagFlowLayout> tagFlowLayoutMap;
    /**
     * Current quantity, passed to the confirm callback; a constructor value of 0 also suppresses
     * the quantity footer.
     */
    private int num = 1;
    /**
     * Price of the starting SKU, shown again whenever the selection is incomplete.
     */
    private String price = "";

    /**
     * 此结果需要先选择左右选项才能确定，点击确定回调
     */
    private TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack;
    /**
     * SKU currently matched by the selection; replaced by search() when a full selection matches a
     * condition.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean;

    private final DetailsResult.RowsBean.AttrBean attrBean;
    private TextView commodityNum;
    private TextView purchase;
    /**
     * These two prefixes act as state: stock and limit calculations and the confirm check test
     * textPrompt's text against them.
     */
    private String pleaseChoose = "请选择";
    private String chosen = "已选中";
    /**
     * The limit fields default to 0, which matches no branch in the checks, so the setters must be
     * called for limits to apply.
     */
    private int purchase_type;
    private int is_astrict;
    private int is_astrict_num;
    private int canBuy;
    private int start_selling;

    public AttributeSelectorPopup(Context context, DetailsResult.RowsBean.AttrBean attrBean, TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean, int num) {
        super(context);
        this.context = context;
        this.attrBean = attrBean;
        this.determineCallBack = determineCallBack;
        this.skuDataBean = skuDataBean;
        this.num = num;
        // Views must be bound first, because selectAttributes uses recyclerView, textPrompt and
        // the other fields that findbyid fills.
        findbyid();
        selectAttributes();
        setPopupGravity(Gravity.BOTTOM);
    }


    /**
     * 开始拍卖数量
     */
    public void setStart_selling(int start_selling) {
        this.start_selling = start_selling;
    }

    /**
     * 限购方式 1.统一限购数 2.按规格限购数
     */
    public AttributeSelectorPopup setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
        return this;
    }


    /**
     * 是否开启限购 1不开启 2开启
     */
    public AttributeSelectorPopup setIs_astrict(int is_astrict) {
        this.is_astrict = is_astrict;
        return this;
    }

    /**
     * 限购个数
     */
    public AttributeSelectorPopup setIs_astrict_num(int is_astrict_num) {
        this.is_astrict_num = is_astrict_num;
        return this;
    }

    /**
     * 库存总数
     */
    public AttributeSelectorPopup setCanBuy(int canBuy) {
        this.canBuy = canBuy;
        return this;
    }

    /**
     * 选择属性
     */
    private void selectAttributes() {

        dataSource = attrBean.getDataSource();
        skuData = attrBean.getSkuData();
        // A SKU passed in takes precedence; otherwise the first SKU in the list becomes the
        // starting selection.
        if (skuData != null && skuData.size() > 0 && skuDataBean == null) {
            skuDataBean = skuData.get(0);
        }

        price = skuDataBean.getPrice();
        values = new ArrayList<>();
        selecteds = new ArrayList<>();
        // 开始对已经选好的值进行分割
        String s = skuDataBean.getCondition();
        // Part i of the condition pairs with attribute i, e.g. "Red,XL" with keys Color and Size
        // gives Selected(Color, Red) and Selected(Size, XL); the condition must have at least as
        // many parts as there are attributes.
        String[] split = s.split(",");
        for (int i = 0; i < dataSource.size(); i++) {
            DetailsResult.RowsBean.AttrBean.DataSourceBean dataSource1 = dataSource.get(i);
            selecteds.add(new Selected(dataSource1.getKey(), split[i], true));
        }

        tagFlowLayoutMap = new HashMap<Integer, TagFlowLayout>();

        // 创建列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        SelectAttributesAdapter selectAttributesAdapter = new SelectAttributesAdapter(R.layout.item_flow_data_source, dataSource);
        recyclerView.setAdapter(selectAttributesAdapter);
        // Without the footer, commodityNum and purchase stay null, which is why prepare, setLimits
        // and calculateNumber check for null.
        if (num != 0) {
            selectAttributesAdapter.addFooterView(getFooterView());
        }

        // The starting prompt begins with the chosen prefix, so stock and limits start out from
        // the starting SKU's own numbers.
        setCommodityData();
    }

    // 购买方式页脚
    private View getFooterView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_amount_layout, null);
        purchase = view.findViewById(R.id.purchase);
        TextView reduce = view.findViewById(R.id.reduce);
        commodityNum = view.findViewById(R.id.commodityNum);
        TextView add = view.findViewById(R.id.add);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        // Shows the quantity passed to the constructor until prepare() replaces it with the start
        // quantity.
        commodityNum.setText(String.valueOf(AttributeSelectorPopup.this.num));
        commodityNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuantityPopup quantityPopup = new QuantityPopup(context);
                quantityPopup.showPopupWindow();
                quantityPopup.setOnConfirmCallback(new QuantityPopup.OnConfirmCallback() {
                    @Override
                    public void confirm(int num) {
                        // The entered number only goes into the text; calculateNumber then parses
                        // it into num and clamps it.
                        commodityNum.setText(String.valueOf(num));
                        calculateNumber();
                    }
                });
            }
        });

        return view;
    }
    // View 初始化数据
    public void prepare() {
        // Writes the minimum start quantity into the quantity text and refreshes the stock and
        // limit labels, so it must run after the setters.
        if (commodityNum != null) {
            commodityNum.setText(String.valueOf(start_selling));
        }
        setLimits();
    }
    /**
     * 设置库存
     */
    private void setLimits() {
        // For example, a stock of 12 yields "库存12件".
        inventory.setText("库存".concat(String.valueOf(calculateMinInventory())).concat("件"));
        if (purchase != null) {
            // Limit mode 1 hides the per-person label and mode 2 shows it; any other value leaves
            // its visibility unchanged.
            if (is_astrict == 1) {
                purchase.setVisibility(View.GONE);
            } else if (is_astrict == 2) {
                purchase.setVisibility(View.VISIBLE);
                purchase.setText("每人限购".concat(String.valueOf(calculateMinPurchasing())).concat("件"));
            }
        }
    }

    /**
     * 计算最小库存
     */
    private int calculateMinInventory() {
        // Returns the total stock canBuy while any attribute is still unchosen, because a partial
        // prompt also starts with the "please choose" prefix. Once every attribute is chosen, it
        // returns the matched SKU's own stock.
        int min_inventory = canBuy;
        String text = textPrompt.getText().toString();
        if (text.startsWith(pleaseChoose)) {
            min_inventory = canBuy;
        } else if (text.startsWith(chosen)) {
            min_inventory = skuDataBean.getNum();
        }
        return min_inventory;
    }

    /**
     * 计算最小限购数量
     */
    private int calculateMinPurchasing() {
        // Mode 1 caps at stock. Mode 2 with purchase type 1 uses the uniform limit, e.g. a limit
        // of 3 caps at 3 whatever the stock. Mode 2 with type 2 uses the SKU's purchase_num, but
        // only after a full selection.
        int min_inventory = calculateMinInventory();
        int min_purchasing = min_inventory;
        if (is_astrict == 1) {
            min_purchasing = calculateMinInventory();
        } else if (is_astrict == 2) {
            if (purchase_type == 1) {
                min_purchasing = is_astrict_num;
            } else if (purchase_type == 2) {
                String text = textPrompt.getText().toString();
                if (text.startsWith(pleaseChoose)) {
                    min_purchasing = calculateMinInventory();
                } else if (text.startsWith(chosen)) {
                    min_purchasing = skuDataBean.getPurchase_num();
                }
            }
        }
        Log.w(TAG, "calculateMinPurchasing: " + min_purchasing);
        return min_purchasing;
    }


    private class SelectAttributesAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.AttrBean.DataSourceBean, BaseViewHolder> {
        private String name;
        private int position;

        SelectAttributesAdapter(int layoutResId, List<DetailsResult.RowsBean.AttrBean.DataSourceBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DetailsResult.RowsBean.AttrBean.DataSourceBean item) {

            // Layout position doubles as the index into dataSource and selecteds in monitor(),
            // which holds because the adapter has no header.
            int layoutPosition = helper.getLayoutPosition();
            helper.setText(R.id.key, item.getKey());

            TagFlowLayout flowLayout = helper.getView(R.id.value);
            List<String> fllValue = item.getValue();

            // Captured at bind time, so the preselected tag reflects the SKU current when the row
            // was bound.
            String condition = skuDataBean.getCondition();
            TagAdapter<String> tagAdapter = new TagAdapter<String>(fllValue) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    calculateMinInventory();
                    calculateMinPurchasing();
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, flowLayout, false);
                    name = s;
                    Log.w(TAG, "getView: " + name);
                    tv.setText(name);
                    if (condition.contains(name)) {
                        SelectAttributesAdapter.this.position = position;
                    }
                    return tv;
                }
            };
            flowLayout.setAdapter(tagAdapter);
            // Preselects the tag index that getView last recorded.
            tagAdapter.setSelectedList(position);
            tagFlowLayoutMap.put(layoutPosition, flowLayout);
            // Re-attaches listeners to every row registered so far, so each row's listener
            // captures its own map entry.
            monitor();
        }

        /**
         * 对选择属性进行监听
         */
        private void monitor() {
            for (Map.Entry<Integer, TagFlowLayout> entry : tagFlowLayoutMap.entrySet()) {
                TagFlowLayout value = entry.getValue();
                value.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        Log.w(TAG, "onTagClick: " + position);
                        // An empty selected set after the click means the user cleared this row,
                        // so it is stored as unselected and its key moves to the "please choose"
                        // list.
                        Set<Integer> selectedList = value.getSelectedList();

                        // 获取当前(哪一个)选择项的对象
                        int currentSelectIndex = entry.getKey();
                        String key = dataSource.get(currentSelectIndex).getKey();
                        String valueStr = dataSource.get(currentSelectIndex).getValue().get(position);

                        if (selectedList != null && selectedList.size() > 0) {
                            selecteds.set(currentSelectIndex, new Selected(key, valueStr, true));

                        } else {
                            selecteds.set(currentSelectIndex, new Selected(key, valueStr, false));
                        }

                        values = new ArrayList<>();
                        List<String> keys = new ArrayList<>();
                        String prompt = "";
                        for (Selected selected : selecteds) {
                            if (!selected.isSel) {
                                keys.add(selected.key);
                            } else {
                                values.add(selected.value);
                            }
                        }

                        // When all attributes are chosen, e.g. [Red, XL], the brackets and spaces
                        // are removed to give "Red,XL", which forms the prompt and drives the SKU
                        // lookup.
                        if (keys.isEmpty()) {
                            String s = StringUtils.strip(values.toString(), "[]").replaceAll(" ", "");
                            prompt = chosen + s;
                            search(s);

                        } else if (values.isEmpty()) {
                            prompt = pleaseChoose + StringUtils.strip(keys.toString(), "[]").replaceAll(" ", "");
                            commodityPrice.setText(price);
                        } else {
                            String key1 = StringUtils.strip(keys.toString(), "[]").replaceAll(" ", "");
                            String s = StringUtils.strip(values.toString(), "[]").replaceAll(" ", "");
                            prompt = pleaseChoose + key1 + "   " + chosen + s;
                            commodityPrice.setText(price);
                        }
                        textPrompt.setText(prompt);

                        // Both calls read the prompt just written, so they must follow setText to
                        // use the new stock and limits.
                        setLimits();
                        calculateNumber();
                        return true;
                    }
                });
            }
        }

        private void search(String key) {
            // Compares ignoring spaces; if no condition matches, the previous skuDataBean and
            // price stay in place although the prompt shows a full selection.
            String substring = key.replaceAll(" ", "");
            for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuData) {
                if (substring.equals(skuDataBean.getCondition().replaceAll(" ", ""))) {
                    AttributeSelectorPopup.this.skuDataBean = skuDataBean;
                    commodityPrice.setText(AttributeSelectorPopup.this.skuDataBean.getPrice());
                }
            }
        }

    }

    // 计算数量
    private void calculateNumber() {
        if (commodityNum != null) {
            String number = commodityNum.getText().toString();
            // Only an optional minus followed by digits is parsed; other text leaves num unchanged
            // and is overwritten with it at the end.
            if (Pattern.compile("^(-?[0-9]+)").matcher(number).matches()) {
                try {
                    num = Integer.parseInt(number);
                    Log.w(TAG, "parseInt: " + num);
                } catch (NumberFormatException e) {
                    // Digits too long for an int become Integer.MAX_VALUE, which the limit checks
                    // below then cut down.
                    num = Integer.MAX_VALUE;
                }
                // For example, with a start quantity of 2, an entry of 1 shows the minimum toast
                // and becomes 2.
                if (num < start_selling) {
                    if (start_selling == 1) {
                        ToastUtils.showShort("最少购买一件哦~~");
                    } else {
                        ToastUtils.showShort("此商品最少" + start_selling + "件起拍哦~~");
                    }
                    num = start_selling;
                }

                if (is_astrict == 1) {
                    if (num > calculateMinInventory()) {
                        ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                        num = calculateMinInventory();
                    }
                } else if (is_astrict == 2) {
                    Log.w(TAG, "calculateNumber: num = " + num + " --- calculateMinPurchasing = " + calculateMinPurchasing());
                    // For example, with a limit of 5, an entry of 9 shows the limit toast and num
                    // becomes 5.
                    if (num > calculateMinPurchasing()) {
                        ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                        num = calculateMinPurchasing();
                    }
                }

            }
            commodityNum.setText(String.valueOf(num));
            commodityNum.setFocusable(false);
            commodityNum.setCursorVisible(false);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.closePopup:
                dismiss();
                break;
            case R.id.determine:
                // Confirm is blocked until every attribute has a value, since any unchosen key
                // keeps the "please choose" prefix in the prompt.
                if (textPrompt.getText().toString().contains(pleaseChoose)) {
                    ToastUtils.showShort("请选择完成之后再点击确定哦~");
                } else if (!ButtonUtils.isFastDoubleClick(R.id.now_buy)) {
                    determineCallBack.onDetarmine(num, skuDataBean);
                    Log.w(TAG, "onClick: " + skuDataBean.getCondition());
                    dismiss();
                }
                break;
            case R.id.reduce:
                // The quantity never drops below the start quantity.
                if (num > start_selling) {
                    num--;
                    commodityNum.setText(String.valueOf(num));
                } else {
                    ToastUtils.showShort("不能再减了哦~");
                }
                break;
            case R.id.add:
                // Increments are bounded by stock in mode 1 and by the purchase limit in mode 2;
                // with any other mode the button does nothing.
                if (is_astrict == 1) {
                    if (num < calculateMinInventory()) {
                        num++;
                        commodityNum.setText(String.valueOf(num));
                    } else {
                        ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                    }
                } else if (is_astrict == 2) {
                    if (num < calculateMinPurchasing()) {
                        num++;
                        commodityNum.setText(String.valueOf(num));
                    } else {
                        ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setCommodityData() {
        // Shows the image, price and "chosen" prompt of the starting SKU.
        GlideEngineLoging.createGlideEngine().loadImage(context, skuDataBean.getPreview(), productMap);
        commodityPrice.setText(skuDataBean.getPrice());
        textPrompt.setText(chosen.concat(skuDataBean.getCondition()));
    }

    private void findbyid() {
        productMap = findViewById(R.id.productMap);
        ImageView closePopup = findViewById(R.id.closePopup);
        commodityPrice = findViewById(R.id.commodityPrice);
        inventory = findViewById(R.id.inventory);
        textPrompt = findViewById(R.id.textPrompt);
        recyclerView = findViewById(R.id.recyclerView);
        Button determine = findViewById(R.id.determine);
        closePopup.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    /**
     * 使关联的View执行自定义的显示动画(底部进入屏幕)，需要与 {@link #onCreateDismissAnimation()} 成对出现
     */
    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from below over 500 ms.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    /**
     * 使关联的View执行自定义的消失动画(底部消失屏幕)，需要与 {@link #onCreateShowAnimation()} 成对出现
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_attribute_selector);
    }

    /**
     * Selection state of one attribute; isSel false means the user cleared its tag.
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

}
