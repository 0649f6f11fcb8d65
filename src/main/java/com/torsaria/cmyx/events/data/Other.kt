package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 活动商品  item
 */
data class Other(

    @SerializedName("shop_id")
    val shopId: Int = 0,

    @SerializedName("active_image")
    val activeImage: String = "",


    @SerializedName("active_id")
    val activeId: Int = 0,


    @SerializedName("active_goods_name")
    val activeGoodsName: String = "",


    @SerializedName("active_price")
    val activePrice: String = "",


    @SerializedName("id")
    val id: Int = 0
)
