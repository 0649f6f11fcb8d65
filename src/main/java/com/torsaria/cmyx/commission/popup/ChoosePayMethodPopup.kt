/*
 * A bottom-anchored popup lists an order's payment methods and lets the user mark exactly one as
 * the default. On the pay tap it sends the chosen method to the server and hands the returned
 * payment content to WeChat or Alipay. refresh must run first: it stores the order id in fieldMap,
 * refills payMethodList and binds the pay button. Alipay's result travels from a worker thread
 * through handler back to the thread that built the popup. There it either opens the success
 * screen or shows a failure toast.
 */
package com.torsaria.cmyx.commission.popup

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.ChoosePayAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.commission.data.OrderPayMethodResult
import com.torsaria.cmyx.order.settleAccounts.PaymentSuccessfulActivity
import com.torsaria.cmyx.result.AuthResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.ChoosePayResult
import com.torsaria.cmyx.result.PayResult
import com.torsaria.cmyx.result.PaymentResult
import com.torsaria.cmyx.wxapi.WXPayEntryActivity
import com.torsaria.cmyx.xavier.utils.extend.toast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import timber.log.Timber

import razerdp.basepopup.BasePopupWindow

class ChoosePayMethodPopup(context: Context?) : BasePopupWindow(context) {
    private var chooseAdapter: ChoosePayAdapter? = null
    private val chooseRecycle: RecyclerView
    private val payImmediately: Button
    /**
     * Set only after super.showPopupWindow returns and cleared in dismiss, so a second show call
     * while the popup is open does nothing.
     */
    private var showing = false;
    /**
     * SDK_PAY_FLAG and SDK_AUTH_FLAG are message.what codes that handler uses to choose between
     * the payment branch and the authorisation branch.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * pay_method and periods are removed before each pay tap, so values from an earlier
     * choice do not reach later requests.
     */
    private val fieldMap: MutableMap<String, Any> = mutableMapOf<String, Any>()

    /**
     * The adapter's backing list, cleared and refilled in place, so the adapter built on the first
     * refresh keeps seeing the current items.
     */
    private val payMethodList: MutableList<ChoosePayResult> = mutableListOf()
    /**
     * Bound to the looper of the thread that builds the popup, so results posted from the pay
     * thread are handled there, where the toasts and startActivity run.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        val intent = Intent(context, PaymentSuccessfulActivity::class.java)
                        // NEW_TASK lets the success screen start even when context is not an
                        // Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode, "200"
                        )
                    ) {
                        Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }

    init {
        popupGravity = Gravity.BOTTOM

        // Closing goes through dismiss, which also clears showing.
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        chooseRecycle = findViewById(R.id.chooseRecycle)

        payImmediately = findViewById(R.id.payImmediately)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_choose_pay_method)
    }

    /**
     * The order id is kept under "oid" in fieldMap, so every later pay request from this popup
     * sends it.
     */
    fun refresh(result: OrderPayMethodResult, oid: Int) {
        fieldMap["oid"] = oid
        payMethodList.clear()
        val payMethod: List<ChoosePayResult>? = result.payMethod
        if (payMethod != null) {
            payMethodList.addAll(payMethod)
            // The adapter and its click listener are made once. Later refreshes only notify,
            // because the list object stays the same.
            if (chooseAdapter == null) {
                chooseAdapter = ChoosePayAdapter(payMethodList)
                chooseRecycle.adapter = chooseAdapter
                chooseAdapter?.setOnItemClickListener { _, _, position ->
                    if (payMethodList[position].default == 1) {
                        return@setOnItemClickListener
                    }
                    val size = payMethodList.size
                    // With three rows, tapping position 2 sets the defaults to 0, 0, 1, so only
                    // one row is ever the default.
                    for (i in 0 until size) {
                        payMethodList[i].default = if (i == position) 1 else 0;
                    }
                    chooseAdapter?.notifyDataSetChanged()
                }
            } else {
                chooseAdapter?.notifyDataSetChanged()
            }
        } else {
            // With no methods the list stays empty, and notifying clears any rows from an earlier
            // refresh.
            chooseAdapter?.notifyDataSetChanged()
        }

        // The listener is replaced on each refresh. It reads the payMethod list from this call,
        // whose elements are the same objects held in payMethodList, so taps on rows change the
        // default values it sees.
        payImmediately.setOnClickListener {
            fieldMap.remove("pay_method")
            fieldMap.remove("periods")
            payMethod?.forEach {
                if (it.default == 1) {
                    // A default method with a null type is sent as an empty string.
                    fieldMap["pay_method"] = it.type ?: ""
                    // Only "huabei_fenqi" sends periods. If several options are marked default,
                    // the last one wins.
                    if (it.type == "huabei_fenqi") {
                        val option = it.option
                        option?.forEach {
                            if (it.default == 1) {
                                fieldMap["periods"] = it.periods
                            }
                        }
                    }
                }
            }
            HttpUtils.singleOrderPay(fieldMap).subscribe(object : Observer<BaseData<PaymentResult>> {
                override fun onNext(t: BaseData<PaymentResult>) {
                    // Only code 200 moves on to payment, and paymentResult.payMethod then picks
                    // WeChat or Alipay.
                    if (t.code == 200) {
                        val paymentResult = t.result
                        if (paymentResult.payMethod == "wechat") {
                            WXPayEntryActivity.startWechatPay(paymentResult.wxContent)
                        } else {
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread and returns its result map to handler as an SDK_PAY_FLAG
                            // message.
                            val payRunnable = Runnable {
                                // PayTask needs an Activity, so one is resolved from the popup's
                                // context.
                                val payTask = PayTask(ActivityUtils.getActivityByContext(context))
                                val aliContent = paymentResult.aliContent
                                val payV2Result = payTask.payV2(aliContent, true)
                                Timber.i(result.toString())
                                val msg = Message()
                                msg.what = SDK_PAY_FLAG
                                msg.obj = payV2Result
                                handler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    } else {
                        // A code other than 200 shows the server's message.
                        toast(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed request is logged and shown as a generic payment failure.
                    Timber.e(e)
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

    override fun showPopupWindow() {
        if (showing) {
            return;
        }
        super.showPopupWindow();
        showing = true;
    }

    override fun dismiss() {
        super.dismiss()
        showing = false
    }
}
