/*
 * Shows the withdrawable commission balance and lets the user request a withdrawal to an Alipay
 * account. On creation the screen loads page data once; that response draws the balance, sets the
 * fill-all, submit and revise click handlers, and stores the bind flag that the submit handler
 * reads later. An unbound user is sent to a bind screen, and a bound user posts the amount
 * directly. When either child screen returns RESULT_OK with data, the page data is loaded again
 * and the handlers are set again from the fresh response.
 */
package com.torsaria.cmyx.commission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionWithdrawalPageResult
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.widght.DecimalInputTextWatcher
import com.torsaria.cmyx.xavier.utils.extend.setVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.torsaria.cmyx.xavier.utils.extend.value

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionBalanceWithdrawalActivity : BaseActivity() {

    // 绑定支付宝
    private val bindRequest = 198

    // 修改支付宝
    private val modifyRequest = 199

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_balance_withdrawal)
        initStatusbar()

        // Toolbar views come from the shared layout, and the !! makes a missing id fail at once
        // instead of silently.
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "余额提现"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.navMenu)!!.setOnClickListener {
            startActivity(Intent(this, CommissionWithdrawalDetailsActivity::class.java))
        }

        // 金额最多保留两位小数
        findViewById<EditText>(R.id.inputWithdrawalAmount)!!.addTextChangedListener(
            DecimalInputTextWatcher(findViewById<EditText>(R.id.inputWithdrawalAmount), 2)
        )

        // Nothing on the form works until this response arrives, because all the submit, fill and
        // revise handlers are attached inside it.
        httpWithdrawalPage()
    }

    private fun httpWithdrawalPage() {
        HttpUtils.withdrawalPage()
            .subscribe(object : Observer<BaseData<CommissionWithdrawalPageResult>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseData<CommissionWithdrawalPageResult>) {
                    // Only code 200 counts as success; any other code shows the server message and
                    // leaves the form as it was.
                    if (t.code == 200) {
                        t.result.let {
                            // The balance is kept as the server's string, so the display and the
                            // fill-all button use exactly the text the server sent.
                            val balance = it.balance
                            // Builds one styled text: a label line in the given colour, then the
                            // currency sign at size 12 and the balance at size 25.
                            SpanUtils.with(findViewById(R.id.availableCashAmount))
                                .append("可提现总金额\n")
                                .setForegroundColor(value(R.color.black_ff333333))
                                .append("￥")
                                .setFontSize(12, true)
                                .append(balance)
                                .setFontSize(25, true)
                                .create()

                            // 点击填入全部可提现金额
                            findViewById<TextView>(R.id.pleaseEnterTheWithdrawalAmountText)!!.setOnClickListener {
                                findViewById<EditText>(R.id.inputWithdrawalAmount)!!.setText(balance)
                            }


                            // 提交
                            findViewById<Button>(R.id.submit)!!.setOnClickListener {
                                val name = findViewById<EditText>(R.id.inputActualName)!!.text.toString()

                                if (name.isEmpty()) {
                                    toast("请填写您的真实姓名")
                                    return@setOnClickListener
                                }
                                val aliPay = findViewById<EditText>(R.id.inputAliPayNumber)!!.text.toString()
                                if (aliPay.isEmpty()) {
                                    toast("请填写您的支付宝账号")
                                    return@setOnClickListener
                                }

                                // The bind field is read when the button is clicked, not when the
                                // listener is attached, so the value assigned further down
                                // applies. With 0 the name and account go to the bind screen, and
                                // no amount is checked on this path.
                                if (bind == 0){
                                    startActivityForResult(Intent(
                                        this@CommissionBalanceWithdrawalActivity,
                                        CommissionBindAlipayAccountActivity::class.java
                                    ).apply {
                                        putExtra("name", name)
                                        putExtra("aliPay", aliPay)
                                    }, bindRequest)
                                }
                                else {
                                    // The amount is checked only for bound users, in this order:
                                    // empty, then not numeric, then above the balance.
                                    val money = findViewById<EditText>(R.id.inputWithdrawalAmount)!!.text.toString()
                                    if (money.isEmpty()) {
                                        toast("请填写提现金额")
                                        return@setOnClickListener
                                    }

                                    if (!XavierNumberUtils.isStringANumber(money)){
                                        toast("请输入数字")
                                        return@setOnClickListener
                                    }

                                    val double = money.toDouble()
                                    // Example: balance "100.00" and input "150" give 150.0 >
                                    // 100.0, so the toast reads 最多提现100.00元 and nothing is sent.
                                    // Input "50.5" passes and is posted as money 50.5.
                                    if (double > balance.toDouble()) {
                                        toast("最多提现${balance}元")
                                        return@setOnClickListener
                                    }

                                    HttpUtils.userWithdrawal(mapOf("money" to double, "type" to 1))
                                        .subscribe(object : Observer<BaseData<XavierEntity>> {
                                            override fun onSubscribe(d: Disposable) {

                                            }

                                            override fun onNext(t: BaseData<XavierEntity>) {
                                                // On success the form is hidden and the result panel
                                                // is shown in its place, so the same screen cannot
                                                // submit again without reloading.
                                                if (t.code == 200){
                                                    KeyboardUtils.hideSoftInput(this@CommissionBalanceWithdrawalActivity)

                                                    XavierViewUtils.setInVisible(
                                                        findViewById<TextView>(R.id.availableCashAmount),
                                                        findViewById<ConstraintLayout>(R.id.constraintLayout),
                                                        findViewById<Button>(R.id.submit),
                                                        findViewById<TextView>(R.id.withdrawalDirections)
                                                    )
                                                    findViewById<LinearLayout>(R.id.bLayout)!!.setVisible()
                                                    findViewById<ImageView>(R.id.bImage)!!.setImageResource(R.mipmap.commission_balance_withdrawal)
                                                    findViewById<TextView>(R.id.bTextView)!!.text = "提现申请已提交，等待支付宝处理"
                                                }
                                                else {
                                                    // A failed withdrawal keeps the form and its input,
                                                    // so the user can correct it and submit again.
                                                    toast(t.msg)
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                toast(e.message)
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                                }

                            }

                            // The flag is saved before the bound-only setup below, and the submit
                            // handler attached above reads it at click time.
                            bind = it.bind
                            if (bind == 1) {
                                // For bound users the saved real name and Alipay account fill the
                                // inputs, and the revise links become visible.
                                findViewById<EditText>(R.id.inputActualName)!!.setText(it.trueName)
                                findViewById<EditText>(R.id.inputAliPayNumber)!!.setText(it.alipay)
                                findViewById<TextView>(R.id.actualNameRevise)!!.setVisible()
                                findViewById<TextView>(R.id.aliPayNumberRevise)!!.setVisible()

                                // Making the bound fields non-focusable stops direct editing, so
                                // the only way to change them is the modify screen.
                                findViewById<EditText>(R.id.inputActualName)!!.also {
                                    it.isFocusable = false
                                    it.isFocusableInTouchMode = false
                                }
                                findViewById<EditText>(R.id.inputAliPayNumber)!!.also {
                                    it.isFocusable = false
                                    it.isFocusableInTouchMode = false
                                }

                                // Both revise links open the same modify screen with the same
                                // request code.
                                findViewById<TextView>(R.id.actualNameRevise)!!.setOnClickListener {
                                    startActivityForResult(Intent(
                                        this@CommissionBalanceWithdrawalActivity,
                                        CommissionModifyAliPayActivity::class.java
                                    ), modifyRequest)
                                }
                                findViewById<TextView>(R.id.aliPayNumberRevise)!!.setOnClickListener {
                                    startActivityForResult(Intent(
                                        this@CommissionBalanceWithdrawalActivity,
                                        CommissionModifyAliPayActivity::class.java
                                    ), modifyRequest)
                                }

                            }

                        }
                    } else {
                        // A non-200 page response leaves the form with no submit or fill handler,
                        // so the screen stays inert until a later reload succeeds.
                        toast(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    toast(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Starts at 0, which sends a submit to the bind screen, and changes only when a page load
     * succeeds.
     */
    private var bind = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so a RESULT_OK with data from either the bind screen or
        // the modify screen triggers the same full reload.
        if (resultCode == Activity.RESULT_OK && data != null) {
            httpWithdrawalPage()
        }
    }
}
