/*
 * Generic Gson response envelope with message, code, time and a nullable typed result payload.
 */
package com.torsaria.cmyx.xavier.bean

import com.google.gson.annotations.SerializedName

data class BaseResult<T>(
    @SerializedName("msg") val msg: String = "",
    @SerializedName("result") var result: T? = null,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("time") val time: String = ""
)
