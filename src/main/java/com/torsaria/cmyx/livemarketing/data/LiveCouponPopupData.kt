/*
 * Gson model for one coupon popup entry: discount and conditions of use stay strings, while the
 * ids, range and limits are Ints.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Each field has a default of an empty string or 0, which covers any key missing from the JSON.
 */
data class LiveCouponPopupData(
    @SerializedName("subset_name")
    val subsetName: String = "",
    @SerializedName("subset_id")
    val subsetId: Int = 0,
    @SerializedName("use_range")
    val useRange: Int = 0,
    @SerializedName("limited_collar")
    val limitedCollar: Int = 0,
    @SerializedName("discount")
    val discount: String = "",
    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",
    @SerializedName("mid")
    val mid: Int = 0,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("daily_limit")
    val dailyLimit: Int = 0
)
