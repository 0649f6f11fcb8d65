/*
 * Shows one order's details. onCreate reads the order id from the launching Intent, then requests
 * the order detail and a list of recommended goods through HttpUtils. The detail response fills
 * the status label, consignee, four optional timestamps, the money rows, the coupon row and an
 * inner adapter of ordered goods. It also stores result, status, shipping_method, goods and
 * isComplaint in fields that later click handlers and the adapter read. Each goods row has an
 * after-sale button whose label and tap target depend on the item's single_status, and onClick
 * only shows a toast until the detail has loaded.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.order.alteration.RefundSuccessfulDetailsActivity;
import com.torsaria.cmyx.order.alteration.ReturnSelectActivity;
import com.torsaria.cmyx.order.complaint.ComplaintEntity;
import com.torsaria.cmyx.order.complaint.TypeComplaintActivity;
import com.torsaria.cmyx.order.logistics.LogisticsTransactionDetailsActivity;
import com.torsaria.cmyx.order.order_adapter.GoodsAdapter;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.XavierOrderUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView orderlist;
    private RelativeLayout rlCreationTime;
    private RelativeLayout rlPaymentTime;
    private RelativeLayout rlDeliveryTime;
    private RelativeLayout rlClosingTime;
    private RelativeLayout couponLayout;
    private TextView orderState;
    private TextView uName;
    private TextView uPhone;
    private TextView address;
    private TextView orderSn;
    private TextView creationTime;
    private TextView paymentTime;
    private TextView deliveryTime;
    private TextView transactionTime;
    private TextView purchaseQuantity;
    private TextView unitPrice;
    private TextView fare;
    private TextView instructionManual;
    /**
     * Stays null until the detail request returns code 200; onClick checks it first, so taps made
     * before then only show a toast.
     */
    private OrderDeatailResult result;
    /**
     * Goods of the loaded order, shared by the row click listeners and
     * setComplainAgainstBusinessRlVisibility, which read it by adapter position or iterate over
     * it.
     */
    private List<OrderDeatailResult.GoodsBean> goods;
    private RecyclerView recyclerView;
    private RecommendedList recommendAdapter;
    private GoodsAdapter adapter;
    private TextView toolbarTitle;
    private TextView unitPriceText;
    private TextView fareText;
    private TextView couponText;
    private TextView couponAmount;
    private TextView totalText;
    private TextView totalMoney;
    private RelativeLayout complainAgainstBusinessRl;
    /**
     * Log tag, also read by the inner OrderDListAdapter when it logs bound items.
     */
    private String TAG = OrderDetailsActivity.class.getSimpleName();

    private static final String KEY = OrderDetailsActivity.class.getSimpleName();
    public static final String KEY_order_sn = KEY + "_order_sn";
    public static final String KEY_mid = KEY + "_mid";
    /**
     * Order id sent to the detail request; initData sets it to -1 when the launching Intent has no
     * "id" extra.
     */
    private int id;
    private int mid;
    private int shop_id;
    private int page = 1;
    /**
     * Backing list handed to recommendAdapter; the response adds rows to this same list and then
     * notifies the adapter, so the list object must never be swapped out.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();
    /**
     * Order-level status from the detail response, -1 before it loads. It drives the status text,
     * the complaint row's visibility and the check in the logistics click.
     */
    private int status = -1;
    /**
     * Starts with the server's is_complaint value and is overwritten by ComplaintEntity events. It
     * is forwarded to the complaint screen.
     */
    private int isComplaint = 0;
    private LinearLayout logisticsInformation;
    /**
     * Read by OrderDListAdapter.convert, which shows the SKU text only when this is 0. It is set
     * before the adapter is created in the same response handler.
     */
    private int shipping_method;

    /**
     * Order matters here: initView must look up the views before initField writes titles into
     * them, and initData must read the id before httpOrderDetails sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initStatusbar();
        initView();
        initField();
        initData();
        //初始化EventBus
        EventBus.getDefault().register(this);
        httpOrderDetails();
        httpYouMayAlsoLike();
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate, so a destroyed activity no
     * longer receives ComplaintEntity events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up the two-column staggered grid with its adapter and item click, then fetches page 1
     * of recommendations. Rows are appended to mRows, and a blank footer view is added when the
     * page number is 1.
     */
    private void httpYouMayAlsoLike() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Before opening the tapped product, every activity on the stack except MainActivity
            // is finished, and then this one is too, so the new details screen opens directly
            // above the main screen.
            List<Activity> activityList = ActivityUtils.getActivityList();
            for (Activity activity : activityList) {
                if (activity instanceof MainActivity) {
                    continue;
                } else {
                    ActivityUtils.finishActivity(activity);
                }
            }
            finish();
            // The row is read from the adapter's data by position; finish() above only schedules
            // teardown, so startActivity still runs from this context.
            HotResult.RowsBean rowsBean = recommendAdapter.getData().get(position);
            Intent mIntent = new Intent(OrderDetailsActivity.this, CommodityDetailsActivity.class);
            mIntent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            OrderDetailsActivity.this.startActivity(mIntent);
        });
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        HttpUtils.recommend("v3/home/recommend", params)
                .subscribe(new ResourceObserver<BaseData<HotResult>>() {
                    @Override
                    public void onNext(BaseData<HotResult> datas) {
                        // Only code 200 is handled. Other codes and an empty rows list leave the
                        // grid unchanged, and errors are only logged.
                        if (datas.getCode() == 200) {
                            HotResult result = datas.getResult();
                            List<HotResult.RowsBean> rows = result.getRows();
                            if (rows != null && rows.size() > 0) {
                                mRows.addAll(rows);//添加数据
                                recommendAdapter.notifyDataSetChanged();
                            }
                            // page stays 1 here, so the footer is added after the first successful
                            // response.
                            if (page == 1) {
                                recommendAdapter.addFooterView(getFooterView());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("recommend", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    /**
     * 获取订单详情数据
     */
    private void httpOrderDetails() {
        // Asks for the order with the id read in initData. On code 200 it fills every section of
        // the screen; on any other code it shows the server message; on a network error it only
        // logs.
        HttpUtils.orderDeatailResult(id).subscribe(new ResourceObserver<BaseData<OrderDeatailResult>>() {
            @Override
            public void onNext(BaseData<OrderDeatailResult> orderDeatailResult) {
                if (orderDeatailResult.getCode() == 200) {
                    result = orderDeatailResult.getResult();
                    status = result.getStatus();
                    shipping_method = result.getShipping_method();
                    //订单状态
                    Log.i(TAG, "onNext: status = " + status);
                    // "退款退货中" is the starting label. Statuses 11 and 20 keep it through their
                    // empty case.
                    String states = "退款退货中";
                    switch (status) {
                        case 0: {//0 待支付 等待买家付款
                            states = "买家未付款";
                            break;
                        }
                        case 1: {//1 待发货 用户已付款，卖家未发货
                            states = "买家已付款";
                            break;
                        }
                        case 2: {//2 待确认  卖家已发货，买家未确认收货
                            states = "卖家已发货";
                            break;
                        }
                        case 3: {
                            states = "交易成功";
                            break;
                        }
                        case 4: {
                            states = "申请换货";
                            break;
                        }
                        case 5: {
                            states = "交易完成";
                            break;
                        }
                        case 6: {
                            states = "取消订单";
                            break;
                        }
                        case 7: {
                            states = "退款中";
                            break;
                        }
                        case 9: {
                            states = "同意退款换货";
                            break;
                        }
                        case 11:
                        case 20: {
                            //保持默认的“退款退货中”
                            break;
                        }
                        // The default case has no break, so an unknown status is logged and then
                        // falls into the 15/19 case below, which sets "待付款". Moving the default
                        // block or adding a break would change that result.
                        default: {
                            Log.w(TAG, "convert: 未知订单状态 single_status = " + status);
                        }
                        //未知状态记录日志后按待付款显示
                        case 15:
                        case 19: {
                            states = "待付款";
                            break;
                        }
                        case 13: {
                            states = "退款成功";
                            break;
                        }
                        case 14:
                        case 10: {
                            states = "拒绝退款";
                            break;
                        }
                        case 16: {
                            states = "换货中";
                            break;
                        }
                        case 17: {
                            states = "换货成功";
                            break;
                        }
                        case 18: {
                            states = "拒绝换货";
                            break;
                        }
                        case 21: {
                            states = "退款退货成功";
                            break;
                        }
                        case 22: {
                            states = "拒绝退款退货";
                            break;
                        }
                        case 23: {
                            states = "撤销退款退货";
                            break;
                        }
                        case 24: {
                            states = "交易关闭";
                            break;
                        }
                        case 8: {
                            states = "已查看卡密";
                            break;
                        }
                        case 12:
                            states = "退款中";
                            break;
                    }
                    orderState.setText(states);
                    //收货人姓名
                    uName.setText(result.getTruename());
                    //收货人手机号
                    uPhone.setText(result.getPhone());
                    //收货人地址
                    address.setText(result.getAddress());
                    //订单编号
                    orderSn.setText(result.getOrder_sn());

                    //提交订单时间
                    int timestamp = result.getCreatetime();
                    // Each of the four timestamps is in seconds, and 0 means the step has not
                    // happened. Its row is made visible only when the value is non-zero, so a row
                    // whose value is 0 keeps the visibility the layout gives it.
                    if (timestamp != 0) {
                        // Multiplying by the long 1000L keeps the result from overflowing. Any
                        // seconds value above 2,147,483 would wrap if multiplied as an int, for
                        // example 3,000,000 × 1000 = 3,000,000,000, which exceeds
                        // Integer.MAX_VALUE.
                        long l = timestamp * 1000L;
                        String TimeStr = TimeUtils.millis2String(l, "yyyy年MM月dd日 HH:mm");
                        rlCreationTime.setVisibility(View.VISIBLE);
                        creationTime.setText(TimeStr);
                    }
                    //付款时间
                    int pay_time = result.getPaytime();
                    if (pay_time != 0) {
                        long p = pay_time * 1000L;
                        String payTime = TimeUtils.millis2String(p, "yyyy年MM月dd日 HH:mm");
                        rlPaymentTime.setVisibility(View.VISIBLE);
                        paymentTime.setText(payTime);
                    }
                    //发货时间
                    int ship_time = result.getShiptime();
                    if (ship_time != 0) {
                        long s = ship_time * 1000L;
                        String shipTime = TimeUtils.millis2String(s, "yyyy年MM月dd日 HH:mm");
                        rlDeliveryTime.setVisibility(View.VISIBLE);
                        deliveryTime.setText(shipTime);
                    }
                    //交易完成时间
                    int complete_time = result.getEndtime();
                    if (complete_time != 0) {
                        long c = complete_time * 1000L;
                        String completeTime = TimeUtils.millis2String(c, "yyyy年MM月dd日 HH:mm");
                        rlClosingTime.setVisibility(View.VISIBLE);
                        transactionTime.setText(completeTime);
                    }
                    //买家留言
                    String remark = StringUtils.isEmpty(result.getRemark()) ? "" : result.getRemark();
                    instructionManual.setText(remark);
                    //购买总数量
                    int count = result.getCount();
                    purchaseQuantity.setText(String.valueOf(count));
                    //总价
                    String amount_money = result.getAmount_money();
                    // amount_money is a server string appended after the currency sign as it
                    // comes, for example "12.50" becomes "￥12.50".
                    unitPrice.setText("￥"
                            .concat(amount_money));
                    //商品列表
                    goods = result.getGoods();
                    // The fare, shop id and goods list are filled only when the order has at least
                    // one item. shop_id comes from the first item and is used later by the
                    // contact-merchant click.
                    if (goods != null && goods.size() > 0) {
                        OrderDeatailResult.GoodsBean goodsBean = goods.get(0);
                        int size = goods.size();
                        String price_str = goodsBean.getPrice();
                        try {
                            double v = Double.parseDouble(price_str);
                        } catch (NumberFormatException e) {
                        }
                        //运费
                        String courier_fee = result.getCourier_fee();
                        fare.setText("￥"
                                .concat(courier_fee));
                        //传入参数
                        shop_id = goodsBean.getShop_id();

                        //设置布局和适配器
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                        orderlist.setLayoutManager(layoutManager);
                        OrderDListAdapter orderDListAdapter = new OrderDListAdapter(R.layout.order_details_recycler_item, goods);
                        orderlist.setAdapter(orderDListAdapter);

                        //设置点击事件
                        orderDListAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                                // Row taps open the product of the tapped item. Taps on the child
                                // view with id store (registered in the adapter's constructor)
                                // open that item's shop instead.
                                intent.putExtra("CommodityDetailsActivity_id", goods.get(position).getGoods_id());
                                startActivity(intent);
                            }
                        });

                        orderDListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(mContext, StoreFirstActivity.class);
                                intent.putExtra("StoreFirstActivity_mid", goods.get(position).getShop_id());
                                startActivity(intent);
                            }
                        });
                    }
                    // Stored before the visibility check so that the complaint row and the later
                    // complaint click both use the server value.
                    isComplaint = result.getIs_complaint();

                    // Must run after status and goods have been assigned above, because it reads
                    // both fields.
                    setComplainAgainstBusinessRlVisibility();

                    //优惠券
                    String discount = result.getDiscount();
                    // An empty or null discount hides the coupon row. Otherwise coupon_type 0–6
                    // chooses a fixed label, and any other type gets the generic label padded to
                    // four character widths.
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(discount)) {
                        //            优惠劵没有
                        couponLayout.setVisibility(View.GONE);
                    } else {
                        //                 有
                        couponLayout.setVisibility(View.VISIBLE);
                        //                有优劵的类型
                        int coupon_type = result.getCoupon_type();
                        switch (coupon_type) {
                            case 0:
                                couponText.setText("组合优惠券");
                                break;
                            case 1://全店满减卷
                                couponText.setText("全店满减券");
                                break;
                            case 2://商品立减卷
                                couponText.setText("商品立减券");
                                break;
                            case 3://关注店铺卷
                                couponText.setText("关注店铺券");
                                break;
                            case 4://拉人关注卷
                                couponText.setText("拉人关注券");
                                break;
                            case 5://领卷中心卷
                                couponText.setText("领券中心券");
                                break;
                            case 6://直播专享卷
                                couponText.setText("直播专享券");
                                break;
                            default:
                                couponText.setText(OtherUtils.justifyString("优惠劵", 4));
                                break;
                        }
                        //优惠的金额
                        couponAmount.setText("-￥"
                                .concat(discount));
                    }
                    //总计
                    String real_money = result.getReal_money();
                    // real_money is the amount actually paid for the whole order, shown in the
                    // total row.
                    totalMoney.setText("￥"
                            .concat(real_money));

                } else {
                    ToastUtils.showShort(orderDeatailResult.getMsg());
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

    private View getHeaderView(OrderDeatailResult.GoodsBean goodsBean) {
        View header = View.inflate(mContext, R.layout.item_store_merchdise_group, null);
        TextView store_name = header.findViewById(R.id.store_name);
        store_name.setText(goodsBean.getShop_name());
        return header;
    }

    /**
     * "id" defaults to -1 and KEY_mid to 0 when the extras are missing.
     */
    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        mid = intent.getIntExtra(KEY_mid, 0);
    }

    /**
     * The two labels are padded to a width of four characters so they line up with the other
     * four-character labels in the money rows.
     */
    private void initField() {
        toolbarTitle.setText("订单详情");
        unitPriceText.setText(OtherUtils.justifyString("总价", 4));
        fareText.setText(OtherUtils.justifyString("运费", 4));

    }

    /**
     * Looks up every view that later code writes to, and wires the copy, invoice, contact,
     * complaint and logistics rows to this activity's onClick. It must run before anything else
     * touches these fields.
     */
    private void initView() {

        ImageView ivBack = findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title view id comes from the picture library's R class, not from the app's own R.
        toolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        ImageView orderListSetup = findViewById(R.id.order_list_setup);
        orderListSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new MenuPopup anchored to the tapped icon.
                MenuPopup noticePopup = new MenuPopup(OrderDetailsActivity.this.mContext);
                noticePopup.showPopupWindow(view);
            }
        });
        orderState = findViewById(R.id.order_state);
        //收货人
        logisticsInformation = findViewById(R.id.logistics_information);
        logisticsInformation.setOnClickListener(this);
        uName = findViewById(R.id.u_name);
        uPhone = findViewById(R.id.u_phone);
        address = findViewById(R.id.address);
        TextView copy_btn = findViewById(R.id.copy_btn);
        copy_btn.setOnClickListener(this);

        orderSn = findViewById(R.id.order_sn);
        creationTime = findViewById(R.id.creationTime);//提交订单时间
        rlCreationTime = findViewById(R.id.rl_creation_time);
        paymentTime = findViewById(R.id.paymentTime);//付款时间
        rlPaymentTime = findViewById(R.id.rl_payment_time);
        deliveryTime = findViewById(R.id.deliveryTime);//发货时间
        rlDeliveryTime = findViewById(R.id.rl_delivery_time);
        transactionTime = findViewById(R.id.transactionTime);//交易完成时间
        rlClosingTime = findViewById(R.id.rl_closing_time);
        purchaseQuantity = findViewById(R.id.purchaseQuantity);//购买数量
        unitPriceText = findViewById(R.id.unitPrice_text);
        unitPrice = findViewById(R.id.unitPrice);//总价
        fareText = findViewById(R.id.fare_text);
        fare = findViewById(R.id.fare);//运费
        //发票信息
        RelativeLayout invoiceInformation = findViewById(R.id.invoiceInformation);
        invoiceInformation.setOnClickListener(this);
        LinearLayout contact_merchant_layout = findViewById(R.id.contact_merchant_layout);
        contact_merchant_layout.setOnClickListener(this);
        instructionManual = findViewById(R.id.instruction_manual);//买家留言
        recyclerView = findViewById(R.id.recycler_view);
        orderlist = findViewById(R.id.orderlist);//商品列表
        complainAgainstBusinessRl = findViewById(R.id.complainAgainstBusinessRl);
        complainAgainstBusinessRl.setOnClickListener(this);
        couponLayout = findViewById(R.id.couponLayout);
        couponText = findViewById(R.id.couponText);
        couponAmount = findViewById(R.id.couponAmount);
        totalText = findViewById(R.id.totalText);
        totalMoney = findViewById(R.id.totalMoney);
    }

    /**
     * Inner adapter for the ordered goods. Because it is not static, it reads the outer
     * shipping_method, TAG and the click helpers of the activity.
     */
    public class OrderDListAdapter extends BaseQuickAdapter<OrderDeatailResult.GoodsBean, BaseViewHolder> {
        OrderDListAdapter(int layoutResId, List<OrderDeatailResult.GoodsBean> data) {
            super(layoutResId, data);
            // Registers the store view as a child click target, which sends its taps to the
            // listener set with setOnItemChildClickListener.
            addChildClickViewIds(R.id.store);
        }

        @Override
        protected void convert(BaseViewHolder holder, OrderDeatailResult.GoodsBean item) {
            Log.i(TAG, "convert: item = " + item.toString());
            // Only the row at position 0 shows the store header, so the shop name appears once
            // above the whole list. Rows further down explicitly hide it because holders are
            // reused.
            int layoutPosition = holder.getLayoutPosition();
            ConstraintLayout storeLayout = holder.getView(R.id.store_layout);
            if (layoutPosition == 0) {
                storeLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.store_name, item.getShop_name());
            } else {
                storeLayout.setVisibility(View.GONE);
            }
            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext, item.getGoods_image(), (ImageView) holder.getView(R.id.commodity_pic));
            holder.setText(R.id.commodity_name, item.getGoods_name());
            if (shipping_method == 0) {
                String sku_condition = item.getSku_condition();
                holder.setText(R.id.commodity_specification, sku_condition);
            }

            // The price cell is built as three lines with different font sizes: the paid amount
            // with the "实付" prefix, the amount, and "x" followed by the quantity.
            SpanUtils.with((TextView) holder.getView(R.id.price))
                    .append("实付")
                    .setFontSize(11, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                    .append("￥")
                    .setFontSize(10, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                    .append(item.getRealmoney() + "\n")
                    .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                    .append("￥")
                    .setFontSize(10, true)
                    .append(item.getAmount_money() + "\n")
                    .append("x")
                    .setFontSize(9, true)
                    .append(String.valueOf(item.getNum()))
                    .setFontSize(10, true)
                    .create();
            //退款售后按钮
            TextView commodityBtn = holder.getView(R.id.commodity_btn);
            // Visibility is reset to VISIBLE on every bind, because a reused holder may have been
            // hidden by an earlier item. The checks below can then only hide the button.
            commodityBtn.setVisibility(View.VISIBLE);
            int single_status = item.getSingle_status();
            int carry_out = item.getCarry_out();
            int is_refund = item.getIs_refund();
            LogUtils.e("商品状态", single_status, carry_out);
            String aft_sale = "退换";
            // Chooses the button label from single_status. Statuses 3 and 5 defer to
            // ludgeCarryOut, and unknown statuses log a warning and hide the button.
            switch (single_status) {
                case 0: {//0待支付
                    aft_sale = "去付款";
                    break;
                }
                case 1: {//1待发货 申请退款退货
                    aft_sale = "退换";
                    break;
                }
                case 2: {//2待确认收货 申请退款退货
                    aft_sale = "退换";
                    break;
                }
                case 3: {//3待评论 若未申请退款退货
                    aft_sale = ludgeCarryOut(carry_out, commodityBtn);
                    break;
                }

                case 16: {// 待处理 退换货详情
                    aft_sale = "退换详情";
                    break;
                }
                case 7: {//7待同意 退换货详情
                    aft_sale = "退换详情";
                    break;
                }
                case 9: {//9 同意 退换货详情
                    aft_sale = "退换详情";
                    break;
                }
                case 21: {//21退换成功 退换货详情
                    aft_sale = "退换详情";
                    break;
                }
                case 4:
                case 19:
                case 11:
                case 20: {
                    aft_sale = "退换详情";
                    break;
                }
                case 5: {
                    aft_sale = ludgeCarryOut(carry_out, commodityBtn);
                    break;
                }
                case 17: {
                    aft_sale = "退换详情";
                    break;
                }
                case 18: {
                    aft_sale = "退换详情";
                    break;
                }
                case 10: {
                    aft_sale = "退换详情";
                    break;
                }
                case 14: {
                    aft_sale = "退换详情";
                    break;
                }

                case 12: {//12 退款中 退款详情
                    aft_sale = "退换详情";
                    break;
                }
                case 13: {//13 退款成功
                    aft_sale = "退换详情";
                    break;
                }
                case 22: {//拒绝退款退货
                    aft_sale = "退换详情";
                    break;
                }
                default: {
                    Timber.w("convert: 未知订单状态 single_status = " + single_status);
                    commodityBtn.setVisibility(View.GONE);
                }
            }
            commodityBtn.setText(aft_sale);
            // After the label is set, carry_out 0 or is_refund 1 hides the button whatever the
            // status. For example, single_status 2 with carry_out 0 gets the text "退换" but stays
            // hidden.
            if (carry_out == 0) {
                commodityBtn.setVisibility(View.GONE);
            }
            if (is_refund == 1) {
                commodityBtn.setVisibility(View.GONE);
            }
            // These values are copied into effectively final locals so the click listener below
            // can capture each row's own ids.
            String order_sn = item.getOrder_sn();
            int id = item.getId();
            int oid = item.getOid();
            int rid = item.getRid();
            commodityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap target follows single_status. 0 pays through oid. 1, 2, 3 and 5 open
                    // return selection with the item id. 13 and 21 open the refund-success screen
                    // with rid. The other listed statuses open return details with rid.
                    switch (single_status) {
                        case 0: {//0待支付
                            XavierOrderUtils.INSTANCE.toPay(oid, OrderDetailsActivity.this);
                            break;
                        }
                        case 1: {//1待发货 申请退款退货
                            jumpToTheReturnSelectionPage(id);
                            break;
                        }
                        case 2: {//2待确认收货 申请退款退货
                            jumpToTheReturnSelectionPage(id);
                            break;
                        }
                        case 3: {//3待评论 若未申请退款退货
                            jumpToTheReturnSelectionPage(id);

                            break;
                        }
                        case 16: {// 待处理 退换货详情
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        case 7: {//7待同意 退换货详情
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        case 9: {//9 同意 退换货详情
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        case 21: {//21退换成功
                            toRefundSuccessInterface(rid);
                            break;
                        }
                        case 5: {//已完成 售后
                            jumpToTheReturnSelectionPage(id);
                            break;
                        }
                        case 20:
                        case 11:
                            goRefundDetailsScreen(rid);
                            break;
                        //4申请换货 12 退款中 10 拒绝退款 18 拒绝换货 14拒绝退款
                        case 4:
                        case 12:
                        case 10:
                        case 14:
                        case 18: {
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        //17换货成功
                        case 17: {
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        case 13: {//13 退款成功
                            toRefundSuccessInterface(rid);
                            break;
                        }//22拒绝退款退货
                        case 22: {
                            goRefundDetailsScreen(rid);
                            break;
                        }
                        default:
                            Log.w(TAG, "convert: 未知订单状态 single_status = " + single_status);

                    }

                }
            });

        }
    }

    /*  跳转退款成功  界面  */
    private void toRefundSuccessInterface(int rid) {
        // Passes the return record id under the extra key that the refund-success screen reads.
        Intent intent = new Intent(this, RefundSuccessfulDetailsActivity.class);
        intent.putExtra("RefundSuccessfulDetailsActivity_rid", rid);
        startActivity(intent);
    }

    /*跳转退款详情界面*/
    private void goRefundDetailsScreen(int id) {
        // The parameter is the return record id (rid) from the goods item, despite its name.
        Intent intent = new Intent(this, ReturnDetailsActivity.class);
        intent.putExtra("ReturnDetailsActivity_rid", id);
        startActivity(intent);
    }

    /*carry_out为1时可申请售后，为0时隐藏按钮*/
    private String ludgeCarryOut(int carry_out, TextView textView) {
        String aft_sale = "";
        if (carry_out == 1) {
            aft_sale = "申请售后";

        } else if (carry_out == 0) {
            textView.setVisibility(View.GONE);
        }
        return aft_sale;
    }

    @Override
    public void onClick(View v) {
        // Every click target here reads result, so nothing happens except this toast until the
        // detail request has succeeded.
        if (result == null) {
            ToastUtils.showShort("未解析到数据哦~");
            return;
        }
        switch (v.getId()) {
            //复制编号
            case R.id.copy_btn: {
                // Copies the text of the order number view.
                new CopyButtonLibrary(getApplicationContext(), orderSn).init();
                break;
            }
            //发票信息
            case R.id.invoiceInformation: {
                ToastUtils.showShort("正在开发中敬请期待");
                break;
            }
            //联系商家
            case R.id.contact_merchant_layout: {
                Intent intent = new Intent(this, ChatActivity.class);
                // The chat screen gets the shop id from the first goods item, stored in the detail
                // response, and the shop name under a key equal to ChatActivity's simple class
                // name.
                intent.putExtra("ChatActivity_KEY_shop_id", shop_id);
                String shop_name = result.getGoods().get(0).getShop_name();
                String string = ChatActivity.class.getSimpleName();
                intent.putExtra(string, shop_name);
                startActivity(intent);
                break;
            }
            //投诉处理
            case R.id.complainAgainstBusinessRl:
                // This case has no braces, so intent is declared in the scope of the whole switch;
                // the logistics case below assigns to the same variable. The full goods list is
                // sent as JSON, together with the complaint flag, the order number and the order
                // status.
                Intent intent = new Intent(this, TypeComplaintActivity.class);
                String json = GsonUtils.toJson(result.getGoods());
                intent.putExtra("json", json);
                intent.putExtra("is_complaint", isComplaint);
                intent.putExtra("order_sn", result.getOrder_sn());
                intent.putExtra("status", status);
                startActivity(intent);
                break;

            case R.id.logistics_information: {//物流详情
                // Statuses 0, 1 and 6 have no logistics to show, so a toast is shown instead.
                // Other statuses send the first goods item to the logistics screen.
                if (this.status == 0 || this.status == 1 || this.status == 6) {
                    ToastUtils.showShort("暂无物流信息");
                    return;
                }
                intent = new Intent(this, LogisticsTransactionDetailsActivity.class);
                OrderDeatailResult.GoodsBean bean = result.getGoods().get(0);
                intent.putExtra("goods", bean);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Runs on the main thread when a ComplaintEntity is posted. It updates only the flag, which
     * the next tap on the complaint row sends on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionComplaintEntity(ComplaintEntity complaintEntity) {
        isComplaint = complaintEntity.isComplaint();
    }

    /**
     * This only ever hides the complaint row and never shows it, so it relies on the row's
     * starting visibility. Statuses 0, 6 and 24 always hide it. For 3 and 5 it stays visible only
     * if some item has carry_out 1; for example, items with carry_out 0 and 1 keep it visible,
     * while all items at 0 hide it.
     */
    private void setComplainAgainstBusinessRlVisibility() {
        //交易关闭
        //单个商品售后
        //交易取消不显示
        if (status == 0 || status == 6 || status == 24) {
            complainAgainstBusinessRl.setVisibility(View.GONE);
        }
        //交易成功、交易完成
        if (status == 3 || status == 5) {
            boolean is_aft = false;
            for (OrderDeatailResult.GoodsBean bean : goods) {
                //待售后
                if (bean.getCarry_out() == 1) {
                    is_aft = true;
                    break;
                }
            }
            if (!is_aft) {
                complainAgainstBusinessRl.setVisibility(View.GONE);
            }
        }
    }

    /*跳转到退货选择界面*/
    private void jumpToTheReturnSelectionPage(int orderid) {
        // Passes the goods item id, not the order id, under the return-selection key.
        Intent intent = new Intent(this, ReturnSelectActivity.class);
        intent.putExtra("ReturnSelectActivity_order_id", orderid);
        startActivity(intent);
    }

}
