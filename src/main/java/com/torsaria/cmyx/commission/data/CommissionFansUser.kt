/*
 * Describes the current user in a fans response: the same fields as the superior plus bind_time,
 * kept as a raw integer.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON stays as an empty string or zero.
 */
data class CommissionFansUser(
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
    /**
     * 绑定时间
     */
    @SerializedName("bind_time")
    val bindTime: Int = 0,
)
