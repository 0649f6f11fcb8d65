/*
 * Pairs a shop with an optional goods item as one sectioned list row.
 */
package com.torsaria.cmyx.xavier.bean.result

import com.chad.library.adapter.base.entity.SectionEntity

data class OrderListResultSectionEntity(
    val shop: OrderListResult,
    val goods: OrderGoodsItem?,
    override  val isHeader: Boolean)
    : SectionEntity {
}
