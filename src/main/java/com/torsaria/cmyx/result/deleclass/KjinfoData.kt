/*
 * Pairs a string id with an integer time, decoded by Gson.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class KjinfoData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("time")
    val time: Int = 0
)
