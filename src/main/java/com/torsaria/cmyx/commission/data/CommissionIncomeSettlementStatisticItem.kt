package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-收益和结算-收益明细项
 */
data class CommissionIncomeSettlementStatisticItem(
    @SerializedName("total")
    val total: Int = 0,//总单数
    @SerializedName("money")
    val money: Double = 0.0,//金额
    @SerializedName("month")
    val month: String = "",//月份
    @SerializedName("timestamp")
    val timestamp: Int = 0,
    @SerializedName("record")
    var record: List<CommissionIncomeSettlementRecordItem>?
)
