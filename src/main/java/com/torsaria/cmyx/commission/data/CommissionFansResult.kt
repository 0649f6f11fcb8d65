/*
 * Models a parsed fans response: an optional superior, the current user and an optional list of
 * fans, read from JSON keys by Gson.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class CommissionFansResult(
    /**
     * 上级
     */
    @SerializedName("superior")
    val superior: CommissionFansSuperior?,
    /**
     * 我的信息
     */
    @SerializedName("user")
    val user:  CommissionFansUser,
    /**
     * 粉丝列表
     */
    @SerializedName("fans")
    val fans: List<CommissionFansItem>?,
)
