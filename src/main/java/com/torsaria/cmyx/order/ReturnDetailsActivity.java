/*
 * Shows the details of one after-sale request (refund, exchange, or return-and-refund) whose
 * integer id arrives in the launching Intent. onCreate binds the views, reads the id and posts it
 * to the detail endpoint. A 200 response fills shared fields (result, info, address,
 * refund_status, write_delivery, ids) that the click handlers read later. A CountDownTimer built
 * from the server's remaining seconds drives the status area: its first tick and its finish each
 * call refundStatus, which also calls setReplacePage for statuses 7 and 12. Clicks open follow-up
 * screens, or a confirm dialog whose confirm button posts the cancel request through
 * applicationCanceled.
 */
package com.torsaria.cmyx.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.order.after_sale.FillLogisticsActivity;
import com.torsaria.cmyx.order.alteration.ModifyApplicationActivity;
import com.torsaria.cmyx.order.alteration.NegotiationHistoryActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.result.ReturnDetailResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.time.DateUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.ReturnOrderPopup;
import com.torsaria.cmyx.widght.popup.ViewCardPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 退款详情
 */
public class ReturnDetailsActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener {

    /**
     * Used as the log tag and as the prefix of the Intent extra key below.
     */
    private static final String TAG = "ReturnDetailsActivity";

    /**
     * Extra key for the request id; callers must put an int under this exact string, which is
     * "ReturnDetailsActivity_rid".
     */
    public static final String KEY_rid = TAG + "_rid";
    /**
     * Request id sent to both the detail and the cancel endpoints; it is -1 when the launching
     * Intent carries no such extra.
     */
    private int rid;

    private ImageView toolbarBg;
    private TextView toolbarTitle;
    private FrameLayout toolbar;
    private LinearLayout toobarLayout;

    /**
     * Card list handed to ViewCardPopup when the see-more view is clicked.
     */
    private List<ExtractCdkResult.DataListBean> dataList;

    /**
     * 退款状态	1买家申请退款  2 退款中  4 拒绝退款  6买家申请换货  7 换货中  8 换货完成 9 拒绝换货 11买家申请退货退款  12  退货退款中 14 拒绝退货退款
     */
    private int refund_status;

    /**
     * Logistics flag from info: 0 means the buyer has not filled in shipping yet, and 1 also hides
     * the modify-application button.
     */
    private int write_delivery;

    /**
     * Set only after a 200 detail response; click handlers reach it only after checking that
     * result is non-null.
     */
    private ReturnDetailResult.InfoBean info;
    private ReturnDetailResult.AddressBean address;

    /**
     * Only the value 0 shows the SKU condition text under the product name.
     */
    private int shipping_method;


    private TextView refundStatusAlert;

    private RelativeLayout contentLayout;
    private View viewCutOffReasonForReturn;
    private View contentTopCut;
    private TextView tvContent;
    /**
     * 剩余时间
     */
    private TextView theRemainingTime;
    /**
     * 状态提示
     */
    private TextView reimbursePrompt;
    private TextView reasonForReturnTop;
    private LinearLayout reasonForReturnLayout;
    private View replaceLayoutTopCut;
    private LinearLayout replaceLayout;
    private TextView replaceName;
    private TextView replaceAddress;
    private TextView replacePhone;
    private TextView replaceShipmentNumber;
    private TextView replaceRevoke;

    //退货物流
    private LinearLayout returnLogisticsLayout;
    private TextView returnLogistics;
    private TextView logisticsInfo;


    /**
     * getIntExtra falls back to -1 when KEY_rid is absent, and that value is still sent to the
     * server.
     */
    private void getIntentData() {
        rid = getIntent().getIntExtra(KEY_rid, -1);
    }

    /**
     * Ids taken from the response's dataList; the field stays null when that list is null or
     * empty, and it is forwarded to the modify screen only when non-empty.
     */
    private ArrayList<Integer> ids;

    /**
     * 0 退款 1退货退款 2换货 页面 数据 不一样
     */
    private int exchangeAPurchaseFlag = 0;

    /**
     * Maps refund_status ranges to a page kind: 1..5 is refund (flag 0), 6..9 is exchange (flag
     * 2), and anything else, including 11..14 and 0, is return-and-refund (flag 1); for example
     * status 12 gives flag 1. The flag must be set before refundStatus runs, because the
     * closed-state text depends on it.
     */
    private void setTitle() {
        if (refund_status >= 1 && refund_status <= 5) {
            //退款
            exchangeAPurchaseFlag = 0;
            toolbarTitle.setText("退款详情");
            topTv.setText("退款信息");
        } else if (refund_status >= 6 && refund_status < 10) {
            //换货
            exchangeAPurchaseFlag = 2;
            toolbarTitle.setText("换货详情");
            topTv.setText("换货信息");
        } else {
            //退货退款
            exchangeAPurchaseFlag = 1;
            toolbarTitle.setText("退货退款详情");
            topTv.setText("退货退款信息");
        }
    }

    /**
     * 修改申请
     */
    private TextView modifyApplication;
    private TextView applicationCanceled;
    /**
     * 协商历史
     */
    private View negotiation_history_top_cut;
    private RelativeLayout negotiationHistory;
    private TextView topTv;
    /**
     * 商品
     */
    private ImageView productPicture;
    private TextView productName;
    private TextView productSpecifications;
    private RelativeLayout commodity;
    private LinearLayout cartLayout;
    private TextView seeMoreFromKami;
    private TextView reasonForReturn;
    private TextView refundAmount;
    private TextView applicationTime;
    private TextView orderNumber;
    private TextView refundNumber;
    private LinearLayout contactMerchant;
    private LinearLayout contactPlatformCustomerService;

    private LinearLayout appliLaout;

    /**
     * The order matters: initView binds the views that the title call and the response handler
     * write to, and getIntentData must set rid before the request is built. The title stays a
     * refund placeholder until setTitle runs on a successful response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_details);
        initStatusbar();
        initView();
        toolbarTitle.setText("退款详情");
        getIntentData();
        httpReturnDetail();

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, so that after the activity is gone no countdown text is updated and
        // onFinish does not open the popup.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Becomes true only in the timer's onFinish; refundStatus then replaces the countdown with the
     * closed or completed text.
     */
    private boolean isFinish;

    private CountDownTimer countDownTimer;

    /**
     * 退款详情
     */
    private void httpReturnDetail() {
        FormBody body = new FormBody.Builder()
                .add("rid", String.valueOf(rid))
                .build();
        Log.i(TAG, "httpReturnDetail: rid = " + rid);
        // Only code 200 fills state; any other code just toasts the server message and leaves
        // result null, so every later click shows the no-data toast.
        HttpUtils.refund_returnDetail(body).subscribe(new ResourceObserver<BaseData<ReturnDetailResult>>() {
            @Override
            public void onNext(BaseData<ReturnDetailResult> resultBaseData) {
                if (resultBaseData.getCode() == 200) {
                    result = resultBaseData.getResult();
                    info = result.getInfo();
                    refund_status = info.getRefund_status();
                    write_delivery = info.getWrite_delivery();


                    address = result.getAddress();

                    shipping_method = result.getShipping_method();

                    // Called before the timer starts, so exchangeAPurchaseFlag is set by the time
                    // refundStatus checks it.
                    setTitle();

                    // The server sends the remaining time in seconds; the timer counts
                    // milliseconds with a one-second interval, so a time of 90 becomes 90000 ms
                    // with about one tick per second.
                    int time = result.getTime();
                    countDownTimer = new CountDownTimer(time * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Converts the remaining milliseconds to whole seconds for DateUtils,
                            // e.g. 61500 ms becomes 61.
                            String remaining_time = DateUtils.remainingTimeConversion((int) (l / 1000));
                            // The status branch is applied on the first tick only, since
                            // refund_status does not change while the page is open; later ticks
                            // only refresh the countdown text.
                            if (tickCount == 0) {
                                refundStatus();
                            }
                            theRemainingTime.setText("还剩".concat(remaining_time));
                            tickCount++;
                        }

                        @Override
                        public void onFinish() {
                            // Marks the request as closed and flags the modify button as gone,
                            // then reruns refundStatus so the closed wording replaces the
                            // countdown.
                            isFinish = true;
                            goneModifyApplication = true;
                            refundStatus();
                            // Every status except 8 (exchange completed) gets a popup that neither
                            // an outside tap nor the back key can dismiss.
                            if (refund_status != 8) {
                                ReturnOrderPopup popup = new ReturnOrderPopup(ReturnDetailsActivity.this);
                                popup.setOutSideDismiss(false);
                                popup.setBackPressEnable(false);
                                popup.showPopupWindow();
                            }

                        }
                    };
                    countDownTimer.start();

                    //处理 修改申请,撤销申请,的显示 和消失
                    if (refund_status == 4 || refund_status == 9 || refund_status == 14) {
                        //撤销申请
                        goneApplicationCanceled = true;
                    }
                    if (write_delivery == 1) {
                        goneModifyApplication = true;
                    }
                    //已发货以后 就不能修改申请了
                    if (goneApplicationCanceled && goneModifyApplication) {
                        appliLaout.setVisibility(View.GONE);
                    } else if (goneApplicationCanceled) {
                        applicationCanceled.setVisibility(View.GONE);
                    } else if (goneModifyApplication) {
                        modifyApplication.setVisibility(View.GONE);
                        applicationCanceled.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_radius_letter_box));
                        applicationCanceled.setTextColor(ResourcesUtil.getColor(mContext, R.color.black_ff333333));
                    }

                    tvContent.setText(result.getContent());

                    GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext, info.getGoods_image(), productPicture);
                    productName.setText(info.getGoods_name());
                    if (shipping_method == 0) {
                        productSpecifications.setText(info.getSku_condition());
                    }
                    reasonForReturn.setText(info.getCause());
                    // getRemoney returns a String, so the yen sign is joined by concat rather than
                    // by number formatting.
                    refundAmount.setText("￥".concat(info.getRemoney()));

                    int createtime = info.getCreatetime();

                    // createtime is in seconds; it is widened to long before multiplying by 1000,
                    // because any int value above about 2.1 million seconds would overflow in int
                    // arithmetic.
                    applicationTime.setText(TimeUtils.millis2String(((long) createtime * 1000), "yyyy-MM-dd HH:mm"));
                    orderNumber.setText(info.getOrder_sn());
                    refundNumber.setText(info.getRefundorder());
                    // Only the id of each entry is kept, and ids keeps the response order.
                    List<ReturnDetailResult.DataListBean> dataList = result.getDataList();
                    if (dataList != null && dataList.size() > 0) {
                        ids = new ArrayList<>();
                        for (ReturnDetailResult.DataListBean bean : dataList) {
                            ids.add(bean.getId());
                        }
                    }
                } else {
                    ToastUtils.showShort(resultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure leaves result null, so the page keeps its placeholder title
                // and clicks show the no-data toast.
                Log.e(TAG, "onError: ", e);
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets the prompt and alert texts for the current refund_status; statuses with no branch here,
     * such as 3, 5, 10 and 13, keep the layout defaults. It runs on the first tick and again from
     * onFinish, and it must run after setTitle because the closing block below reads
     * exchangeAPurchaseFlag.
     */
    private void refundStatus() {

        if (refund_status == 1) {
            //  1买家申请退款(等待卖家同意)
            reimbursePrompt.setText("等待商家处理");
            refundStatusAlert.setText("您已成功发起退款申请，请耐心等待商家处理");

        } else if (refund_status == 2) {
            //2 退款中
            reimbursePrompt.setText("商家已同意退款");
            // While the refund is in progress there is no alert to show, so the alert row and its
            // separator are hidden.
            refundStatusAlertTopCut.setVisibility(View.GONE);
            refundStatusAlert.setVisibility(View.GONE);

        } else if (refund_status == 4) {
            //  4 拒绝退款
            reimbursePrompt.setText("商家拒绝退款，请及时处理，倒计时结束系统会关闭退款");
            // The reject reason is shown after the label with a single space between them;
            // statuses 9 and 14 use the same format.
            refundStatusAlert.setText("拒绝原因".concat(" ").concat(info.getReject_cause()));
        } else if (refund_status == 6) {
            //    6买家申请换货(等待卖家同意)
            reimbursePrompt.setText("等待商家处理");
            refundStatusAlert.setText("您已成功发起换货申请，请耐心等待商家处理");
        } else if (refund_status == 7) {
            //    7 换货中
            if (write_delivery == 0) {
                //未填写物流
                reimbursePrompt.setText("商家已同意换货，请尽快换货");
            } else {
                //已填写物流
                reimbursePrompt.setText("商家已同意换货，请尽快换货");
            }
            // setReplacePage reads address when no logistics have been filled in, so it relies on
            // the detail response having set address.
            setReplacePage();
        } else if (refund_status == 8) {
            //    8 换货完成
            reimbursePrompt.setVisibility(View.GONE);
            // The completed exchange hides the prompt and shows the outbound shipping line,
            // company and number, in place of the content section.
            refundStatusAlert.setText("您已主动确认收到商品，换货完成");
            //显示换货的 数据
            replaceLayoutTopCut.setVisibility(View.VISIBLE);
            // 换货物流，显示退货物流控件
            returnLogisticsLayout.setVisibility(View.VISIBLE);
            returnLogistics.setText("发货物流：".concat(info.getLogistics_company()).concat("(")
                    .concat(info.getMobile()).concat(")"));
            logisticsInfo.setText("暂时还没有物流信息");
            //退货退款问题栏消失
            contentTopCut.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

        } else if (refund_status == 9) {
            //    9 拒绝换货
            reimbursePrompt.setText("商家拒绝换货，请及时处理，倒计时结束系统会关闭换货");
            refundStatusAlert.setText("拒绝原因".concat(" ").concat(info.getReject_cause()));
        } else if (refund_status == 11) {
            //     11买家申请退货退款(等待卖家同意)
            reimbursePrompt.setText("等待商家处理");
            refundStatusAlert.setText("您已成功发起退货退款申请，请耐心等待商家处理");
        } else if (refund_status == 12) {
            //    12  退货退款中
            if (write_delivery == 0) {
                //未填写物流
                reimbursePrompt.setText("商家已同意退货，请尽快退货");

            } else {
                reimbursePrompt.setText("请等待商家收货并退款");
            }
            setReplacePage();
        } else if (refund_status == 14) {
            //    14 拒绝退货退款
            reimbursePrompt.setText("商家拒绝退货退款，请及时处理，倒计时结束系统会关闭退货退款");
            refundStatusAlert.setText("拒绝原因".concat(" ").concat(info.getReject_cause()));
        }

        //退款 换货 退货退款 关闭
        if (isFinish) {
            if (exchangeAPurchaseFlag == 0) {
                theRemainingTime.setText("退款已关闭");
            } else if (exchangeAPurchaseFlag == 1) {
                theRemainingTime.setText("退货退款已关闭");
            } else {
                theRemainingTime.setText("换货已关闭");
            }
            //换货完成
            if (refund_status == 8) {
                theRemainingTime.setText("换货完成");
            }
        }
    }

    /**
     * 7 换货中、12 退货退款中的页面数据
     */
    private void setReplacePage() {
        // No logistics yet: the alert, the content section and the negotiation history are hidden,
        // and the merchant's return address block is shown so that the buyer knows where to ship.
        if (write_delivery == 0) {
            //未填写换货退货的物流 不显示
            refundStatusAlertTopCut.setVisibility(View.GONE);
            refundStatusAlert.setVisibility(View.GONE);
            //内容栏不显示
            contentLayout.setVisibility(View.GONE);
            negotiation_history_top_cut.setVisibility(View.GONE);
            negotiationHistory.setVisibility(View.GONE);
            //显示换货
            replaceLayoutTopCut.setVisibility(View.VISIBLE);
            replaceLayout.setVisibility(View.VISIBLE);
            replaceName.setText(address.getName());
            // Joins province, city, county and street with single spaces.
            replaceAddress.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ")
                    .concat(address.getCounty()).concat(" ").concat(address.getAddress()));
            String mobile = address.getMobile();
            // A number that passes isMobileExact keeps its first three and its last three
            // characters, and the middle five become stars, e.g. "abcdefghijk" shows as
            // "abc*****ijk". Any other value is shown unmasked.
            if (RegexUtils.isMobileExact(mobile)) {
                String head = mobile.substring(0, 3);
                String tail = mobile.substring(8, 11);
                replacePhone.setText(head + "*****" + tail);
            } else {
                replacePhone.setText(mobile);
            }
        } else {
            //已填写物流
            // 换货物流，显示退货物流控件
            replaceLayoutTopCut.setVisibility(View.VISIBLE);
            returnLogisticsLayout.setVisibility(View.VISIBLE);
            logisticsInfo.setText("暂时还没有物流信息");
            // The label says exchange for status 7 and return for status 12; for any other status
            // these two texts are left unchanged.
            if (refund_status == 7) {
                refundStatusAlert.setText("如果商家收到货并验货无误，将操作换货给您");
                returnLogistics.setText("换货物流：".concat(info.getLogistics_company()).concat("(")
                        .concat(info.getMobile()).concat(")"));
            } else if (refund_status == 12) {
                refundStatusAlert.setText("如果商家收到货并验货无误，将操作退款给您");
                returnLogistics.setText("退货物流：".concat(info.getLogistics_company()).concat("(")
                        .concat(info.getMobile()).concat(")"));
            }
        }
    }

    private int exchangeAPurchase = 0;


    /**
     * Together with goneModifyApplication, decides which of the two application buttons stay
     * visible after the detail response.
     */
    private boolean goneApplicationCanceled;
    private boolean goneModifyApplication;

    private View refundStatusAlertTopCut;


    private ImageView returnPager;

    private ImageView navMenu;

    /**
     * Binds every view field and wires the listeners; this must run before any response handling,
     * because those handlers write straight to these fields.
     */
    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes only this screen.
                finish();
            }
        });
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu popup is anchored to the tapped icon.
                MenuPopup menuPopup = new MenuPopup(mContext);
                menuPopup.showPopupWindow(view);
            }
        });
        toolbar = findViewById(R.id.toolbar);
        toobarLayout = findViewById(R.id.toobarLayout);

        reimbursePrompt = findViewById(R.id.reimburse_prompt);

        refundStatusAlert = findViewById(R.id.refundStatusAlert);

        // and the remaining time
        theRemainingTime = findViewById(R.id.the_remaining_time);
        viewCutOffReasonForReturn = findViewById(R.id.view_cut_off_reasonForReturn);
        reasonForReturnTop = findViewById(R.id.reasonForReturnTop);
        reasonForReturnLayout = findViewById(R.id.reasonForReturnLayout);
        replaceLayoutTopCut = findViewById(R.id.replaceLayoutTopCut);
        replaceLayout = findViewById(R.id.replaceLayout);
        replaceName = findViewById(R.id.replaceName);
        replaceAddress = findViewById(R.id.replaceAddress);
        replacePhone = findViewById(R.id.replacePhone);
        //填写换货快递单
        replaceShipmentNumber = findViewById(R.id.replaceShipmentNumber);
        // Routed to this activity's onClick, like the other clickable rows below.
        replaceShipmentNumber.setOnClickListener(this);
        //撤销换货申请
        replaceRevoke = findViewById(R.id.replaceRevoke);
        replaceRevoke.setOnClickListener(this);
        //填写了物流就要隐藏
        refundStatusAlertTopCut = findViewById(R.id.refundStatusAlertTopCut);

        contentTopCut = findViewById(R.id.contentTopCut);
        contentLayout = findViewById(R.id.contentLayout);
        tvContent = findViewById(R.id.tv_content);
        modifyApplication = findViewById(R.id.modify_application);
        modifyApplication.setOnClickListener(this);
        applicationCanceled = findViewById(R.id.application_canceled);

        appliLaout = findViewById(R.id.appliLaout);


        applicationCanceled.setOnClickListener(this);
        negotiation_history_top_cut = findViewById(R.id.negotiation_history_top_cut);
        negotiationHistory = findViewById(R.id.negotiation_history);
        negotiationHistory.setOnClickListener(this);
        topTv = findViewById(R.id.top_tv);

        productPicture = findViewById(R.id.product_picture);
        productName = findViewById(R.id.product_name);
        productSpecifications = findViewById(R.id.product_specifications);
        commodity = findViewById(R.id.commodity);
        commodity.setOnClickListener(this);
        cartLayout = findViewById(R.id.cart_layout);
        seeMoreFromKami = findViewById(R.id.seeMoreFromKami);
        seeMoreFromKami.setOnClickListener(this);
        reasonForReturn = findViewById(R.id.reason_for_return);
        refundAmount = findViewById(R.id.refund_amount);
        applicationTime = findViewById(R.id.application_time);
        orderNumber = findViewById(R.id.orderNumber);
        refundNumber = findViewById(R.id.refund_number);
        contactMerchant = findViewById(R.id.contact_merchant);
        contactMerchant.setOnClickListener(this);
        contactPlatformCustomerService = findViewById(R.id.contact_platform_customer_service);
        contactPlatformCustomerService.setOnClickListener(this);

        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);


        returnLogistics = (TextView) findViewById(R.id.returnLogistics);
        logisticsInfo = (TextView) findViewById(R.id.logisticsInfo);
        //换货 物流单号
        returnLogisticsLayout = (LinearLayout) findViewById(R.id.returnLogisticsLayout);
    }

    private ReturnDetailResult result;

    /**
     * Every branch reads response data, so all clicks are refused with a toast until a 200 detail
     * response has set result.
     */
    @Override
    public void onClick(View view) {
        if (result == null) {
            ToastUtils.showShort("未解析到数据");
            return;
        }
        switch (view.getId()) {
            case R.id.replaceShipmentNumber:
                //填写物流
                Intent logistics = new Intent(this, FillLogisticsActivity.class);
                logistics.putExtra("rid", rid);
                // The flag tells the logistics screen whether this is a refund (0), a
                // return-and-refund (1) or an exchange (2).
                logistics.putExtra("flag", exchangeAPurchaseFlag);
                startActivity(logistics);
                break;
            case R.id.replaceRevoke:
                //撤销换货申请
                revoke();
                break;
            case R.id.seeMoreFromKami:
                //卡密
                new ViewCardPopup(this, dataList).showPopupWindow(Gravity.CENTER);
                break;
            case R.id.contact_merchant:
                //联系商家
                Intent intent1 = new Intent(this, ChatActivity.class);
                // The shop id and shop name are passed under these two fixed keys.
                intent1.putExtra("ChatActivity_KEY_shop_id", info.getMid());
                intent1.putExtra("ChatActivity", info.getShopname());
                startActivity(intent1);
                break;
            case R.id.contact_platform_customer_service:
                //联系平台客服
                ToastUtils.showShort("联系平台客服");
                break;
            case R.id.modify_application:
                //修改申请
                Intent application = new Intent(this, ModifyApplicationActivity.class);
                // The modify screen gets the request id from info, not the rid extra, together
                // with the merchant id.
                application.putExtra("ModifyApplicationActivity_rid", info.getId());
                application.putExtra("ModifyApplicationActivity_mid", info.getMid());
                // The ids extra is added only when the list has entries.
                if (ids != null && ids.size() > 0) {
                    application.putExtra("ModifyApplicationActivity_ids", ids);
                }
                startActivity(application);
                break;
            case R.id.application_canceled:
                //撤销申请
                OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(), "确认要撤销本次申请吗？", "",
                        "取消", "确认", 300, 144);

                break;
            case R.id.negotiation_history:
                //协商历史
                Intent intent = new Intent(this, NegotiationHistoryActivity.class);
                // The negotiation history screen gets the request id taken from info.
                intent.putExtra("NegotiationHistoryActivity_rid", info.getId());
                startActivity(intent);
                break;
            case R.id.commodity:
                //商品详情
                Intent intentCommodity = new Intent(this, CommodityDetailsActivity.class);
                // Opens the product page using the goods id from info.
                intentCommodity.putExtra("CommodityDetailsActivity_id", info.getGoods_id());
                startActivity(intentCommodity);
                break;

        }
    }

    /**
     * Handles the two buttons of the TDialog confirm box: left_btn only closes it, and right_btn
     * sends the cancel request and then closes it.
     */
    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            //取消
            case R.id.left_btn:
                tDialog.dismiss();
                break;
            //确定
            case R.id.right_btn:
                applicationCanceled();
                tDialog.dismiss();
                break;
        }
    }

    /**
     * Posts rid to the cancel endpoint. On code 200 it posts a sticky PagerMsg("IMFragment", 3),
     * so a subscriber that registers later still receives it, then starts MainActivity and shows a
     * success toast. Any other code shows the server message, and a network error shows the
     * generic toast.
     */
    private void applicationCanceled() {
        FormBody body = new FormBody.Builder()
                .add("rid", String.valueOf(rid))
                .build();
        HttpUtils.refund_cancelRefund(body).subscribe(new ResourceObserver<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    EventBus.getDefault().postSticky(new PagerMsg("IMFragment", 3));
                    mContext.startActivity(new Intent(ReturnDetailsActivity.this.mContext, MainActivity.class));
                    Toast.makeText(ReturnDetailsActivity.this, "已成功撤销申请", Toast.LENGTH_SHORT).show();
                } else {
                    //不是 200 也要提示
                    Log.d(TAG, "onNext: " + baseData.getMsg());
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Counts timer ticks, so it is 0 only before the first tick; that is what lets onTick apply
     * the status branch exactly once.
     */
    private int tickCount = 0;

    /**
     * Shows the same confirm dialog as the cancel-application button, so both lead to
     * applicationCanceled.
     */
    private void revoke() {
        OtherUtils.popUpWindowShowingTips(this, getSupportFragmentManager(), "确认要撤销本次申请吗？", "",
                "取消", "确认", 300, 144);
    }
}
