/*
 * Wraps a paged JSON list: a total count plus nullable rows.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class LogisticMessageResult(

	@field:SerializedName("total")
	val total: Int = 0,

	@field:SerializedName("rows")
	val rows: List<RowsItem>?
)
