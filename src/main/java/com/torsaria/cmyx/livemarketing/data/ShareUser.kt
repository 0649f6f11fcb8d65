package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * 分享好友的用户信息
 */
data class ShareUser(
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("id") val id: Int = 0
)
