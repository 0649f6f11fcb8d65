/*
 * Gson model of a fan's detail, grouping fan, superior, issue and data objects; none has a default
 * value.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class CommissionFanDetailResult(
    @SerializedName("fan")
    val fan: CommissionFansUser,
    @SerializedName("superior")
    val superior: CommissionFansSuperior,
    @SerializedName("issue")
    val issue: Issue,
    @SerializedName("data")
    val data: Data
)
