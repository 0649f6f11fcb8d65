package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-支付宝更新页面返回的值
 */
data class CommissionUpdateAliPayPageResult(
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("true_name")
    val trueName: String = ""
)
