package com.torsaria.cmyx.result

import com.google.gson.annotations.SerializedName

/**
 * The user's order counts: to pay, to ship, to receive, to review, in after-sales.
 */
data class UserInfoOrder(
    @SerializedName("payment")
    val payment: Int = 0,
    @SerializedName("hair")
    val hair: Int = 0,
    @SerializedName("collect")
    val collect: Int = 0,
    @SerializedName("comment")
    val comment: Int = 0,
    @SerializedName("service")
    val service: Int = 0
)
