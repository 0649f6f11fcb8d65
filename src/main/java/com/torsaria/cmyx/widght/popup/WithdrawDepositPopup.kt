/*
 * Shows a centered withdrawal dialog that displays the balance, Alipay account and real name from
 * an AccountBalanceData, and passes the entered amount to callback on confirm. The amount field is
 * filtered by DecimalInputTextWatcher. On confirm, the balance string is first checked against
 * regular, then both values are parsed and compared before the callback runs.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.AccountBalanceData
import com.torsaria.cmyx.widght.DecimalInputTextWatcher
import java.util.regex.Pattern
import razerdp.basepopup.BasePopupWindow

class WithdrawDepositPopup(context: Context?, result: AccountBalanceData) : BasePopupWindow(context) {
    var callback: WithdrawDepositCallback? = null
    /**
     * Matches a whole string of digits with an optional dot and fractional digits; 120.50 matches,
     * but -5, 1. or an empty string do not.
     */
    private val regular = "^\\d+(\\.\\d+)?"

    init {
        popupGravity = Gravity.CENTER
        setViews(result)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.withdraw_deposit_popup_redraw)
    }

    private fun setViews(result: AccountBalanceData) {
        val close = findViewById<ImageView>(R.id.close)
        val balance = findViewById<TextView>(R.id.total)
        val withdrawalAmount = findViewById<EditText>(R.id.withdrawalAmount)
        val alipayAccount = findViewById<TextView>(R.id.alipayAccount)
        val name = findViewById<TextView>(R.id.name)
        val sure = findViewById<Button>(R.id.sure)

        // The balance stays a String: it is displayed as-is and parsed only on confirm.
        val total = result.balance
        balance.text = "￥$total"
        withdrawalAmount.addTextChangedListener(DecimalInputTextWatcher(withdrawalAmount))
        alipayAccount.text = result.aliPay
        name.text = result.trueName

        close.setOnClickListener { dismiss() }
        sure.setOnClickListener {
            // The pattern is tested on the balance, not on the input; if the balance does not
            // match, a click does nothing.
            val matches = Pattern.matches(regular, total)
            if (matches) {
                try {
                    val totalFloat = total.toFloat()
                    var withdrawMoney = withdrawalAmount.text.toString()
                    // Normalizes a leading dot, so .5 is sent as 0.5.
                    if (withdrawMoney.startsWith(".")) withdrawMoney = "0$withdrawMoney"
                    // An empty field throws NumberFormatException here, which the catch below
                    // absorbs, so nothing is sent.
                    val toFloat = withdrawMoney.toFloat()
                    // Compared as Float: with a balance of 100.00, an input of 150 shows a toast
                    // and stops, while 100 passes.
                    if (toFloat > totalFloat) {
                        ToastUtils.showShort("提现金额大于账户余额")
                        return@setOnClickListener
                    }
                    // Nothing happens if no callback has been set.
                    callback?.accountWithdraw(withdrawMoney)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Receives the amount string after leading-dot normalization, and only once it has passed the
     * balance comparison.
     */
    interface WithdrawDepositCallback {
        fun accountWithdraw(withdrawMoney: String?)
    }
}
