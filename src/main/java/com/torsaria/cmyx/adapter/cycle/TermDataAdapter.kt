/*
 * Puts each term on one line and its value on the next, inside a single TextView.
 */
package com.torsaria.cmyx.adapter.cycle

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.code.SpanUtils
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity

class TermDataAdapter(data: MutableList<TermDataEntity>) : BaseQuickAdapter<TermDataEntity, BaseViewHolder>(R.layout.recycler_item_term_data_item, data) {

    override fun convert(helper: BaseViewHolder, item: TermDataEntity) {
        val builder = SpanUtils.with(helper.getView<TextView>(R.id.data))
                .append("${item.term}\n")
        // Type 0 adds a currency sign before the value: a term "Sales" with data "12" gives
        // "Sales", a line break, then "￥12".
        if (item.type == 0) {
            builder.append("￥")
        }
        builder.append(item.data).setFontSize(14, true).create()
    }
}
