/*
 * Shows settlement income grouped into sections: each result from the income settlement request
 * becomes a header with a date and a sum, followed by its rows. http requests the current page
 * with a limit of 10 and appends the returned results to list. finishAnimation then stores whether
 * the load succeeded in mayData, ends any pending refresh or load-more animation, and calls
 * generateProperData, which rebuilds the flat properList drawn by the section adapter. Load-more
 * sends a request only while the previous load succeeded, and refresh first resets page, both
 * lists and the no-more-data state.
 */
package com.torsaria.cmyx.live2.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.LncomesSettlementResult
import com.torsaria.cmyx.result.deleclass.ProperLncomesSettlementEntity
import com.torsaria.cmyx.result.deleclass.SettlementRowsItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

class StatementSettlementIncomeFragment : BaseDeriveFragment(){
    companion object {
        @JvmStatic
        fun newInstance(): StatementSettlementIncomeFragment {
            return StatementSettlementIncomeFragment()
        }
    }
    private var loadMore = false
    private var refresh = false
    /**
     * Raw results from every page loaded since the last reset; properList is derived from it on
     * each finish.
     */
    private val list = arrayListOf<LncomesSettlementResult>()
    private val properList = arrayListOf<ProperLncomesSettlementEntity>()
    private val adapter = StatementSettlementIncomeAdapter(properList)
    private var page = 1
    private val map = linkedMapOf<String, Any>().apply {
        put("limit", 10)
    }
    /**
     * Becomes false after any failed or empty load, including a failed refresh, so the next
     * load-more ends at once without a request; a later successful load sets it back to true.
     */
    private var mayData = true
    private val disposables = CompositeDisposable()
    override fun loadLayout() = R.layout.fragment_statement_settlement_income

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //initialization recyclerView and smartRefreshLayout

        val emptyView = View.inflate(context, R.layout.layout_blank_pager, null)
        val blankIv = emptyView.findViewById<ImageView>(R.id.blank_iv)
        val blankTv = emptyView.findViewById<TextView>(R.id.blank_tv)
        blankIv!!.setImageResource(R.mipmap.income_details_are_not_settled_yet)
        blankTv!!.text = "暂无收益结算明细"
        emptyView.background = ColorDrawable(ColorUtils.string2Int("#F5F6F8"))
        adapter.setEmptyView(emptyView)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refresh = true
                initializeData()
                http()
            }

        })
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMore = true
                if (mayData) {
                    page += 1
                    http()
                } else {
                    finishAnimation(false)
                }
            }

        })

        http()

    }


    private fun http() {
        map["page"] = page
        disposables.add(HttpUtils.incomeSettlementList(map).subscribeWith(object : ResourceObserver<BaseData<List<LncomesSettlementResult>>>() {
            override fun onComplete() {
            }

            override fun onNext(t: BaseData<List<LncomesSettlementResult>>) {
                if (t.code == 200) {
                    t.result?.apply {
                        // An empty page is passed on as a failure, which also marks no more data.
                        if (this.isNotEmpty()) {
                            list.addAll(this)
                            finishAnimation(true)
                        } else {
                            finishAnimation(false)
                        }

                    } ?: let {
                        finishAnimation(false)
                    }
                } else {
                    showError(t.msg)
                    finishAnimation(false)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                showError(e.message)
                finishAnimation(false)
            }

        }))
    }


    private fun finishAnimation(success: Boolean) {
        mayData = success
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            // With mayData just set from success, the third argument is true exactly when this
            // load failed or came back empty, so the footer then shows no more data; the animation
            // ends after 500 ms.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(500, success, !mayData)
            loadMore = false
        }
        generateProperData()

    }

    /**
     * Rebuilds properList from scratch with one header entry per result followed by one entry per
     * row; e.g. two results with 3 and 1 rows give 6 entries, with headers at positions 0 and 4.
     */
    private fun generateProperData() {
        properList.clear()
        list.forEach {
            properList.add(ProperLncomesSettlementEntity(it, null, true))
            it.rows?.forEach { rowsItem ->
                properList.add(ProperLncomesSettlementEntity(null, rowsItem, false))
            }
        }
        // Both branches redraw, and only the empty-view switch depends on whether any entry
        // exists.
        val emptyData = if (properList.isEmpty()) {
            adapter.notifyDataSetChanged()
            true
        } else {
            adapter.notifyDataSetChanged()
            false
        }
        adapter.isUseEmpty = (emptyData)
    }


    /**
     * 初始化数据
     */
    private fun initializeData() {
        page = 1
        list.clear()
        properList.clear()
        adapter.notifyDataSetChanged()
        // Clears the no-more-data state that finishLoadMore sets after an empty or failed page, so
        // load-more is offered again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(false)
    }

    private fun showError(error: String?) {
        if (StringUtils.isEmpty(error)) {
            return
        }
        ToastUtils.showShort(error)
    }

    private fun getTimeString(settlementTime: Int): String {
        // The time is in seconds; widening to Long before multiplying by 1000 keeps the product
        // from overflowing Int.
        return TimeUtils.millis2String(settlementTime.toLong() * 1000)
    }

    /**
     * Picks the header or row layout for each entry from its isHeader flag, which
     * generateProperData sets to true only for result entries.
     */
    inner class StatementSettlementIncomeAdapter(data: MutableList<ProperLncomesSettlementEntity>) : BaseSectionQuickAdapter<ProperLncomesSettlementEntity, BaseViewHolder>(R.layout.statement_settlement_income_head_item, R.layout.statement_settlement_income_layout_item, data) {
        override fun convertHeader(helper: BaseViewHolder, item: ProperLncomesSettlementEntity) {
            // Header entries carry a result and a null row, so only the result is read here.
            item.lncomesSettlementResult?.apply {
                helper.setText(R.id.month, this.date)
                        .setText(R.id.sum, "￥${this.money}")
            }

        }

        override fun convert(helper: BaseViewHolder, item: ProperLncomesSettlementEntity) {
            // The holder's layoutPosition is used directly as an index into properList below.
            val layoutPosition = helper.layoutPosition
            Log.i("tag", "convert: $layoutPosition")
            item.settlementRowsItem?.apply {
                helper.setText(R.id.income, "+￥${this.income}")
                        .setText(R.id.time, getTimeString(this.settlementTime))

            }
            // Hides the divider on the first and last entries and on any row just before a header,
            // so dividers appear only between rows of the same section. Testing lastIndex first
            // keeps properList[layoutPosition + 1] from reading past the end. Example: for H, r,
            // r, H, r, the row at 1 shows a divider, while the rows at 2 and 4 do not.
            if (layoutPosition in arrayOf(0, properList.lastIndex) || properList[layoutPosition + 1].isHeader) {
                helper.setVisible(R.id.cutView, false)
            } else {
                helper.setVisible(R.id.cutView, true)
            }
        }

    }
}
