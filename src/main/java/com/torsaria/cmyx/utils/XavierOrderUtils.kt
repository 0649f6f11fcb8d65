/*
 * Starts paying one order. It asks the API for the order's pay methods on an IO thread and handles
 * the answer on the main thread. On success it opens a pay-method popup filled with that answer
 * and the order id. On failure it shows the error message as a short toast.
 */
package com.torsaria.cmyx.utils

import android.app.Activity
import com.torsaria.cmyx.commission.data.OrderPayMethodResult
import com.torsaria.cmyx.commission.popup.ChoosePayMethodPopup
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.xavier.http.client.RetrofitHelper
import com.torsaria.cmyx.xavier.http.observer.HttpDefaultObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Paying an order that waits for payment: its pay methods, then the pay popup.
 */
object XavierOrderUtils {

    fun toPay(oid: Int, activity: Activity) {
        RetrofitHelper.getApiServer().singleOrderPayMethod(oid)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpDefaultObserver<OrderPayMethodResult>() {
                override fun disposable(d: Disposable) {
                }

                // Runs on the main thread because of observeOn, which the popup needs since it
                // touches views.
                override fun onSuccess(t: OrderPayMethodResult) {
                    val popup = ChoosePayMethodPopup(activity)
                    // refresh gets the answer and the order id before showPopupWindow, so the
                    // popup is filled before it appears.
                    popup.refresh(t, oid)
                    popup.showPopupWindow()
                }

                override fun onError(errorMessage: String) {
                    ToastUtils.showShort(errorMessage)
                }
            })
    }
}
