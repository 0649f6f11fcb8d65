/*
 * Centered popup that presents one live coupon and closes itself after five seconds.
 * showPopupWindow(result) fills the amount, the minimum spend and the coupon type. It then
 * restarts a one-second countdown handled on the main thread and shows the window if it is hidden,
 * while dismiss stops that countdown. The claim button is reached through getReceiveBtn.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torsaria.cmyx.R
import com.torsaria.cmyx.livemarketing.data.LiveCouponPopupData
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import razerdp.basepopup.BasePopupWindow

/**
 * @description 领取优惠券弹窗
 */
class TakeCouponsPopup(context: Context) : BasePopupWindow(context) {

    private val couponMoney: TextView
    private val useConditions: TextView
    private val receiveBtn: Button
    private val countdown: TextView
    private val couponType: TextView
    /**
     * Set by showPopupWindow(result), which first stops the countdown of an earlier showing, and
     * cleared in dismiss so the countdown stops when the popup closes.
     */
    private lateinit var subscribe: Disposable

    init {
        couponMoney = findViewById(R.id.couponMoney)
        useConditions = findViewById(R.id.useConditions)
        receiveBtn = findViewById(R.id.receiveBtn)
        countdown = findViewById(R.id.countdown)
        couponType = findViewById(R.id.couponType)
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.take_coupon_popup)
    }

    /**
     * The receive button gets no listener in this class, so the claim action belongs to whoever
     * holds the popup.
     */
    fun getReceiveBtn() = receiveBtn

    /**
     * 显示弹出，5秒后自动关闭
     * @param result 优惠券信息
     */
    fun showPopupWindow(result: LiveCouponPopupData) {
        val mCouponMoney = XavierNumberUtils.ifIntRemoveDecimalPoint(result.discount)
        val mUseConditions = XavierNumberUtils.ifIntRemoveDecimalPoint(result.conditionsOfUse)
        couponMoney.text = "￥${mCouponMoney}"
        useConditions.text = "满${mUseConditions}元可用"
        // A useRange of 1 labels a store coupon; every other value, including 0, labels a product
        // coupon.
        couponType.text = when (result.useRange == 1) {
            true -> "店铺券"
            false -> "商品券"
        }
        // Example: ticks take second from 5 to 4, 3, 2 and 1, updating the label each time. The
        // fifth tick, about five seconds after showing, reaches 0 and dismisses.
        var second = 5
        countdown.text = "$second 秒后自动关闭"
        // Disposing the previous timer matters when the popup is reshown while open. Otherwise the
        // older timer, with its own counter, would dismiss the new coupon early.
        if (::subscribe.isInitialized) subscribe.dispose()
        // interval emits off the main thread, so observeOn moves the tick handler to where it may
        // touch views.
        subscribe = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            second--
            if (second <= 0) {
                dismiss()
                // Returning skips writing a 0-second label into a popup that is already closing.
                return@subscribe
            }
            countdown.text = "$second 秒后自动关闭"
        }
        // When the popup is already visible, only the content and the timer are refreshed.
        if (!this.isShowing) this.showPopupWindow()
    }

    override fun dismiss() {
        // The isInitialized check covers a dismiss that happens before showPopupWindow(result) has
        // ever run.
        if (::subscribe.isInitialized && !subscribe.isDisposed) subscribe.dispose()
        super.dismiss()
    }
}
