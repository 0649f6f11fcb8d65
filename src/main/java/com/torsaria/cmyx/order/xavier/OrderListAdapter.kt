/*
 * Binds the flattened order rows that OrderListActivity builds. Header rows show the shop name and
 * a status label; goods rows show the image, name, spec, price and count. Only an order's footer
 * row shows the total and up to two buttons, whose labels depend on status and on shipping_method
 * 2. Taps on btn_one and btn_two are passed to the activity as child clicks.
 */
package com.torsaria.cmyx.order.xavier

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.loging.GlideTools
import com.torsaria.cmyx.xavier.bean.result.OrderListResultSectionEntity

/**
 * The orders of a tab: a shop header per order, then its goods; the last goods row of an order
 * carries the order's total and its action buttons, labelled by the order's status.
 */
class OrderListAdapter(data: MutableList<OrderListResultSectionEntity>) :
    BaseSectionQuickAdapter<OrderListResultSectionEntity, BaseViewHolder>(
        R.layout.item_payent_group, R.layout.item_goods_child, data) {

    init {
        // Registering both buttons sends their taps to the activity's OnItemChildClickListener.
        addChildClickViewIds(R.id.btn_one, R.id.btn_two)
    }

    override fun convertHeader(helper: BaseViewHolder, item: OrderListResultSectionEntity) {
        helper.setText(R.id.store_name, item.shop.shop_name)
        // Some statuses share a label, 2 with 8 and 3 with 5, and any unlisted status leaves the
        // label empty.
        helper.setText(R.id.order_state, when (item.shop.status) {
            0 -> "买家未付款"
            1 -> "买家已付款"
            2, 8 -> "卖家已发货"
            3, 5 -> "交易完成"
            6 -> "取消订单"
            24 -> "交易关闭"
            else -> ""
        })
        helper.itemView.setOnClickListener(OrderHeaderClickListener(item.shop, this, helper, helper.itemView))
    }

    override fun convert(helper: BaseViewHolder, item: OrderListResultSectionEntity) {
        val shop = item.shop
        val goods = item.goods!!
        // A row is the footer when its goods equals the last entry of its order's goods. last() is
        // reached only for rows built from that list, so the list is never empty here.
        val footer = goods == shop.goods.last()
        GlideTools.loadPfeFilletUnDiskImage(context, goods.goods_image, helper.getView<ImageView>(R.id.commodity_pic))
        helper.setText(R.id.commodity_name, goods.goods_name)
        helper.setText(R.id.commodity_specification, goods.sku_condition)
        helper.setText(R.id.price, "￥" + goods.price)
        helper.setText(R.id.number, "x" + goods.num)
        helper.getView<View>(R.id.commodity_info).setOnClickListener(
            OrderItemClickListener(shop.id, shop.shipping_method, shop.mid, this, item, helper, footer, helper.itemView))
        // Rows are recycled, so the button area is shown or hidden on every bind, not only on
        // footer rows.
        helper.setGone(R.id.btn_layout, !footer)
        if (!footer) return
        helper.setText(R.id.total_money, "共计${shop.total}件商品  合计：￥${shop.total_price}")
        // With shipping_method 2 the card labels replace or join the usual ones. For example,
        // status 2 gives 提取卡密 instead of 确认收货.
        val virtual = shop.shipping_method == 2
        val buttons = when (shop.status) {
            0 -> listOf("去付款", "取消订单")
            2 -> listOf(if (virtual) "提取卡密" else "确认收货")
            3 -> if (virtual) listOf("评价", "查看卡密") else listOf("评价", "删除订单")
            5 -> if (virtual) listOf("查看卡密", "删除订单") else listOf("删除订单")
            8 -> listOf("查看卡密", "确认收货")
            6, 24 -> listOf("删除订单")
            else -> listOf()
        }
        // A missing label is set to empty and its button hidden. For example, status 2 gives one
        // label, so btn_two is gone, and an unlisted status hides both.
        helper.setText(R.id.btn_one, buttons.getOrElse(0) { "" })
        helper.setGone(R.id.btn_one, buttons.isEmpty())
        helper.setText(R.id.btn_two, buttons.getOrElse(1) { "" })
        helper.setGone(R.id.btn_two, buttons.size < 2)
    }
}
