/*
 * Shows the finished state of one refund, return-with-refund or exchange. onCreate binds the
 * views, reads the refund id from the launching intent and posts it to the refund-detail endpoint.
 * A successful response fills the status headline, the refund and application times, the amount,
 * the return route, the product and the order and refund numbers. It also stores the detail bean
 * in info, which the click handler shares. Until that response arrives, the negotiation-history,
 * product and merchant-chat taps do nothing.
 */
package com.torsaria.cmyx.order.alteration;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.result.ReturnDetailResult;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.ViewCardPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.List;

import okhttp3.FormBody;

public class RefundSuccessfulDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY = "RefundSuccessfulDetailsActivity";
    /**
     * Intent extra key under which callers must put the refund id as an int; a launch without it
     * reads 0, and 0 is still sent to the server.
     */
    public static final String KEY_rid = KEY + "_rid";
    private int rid;

    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private TextView tvReturn;
    private TextView returnTime;
    private TextView totalRefundAmount;
    private View viewCutOffOne;
    private TextView returnPath;
    private TextView money;
    private View viewCutOffTwo;
    private RelativeLayout negotiationHistory;
    private ImageView productPicture;
    private TextView productName;
    private LinearLayout commodity;
    private TextView orderNumber;
    private LinearLayout cartLayout;
    private TextView seeMoreFromKami;
    private TextView reasonForReturn;
    private TextView refundAmount;
    private TextView applicationTime;
    private TextView refundNumber;
    private LinearLayout contactMerchant;
    private LinearLayout contactPlatformCustomerService;
    private SmartRefreshLayout refreshLayout;
    /**
     * Whole response payload, kept for the lifetime of the screen; info below is its detail bean.
     */
    private ReturnDetailResult result;
    private int refund_status;

    /**
     * Null until the first successful response, so onClick checks it before using any of its ids.
     */
    private ReturnDetailResult.InfoBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_successful_details);
        initStatusbar();
        initView();

        // Must follow initView, because getIntentData writes to toolbarTitle, which is null until
        // findViewById has run.
        getIntentData();
        // Must follow getIntentData so that the request carries the real rid rather than the
        // field's default 0.
        httpReturnDetail();
    }

    private void httpReturnDetail() {
        // The id travels as a form field in decimal text, so rid 57 is sent as "57".
        HttpUtils.refund_returnDetail(new FormBody.Builder()
                .add("rid", rid + "")
                .build())
                .subscribe(new ResourceObserver<BaseData<ReturnDetailResult>>() {
                    @Override
                    public void onNext(BaseData<ReturnDetailResult> result) {
                        // Only code 200 fills the screen; any other code shows the server message
                        // as a toast and leaves every view with its layout text.
                        if (result.getCode() == 200) {
                            RefundSuccessfulDetailsActivity.this.result = result.getResult();
                            info = RefundSuccessfulDetailsActivity.this.result.getInfo();
                            refund_status = info.getRefund_status();
                            info = RefundSuccessfulDetailsActivity.this.result.getInfo();
                            // 退款状态
                            int refund_status = info.getRefund_status();
                            int status = info.getStatus();
                            // Status 8 picks the exchange-success headline and 13 the
                            // return-and-refund headline; every other value, including unknown
                            // ones, falls back to the plain refund-success text.
                            if (refund_status == 8) {
                                // 换货成功
                                tvReturn.setText("换货成功");
                            } else if (refund_status == 13) {
                                // 退货退款成功
                                tvReturn.setText("退货退款成功");
                            } else {
                                // 退款成功
                                tvReturn.setText("退款成功");
                            }
                            // The server sends seconds; multiplying by 1000L turns them into the
                            // milliseconds that millis2String formats, so 90 seconds becomes 90000
                            // ms.
                            long refund_time = info.getRefund_time();
                            // 退款时间
                            returnTime.setText(TimeUtils.millis2String(refund_time * 1000L, "yyyy年MM月dd日 HH:mm"));
                            // 退款金额
                            String remoney = info.getRemoney();
                            // The amount string is shown as received, with no formatting, in this
                            // header, in money and in refundAmount.
                            totalRefundAmount.setText(remoney);
                            int payment = info.getPayment();
                            // Values 1 and 2 each select one of two return-route labels; any other
                            // value leaves returnPath showing its layout text.
                            if (payment == 1) {
                                // 退回支付宝
                                returnPath.setText("退回支付宝");
                            } else if (payment == 2) {
                                // 退回微信
                                returnPath.setText("退回微信");
                            }
                            money.setText(remoney);
                            GlideTools.loadPfeImage(mContext, info.getGoods_image(), productPicture);
                            productName.setText(info.getGoods_name());
                            reasonForReturn.setText(info.getCause());
                            refundAmount.setText(remoney);
                            // createtime is an int, so the 1000L operand forces long
                            // multiplication. In int arithmetic, 2147484 seconds times 1000 would
                            // already exceed Integer.MAX_VALUE (2147483647) and wrap negative.
                            int createtime = info.getCreatetime();
                            applicationTime.setText(TimeUtils.millis2String(createtime * 1000L, "yyyy-MM-dd HH:mm"));
                            orderNumber.setText(info.getOrder_sn());
                            refundNumber.setText(info.getRefundorder());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged: no toast and no retry, so the screen keeps its
                        // layout placeholders.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getIntentData() {
        toolbarTitle.setText("退款详情");
        // Missing extra yields 0.
        rid = getIntent().getIntExtra(KEY_rid, 0);
    }

    /**
     * Needs setContentView to have run first, or every findViewById here returns null. It also
     * registers this activity as the click listener for the clickable rows.
     */
    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.returnPager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.navMenu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        totalRefundAmount = findViewById(R.id.total_refund_amount);
        viewCutOffOne = findViewById(R.id.view_cut_off_one);
        returnPath = findViewById(R.id.return_path);
        money = findViewById(R.id.money);
        viewCutOffTwo = findViewById(R.id.view_cut_off_two);
        negotiationHistory = findViewById(R.id.negotiation_history);
        negotiationHistory.setOnClickListener(this);
        productPicture = findViewById(R.id.product_picture);
        productName = findViewById(R.id.productName);
        commodity = findViewById(R.id.commodity);
        commodity.setOnClickListener(this);
        orderNumber = findViewById(R.id.orderNumber);
        cartLayout = findViewById(R.id.cart_layout);
        seeMoreFromKami = findViewById(R.id.seeMoreFromKami);
        seeMoreFromKami.setOnClickListener(this);
        reasonForReturn = findViewById(R.id.reason_for_return);
        refundAmount = findViewById(R.id.refund_amount);
        applicationTime = findViewById(R.id.application_time);
        refundNumber = findViewById(R.id.refund_number);
        contactMerchant = findViewById(R.id.contact_merchant);
        contactMerchant.setOnClickListener(this);
        contactPlatformCustomerService = findViewById(R.id.contact_platform_customer_service);
        contactPlatformCustomerService.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvReturn = findViewById(R.id.tvReturn);
        returnTime = findViewById(R.id.returnTime);
    }


    private List<ExtractCdkResult.DataListBean> dataList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnPager:
                finish();
                break;
            case R.id.navMenu:
                new MenuPopup(mContext).showPopupWindow(v);
                break;
            case R.id.negotiation_history:
                if (info == null) {
                    break;
                }
                Intent intent1 = new Intent(this, NegotiationHistoryActivity.class);
                // Passes the detail bean's id, not the rid this screen was opened with.
                intent1.putExtra("NegotiationHistoryActivity_rid", info.getId());
                startActivity(intent1);
                break;
            case R.id.commodity:
                if (info == null) {
                    break;
                }
                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", info.getGoods_id());
                // The bean's mid is used as the shop id here and as the chat target below.
                intent.putExtra("CommodityDetailsActivity_shop_id", info.getMid());
                startActivity(intent);
                break;
            case R.id.contact_merchant:
                if (info == null) {
                    break;
                }
                Intent intent2 = new Intent(RefundSuccessfulDetailsActivity.this, ChatActivity.class);
                intent2.putExtra("ChatActivity_KEY_shop_id", info.getMid());
                // The shop name travels under the bare key "ChatActivity", next to the shop id
                // key.
                intent2.putExtra("ChatActivity", info.getShopname());
                startActivity(intent2);
                break;
            case R.id.seeMoreFromKami:
                new ViewCardPopup(RefundSuccessfulDetailsActivity.this, dataList).showPopupWindow(Gravity.CENTER);

                break;
        }
    }
}
