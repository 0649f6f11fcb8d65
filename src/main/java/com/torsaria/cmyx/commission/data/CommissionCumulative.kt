/*
 * Gson model of cumulative commission totals, mapping snake_case JSON keys to fields that default
 * to empty strings.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class CommissionCumulative(
    @SerializedName("income")
    val income: String = "",
    @SerializedName("withdrawal")
    val withdrawal: String = "",
    @SerializedName("last_month_estimated_revenue")
    val lastMonthEstimatedRevenue: String = "",
    @SerializedName("last_month_settlement_income")
    val lastMonthSettlementIncome: String = ""
)
