/*
 * Click listener that opens an EarningsPopup telling the user this order must pay the parent a
 * rebate of parentMoney yuan.
 */
package com.torsaria.cmyx.commission.fragment

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementRecordItem
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.xavier.utils.extend.setGone

/**
 * 点击后弹窗提示需给上级返佣金
 */
class ParentRebateClickListener(
    private var parentMoney: String,
    private var adapter: CommissionIncomeSettlementDetailsFragment.CommissionIncomeSettlementDetailsAdapter,
    private var helper: BaseViewHolder,
    private var prefixMoney: String,
    private var position: Int,
    private var record: CommissionIncomeSettlementRecordItem
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The title view is hidden and the content text is replaced right after construction. Only
        // the rebate message and the confirm button stay visible.
        val earningsPopup =
            EarningsPopup(adapter.context, "本月预估收益", "本月付款订单的收益总和", "确定")
        earningsPopup.titleTv.setGone()
        // The nickname and amount are read when the click happens.
        earningsPopup.contentTv.text = "此商品订单需要给上级 ${
            record.parentNick
        } 返佣金${parentMoney}元"
        earningsPopup.showPopupWindow()
    }
}
