/*
 * Holds one goods entry of an activity as read by Gson, which fills each property from the JSON
 * key in its @SerializedName, so keys such as "ctime" and "active_goodsId" map to differently
 * spelled Kotlin names.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a key missing
 * from the JSON keeps its default: 0, 0.0 or an empty string. nowPrice is a String while cutPrice
 * is a Double.
 */
data class ActiveGoods(@SerializedName("active_image")
                       val activeImage: String = "",
                       @SerializedName("active_goods_name")
                       val activeGoodsName: String = "",
                       @SerializedName("bargain_id")
                       val bargainId: Int = 0,
                       @SerializedName("active_goodsId")
                       val activeGoodsId: Int = 0,
                       @SerializedName("goods_id")
                       val goodsId: Int = 0,
                       @SerializedName("id")
                       val id: Int = 0,
                       @SerializedName("type")
                       val type: Int = 0,
                       @SerializedName("bargain_num")
                       val bargainNum: Int = 0,
                       @SerializedName("uid")
                       val uid: Int = 0,
                       @SerializedName("now_price")
                       val nowPrice: String = "",
                       @SerializedName("ctime")
                       val cTime: Int = 0,
                       @SerializedName("cut_price")
                       val cutPrice: Double = 0.0,
                       @SerializedName("goods_img")
                       val goodsImg: String = "")
