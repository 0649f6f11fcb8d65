/*
 * Gson model for one bargain help result; every field defaults to empty or zero, so keys missing
 * from the JSON keep those values.
 */
package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

data class AppHelpChopData(
        @SerializedName("kj_price") val kjPrice: String = "",
        @SerializedName("nickname") val nickname: String = "",
        @SerializedName("self_id") val selfId: Int = 0,
        @SerializedName("uid") val uid: Int = 0,
        @SerializedName("goods_id") val goodsId: Int = 0,
        @SerializedName("now_price") val nowPrice: String = ""
)
