/*
 * Shows one merchant coupon passed in through the launching Intent and lets the user claim it.
 * onCreate reads the "data" and "carry" extras, fills in the amount, usage threshold, store name
 * and validity range, and switches straight to the claimed look when carry is 1. onClick handles
 * the toolbar buttons and the action button. The action button's own text decides what a tap does:
 * it either claims the coupon over the network or opens CouponCenterActivity. setCarryState
 * changes that text, so after a claim, later taps navigate instead.
 */
package com.torsaria.cmyx.livemarketing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.data.MerchantCouponData
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.widght.popup.MenuPopup

class CouponCollectionActivity : BaseActivity(), View.OnClickListener {

    //优惠券信息
    lateinit var data: MerchantCouponData
    //跳转过来的类型
    var carry: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_collection)

        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Sizes the placeholder view to the status bar height so the toolbar content starts below
        // the status bar.
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = statusBarHeight

        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "优惠券"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener(this)
        findViewById<Button>(R.id.rightNow)!!.setOnClickListener(this)


        // Falls back to a default MerchantCouponData when the extra is missing, so the lateinit
        // field is always set before onClick reads data.id.
        data = intent.getParcelableExtra("data") ?: MerchantCouponData()
        carry = intent.getIntExtra("carry", 0)

        val deduction = XavierNumberUtils.ifIntRemoveDecimalPoint(data.discount)
        val achieve =  XavierNumberUtils.ifIntRemoveDecimalPoint(data.conditionsOfUse)
        // The amount is split inside one TextView into a small ￥ sign and a large figure; the true
        // flag makes both sizes dp.
        SpanUtils.with(findViewById<TextView>(R.id.deductionAmount))
                .append("￥").setFontSize(15, true)
                .append(deduction).setFontSize(35, true)
                .create()
        findViewById<TextView>(R.id.useConditions)!!.text = "满${achieve}可用"
        findViewById<TextView>(R.id.shopName)!!.text = data.storeName + "优惠券"

        // The receive times are multiplied by 1000 because they are treated as seconds while
        // TimeUtils takes milliseconds; for example, a value of 1 becomes 1000 ms.
        val startTime = TimeUtils.millis2String(data.receiveStartTime * 1000L, "yyyy.MM.dd")
        val endTime = TimeUtils.millis2String(data.receiveEndTime * 1000L, "yyyy.MM.dd")
        findViewById<TextView>(R.id.validPeriod)!!.text = "有效期 $startTime-$endTime"


        // A carry of 1 opens the screen already in the claimed state, the same state a successful
        // claim produces.
        if (carry == 1) {
            setCarryState()
        }
    }


    /**
     * Created on the first menu tap and reused on later taps.
     */
    private var menuPopup: MenuPopup? = null

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.navMenu -> {
                if (menuPopup == null) {
                    menuPopup = MenuPopup(this)
                }
                menuPopup?.showPopupWindow(v)
            }
            R.id.returnPager -> finish()
            R.id.rightNow -> {

                val rightNow = findViewById<Button>(R.id.rightNow)
                // The button text doubles as the state flag: couponReceive is called only while
                // the text still reads 立即领取, and after setCarryState replaces it, taps open the
                // coupon center instead. Changing either string without the other breaks this
                // check.
                if (rightNow!!.text.toString() == "立即领取") {
                    XavierNetworkRequest.couponReceive(data.id, object : XavierNetworkRequest.OnXavierEntitySucceed {
                        // The screen switches to the claimed state only from this success
                        // callback.
                        override fun onSucceed(t: BaseData<XavierEntity>) {
                            //领取成功
                            setCarryState()
                        }
                    })
                } else {
                    startActivity(Intent(this, CouponCenterActivity::class.java))
                }
            }
        }
    }

    /**
     * Shows the received badge, swaps the card background, and restyles the button as plain text
     * whose new label also flips the check in onClick.
     */
    private fun setCarryState() {
        // 已领取优惠券
        XavierViewUtils.setVisible(
                findViewById<TextView>(R.id.receivedSuccessfully)
        )
        // 优惠券背景图
        findViewById<View>(R.id.cartBgView)!!.setBackgroundResource(R.mipmap.coupon_collection_cart_bg)
        // 立即领取按钮
        findViewById<Button>(R.id.rightNow)!!.setBackgroundResource(R.drawable.transparent)
        findViewById<Button>(R.id.rightNow)!!.textSize = 13F
        findViewById<Button>(R.id.rightNow)!!.text = "查看更多优惠券 >"

    }


    private fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        ToastUtils.showShort(message)
    }

}
