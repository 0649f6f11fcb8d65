/*
 * One settlement record from JSON: date and money as strings, a nullable list of income rows, and
 * an integer settlement value.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class AccountSettlementResult(

	@field:SerializedName("date")
	val date: String = "",

	@field:SerializedName("money")
	val money: String = "",

	@field:SerializedName("income_rows")
	val incomeRows: List<IncomeRowsItem>?,

	@field:SerializedName("settlement")
	val settlement: Int = 0
)
