/*
 * Binds complaint rows, each showing its type, a colored status label when the status is not
 * negative, and a separator on every row but the last.
 */
package com.torsaria.cmyx.adapter.cycle

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.EMPTY_STRING
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.deleclass.ComplaintData

class ElectActionAdapter(data: MutableList<ComplaintData>) : BaseQuickAdapter<ComplaintData, BaseViewHolder>(R.layout.cl_elect_action_layout, data) {

    override fun convert(helper: BaseViewHolder, item: ComplaintData) {
        val status: Int = item.status
        // A negative status hides the status text entirely.
        val visible = status >= 0
        // The separator shows only when layoutPosition is below data.lastIndex, which hides it on
        // the last row.
        helper.setText(R.id.electActionTopTv, item.type).setVisible(R.id.electActionBehindTv, visible).setVisible(R.id.electActionView, helper.layoutPosition < data.lastIndex)
        if (visible) {
            SpanUtils.with(helper.getView<TextView>(R.id.electActionBehindTv))
                    .setFontSize(13, true)
                    .append(getComplaintText(status))
                    .setForegroundColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                    .create()
        }
    }

    /**
     * Codes 0 to 6 each map to a label; any other code, such as 7, yields EMPTY_STRING, so the
     * status view stays visible but empty.
     */
    private fun getComplaintText(status: Int): String = when (status) {
        0 -> "未处理"
        1 -> "已完结"
        2 -> "已撤销"
        3 -> "处理中"
        4 -> "不成立"
        5 -> "未完结"
        6 -> "商家逾期未处理"
        else -> EMPTY_STRING
    }
}
