/*
 * Pairs a date and money string with settlement rows, which stay null when the JSON lacks "rows".
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class LncomesSettlementResult(

    @SerializedName("date")
    val date: String = "",

    @SerializedName("money")
    val money: String = "",

    @SerializedName("rows")
    val rows: List<SettlementRowsItem>?
)
