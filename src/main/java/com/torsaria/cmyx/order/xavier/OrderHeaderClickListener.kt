/*
 * Opens the shop page when an order's shop header is tapped: onClick starts StoreFirstActivity
 * from the adapter's context with shop.mid under "StoreFirstActivity_mid". Of the constructor
 * values, only shop and adapter are read. The clicked view is ignored, so one instance behaves the
 * same on any view it is attached to.
 */
package com.torsaria.cmyx.order.xavier

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.store.StoreFirstActivity
import com.torsaria.cmyx.xavier.bean.result.OrderListResult

/**
 * 处理订单Header列表点击事件
 *
 * @param shop 商铺信息 : OrderListResult
 * @param adapter 订单适配器 : OrderListAdapter
 * @param helper 辅助Item Holder : BaseViewHolder
 * @param storeView 商铺View : View
 */
internal class OrderHeaderClickListener constructor(private val shop: OrderListResult,
                                                    private val adapter: OrderListAdapter,
                                                    private val helper: BaseViewHolder,
                                                    private val storeView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(adapter.context, StoreFirstActivity::class.java)
        intent.putExtra("StoreFirstActivity_mid", shop.mid)
        adapter.context.startActivity(intent)
    }
}
