package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * 提现记录的BEAN
 */

data class AccountWithdrawRowsItem(@SerializedName("app_uid")
                                   val appUid: Int = 0,
                                   @SerializedName("error_time")
                                   val errorTime: Int = 0,
                                   @SerializedName("alipay")
                                   val alipay: String = "",
                                   @SerializedName("create_time")
                                   val createTime: Int = 0,
                                   @SerializedName("before")
                                   val before: String = "",
                                   @SerializedName("error")
                                   val error: String = "",
                                   @SerializedName("arrive_time")
                                   val arriveTime: Int = 0,
                                   @SerializedName("money")
                                   val money: String = "",
                                   @SerializedName("phone")
                                   val phone: String = "",
                                   @SerializedName("name")
                                   val name: String = "",
                                   @SerializedName("nickname")
                                   val nickname: String = "",
                                   @SerializedName("id")
                                   val id: Int = 0,
                                   @SerializedName("after")
                                   val after: String = "",
                                   @SerializedName("aid")
                                   val aid: Int = 0,
                                   @SerializedName("order_sn")
                                   val orderSn: String = "",
                                   @SerializedName("status")
                                   val status: Int = 0)
