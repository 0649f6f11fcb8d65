/*
 * Shows a confirm-order screen built from a SettlementResult passed in the intent: the address,
 * goods grouped by shop, a total and a payment-method picker. Submitting turns result into a
 * purchase request. On success it either starts WeChat pay or runs the Alipay PayTask on a worker
 * thread, which reports back through handler on the main thread. Picking or adding an address
 * returns to onActivityResult, which re-fetches the settlement using fieldMap or map depending on
 * strip. setResultData then swaps result, and refreshView rebuilds the screen. setTotal refills
 * both maps on every render.
 */
package com.torsaria.cmyx.order.settleAccounts

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.MainActivity
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.ChoosePayAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.data.ConfirmCouponEntity
import com.torsaria.cmyx.model.example.e_message.PagerMsg
import com.torsaria.cmyx.order.order_adapter.OrderConfirmAdapter
import com.torsaria.cmyx.order.rtsBean.Remark
import com.torsaria.cmyx.result.AuthResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.ChoosePayResult
import com.torsaria.cmyx.result.PayResult
import com.torsaria.cmyx.result.PaymentResult
import com.torsaria.cmyx.result.SettlementResult
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback
import com.torsaria.cmyx.tree.observer.SimpleObserver
import com.torsaria.cmyx.utils.ButtonUtils
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.wxapi.WXPayEntryActivity
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.listener.OnViewClickListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_confirm_more_goods_order.*

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

const val CONFIRM_ORDER_ACTIVITY_KEY = "CONFIRM_ORDER_ACTIVITY"

class ConfirmOrderActivity : BaseActivity(), View.OnClickListener, OnViewClickListener {

    /**
     * Request code shared by both address screens and the add-address popup. onActivityResult
     * checks only this code and not resultCode, so coming back with the back button still triggers
     * a re-fetch.
     */
    private val KEY_IT_FOR = 198
    /**
     * Built once by showAddPlaceDialog and dismissed by refreshView as soon as the result has an
     * address.
     */
    private var popup: ReminderPopup? = null
    /**
     * Replaced only through setResultData. refreshView, setTotal and the submit handler all read
     * whatever it holds at that moment.
     */
    lateinit var result: SettlementResult
    /**
     * Comes from the "strip" extra and is "none" when the extra is absent. onActivityResult uses
     * "none" to call settlement and any other value to call carToBuy; setTotal sends it as "car".
     */
    private lateinit var strip: String
    private var adapter: OrderConfirmAdapter? = null
    /**
     * Taken from result.pay_method on each refreshView. The entry with default == 1 is the current
     * choice, which the submit handler reads.
     */
    var payMethod: List<ChoosePayResult>? = null
    private var chooseAdapter: ChoosePayAdapter? = null

    /**
     * From the "couponId" extra, 0 when absent. It is copied into fieldMap under both "coupon" and
     * "coupon_id" for the settlement request.
     */
    private var couponId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_more_goods_order)
        SoftHideKeyBoardUtil.assistActivity(this, getStatusBarHeight(this))

        val height = BarUtils.getStatusBarHeight()
        statusBarView.layoutParams.height = height
        initStatusbar()

        toolbarTitle.text = "确认订单"

        returnPager.setOnClickListener(this)
        navMenu.setOnClickListener(this)

        // A missing extra falls back to an empty SettlementResult, so the screen renders from its
        // defaults.
        result = intent.getParcelableExtra("CONFIRM_ORDER_ACTIVITY_RESULT")
                ?: SettlementResult()
        strip = intent.getStringExtra("strip") ?: "none"
        couponId = intent.getIntExtra("couponId", 0)

        fieldMap["coupon"] = couponId
        fieldMap["coupon_id"] = couponId

        refreshView()
    }

    /**
     * JSON array of per-shop coupon ids, rebuilt by setTotal and also put into map.
     */
    private var couponJson = ""

    /**
     * Runs from onCreate and again after every re-fetch. Each run recreates the goods adapter and
     * the pay adapter and re-registers the listeners, so nothing from the previous result is kept.
     */
    private fun refreshView() {

        val goodsList = result.goods
        val address = result.address

        Log.i("xavier", "refreshView: $address")
        // With an address, the address card is shown and tapping it opens the address list.
        // Without one, the add button and the reminder popup prompt for a new address.
        if (address != null) {
            placeLayout.visibility = View.VISIBLE
            addBtnLayout.visibility = View.GONE
            placeLayout.setOnClickListener(this)
            popup?.let {
                if (it.isShowing)
                    it.dismiss()
            }

            placeNameAndPhone.text = "${address.name} ${address.mobile}"
            placeDetailed.text = "${address.province} ${address.city} ${address.county} ${address.address}"
        } else {
            addBtnLayout.visibility = View.VISIBLE
            placeLayout.visibility = View.GONE
            addBtnLayout.setOnClickListener(this)
            showAddPlaceDialog()
        }



        goodsExpandableList.setGroupIndicator(null)
        Log.i("xavier", "refreshView: $goodsList")
        adapter = OrderConfirmAdapter(this, goodsList, strip)
        goodsExpandableList.setAdapter(adapter)
        // Consumes group clicks so groups cannot be collapsed; together with the loop below, every
        // shop's goods stay visible.
        goodsExpandableList.setOnGroupClickListener { _, _, _, _ -> true }
        for (i in goodsList.indices) {
            goodsExpandableList.expandGroup(i)
        }

        submitOrderBtn.setOnClickListener {
            if (!ButtonUtils.isFastDoubleClick(R.id.submitOrderBtn)) {

                // A visible add button is the no-address state set above, so submission stops with
                // a prompt.
                if (addBtnLayout.visibility == View.VISIBLE) {
                    showMessage("请添加您的收货地址")
                    return@setOnClickListener
                }
                val map = mutableMapOf<String, Any>()
                map["buy"] = result.buy
                map["address"] = result.address?.id ?: 0

                val couponEntity = mutableListOf<ConfirmCouponEntity>()
                val remark = mutableListOf<Remark>()

                // Builds one coupon entry and one remark per shop, keyed by mid. A shop without a
                // coupon sends "" here, whereas setTotal sends "0".
                for (goods in result.goods) {
                    couponEntity.add(ConfirmCouponEntity(
                            goods.mid,
                            goods.coupon?.id ?: ""
                    ))
                    val r = Remark().setMid(goods.mid).setRemark(goods.remark)
                    remark.add(r)
                }

                val couponEntityJson = GsonUtils.toJson(couponEntity)
                map["coupon"] = couponEntityJson

                val jsonLetter = GsonUtils.toJson(remark)
                map["remark"] = jsonLetter

                val temp = map[""]
                // Only an entry with default == 1 sets pay_method. If several entries have it, the
                // later one overwrites; if payMethod is null, the key is left out.
                payMethod?.let {
                    for (result in it) {
                        if (result.default == 1) {
                            val payMethod = result.type ?: ""
                            map["pay_method"] = payMethod

                            //判断是否花呗分期
                            if (payMethod == "huabei_fenqi") {
                                // For Huabei installments the period count comes from the option
                                // marked default == 1; an option with periods 6 sends periods = 6.
                                val options = result.option
                                options?.let { list ->
                                    for (int in list) {
                                        if (int.default == 1) {
                                            map["periods"] = int.periods
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                HttpUtils.purchase(map)
                        .subscribe(object : Observer<BaseData<PaymentResult>> {
                            override fun onNext(t: BaseData<PaymentResult>) {
                                if (t.code == 200) {
                                    val pay = t.result
                                    // Any payMethod other than "wechat", including null, is
                                    // treated as Alipay and paid with aliContent.
                                    if (pay.payMethod.equals("wechat")) {
                                        val wx = pay.wxContent!!
                                        WXPayEntryActivity.startWechatPay(wx)
                                    } else {
                                        // payV2 blocks until the Alipay flow ends, so it runs on a
                                        // new thread. It hands its result map to handler with
                                        // SDK_PAY_FLAG instead of touching views here.
                                        val payRunnable = Runnable {
                                            val alipay = PayTask(this@ConfirmOrderActivity)
                                            val result = alipay.payV2(pay.aliContent, true)
                                            Timber.i(result.toString())

                                            val msg = Message().apply {
                                                what = SDK_PAY_FLAG
                                                obj = result
                                            }
                                            handler.sendMessage(msg)
                                        }
                                        val thread = Thread(payRunnable)
                                        thread.start()
                                    }
                                } else {
                                    // A non-200 code shows the server message; a transport error
                                    // below shows the exception message.
                                    toast(t.msg)
                                }
                            }

                            override fun onError(e: Throwable) {
                                toast(e.message)
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onComplete() {
                            }

                        })
            }
        }

        setTotal()

        payMethod = result.pay_method
        payMethod?.let {
            // toMutableList copies the list but not its items, so changing default on it[i] is
            // seen by both the adapter rows and the submit loop.
            chooseAdapter = ChoosePayAdapter(it.toMutableList())
            chooseRecycle.adapter = chooseAdapter
            chooseAdapter?.setOnItemClickListener { _, _, position ->
                if (it[position].default == 1) return@setOnItemClickListener
                // Only the tapped payment method stays selected
                for (i in it.indices) {
                    it[i].default = if (i == position) 1 else 0
                }
                chooseAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The count is the sum of every goods num. The price adds, per shop, its goods allMoney plus
     * free_total, minus coupon_money when a coupon other than "0" is set. For example, goods at
     * 30.0 and 20.0 with free_total 5.0 and a 10.0 coupon give 45.0. Along the way it rebuilds
     * couponJson and fills map and fieldMap for the next re-fetch.
     */
    fun setTotal() {
        val goodsList = result.goods
        var totalCount = 0
        var totalPrice = 0.0

        val listParamsPreferential = mutableListOf<ConfirmCouponEntity>()
        for (bigGoods in goodsList) {

            val coupon = bigGoods.coupon
            listParamsPreferential.add(
                    ConfirmCouponEntity(
                            bigGoods.mid,
                            if (coupon == null || coupon.id == "0") "0" else coupon.id
                    )
            )
        }
        couponJson = GsonUtils.toJson(listParamsPreferential)

        map["car"] = strip
        map["coupon"] = couponJson

        for (bigGoods in goodsList) {
            for (goods in bigGoods.goods) {
                // These keys are overwritten for each goods item. After the loop, fieldMap holds
                // the gid, num and sku of the last item of the last shop only.
                fieldMap["gid"] = goods.gid
                fieldMap["goods"] = goods.gid
                fieldMap["num"] = goods.num
                fieldMap["sku"] = goods.sku
                totalCount += goods.num
                totalPrice += goods.allMoney
            }
            totalPrice += bigGoods.free_total

            val coupon = bigGoods.coupon
            if (coupon != null && coupon.id != "0") {
                totalPrice -= coupon.coupon_money
            }
        }

        // The raw sum passes through XavierNumberUtils.places2Decimal before display; the log line
        // records both values.
        val removeTotalPrice = XavierNumberUtils.places2Decimal(totalPrice)
        Log.i(
                "ConfirmOrderActivity",
                "refreshView: totalPrice = $totalPrice removeTotalPrice $removeTotalPrice"
        )
        // Renders "共N件 合计：￥X" with the amount in the alizarin_crimson color and in larger text
        // than the count.
        SpanUtils.with(total)
                .append("共${totalCount}件").setFontSize(12, true)
                .append(" 合计：").setFontSize(14, true)
                .append("￥${removeTotalPrice}").setForegroundColor(
                        ColorUtils.getColor(R.color.alizarin_crimson)
                ).setFontSize(14, true)
                .create()
    }

    /**
     * Request body for HttpUtils.settlement when strip is "none". It is seeded with couponId in
     * onCreate and filled by setTotal.
     */
    private val fieldMap: MutableMap<String, Any> = mutableMapOf()
    /**
     * Request body for HttpUtils.carToBuy when strip is anything else. It holds "car" and "coupon"
     * from setTotal.
     */
    private val map: MutableMap<String, Any> = mutableMapOf()

    /**
     * The popup is created on first use and reused afterwards. Only its right button acts, opening
     * AddShippingAddressActivity for a KEY_IT_FOR result.
     */
    private fun showAddPlaceDialog() {
        if (popup == null) {
            popup = ReminderPopup(
                    this,
                    object : ReminderPopup.OnClickEvent {
                        override fun onClick(view: View) {
                            when (view.id) {
                                R.id.right_btn -> {
                                    startActivityForResult(
                                            Intent(this@ConfirmOrderActivity, AddShippingAddressActivity::class.java),
                                            KEY_IT_FOR
                                    )
                                }
                            }
                        }
                    },
                    "您还没有设置收货地址，请添加地址",
                    "",
                    "取消",
                    "添加"
            )
        }
        popup?.showPopupWindow()
    }


    /**
     * Shared by the views registered in onCreate and refreshView and by onViewClick. A null view
     * matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.returnPager -> {
                finish()
            }

            R.id.navMenu -> {
                MenuPopup(this).showPopupWindow(v)
            }

            R.id.addBtnLayout -> {
                startActivityForResult(
                        Intent(this, AddShippingAddressActivity::class.java),
                        KEY_IT_FOR
                )
            }

            R.id.placeLayout -> {
                startActivityForResult(
                        Intent(this, ShippingAddressListActivity::class.java).apply {
                            putExtra("ShippingAddressListActivity_class", "选择收货地址")
                        },
                        KEY_IT_FOR
                )
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == KEY_IT_FOR) {
            // strip "none" rebuilds the settlement from fieldMap; any other value rebuilds it from
            // map through carToBuy. Both paths end in setResultData.
            if (strip == "none") {
                HttpUtils.settlement(fieldMap)
                        .subscribe(SimpleObserver<BaseData<SettlementResult>>(object : SimpleHttpFinishCallback<SettlementResult, BaseData<SettlementResult>> {
                            override fun onSuccess(result: SettlementResult?) {
                                setResultData(result)
                            }
                        }))

            } else {
                HttpUtils.carToBuy(map)
                        .subscribe(object : Observer<BaseData<SettlementResult>> {
                            override fun onNext(t: BaseData<SettlementResult>) {
                                if (t.code == 200) {
                                    setResultData(t.result)
                                } else {
                                    showMessage(t.msg)
                                }
                            }

                            override fun onError(e: Throwable) {
                                showMessage(e.message)
                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onComplete() {

                            }

                        })
            }
        }
    }

    /**
     * Null or empty messages show no toast.
     */
    private fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        ToastUtils.showShort(message)
    }

    /**
     * A null result leaves the current screen unchanged. Otherwise the whole screen is rebuilt
     * from the new result.
     */
    private fun setResultData(t: SettlementResult?) {
        t?.let {
            result = it
            refreshView()
        }
    }

    /**
     * Routes TDialog view clicks through the same id switch as ordinary clicks.
     */
    override fun onViewClick(viewHolder: BindViewHolder?, view: View?, tDialog: TDialog?) {
        onClick(view)
    }

    val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2

    /**
     * Created with the no-argument constructor while the activity is being built. It is therefore
     * bound to that thread's looper, and messages from the pay thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2; it is wrapped in PayResult to read
                    // resultStatus.
                    @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startPager(PaymentSuccessfulActivity::class.java)

                    } else {
                        // On any other status the user is told payment failed, MainActivity is
                        // started in a new task, and a PagerMsg(3) is posted on the default
                        // EventBus.
                        Toast.makeText(this@ConfirmOrderActivity, "支付失败", Toast.LENGTH_SHORT).show()
                        val p = Intent(this@ConfirmOrderActivity, MainActivity::class.java)
                        p.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(p)

                        EventBus.getDefault().post(PagerMsg(3))
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST") val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                                    authResult.resultCode,
                                    "200"
                            )
                    ) {
                        Toast.makeText(this@ConfirmOrderActivity, "授权成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(this@ConfirmOrderActivity, "授权失败", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }
}
