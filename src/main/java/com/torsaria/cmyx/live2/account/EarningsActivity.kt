/*
 * Shows the user's earnings page. Three income cards first render a "--" placeholder through
 * setTextSpan. A request to accountEarnings then replaces them and fills the total earnings and
 * balance when the response code is 200. Other codes and errors go through showError. A single
 * onClick handles the back button, the menu popup, four explanation popups and navigation to the
 * settlement details and returns detail screens.
 */
package com.torsaria.cmyx.live2.account

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.live2.LiveReturnsDetailedActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.AccountEarningsResult
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.widght.popup.MenuPopup
import io.reactivex.observers.ResourceObserver

class EarningsActivity : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earnings)

        StatusBarUtil.setTranslucentForImageView(this,0,findViewById<RelativeLayout>(R.id.toolbar))

        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle!!.text = "我的收益"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener(this)

        // These placeholders keep the cards in their three-line shape until the request answers.
        // The same calls are repeated with real values in onNext.
        setTextSpan(findViewById( R.id.settlementIncome)!!,"结算收益","上月收益","--")
        setTextSpan(findViewById( R.id.estimatedIncome)!!,"预估收益","上月收益","--")
        setTextSpan(findViewById(R.id.nowEstimatedIncome)!!,"预估收益","本月收益","--")

        findViewById<TextView>(R.id.settlementIncomeMark)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.estimatedIncomeMark)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.nowEstimatedIncomeMark)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.currencySettlementLayout)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.promptMessageLayout)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.revenueNote)!!.setOnClickListener(this)


        //请求收益数据
        HttpUtils.accountEarnings().subscribe(object : ResourceObserver<BaseData<AccountEarningsResult>>(){
            override fun onNext(bean: BaseData<AccountEarningsResult>) {
                // Only code 200 updates the views, and a null result leaves the placeholders in
                // place.
                if (bean.code==200){
                    bean.result?.let {
                        // Amounts are shown as received, prefixed with a yuan sign, with no
                        // formatting or rounding applied here.
                        findViewById<TextView>(R.id.money)!!.text ="￥"+it.earnings
                        findViewById<TextView>(R.id.over)!!.text ="账户余额（元）："+it.balance
                        setTextSpan(findViewById( R.id.settlementIncome)!!,"结算收益","上月收益",it.siLmi)
                        setTextSpan(findViewById( R.id.estimatedIncome)!!,"预估收益","上月收益",it.eeElm)
                        setTextSpan(findViewById(R.id.nowEstimatedIncome)!!,"预估收益","本月收益",it.eeEtm)
                    }
                }else{
                    showError(bean.msg)
                }
            }

            override fun onError(e: Throwable) {
                showError(e.message)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Builds three lines in the view: the title t, then a yuan sign at 11sp followed by the amount
     * c at 16sp, then the caption b at 11sp in grey. SpanUtils styles apply to the most recent
     * append, so the grey colour touches only b and the title keeps the view's own style. For
     * example, with c as "--" the middle line reads "￥--".
     */
    private fun setTextSpan(textView: TextView, t: String,b: String,c: String) {
        SpanUtils.with(textView)
            .append(t).append("\n")
            .append("￥").setFontSize(11,true)
            .append(c).setFontSize(16,true)
            .append("\n")
            .append(b).setFontSize(11,true)
            .setForegroundColor(ColorUtils.getColor(R.color.black_ff666666)).create()

    }

    private fun showError(error: String?) {

        // A null or empty message is ignored entirely. Otherwise it is logged under the "tag" tag
        // and shown as a short toast.
        if (StringUtils.isEmpty(error)) return
        Log.w("tag", "showError: $error")
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        v?.let {
            when(it.id){
                R.id.returnPager ->{
                    finish()
                }

                // The menu popup is anchored to the tapped view.
                R.id.navMenu->MenuPopup(this).showPopupWindow(v)

                // The three mark buttons and the revenue note each open the same popup type, with
                // a fixed title and description for that figure.
                R.id.settlementIncomeMark->{
                    EarningsPopup(this,"上月结算收益","上月直播中用户下单且确认收货的订单收益总和，本月25日可提现").showPopupWindow()
                }

                R.id.estimatedIncomeMark->{
                    EarningsPopup(this,"上月预估收益","上月直播中用户下单付款的收益总和").showPopupWindow()
                }

                R.id.nowEstimatedIncomeMark->{
                    EarningsPopup(this,"本月预估收益","本月直播中用户下单付款订单的收益总和").showPopupWindow()
                }

                R.id.currencySettlementLayout->{
                    startActivity(Intent(this,LncomesSettlementDetailsActivity::class.java))
                }
                R.id.promptMessageLayout->{
                    startActivity(Intent(this,LiveReturnsDetailedActivity::class.java))
                }
                R.id.revenueNote->{
                    EarningsPopup(this,"累计结算收益","累计过去结算过的收益总和").showPopupWindow()
                }

            }
        }
    }
}
