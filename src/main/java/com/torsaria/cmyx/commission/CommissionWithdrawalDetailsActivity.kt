/*
 * Shows a paged list of commission withdrawal records with pull-to-refresh and load-more. Each
 * request sends the lastId cursor, and the response supplies the cursor for the next page. Rows
 * are appended to one shared list that the adapter holds, so the list and notifyDataSetChanged
 * must change together. A refresh resets the cursor and clears the list before fetching again.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.WithdrawalDetailsResult
import com.torsaria.cmyx.commission.data.WithdrawalDetailsRowsItem
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.setVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import kotlinx.android.synthetic.main.activity_commission_withdrawal_details.*

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionWithdrawalDetailsActivity : BaseActivity() {

    private lateinit var adapter:CommissionWithdrawalDetailsAdapter
    /**
     * Cursor for paging: 0 requests the first page, and a 0 returned by the server makes load-more
     * stop fetching.
     */
    private var lastId = 0
    /**
     * This same instance is handed to the adapter, so it is mutated in place and never reassigned.
     */
    private val list = mutableListOf<WithdrawalDetailsRowsItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_withdrawal_details)
        initStatusbar()

        toolbarTitle.text = "提现明细"

        returnPager.setOnClickListener { finish() }
        navMenu.setInVisible()

        adapter = CommissionWithdrawalDetailsAdapter(list)
        recyclerView.addItemDecoration(XavierItemDecoration(1, 0f, 12f))
        recyclerView.adapter = adapter
        // With no rows, the adapter shows the view from getEmptyView instead of an empty list.
        adapter.isUseEmpty = true
        adapter.setEmptyView(getEmptyView())

        refreshLayout.setOnRefreshListener {
            // Resetting the cursor and clearing before the fetch makes the first page replace old
            // rows rather than append to them.
            lastId = 0
            list.clear()
            adapter.notifyDataSetChanged()
            httpWithdrawalDetails()
        }
        refreshLayout.setOnLoadMoreListener {
            // A nonzero cursor means another page exists; otherwise load-more ends with the
            // no-more-data flag set.
            if (lastId != 0)
                httpWithdrawalDetails()
            else
                refreshLayout.finishLoadMore(1500, true, true)
        }

        httpWithdrawalDetails()
    }

    /**
     * Builds the empty-state page; each !! throws if the inflated layout lacks that id.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.a_blank_page, null)
        emptyView.findViewById<View>(R.id.bLayout)!!.setVisible()
        emptyView.findViewById<ImageView>(R.id.bImageView)!!
            .setImageResource(R.mipmap.commission_balance_withdrawal)
        emptyView.findViewById<TextView>(R.id.bTextView)!!.text = "暂无提现明细"
        return emptyView
    }

    /**
     * Requests the page after lastId and stops the refresh animations on both success and error.
     * On code 200 it stores the next cursor and appends rows; on any other code it only shows the
     * message and leaves the cursor and list unchanged.
     */
    private fun httpWithdrawalDetails() {
        HttpUtils.withdrawalDetails(lastId).subscribe(object : Observer<BaseData<WithdrawalDetailsResult>> {
            override fun onNext(t: BaseData<WithdrawalDetailsResult>) {
                XavierViewUtils.finishRefreshLayoutAnim(refreshLayout)
                if (t.code == 200) {
                    lastId = t.result.lastId
                    // A null or empty rows list appends nothing, and null elements are dropped.
                    t.result.rows.takeIf { it.isNullOrEmpty().not() }?.let { list.addAll(it.filterNotNull()) }
                    adapter.notifyDataSetChanged()
                } else {
                    toast(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                XavierViewUtils.finishRefreshLayoutAnim(refreshLayout)
                // The cursor is not advanced here, so the next load-more asks for the same page
                // again.
                toast(e.message)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    class CommissionWithdrawalDetailsAdapter(data: MutableList<WithdrawalDetailsRowsItem>):
        BaseQuickAdapter<WithdrawalDetailsRowsItem, BaseViewHolder>(R.layout.recycler_item_commission_withdrawal_details, data) {
        override fun convert(helper: BaseViewHolder, item: WithdrawalDetailsRowsItem) {

            val orderNumber = item.orderSn

            // Every row gets the same icon; status 1 picks one label and any other value the
            // other.
            helper.setImageResource(R.id.icon, R.mipmap.commission_withdrawal_details_succeed)
                .setText(R.id.status, if (item.withdrawalStatus == 1) "成功" else "处理中")
                .setText(R.id.income, "+￥${item.withdrawalMoney}")
                .setText(R.id.orderNumber, "订单号：$orderNumber")
                .setText(R.id.time, TimeUtils.millis2String(item.createTime * 1000L, "MM-dd HH:mm"))

            // The listener is set again on every bind, so a recycled view copies the order number
            // of the row it now shows.
            helper.getView<TextView>(R.id.copy).setOnClickListener {
                ClipboardUtils.copyText(orderNumber)
                toast("复制成功")
            }
        }

    }
}
