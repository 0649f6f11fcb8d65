/*
 * Holds the fields of one payment record, each defaulting to zero or an empty string.
 */
package com.torsaria.cmyx.first.jwebsocket.model

data class PaymentRTS(
    val fettle: Int = 0,
    val goods_image: String = "",
    val goods_name: String = "",
    val id: Int = 0,
    val oid: Int = 0,
    val order_sn: String = "",
    val real_money: String = "",
    val total: Int = 0
)
