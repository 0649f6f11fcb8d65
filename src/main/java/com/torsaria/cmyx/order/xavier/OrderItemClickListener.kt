/*
 * Opens the details screen for an order when its list item is tapped. onClick always puts the
 * order id under "id", then picks the screen from shippingMethod. A value of 0 starts
 * OrderDetailsActivity with mid under "OrderDetailsActivity_mid"; any other value, for example 2,
 * starts OrderDetailsVirtualActivity with mid under "OrderDetailsVirtualActivity_mid". Only id,
 * shippingMethod, mid and the adapter's context are read. item, helper, footer, itemView and the
 * clicked view play no part in the result.
 */
package com.torsaria.cmyx.order.xavier

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.order.OrderDetailsActivity
import com.torsaria.cmyx.order.OrderDetailsVirtualActivity
import com.torsaria.cmyx.xavier.bean.result.OrderListResultSectionEntity

/**
 * 处理订单列表Item点击事件
 *
 * @param id 订单ID
 * @param shippingMethod 送货方式
 * @param mid 商铺ID
 * @param adapter 订单适配器 : OrderListAdapter
 * @param item 订单项 : OrderListResultSectionEntity
 * @param helper 辅助Item Holder : BaseViewHolder
 * @param footer footer控件 : Boolean
 * @param itemView Item View : View
 */
internal class OrderItemClickListener constructor(private val id: Int,
                                                  private val shippingMethod: Int,
                                                  private val mid: Int,
                                                  private val adapter: OrderListAdapter,
                                                  private val item: OrderListResultSectionEntity,
                                                  private val helper: BaseViewHolder,
                                                  private val footer: Boolean,
                                                  private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The target class is set after the order id, once the branch below decides which screen
        // to open.
        val intent = Intent()

        //订单ID
        intent.putExtra("id", id)

        // 0 实体商品，其他为虚拟商品
        if (shippingMethod == 0) {
            intent.setClass(adapter.context, OrderDetailsActivity::class.java)
            intent.putExtra("OrderDetailsActivity_mid", mid)
        } else {
            intent.setClass(adapter.context, OrderDetailsVirtualActivity::class.java)
            intent.putExtra("OrderDetailsVirtualActivity_mid", mid)
        }
        adapter.context.startActivity(intent)
    }
}
