/*
 * Holds one status entry with a message and an integer time, bound to JSON keys by Gson.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class ProcessItem(
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("time")
    val time: Int = 0,
    @SerializedName("status")
    val status: String = ""
)
