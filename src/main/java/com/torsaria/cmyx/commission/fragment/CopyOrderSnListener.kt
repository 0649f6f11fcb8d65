/*
 * Click listener that copies the bound order's orderSn to the clipboard and confirms with a toast.
 */
package com.torsaria.cmyx.commission.fragment

import android.view.View
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.lantanex.simple.demo.bean.result.CommissionOrderItem

/**
 * 点击后复制订单号
 */
class CopyOrderSnListener(private val item: CommissionOrderItem) : View.OnClickListener {
	override fun onClick(v: View?) {
		ClipboardUtils.copyText(item.orderSn)
		"复制成功".toast()
	}
}
