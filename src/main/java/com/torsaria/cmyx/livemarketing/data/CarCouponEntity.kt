package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class CarCouponEntity(
    @SerializedName("mid") val mid: Int = 0,
    @SerializedName("id") val id: String = ""
)
