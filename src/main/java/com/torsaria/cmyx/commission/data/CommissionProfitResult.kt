package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * 合伙人-省赚提成收益数据
 */
data class CommissionProfitResult(
    @SerializedName("yesterday")
    val yesterday: EstimateIncomeData,
    @SerializedName("this_month")
    val thisMonth: EstimateIncomeData,
    @SerializedName("bind_time")
    val bindTime: Int = 0,
    @SerializedName("cumulative")
    val cumulative: CommissionCumulative
)
