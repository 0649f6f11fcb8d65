package com.torsaria.cmyx.livemarketing.data

/**
 * The coupon chosen for one shop's part of an order ("0" = none), as the purchase sends it.
 */
data class ConfirmCouponEntity(
    val mid: Int,
    val couponId: String
)
