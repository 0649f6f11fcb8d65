package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 获取地址  item
 */
data class GetAddressItem(

    @SerializedName("address")
    val address: String = "",

    @SerializedName("province")
    val province: String = "",

    @SerializedName("city")
    val city: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("mobile")
    val mobile: String = "",

    @SerializedName("county")
    val county: String = "",

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("is_default")
    val isDefault: Int = 0
)
