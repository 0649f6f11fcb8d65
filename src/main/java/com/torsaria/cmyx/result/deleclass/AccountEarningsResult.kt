/*
 * Carries account earnings and balance as strings decoded from JSON; field-targeted SerializedName
 * binds each key by its exact case, including the uppercase ones.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class AccountEarningsResult(

	@field:SerializedName("EE_ELM")
	val eeElm: String = "",

	@field:SerializedName("earnings")
	val earnings: String = "",

	@field:SerializedName("balance")
	val balance: String = "",

	@field:SerializedName("EE_ETM")
	val eeEtm: String = "",

	@field:SerializedName("SI_LMI")
	val siLmi: String = ""
)
