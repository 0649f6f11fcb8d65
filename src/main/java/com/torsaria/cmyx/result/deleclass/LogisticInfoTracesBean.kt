/*
 * Carries a shipment tracking reply read from JSON. Its mixed-case keys are matched exactly
 * through @field:SerializedName, and the tracking steps arrive in traces.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * traces is nullable and has no default, so Kotlin callers must always pass it.
 */
data class LogisticInfoTracesBean(

	@field:SerializedName("State_info")
	val stateInfo: String = "",

	@field:SerializedName("courier_company")
	val courierCompany: String = "",

	@field:SerializedName("LogisticCode")
	val logisticCode: String = "",

	@field:SerializedName("ShipperCode")
	val shipperCode: String = "",

	@field:SerializedName("State")
	val state: String = "",

	@field:SerializedName("EBusinessID")
	val eBusinessID: String = "",

	@field:SerializedName("logo")
	val logo: String = "",

	@field:SerializedName("Reason")
	val reason: String = "",

	@field:SerializedName("Traces")
	val traces: List<TracesItem>?,

	@field:SerializedName("Success")
	val success: Boolean = false
)
