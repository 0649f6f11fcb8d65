/*
 * Shows each term with its value, and shows "--" in place of a value that is zero.
 */
package com.torsaria.cmyx.adapter.cycle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity
import java.util.regex.Pattern

class LiveStatisticsAdapter(data: MutableList<TermDataEntity>) : BaseQuickAdapter<TermDataEntity, BaseViewHolder>(R.layout.live_statistics_item, data) {
    /**
     * Pattern.matches tests the whole string, so "0", "0.0" and "0.00" match, while "0.5" and "00"
     * do not.
     */
    private var regular = "^0(\\.0+)?"
    override fun convert(helper: BaseViewHolder, item: TermDataEntity) {
        helper
            .setText(R.id.term, item.term)
            .setText(R.id.data, if (Pattern.matches(regular, item.data)) "--" else item.data)
    }
}
