/*
 * Holds a user's profile decoded from JSON, with Gson's SerializedName mapping snake_case keys to
 * properties and nesting order and commission statistics objects.
 */
package com.torsaria.cmyx.result

import com.google.gson.annotations.SerializedName

/**
 * Only order and commissionStatistics lack defaults, so direct construction must pass them;
 * hiddenCommission defaults to 1, unlike the zero-valued fields.
 */
data class UserInfoResult(
    @SerializedName("anchor_type")
    val anchorType: Int = 0,
    @SerializedName("is_anchor")
    val isAnchor: Int = 0,
    @SerializedName("balance")
    val balance: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("commission_customers")
    val commissionCustomers: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("commission_code")
    val commissionCode: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("commission_num")
    val commissionNum: Int = 0,
    @SerializedName("order")
    val order: UserInfoOrder,
    @SerializedName("commission_statistics")
    val commissionStatistics: CommissionStatistics,
    @SerializedName("hidden_commission")
    val hiddenCommission: Int = 1
)
