/*
 * Runs the order-confirmation screen for a virtual or game-service purchase. setPager fills it
 * from the settlement result that getIntentData reads from the intent. onCreate must call
 * initView, getIntentData and setPager in that order, because setPager reads result and writes
 * into views that initView looks up. Quantity changes pass through calculateNumber, which clamps
 * num, and calculateThePrice, which reprices from price, num, the coupon and the rebate rate.
 * Submitting fills fieldMap from the inputs, may ask the user to re-enter the recharge account,
 * and posts the order. The reply goes through paymentCallBack to toPay, which starts WeChat or
 * Alipay payment.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.ChoosePayAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.livemarketing.data.SettlementCouponParam;
import com.torsaria.cmyx.livemarketing.popup.ChoiceCouponsItemPopup;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.order.settleAccounts.PaymentSuccessfulActivity;
import com.torsaria.cmyx.result.AuthResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ChoosePayResult;
import com.torsaria.cmyx.result.OptionItem;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.result.PayResult;
import com.torsaria.cmyx.result.PaymentResult;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.result.V3virtualSettlementResult;
import com.torsaria.cmyx.result.event.ProvinceBean;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.wxapi.WXPayEntryActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 虚拟服务确认订单页面
 */
public class VirtualServerPlatformActivityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag built from the runtime class's simple name; calculateNumber logs under it.
     */
    String TAG = VirtualServerPlatformActivityActivity.this.getClass().getSimpleName();

    private Context context;
    private Activity activity;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private ImageView toolbarBg;
    private FrameLayout toolbar;
    private Button submitOrders;
    private RelativeLayout rlSubmitOrders;

    /**
     * Intent extra keys. keyResult carries the parcelable settlement result that drives the whole
     * page, while keySku and keyCondition carry plain strings read in getIntentData.
     */
    public static final String keyResult = "result";
    public static final String keySku = "keySku";
    public static final String keyCondition = "keyCondition";
    /**
     * Settlement data for the page. setPager, calculateThePrice and the submit branch all read
     * from it. Choosing a coupon in the popup replaces its coupon, so later repricing and the
     * submitted coupon id use the new one.
     */
    private V3virtualSettlementResult result;
    private TextView total;
    private RecyclerView chooseRecycle;
    private List<ChoosePayResult> payMethod;
    private ChoosePayAdapter chooseAdapter;
    private TextView storeName;
    private LinearLayout storeLayout;
    private ImageView productMap;
    private TextView productName;
    private TextView specification;
    private TextView commodityPrice;
    private TextView numberOfProducts;
    private TextView reduce;
    private EditText commodityNum;
    private TextView add;

    private RelativeLayout amountView;
    private RelativeLayout purchaseQuantityLayout;
    private TextView paymentAmountText;
    private TextView paymentAmount;
    private ImageView goPaymentAmount;
    private TextView detailText;
    private RelativeLayout rlPaymentAmount;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private LinearLayout gameAreaClothing;
    private TextView gamepad;
    private ImageView pullDown;
    /**
     * Goods id, sent as gid on submit. setPager copies it from result together with the two limits
     * below.
     */
    private int id;
    /**
     * Minimum purchase count. calculateNumber raises num to it, and the minus button stops
     * stepping down once num reaches it.
     */
    private int start_selling;
    /**
     * Purchase-limit value from result. A value of 0 leaves maxNum unbounded, 1 hides the quantity
     * row, and any other value becomes maxNum (see setPager).
     */
    private int is_astrict_num;
    private EditText actionInput;
    private ImageView actionImageIcon;
    private TextView actionBehindText;
    /**
     * Read from the keyShipping_method extra, with 0 when absent. A value of 4 sends the order
     * through gamePayment and shows condition as the specification. It also hides the quantity row
     * when is_astrict_num is non-zero.
     */
    private int shipping_method;
    /**
     * Editor on the secondaryEject preferences. Both are opened only in the submit branch that can
     * lead to alertDialog, which saves the confirmed account through this editor.
     */
    private SharedPreferences.Editor edit1;
    /**
     * Account of the previous order, fetched by httpOrderDetailsNumber on repurchase. On
     * repurchase, submit pays without a re-entry dialog only when this equals number.
     */
    private String numberAgain;
    /**
     * Latest account text seen in the input rows. It is updated on bind, on each edit and on focus
     * loss, and alertDialog compares the re-entered account with it.
     */
    private String number;
    /**
     * Previous order id and repurchase flag, split out of the againBuyy extra. An againBuy of "1"
     * selects the repurchase checks in submit and NeedleAdapter.
     */
    private int dingDanId;
    private String againBuy;
    private SharedPreferences secondaryEject;
    /**
     * Title and placeholder of the most recently bound input row, since every bind overwrites
     * them. Submit compares tishiInfo with the recharge-account title, and alertDialog shows both
     * in its prompt.
     */
    private String tishiInfo;
    private String editTiShi;
    /**
     * Row that previews the account being recharged while it is typed. It is used only when
     * result's shipping method is 3.
     */
    private RelativeLayout reAccountRealTimeInformation;
    private TextView tvAccountRealTimeInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_server_platform_activity);
        context = this;
        activity = this;
        SoftHideKeyBoardUtil.assistActivity(this, this.getStatusBarHeight(this));
        initStatusbar();
        initView();
        getIntentData();
        setPager();

        // Anti-fraud reminder shown each time the page opens. Touching outside does not close it;
        // its confirm button dismisses it.
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.alert_dialog_purchase_anti_fraud_reminder, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent window background, so that only the inflated layout's own background shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        view.findViewById(R.id.tv_my_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The width is applied after show(). Example: a 1080-pixel-wide display gives a dialog 918
        // pixels wide.
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Upper bound for num. setPager lowers it from is_astrict_num and result's canBuy, and both
     * calculateNumber and the plus button respect it.
     */
    private int maxNum = Integer.MAX_VALUE; // 最大可购买数量
    /**
     * Quantity being bought. setPager seeds it from result, and each quantity change writes it
     * back into commodityNum through calculateThePrice or calculateNumber.
     */
    private int num = 1;
    /**
     * SKU string from the keySku extra. setPager and the submit branch use a local sku taken from
     * result instead.
     */
    private String sku = "";
    /**
     * Spec text from the keyCondition extra. When shipping_method is 4 it is shown in place of the
     * SKU condition.
     */
    private String condition;

    /**
     * Fills the page from result in one pass: limits, product header, input rows, coupon and
     * rebate footers, area picker data and payment methods. It then prices the order. It needs
     * initView and getIntentData to have run first.
     */
    private void setPager() {
        id = result.getId();
        start_selling = result.getStart_selling();
        is_astrict_num = result.getIs_astrict_num();
        int canBuy = result.getCanBuy();

        LogUtils.w("setPager", start_selling, is_astrict_num, shipping_method);

        // Limit example: is_astrict_num 5 with canBuy 3 gives maxNum 5, then 3. With
        // is_astrict_num 0, maxNum stays at Integer.MAX_VALUE until the canBuy cap. With
        // is_astrict_num 1, or a non-zero limit and shipping_method 4, the quantity row is hidden
        // and only canBuy bounds maxNum.
        if (0 == is_astrict_num) {
            maxNum = Integer.MAX_VALUE;
        } else if (1 == is_astrict_num || 4 == shipping_method) {
            purchaseQuantityLayout.setVisibility(View.GONE);

        } else {
            maxNum = is_astrict_num;
        }
        // canBuy caps every case. With canBuy 0, maxNum is 0 and the plus button never increments.
        // calculateNumber first raises any typed whole number to at least 1, then brings it down
        // to 0.
        if (maxNum > canBuy) {
            maxNum = canBuy;
        }

        // num is taken from result as is and is not clamped here. The limits apply only once
        // calculateNumber runs.
        num = result.getNum();

        storeName.setText(result.getShopname());
        GlideTools.loadPfeFilletImage(context, result.getImage(), productMap);

        productName.setText(result.getName());

        // price stays a string. calculateThePrice parses it with Double.parseDouble, so a
        // non-numeric value throws there, while the coupon request parses it through
        // XavierNumberUtils.
        price = result.getPrice();
        if ("1".equals(againBuy)) {
            commodityPrice.setText("￥".concat(price));
        } else {
            commodityPrice.setText("￥".concat(price));
        }
        // Starts as the unit price with a currency sign. calculateThePrice below replaces it with
        // the two-decimal total, without the sign.
        paymentAmount.setText("￥".concat(price));

        numberOfProducts.setText("x".concat(String.valueOf(num)));

        // This local sku shadows the field. Its condition text, when present, becomes the
        // specification line.
        V3virtualSettlementResult.SkuBean sku = result.getSku();
        if (null != sku) {
            specification.setVisibility(View.VISIBLE);
            specification.setText(sku.getCondition());
        }
        // One InputReceiver per input row, indexed by position. NeedleAdapter writes typed text
        // into the receiver at the row's position, and submit reads receivers and needle items
        // side by side. Both lists must therefore keep the same order and size.
        needle = result.getNeedle();
        inputReceivers = new ArrayList<>();
        for (int i = 0, size = needle.size(); i < size; i++) {
            InputReceiver inputReceiver = new InputReceiver().setIndex(i);
            inputReceivers.add(inputReceiver);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows use item_needle_one or item_needle_two according to item type; see NeedleAdapter.
        adapter = new NeedleAdapter(needle);

        recyclerView.setAdapter(adapter);
        // The coupon footer is added before the rebate footer, so it sits above it. It exists only
        // when result has a coupon, which is also the only case in which calculateThePrice touches
        // actionBehindText and actionImageIcon.
        final SettlementResult.GoodsBeanX.CouponBean coupon = result.getCoupon();
        if (null != coupon) {
            adapter.addFooterView(getFooterView());
        }

        // The rebate footer sets rebateActionInput. calculateThePrice rewrites it only under the
        // same rebate > 0 check.
        double rebate = result.getRebate();
        if (rebate > 0) {
            adapter.addFooterView(getRebateFooterView());
        }

        // Gaining focus opens the keyboard if it is hidden. Losing focus commits the typed
        // quantity and reprices, so a typed value is clamped even when neither button is pressed.
        commodityNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("onFocusChange: ", hasFocus);
                if (hasFocus) {
                    if (!KeyboardUtils.isSoftInputVisible(activity)) {
                        KeyboardUtils.showSoftInput(commodityNum);
                    }
                } else {
                    calculateNumber();
                    calculateThePrice();
                }
            }
        });

        // Runs after the SKU condition was set above, so for shipping_method 4 the intent's
        // condition replaces it.
        if (4 == shipping_method) {
            specification.setText(condition);
            specification.setVisibility(View.VISIBLE);
        }

        // Builds the two picker levels. options1Items holds the areas, and options2Items holds the
        // server list of each area. An area with no servers adds nothing but an empty entry to
        // options2Items as an empty list, so positions stay aligned with options1Items. The area
        // picker row is shown only when at least one area exists.
        final List<V3virtualSettlementResult.AreaBean> area = result.getArea();
        if (area != null && !area.isEmpty()) {
            for (int i = 0; i < area.size(); i++) {
                V3virtualSettlementResult.AreaBean provinceBean = area.get(i);
                // Only the id and name of each ProvinceBean are filled; the last two arguments are
                // left empty.
                options1Items.add(new ProvinceBean(provinceBean.getId(), provinceBean.getArea_name(), "", ""));
                List<V3virtualSettlementResult.AreaBean.ServerBean> server = provinceBean.getServer();
                if (server == null || server.isEmpty()) {
                    options2Items.add(new ArrayList<>());
                    continue;
                }
                ArrayList<ProvinceBean> cityList = new ArrayList<>();
                for (V3virtualSettlementResult.AreaBean.ServerBean cityBean : provinceBean.getServer()) {
                    cityList.add(new ProvinceBean(cityBean.getId(), cityBean.getServer_name(), "", ""));
                }
                options2Items.add(cityList);
            }

            gameAreaClothing.setVisibility(View.VISIBLE);
            gamepad.setOnClickListener(this);
            pullDown.setOnClickListener(this);
        }

        // Runs only after the footers exist, because it writes into the coupon and rebate views
        // they created.
        calculateThePrice();

        // Payment methods from result. The one whose default flag is 1 is the selection that
        // submit sends as pay_method.
        payMethod = result.getPay_method();
        if (payMethod != null && !payMethod.isEmpty()) {
            if (null == chooseAdapter) {
                chooseAdapter = new ChoosePayAdapter(payMethod);
                chooseRecycle.setAdapter(chooseAdapter);

                // Tapping the already selected method does nothing. Any other tap sets that
                // method's flag to 1 and every other flag to 0. Example: flags 1,0,0 and a tap on
                // position 2 give 0,0,1.
                chooseAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (payMethod.get(position).getDefault() == 1) return;
                        for (int i = 0, size = payMethod.size(); i < size; i++) {
                            payMethod.get(i).setDefault(i == position ? 1 : 0
                            );
                        }
                        chooseAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                chooseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the coupon footer row. Its icon and discount text are kept in fields so that
     * calculateThePrice can switch them when the chosen coupon changes.
     */
    private View getFooterView() {
        final SettlementResult.GoodsBeanX.CouponBean coupon = result.getCoupon();
        View needleView2 = View.inflate(this, R.layout.cl_action_layout_not_default_margin, null);
        TextView actionText = needleView2.findViewById(R.id.actionText);
        actionText.setTextSize(13);
        // A use_range of 1 gives the store-wide label; any other value gives the goods label.
        actionText.setText(coupon.getUse_range() == 1 ? "店铺优惠" : "商品优惠");
        actionImageIcon = needleView2.findViewById(R.id.actionImageIcon);
        actionImageIcon.setImageResource(R.mipmap.go_pager_rad);
        actionBehindText = needleView2.findViewById(R.id.actionBehindText);
        actionBehindText.setTextSize(11);
        actionBehindText.setTextColor(ColorUtils.getColor(R.color.alizarin_crimson));
        actionBehindText.setVisibility(View.VISIBLE);
        actionBehindText.setText("-" + "￥" + coupon.getDiscount());
        View actionTopCutView = needleView2.findViewById(R.id.actionTopCutView); // 分割线
        actionTopCutView.setVisibility(View.VISIBLE);
        View actionLayout = needleView2.findViewById(R.id.actionLayout);

        // Requests the coupons valid for this goods, priced as the unit price times the current num,
        // then shows the popup. The popup is created on the first non-empty load and reused
        // afterwards through updateData, so the submit listener below is attached only once. A
        // non-200 code toasts msg, and an empty list shows nothing.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<SettlementCouponParam> couponParams = new ArrayList<>();
                String money = result.getPrice();

                // Example: price "12.50" and num 3 give v 37.5. That amount is sent both inside
                // the JSON param list and as money.
                double vOut = XavierNumberUtils.INSTANCE.string2Double(money);
                double num_ = num;
                double v = vOut * num_;
                // One param entry for this single goods: the coupon's mid, the goods id and the
                // line amount.
                SettlementCouponParam param = new SettlementCouponParam(coupon.getMid(), result.getId(), v);
                couponParams.add(param);

                Gson gson = new Gson();
                // Gson turns the one-element list into a JSON array string, which is sent under
                // the param key.
                String jsonParams = gson.toJson(couponParams);

                Map<String, Object> map = new HashMap<>();
                map.put("param", jsonParams);
                map.put("money", v);

                HttpUtils.settlementCoupon(map).subscribe(new Observer<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseData<List<SettlementResult.GoodsBeanX.CouponBean>> listBaseData) {
                        if (listBaseData.code != 200) {
                            showMessage(listBaseData.msg);
                            return;
                        }
                        List<SettlementResult.GoodsBeanX.CouponBean> couponList = listBaseData.getResult();
                        if (null == couponList || couponList.isEmpty()) {
                            return;
                        }

                        if (null == choiceSingleItemPopup) {
                            choiceSingleItemPopup = new ChoiceCouponsItemPopup(VirtualServerPlatformActivityActivity.this, couponList, coupon.getId() + "");
                            choiceSingleItemPopup.getTitle().setText("店铺优惠");
                            choiceSingleItemPopup.getSubmit().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies the chosen coupon (isChoice 1) into the captured
                                    // coupon and makes it result's coupon, so the next repricing
                                    // and the submitted coupon id both use it. The captured object
                                    // keeps the chosen id, so updateData marks the same coupon
                                    // when the popup reopens. If nothing is chosen, the coupon
                                    // stays as it was.
                                    for (SettlementResult.GoodsBeanX.CouponBean couponBean : choiceSingleItemPopup.getList()) {
                                        if (couponBean.isChoice() == 1) {
                                            coupon.setId(couponBean.getId());
                                            coupon.setCoupon_name(couponBean.getCoupon_name());
                                            coupon.setDiscount(couponBean.getDiscount());
                                            couponBean.setCoupon_money(couponBean.getCoupon_money());
                                            result.setCoupon(couponBean);
                                        }
                                    }
                                    // Reprices with the new discount before the popup closes.
                                    calculateThePrice();
                                    choiceSingleItemPopup.dismiss();
                                }
                            });
                        } else {
                            choiceSingleItemPopup.updateData(couponList, coupon.getId());
                        }
                        choiceSingleItemPopup.showPopupWindow();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures toast the exception message; showMessage drops an empty
                        // one.
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        return needleView2;
    }

    /**
     * Toasts msg unless it is null or empty, so replies or exceptions without a message show
     * nothing.
     */
    private void showMessage(String msg) {
        if (StringUtils.isEmpty(msg)) return;
        ToastUtils.showShort(msg);
    }

    /**
     * Created on the first non-empty coupon load and then reused for the life of the page.
     */
    private ChoiceCouponsItemPopup choiceSingleItemPopup = null;

    /**
     * Recomputes the total as price × num minus the coupon discount. It also refreshes the coupon
     * row icon and the rebate estimate, then writes the total to the bottom bar and the payment
     * line. Example: price "20", num 3 and discount "5" give 55.00.
     */
    private void calculateThePrice() {
        // Writes num back first, so that the field shows the number being priced.
        commodityNum.setText(String.valueOf(num));
        double vOut = Double.parseDouble(price);
        double v = vOut * (double) num;
        SettlementResult.GoodsBeanX.CouponBean coupon = result.getCoupon();
        if (null != coupon) {
            // A coupon id of "0" hides the discount text and shows the plain arrow icon; any other
            // id shows the discount. The discount string is subtracted in both cases.
            if (coupon.getId().equals("0")) {
                actionBehindText.setVisibility(View.GONE);
                actionImageIcon.setImageResource(R.mipmap.btn_enter);
            } else {
                actionBehindText.setVisibility(View.VISIBLE);
                actionImageIcon.setImageResource(R.mipmap.go_pager_rad);
            }
            String discount = coupon.getDiscount();
            v -= XavierNumberUtils.INSTANCE.string2Double(discount);
            if (null != actionBehindText) {
                actionBehindText.setText("-" + "￥" + discount);
            }
        }

        double rebate = result.getRebate();
        // 按购买数量计算预估返利
        if (rebate > 0) {
            // The estimated rebate is rebate_rate × num. Example: rate 1.5 and num 4 give 6.0,
            // formatted by places2Decimal. The total above does not include it.
            double rebate_rate = result.getRebate_rate();
            double v1 = rebate_rate * num;
            SpanUtils.with(rebateActionInput)
                    .append("￥")
                    .setFontSize(11, true)
                    .append(XavierNumberUtils.INSTANCE.places2Decimal(v1))
                    .setFontSize(13, true)
                    .create();
        }
        // Two-decimal total with no lower bound. Example: price 3, num 1 and discount 5 give
        // -2.00.
        String format = String.format("%.2f", v);
        total.setText("合计：¥".concat(format));
        paymentAmount.setText(format);
        numberOfProducts.setText("x".concat(String.valueOf(num)));
    }

    /**
     * Commits the quantity typed in commodityNum into num, clamped to start_selling and maxNum. It
     * then writes the value back and takes focus away from the field. Text that is not a whole
     * number leaves num as it was.
     */
    private void calculateNumber() {
        Log.e(TAG, "calculateNumber: ");
        String numText = commodityNum.getText().toString();

        // matches() needs the whole text to fit the pattern. "", "abc" and "1.5" fail, and the
        // field is reset to the old num. An optional leading minus is accepted and later raised to
        // 1.
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        Matcher matcher = pattern.matcher(numText);
        if (matcher.matches()) {
            try {
                // Digit strings beyond int range throw here and become Integer.MAX_VALUE, which
                // the maxNum check then brings down. Example: "99999999999" with maxNum 10 gives
                // 10.
                num = Integer.parseInt(numText);
            } catch (NumberFormatException ignored) {
                num = Integer.MAX_VALUE;
            }
            // The lower bounds are applied before the upper one, so when maxNum is below
            // start_selling, maxNum wins. Example: "-3" becomes 1, then start_selling 2 raises it
            // to 2.
            if (num < 1) num = 1;

            if (num < start_selling) {
                num = start_selling;
                com.torsaria.cmyx.utils.code.ToastUtils.showShort("此商品最少购买" + start_selling + "件起拍");
            }
            Log.i(TAG, "calculateNumber: maxNum = " + maxNum);
            // Example: maxNum 10 and typed "12" give 10, with a toast quoting 10.
            if (num > maxNum) {
                num = maxNum;
                com.torsaria.cmyx.utils.code.ToastUtils.showShort("抱歉，只能购买" + maxNum + "件商品哦");
            }
        }
        commodityNum.setText(String.valueOf(num));
        // The field becomes non-focusable so it stops taking input. Tapping it again restores
        // focus through onClick.
        commodityNum.setFocusable(false);
        commodityNum.setCursorVisible(false);
    }

    public static final String keyShipping_method = "keyShipping_method";
    private String price;
    private String historicalRechargeAccount;

    /**
     * Reads the page inputs from the intent. It must run before setPager, which dereferences
     * result.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        result = intent.getParcelableExtra(keyResult);
        // Defaults to 0 when absent, which leads to the non-game payment path on submit.
        shipping_method = intent.getIntExtra(keyShipping_method, 0);
        sku = intent.getStringExtra(keySku);
        condition = intent.getStringExtra(keyCondition);
        // Account of an earlier recharge, if any. NeedleAdapter prefills rows with it, and
        // alertDialog compares it with the typed account.
        historicalRechargeAccount = intent.getStringExtra("HistoricalRechargeAccount");
        String againBuyy = intent.getStringExtra("againBuyy");
        // againBuyy has the form flag-orderId; for example, "1-250" gives againBuy "1" and
        // dingDanId 250. A value without a dash throws ArrayIndexOutOfBoundsException, and a
        // non-numeric id throws NumberFormatException.
        if (null != againBuyy) {
            String[] split = againBuyy.split("-");
            againBuy = split[0];
            dingDanId = Integer.valueOf(split[1]);
        }
    }


    /**
     * Looks up the fixed views and makes this activity the click handler for back, menu, submit,
     * minus, plus and the quantity field. The area picker views get this listener later in
     * setPager, and only when areas exist.
     */
    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        total = (TextView) findViewById(R.id.total);
        submitOrders = (Button) findViewById(R.id.submit_orders);
        submitOrders.setOnClickListener(this);
        rlSubmitOrders = (RelativeLayout) findViewById(R.id.rl_submit_orders);
        storeName = (TextView) findViewById(R.id.store_name);
        storeLayout = (LinearLayout) findViewById(R.id.store_layout);

        productMap = (ImageView) findViewById(R.id.product_map);
        productName = (TextView) findViewById(R.id.product_name);
        specification = (TextView) findViewById(R.id.specification);

        commodityPrice = (TextView) findViewById(R.id.commodity_price);
        numberOfProducts = (TextView) findViewById(R.id.number_of_products);
        reduce = (TextView) findViewById(R.id.reduce);
        reduce.setOnClickListener(this);

        commodityNum = (EditText) findViewById(R.id.commodity_num);
        commodityNum.setOnClickListener(this);

        add = (TextView) findViewById(R.id.add);
        add.setOnClickListener(this);

        amountView = (RelativeLayout) findViewById(R.id.amount_view);
        purchaseQuantityLayout = (RelativeLayout) findViewById(R.id.purchaseQuantityLayout);

        paymentAmountText = (TextView) findViewById(R.id.paymentAmountText);
        paymentAmount = (TextView) findViewById(R.id.paymentAmount);
        goPaymentAmount = (ImageView) findViewById(R.id.goPaymentAmount);
        detailText = (TextView) findViewById(R.id.detailText);
        rlPaymentAmount = (RelativeLayout) findViewById(R.id.rlPaymentAmount);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);

        gameAreaClothing = (LinearLayout) findViewById(R.id.gameAreaClothing);
        gamepad = (TextView) findViewById(R.id.gamepad);
        pullDown = (ImageView) findViewById(R.id.pull_down);
        toolbarTitle.setText("确认订单");

        navMenu.setVisibility(View.GONE);

        chooseRecycle = (RecyclerView) findViewById(R.id.choose_recycle);

        reAccountRealTimeInformation = findViewById(R.id.relative_account_real_time_information);
        tvAccountRealTimeInformation = findViewById(R.id.tv_account_real_time_information);
    }

    /**
     * Dispatches clicks by view id. The quantity buttons and submit share the num, price and
     * fieldMap state with the helpers below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(mContext).showPopupWindow(v);
                break;
            // calculateNumber runs first so that a number still being typed is committed before
            // stepping. Stepping down stops at start_selling, and never goes below 1.
            case R.id.reduce:
                calculateNumber();
                if (num > start_selling && num > 1) {
                    --num;
                    calculateThePrice();
                } else {
                    com.torsaria.cmyx.utils.code.ToastUtils.showShort("不等再减了哦~~~");
                }
                break;
            // Undoes what calculateNumber did to the field and requests focus. This fires the
            // focus listener set in setPager, which opens the keyboard.
            case R.id.commodity_num:
                commodityNum.setFocusable(true);
                commodityNum.setFocusableInTouchMode(true);
                commodityNum.setCursorVisible(true);
                commodityNum.requestFocus();
                break;
            // After the typed text is committed, adds one only while num is below maxNum. At the
            // limit, the toast quotes num as the maximum.
            case R.id.add:
                calculateNumber();
                if (num < maxNum) {
                    ++num;
                    calculateThePrice();
                } else {
                    com.torsaria.cmyx.utils.code.ToastUtils.showShort("抱歉，只能购买" + num + "件商品哦");
                }
                break;
            // Builds fieldMap and places the order. A repeat tap that
            // ButtonUtils.isFastDoubleClick reports as too fast is ignored.
            case R.id.submit_orders:
                if (ButtonUtils.isFastDoubleClick(R.id.submit_orders)) {
                    return;
                }
                // Walks input rows and receivers by position. A required row (need 1) left empty
                // stops submit with a toast naming its title. Otherwise the text, or "" when
                // empty, is stored under the row's title_alias.
                for (int i = 0, size = inputReceivers.size(); i < size; i++) {
                    InputReceiver inputReceiver = inputReceivers.get(i);
                    V3virtualSettlementResult.NeedleBean needleBean = needle.get(i);
                    int need = needleBean.getNeed(); // 0 | 1 ;
                    String inputText = inputReceiver.getText();
                    if (need == 1 && com.torsaria.cmyx.utils.code.StringUtils.isEmpty(inputText)) {
                        com.torsaria.cmyx.utils.code.ToastUtils.showShort("请输入" + needleBean.getTitle());
                        return;
                    }
                    inputText = inputReceiver.getText();
                    String key = needleBean.getTitle_alias();
                    if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(inputText)) {
                        inputText = "";
                    }
                    fieldMap.put(key, inputText);
                }

                // The area picker row is visible only when result has areas, and then a choice is
                // required. server_id equals area_id when the chosen area has no servers.
                if (gameAreaClothing.getVisibility() == View.VISIBLE) {
                    if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(gamepad.getText().toString())) {
                        com.torsaria.cmyx.utils.code.ToastUtils.showShort("请选择游戏区服");
                        return;
                    }
                    fieldMap.put("area_id", pid);
                    fieldMap.put("server_id", pid1);
                }

                // The typed number is committed first, so the field holds the clamped num.
                calculateNumber();
                // After these two calls commodityNum holds String.valueOf(num), so the parseInt
                // below cannot fail.
                calculateThePrice();
                String numText = commodityNum.getText().toString();
                int num = Integer.parseInt(numText);
                // money is the unit price string from result, not the discounted total. The
                // quantity and coupon id go in their own keys.
                fieldMap.put("gid", id);
                fieldMap.put("num", num);
                fieldMap.put("money", result.getPrice());
                V3virtualSettlementResult.SkuBean sku = result.getSku();
                if (null != sku) {
                    fieldMap.put("sku", sku.getSku());
                }
                SettlementResult.GoodsBeanX.CouponBean coupon = result.getCoupon();
                if (null != coupon) {
                    // Id of result's current coupon, which is replaced when one is picked in the
                    // popup.
                    fieldMap.put("coupon", coupon.getId());
                }
                // pay_method is the type of the method whose flag is 1. For the type
                // "huabei_fenqi", periods comes from the option flagged 1. If that method has no
                // options, periods is not set.
                for (ChoosePayResult method : payMethod) {
                    if (method.getDefault() == 1) {
                        fieldMap.put("pay_method", method.getType());
                        if (method.getType().equals("huabei_fenqi")) {
                            List<OptionItem> option = method.getOption();
                            if (null == option || option.isEmpty()) continue;
                            for (OptionItem optionItem : option) {
                                if (optionItem.getDefault() == 1) {
                                    fieldMap.put("periods", optionItem.getPeriods());
                                }
                            }
                        }
                    }
                }

                // shipping_method 4 posts through gamePayment. Every other value posts through
                // virtualPayment, possibly after the account check below.
                if (4 == shipping_method) {
                    // 游戏
                    HttpUtils.gamePayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                        @Override
                        public void onNext(BaseData<PaymentResult> baseData) {
                            paymentCallBack(baseData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toastMessage(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else {
                    // The account check runs only when the last bound input row's title is the
                    // recharge-account title. The preferences are opened here so that alertDialog
                    // can save the confirmed account.
                    if ("充值账号".equals(tishiInfo)) {
                        secondaryEject = getSharedPreferences("secondaryEject", MODE_PRIVATE);
                        edit1 = secondaryEject.edit();
                        rechargeAccount = secondaryEject.getString("rechargeAccount", "1");
                        // On repurchase, an account equal to the one fetched from the previous
                        // order pays at once. A changed account, or one not fetched yet, goes to
                        // re-entry dialog "1". A new purchase goes to dialog "2".
                        if ("1".equals(againBuy)) {
                            if (numberAgain != null && numberAgain.equals(number)) {
                                //走支付流程
                                HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                                    @Override
                                    public void onNext(BaseData<PaymentResult> baseData) {
                                        paymentCallBack(baseData);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toastMessage(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            } else {
                                alertDialog("1");
                            }
                        } else {
                            alertDialog("2");
                        }
                    } else {
                        //走支付流程
                        HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                            @Override
                            public void onNext(BaseData<PaymentResult> baseData) {
                                paymentCallBack(baseData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toastMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                }
                break;
            case R.id.gamepad:
                gameAreaServicePopup();
                break;
            case R.id.pull_down:
                gameAreaServicePopup();
                break;
            default:
                break;
        }
    }

    /**
     * Shared reply handler for all payment requests. Code 200 passes the payment data to toPay;
     * any other code toasts the server message.
     */
    private void paymentCallBack(BaseData<PaymentResult> baseData) {
        if (baseData.getCode() == 200) {
            toPay(baseData.result);
        } else {
            toastMessage(baseData.msg);
        }
    }

    /**
     * Message codes for handler. Pay results from the Alipay thread use SDK_PAY_FLAG, and
     * SDK_AUTH_FLAG selects the authorization branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Pay status "9000" opens PaymentSuccessfulActivity. Any other status toasts,
                // starts MainActivity in a new task and posts PagerMsg(3) on the default EventBus.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startPager(PaymentSuccessfulActivity.class);
                    } else {
                        Toast.makeText(VirtualServerPlatformActivityActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VirtualServerPlatformActivityActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        EventBus.getDefault().post(new PagerMsg(3));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(VirtualServerPlatformActivityActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(VirtualServerPlatformActivityActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts payment for the server's reply. A payMethod of "wechat" hands wxContent to
     * WXPayEntryActivity; any other value is handled as Alipay. A null payMethod throws here.
     */
    private void toPay(final PaymentResult payMsg) {
        String payMethod = payMsg.getPayMethod();
        if (payMethod.equals("wechat")) {
            WXPayEntryActivity.startWechatPay(payMsg.getWxContent());
        } else {
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
            // result map returns to the main thread through handler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(VirtualServerPlatformActivityActivity.this);
                    Map<String, String> result = alipay.payV2(payMsg.getAliContent(), true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };
            // 在子线程中调起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private NeedleAdapter adapter;
    /**
     * Picker data built in setPager. options1Items[i] is an area and options2Items[i] is its
     * server list, which may be empty, so one index addresses both levels.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<ProvinceBean>> options2Items = new ArrayList<>();
    /**
     * Ids from the last picker choice, sent as area_id and server_id. zText and zText1 hold the
     * matching names.
     */
    private long pid;
    private long pid1;
    private String zText1;
    private String zText;

    /*
     * 游戏区服
     */
    private void gameAreaServicePopup() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        //条件选择
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ProvinceBean provinceBean = options1Items.get(options1);
                String name = provinceBean.getName();
                // pid1 starts as the area id, so an area without servers still sends a server_id.
                pid = provinceBean.getId();
                pid1 = pid;
                zText = name;
                // The second level is read only when the chosen area has a server list. It uses the
                // list stored at the same position as the chosen area; otherwise pid1 stays equal
                // to the area id.
                if (!options2Items.isEmpty() && !options2Items.get(options1).isEmpty()) {
                    ProvinceBean cityBean = options2Items.get(options1).get(options2);
                    String name1 = cityBean.getName();
                    pid1 = cityBean.getId();
                    zText1 = name1;
                    name = name + " " + name1;
                }
                // gamepad shows the area and server names separated by a space, or the area name
                // alone. Submit only checks that this text is non-empty.
                gamepad.setText(name);
                gamepad.setTextColor(ResourcesUtil.getColor(context, R.color.black_ff333333));
            }
        })
                .setTitleText("游戏区服")
                .setContentTextSize(20)
                .setDividerColor(Color.GRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(R.color.black_ff333333)
                .setSubmitColor(R.color.black_ff333333)
                .setTextColorCenter(R.color.black_ff333333)
                .isRestoreItem(true)  //切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Color.WHITE)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        // setPager adds one options2Items entry per area, so this list is empty only when there
        // are no areas. The picker listeners are attached only when areas exist, so the two-level
        // form is the one reached.
        if (options2Items.isEmpty()) {
            pvOptions.setPicker(options1Items);
        } else {
            pvOptions.setPicker(options1Items, options2Items);
        }
        pvOptions.show();
    }

    private EditText rebateActionInput;

    /**
     * Builds the rebate footer with the raw rebate value from result. calculateThePrice, which
     * setPager calls afterwards, replaces that text with rebate_rate × num.
     */
    public View getRebateFooterView() {
        View needleView2 = View.inflate(this, R.layout.cl_action_layout_not_default_margin, null);
        TextView actionText = needleView2.findViewById(R.id.actionText);
        rebateActionInput = needleView2.findViewById(R.id.actionInput);
        ImageView actionImageIcon = needleView2.findViewById(R.id.actionImageIcon);
        actionImageIcon.setVisibility(View.GONE);
        View actionTopCutView = needleView2.findViewById(R.id.actionTopCutView); // 分割线
        actionTopCutView.setVisibility(View.VISIBLE);
        actionText.setText("预估可赚");
        actionText.setTextSize(13);
        actionText.setTextColor(ColorUtils.getColor(R.color.rad_fff42c2e));
        rebateActionInput.setVisibility(View.VISIBLE);
        rebateActionInput.setTextColor(ColorUtils.getColor(R.color.rad_fff42c2e));
        // String.valueOf on the double gives text such as "2.5" or "3.0".
        String rebate1 = String.valueOf(result.getRebate());
        SpanUtils.with(rebateActionInput).append("￥").setFontSize(11, true)
                .append(rebate1).setFontSize(13, true).create();
        return needleView2;
    }

    /**
     * Binds input rows, using item_needle_one for item type 1 and item_needle_two for item type 2.
     * Both kinds copy typed text into inputReceivers at the row's position and keep number up to
     * date. For shipping method 3, both show the account preview row while an account is typed.
     */
    private class NeedleAdapter extends BaseMultiItemQuickAdapter<V3virtualSettlementResult.NeedleBean, BaseViewHolder> {

        public NeedleAdapter(List<V3virtualSettlementResult.NeedleBean> data) {
            super(data);
            addItemType(1, R.layout.item_needle_one);
            addItemType(2, R.layout.item_needle_two);
        }

        @Override
        protected void convert(BaseViewHolder helper, final V3virtualSettlementResult.NeedleBean item) {
            // Only footers are added to this adapter, so the layout position equals the index into
            // needle and inputReceivers.
            final int textsViewPosition = helper.getLayoutPosition();
            switch (helper.getItemViewType()) {
                case 1:
                    EditText input = helper.getView(R.id.input);
                    // Overwritten on each bind, so these fields reflect the last row bound.
                    tishiInfo = item.getTitle();
                    editTiShi = item.getPlaceholder();
                    // A row with the phone-number title is prefilled with
                    // historicalRechargeAccount.
                    if ("手机号".equals(item.getTitle())) {
                        if (!"".equals(historicalRechargeAccount) || historicalRechargeAccount != null) {
                            input.setText(historicalRechargeAccount);
                        } else {
                            editTiShi = item.getPlaceholder();
                            input.setHint(item.getPlaceholder());
                        }
                    }

                    helper.setText(R.id.text, item.getTitle() + "：");
                    input.setHint(item.getPlaceholder());
                    // The receiver is seeded with historicalRechargeAccount. The watcher below
                    // replaces it with the field text on each edit.
                    inputReceivers.get(textsViewPosition)
                            .setIndex(textsViewPosition)
                            .setText(historicalRechargeAccount);

                    // beforeTextChanged stores the old text and onTextChanged the new one, so
                    // after each edit the receiver holds the field's current text.
                    // afterTextChanged shows the account preview for shipping method 3 while the
                    // field is non-empty and focusable, and records the text as number.
                    input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            inputReceivers.get(textsViewPosition).setIndex(textsViewPosition).setText(s.toString());
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            inputReceivers.get(textsViewPosition).setIndex(textsViewPosition).setText(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (result.getShipping_method() == 3) {
                                if (input.getText().toString().trim().length() > 0 && input.isFocusable()) {
                                    reAccountRealTimeInformation.setVisibility(View.VISIBLE);
                                    tvAccountRealTimeInformation.setText("(正在为账号 " + s.toString().trim() + " 充值，请核对账号！)");
                                } else {
                                    reAccountRealTimeInformation.setVisibility(View.GONE);
                                }
                            }
                            number = s.toString().trim();
                        }
                    });
                    // number starts as the bound text, so a prefilled account counts even if it is
                    // never edited.
                    number = input.getText().toString().trim();
                    break;
                case 2:
                    helper.setText(R.id.key, item.getTitle() + "：").setText(R.id.prompt, item.getPlaceholder());
                    tishiInfo = item.getTitle();
                    EditText value = helper.getView(R.id.value);
                    number = value.getText().toString().trim();
                    // On repurchase with shipping method 3, the previous order's account is
                    // fetched and written into this row.
                    if (result.getShipping_method() == 3) {
                        if ("1".equals(againBuy)) {
                            httpOrderDetailsNumber(dingDanId, value, textsViewPosition);
                        }
                    }
                    editTiShi = item.getPlaceholder();
                    if ("".equals(historicalRechargeAccount) && historicalRechargeAccount == null) {
                        value.setHint(item.getPlaceholder());
                        editTiShi = item.getPlaceholder();
                        value.clearFocus();
                    } else {
                        value.setText(historicalRechargeAccount);
                        value.clearFocus();
                        inputReceivers.get(textsViewPosition)
                                .setIndex(textsViewPosition)
                                .setText(historicalRechargeAccount);
                    }

                    // Each time the row gains focus, another watcher is added. It copies the text
                    // into the receiver and number and shows the account preview. Losing focus
                    // hides the preview and records the field text as number.
                    value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // 此处为得到焦点时的处理内容
                                // 添加EditText监听
                                value.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        inputReceivers.get(textsViewPosition).setIndex(textsViewPosition).setText(s.toString());
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        inputReceivers.get(textsViewPosition).setIndex(textsViewPosition).setText(s.toString());
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (result.getShipping_method() == 3) {
                                            if (value.getText().toString().trim().length() > 0) {
                                                reAccountRealTimeInformation.setVisibility(View.VISIBLE);
                                                tvAccountRealTimeInformation.setText("(正在为账号 " + s.toString().trim() + " 充值，请核对账号！)");

                                            } else {
                                                reAccountRealTimeInformation.setVisibility(View.GONE);
                                            }
                                        }
                                        number = s.toString().trim();

                                    }
                                });
                            } else {
                                reAccountRealTimeInformation.setVisibility(View.GONE);
                                // 此处为失去焦点时的处理内容
                                number = value.getText().toString().trim();
                            }
                        }
                    });
                    number = value.getText().toString().trim();
                    value.setHint(item.getPlaceholder());
                    break;
            }
        }
    }

    /**
     * Asks the user to type the recharge account again and pays only on a match. Mode "1" shows
     * the dialog and saves nothing. Mode "2" pays at once when number equals
     * historicalRechargeAccount. Otherwise it shows the dialog and, on a match, saves the account
     * under rechargeAccount in the secondaryEject preferences before paying. A mismatch clears the
     * field and toasts, and the dialog stays open.
     */
    private void alertDialog(String dingDanNumber) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.alert_dialog_again_number, null);
        final EditText edit = view.findViewById(R.id.edit);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        if ("1".equals(dingDanNumber)) {
            TextView textView = view.findViewById(R.id.tv_tishixinxi);
            textView.setText("请再次填写" + tishiInfo);
            edit.setHint(editTiShi);
            view.findViewById(R.id.close_again_a).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_cancel_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed re-entry must equal number exactly; a mismatch in case or in
                    // inner spaces counts as different.
                    String accountNumber = edit.getText().toString().trim();
                    if (number.equals(accountNumber)) {
                        dialog.dismiss();
                        HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                            @Override
                            public void onNext(BaseData<PaymentResult> baseData) {
                                paymentCallBack(baseData);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toastMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    } else {
                        edit.setText("");
                        Toast.makeText(VirtualServerPlatformActivityActivity.this, "两次输入账号不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        } else {
            if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(historicalRechargeAccount)) {
                TextView textView = view.findViewById(R.id.tv_tishixinxi);
                textView.setText("请再次填写" + tishiInfo);
                edit.setHint(editTiShi);
                view.findViewById(R.id.close_again_a).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_cancel_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("张三当前是否关闭：", "关闭了关闭了关闭了关闭了关闭了关闭了关闭了关闭了关闭了1111111");
                        dialog.dismiss();

                    }
                });
                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String accountNumber = edit.getText().toString().trim();
                        if (number.equals(accountNumber)) {
                            dialog.dismiss();
                            // commit writes the preference synchronously, before the payment
                            // request is sent.
                            edit1.putString("rechargeAccount", accountNumber);
                            edit1.commit();
                            HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                                @Override
                                public void onNext(BaseData<PaymentResult> baseData) {
                                    paymentCallBack(baseData);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toastMessage(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        } else {
                            edit.setText("");
                            Toast.makeText(VirtualServerPlatformActivityActivity.this, "两次输入账号不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            } else {
                // A known account equal to the typed one skips the dialog. The dialog object is
                // still built but is not shown.
                if (number.equals(historicalRechargeAccount)) {
                    HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                        @Override
                        public void onNext(BaseData<PaymentResult> baseData) {
                            paymentCallBack(baseData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toastMessage(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else {
                    TextView textView = view.findViewById(R.id.tv_tishixinxi);
                    textView.setText("请再次填写" + tishiInfo);
                    edit.setHint(editTiShi);
                    view.findViewById(R.id.close_again_a).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_cancel_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("张三当前是否关闭：", "关闭了关闭了关闭了关闭了关闭了关闭了关闭了关闭了关闭了222222");
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String accountNumber = edit.getText().toString().trim();
                            if (number.equals(accountNumber)) {
                                dialog.dismiss();
                                edit1.putString("rechargeAccount", accountNumber);
                                edit1.commit();
                                HttpUtils.virtualPayment(fieldMap).subscribe(new ResourceObserver<BaseData<PaymentResult>>() {
                                    @Override
                                    public void onNext(BaseData<PaymentResult> baseData) {
                                        paymentCallBack(baseData);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toastMessage(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            } else {
                                edit.setText("");
                                Toast.makeText(VirtualServerPlatformActivityActivity.this, "两次输入账号不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }

        // Sizing runs in every mode, including the one where the dialog is not shown.
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.85); //宽度设置为屏幕的0.85
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 复购上一单的订单ID
     *
     * @param orderId
     */
    private void httpOrderDetailsNumber(int orderId, final EditText value, final int textsViewPosition) {

        // On code 200, the previous order's account fills the row and becomes both numberAgain and
        // number, so an unchanged account passes the repurchase check at submit. The receiver is
        // set directly from the field text. Other codes toast the message, and network errors are
        // only logged.
        HttpUtils.orderDeatailResult(orderId).subscribe(new ResourceObserver<BaseData<OrderDeatailResult>>() {
            @Override
            public void onNext(BaseData<OrderDeatailResult> orderDeatailResultBaseData) {
                if (orderDeatailResultBaseData.getCode() == 200) {
                    OrderDeatailResult orderDeatailResult = orderDeatailResultBaseData.getResult();
                    LogUtils.e("getOrderDeatailResult --- ", "onNext: " + result.toString());
                    value.setText(orderDeatailResult.getAccount_recharge());
                    numberAgain = orderDeatailResult.getAccount_recharge();
                    number = orderDeatailResult.getAccount_recharge();
                    value.clearFocus();
                    inputReceivers.get(textsViewPosition)
                            .setIndex(textsViewPosition)
                            .setText(value.getText().toString());
                } else {
                    com.torsaria.cmyx.utils.code.ToastUtils.showShort(orderDeatailResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("getOrderDeatailResult", e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private String rechargeAccount;

    /**
     * Request fields for the order, filled on submit and shared with alertDialog. Nothing here
     * clears it, so keys from an earlier attempt remain unless overwritten.
     */
    private final HashMap<String, Object> fieldMap = new HashMap<>();
    private List<V3virtualSettlementResult.NeedleBean> needle;
    private List<InputReceiver> inputReceivers;

    private final HashMap<String, Object> payFieldMap = new HashMap<>();
    @SuppressWarnings("unused")
    private ResourceObserver<BaseData<PaymentResult>> paymentObserver;

    /**
     * Holds the text typed into one input row and that row's position. The setters return this, so
     * NeedleAdapter can chain setIndex and setText.
     */
    public static class InputReceiver {
        private int index;
        private String text;

        public InputReceiver() {
        }

        public InputReceiver(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public InputReceiver setIndex(int index) {
            this.index = index;
            return this;
        }

        public String getText() {
            return text;
        }

        public InputReceiver setText(String text) {
            this.text = text;
            return this;
        }
    }
}
