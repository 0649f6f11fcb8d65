/*
 * Pages through account settlement records from HttpUtils.accountSettlementList and shows them in
 * a sectioned RecyclerView list. Each response is appended to list, then generateProperData
 * flattens every record into one header entry followed by one entry per income row in properList,
 * which the adapter renders. Pull-to-refresh resets paging through initializeData before asking
 * for page 1, while load-more raises page only while mayData is true. Every response path ends in
 * finishAnimation, which closes the pending refresh or load-more animation and rebuilds the rows.
 * The detailStatus argument from newInstance switches the adapter between two ways of showing
 * amounts and dates.
 */
package com.torsaria.cmyx.live2.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.AccountSettlementResult
import com.torsaria.cmyx.result.deleclass.ProperAccountSettlementEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

/**
 * Bundle key written by newInstance and read in onCreate, which falls back to 1 when it is absent.
 */
private const val ARG_PARAM = "detail_status"

class LncomesSettlementFragment : BaseDeriveFragment() {
    /**
     * Set by the refresh listener and cleared by finishAnimation, so only the gesture that started
     * a request has its animation finished.
     */
    private var refresh: Boolean = false
    private var loadMore: Boolean = false
    private var page: Int = 1
    private var detailStatus: Int = 1
    /**
     * Query parameters shared by all requests; limit is set once at construction, while page and
     * detail_status are rewritten on every http call.
     */
    private val map = mutableMapOf<String, Any>()
    /**
     * Raw records from every page loaded so far; properList is rebuilt from this on each response.
     */
    private val list = mutableListOf<AccountSettlementResult>()
    private val properList = mutableListOf<ProperAccountSettlementEntity>()
    /**
     * Built on properList; the fragment edits properList in place and calls notifyDataSetChanged
     * instead of passing new data to the adapter.
     */
    private val adapter = LncomesSettlementDetailsAdapter(properList)
    /**
     * Cleared in onDestroyView, which disposes pending requests so their callbacks cannot call
     * requireView after the view is gone.
     */
    private val requests = CompositeDisposable()

    init {
        map["limit"] = 10
    }

    override fun loadLayout(): Int {
        return R.layout.fragment_lncomes_settlement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            detailStatus = it.getInt(ARG_PARAM, 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emptyView: View = View.inflate(context, R.layout.layout_blank_pager, null)
        val blankIv: ImageView = emptyView.findViewById(R.id.blank_iv)!!
        val blankTv: TextView = emptyView.findViewById(R.id.blank_tv)!!
        blankIv.setImageResource(R.mipmap.settlement_proceeds)
        blankTv.text = "暂无收益结算明细"
        adapter.setEmptyView(emptyView)

        var recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.adapter = adapter

        // initializeData sets page to 1 and empties both lists first, so the page 1 response
        // replaces the rows instead of adding to them.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            refresh = true
            initializeData()
            http()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            loadMore = true
            // mayData is false only after onError; in that case this gesture sends no request and
            // only finishAnimation(true) runs, which sets mayData back to true so the next
            // load-more sends a request.
            if (mayData) {
                page++
                http()
            } else finishAnimation(true)
        }
        http()
    }

    private fun http() {
        map["page"] = page
        map["detail_status"] = detailStatus
        requests.add(HttpUtils.accountSettlementList(map).subscribeWith(object :
            ResourceObserver<BaseData<List<AccountSettlementResult>>>() {
            override fun onNext(t: BaseData<List<AccountSettlementResult>>) {
                // A code of 200 counts as success even when the result is empty, so mayData stays
                // true and load-more stays enabled.
                if (t.code == 200) {
                    if (!t.result.isNullOrEmpty()) {
                        list.addAll(t.result!!)
                        finishAnimation(true)
                    } else finishAnimation(true)
                } else {
                    showError(t.msg)
                    // Rolls back the page that failed; for example, if page 3 fails, page returns
                    // to 2 and the next load-more asks for 3 again.
                    if (page > 1) page--
                    finishAnimation(true)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // Finishing with false sets mayData to false, which blocks the next load-more
                // request.
                showError(e.message)
                finishAnimation(false)
            }

            override fun onComplete() {
            }
        }))
    }

    override fun onDestroyView() {
        requests.clear()
        super.onDestroyView()
    }

    private var mayData: Boolean = true
    /**
     * success becomes mayData, and finishLoadMore receives !mayData as its no-more-data flag, so a
     * failed load-more marks the footer as having no more data.
     */
    private fun finishAnimation(success: Boolean) {
        mayData = success
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                .finishLoadMore(300, success, !mayData)
            loadMore = false
        }
        generateProperData()
    }

    /**
     * For example, record A with two income rows and record B with none give [A header, A row, A
     * row, B header].
     */
    private fun generateProperData() {
        properList.clear()
        list.forEach { bean ->
            properList.add(ProperAccountSettlementEntity(bean, null, true))
            if (!bean.incomeRows.isNullOrEmpty())
                bean.incomeRows?.forEach { incomeRows ->
                    properList.add(ProperAccountSettlementEntity(null, incomeRows, false))
                }
        }
        // When no entries remain, the empty view is enabled and initializeData resets page to 1
        // and re-enables load-more.
        adapter.isUseEmpty = properList.isEmpty().also {
            if (it) initializeData()
        }
        adapter.notifyDataSetChanged()
    }

    private fun initializeData() {
        page = 1
        list.clear()
        properList.clear()
        adapter.notifyDataSetChanged()
        // Clears any no-more-data state left by an earlier failed load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)
    }

    private fun showError(error: String?) {
        // Null or empty messages are skipped, so a failed response with no msg shows no toast.
        if (StringUtils.isEmpty(error)) return
        ToastUtils.showShort(error)
    }

    /**
     * 前 4 位为年份，其余部分后接“月”；若年份非当年，则在前面加上“yyyy年”
     * */
    private fun getMonth(date: String): String {
        // Reads date as four year digits followed by the month; "202403" gives "03" plus the month
        // suffix when the current year is 2024, and "2024" plus the year suffix before it
        // otherwise. Strings shorter than four characters throw and return an empty string.
        return try {
            val stringBuffer = StringBuffer()
            val nowYear = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
            val substring = date.substring(0, 4)
            Log.i("years", "getMonth: nowYear = $nowYear --- substring = $substring")
            if (substring != nowYear) {
                stringBuffer.append(substring)
                stringBuffer.append("年")
            }
            val substring1 = date.substring(4)
            stringBuffer.append(substring1)
            stringBuffer.append("月")
            stringBuffer.toString()
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 传入秒级时间戳，若年份为当年，返回 MM月dd日
     * 若非当年的，返回 yyyy年MM月dd日
     */
    private fun getProperArriveTime(bean: AccountSettlementResult): String {
        // settlement is in seconds, so it is multiplied by 1000 for millis2String; the year is the
        // first four characters of the full formatted date.
        return try {
            val millis2String =
                TimeUtils.millis2String(bean.settlement.toLong() * 1000, "yyyy年MM月dd日")
            val nowYear = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
            val substring = millis2String.substring(0, 4)
            Log.i("years", "getMonth: nowYear = $nowYear --- substring = $substring")
            if (substring != nowYear)
                millis2String
            else
                TimeUtils.millis2String(bean.settlement.toLong() * 1000, "MM月dd日")
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 传入前缀和秒级时间戳，返回 “前缀 MM-dd HH:mm”
     * */
    private fun getSuitableTime(prefixStr: String, timeLong: Int) =
        "$prefixStr ${TimeUtils.millis2String(timeLong.toLong() * 1000, "MM-dd HH:mm")}"


    /**
     * Inner class so it can read detailStatus and properList; entries whose isHeader is true use
     * the head layout, and all other entries use the item layout.
     */
    inner class LncomesSettlementDetailsAdapter(data: MutableList<ProperAccountSettlementEntity>) :
        BaseSectionQuickAdapter<ProperAccountSettlementEntity, BaseViewHolder>(
            R.layout.lncomes_settlement_head_item,
            R.layout.lncomes_settlement_layout_item, data
        ) {
        override fun convertHeader(
            helper: BaseViewHolder,
            item: ProperAccountSettlementEntity
        ) {
            // When detailStatus is 1, the sum has no minus sign and an arrival date is shown; any
            // other value shows a negative sum and blank arrival text.
            item.accountSettlementResult?.also {
                helper.setText(R.id.month, getMonth(it.date))
                    .setText(
                        R.id.sum, StringBuilder().also { builder ->
                            if (detailStatus == 1) builder.append("￥") else builder.append("-￥")
                            builder.append(it.money)
                        }.toString()
                    ).setText(
                        R.id.arrivalTime, if (detailStatus == 1) {
                            getProperArriveTime(it) + "到账"
                        } else {
                            ""
                        }
                    )
            }
        }

        override fun convert(helper: BaseViewHolder, item: ProperAccountSettlementEntity) {
            val layoutPosition = helper.layoutPosition
            Log.i("tag", "convert: $layoutPosition")
            item.incomeRowsItem?.also {
                helper.setText(R.id.title, it.goodsName)
                    .setText(
                        R.id.income, "${if (detailStatus == 1) "+￥" else "-￥"}${it.income}"
                    ).setText(
                        R.id.orderNumber, "结算订单：${it.orderSn}"
                    )
                // Mode 1 shows the creation, settlement and order amount lines and hides the
                // settlement line when settlementTime is 0; other modes put the failure time in
                // the creation slot.
                if (detailStatus == 1) {
                    helper.setText(R.id.creationDate, getSuitableTime("创建日", it.createTime))
                        .setText(R.id.settlementDate, getSuitableTime("结算日", it.settlementTime))
                        .setText(R.id.orderAmount, "订单金额 ￥${it.orderMoney}")
                        .setVisible(R.id.settlementDate, it.settlementTime != 0)
                } else {
                    helper.setText(R.id.creationDate, getSuitableTime("失效时间", it.failureTime))
                        .setVisible(R.id.settlementDate, false)
                        .setVisible(R.id.orderAmount, false)
                }
            }
            // Hides the divider at position 0, at the last entry, or before a header; the
            // lastIndex test runs first and stops properList[layoutPosition + 1] from going out of
            // range.
            if (layoutPosition in listOf(0, properList.lastIndex) || properList[layoutPosition + 1].isHeader)
                helper.setVisible(R.id.cutView, false)
            else
                helper.setVisible(R.id.cutView, true)

        }
    }

    /**
     * Stores params1 in arguments, which Android keeps when the fragment is recreated; onCreate
     * reads it back into detailStatus.
     */
    companion object {
        @JvmStatic
        fun newInstance(params1: Int) =
            LncomesSettlementFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM, params1)
                }
            }
    }
}
