/*
 * Wraps a mutable list of settlement coupon parameters that can be replaced after construction.
 */
package com.torsaria.cmyx.livemarketing.data

data class SettlementCouponEntity(
    var param: MutableList<SettlementCouponParam>
)
