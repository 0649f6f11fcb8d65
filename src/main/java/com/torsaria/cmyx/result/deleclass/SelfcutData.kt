/*
 * Holds the Gson-decoded kj_money, goods_now_money, message and else_kj_num values, and missing
 * keys default to zero or empty.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class SelfcutData(

		@field:SerializedName("kj_money")
		val kjMoney: Double = 0.0,

		@field:SerializedName("goods_now_money")
		val goodsNowMoney: Double = 0.0,

		@field:SerializedName("message")
		val message: String = "",

		@field:SerializedName("else_kj_num")
		val elseKjNum: Int = 0
)
