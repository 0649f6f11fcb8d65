/*
 * Describes a single commission order record as Gson reads it from JSON. Each @SerializedName maps
 * a snake_case JSON key to a camelCase Kotlin property. Instances are read-only values, and
 * CommissionOrderResult holds a list of them in its rows field. Money-like fields such as
 * goodPrice, payMoney, rebateMoney and rebateProportion are kept as strings, so callers must parse
 * them before doing arithmetic.
 */
package com.lantanex.simple.demo.bean.result

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * When Gson uses it, a key missing from the JSON leaves the property at "" or 0 rather than null.
 * Renaming a property keeps parsing intact, but changing a SerializedName string stops that key
 * from being read.
 */
data class CommissionOrderItem(
    @SerializedName("good_price")
    val goodPrice: String = "",
    @SerializedName("gid")
    val gid: Int = 0,
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("mid")
    val mid: Int = 0,
    @SerializedName("pid")
    val pid: Int = 0,
    @SerializedName("oid")
    val oid: Int = 0,
    @SerializedName("pay_money")
    val payMoney: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("invalid_msg")
    val invalidMsg: String = "",
    @SerializedName("uid")
    val uid: Int = 0,
    @SerializedName("update_time")
    val updateTime: Int = 0,
    @SerializedName("payment")
    val payment: Int = 0,
    @SerializedName("rebate_time")
    val rebateTime: Int = 0,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("good_name")
    val goodName: String = "",
    @SerializedName("pid_got_it")
    val pidGotIt: String = "",
    @SerializedName("pay_user_name")
    val payUserName: String = "",
    @SerializedName("rebate_proportion")
    val rebateProportion: String = "",
    @SerializedName("user_avatar")
    val userAvatar: String = "",
    @SerializedName("create_time")
    val createTime: Int = 0,
    @SerializedName("rebate_money")
    val rebateMoney: String = "",
    @SerializedName("detail_id")
    val detailId: Int = 0,
    @SerializedName("pay_time")
    val payTime: Int = 0,
    @SerializedName("pay_uid")
    val payUid: Int = 0,
    @SerializedName("i_got_it")
    val iGotIt: String = "",
    @SerializedName("good_image")
    val goodImage: String = "",
    @SerializedName("pay_user_avatar")
    val payUserAvatar: String = "",
    @SerializedName("invalid_time")
    val invalidTime: Int = 0,
    @SerializedName("trade_no")
    val tradeNo: String = "",
    @SerializedName("pay_num")
    val payNum: Int = 0,
    @SerializedName("sensitive")
    val sensitive: Int = 0,
    @SerializedName("order_sn")
    val orderSn: String = ""
)
