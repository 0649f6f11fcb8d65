/*
 * Pairs a mid value with a nullable list of per-cart coupon entries read from JSON.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class ShopCarCouponEntity(
    @SerializedName("mid") val mid: Int = 0,
    @SerializedName("list") val list: List<ShopCarCouponListItem>?
)
