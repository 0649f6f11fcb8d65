/*
 * Shows the details of one order, fetched by the id passed in the launching intent, with a
 * two-column list of recommended goods below it. onCreate binds the views, reads the intent
 * extras, registers with EventBus and then starts two Rx requests. Both subscriptions are kept in
 * one CompositeDisposable that onDestroy clears. The order response fills the price, time, coupon
 * and status views from the first goods entry. It also stores the result, that entry,
 * single_status, carry_out, status and isComplaint in fields that onClick reads to choose the next
 * screen, so each order-dependent click returns early until the response has arrived.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.CyclerAdapter;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.order.alteration.RefundSuccessfulDetailsActivity;
import com.torsaria.cmyx.order.alteration.ReturnSelectActivity;
import com.torsaria.cmyx.order.complaint.ComplaintEntity;
import com.torsaria.cmyx.order.complaint.TypeComplaintActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.StringUtils;
import com.torsaria.cmyx.utils.XavierOrderUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so every view registered in initView routes its clicks
 * to the single onClick switch below.
 */
public class OrderDetailsVirtualActivity extends BaseActivity implements View.OnClickListener {
    private ImageView orderInformationLogo;
    private TextView time;
    private TextView orderNumber;
    private TextView orderTime;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private RelativeLayout order_time_layout;
    private LinearLayout contact_merchant;
    /**
     * First entry of the order's goods list. It stays null until a response with at least one
     * goods entry arrives, which onClick checks before opening the product or chat screens.
     */
    private OrderDeatailResult.GoodsBean goodsBean;
    /**
     * Whole order response. It is null until the detail request succeeds with code 200, and every
     * order-dependent click tests it first.
     */
    private OrderDeatailResult result;
    /*退货列表跳过来传过来的id*/
    private int id;
    private static final String KEY = "OrderDetailsVirtualActivity";
    /**
     * Extra key built from KEY, giving the string OrderDetailsVirtualActivity_mid; init reads it
     * into mid with 0 as the default.
     */
    public static final String KEY_mid = KEY + "_mid";
    private int mid = 0;

    public static final String KEY_order_sn = KEY + "_order_sn";
    private RelativeLayout rlCreationTime;
    private RelativeLayout rlPaymentTime;
    private RelativeLayout rlClosingTime;
    private RelativeLayout rlDeliveryTime;
    private TextView creationTime;
    private TextView paymentTime;
    private TextView deliveryTime;
    private TextView transactionTime;
    private TextView fare;
    private ImageView productMap;
    private TextView productName;
    private TextView purchaseQuantity;
    private TextView productSpecification;
    private TextView instructionManualText;
    private TextView instructionManual;
    private RelativeLayout commodity;
    private RelativeLayout accountRechargeLayout;
    private TextView accountRecharge;
    private ImageView orderStatusLogo;
    /**
     * Copied from the first goods entry. It picks the button label when the order loads and the
     * target screen when that button is clicked, so both switches must stay in step.
     */
    private int single_status = 0;
    private TextView orderStatus;
    private RecommendedList recommendAdapter;
    private int page = 1;
    /**
     * Also copied from the first goods entry. For single_status 3 or 5 it decides between the
     * return selection page (1) and the refund success page (0).
     */
    private int carry_out;
    private TextView exchangeAPurchase;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private ImageView toolbarBg;
    private RelativeLayout complainAgainstBusinessRl;
    /**
     * Order-level status from the response, -1 until loaded. It drives the status text, the
     * complaint row visibility and the extra passed to the complaint screen.
     */
    private int status = -1;
    /**
     * Set from the order response and later from ComplaintEntity events, then forwarded to the
     * complaint screen as is_complaint.
     */
    private int isComplaint = 0;
    private TextView copyBtn;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private TextView couponAmount;
    private TextView totalText;
    private TextView totalMoney;
    private TextView unitPriceText;
    private TextView unitPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_virtual);
        initStatusbar();
        // initView must run first, because init writes into views it looks up and both requests
        // fill views it binds.
        initView();
        // init reads the id extra that httpOrderDetails sends, so it must come before the request.
        init();
        // Registered before the requests start, so ComplaintEntity posts reach
        // receptionComplaintEntity while this screen is alive; onDestroy unregisters.
        EventBus.getDefault().register(this);

        httpOrderDetails();
        // Runs after init, so the staggered layout manager and RecommendedList adapter set here
        // replace the grid manager and CyclerAdapter set by setRecommendList. The spacing
        // decoration added there stays attached.
        httpYouMayAlsoLike();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing disposes any request still in flight, so its observer won't touch this
        // activity's views after it is gone.
        disposables.clear();
    }

    /**
     * Backing list handed to RecommendedList; responses append to it in place and then notify the
     * adapter.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    private void httpYouMayAlsoLike() {
        // Two columns laid out vertically, with nested scrolling turned off so the list moves with
        // the enclosing NestedScrollView.
        StaggeredGridLayoutManager sManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sManager);
        recyclerView.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        // Tapping a recommendation finishes every activity ActivityUtils tracks except
        // MainActivity, finishes this one, and then opens that product's detail page.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (Activity activity : ActivityUtils.getActivityList()) {
                if (activity instanceof MainActivity) continue;
                ActivityUtils.finishActivity(activity);
            }
            OrderDetailsVirtualActivity.this.finish();

            // The row is read from the adapter's data at the tapped position, and only its id is
            // passed on.
            HotResult.RowsBean rowsBean = recommendAdapter.getData().get(position);
            Intent intent = new Intent(OrderDetailsVirtualActivity.this, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            startActivity(intent);
        });

        Map<String, Object> map = new HashMap<String, Object>();
        // Only the page number is sent. page starts at 1, and a response for page 1 also gets the
        // blank footer.
        map.put("page", page);
        disposables.add(HttpUtils.recommend("v3/home/recommend", map).subscribeWith(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> hotResultBaseData) {
                // Non-200 codes are ignored silently here, unlike the order request, which toasts
                // the server message.
                if (hotResultBaseData.getCode() == 200) {
                    HotResult result1 = hotResultBaseData.getResult();
                    List<HotResult.RowsBean> list = result1.getRows();
                    // A null or empty rows list leaves mRows unchanged and skips the refresh.
                    if (list!=null&&list.size() > 0) {
                        mRows.addAll(list);
                        recommendAdapter.notifyDataSetChanged();
                    }
                    //添加最后一个空布局
                    if (page == 1) recommendAdapter.addFooterView(getFooterView());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure is only logged; the list stays as it was.
                Log.e("recommend", "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Blank padding view appended after the last recommendation.
     */
    private View getFooterView(){
        return View.inflate(this, R.layout.view_footerview_blank, null);
    }

    private void httpOrderDetails() {
        // Requests the order for id, which is -1 if the launching intent had no id extra.
        disposables.add(HttpUtils.orderDeatailResult(id).subscribeWith(new ResourceObserver<BaseData<OrderDeatailResult>>() {
            @Override
            public void onNext(BaseData<OrderDeatailResult> baseData) {
                // Only a 200 code fills the screen; other codes toast the server message and leave
                // every field at its default.
                if (baseData.getCode() == 200) {
                    result = baseData.getResult();
                    LogUtils.e("getOrderDeatailResult --- ", "onNext: " + result.toString());

                    List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
                    // Goods-specific views are filled only when the list has entries, and only the
                    // first entry is shown even if there are more. The status text below is set
                    // either way.
                    if (goods != null && goods.size() > 0) {
                        // Cached for onClick, which needs its goods id, shop id and shop name.
                        goodsBean = goods.get(0);
                        //加载图片
                        GlideImageLoding.create().loadDefaultImage(OrderDetailsVirtualActivity.this,
                                goodsBean.getGoods_image(), productMap);

                        productName.setText(goodsBean.getGoods_name());
                        //显示规格
                        String str = goodsBean.getSku_condition();
                        // An empty spec leaves the specification view with its layout text.
                        if (!StringUtils.isEmpty(str)) {
                            productSpecification.setText(str);
                        }
                        orderNumber.setText(goodsBean.getOrder_sn());
                        String price = goodsBean.getPrice();
                        // These first values are overwritten further down. unitPrice gets the ￥
                        // sign plus the price, and fare gets the order's real_money in place of
                        // this entry's realmoney.
                        unitPrice.setText(price);
                        String realmoney = goodsBean.getRealmoney();
                        fare.setText(realmoney);

                        /*实体头部下面的时间*/
                        time.setVisibility(View.GONE);
                        //创建时间(时间戳 * 1000) 就是正常的时间
                        int createtime = result.getCreatetime();
                        // Timestamps are seconds, and a zero leaves its row as the layout sets it.
                        // Multiplying by 1000L makes the product a long: 1700000000 seconds gives
                        // 1700000000000 ms, which would overflow an int.
                        if (createtime != 0) {
                            rlCreationTime.setVisibility(View.VISIBLE);
                            creationTime.setText(TimeUtils.millis2String(createtime * 1000L, "yyyy年MM月dd日 HH:mm"));
                        }
                        //支付时间
                        int paytime = result.getPaytime();
                        if (paytime != 0) {
                            rlPaymentTime.setVisibility(View.VISIBLE);
                            paymentTime.setText(TimeUtils.millis2String(paytime * 1000L, "yyyy年MM月dd日 HH:mm"));
                        }
                        //发货时间
                        int shiptime = result.getShiptime();
                        if (shiptime != 0) {
                            rlDeliveryTime.setVisibility(View.VISIBLE);
                            deliveryTime.setText(TimeUtils.millis2String(shiptime * 1000L, "yyyy年MM月dd日 HH:mm"));
                        }
                        //结束时间
                        int endtime = result.getEndtime();
                        // Same seconds-to-millis conversion and zero check as the creation time.
                        if (endtime != 0) {
                            rlClosingTime.setVisibility(View.VISIBLE);
                            transactionTime.setText(TimeUtils.millis2String(endtime * 1000L, "yyyy年MM月dd日 HH:mm"));
                        }
                        //说明书
                        String remark = result.getRemark();
                        // A null or empty remark shows as an empty string, so any earlier text in
                        // the view is cleared.
                        if (StringUtils.isEmpty(remark)) remark = "";
                        instructionManual.setText(remark);
                        //账号充值
                        String accountRecharge1 = result.getAccount_recharge();
                        // The recharge row is only ever made visible here, never hidden.
                        if (!StringUtils.isEmpty(accountRecharge1)) {
                            accountRechargeLayout.setVisibility(View.VISIBLE);
                            accountRecharge.setText(accountRecharge1);
                        }

                        /*总额*/
                        purchaseQuantity.setText("" + goodsBean.getNum());
                        // mg is the ￥ sign, so a price of 9.90 shows as ￥9.90.
                        unitPrice.setText(mg + goodsBean.getPrice());
                        fare.setText(mg + result.getReal_money());
                        /*优惠卷*/
                        String discount = result.getDiscount();
                        // Uses the utilcode StringUtils rather than the app's own. An empty
                        // discount hides the coupon row.
                        if (com.blankj.utilcode.util.StringUtils.isEmpty(discount)) {
                            couponLayout.setVisibility(View.GONE);
                        } else {
                            couponLayout.setVisibility(View.VISIBLE);

                            int coupon_type = result.getCoupon_type();
                            // Known types 0 to 6 get their own label. Any other value falls back
                            // to a generic label padded by justifyString to a width of four, the
                            // same width init uses for the unit price label.
                            switch (coupon_type) {
                                case 0:
                                    couponText.setText("组合优惠券");
                                    break;
                                case 1:
                                    couponText.setText("全店满减券");
                                    break;
                                case 2:
                                    couponText.setText("商品立减券");
                                    break;
                                case 3:
                                    couponText.setText("关注店铺券");
                                    break;
                                case 4:
                                    couponText.setText("拉人关注券");
                                    break;
                                case 5:
                                    couponText.setText("领券中心券");
                                    break;
                                case 6:
                                    couponText.setText("直播专享券");
                                    break;
                                default:
                                    couponText.setText(OtherUtils.justifyString("优惠劵",4));
                            }

                            // discount is shown as sent, e.g. 5.00 becomes -￥5.00.
                            couponAmount.setText("-￥" + discount);
                        }
                        // Total shows the same real_money as fare.
                        totalMoney.setText(mg + result.getReal_money());

                        /*按钮*/
                        single_status = goodsBean.getSingle_status();
                        carry_out = goodsBean.getCarry_out();
                        int is_refund = goodsBean.getIs_refund();
                        int platform = goodsBean.getPlatform();//1为云平台
                        LogUtils.e("single_status --- " + single_status, platform);

                        // Default label when no case below changes it, e.g. single_status 3 with
                        // carry_out 1.
                        String buttonText = "申请售后";
                        // Each branch only sets a label or hides the button. Nothing in this
                        // method shows it again, so once hidden it stays hidden. Worked cases: 0
                        // gives 去支付; 3 with carry_out 0 hides it; 3 with carry_out 2 keeps it
                        // visible with 退换; an unlisted value such as 6 hides it.
                        switch (single_status) {
                            case 0:
                                buttonText = "去支付";
                                break;
                            case 1:
                            case 2:
                            case 8: //按钮显示状态
                                buttonText = "退换";
                                break;
                            case 3:
                            case 5:
                                if (carry_out != 1) {
                                    if (carry_out == 0)
                                        exchangeAPurchase.setVisibility(View.GONE);
                                    buttonText = "退换";
                                }
                                break;
                            case 7:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 24:
                                buttonText = "退款详情";
                                break;
                            default:
                                exchangeAPurchase.setVisibility(View.GONE);
                                buttonText = "退换";
                                break;
                        }
                        // Applies to every single_status, not just 3 and 5.
                        if (carry_out == 0) {
                            exchangeAPurchase.setVisibility(View.GONE);
                        }

                        exchangeAPurchase.setText(buttonText);
                        // An entry with platform 1, is_refund 1 or active_type 1 hides the button
                        // regardless of the label chosen above.
                        if (platform == 1) {
                            exchangeAPurchase.setVisibility(View.GONE);
                        }
                        if (is_refund == 1) {
                            exchangeAPurchase.setVisibility(View.GONE);
                        }
                        if (goodsBean.getActive_type() == 1) {
                            exchangeAPurchase.setVisibility(View.GONE);
                        }
                    }

                    /*图标下面状态下面的文字*/
                    status = result.getStatus();
                    // status is the order-level value, separate from the entry's single_status.
                    // Every branch of the switch replaces this initial text, and unknown codes
                    // show 待付款.
                    String statusStr = "交易完成";
                    switch (status) {
                        case 0:
                            statusStr = "买家未付款";
                            break;
                        case 1:
                            statusStr = "买家已付款";
                            break;
                        case 2:
                        case 8:
                            statusStr = "卖家已发货";
                            break;
                        case 3:
                        case 5:
                            statusStr = "交易完成";
                            break;
                        case 6:
                            statusStr = "取消订单";
                            break;
                        case 24:
                            statusStr = "交易关闭";
                            break;
                        default:
                            statusStr = "待付款";
                    }
                    orderStatus.setText(statusStr);

                    // The complaint row check reads status and result, so this call must follow
                    // both assignments.
                    isComplaint = result.getIs_complaint();
                    setComplainAgainstBusinessRlVisibility();

                } else {
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors only log and toast. result stays null, so
                // order-dependent clicks keep returning early.
                LogUtils.e("getOrderDeatailResult", e.getMessage());
                ToastUtils.showShort("订单详情加载失败");
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Local data from ModelFactory, loaded by initData before setRecommendList builds its adapter
     * from it.
     */
    private ArrayList<Info> mCyclerData;

    private void init() {
        // Runs after initView, so this title replaces the 申请退款 text set there.
        toolbarTitle.setText("订单详情");
        // Pads the label through justifyString to a width of four, the same width used for the
        // coupon fallback label.
        CharSequence unitPriceStr = OtherUtils.justifyString("单价", 4);
        unitPriceText.setText(unitPriceStr);

        Intent intent = getIntent();
        // -1 when absent. This id is sent both to the detail request and to toPay.
        id = intent.getIntExtra("id", -1);
        mid = intent.getIntExtra(KEY_mid, 0);

        // initData must precede setRecommendList, which builds its adapter from mCyclerData.
        initData();
        setRecommendList();

        // Scrolls the NestedScrollView to its top when the screen opens.
        nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);//让控件主动滑动
    }

    private void setRecommendList() {
        // Grid with two columns and equal spacing on every side of each item. httpYouMayAlsoLike
        // later replaces the manager and adapter but keeps this decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        HashMap<String, Integer> params = new HashMap<>();
        // dp2px converts 6dp to pixels for the current screen density, e.g. 18 px at a density of
        // 3.
        int top_decoration = SizeUtils.dp2px(6f);//先转换为像素值
        params.put("top_decoration", top_decoration);
        params.put("bottom_decoration", top_decoration);
        params.put("left_decoration", top_decoration);
        params.put("right_decoration", top_decoration);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(params));
        recyclerView.setNestedScrollingEnabled(true);  //当RecyclerView在ScrollView中滑动顺畅
        CyclerAdapter cyclerAdapter = new CyclerAdapter(this, mCyclerData);
        recyclerView.setAdapter(cyclerAdapter);

    }

    private void initData() {
        mCyclerData = ModelFactory.getCyclerData();
    }

    private static final String mg = "￥";

    private void initView() {
        // Looks up each view once. This activity becomes the click listener for the back, menu,
        // copy, button, product, instructions, contact and complaint views.
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        /*时间点状态 --从时间戳算时间点*/
        orderStatusLogo = (ImageView) findViewById(R.id.order_status_logo);//无作用 暂时不管
        orderStatus = (TextView) findViewById(R.id.order_status);
        time = (TextView) findViewById(R.id.time);
        orderInformationLogo = (ImageView) findViewById(R.id.orderInformation_logo);//无作用 暂时不管
        orderNumber = (TextView) findViewById(R.id.order_number);
        copyBtn = (TextView) findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
        orderTime = (TextView) findViewById(R.id.order_time);
        order_time_layout = (RelativeLayout) findViewById(R.id.order_time_layout);
        /*产品的描述*/
        productMap = (ImageView) findViewById(R.id.product_map);
        productName = (TextView) findViewById(R.id.product_name);
        exchangeAPurchase = (TextView) findViewById(R.id.exchange_a_purchase);
        exchangeAPurchase.setOnClickListener(this);
        commodity = (RelativeLayout) findViewById(R.id.commodity);
        commodity.setOnClickListener(this);
        //总额
        purchaseQuantity = ((TextView) findViewById(R.id.purchaseQuantity));
        unitPriceText = findViewById(R.id.unitPrice_text);
        unitPrice = ((TextView) findViewById(R.id.unitPrice));
        fare = ((TextView) findViewById(R.id.fare));
        instructionManualText = ((TextView) findViewById(R.id.instruction_manual_text));
        instructionManual = ((TextView) findViewById(R.id.instruction_manual));
        instructionManualText.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        contact_merchant = (LinearLayout) findViewById(R.id.contact_merchant);
        contact_merchant.setOnClickListener(this);
        accountRechargeLayout = ((RelativeLayout) findViewById(R.id.accountRechargeLayout));
        accountRecharge = ((TextView) findViewById(R.id.accountRecharge));
        /*时间*/
        creationTime = ((TextView) findViewById(R.id.creationTime));
        rlCreationTime = ((RelativeLayout) findViewById(R.id.rl_creation_time));
        paymentTime = ((TextView) findViewById(R.id.paymentTime));
        rlPaymentTime = ((RelativeLayout) findViewById(R.id.rl_payment_time));
        deliveryTime = ((TextView) findViewById(R.id.deliveryTime));
        rlDeliveryTime = ((RelativeLayout) findViewById(R.id.rl_delivery_time));
        transactionTime = ((TextView) findViewById(R.id.transactionTime));
        rlClosingTime = ((RelativeLayout) findViewById(R.id.rl_closing_time));

        productSpecification = ((TextView) findViewById(R.id.product_specification));

        toolbarTitle.setText("申请退款");

        complainAgainstBusinessRl = ((RelativeLayout) findViewById(R.id.complainAgainstBusinessRl));
        complainAgainstBusinessRl.setOnClickListener(this);
        /*优惠卷*/
        couponLayout = ((RelativeLayout) findViewById(R.id.couponLayout));
        couponText = ((TextView) findViewById(R.id.couponText));
        couponAmount = ((TextView) findViewById(R.id.couponAmount));
        totalText = ((TextView) findViewById(R.id.totalText));
        /*总额*/
        totalMoney = ((TextView) findViewById(R.id.totalMoney));
    }

    @Override
    public void onClick(View v) {
        // Each order-dependent case returns early while result is still null, that is, before the
        // detail request has succeeded.
        switch (v.getId()) {
            case R.id.copy_btn: //复制订单号
                if (result == null) return;
                CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(getApplicationContext(), orderNumber);
                copyButtonLibrary.init();
                break;
            case R.id.return_pager: //退出当前页面
                finish();
                break;
            case R.id.nav_menu: //右上角三个点
                new MenuPopup(this).showPopupWindow(v);
                break;
            case R.id.commodity: //产品详情页面
                // goodsBean is checked too, because a response with no goods leaves it null.
                if (result == null || goodsBean == null) return;
                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", goodsBean.getGoods_id());
                intent.putExtra("CommodityDetailsActivity_shop_id", goodsBean.getShop_id());
                startActivity(intent);
                break;
            case R.id.contact_merchant: //联系商家
                if (result == null || goodsBean == null) return;
                Intent intent2 = new Intent(this, ChatActivity.class);
                intent2.putExtra("ChatActivity_KEY_shop_id", goodsBean.getShop_id());
                intent2.putExtra("ChatActivity", goodsBean.getShop_name());
                startActivity(intent2);
                break;
            case R.id.exchange_a_purchase: //退换或封存订单/取消封存
                if (result == null) return;
                // Mirrors the label switch in httpOrderDetails. 0 pays; 1, 2 and 8 open return
                // selection; 13 and 24 show refund success; 7, 9, 10, 12, 14 and 15 open refund
                // details; any other value does nothing.
                switch (single_status) {
                    case 0:
                        // Pays with the id taken from the intent.
                        XavierOrderUtils.INSTANCE.toPay(id, this);
                        break;
                    case 8: //按钮显示状态
                        /*两个UI,一个是申请售后状态点击跳到填写申请售后页面,一个是详情页面,状态一样*/
                    case 1:
                    case 2:
                        jumpToTheReturnSelectionPage();
                        break;
                    case 3:
                    case 5:
                        // carry_out 1 goes to return selection and 0 to refund success; any other
                        // value does nothing.
                        if (carry_out == 1) {
                            jumpToTheReturnSelectionPage();
                        } else if (carry_out == 0) {
                            jumpToTheReturnSuccessPage();
                        }
                        break;
                    case 12:
                    case 15: //按钮显示状态 此处未做判断,会进入同一个页面
                        jumpToTheRefundDetailsPage();
                        break;
                    case 13:
                    case 24:
                        jumpToTheReturnSuccessPage();
                        break;
                    case 7:
                    case 9: //退款审核中
                    case 10: //退款中
                    case 14:
                        /*进入退款中界面,没有其他功能*/
                        jumpToTheRefundDetailsPage();
                        break;
                }
                break;
            case R.id.complainAgainstBusinessRl://投诉商家
                if (result == null) return;
                Intent intent3 = new Intent(this, TypeComplaintActivity.class);
                List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
                // Sends all goods as JSON, not just the first, along with isComplaint as updated
                // by any ComplaintEntity event received so far.
                intent3.putExtra("json", GsonUtils.toJson(goods));
                intent3.putExtra("is_complaint", isComplaint);//是否可以投诉,已经投诉过只能显示一个投诉条目(自己不可以点)
                intent3.putExtra("order_sn", result.getOrder_sn());
                intent3.putExtra("status", status);
                startActivity(intent3);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionComplaintEntity(ComplaintEntity entity) {
        isComplaint = entity.isComplaint();
    }

    /**
     * Only hides the complaint row, never shows it. Statuses 0, 6 and 24 hide it, statuses 3 and 5
     * hide it unless some goods entry has carry_out 1, and other statuses leave it as the layout
     * sets it.
     */
    private void setComplainAgainstBusinessRlVisibility() {
        /*判断状态是否进行投诉显示*/
        if(status == 0 || status == 6 || status == 24) complainAgainstBusinessRl.setVisibility(View.GONE);
        if(status == 3 || status == 5){
            /*如果没有订单类型有包邮的话不可以投诉(判断这个订单,不是订单列表)*/
            boolean haveFreeShipping = false;
            // Called only from the success path, so result is set. A null goods list is treated as
            // empty, which hides the row.
            List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
            if (goods == null) goods = new ArrayList<>();
            for (OrderDeatailResult.GoodsBean good : goods) {
                if(good.getCarry_out() == 1){
                    haveFreeShipping = true;
                    break;
                }
            }
            if (!haveFreeShipping)
                complainAgainstBusinessRl.setVisibility(View.GONE);
        }
    }

    //跳转到退货成功/退款成功
    private void jumpToTheReturnSuccessPage() {
        //退款成功订单详情
        Intent intent = new Intent(this, RefundSuccessfulDetailsActivity.class);
        List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
        // Relies on result holding at least one goods entry and passes the first entry's rid.
        int rid = goods.get(0).getRid();
        intent.putExtra("RefundSuccessfulDetailsActivity_rid", rid);
        startActivity(intent);
    }

    //跳转到退货详情页面
    private void jumpToTheRefundDetailsPage() {
        //退货详情
        Intent intent = new Intent(this, ReturnDetailsActivity.class);
        List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
        // Same first-entry precondition as the success page; the first entry's rid is logged and
        // passed on.
        int rid = goods.get(0).getRid();
        LogUtils.e("rid_logws", rid);
        intent.putExtra("ReturnDetailsActivity_rid", rid);
        startActivity(intent);
    }

    private void jumpToTheReturnSelectionPage() {
        //选择退换货
        Intent intent = new Intent(this, ReturnSelectActivity.class);
        List<OrderDeatailResult.GoodsBean> goods = result.getGoods();
        // Passes the first entry's id rather than the id held in the field.
        intent.putExtra("ReturnSelectActivity_order_id", goods.get(0).getId());
        LogUtils.e("跳转到退换页面", goods.get(0).getId());
        startActivity(intent);
    }
}
