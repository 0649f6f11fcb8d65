/*
 * Shows a commission earnings summary screen. onCreate sets up the layout, status bar spacing,
 * navigation clicks and two three-column grids, then requests profit data once through
 * HttpUtils.myProfit. On a code 200 reply the observer fills four currency labels, stores bindTime
 * in startTime, and passes yesterday's and this month's figures to setEstimateIncomeData, which
 * refills the matching grid's list and notifies its adapter. startTime is shared state that the
 * click handlers pass on as an extra, so it is 0 until a successful reply arrives. The
 * subscription handle is kept so that onDestroy can dispose it.
 */
package com.torsaria.cmyx.commission

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.TermDataAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionProfitResult
import com.torsaria.cmyx.commission.data.EstimateIncomeData
import com.torsaria.cmyx.livemarketing.RulesFanRankActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.CmyxUtils
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity
import com.torsaria.cmyx.xavier.utils.extend.toast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionBenefitOverviewActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the request starts, so it is set by the time
     * setEstimateIncomeData reads it.
     */
    private lateinit var yesterdaySDataAdapter: TermDataAdapter
    /**
     * Six placeholder rows shown until data arrives. Their order and labels must match the list
     * built in setEstimateIncomeData. The three count rows pass 1 as a third argument, and the
     * three money rows leave it out.
     */
    private val yesterdaySDataList = mutableListOf(
        TermDataEntity("预估收益", "0.00"),
        TermDataEntity("预估自购收益", "0.00"),
        TermDataEntity("预估分享/粉丝收益", "0.00"),
        TermDataEntity("自购订单笔数", "0", 1),
        TermDataEntity("分享/粉丝订单笔数", "0", 1),
        TermDataEntity("新增粉丝数", "0", 1)
    )
    /**
     * Same six placeholder rows for the month grid, refilled when setEstimateIncomeData is called
     * with type 1.
     */
    private lateinit var dataMonthAdapter: TermDataAdapter
    private val dataMonthList = mutableListOf(
        TermDataEntity("预估收益", "0.00"),
        TermDataEntity("预估自购收益", "0.00"),
        TermDataEntity("预估分享/粉丝收益", "0.00"),
        TermDataEntity("自购订单笔数", "0", 1),
        TermDataEntity("分享/粉丝订单笔数", "0", 1),
        TermDataEntity("新增粉丝数", "0", 1)
    )
    /**
     * Holds the reply's bindTime. It stays 0 if the request fails or returns a code other than
     * 200.
     */
    private var startTime = 0
    /**
     * Set in onSubscribe and disposed in onDestroy, so a late reply is dropped after the screen
     * closes.
     */
    private var profitDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_benefit_overview)
        val toolbarTitle: TextView = findViewById(R.id.toolbarTitle)!!
        toolbarTitle.text = "收益概览"
        // The status bar height is copied onto a placeholder view so the toolbar sits below the
        // status bar, which is made transparent on the next lines.
        val statusBarHeight =
            BarUtils.getStatusBarHeight();
        val statusBarView = findViewById<ImageView>(R.id.statusBarView)!!
        statusBarView.layoutParams.height = statusBarHeight
        StatusBarUtil.setTransparentForImageView(this, null)
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }
        // The menu icon is swapped for a question mark. Tapping it opens a web page whose URL is
        // the "v3/" base URL followed by a fixed path.
        findViewById<ImageView>(R.id.navMenu)!!.setImageResource(R.mipmap.commission_benefit_overview_question)
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener {
            val intent = Intent(this, RulesFanRankActivity::class.java)
            intent.putExtra("url", CmyxUtils.getInstance().getBaseUrl("v3/") + "api/various/commission.html")
            intent.putExtra("title", "佣金收益注释")
            intent.putExtra("navMenuVisibility", View.INVISIBLE)
            startActivity(intent)
        }
        // With 3 columns, each grid's six entries form two rows of three.
        findViewById<RecyclerView>(R.id.yesterdaySDataRecycle)!!.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        yesterdaySDataAdapter = TermDataAdapter(yesterdaySDataList)
        findViewById<RecyclerView>(R.id.yesterdaySDataRecycle)!!.adapter = yesterdaySDataAdapter
        // Any cell, whatever its position, opens the settlement details screen with no startTime
        // extra, unlike the text link further down.
        yesterdaySDataAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, CommissionIncomeSettlementDetailsActivity::class.java))
        }
        findViewById<RecyclerView>(R.id.dataMonthRecycle)!!.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        dataMonthAdapter = TermDataAdapter(dataMonthList)
        findViewById<RecyclerView>(R.id.dataMonthRecycle)!!.adapter = dataMonthAdapter
        dataMonthAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, CommissionIncomeSettlementDetailsActivity::class.java))
        }
        // Each of the four summary tiles opens a popup built from a title, an explanation and a
        // button label.
        findViewById<View>(R.id.cumulativeSettlementIncomeView)!!.setOnClickListener {
            EarningsPopup(this, "累计结算收益", "累计过去结算过的收益总和", "确定").showPopupWindow()
        }
        findViewById<View>(R.id.cumulativeWithdrawalsView)!!.setOnClickListener {
            EarningsPopup(this, "累计已提现", "累计过去已提现的总和", "确定").showPopupWindow()
        }
        findViewById<View>(R.id.lastMonthSSettlementIncomeView)!!.setOnClickListener {
            EarningsPopup(this, "上月结算收益", "上月确认收货且无售后的订单收益总和", "确定").showPopupWindow()
        }
        findViewById<View>(R.id.estimatedEarningsLastMonthView)!!.setOnClickListener {
            EarningsPopup(this, "上月预估收益", "上月付款订单的收益总和", "确定").showPopupWindow()
        }
        findViewById<View>(R.id.yesterdaySDataView)!!.setOnClickListener {
            val intent = Intent(this, CommissionDailyDataActivity::class.java)
            // Type 0 marks yesterday's data here and type 1 marks the month, the same 0/1 split
            // that setEstimateIncomeData uses.
            intent.putExtra("type", 0)
            intent.putExtra("startTime", startTime)
            startActivity(intent)
        }
        findViewById<View>(R.id.dataMonthView)!!.setOnClickListener {
            val intent = Intent(this, CommissionDailyDataActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("startTime", startTime)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.incomeSettlementDetails)!!.setOnClickListener {
            val intent = Intent(this, CommissionIncomeSettlementDetailsActivity::class.java)
            intent.putExtra("startTime", startTime)
            startActivity(intent)
        }
        // The request is made once per onCreate and is not repeated on resume, so the figures
        // reflect only the moment the screen was created.
        HttpUtils.myProfit().subscribe(object : Observer<BaseData<CommissionProfitResult>> {
            override fun onSubscribe(d: Disposable) {
                profitDisposable = d
            }

            override fun onNext(t: BaseData<CommissionProfitResult>) {
                // Only code 200 fills the screen. Any other code shows the server's msg and leaves
                // the placeholders and startTime as they are.
                if (t.code == 200) {
                    val cumulative = t.result.cumulative
                    val yesterday = t.result.yesterday
                    val thisMonth = t.result.thisMonth
                    startTime = t.result.bindTime
                    // SpanUtils sets the TextView to a "￥" sign at 11sp (the true flag means sp)
                    // followed by the amount at the view's own text size.
                    SpanUtils.with(findViewById<TextView>(R.id.cumulativeSettlementIncomeMoney)).append("￥").setFontSize(
                        11,
                        true
                    ).append(cumulative.income)
                        .create()
                    SpanUtils.with(findViewById<TextView>(R.id.cumulativeWithdrawalsMoney)).append("￥").setFontSize(
                        11,
                        true
                    ).append(cumulative.withdrawal)
                        .create()
                    SpanUtils.with(findViewById<TextView>(R.id.lastMonthSSettlementIncomeMoney)).append("￥").setFontSize(
                        11,
                        true
                    ).append(cumulative.lastMonthSettlementIncome)
                        .create()
                    SpanUtils.with(findViewById<TextView>(R.id.estimatedEarningsLastMonthMoney)).append("￥").setFontSize(
                        11,
                        true
                    ).append(cumulative.lastMonthEstimatedRevenue)
                        .create()
                    // yesterday uses the default type 0 and fills the top grid, while thisMonth
                    // with type 1 fills the month grid.
                    setEstimateIncomeData(yesterday)
                    setEstimateIncomeData(thisMonth, 1)
                } else {
                    toast(t.msg)
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                // e.message can be null for some throwables. It is passed to toast as is.
                toast(e.message)
            }

        })
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops onNext from running against views that are being
        // torn down.
        profitDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Builds six rows from the reply using each value's toString, so the text depends on those
     * values' types and does not keep the placeholders' "0.00" format. Any type other than 0 goes
     * to the month grid.
     */
    private fun setEstimateIncomeData(data: EstimateIncomeData, type: Int = 0) {
        val list = mutableListOf(
            TermDataEntity("预估收益", data.estimatedRevenue.toString()),
            TermDataEntity("预估自购收益", data.estimatedSelfPurchaseIncome.toString()),
            TermDataEntity("预估分享/粉丝收益", data.estimatedRevenueSharing.toString()),
            TermDataEntity("自购订单笔数", data.selfOrderNum.toString(), 1),
            TermDataEntity("分享/粉丝订单笔数", data.shareOrderNum.toString(), 1),
            TermDataEntity("新增粉丝数", data.addFansNum.toString(), 1)
        )
        if (type == 0) {
            // The list field is a val handed to the adapter's constructor, so it is refilled in
            // place rather than replaced. notifyDataSetChanged then redraws all six cells.
            yesterdaySDataList.clear()
            yesterdaySDataList.addAll(list)
            yesterdaySDataAdapter.notifyDataSetChanged()
        } else {
            dataMonthList.clear()
            dataMonthList.addAll(list)
            dataMonthAdapter.notifyDataSetChanged()
        }
    }
}
