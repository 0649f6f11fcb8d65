/*
 * Shows a paged list of account withdrawal records, each as a negative amount with its time.
 * onViewCreated wires the list, empty view and refresh layout, then calls http, which requests the
 * current page with a limit of 10 and appends the returned rows to list. Every response path ends
 * in finishAnimation, which stops whichever refresh or load-more animation was started and then
 * either redraws the list or resets to page 1 and shows the empty view. A pull-to-refresh clears
 * everything through initializeData before requesting again.
 */
package com.torsaria.cmyx.live2.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.AccountWithdrawResult
import com.torsaria.cmyx.result.deleclass.AccountWithdrawRowsItem
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

class SettlementWithdrawalRecordFragment : BaseDeriveFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): SettlementWithdrawalRecordFragment {
            return SettlementWithdrawalRecordFragment()
        }
    }

    /**
     * Set by the load-more and refresh listeners before a request and cleared in finishAnimation,
     * so only the animation that was started gets finished.
     */
    private var loadMore = false
    private var refresh = false
    private var page = 1
    /**
     * Shared request parameters: limit stays 10, while http overwrites the "page" entry before
     * each call.
     */
    private val map = linkedMapOf<String, Any>().apply {
        put("limit", 10)
    }
    private val list = arrayListOf<AccountWithdrawRowsItem>()
    private val adapter = SettlementWithdrawalRecordAdapter(list)
    private val disposables = CompositeDisposable()
    /**
     * Replaced by the total of each successful response; while it is still -1, any load-more sees
     * page >= total and stops without a request.
     */
    private var total = -1
    override fun loadLayout() = R.layout.fragment_settlement_withdrawal_record


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //initialization recyclerView and smartRefreshLayout
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(XavierItemDecoration(1, 0f, 12f))
        val emptyView = View.inflate(context, R.layout.layout_blank_pager, null)
        val blankIv = emptyView.findViewById<ImageView>(R.id.blank_iv)
        val blankTv = emptyView.findViewById<TextView>(R.id.blank_tv)
        blankIv!!.setImageResource(R.mipmap.ic_settlement_withdrawal_record)
        blankTv!!.text = "暂无提现记录"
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
                // Example: with total 3, page 3 ends load-more with no more data set, while page 2
                // moves on to page 3 and requests it.
                if (page >= total){
                    finishAnimation(false)
                }else{
                    page += 1
                    http()
                }
            }

        })

        http()
    }

    /**
     * clear cancels pending requests so no callback reaches requireView after the view is gone,
     * and it leaves the container usable if the view is created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun http() {
        map["page"] = page
        disposables.add(HttpUtils.accountWithdrawList(map).subscribeWith(object : ResourceObserver<BaseData<AccountWithdrawResult>>() {
            override fun onComplete() {}

            override fun onNext(t: BaseData<AccountWithdrawResult>) {
                if (t.code == 200) {
                    t.result?.apply {
                        this@SettlementWithdrawalRecordFragment.total = this.total
                        this.rows?.apply {
                            if (this.isNotEmpty()) {
                                list.addAll(this)
                                finishAnimation(true)
                            } else {
                                finishAnimation(false)
                            }
                        } ?: let {
                            finishAnimation(false)
                        }
                    } ?: let {
                        finishAnimation(false)
                    }
                } else {
                    showError(t.msg)
                    // Undoes the increment made by the load-more listener so the same page is
                    // requested next time; loadMore is still set here because finishAnimation
                    // resets it only afterwards.
                    if (loadMore) page -= 1
                    finishAnimation(false)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                showError(e.message)
                if (loadMore) page -= 1
                finishAnimation(false)
            }

        }))
    }

    private fun finishAnimation(success: Boolean) {
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            // The animation ends after 300 ms, and the footer is marked as having no more data
            // once page has reached total.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(300, success, page >= total)
            loadMore = false
        }
        // An empty list after any response runs initializeData, which puts page back to 1, and
        // turns on the empty view; otherwise the new rows are drawn and the empty view is turned
        // off.
        val emptyData = if (list.isEmpty()) {
            initializeData()
            true
        } else {
            adapter.notifyDataSetChanged()
            false
        }
        adapter.isUseEmpty = (emptyData)
    }

    private fun showError(error: String?) {
        if (StringUtils.isEmpty(error)) {
            return
        }
        ToastUtils.showShort(error)
    }


    /**
     * 初始化数据
     */
    private fun initializeData() {
        page = 1
        list.clear()
        adapter.notifyDataSetChanged()
        // Clears a no-more-data state left by an earlier final page so load-more is offered again
        // after a reset.
        requireView().findViewById<ClassicsFooter>(R.id.footer)!!.setNoMoreData(false)
    }

    private fun getTimeString(time: Int): String {
        // The time is in seconds; widening to Long before multiplying by 1000 keeps the product
        // from overflowing Int, e.g. 5 becomes 5000 ms.
        return TimeUtils.millis2String(time.toLong() * 1000)
    }


    /**
     * Inner so that convert can use the fragment's getTimeString.
     */
    inner class SettlementWithdrawalRecordAdapter(data: MutableList<AccountWithdrawRowsItem>) : BaseQuickAdapter<AccountWithdrawRowsItem, BaseViewHolder>(R.layout.settlement_withdrawal_record_recycle_item, data) {
        override fun convert(helper: BaseViewHolder, item: AccountWithdrawRowsItem) {
            helper.setText(R.id.income, "-￥" + item.money)
                    .setText(R.id.time, getTimeString(item.createTime))
        }

    }
}
