/*
 * Holds the parsed "lastId" number and the "rows" list, which callers must null-check.
 */
package com.lantanex.simple.demo.bean.result

import com.google.gson.annotations.SerializedName

data class CommissionOrderResult(@SerializedName("lastId") val lastId: Int = 0,
                                 @SerializedName("rows") val rows: List<CommissionOrderItem>?){
}
