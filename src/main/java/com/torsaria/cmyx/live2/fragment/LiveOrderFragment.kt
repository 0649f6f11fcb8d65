/*
 * Shows a list of live-stream orders filtered by an integer status taken from the fragment
 * arguments. onViewCreated sets up the adapter, an empty view and the refresh and load-more
 * handlers, then sends the first request. Each response appends rows to the list that backs
 * LiveOrderAdapter. finishAnimation then stops whichever gesture is pending and switches the empty
 * view. The refresh or loadMore flag must be set before http() runs, so that finishAnimation knows
 * which indicator to stop.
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
import com.torsaria.cmyx.result.deleclass.LiveOrderResult
import com.torsaria.cmyx.result.deleclass.LiveOrderRowsItem
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

private const val ARG_PARAM = "order_status"

class LiveOrderFragment : BaseDeriveFragment() {

    private var param = 0
    /**
     * These flags record which gesture started the pending request; finishAnimation reads them and
     * resets them.
     */
    private var loadMore = false
    private var refresh = false
    /**
     * Collects every request subscription so onDestroyView can cancel them together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getInt(ARG_PARAM, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(XavierItemDecoration(1, 0f, 12f))
        val emptyLayout = View.inflate(context,R.layout.layout_blank_pager,null)
        val blankIv = emptyLayout.findViewById<ImageView>(R.id.blank_iv)
        val blankTv = emptyLayout.findViewById<TextView>(R.id.blank_tv)
        blankIv!!.setImageResource(R.mipmap.pending_payment_blank)
        blankTv!!.text = "暂无订单"
        adapter.setEmptyView(emptyLayout)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            // Refresh clears the list and resets page to 1 before fetching, so the response
            // replaces the old rows instead of adding to them.
            refresh = true
            initialData()
            http()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            loadMore = true
            // Requests the next page only while page is below total. Otherwise it closes the
            // load-more indicator as failed without sending a request.
            if (page < total) {
                page++
                http()
            } else {
                finishAnimation(false)
            }
        }

        http()
    }

    override fun onDestroyView() {
        // Disposing pending requests stops their callbacks from touching a destroyed view. clear()
        // keeps the composite usable if the view is recreated.
        disposables.clear()
        super.onDestroyView()
    }

    private fun http() {
        // The request carries only param, and onNext appends the result to list.
        disposables.add(HttpUtils.liveOrder(param).subscribeWith(object : ResourceObserver<BaseData<LiveOrderResult>>() {
            override fun onComplete() {

            }

            override fun onNext(t: BaseData<LiveOrderResult>) {
                // With code 200 and rows, the non-null rows are appended. A 200 with no rows, or a
                // non-200 after its toast, still ends in finishAnimation(true).
                if (t.code == 200) {
                    val rows = t.result?.rows
                    if (!rows.isNullOrEmpty()) {
                        list.addAll(rows.filterNotNull())
                        finishAnimation(true)
                        return
                    }
                } else {
                    showError(t.msg)
                }

                finishAnimation(true)
            }

            override fun onError(e: Throwable) {
                // On a network or parse failure, both gestures are closed as unsuccessful before
                // the exception message is shown.
                finishAnimation(false)
                e.printStackTrace()
                showError(e.message)
            }

        }))
    }

    private fun showError(message: String?) {
        // A null or empty message shows no toast.
        if (StringUtils.isEmpty(message)) {
            return
        }

        ToastUtils.showShort(message)
    }

    private var page = 1
    private val map: MutableMap<String, Any> = mutableMapOf()

    init {
        map["limit"] = 10
    }

    private fun finishAnimation(success: Boolean) {

        var isEmpty = false

        // Each indicator is finished only when its flag is set. The flag is then reset, so a later
        // response does not finish it again.
        if (refresh) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(success)
            refresh = false
        }

        if (loadMore) {
            // Closes after a 300 ms delay; the third argument marks no more data once page reaches
            // total.
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(300, success, page >= total)
            loadMore = false
        }

        // The empty view is only shown when there is nothing to list
        if (list.isEmpty()) {
            // An empty result also resets paging and the footer, so the next load-more starts from
            // page 1.
            initialData()
            isEmpty = true
        } else {
            adapter.notifyDataSetChanged()
        }

        // The empty layout shows only when the list ended up empty.
        adapter.isUseEmpty = (isEmpty)
    }


    private fun initialData() {
        page = 1
        list.clear()
        adapter.notifyDataSetChanged()
        // Turns load-more back on for a footer that may have been marked as out of data.
        view?.findViewById<ClassicsFooter>(R.id.footer)?.setNoMoreData(false)
    }

    private val list: MutableList<LiveOrderRowsItem> = mutableListOf()
    /**
     * The adapter holds this same list instance, so the RecyclerView shows changes to list after
     * notifyDataSetChanged.
     */
    private val adapter = LiveOrderAdapter(list)
    private var total = -1
    override fun loadLayout(): Int {
        return R.layout.fragment_live_order
    }

    companion object {
        @JvmStatic
        fun newInstance(param: Int) =
            LiveOrderFragment().apply {
                arguments = Bundle().apply {
                    this.putInt(ARG_PARAM, param)
                }
            }
    }

    /**
     * Binds one order row. Status 4 rows show no estimated income and show the failure reason in
     * place of the paid amount.
     */
    inner class LiveOrderAdapter(data: MutableList<LiveOrderRowsItem>)
        : BaseQuickAdapter<LiveOrderRowsItem, BaseViewHolder>(R.layout.live_order_recycle_item, data) {

        override fun convert(helper: BaseViewHolder, item: LiveOrderRowsItem) {
            GlideImageLoding.create().defaultImage(context, item.goodsImage, helper.getView(R.id.goodsImage))
            helper.setText(R.id.storeName, item.storeName)
                .setText(R.id.orderStatus, getOrderStatus(item.status))
                .setText(R.id.goodsName, item.goodsName)
                .setText(R.id.transactionTimes, getTransactionTimes(item))
                .setText(R.id.money, getMoney(item))
                .setText(R.id.income, if (item.status == 4) "" else "预估收益￥${item.income}")
        }

    }

    /**
     * Status 1 or 2 shows pay time. Status 3 adds the confirm-receipt date from shipTime, and
     * status 4 adds the processing date from failureTime. Any other status gives an empty string.
     */
    private fun getTransactionTimes(item: LiveOrderRowsItem): String {
        when (item.status) {
            1,2 -> {
                return "付款时间 ${getSuitableTime(item.payTime)}\n订单号 ${item.orderSn}"
            }
            3 -> {
                return "付款时间 ${getSuitableTime(item.payTime)}" + "\n确认收货日 ${getSuitableTime(item.shipTime)}\n订单号 ${item.orderSn}"
            }
            4 -> {
                return "付款时间 ${getSuitableTime(item.payTime)}" + "\n处理日 ${getSuitableTime(item.failureTime)}\n订单号 ${item.orderSn}"
            }
        }

        return ""
    }

    // The timestamp is in seconds
    private fun getSuitableTime(timestamp: Int): String {
        // Multiplying by 1000L widens to Long first, so 3,000,000 seconds becomes 3,000,000,000 ms
        // and does not overflow Int.
        return TimeUtils.millis2String(timestamp * 1000L)
    }

    private fun getMoney(item: LiveOrderRowsItem): String {
        return if (item.status == 4) {
            "失效原因：" + item.reasonForFailure
        } else {
            "付款￥${item.orderMoney}"
        }
    }

    /**
     * Maps 1 and 2 to pending settlement, 3 to settled and 4 to invalid; unknown codes give an
     * empty label.
     */
    private fun getOrderStatus(status: Int): String {
        when (status) {
            1,2 -> {
                return "待结算"
            }
            3 -> {
                return "已结算"
            }
            4 -> {
                return "失效"
            }
        }

        return ""
    }
}
