package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class CarListItem(
    @SerializedName("carId") val carId: Int = 0,
    @SerializedName("cid") val cid: Int = 0,
    @SerializedName("money") val money: Double = 0.0
)
