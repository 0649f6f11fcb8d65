/*
 * Holds two Gson-mapped money amounts, last month's settlement and this month's estimate, each
 * defaulting to 0.0.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("last_month_settlement")
	val lastMonthSettlement: Double = 0.0,

	@field:SerializedName("this_month_estimated")
	val thisMonthEstimated: Double = 0.0
)
