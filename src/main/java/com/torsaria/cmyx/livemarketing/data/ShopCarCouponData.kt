/*
 * Describes one cart coupon read from JSON; each @SerializedName binds a property to its
 * snake_case or camelCase key so Gson can fill it.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * carList and carIds are nullable and have no defaults, so code that builds one directly must pass
 * both.
 */
data class ShopCarCouponData(
    @SerializedName("gid") val gid: String = "",
    @SerializedName("use_range") val useRange: Int = 0,
    @SerializedName("mid") val mid: Int = 0,
    @SerializedName("discount") val discount: String = "",
    @SerializedName("conditions_of_use") val conditionsOfUse: String = "",
    @SerializedName("coupon_money") val couponMoney: Int = 0,
    @SerializedName("expiration") val expiration: Int = 0,
    @SerializedName("id") val id: String = "",
    @SerializedName("carList") val carList: List<CarListItem>?,
    @SerializedName("coupon_name") val couponName: String = "",
    @SerializedName("sid") val sid: Int = 0,
    @SerializedName("carIds") val carIds: List<String>?
)
