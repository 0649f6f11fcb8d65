/*
 * Holds one store's coupon-center payload as Gson parses it, pairing store details with a nullable
 * list of coupon entries.
 */
package com.example.helloworld

import com.google.gson.annotations.SerializedName

data class CouponCenterData(
    @SerializedName("coupon")
    val coupon: List<CouponCenterItem>?,
    @SerializedName("headImage")
    val headImage: String = "",
    @SerializedName("store_name")
    val storeName: String = "",
    @SerializedName("id")
    val id: Int = 0
)
