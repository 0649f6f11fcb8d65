package com.torsaria.cmyx.xavier.bean.result

import com.google.gson.annotations.SerializedName

/** The inviter an invitation code belongs to. */
data class CommissionInviteesResult(
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("id")
    val id: Int = 0
)
