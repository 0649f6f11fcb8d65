/*
 * Describes the superior in a fans response, read by Gson from the JSON keys named on each
 * property.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and keys absent from
 * the JSON leave empty strings or zeros.
 */
data class CommissionFansSuperior(
    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    val nickname: String = "",
    /**
     * 用户ID
     */
    @SerializedName("id")
    val id:  Int=   0,
    /**
     * 用户头像
     */
    @SerializedName("avatar")
    val avatar: String = "",
    /**
     * 用户佣金数量
     */
    @SerializedName("commission_num")
    val commissionNum: Int = 0,
)
