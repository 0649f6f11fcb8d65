/*
 * Holds one ordered item read from JSON by Gson, with each property bound to a snake_case key
 * through @field:SerializedName. Every parameter has a default, so Kotlin also gives the class a
 * no-argument constructor.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * The amounts price and realmoney are kept as strings and are never parsed into numbers.
 */
data class LogisticInfoOrderBean(

    @field:SerializedName("uid")
    val uid: Int = 0,

    @field:SerializedName("goods_name")
    val goodsName: String = "",

    @field:SerializedName("createtime")
    val createtime: Int = 0,

    @field:SerializedName("goods_image")
    val goodsImage: String = "",

    @field:SerializedName("single_status")
    val singleStatus: Int = 0,

    @field:SerializedName("price")
    val price: String = "",

    @field:SerializedName("num")
    val num: Int = 0,

    @field:SerializedName("goods_id")
    val goodsId: Int = 0,

    @field:SerializedName("comment")
    val comment: Int = 0,

    @field:SerializedName("id")
    val id: Int = 0,

    @field:SerializedName("begin_after")
    val beginAfter: Int = 0,

    @field:SerializedName("realmoney")
    val realmoney: String = ""
)
