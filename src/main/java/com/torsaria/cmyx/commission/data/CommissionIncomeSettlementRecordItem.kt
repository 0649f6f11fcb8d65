/*
 * Holds one commission settlement record as Gson reads it: order, goods, payment, rebate and
 * invalidation details for a single id.
 */
package com.torsaria.cmyx.commission.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and any key the JSON
 * omits keeps its empty string or zero. The amounts parent_money, money, rebate_money and
 * pay_money stay as the text received, so code that sums or compares them must parse them first.
 * Times are plain Int values with no conversion here, and the validity flag arrives under the key
 * sensitive.
 */
data class CommissionIncomeSettlementRecordItem(
    /**
     * 下级昵称
     */
    @SerializedName("parent_nick")
    val parentNick: String = "",
    /**
     * 结算时间
     */
    @SerializedName("rebate_time")
    val rebateTime: Int = 0,
    /**
     * 下级返利
     */
    @SerializedName("parent_money")
    val parentMoney: String = "",
    /**
     * 本级返利
     */
    @SerializedName("money")
    val money: String = "",
    /**
     * 付款月份
     */
    @SerializedName("month")
    val month: String = "",
    /**
     * 失效时间
     */
    @SerializedName("invalid_time")
    val invalidTime: Int = 0,
    /**
     * 记录ID
     */
    @SerializedName("id")
    val id: Int = 0,
    /**
     * 预估返利
     */
    @SerializedName("rebate_money")
    val rebateMoney: String = "",
    /**
     * 商品名称
     */
    @SerializedName("good_name")
    val goodName: String = "",
    /**
     * 付款金额
     */
    @SerializedName("pay_money")
    val payMoney: String = "",
    /**
     * 失效说明
     */
    @SerializedName("invalid_msg")
    val invalidMsg: String = "",
    /**
     * 订单编号
     */
    @SerializedName("order_sn")
    val orderSn: String = "",
    /**
     * 付款时间
     */
    @SerializedName("pay_time")
    val payTime: Int = 0,
    /**
     * 是否有效
     */
    @SerializedName("sensitive")
    val sensitive: Int = 0,
    /**
     * 细节时间
     */
    @SerializedName("timestamp")
    val timestamp: Int = 0,
)
