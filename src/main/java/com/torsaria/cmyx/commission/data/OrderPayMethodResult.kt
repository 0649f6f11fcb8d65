/*
 * Gson-mapped payment options for an order: a list of ChoosePayResult entries, the amount as a
 * string, and an outtime integer.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName
import com.torsaria.cmyx.result.ChoosePayResult

/**
 * payMethod is nullable with no default, so readers must handle a missing list.
 */
data class OrderPayMethodResult(

	@field:SerializedName("outtime")
	val outTime: Int = 0,

	@field:SerializedName("pay_method")
	val payMethod: List<ChoosePayResult>?,

	@field:SerializedName("pay_money")
	val payMoney: String = ""
)
