/*
 * Holds one coupon record parsed from JSON by Gson, with each field bound to its snake_case key
 * through @SerializedName. isChecked is a mutable flag that can change after parsing.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON fall back to zero or an empty
 * string.
 */
data class CouponEntityItem(

    @SerializedName("gid")
    val gid: Int = 0,

    @SerializedName("use_range")
    val useRange: Int = 0,

    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",

    @SerializedName("discount")
    val discount: String = "",

    @SerializedName("mid")
    val mid: Int = 0,

    @SerializedName("expiration")
    val expiration: Int = 0,

    @SerializedName("collection_time")
    val collectionTime: Int = 0,

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("coupon_name")
    val couponName: String = "",

    @SerializedName("store_name")
    val storeName: String = "",

    var isChecked: Boolean = false
)
