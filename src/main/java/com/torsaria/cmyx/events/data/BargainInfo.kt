package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 砍价信息
 */
data class BargainInfo(
    @SerializedName("uid") val uid: String = "",
    @SerializedName("active_image") val activeImage: String = "", // 商品图片
    @SerializedName("gid") val gid: String = "",
    @SerializedName("active_goods_name") val activeGoodsName: String = "", // 商品名称
    @SerializedName("price") val price: Double = 0.0, // 已砍价格
    @SerializedName("nickname") val nickname: String = "", // 用户昵称
    @SerializedName("avatar") val avatar: String = "", // 用户头像
    @SerializedName("price_all") val priceAll: Double = 0.0, // 总砍价
    @SerializedName("price_com") val priceCom: Double = 0.0 // 剩余砍价
)
