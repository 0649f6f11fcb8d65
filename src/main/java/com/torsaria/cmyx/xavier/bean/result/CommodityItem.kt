package com.torsaria.cmyx.xavier.bean.result

import com.google.gson.annotations.SerializedName

/**
 * A recommended product: its id and shop, picture, name, sales and price.
 */
data class CommodityItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("shop_id")
    val shopId: Int = 0,
    @SerializedName("image")
    val image: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sales")
    val sales: Int = 0,
    @SerializedName("price")
    val price: String = ""
)
