package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 宝贝信息  item
 */
data class GoodsInfo(

    @SerializedName("allMoney")
    val allMoney: String = "",

    @SerializedName("goods_name")
    val goodsName: String = "",

    @SerializedName("image")
    val image: String = "",

    @SerializedName("condition")
    val condition: String = "",

    @SerializedName("gid")
    val gid: Int = 0,

    @SerializedName("active_id")
    val activeId: Int = 0,

    @SerializedName("price")
    val price: String = "",

    @SerializedName("shopname")
    val shopname: String = "",

    @SerializedName("num")
    val num: Int = 0,

    @SerializedName("mid")
    val mid: Int = 0,

    @SerializedName("sku")
    val sku: String = "",

    @SerializedName("bargain")
    val bargain: Int = 0
)
