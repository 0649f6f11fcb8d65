/*
 * Bottom popup listing the coupons that can be taken, each row with a take button. The caller
 * supplies the initial list, which is shared with the adapter, and the ids string. Tapping a take
 * button sends a receive request for that row's coupon. On success, the popup shows a toast,
 * fetches the list again for the same ids, replaces the rows in place and informs the caller
 * through the optional callback.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

/**
 * result is held by reference and changed by refresh, so the caller's list changes too. ids is the
 * key sent when the list is fetched again.
 */
class CouponsAvailablePopup(context: Context, val result: MutableList<CommodityCouponBean>, var ids: String) :
    BasePopupWindow(context) {

    init {
        findViewById<Button>(R.id.closeBtn).let {
            it.setOnClickListener {
                dismiss()
            }
        }

        findViewById<RecyclerView>(R.id.recycler).let {
            adapter = CouponsAvailableAdapter(result)
            it.adapter = adapter

            adapter.setEmptyView(getEmptyView())
            // Fires only for child views registered in the adapter, here the take button. position
            // indexes result, the same list the adapter displays.
            adapter.setOnItemChildClickListener { adapter, view, position ->

                httpCouponReceive(result[position].id)
            }
        }
        popupGravity = Gravity.BOTTOM
    }

    private fun httpCouponReceive(id: Int) {
        XavierNetworkRequest.couponReceive(id, object : XavierNetworkRequest.OnXavierEntitySucceed {
            override fun onSucceed(t: BaseData<XavierEntity>) {
                showMessage("领取成功")
                // After a successful take, the list is fetched again so the row can show its taken
                // state, and any registered callback is informed.
                httpCouponList()
                takeCouponCallback?.takeCoupon()
            }
        })
    }

    override fun onCreateContentView(): View? {
        return createPopupById(R.layout.coupons_available_popup)
    }

    private fun httpCouponList() {
        HttpUtils.couponList(ids).subscribe(object : Observer<BaseData<List<CommodityCouponBean>>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(listBaseData: BaseData<List<CommodityCouponBean>>) {
                if (listBaseData.code == 200) {
                    listBaseData.result?.let {
                        // An empty or missing result keeps the current rows instead of clearing
                        // them.
                        if (it.isNotEmpty()) {
                            refresh(it.toMutableList(), ids)
                        }
                    }
                } else {
                    showMessage(listBaseData.msg)
                }
            }

            override fun onError(e: Throwable) {
                showMessage(e.message)
            }
        })
    }


    /**
     * Replaces the contents of the shared list rather than the list object, so the adapter holding
     * it sees the new rows after the notify call. It also updates ids for later reloads.
     */
    fun refresh(list: MutableList<CommodityCouponBean>, ids: String) {
        result.clear()
        result.addAll(list)
        this.ids = ids
        adapter.notifyDataSetChanged()
    }

    /**
     * 显示消息
     */
    private fun showMessage(message: String?) {
        // Null or empty messages show no toast.
        if (message.isNullOrEmpty()) return
        ToastUtils.showShort(message)
    }

    class CouponsAvailableAdapter(data: MutableList<CommodityCouponBean>?) :
        BaseQuickAdapter<CommodityCouponBean, BaseViewHolder>(R.layout.coupons_available_recycler_item, data) {

        init {
            // Registers the take button so taps on it reach the popup's child click listener.
            addChildClickViewIds(R.id.takeBtn)
        }

        override fun convert(helper: BaseViewHolder, item: CommodityCouponBean) {

            val ifIntRemoveDecimalPoint = XavierNumberUtils.ifIntRemoveDecimalPoint(item.getDiscount())
            val conditionsOfUse = XavierNumberUtils.ifIntRemoveDecimalPoint(item.getConditionsOfUse())
            // Builds the price span: the currency sign at 15sp, followed by the discount at 35sp.
            SpanUtils.with(helper.getView(R.id.price)).append("￥").setFontSize(15, true).append(ifIntRemoveDecimalPoint)
                .setFontSize(35, true).create()
            // carry 1 marks the coupon as already taken: the button shows the taken text and the
            // other background, and the success mark appears. Any other value shows the take
            // state.
            val takeCoupon = item.carry == 1
            helper.setText(R.id.couponType, if (item?.useRange==1) "店铺优惠券" else "商品优惠券")
                .setText(R.id.conditionsOfUse, "满" + conditionsOfUse + "元使用")
                .setText(
                    R.id.effectiveTime,
                    "有效期至" + TimeUtils.millis2String(item.useEndTime * 1000L)
                )
                .setText(R.id.takeBtn, if (takeCoupon) "已领取" else "领取")
                .setBackgroundResource(
                    R.id.takeBtn,
                    if (takeCoupon) R.drawable.shape_froly_12 else R.drawable.shape_alizarin_crimson_12
                )
                .setVisible(R.id.takeSuccess, takeCoupon)
        }
    }


    private fun getEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.coupons_available_popup_empty_view, null)
        val noCoupons = emptyView.findViewById<TextView>(R.id.textView)
        noCoupons!!.text = "暂无优惠劵"
        return emptyView
    }

    /**
     * Has no initializer, so declaring it below the init block does not undo the assignment made
     * there.
     */
    lateinit var adapter: CouponsAvailableAdapter

    /**
     * Optional listener informed after each successful take. It stays null until
     * setTakeCouponCallback is called.
     */
    private var takeCouponCallback: TakeCouponCallback? = null

    fun setTakeCouponCallback(callback: TakeCouponCallback?) {
        this.takeCouponCallback = callback
    }

    interface TakeCouponCallback {
        fun takeCoupon()
    }
}
