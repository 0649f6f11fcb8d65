/*
 * Holds two integer counts keyed last_month_issue and this_month_issue, each defaulting to 0.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

data class Issue(

	@field:SerializedName("last_month_issue")
	val lastMonthIssue: Int = 0,

	@field:SerializedName("this_month_issue")
	val thisMonthIssue: Int = 0
)
