/*
 * Carries one income record that Gson reads from snake_case JSON keys, pairing order and fan
 * counts with estimated and settled income figures.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * Income is split three ways, into revenue sharing, self purchase and overall revenue or income,
 * and each has an estimated and a settlement value; date is the only property without a default,
 * so callers must supply it.
 */
data class EstimateIncomeData(

	@field:SerializedName("share_order_num")
	val shareOrderNum: Int = 0,

	@field:SerializedName("add_fans_num")
	val addFansNum: Int = 0,

	@field:SerializedName("self_order_num")
	val selfOrderNum: Int = 0,

	@field:SerializedName("settlement_revenue_sharing")
	val settlementRevenueSharing: Double = 0.0,

	@field:SerializedName("estimated_revenue")
	val estimatedRevenue: Double = 0.0,

	@field:SerializedName("estimated_self_purchase_income")
	val estimatedSelfPurchaseIncome: Double = 0.0,

	@field:SerializedName("settlement_income")
	val settlementIncome: Double = 0.0,

	@field:SerializedName("estimated_revenue_sharing")
	val estimatedRevenueSharing: Double = 0.0,

	@field:SerializedName("settlement_self_purchase_income")
	val settlementSelfPurchaseIncome: Double = 0.0,

	@field:SerializedName("date")
	val date: Int
)
