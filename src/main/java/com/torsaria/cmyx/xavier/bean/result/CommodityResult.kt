package com.torsaria.cmyx.xavier.bean.result

import com.google.gson.annotations.SerializedName

/**
 * One page of recommended goods and the number of goods on all pages.
 */
data class CommodityResult(
    @SerializedName("rows")
    val rows: List<CommodityItem>? = null,
    @SerializedName("total")
    val total: Int = 0
)
