package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.livemarketing.data.TotalItem
import razerdp.basepopup.BasePopupWindow

/**
 * The coupon types of the user's coupons with their counts; the caller listens on
 * [couponTypeAdapter] and marks the chosen one (isChecked).
 */
class CouponTypePopup(context: Context, data: MutableList<TotalItem>) : BasePopupWindow(context) {

    val couponTypeAdapter = CouponTypeAdapter(data)

    init {
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = couponTypeAdapter
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_coupon_type)
    }

    class CouponTypeAdapter(data: MutableList<TotalItem>) :
        BaseQuickAdapter<TotalItem, BaseViewHolder>(R.layout.coupon_type_item, data) {
        override fun convert(holder: BaseViewHolder, item: TotalItem) {
            holder.setText(R.id.typeName, "${item.alias}(${item.num})")
                .setVisible(R.id.checked, item.isChecked)
        }
    }
}
