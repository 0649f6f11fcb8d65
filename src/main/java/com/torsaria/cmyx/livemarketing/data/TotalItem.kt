package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * isChecked is in the constructor, so it affects equals and hashCode.
 */
data class TotalItem(
    @SerializedName("num")
    val num: Int = 0,
    @SerializedName("alias")
    val alias: String = "",
    @SerializedName("id")
    val id: Int = 0,
    // Local selection state, not part of the JSON payload
    var isChecked: Boolean = false
)
