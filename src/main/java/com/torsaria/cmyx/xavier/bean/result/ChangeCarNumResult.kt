/*
 * Holds the rebate Gson reads from a reply; when the field is absent it stays 0.0.
 */
package com.torsaria.cmyx.xavier.bean.result

import com.google.gson.annotations.SerializedName

data class ChangeCarNumResult(
    @SerializedName("rebate")
    val rebate: Double = 0.0
)
