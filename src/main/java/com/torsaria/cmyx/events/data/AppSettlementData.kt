package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName
import com.torsaria.cmyx.result.IndexResult
import com.torsaria.cmyx.result.V3virtualSettlementResult

/**
 * App结算数据
 * 整合 v3virtual==settlement 接口
 */
data class AppSettlementData(
    @SerializedName("goods_info") val goodsInfo: GoodsInfo = GoodsInfo(), // 商品信息
    @SerializedName("after_service") val afterService: Int = 0, // 是否开启售后
    @SerializedName("num") val num: Int = 0, // 商品库存
    @SerializedName("real_money") val realMoney: Int = 0, // 支付金额
    @SerializedName("mid") val mid: Int = 0, // 用户积分

    @SerializedName("store_name") val storeName: String = "", // 商品名称
    @SerializedName("weight") val weight: String = "", // 重量
    @SerializedName("no_send_area") val noSendArea: String = "", // 是否不配送

    @SerializedName("free_total") val freeTotal: Int = 0, // 免邮

    @SerializedName("getAddress") val getAddress: List<IndexResult.ResultBean>? = null, // 用户地址列表
    @SerializedName("needle") val needle: List<V3virtualSettlementResult.NeedleBean>? = null, // 领针

    @SerializedName("all_money") val allMoney: String = "" // 支付总金额
)
