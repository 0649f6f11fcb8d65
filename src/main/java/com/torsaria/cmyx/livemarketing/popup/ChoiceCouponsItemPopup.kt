package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.SettlementResult
import razerdp.basepopup.BasePopupWindow

/**
 * A bottom list of the coupons a shop's part of an order can use; one is chosen (isChoice 1), at
 * first the one whose id is the selected id. The caller reads the choice from [list] on [submit].
 */
class ChoiceCouponsItemPopup(
    context: Context,
    data: List<SettlementResult.GoodsBeanX.CouponBean>,
    selectedId: String?
) : BasePopupWindow(context) {

    val title: TextView = findViewById(R.id.title)
    val submit: TextView = findViewById(R.id.submit)
    val list: MutableList<SettlementResult.GoodsBeanX.CouponBean> = mutableListOf()
    private val adapter = CouponAdapter(list)

    init {
        popupGravity = Gravity.BOTTOM
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            for (i in list.indices) {
                list[i].setChoice(if (i == position) 1 else 0)
            }
            adapter.notifyDataSetChanged()
        }
        updateData(data, selectedId)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_choice_coupons_item)
    }

    fun updateData(data: List<SettlementResult.GoodsBeanX.CouponBean>, selectedId: String?) {
        list.clear()
        list.addAll(data)
        for (coupon in list) {
            coupon.setChoice(if (coupon.id == selectedId) 1 else 0)
        }
        adapter.notifyDataSetChanged()
    }

    class CouponAdapter(data: MutableList<SettlementResult.GoodsBeanX.CouponBean>) :
        BaseQuickAdapter<SettlementResult.GoodsBeanX.CouponBean, BaseViewHolder>(R.layout.item_choice_coupon, data) {
        override fun convert(holder: BaseViewHolder, item: SettlementResult.GoodsBeanX.CouponBean) {
            holder.setText(R.id.couponName, item.coupon_name)
                .setText(R.id.couponDiscount, if (item.id == NO_COUPONS) "" else "-￥" + item.discount)
                .setImageResource(R.id.checked, if (item.isChoice() == 1) R.drawable.pay_check_seled else R.drawable.pay_check_unsel)
        }
    }
}
