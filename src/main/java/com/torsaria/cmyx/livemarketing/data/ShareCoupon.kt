package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/*优惠券信息*/
data class ShareCoupon(
    @SerializedName("receive_end_time")
    val receiveEndTime: Int = 0,
    @SerializedName("use_range")
    val useRange: Int = 0,
    @SerializedName("receive_start_time")
    val receiveStartTime: Int = 0,
    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",
    @SerializedName("discount")
    val discount: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("cid")
    val cid: Int = 0
)
