/*
 * Immutable value of mid, gid and allMoney; data class equality compares all three fields.
 */
package com.torsaria.cmyx.livemarketing.data

data class SettlementCouponParam(
    val mid:Int,
    val gid:Int,
    val allMoney:Double
)
