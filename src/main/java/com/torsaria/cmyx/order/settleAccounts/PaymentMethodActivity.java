/*
 * Lets the user choose WeChat or Alipay for an order and starts the payment. The caller passes an
 * order serial, an optional order id (-1 when absent), a caller tag and a list position as intent
 * extras. mPaymentMethod records the row the user tapped: true selects WeChat and false selects
 * Alipay, which is the default. The pay button picks the endpoint by whether an order id was
 * given. For Alipay, the server's order string goes to PayTask.payV2 on a worker thread, and the
 * result map comes back through mHandler, which shows a toast and routes by caller tag. For
 * WeChat, the server's WxPayResult is handed to WXPayEntryActivity.startWechatPay.
 */
package com.torsaria.cmyx.order.settleAccounts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.AuthResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PayResult;
import com.torsaria.cmyx.result.WxPayResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.wxapi.WXPayEntryActivity;

import io.reactivex.observers.ResourceObserver;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolbarTitle;
    private ImageView mIconWx;
    private TextView mWechatPaymentText;
    private CheckBox mWechatPaymentCheck;
    private RelativeLayout mRlWechatPayment;
    private TextView mAlipayText;
    private CheckBox mAlipayCheck;
    private RelativeLayout mRlAlipay;

    /**
     * True selects WeChat and false selects Alipay. It starts false, so the screen opens with
     * Alipay highlighted. The pay button reads only this flag to choose the flow.
     */
    private boolean mPaymentMethod = false;
    /**
     * Order serial from the KEY_order extra, sent as order_sn when no order id was given. Inside
     * the Alipay callbacks a local of the same name shadows it and holds the server's order string
     * instead.
     */
    private String orderInfo;
    /**
     * Order id from the KEY_oid extra. It is -1 when the extra is absent, which routes payment
     * through the order-serial endpoint rather than the order-id one.
     */
    private int oid;
    private ImageView mIconZfb;
    /**
     * Message codes for mHandler. Pay results arrive under SDK_PAY_FLAG. SDK_AUTH_FLAG has a case
     * in the handler, but nothing in this class sends it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Extra key for the caller tag held in classType. The values compared against are
     * "ChatActivity", "CONFIRM_ORDER_ACTIVITY" and "a"; any other tag just closes the screen on
     * back.
     */
    public static final String KEY = "PaymentMethodActivity";
    public static final String keyPosition = "PaymentMethodActivityPosition";
    public static final String KEY_oid = "PaymentMethodActivity_oid";
    public static final String KEY_order = "PaymentMethodActivity_order";
    /**
     * Caller tag. getStringExtra leaves it null when the KEY extra is missing, which is why every
     * equals call is guarded by a null or empty check.
     */
    private String classType = "";
    /**
     * List position from the caller, or -1 if absent. It is echoed back unchanged to chat callers
     * in the result intent and stored before a chat-originated WeChat payment.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        initStatusbar();
        initView();
        initUi();
    }

    /**
     * The check boxes are made unclickable, so a selection can only change through the row
     * listeners. This keeps mPaymentMethod and the ticked box in step.
     */
    private void initUi() {
        mToolbarTitle.setText("支付方式");
        Intent intent = getIntent();
        orderInfo = intent.getStringExtra(KEY_order);
        oid = intent.getIntExtra(KEY_oid, -1);
        classType = intent.getStringExtra(KEY);
        position = intent.getIntExtra(keyPosition, -1);
        LogUtils.e("orderInfo", orderInfo);
        mAlipayCheck.setClickable(false);
        mWechatPaymentCheck.setClickable(false);
        setPaymentMethod();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * pay thread's result is handled on that thread. This is where the toasts, setResult and
     * navigation run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // Chat callers get RESULT_OK with their position on success and on failure
                        // alike. The result intent carries no payment outcome, only the position.
                        if (classType != null && classType.equals("ChatActivity")) {
                            Intent intent = new Intent();
                            intent.putExtra(keyPosition, position);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Non-chat callers go to the success screen through BaseActivity's
                            // startPager.
                            startPager(PaymentSuccessfulActivity.class);
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        // On failure, chat callers get the same RESULT_OK intent as on success.
                        if (classType != null && classType.equals("ChatActivity")) {
                            Intent intent = new Intent();
                            intent.putExtra(keyPosition, position);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // On failure, non-chat callers land on the order list with type 0, and
                            // this screen closes.
                            Intent intent = new Intent(mContext, OrderListActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            finish();
                        }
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
                        Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows a message dialog whose confirm button only dismisses it. This overload passes a null
     * dismiss listener, so nothing extra runs on dismissal.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismiss).show();
    }

    /**
     * Redraws both rows from mPaymentMethod. The chosen row gets the selected background, the
     * highlighted icon, orange text and a ticked box; the other row gets the plain look. Both
     * branches set all eight widgets, so repeated calls never leave a mixed state.
     */
    private void setPaymentMethod() {
        if (mPaymentMethod) {
            mRlWechatPayment.setBackground(ResourcesUtil.getDrawable(this, R.drawable.shape_pay_method_seled));
            mIconWx.setImageResource(R.mipmap.icon_wx_pre);
            mWechatPaymentText.setTextColor(ResourcesUtil.getColor(this, R.color.orange_FFD0A147));
            mWechatPaymentCheck.setChecked(true);
            mRlAlipay.setBackground(ResourcesUtil.getDrawable(this, R.drawable.shape_pay_method_bg));
            mIconZfb.setImageResource(R.mipmap.icon_zfb);
            mAlipayText.setTextColor(ResourcesUtil.getColor(this, R.color.black_ff666666));
            mAlipayCheck.setChecked(false);
        } else {
            mRlAlipay.setBackground(ResourcesUtil.getDrawable(this, R.drawable.shape_pay_method_seled));
            mIconZfb.setImageResource(R.mipmap.icon_zfb_pre);
            mAlipayText.setTextColor(ResourcesUtil.getColor(this, R.color.orange_FFD0A147));
            mAlipayCheck.setChecked(true);
            mRlWechatPayment.setBackground(ResourcesUtil.getDrawable(this, R.drawable.shape_pay_method_bg));
            mIconWx.setImageResource(R.mipmap.icon_wx);
            mWechatPaymentText.setTextColor(ResourcesUtil.getColor(this, R.color.black_ff666666));
            mWechatPaymentCheck.setChecked(false);
        }
    }

    /**
     * Binds the views and registers this activity as the click listener for back, menu, pay and
     * both payment rows. The menu icon is hidden right after its listener is set.
     */
    private void initView() {
        ImageView mToolbarLeftIv = findViewById(R.id.toolbar_left_iv);
        mToolbarLeftIv.setOnClickListener(this);
        mToolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        ImageView navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        navMenu.setVisibility(View.GONE);
        Button payImmediately = findViewById(R.id.pay_immediately);
        payImmediately.setOnClickListener(this);
        mIconWx = findViewById(R.id.icon_wx);
        mWechatPaymentText = findViewById(R.id.wechat_payment_text);
        mWechatPaymentCheck = findViewById(R.id.wechat_payment_check);
        mRlWechatPayment = findViewById(R.id.rl_wechat_payment);
        mRlWechatPayment.setOnClickListener(this);
        mIconZfb = findViewById(R.id.icon_zfb);
        mAlipayText = findViewById(R.id.alipay_text);
        mAlipayCheck = findViewById(R.id.alipay_check);
        mRlAlipay = findViewById(R.id.rl_alipay);
        mRlAlipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_iv:
                // Back arrow routing: the "CONFIRM_ORDER_ACTIVITY" and "a" tags go to the order
                // list with type 0, and chat callers get RESULT_OK with their position. An empty
                // or unknown tag just closes. isCosumenBackKey applies the same rules to the
                // hardware back key.
                if (!StringUtils.isEmpty(classType)) {
                    if (classType.equals("CONFIRM_ORDER_ACTIVITY") || classType.equals("a")) {
                        Intent intent = new Intent(mContext, OrderListActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                    } else if (classType.equals("ChatActivity")) {
                        Intent intent = new Intent();
                        intent.putExtra(keyPosition, position);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.nav_menu:
                MenuPopup menuPopup = new MenuPopup(this);
                menuPopup.showPopupWindow(view);
                break;
            // Tapping a row only changes the selection and redraws; payment waits for the pay
            // button.
            case R.id.rl_wechat_payment:
                mPaymentMethod = true;
                setPaymentMethod();
                break;
            case R.id.rl_alipay:
                mPaymentMethod = false;
                setPaymentMethod();
                break;
            // Two flags give four flows. For example, WeChat selected with oid 57 calls
            // accordingToOrderIdWechat, while Alipay selected with oid -1 calls payment("alipay")
            // using the order serial.
            case R.id.pay_immediately:
                if (mPaymentMethod) {
                    if (oid == -1) {
                        wechatPayment("wechat");
                    } else {
                        accordingToOrderIdWechat();
                    }
                } else {
                    if (oid == -1) {
                        payment("alipay");
                    } else {
                        accordingToOrderIdAlipay();
                    }
                }
                break;

        }
    }

    /**
     * 根据订单ID支付宝支付
     */
    private void accordingToOrderIdAlipay() {
        // Request body is the order id plus the pay type, sent to the order-id endpoint.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("oid", oid);
        stringMap.put("type", "alipay");

        HttpUtils.accordingToOrderSn("v3/pay/accordingToOrderId", stringMap).subscribe(new ResourceObserver<BaseData<String>>() {
            @Override
            public void onNext(BaseData<String> stringBaseData) {
                // A code of 200 is the only success case. The result string is then the order info
                // for the Alipay SDK; any other code shows the server's message.
                if (stringBaseData.getCode() == 200) {
                    final String orderInfo = stringBaseData.getResult();   // 订单信息
                    // PayTask.payV2 blocks until the Alipay flow ends. It therefore runs on a
                    // fresh thread, and the thread passes its result map to mHandler under
                    // SDK_PAY_FLAG. A new thread is started on each tap of the pay button.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PaymentMethodActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Toast.makeText(mContext, stringBaseData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors are logged and the user is told the payment could not start,
                // staying on this screen.
                Log.e("accordingToOrderSn", "onError: " + e.getMessage());
                Toast.makeText(mContext, "支付请求失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 根据订单ID微信支付
     */
    private void accordingToOrderIdWechat() {
        // Same request as accordingToOrderIdAlipay but with type "wechat". The response is parsed
        // as a WxPayResult instead of a string.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("oid", oid);
        stringMap.put("type", "wechat");

        HttpUtils.accordingToOrderIdWechat("v3/pay/accordingToOrderId", stringMap).subscribe(new ResourceObserver<BaseData<WxPayResult>>() {
            @Override
            public void onNext(BaseData<WxPayResult> wxPayResultBaseData) {
                LogUtils.e(wxPayResultBaseData.toString());
                if (wxPayResultBaseData.getCode() == 200) {
                    // The WeChat path sets no activity result here. For chat callers, the position
                    // is stored under "chatPayRefresh" instead, before WeChat is launched.
                    if (classType != null && classType.equals("ChatActivity")) {
                        SPStaticUtils.put("chatPayRefresh", position);
                    }
                    // Hands the server's payment parameters to WXPayEntryActivity.startWechatPay.
                    // This screen is not finished here.
                    WXPayEntryActivity.startWechatPay(wxPayResultBaseData.getResult());
                } else {
                    ToastUtils.showShort(wxPayResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                ToastUtils.showShort("支付请求失败，请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 微信支付
     */
    private void wechatPayment(final String type) {
        // Pays by order serial: the intent's orderInfo becomes order_sn. Unlike payment(), this
        // calls orderSnWechatPayment and parses the response as WxPayResult.
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("order_sn", orderInfo);
        stringMap.put("type", type);

        HttpUtils.orderSnWechatPayment("v3/pay/accordingToOrderSn", stringMap).subscribe(new ResourceObserver<BaseData<WxPayResult>>() {
            @Override
            public void onNext(BaseData<WxPayResult> wxPayResultBaseData) {
                LogUtils.e(wxPayResultBaseData.toString());
                if (wxPayResultBaseData.getCode() == 200) {
                    if (classType != null && classType.equals("ChatActivity")) {
                        SPStaticUtils.put("chatPayRefresh", position);
                    }
                    WXPayEntryActivity.startWechatPay(wxPayResultBaseData.getResult());
                } else {
                    ToastUtils.showShort(wxPayResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
                ToastUtils.showShort("支付请求失败，请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 支付
     * wechat
     * alipay
     */
    private void payment(final String type) {
        // Posts the order serial and type to the order-serial endpoint and expects a plain string
        // result. In this class it is only called with "alipay".
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("order_sn", orderInfo);
        stringMap.put("type", type);

        HttpUtils.accordingToOrderSn("v3/pay/accordingToOrderSn", stringMap).subscribe(new ResourceObserver<BaseData<String>>() {
            @Override
            public void onNext(BaseData<String> stringBaseData) {
                if (stringBaseData.getCode() == 200) {
                    // type is the method argument captured by the observer, not a field. With
                    // "wechat", a successful response only stores the chat position.
                    if (type.equals("wechat")) {
                        if (classType != null && classType.equals("ChatActivity")) {
                            SPStaticUtils.put("chatPayRefresh", position);
                        }
                    } else {
                        // This local orderInfo shadows the field. It holds the server's order
                        // string, not the serial that was sent in the request.
                        final String orderInfo = stringBaseData.getResult();   // 订单信息
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PaymentMethodActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else {
                    Toast.makeText(mContext, stringBaseData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("accordingToOrderSn", "onError: " + e.getMessage());
                Toast.makeText(mContext, "支付请求失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The hardware back key follows the same routing as the toolbar arrow and always returns true,
     * whichever branch ran.
     */
    @Override
    protected boolean isCosumenBackKey() {
        if (StringUtils.isEmpty(classType)) {
            finish();
        } else {
            if (classType.equals("CONFIRM_ORDER_ACTIVITY") || classType.equals("a")) {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
            } else if (classType.equals("ChatActivity")) {
                Intent intent = new Intent();
                intent.putExtra(keyPosition, position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
        return true;
    }
}
