/*
 * Declares the POST endpoints for SMS codes, home recommendations and order actions such as
 * cancel, delete, card-key extraction, delivery, listing and pay methods. Each one is form encoded
 * and returns an RxJava Observable of BaseResult wrapping its payload. RetrofitHelper.getApiServer
 * turns the interface into a live client against API_SERVER_BASE_URL, with Gson decoding bodies.
 * Paths carry mixed prefixes (v3, api/v4, v6) and resolve relative to that base URL.
 */
package com.torsaria.cmyx.xavier.http

import com.torsaria.cmyx.commission.data.OrderPayMethodResult
import com.torsaria.cmyx.result.ExtractCdkResult
import com.torsaria.cmyx.xavier.bean.BaseResult
import com.torsaria.cmyx.xavier.bean.EmptyBean
import com.torsaria.cmyx.xavier.bean.result.CommodityResult
import com.torsaria.cmyx.xavier.bean.result.OrderListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiServer {

    @FormUrlEncoded
    @POST("v3/login/sendSms")
    fun sendSms(
        @Field("phone") phone: String,
        @Field("event") event: String):
            Observable<BaseResult<EmptyBean>>

    /**
     * 推荐
     */
    @FormUrlEncoded
    @POST("v3/home/recommend")
    fun recommendGoods(
        @Field("page") page: Int):
            Observable<BaseResult<CommodityResult>>

    /**
     * 订单取消
     */
    @FormUrlEncoded
    @POST("v3/order/matter/cancel")
    fun orderMatterCancel(
        @Field("id") id: Int):
            Observable<BaseResult<EmptyBean>>

    /**
     * 订单删除
     */
    @FormUrlEncoded
    @POST("api/v4/order/delOrder")
    fun delOrder(
        @Field("id") id: Int):
            Observable<BaseResult<EmptyBean>>

    /**
     * 订单提取卡密
     */
    @FormUrlEncoded
    @POST("v3/order/matter/extractCdk")
    fun orderMatterExtractCdk(
        @Field("order_sn") orderSn: String):
            Observable<BaseResult<ExtractCdkResult>>

    /**
     * 订单收货
     */
    @FormUrlEncoded
    @POST("v3/order/matter/takeDelivery")
    fun orderMatterTakeDelivery(
        @Field("id") id: Int):
            Observable<BaseResult<EmptyBean>>



    /**
     * Each map entry becomes one form field, so callers choose which keys to send. The data
     * decodes to a list of OrderListResult rather than a single object.
     */
    @FormUrlEncoded
    @POST("v6/order/list")
    fun orderList(
        @FieldMap map: Map<String, String>):
            Observable<BaseResult<List<OrderListResult>>>


    /**
     * 支付方式
     */
    @POST("v6/order/single_order_pay_method")
    @FormUrlEncoded
    fun singleOrderPayMethod(@Field("oid") oid: Int): Observable<BaseResult<OrderPayMethodResult>>
}
