/*
 * Holds a parsed logistics tracking response, binding each JSON key to a property through
 * @SerializedName; tracking events can arrive as a list of TracesItem or as a single
 * LogisticInfoTracesBean.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys case-sensitively, so "Traces" and "traces" fill different properties, and the
 * three nullable properties without defaults must be passed when built in Kotlin.
 */
data class LogisticNoticeTracesResult(
    @SerializedName("StateEx")
    val stateEx: String = "",
    @SerializedName("State_info")
    val stateInfo: String = "",
    @SerializedName("courier_company")
    val courierCompany: String = "",
    @SerializedName("LogisticCode")
    val logisticCode: String = "",
    @SerializedName("ShipperCode")
    val shipperCode: String = "",
    @SerializedName("Traces")
    val traces:List<TracesItem>?,
    @SerializedName("traces")
    val tracesBean: LogisticInfoTracesBean?,
    @SerializedName("orderDetail")
    val orderDetail: List<LogisticInfoOrderBean>?,
    @SerializedName("State")
    val state: String = "",
    @SerializedName("EBusinessID")
    val eBusinessID: String = "",
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("Success")
    val success: Boolean = false,
    @SerializedName("Location")
    val location: String = "",
    @SerializedName("Reason")
    val reason: String = "",
)
