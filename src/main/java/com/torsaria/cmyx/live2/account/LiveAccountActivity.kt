/*
 * Shows the live-account balance screen: on creation it stretches the header image by the
 * status-bar height, sends taps on seven views to one onClick, and fetches the balance. The
 * fetched AccountBalanceData is kept in result, fills the money labels and is handed to the
 * withdraw popup. A successful withdraw request closes that popup and fetches the balance again.
 * Both requests are added to disposables, which onDestroy clears so their callbacks stop once the
 * screen is gone, and server failures appear only as short toasts through showMessage.
 */
package com.torsaria.cmyx.live2.account

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.live2.LiveReturnsDetailedActivity
import com.torsaria.cmyx.result.AccountBalanceData
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.ResourcesUtil
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil
import com.torsaria.cmyx.widght.popup.LiveDataDeclarationPopup
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.popup.WithdrawDepositPopup

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

class LiveAccountActivity : BaseActivity(), View.OnClickListener {
    /**
     * Null until a balance response with code 200 carries a result; onClick refuses to open the
     * withdraw popup while it is null.
     */
    private var result: AccountBalanceData? = null
    /**
     * Holds every subscription started here so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_account)
        // The header image grows by the status-bar height so its artwork still reaches under the
        // transparent status bar set up below.
        val roleAuthBottomLayoutParams = findViewById<ImageView>(R.id.roleAuthBottom)!!.layoutParams
        roleAuthBottomLayoutParams.height += getStatusBarHeight(this)
        findViewById<ImageView>(R.id.roleAuthBottom)!!.background = ResourcesUtil.getDrawable(this, R.mipmap.role_auth_bottom)
        // Alpha 0 makes the status bar fully transparent, and the toolbar is pushed down by the
        // status-bar height so it is not covered.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.toolbar))
        OS_StatusBarUtil.setImmersiveStatusBar(this, true)
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.liveAccountHelp)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.withdrawExplanation)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.immediatelyWithdraw)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.earningsLayout)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.orderLayout)!!.setOnClickListener(this)
        // Fetched once per creation; later refreshes happen only after a successful withdraw.
        httpBalance()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * On code 200 this stores the result and writes it into the labels; any other code toasts the
     * server's msg and leaves result and labels as they were.
     */
    private fun httpBalance() {
        disposables.add(HttpUtils.balance()
                .subscribeWith(object : ResourceObserver<BaseData<AccountBalanceData>>() {
                    override fun onNext(value: BaseData<AccountBalanceData>) {
                        if (value.code == 200) {
                            result = value.result
                            // If a 200 response has no result, result becomes null and the labels
                            // keep their previous text.
                            result?.run {
                                // Each amount gets a yuan sign in front, so a balance of 12.50
                                // shows as ￥12.50.
                                findViewById<TextView>(R.id.overMoney)!!.text = "￥$balance"
                                findViewById<TextView>(R.id.estimateMoney)!!.text = "￥$etm"
                                findViewById<TextView>(R.id.withdrawMoney)!!.text = "￥$cfwlm"
                                spanTextView(findViewById(R.id.settlementLastMonth)!!, "上月结算 ", slm)
                                spanTextView(findViewById(R.id.estimatedLastMonth)!!, "上月预估 ", elm)
                            }
                        } else showMessage(value.msg)
                    }

                    override fun onError(e: Throwable) {
                        showMessage(e.message)
                    }

                    // Nothing to do on completion; onNext has already updated the screen.
                    override fun onComplete() {
                    }

                }))
    }

    /**
     * Replaces the text of textView with three spans: the prefix in grey at 11sp, a yuan sign at
     * 9sp and the amount at 12sp, the last two in the same orange.
     */
    private fun spanTextView(textView: TextView, prefix: String, amount: String) {
        SpanUtils.with(textView)
                .append(prefix)
                .setForegroundColor(ColorUtils.getColor(R.color.black_ff666666))
                .setFontSize(11, true)
                .append("￥")
                .setForegroundColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                .setFontSize(9, true)
                .append(amount)
                .setForegroundColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                .setFontSize(12, true)
                .create()
    }

    private fun showMessage(message: String?) {
        // Null or empty messages are dropped, so an error that carries no message shows nothing.
        if (StringUtils.isEmpty(message)) return
        Log.i("accountWithdraw", "showMessage: $message")
        ToastUtils.showShort(message)
    }

    override fun onClick(v: View?) {
        // Every registered view has an id handled below; any other id falls through and does
        // nothing.
        when (v!!.id) {
            R.id.returnPager -> finish()
            R.id.immediatelyWithdraw -> {
                // Covers a tap before the balance has loaded, or after a response that had no
                // result.
                if (result == null) {
                    ToastUtils.showShort("抱歉，未解析到数据")
                    return
                }
                result?.run {
                    // Inside run, this is the AccountBalanceData, so the popup gets the balance as
                    // last loaded.
                    val popup = WithdrawDepositPopup(this@LiveAccountActivity, this)
                    popup.callback = (object : WithdrawDepositPopup.WithdrawDepositCallback {
                        override fun accountWithdraw(withdrawMoney: String?) {
                            // The amount is sent exactly as the popup passes it to the callback.
                            disposables.add(com.torsaria.cmyx.app.http.HttpUtils.accountWithdraw(withdrawMoney)
                                    .subscribeWith(object : ResourceObserver<BaseData<Any>>() {
                                        override fun onNext(value: BaseData<Any>) {
                                            if (value.code == 200) {
                                                showMessage("提交成功，收益将在48小时内到账")
                                                // The popup closes only on success, so after a
                                                // failure the user can retry from it.
                                                popup.dismiss()
                                                // Refetching makes the labels show the balance after
                                                // the withdrawal.
                                                httpBalance()
                                            } else showMessage(value.msg)
                                        }

                                        override fun onError(e: Throwable) {
                                            showMessage(e.message)
                                        }

                                        override fun onComplete() {}

                                    }))
                        }
                    })
                    popup.showPopupWindow()
                }
            }
            R.id.earningsLayout -> {
                startActivity(Intent(this, EarningsActivity::class.java))
            }
            R.id.orderLayout -> {
                startActivity(Intent(this, LiveOrderActivity::class.java))
            }
            R.id.liveAccountHelp -> {
                val popup = LiveDataDeclarationPopup(
                        this@LiveAccountActivity,
                        R.mipmap.live_benefits_that_frame,
                        R.mipmap.live_benefits_that_top_src,
                        "https://api.shop.example/v3/various/earnings")
                popup.showPopupWindow()
            }
            R.id.navMenu -> {
                val menuPopup = MenuPopup(this@LiveAccountActivity)
                // The menu is anchored to the tapped icon.
                menuPopup.showPopupWindow(v)
            }
            R.id.withdrawExplanation -> {
                startActivity(Intent(this, LiveReturnsDetailedActivity::class.java))
            }
        }
    }
}
