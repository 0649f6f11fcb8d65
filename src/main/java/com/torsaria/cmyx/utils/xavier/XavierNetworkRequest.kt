/*
 * Wraps several HTTP calls (coupon claims, live-room coupon claims, follow toggling and cart
 * coupon lookup) and routes each result to toasts and to an optional listener. The listener is
 * passed as Any and is used only when it implements the interface that call checks for; otherwise
 * results are dropped silently. A code of 200 counts as success, and other codes surface msg.
 */
package com.torsaria.cmyx.utils.xavier

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.app.http.HttpManager
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.livemarketing.data.ShopCarCouponData
import com.torsaria.cmyx.livemarketing.data.ShopCarCouponEntity
import com.torsaria.cmyx.livemarketing.data.ShopCarCouponListItem
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.CarListResult
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 网络请求封装
 */
object XavierNetworkRequest {


    /**
     * 领取优惠券
     * @param id Int 优惠券id
     */
    fun couponReceive(id: Int, any: Any? = null){
        // On success it shows a toast and forwards the response, but only to OnXavierEntitySucceed
        // listeners; failures are only toasted, so the listener hears nothing.
        HttpUtils.couponReceive(id).subscribe(object: Observer<BaseData<XavierEntity>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: BaseData<XavierEntity>) {
                if (t.code == 200){
                    showMessage("领取成功")
                    if (any != null && any is OnXavierEntitySucceed) any.onSucceed(t)

                }else showMessage(t.msg)
            }

            override fun onError(e: Throwable) {
                showMessage(e.message)
            }

            override fun onComplete() {

            }
        })
    }


    /**
     * 直播间优惠券领取
     * @param fieldMap Map<String, Any>
     */
    fun liveReceiveCoupon(fieldMap:Map<String, Any>, any: Any? = null){
        // Same handling as couponReceive, but the request takes a field map.
        HttpUtils.liveReceiveCoupon(fieldMap).subscribe(object : Observer<BaseData<XavierEntity>> {

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: BaseData<XavierEntity>) {
                if (t.code == 200){
                    showMessage("领取成功")
                    if (any != null && any is OnXavierEntitySucceed) any.onSucceed(t)

                }else showMessage(t.msg)
            }

            override fun onError(e: Throwable) {
                showMessage(e.message)
            }

            override fun onComplete() {

            }

        })
    }




    /**
     * 关注/取消关注
     * @param map MutableMap<String, Int>
     * @param any Any?
     */
    fun attentionIsAttention(map: MutableMap<String, Int>, any: Any? = null){
        // Shows no toast. Both a non-200 code and a transport error go to onAccident, and only
        // OnXavierEntityFinish listeners are told.
        HttpUtils.attentionIsAttention(map).subscribe(object : Observer<BaseData<XavierEntity>> {
            override fun onNext(t: BaseData<XavierEntity>) {
                if (any != null && any is OnXavierEntityFinish){
                    if (t.code == 200) any.onSucceed(t) else any.onAccident(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                if (any != null && any is OnXavierEntityFinish){
                    any.onAccident(e.message)
                }
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }


    /**
     * 购物车优惠券
     * @param list List<CarListResult.CarBean> 需要参加计算的商品 （选中）
     * @param any Any? 回调
     */
    fun carCoupon(list:List<CarListResult.CarBean>, any: Any? = null){

        // Builds one entry per cart group that has at least one checked item; unchecked items and
        // groups left empty are skipped.
        val couponList = mutableListOf<ShopCarCouponEntity>()
        list.forEach {
            val carItem = it
            val shopList = mutableListOf<ShopCarCouponListItem>()
            carItem.goodsList.forEach {
                val good = it
                // Line total is price parsed to double times quantity, e.g. price "12.5" and num 2
                // give 25.0, kept to two decimals and sent as text.
                if (good.isCommodityCheck) shopList.add(ShopCarCouponListItem(good.gid, XavierNumberUtils.keep2DecimalPlaces(XavierNumberUtils.string2Double(good.price) * good.num).toString(), good.id.toString()))
            }
            if (shopList.isNotEmpty()) couponList.add(ShopCarCouponEntity(carItem.mid, shopList))
        }

        // The whole list is sent as one JSON string rather than as separate fields.
        val entityList = GsonUtils.toJson(couponList)

        // Unlike the other calls, threading is set here: the request runs on the io scheduler and
        // callbacks arrive on the Android main thread.
        HttpManager.getInstance().getServer("v3/")
                .carCoupon(entityList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseData<MutableList<ShopCarCouponData>>>{

                    override fun onNext(t: BaseData<MutableList<ShopCarCouponData>>) {
                        if (any != null && any is OnShopCarCouponDataListFinish){
                            if (t.code == 200){
                                any.onSucceed(t.result)
                            }else any.onAccident(t.msg)
                        }
                    }

                    // Transport errors both show a toast and reach the listener, whereas a non-200
                    // code only reaches the listener.
                    override fun onError(e: Throwable) {
                        showMessage(e.message)
                        if (any != null && any is OnShopCarCouponDataListFinish) any.onAccident(e.message)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    /**
     * Null or empty messages are skipped so no blank toast appears.
     */
    private fun showMessage(message: String?){
        if (message.isNullOrEmpty())
            return
        else
            ToastUtils.showShort(message)
    }



    /**
     * Used by attentionIsAttention; onAccident gets the server msg or the exception message.
     */
    interface OnXavierEntityFinish{
        fun onSucceed(t: BaseData<XavierEntity>)
        fun onAccident(message: String?)
    }

    interface OnXavierEntitySucceed{
        fun onSucceed(t: BaseData<XavierEntity>)
    }

    /**
     * Used by carCoupon; onSucceed receives the result list from the response.
     */
    interface OnShopCarCouponDataListFinish{
        fun onSucceed(t: MutableList<ShopCarCouponData>)
        fun onAccident(message: String?)
    }


}
