/*
 * One set of withdrawal rows plus lastId; both the list and each item in it may be null.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class WithdrawalDetailsResult(

	@field:SerializedName("lastId")
	val lastId: Int = 0,

	@field:SerializedName("rows")
	val rows: List<WithdrawalDetailsRowsItem?>?
)
