/*
 * Binds payment-method rows: each row shows an icon, a name and a check image, all driven by
 * default == 1, plus a divider and a nested list of options. The outer adapter holds one
 * ChoosePayOptionAdapter and builds it from the option list of the first row it binds that has
 * options. Later rows with options attach that same instance and refresh it. Tapping an option
 * sets every payment row's default from its type and refreshes the outer list. Unless the tapped
 * option is already selected, it then marks that option as the only selected one.
 */
package com.torsaria.cmyx.adapter.cycle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.ChoosePayResult
import com.torsaria.cmyx.result.OptionItem
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils
import com.torsaria.cmyx.xavier.utils.extend.setGone
import com.torsaria.cmyx.xavier.utils.extend.setVisible
import com.torsaria.cmyx.xavier.utils.extend.value

class ChoosePayAdapter(data: MutableList<ChoosePayResult>?) : BaseQuickAdapter<ChoosePayResult, BaseViewHolder>(R.layout.recycle_item_pay_method, data) {

    /**
     * Shared by every row of this adapter; it keeps the option list it was built with.
     */
    private var optionAdapter: ChoosePayOptionAdapter? = null

    override fun convert(helper: BaseViewHolder, item: ChoosePayResult) {
        // Shows both views first, so the checks below decide whether each one is hidden again.
        helper.setVisible(R.id.dividerView, true).setVisible(R.id.optionRecycle, true)
        GlideImageLoding.create().loadHeadPortrait(context, item.icon, helper.getView(R.id.icon))

        helper
                .setText(R.id.name, item.name)
                .setTextColor(R.id.name, (if (item.default == 1) R.color.orange_200_alpha_100 else R.color.grey_700_alpha_100).value())
                .setImageResource(R.id.checked, if (item.default == 1) R.drawable.pay_check_seled else R.drawable.pay_check_unsel)

        val dividerView = helper.getView<View>(R.id.dividerView)
        // With three rows, only position 2 hides its divider.
        if (helper.layoutPosition == data.lastIndex) {
            dividerView.setGone()
        } else {
            dividerView.setVisible()
        }

        val option: MutableList<OptionItem>? = item.option

        val optionRecycle = helper.getView<RecyclerView>(R.id.optionRecycle)
        //为空不显示
        if (option == null || option.isEmpty()) {
            optionRecycle.setGone()
        } else {
            //不为空
            optionRecycle.setVisible()
            if (optionAdapter == null) {
                optionAdapter = ChoosePayOptionAdapter(option)
                optionRecycle.adapter = optionAdapter

                optionAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                    for (index: Int in data.indices) {
                        val choosePayResult = data[index]
                        // Each payment row is reset by its type, not by which row holds the tapped
                        // option.
                        choosePayResult.default = if (choosePayResult.type == "huabei_fenqi") 1 else 0
                    }
                    notifyDataSetChanged()

                    //如果和上次选择的是这个，就不更新选择项目
                    if (option[position].default == 1) {
                        return@setOnItemClickListener
                    }

                    //更新数据
                    for (index: Int in option.indices) {
                        // With three options and a tap on index 1, the defaults become 0, 1, 0.
                        option[index].default = if (index == position) 1 else 0
                    }
                    optionAdapter?.notifyDataSetChanged()
                }
            } else {
                // Puts the shared adapter back on a recycled view that has none.
                if (optionRecycle.adapter == null) {
                    optionRecycle.adapter = optionAdapter
                }
                optionAdapter?.notifyDataSetChanged()
            }

        }
    }

    class ChoosePayOptionAdapter(data: MutableList<OptionItem>?) : BaseQuickAdapter<OptionItem, BaseViewHolder>(R.layout.recycle_item_pat_method_option, data) {
        override fun convert(helper: BaseViewHolder, item: OptionItem) {
            val spanView = helper.getView<TextView>(R.id.spanView)
            // The same color id sets both the stroke and the text: orange for the selected option
            // and grey for the others.
            val colorId = if (item.default == 1) R.color.orange_FFD0A147 else R.color.black_ff666666
            spanView.background = MaterialShapeDrawableUtils.strokeShapeDrawable(6f, colorId)
            spanView.setTextColor(colorId.value())
            // Shows stringTop above stringEnd in one TextView.
            spanView.text = "${item.stringTop}\n${item.stringEnd}"
        }
    }
}
