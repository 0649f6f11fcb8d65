/*
 * Click listener that opens an EarningsPopup explaining that this order is for a sensitive product
 * whose name has to stay hidden.
 */
package com.torsaria.cmyx.commission.fragment

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementRecordItem
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.xavier.utils.extend.setGone

/**
 * 点击后弹窗提示敏感商品需隐藏名称
 */
class SensitiveProductClickListener(
    private var adapter: CommissionIncomeSettlementDetailsFragment.CommissionIncomeSettlementDetailsAdapter,
    private var helper: BaseViewHolder,
    private var prefixMoney: String,
    private var position: Int,
    private var record: CommissionIncomeSettlementRecordItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // After construction the title view is hidden and the content text is set, so the popup
        // shows only this notice and the confirm button.
        val EarningsPopup =
            EarningsPopup(adapter.context, "", "", "确定")
        EarningsPopup.titleTv.setGone()
        EarningsPopup.contentTv.text = "此商品订单属于敏感商品，需隐藏商品名称"
        EarningsPopup.showPopupWindow()
    }
}
