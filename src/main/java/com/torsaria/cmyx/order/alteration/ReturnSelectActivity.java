/*
 * Lets the user pick a service type for one order. onCreate reads the order id and posts it to the
 * show-exchange endpoint. The comma-separated status in the reply decides which of the refund,
 * return-refund and exchange rows become visible, and the same reply fills the product card.
 * Tapping a row opens RefundActivity with the whole reply, a row-specific status code and
 * returnFlag. The subscription is kept so onDestroy can dispose it, and taps made before a reply
 * arrives only show a toast.
 */
package com.torsaria.cmyx.order.alteration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RefundIndexResult;
import com.torsaria.cmyx.utils.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;

/**
 * 选择 服务类型
 */
public class ReturnSelectActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ReturnSelectActivity";

    /**
     * Intent extra key for the order id as an int; a missing extra gives 0, which is still posted.
     */
    public static final String KEY_order_id = "ReturnSelectActivity_order_id";

    private TextView mToolbarTitle;
    private RelativeLayout mRlExchange;
    private RelativeLayout mRlRefund;
    private RelativeLayout mRlReturnRefund;
    private View mViewCutOffOne;
    private View mViewCutOffTwo;
    private String status;

    /**
     * Stays null until a code-200 reply with a body arrives; onClick refuses to act while it is
     * null. putExtra can take it only because the type is Serializable or Parcelable.
     */
    private RefundIndexResult result;
    private ImageView mProductMap;
    private TextView mProductName;
    TextView mProductSpecifications;

    // 标记显示状态
    private int returnFlag = 1;

    /**
     * Held so onDestroy can dispose the request; subscribeWith returns the observer it was given,
     * unlike subscribe.
     */
    private ResourceObserver<BaseData<RefundIndexResult>> refundObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_select);
        initStatusbar();
        initView();
        mToolbarTitle.setText("选择服务类型");
        // 初始化数据
        initialization();
    }

    /**
     * 初始化数据
     */
    private void initialization() {
        int order_id = getIntent().getIntExtra(KEY_order_id, 0);
        Log.i(TAG, "initialization: order_id = " + order_id);
        // The endpoint path is passed per call, so refund_index is reused here with the
        // show-exchange route.
        refundObserver = HttpUtils
                .refund_index("v3/order/matter/showExchange",
                        new FormBody.Builder()
                                .add("id", String.valueOf(order_id))
                                .build())
                .subscribeWith(new ResourceObserver<BaseData<RefundIndexResult>>() {
                    @Override
                    public void onNext(BaseData<RefundIndexResult> baseDataBaseData) {
                        if (baseDataBaseData.getCode() == 200) {
                            result = baseDataBaseData.getResult();
                            if (result != null) {

                                /**
                                 * 订单可退状态 1:申请退款，2:退货退款，3:换货，多个以逗号分隔，如:”1,2”表示申请退款和退货退款
                                 */
                                status = result.getStatus();
                                Log.i(TAG, "initialization: status = " + status);
                                // Splitting does not trim, so "1, 2" yields " 2", which does not
                                // match "2"; an empty status yields [""] and shows no row.
                                String[] split = status.split(",");
                                // Copied into a list only to use contains on the tokens.
                                ArrayList<String> arrayList = new ArrayList(Arrays.asList(split));

                                // 申请退款
                                if (arrayList.contains("1")) {
                                    // Rows are only ever switched on here; a row whose number is
                                    // absent keeps its layout visibility.
                                    mRlRefund.setVisibility(View.VISIBLE);
                                }

                                // 退货退款
                                if (arrayList.contains("2")) {
                                    // Each later match overwrites the flag, so it ends at the
                                    // highest offered type: "1,2" gives 2, "1,3" and "1,2,3" give
                                    // 3, and "1" alone keeps the initial 1.
                                    returnFlag = 2;
                                    // The divider is shown together with its row so the visible
                                    // rows stay separated.
                                    mViewCutOffOne.setVisibility(View.VISIBLE);
                                    mRlReturnRefund.setVisibility(View.VISIBLE);
                                }

                                // 换货
                                if (arrayList.contains("3")) {
                                    returnFlag = 3;
                                    mViewCutOffTwo.setVisibility(View.VISIBLE);
                                    mRlExchange.setVisibility(View.VISIBLE);
                                }

                                RefundIndexResult.OrderBean order = result.getOrder();

                                // 产品图
                                GlideTools.loadPfeFilletImage(mContext, order.getGoods_image(), mProductMap);

                                // 产品名称
                                mProductName.setText(order.getGoods_name());

                                // 规格
                                if (order.getShipping_method() == 0) {
                                    mProductSpecifications.setText(order.getSku_condition());
                                }
                            }
                        } else {
                            String msg = baseDataBaseData.getMsg();
                            // An empty message gives neither a toast nor a log line, so a rejected
                            // request passes silently.
                            if (!StringUtils.isEmpty(msg)) {
                                Log.d(TAG, "onNext: msg = " + msg);
                                ToastUtils.showShort(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; result stays null, so later taps land on the
                        // toast in onClick.
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late reply from touching this destroyed activity's views.
        if (refundObserver != null) {
            refundObserver.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView toolbarReturn = findViewById(R.id.returnPager);
        toolbarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mToolbarTitle = findViewById(R.id.toolbar_title);
        ImageView toolbarMenu = findViewById(R.id.navMenu);
        toolbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MenuPopup(ReturnSelectActivity.this).showPopupWindow(view);
            }
        });

        mProductMap = findViewById(R.id.productMap);
        mProductName = findViewById(R.id.productName);
        mProductSpecifications = findViewById(R.id.product_specifications);
        RelativeLayout mRlProduct = findViewById(R.id.rl_product);
        mRlProduct.setOnClickListener(this);
        mRlRefund = findViewById(R.id.rl_refund);
        mRlRefund.setOnClickListener(this);
        mRlReturnRefund = findViewById(R.id.rl_return_refund);
        mRlReturnRefund.setOnClickListener(this);
        mRlExchange = findViewById(R.id.rl_exchange);
        mRlExchange.setOnClickListener(this);

        mViewCutOffOne = findViewById(R.id.view_cut_off_one);
        mViewCutOffTwo = findViewById(R.id.view_cut_off_two);
    }

    @Override
    public void onClick(View v) {
        // One guard covers every row, since each branch below dereferences result.
        if (result == null) {
            ToastUtils.showShort("未解析到数据，请检测您的网络环境");
            return;
        }

        switch (v.getId()) {
            case R.id.rl_product:
                Intent intent1 = new Intent(this, CommodityDetailsActivity.class);
                // Only the goods id is passed; no shop id goes with it.
                intent1.putExtra("CommodityDetailsActivity_id", result.getOrder().getGoods_id());
                startActivity(intent1);
                break;
            case R.id.rl_refund:
                // All three rows send the same result and returnFlag; only the title and the
                // status 1, 2 or 3 differ. returnFlag reflects the highest offered type, not the
                // tapped row, so tapping refund on a "1,3" order sends status 1 with flag 3.
                Intent intentR = new Intent(this, RefundActivity.class);
                intentR.putExtra("RefundActivity_result", result);
                intentR.putExtra("RefundActivity_title", "申请退款");
                intentR.putExtra("RefundActivity_status", 1);
                intentR.putExtra("flag", returnFlag);
                startActivity(intentR);
                break;
            case R.id.rl_return_refund:
                Intent intent2 = new Intent(this, RefundActivity.class);
                intent2.putExtra("RefundActivity_result", result);
                intent2.putExtra("RefundActivity_title", "申请退货退款");
                intent2.putExtra("RefundActivity_status", 2);
                intent2.putExtra("flag", returnFlag);
                startActivity(intent2);
                break;
            case R.id.rl_exchange:
                Intent intentE = new Intent(this, RefundActivity.class);
                intentE.putExtra("RefundActivity_result", result);
                intentE.putExtra("RefundActivity_title", "申请换货");
                intentE.putExtra("RefundActivity_status", 3);
                intentE.putExtra("flag", returnFlag);
                startActivity(intentE);
                break;
        }
    }
}
