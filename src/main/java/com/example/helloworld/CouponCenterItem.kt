/*
 * Describes one coupon entry in a CouponCenterData list, mapping snake_case JSON keys to
 * properties through Gson's SerializedName annotations. Prices stay strings except afterCoupon, a
 * Double, and the receive times and timeLeft are plain Ints.
 */
package com.example.helloworld

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON keeps its default. carry is the only var, so it can change after parsing.
 */
data class CouponCenterItem(

    @SerializedName("good_price")
    val goodPrice: String = "",
    @SerializedName("receive_start_time")
    val receiveStartTime: Int = 0,
    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",
    @SerializedName("discount")
    val discount: String = "",
    @SerializedName("mid")
    val mid: Int = 0,
    @SerializedName("good_id")
    val goodId: Int = 0,
    @SerializedName("coupon_name")
    val couponName: String = "",
    @SerializedName("receive_end_time")
    val receiveEndTime: Int = 0,
    @SerializedName("subset_id")
    val subsetId: Int = 0,
    @SerializedName("time_left")
    val timeLeft: Int = 0,
    @SerializedName("shipping_method")
    val shippingMethod: Int = 0,
    @SerializedName("good_image")
    val goodImage: String = "",
    @SerializedName("carry")
    var carry: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("use_range")
    val useRange: Int = 0,
    @SerializedName("after_coupon")
    val afterCoupon: Double = 0.0,
    @SerializedName("skuMinPrice")
    val skuMinPrice: String = "",
    @SerializedName("good_name")
    val goodName: String = "",
    @SerializedName("cid")
    val cid: Int = 0
)
