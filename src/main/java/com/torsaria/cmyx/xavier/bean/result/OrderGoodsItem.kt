package com.torsaria.cmyx.xavier.bean.result

/**
 * One goods line of an order in v6/order/list.
 */
data class OrderGoodsItem(
    val id: Int = 0,
    val goods_image: String = "",
    val goods_name: String = "",
    val sku_condition: String = "",
    val price: String = "",
    val num: Int = 0,
    val single_status: Int = 0
)
