package com.torsaria.cmyx.entity

/**
 * 实时热销列表bean类
 */
data class RealTimeHotSearchListBean(
    val id: Int,
    val name: String,
    val image: String,
    val sales: Int,
    val shipping_method: Int,
    val type: Int,
    val platform: Int,
    val sales_text: String
)
