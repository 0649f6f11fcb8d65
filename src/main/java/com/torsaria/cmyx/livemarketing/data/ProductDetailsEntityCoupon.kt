package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/*优惠券信息*/
data class ProductDetailsEntityCoupon(
    @SerializedName("subset_name")
    val subsetName: String = "",
    @SerializedName("is_many_sku")
    val isManySku: Int = 0,
    @SerializedName("use_range")
    val useRange: Int = 0,
    @SerializedName("discount")
    val discount: String = "",
    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("use_start_time")
    val useStartTime: Int = 0,
    @SerializedName("discount_after")
    val discountAfter: String = "",
    @SerializedName("use_end_time")
    val useEndTime: Int = 0
)
