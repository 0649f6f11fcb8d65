package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 分享指南
 */
data class EventApiPs(
    @SerializedName("other") val other: Other, // 其他
    @SerializedName("share") val share: Share, // 分享指南
)
