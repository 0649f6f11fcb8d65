/*
 * Holds one income row decoded by Gson, mapping snake_case JSON keys to properties; amounts stay
 * strings and times stay integers.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Kotlin emits a no-argument constructor, so absent keys keep
 * these defaults.
 */
data class IncomeRowsItem(
	@SerializedName("income")
	val income: String = "",
	@SerializedName("goods_name")
	val goodsName: String = "",
	@SerializedName("create_time")
	val createTime: Int = 0,
	@SerializedName("reason_for_failure")
	val reasonForFailure: String = "",
	@SerializedName("order_money")
	val orderMoney: String = "",
	@SerializedName("failure_time")
	val failureTime: Int = 0,
	@SerializedName("settlement_time")
	val settlementTime: Int = 0,
	@SerializedName("order_sn")
	val orderSn: String = ""
)
