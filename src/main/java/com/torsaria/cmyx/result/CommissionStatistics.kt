package com.torsaria.cmyx.result

import com.google.gson.annotations.SerializedName

/**
 * A commission member's estimated earnings for the month and for today.
 */
data class CommissionStatistics(
    @SerializedName("this_month_estimated_revenue")
    val thisMonthEstimatedRevenue: String = "",
    @SerializedName("today_settlement_income")
    val todaySettlementIncome: String = "",
    @SerializedName("today_settlement_self_purchase_income")
    val todaySettlementSelfPurchaseIncome: String = "",
    @SerializedName("today_settlement_revenue_sharing")
    val todaySettlementRevenueSharing: String = ""
)
