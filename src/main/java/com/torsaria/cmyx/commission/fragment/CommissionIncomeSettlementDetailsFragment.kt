/*
 * Lists one tab's income settlement records page by page, grouped under month headers. http()
 * sends the type, the lastId cursor, a page size of 10 and, when the host activity has one, its
 * fieldDate. Each reply merges new months into statistics and appends records to their month, then
 * rebuilds the flat sections list that the adapter shows. reload() resets the cursor and the
 * months before asking again, and both pull-to-refresh and the month-picked event run it. The
 * inner adapter reads the fragment's type to choose money signs and which date to show.
 */
package com.torsaria.cmyx.commission.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.commission.CommissionIncomeSettlementDetailsActivity
import com.torsaria.cmyx.commission.CommissionIncomeSettlementDetailsEvent
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementDetailsResult
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementSection
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementStatisticItem
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//region 变量
private const val ARG_START_TIME = "startTime"
/**
 * The type argument is stored under the key "param", so readers must use this constant.
 */
private const val ARG_TYPE = "param"
//endregion 变量

/**
 * One tab of the income settlement details: type 1 settled, 2 invalid. Each month the server
 * reports is a header (orders, sum) over that month's records; the month picked in the activity
 * (its fieldDate, announced by CommissionIncomeSettlementDetailsEvent) reloads the list.
 */
class CommissionIncomeSettlementDetailsFragment : BaseDeriveFragment() {
    /**
     * Holds 1 or 2 from the arguments. It is sent to the server and also picks the sign and date
     * that the adapter shows.
     */
    private var type = 1
    private var startTime = 0
    /**
     * Paging cursor: 0 asks for the first page. After each reply it holds the server's lastId.
     */
    private var lastId = 0
    /**
     * Keeps one entry per month seen since the last reload, each holding every record loaded so
     * far for that month. It outlives single pages so later pages add to earlier months.
     */
    private val statistics = mutableListOf<CommissionIncomeSettlementStatisticItem>()
    /**
     * Flat list built from statistics: each month's header followed by its rows. It is cleared and
     * refilled on every successful reply.
     */
    private val sections = mutableListOf<CommissionIncomeSettlementSection>()
    private lateinit var adapter: CommissionIncomeSettlementDetailsAdapter

    override fun loadLayout(): Int {
        return R.layout.fragment_commission_income_settlement_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing type argument falls back to 1, the settled tab.
            type = it.getInt(ARG_TYPE, 1)
            startTime = it.getInt(ARG_START_TIME)
        }
        // Registered for the fragment's whole life rather than its view's, so the event can arrive
        // while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistering here matches the register in onCreate, so the default bus stops holding
        // and calling this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CommissionIncomeSettlementDetailsAdapter(sections)
        val emptyView = View.inflate(context, R.layout.blank_page, null)
        emptyView.findViewById<ImageView>(R.id.blankIv)!!.setImageResource(R.mipmap.pending_payment_blank)
        emptyView.findViewById<TextView>(R.id.textView)!!.text = "暂无收益结算明细"
        // The empty view shows while sections has no item, for example before the first reply or
        // when no month comes back.
        adapter.isUseEmpty = true
        adapter.setEmptyView(emptyView)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        // Pull-to-refresh starts over from the first page with no months kept.
        refreshLayout.setOnRefreshListener { reload() }
        refreshLayout.setOnLoadMoreListener {
            // A lastId of 0 from the server means there is no further page.
            if (lastId == 0) refreshLayout.finishLoadMore(300, true, true) else http()
        }
        // First request for this view, using whatever cursor the fields hold.
        http()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMonthPicked(event: CommissionIncomeSettlementDetailsEvent) {
        // Skipped without a view, because the reply handler needs the view's refresh layout.
        if (view != null) reload()
    }

    private fun reload() {
        // Resets to the first page and drops all months. The sections list is only rebuilt when
        // the reply arrives, so the old rows stay on screen until then.
        lastId = 0
        statistics.clear()
        http()
    }

    private fun http() {
        // date is added only when the host is CommissionIncomeSettlementDetailsActivity with a
        // non-null fieldDate. Otherwise the request carries no date.
        val map = mutableMapOf<String, Any>("type" to type, "lastId" to lastId, "limit" to 10)
        (activity as? CommissionIncomeSettlementDetailsActivity)?.fieldDate?.let { map["date"] = it }
        HttpUtils.incomeSettlementDetails(map)
            .subscribe(object : Observer<BaseData<CommissionIncomeSettlementDetailsResult>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseData<CommissionIncomeSettlementDetailsResult>) {
                    // If the view is gone when the reply comes, the reply is dropped, including
                    // its cursor.
                    val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) ?: return
                    XavierViewUtils.finishRefreshLayoutAnim(refreshLayout)
                    // On a non-200 code the message is shown, and the lists and cursor stay as
                    // they were.
                    if (t.code != 200) {
                        t.msg.toast()
                        return
                    }
                    lastId = t.result.lastId
                    // Worked merge example. Page 1 brings statistics for March and February plus
                    // 10 March records. Page 2 repeats both statistics plus 3 March and 7 February
                    // records. March keeps its first statistic and ends with 13 records, and
                    // February ends with 7. A record whose month has no statistic is dropped.
                    val rows = t.result.rows
                    // A month's statistic comes once; the records of later pages join its month.
                    rows?.statistic?.forEach { item ->
                        if (statistics.none { it.month == item.month }) statistics.add(item.copy(record = emptyList()))
                    }
                    rows?.record?.forEach { record ->
                        statistics.find { it.month == record.month }?.let { it.record = it.record.orEmpty() + record }
                    }
                    // Headers follow the order in which months were first seen, each followed by
                    // its records.
                    sections.clear()
                    statistics.forEach { item ->
                        sections.add(CommissionIncomeSettlementSection(item, null, true))
                        item.record?.forEach { sections.add(CommissionIncomeSettlementSection(null, it, false)) }
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    // Errors stop the refresh or load-more animation as well, and they leave the
                    // lists and cursor unchanged.
                    XavierViewUtils.finishRefreshLayoutAnim(view?.findViewById(R.id.refreshLayout))
                    e.message.toast()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Declared inner so it can read the fragment's type. Header sections use the first layout and
     * record sections the second.
     */
    inner class CommissionIncomeSettlementDetailsAdapter(data: MutableList<CommissionIncomeSettlementSection>) :
        BaseSectionQuickAdapter<CommissionIncomeSettlementSection, BaseViewHolder>(
            R.layout.commission_income_settlement_head_item,
            R.layout.commission_income_settlement_item, data
        ) {
        override fun convertHeader(helper: BaseViewHolder, item: CommissionIncomeSettlementSection) {
            // The header shows the month's order count and money, with ￥ on type 1 and -￥ on type
            // 2.
            item.statistic?.let {
                helper.setText(R.id.month, it.month)
                    .setText(R.id.sum, "共${it.total}单  ${if (type == 1) "￥" else "-￥"}${it.money}")
            }
        }

        override fun convert(helper: BaseViewHolder, item: CommissionIncomeSettlementSection) {
            // Draws record sections only; a section without a record is left blank.
            val record = item.record ?: return
            // The plus sign marks settled income and the minus sign marks invalid income.
            val prefixMoney = if (type == 1) "+￥" else "-￥"
            val position = helper.layoutPosition
            helper.setText(R.id.title, if (record.sensitive == 1) "敏感商品" else record.goodName)
                .setText(R.id.income, "$prefixMoney${record.money}")
                .setText(R.id.orderNumber, "订单号：${record.orderSn}")
                .setText(R.id.orderAmount, "付款金额 ￥${record.payMoney}")
                .setText(
                    R.id.creationDate, if (type == 1)
                        "结算日 ${TimeUtils.millis2String(record.rebateTime * 1000L, "MM-dd HH:mm")}"
                    else
                        "失效时间 ${TimeUtils.millis2String(record.invalidTime * 1000L, "MM-dd HH:mm")} ${record.invalidMsg}"
                )
                .setGone(R.id.parentRebate, record.parentMoney.toDoubleOrNull() ?: 0.0 <= 0.0)
                .setGone(R.id.sensitiveTip, record.sensitive != 1)
            helper.getView<View>(R.id.parentRebate)
                .setOnClickListener(ParentRebateClickListener(record.parentMoney, this, helper, prefixMoney, position, record))
            helper.getView<View>(R.id.sensitiveTip)
                .setOnClickListener(SensitiveProductClickListener(this, helper, prefixMoney, position, record))
            // Non-sensitive rows get a null listener, so a recycled holder keeps no click handler
            // left from an earlier sensitive row.
            helper.getView<View>(R.id.title).setOnClickListener(
                if (record.sensitive == 1) SensitiveProductTipClickListener(this, helper, prefixMoney, position, record) else null
            )
        }
    }

    companion object {
        /**
         * @param type 1 结算, 2 已失效
         * @param startTime the member's start (seconds)
         */
        @JvmStatic
        fun newInstance(type: Int, startTime: Int) =
            CommissionIncomeSettlementDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putInt(ARG_START_TIME, startTime)
                }
            }
    }
}
