/*
 * Holds one Gson-decoded settlement row, with income kept as a string.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class SettlementRowsItem(

		@SerializedName("income")
		val income: String = "",

		@SerializedName("settlement_time")
		val settlementTime: Int = 0
)
