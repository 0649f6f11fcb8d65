package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-收益和结算-点击选项
 */
data class CommissionIncomeSettlementRows(
    @SerializedName("statistic")
    val statistic: List<CommissionIncomeSettlementStatisticItem>?,
    @SerializedName("record")
    val record: List<CommissionIncomeSettlementRecordItem>?
)
