/*
 * Binds one commission order row, filling views in a single chained run of setText and setGone
 * calls on the holder. The type passed to the constructor applies to every row, and it only
 * decides whether the buyer line shows. The copy button goes to CopyOrderSnListener, and the
 * sensitive tip opens a popup with one button.
 */
package com.torsaria.cmyx.commission.fragment

import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lantanex.simple.demo.bean.result.CommissionOrderItem
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.xavier.utils.extend.setGone

/**
 * A commission order: the goods (a sensitive one hidden behind a tip), the buyer for fans' orders
 * (type 1), the amounts, the state (1 待结算, 2 已结算, 3 失效) and its number with a copy link.
 */
class CommissionFansOrderAdapter(data: MutableList<CommissionOrderItem>, private val type: Int) :
    BaseQuickAdapter<CommissionOrderItem, BaseViewHolder>(R.layout.recycler_item_commission_fans_order, data) {

    /**
     * payTime is in seconds, so it is multiplied by 1000L into the Long milliseconds that
     * millis2String expects. A large Int count therefore can't overflow.
     */
    override fun convert(helper: BaseViewHolder, item: CommissionOrderItem) {
        GlideImageLoding.create().loadDefaultImage(context, item.goodImage, helper.getView<ImageView>(R.id.goodImage))
        // Only sensitive == 1 swaps the name for 敏感商品 and shows the tip. Any other value shows the
        // real name and hides the tip.
        helper.setText(R.id.goodName, if (item.sensitive == 1) "敏感商品" else item.goodName)
            .setGone(R.id.sensitiveTip, item.sensitive != 1)
            .setGone(R.id.payUser, type == 0)
            .setText(R.id.payUser, "下单粉丝：${item.payUserName}")
            .setText(R.id.state, when (item.state) {
                // State 1 and any value not listed here fall to 待结算.
                2 -> "已结算"
                3 -> "失效"
                else -> "待结算"
            })
            .setText(R.id.payMoney, "付款金额 ￥${item.payMoney}")
            .setText(R.id.rebateMoney, if (item.state == 3) "失效：${item.invalidMsg}" else "预估收益 ￥${item.rebateMoney}")
            .setText(R.id.orderSn, "订单号：${item.orderSn}")
            .setText(R.id.payTime, "付款时间 ${TimeUtils.millis2String(item.payTime * 1000L, "yyyy-MM-dd HH:mm")}")
        // Both listeners are set again on every bind, so a recycled holder acts on its current
        // item.
        helper.getView<android.view.View>(R.id.copy).setOnClickListener(CopyOrderSnListener(item))
        helper.getView<android.view.View>(R.id.sensitiveTip).setOnClickListener {
            val popup = EarningsPopup(context, "", "", "确定")
            // The title view is hidden and the content text is set after construction, so only the
            // message and its button remain.
            popup.titleTv.setGone()
            popup.contentTv.text = "此商品订单属于敏感商品，需隐藏商品名称"
            popup.showPopupWindow()
        }
    }
}
