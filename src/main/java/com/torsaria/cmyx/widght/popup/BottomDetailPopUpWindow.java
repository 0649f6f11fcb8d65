/*
 * Bottom-anchored popup that shows an order's cost breakdown: goods total, an optional coupon
 * discount, freight and the grand total. Callers chain the setters to store the amounts, then call
 * showPopupWindow, which shows the window and only then writes the stored values into the views
 * looked up in bindEvent. Values set after showing therefore appear only on the next show. The
 * confirm button just dismisses it.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.utils.xavier.XavierViewUtils;

import razerdp.basepopup.BasePopupWindow;

public class BottomDetailPopUpWindow extends BasePopupWindow implements View.OnClickListener {
    private final Context mContext;
    TextView mDetailTitle;// 详情
    TextView mTheAmountOfGoods;// 商品总额
    TextView mCouponText;
    TextView mCouponAmount;// 优惠券
    TextView mFare;// 运费
    TextView mTotal;// 合计
    Button mDetermine;// 确定
    private String sum;
    /**
     * Unlike the other amounts this one is numeric, because showPopupWindow tests it against zero
     * to decide whether the coupon row is shown and passes it through places2Decimal.
     */
    private double coupon;
    private String fare;
    private String total;

    public BottomDetailPopUpWindow setSum(String sum) {
        this.sum = sum;
        return this;
    }

    public BottomDetailPopUpWindow setCoupon(double coupon) {
        this.coupon = coupon;
        return this;
    }

    public BottomDetailPopUpWindow setFare(String fare) {
        this.fare = fare;
        return this;
    }

    public BottomDetailPopUpWindow setTotal(String total) {
        this.total = total;
        return this;
    }

    public BottomDetailPopUpWindow(Context context) {
        super(context);
        this.mContext = context;
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The stored strings get the fullwidth yen sign prepended; String.concat throws a
        // NullPointerException on a null argument, so setSum and setTotal must be called before
        // showing.
        mTheAmountOfGoods.setText("\uffe5".concat(sum));
        // A coupon of exactly 0 hides both coupon views; a coupon of 5 shows them, with a minus
        // sign before the yen-prefixed amount.
        if (coupon == 0) {
            XavierViewUtils.INSTANCE.setGone(mCouponText, mCouponAmount);
        } else {
            XavierViewUtils.INSTANCE.setVisible(mCouponText, mCouponAmount);
            mCouponAmount.setText("-" + "\uffe5".concat(XavierNumberUtils.INSTANCE.places2Decimal(coupon)));
        }
        // Unlike the other lines this uses string +, so an unset fare shows as the text null
        // instead of throwing.
        mFare.setText("\uffe5" + fare);
        mTotal.setText("\uffe5".concat(total));
    }

    private void bindEvent() {
        mDetailTitle = findViewById(R.id.detail_title);
        mTheAmountOfGoods = findViewById(R.id.the_amount_of_goods);
        mCouponText = findViewById(R.id.coupon_text);
        mCouponAmount = findViewById(R.id.couponAmount);
        mFare = findViewById(R.id.fare);
        mTotal = findViewById(R.id.total);
        mDetermine = findViewById(R.id.determine);
        mDetermine.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translation from 1 to 0 over 500 ms, the reverse of the dismiss animation, so
        // the panel slides in from below and back out the same way.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_detail_pop_up_window);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.determine) {
            dismiss();
        }
    }
}
