/*
 * Holds a total count and a rows list; both the list and its entries may be null.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class LiveDataResult(
	@SerializedName("total")
	val total: Int = 0,
	@SerializedName("rows")
	val rows: List<RowsItem?>?
)
