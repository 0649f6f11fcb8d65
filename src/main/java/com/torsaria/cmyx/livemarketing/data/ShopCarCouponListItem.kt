/*
 * One JSON entry tying carID to gid and money, with money kept as an unparsed String.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class ShopCarCouponListItem(
    @SerializedName("gid") val gid: Int = 0,
    @SerializedName("money") val money: String = "",
    @SerializedName("carID") val carID: String = ""
)
