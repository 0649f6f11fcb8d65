package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-提现-页面
 */
data class CommissionWithdrawalPageResult(
    @SerializedName("alipay")
    val alipay: String = "",
    @SerializedName("bind")
    val bind: Int = 0,
    @SerializedName("balance")
    val balance: String = "",
    @SerializedName("true_name")
    val trueName: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("minimum")
    val minimum: Double = 0.0
)
