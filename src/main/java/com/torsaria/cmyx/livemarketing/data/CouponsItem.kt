/*
 * Groups a store's coupon list with its name, head image and id. The coupon list has no default
 * and can be null, so check it before use.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class CouponsItem(

    @SerializedName("coupon")
    val coupon: MutableList<CouponEntityItem>?,

    @SerializedName("headImage")
    val headImage: String = "",

    @SerializedName("store_name")
    val storeName: String = "",

    @SerializedName("id")
    val id: Int = 0
)
