/*
 * Withdrawal rows from JSON with an integer total; rows is nullable, so check it before use.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class AccountWithdrawResult(

	@field:SerializedName("total")
	val total: Int = 0,

	@field:SerializedName("rows")
	val rows: List<AccountWithdrawRowsItem>?
)
