/*
 * Holds a total count plus order rows; callers must null-check both the list and each row.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class LiveOrderResult(
	@SerializedName("total")
	val total: Int = 0,
	@SerializedName("rows")
	val rows: List<LiveOrderRowsItem?>?
)
