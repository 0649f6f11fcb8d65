/*
 * Lists the user's orders in tabs by status and carries out each order's buttons. onCreate checks
 * the "type" extra, builds the tabs and selects the matching one; its listener sets type and calls
 * loadOrders. loadOrders flattens the reply into header and goods rows in data, the list the
 * adapter shares. Button taps reach onAction by their label, confirm asks first where needed, and
 * call runs each request on the io scheduler, delivers the result on the main thread and keeps its
 * Disposable until onDestroy. A successful cancel, receipt or delete reloads the current tab
 * through done.
 */
package com.torsaria.cmyx.order.xavier

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.order.OrderSearchActivity
import com.torsaria.cmyx.order.SeeCardActivity
import com.torsaria.cmyx.utils.XavierOrderUtils
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.utils.tool.OrderTools
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.xavier.bean.BaseResult
import com.torsaria.cmyx.xavier.bean.result.OrderListResult
import com.torsaria.cmyx.xavier.bean.result.OrderListResultSectionEntity
import com.torsaria.cmyx.xavier.http.client.RetrofitHelper
import com.torsaria.cmyx.xavier.http.observer.HttpDefaultObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's orders by status, one tab each; the Int extra "type" picks the tab: -1 all, 1 to
 * pay, 2 to ship, 3 to receive, 4 to review (any other value: all). The server's op is the app's
 * status, one less than the type.
 */
class OrderListActivity : BaseActivity() {

    /**
     * titles and types are parallel lists: the tab at position i shows titles[i] and loads
     * types[i].
     */
    private val titles = listOf("全部", "待付款", "待发货", "待收货", "待评价")
    private val types = listOf(-1, 1, 2, 3, 4)
    /**
     * The current tab's type. It is passed unchanged as "op" to the search screen, while the list
     * request subtracts one.
     */
    private var type = -1
    private val data = mutableListOf<OrderListResultSectionEntity>()
    /**
     * The adapter holds this same list object, so loadOrders changes the rows by editing data and
     * then notifying the adapter.
     */
    private val adapter = OrderListAdapter(data)
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initStatusbar()
        type = intent.getIntExtra("type", -1)
        // An unknown type would make types.indexOf return -1 and getTabAt return null at the
        // select below, so it falls back to all.
        if (type !in types) type = -1
        findViewById<View>(R.id.return_pager)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.searchLayout)!!.setOnClickListener {
            startActivity(Intent(this, OrderSearchActivity::class.java).putExtra("op", type))
        }
        findViewById<RecyclerView>(R.id.orderRecycler)!!.apply {
            layoutManager = LinearLayoutManager(this@OrderListActivity)
            adapter = this@OrderListActivity.adapter
        }
        // The tapped button's own label chooses the action. data[position].shop is the order of
        // that row, because every row, header or goods, carries its order.
        adapter.setOnItemChildClickListener { _, view, position -> onAction((view as TextView).text.toString(), data[position].shop) }
        val tabs = findViewById<TabLayout>(R.id.orderTabs)!!
        // Tabs are added unselected, before the listener exists. The select call at the end of
        // onCreate then fires onTabSelected, which does the first load.
        titles.forEach { tabs.addTab(tabs.newTab().setText(it), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                type = types[tab.position]
                loadOrders()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tapping the tab that is already shown does not reload.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.getTabAt(types.indexOf(type))!!.select()
    }

    /** The orders of the tab's status, a shop header and the goods of each. */
    private fun loadOrders() {
        // op is type minus one, except for all, which stays -1. For example, 待发货 has type 2 and
        // sends op 1. Only the first page of up to 100 orders is requested.
        val map = mapOf("op" to (if (type == -1) -1 else type - 1).toString(), "page" to "1", "limit" to "100")
        call(RetrofitHelper.getApiServer().orderList(map)) { orders ->
            data.clear()
            // A null result counts as no orders. Each order adds a row built with null goods and
            // true, then one row per goods item built with false, so the rows of one order stay
            // together.
            orders.orEmpty().forEach { order ->
                data.add(OrderListResultSectionEntity(order, null, true))
                order.goods.forEach { data.add(OrderListResultSectionEntity(order, it, false)) }
            }
            // The whole list is redrawn, and the blank view is shown only when no rows remain.
            adapter.notifyDataSetChanged()
            findViewById<View>(R.id.blank_tv)!!.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * These strings must match the labels OrderListAdapter sets, because a label with no branch
     * here does nothing.
     */
    private fun onAction(action: String, order: OrderListResult) {
        val api = RetrofitHelper.getApiServer()
        when (action) {
            "去付款" -> XavierOrderUtils.toPay(order.id, this)
            "取消订单" -> confirm("是否取消订单") { call(api.orderMatterCancel(order.id)) { done("已取消订单") } }
            "确认收货" -> confirm("是否确定收货？") { call(api.orderMatterTakeDelivery(order.id)) { done("已确认收货") } }
            "删除订单" -> confirm("确认删除订单？") { call(api.delOrder(order.id)) { done("删除成功") } }
            "提取卡密", "查看卡密" -> call(api.orderMatterExtractCdk(order.order_sn)) {
                // The card screen opens only after the extract request succeeds. It receives the
                // order number, not the result of the extract.
                startActivity(Intent(this, SeeCardActivity::class.java).putExtra("SeeCardActivity_order_sn", order.order_sn))
            }
            "评价" -> OrderTools.getInstance().evaluate(this, order.id)
        }
    }

    /**
     * Reloads the current tab after the toast so the list reflects the changed order.
     */
    private fun done(message: String) {
        ToastUtils.showShort(message)
        loadOrders()
    }

    private fun confirm(title: String, action: () -> Unit) {
        // The action runs only when the clicked view is right_btn; any other click on the popup
        // skips it.
        ReminderPopup(this, { if (it.id == R.id.right_btn) action() }, title, "", "取消", "确定").showPopupWindow(Gravity.CENTER)
    }

    override fun onDestroy() {
        // dispose ends every request still running before the activity is torn down, so no
        // callback reaches it afterwards.
        disposables.dispose()
        super.onDestroy()
    }

    /** Runs the request; its result on success, the server's message as a toast otherwise. */
    private fun <T> call(request: Observable<BaseResult<T>>, onSuccess: (T?) -> Unit) {
        // Subscribing on io and observing on the main thread lets onSuccess touch views. The
        // Disposable handed to the observer is collected in disposables.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpDefaultObserver<T>() {
                override fun disposable(d: Disposable) {
                    disposables.add(d)
                }
                // HttpDefaultObserver decides what counts as success. A failure arrives here as a
                // message string and is only shown as a toast.
                override fun onSuccess(t: T) = onSuccess(t)
                override fun onError(errorMessage: String) = ToastUtils.showShort(errorMessage)
            })
    }
}
