/*
 * Pairs a lastId value with an optional rows object of settlement details, both read by Gson.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class CommissionIncomeSettlementDetailsResult(
    /**
     * 上次数据id
     */
    @SerializedName("lastId")
    val lastId: Int = 0,
    /**
     * 记录列表
     */
    @SerializedName("rows")
    val rows:  CommissionIncomeSettlementRows?,
)
