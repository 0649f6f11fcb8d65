package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * @param activeImage 商品图片
 * @param activeGoodsName 商品名称
 * @param activePrice 活动的价格
 * @param nickname 用户昵称
 * @param avatar 用户头像
 */
data class BargainListItem(
    @SerializedName("active_image") val activeImage: String = "", // 商品图片
    @SerializedName("active_goods_name") val activeGoodsName: String = "", // 商品名称
    @SerializedName("active_price") val activePrice: String = "", // 活动的价格
    @SerializedName("nickname") val nickname: String = "", // 用户昵称
    @SerializedName("avatar") val avatar: String = "" // 用户头像
)
