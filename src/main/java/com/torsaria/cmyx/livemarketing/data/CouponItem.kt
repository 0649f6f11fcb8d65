package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

//领优惠券列表
data class CouponItem(

    @SerializedName("task_name")
    val taskName: String = "",

    @SerializedName("task_group_id")
    val taskGroupId: Int = 0,

    @SerializedName("group_name")
    val groupName: String = "",

    @SerializedName("icon")
    val icon: String = "",

    @SerializedName("limited_collar")
    val limitedCollar: Int = 0,

    @SerializedName("discount")
    val discount: String = "",

    @SerializedName("conditions_of_use")
    val conditionsOfUse: String = "",

    @SerializedName("can_receive")
    val canReceive: Int = 0,

    @SerializedName("subset_name")
    val subsetName: String = "",

    @SerializedName("id")
    val id: String = "",

    @SerializedName("carry")
    var carry: Int = 0,

    @SerializedName("keyword")
    val keyword: String = "",

    @SerializedName("daily_limit")
    val dailyLimit: Int = 0,

    @SerializedName("cid")
    val cid: Int = 0,

    @SerializedName("task_frequency")
    val taskFrequency: Int = 0,

    @SerializedName("day_limit")
    val dayLimit: Int = 0
)
