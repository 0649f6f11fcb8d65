package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-返利图片链接返回值
 */
data class CommissionRebateShareImageResult(
    @SerializedName("link")
    val link: String = "",//返利图片链接
    @SerializedName("manage")
    val manage: Int = 0,
)
