/*
 * Describes one withdrawal entry with integer id, type, status, create time and arrive time, while
 * order_sn and withdrawal_money are kept as strings, so the amount is never parsed as a number
 * here.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class WithdrawalDetailsRowsItem(

	@field:SerializedName("create_time")
	val createTime: Int = 0,

	@field:SerializedName("withdraw_type")
	val withdrawType: Int = 0,

	@field:SerializedName("id")
	val id: Int = 0,

	@field:SerializedName("withdrawal_status")
	val withdrawalStatus: Int = 0,

	@field:SerializedName("order_sn")
	val orderSn: String = "",

	@field:SerializedName("arrive_time")
	val arriveTime: Int = 0,

	@field:SerializedName("withdrawal_money")
	val withdrawalMoney: String = ""
)
