package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

/**
 * 帮砍接口返回数据
 */
data class HelpcutData(

    @SerializedName("kj_money")
    val kjMoney: Double = 0.0,

    @SerializedName("goods_now_money")
    val goodsNowMoney: Double = 0.0,

    @SerializedName("goodsname")
    val goodsname: String = "",

    @SerializedName("message")
    val message: String = "",

    @SerializedName("else_kj_num")
    val elseKjNum: Int = 0
)
