package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * 分享好友的商城信息
 */
data class ShareStoreStore(
    @SerializedName("headImage") val headImage: String = "",
    @SerializedName("store_name") val storeName: String = "",
    @SerializedName("id") val id: Int = 0
)
