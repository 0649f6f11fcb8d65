package com.torsaria.cmyx.xavier.bean.result

/**
 * One order of v6/order/list: its shop (mid, shop_name), number, status and totals, and its goods.
 * status: 0 to pay, 1 to ship, 2 to receive, 3 to review, 5 done, 6 cancelled, 8 card keys seen,
 * 24 closed; shipping_method 0 is physical goods, 2 card keys.
 */
data class OrderListResult(
    val id: Int = 0,
    val mid: Int = 0,
    val shop_name: String = "",
    val order_sn: String = "",
    val status: Int = 0,
    val has_refund: Int = 0,
    val has_goods: Int = 0,
    val shipping_method: Int = 0,
    val total: Int = 0,
    val total_price: String = "",
    val discount: String = "",
    val goods: List<OrderGoodsItem> = emptyList()
)
