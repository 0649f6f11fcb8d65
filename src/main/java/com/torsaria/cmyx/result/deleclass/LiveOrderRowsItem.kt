/*
 * Holds one order row that Gson reads from JSON, with each property bound to its snake_case key
 * through @SerializedName. Money-like values such as income, order_money, remaining_money, rate
 * and total_commission stay as strings. Ids, times, dates, type and status are plain Ints.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * can call. A key missing from the JSON then leaves its field at "" or 0, which looks the same as
 * a real empty or zero value.
 */
data class LiveOrderRowsItem(

	@SerializedName("income")
	val income: String = "",

	@SerializedName("gid")
	val gid: Int = 0,

	@SerializedName("order_details_id")
	val orderDetailsId: Int = 0,

	@SerializedName("ship_time")
	val shipTime: Int = 0,

	@SerializedName("remaining_money")
	val remainingMoney: String = "",

	@SerializedName("mid")
	val mid: Int = 0,

	@SerializedName("order_money")
	val orderMoney: String = "",

	@SerializedName("failure_time")
	val failureTime: Int = 0,

	@SerializedName("oid")
	val oid: Int = 0,

	@SerializedName("type")
	val type: Int = 0,

	@SerializedName("settlement_time")
	val settlementTime: Int = 0,

	@SerializedName("uid")
	val uid: Int = 0,

	@SerializedName("demand_id")
	val demandId: Int = 0,

	@SerializedName("rate")
	val rate: String = "",

	@SerializedName("store_name")
	val storeName: String = "",

	@SerializedName("sku_name")
	val skuName: String = "",

	@SerializedName("id")
	val id: Int = 0,

	@SerializedName("sku")
	val sku: String = "",

	@SerializedName("goods_name")
	val goodsName: String = "",

	@SerializedName("settlement_date")
	val settlementDate: Int = 0,

	@SerializedName("settlement_status")
	val settlementStatus: Int = 0,

	@SerializedName("a_app_uid")
	val aAppUid: Int = 0,

	@SerializedName("create_time")
	val createTime: Int = 0,

	@SerializedName("total_commission")
	val totalCommission: String = "",

	@SerializedName("reason_for_settlement")
	val reasonForSettlement: String = "",

	@SerializedName("reason_for_failure")
	val reasonForFailure: String = "",

	@SerializedName("pay_time")
	val payTime: Int = 0,

	@SerializedName("goods_image")
	val goodsImage: String = "",

	@SerializedName("month")
	val month: Int = 0,

	@SerializedName("aid")
	val aid: Int = 0,

	@SerializedName("order_sn")
	val orderSn: String = "",

	@SerializedName("status")
	val status: Int = 0
)
