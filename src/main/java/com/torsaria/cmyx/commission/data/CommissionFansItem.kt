/*
 * Gson model of one fan entry, with defaults used when its JSON keys are absent.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class CommissionFansItem(
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("commission_num")
    val commissionNum: Int = 0
)
