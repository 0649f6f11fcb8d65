/*
 * Binds each commodity into the given item layout. It sets a rounded white background, loads the
 * image through GlideImageLoding, and shows the name and the sales count with its suffix. The
 * price is drawn as a span with a small currency sign before it.
 */
package com.torsaria.cmyx.xavier.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.xavier.bean.result.CommodityItem
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils

/**
 *describe 商品适配器
 */
class CommodityAdapter(private val layoutResId: Int, data: MutableList<CommodityItem>) :
        BaseQuickAdapter<CommodityItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommodityItem) {
        // A new shape drawable is built and set on every bind, not shared between rows.
        helper.getView<ConstraintLayout>(R.id.commodityConstraintLayout).background=MaterialShapeDrawableUtils.getShapeDrawable(4F, R.color.white)
        val commodityImage = helper.getView<ImageView>(R.id.commodityImage)
        GlideImageLoding.create()
                .loadDefaultImage(context,item.image,commodityImage)
        helper.setText(R.id.commodityName, item.name)
                .setText(R.id.paymentsNumber, "${item.sales}人付款")
        val commodityPrice = helper.getView<TextView>(R.id.commodityPrice)
        // The true flag makes both sizes sp: the sign is 10sp and the price 17sp. create() writes
        // the span into commodityPrice.
        SpanUtils.with(commodityPrice)
                .append("￥")
                .setFontSize(10, true)
                .append(item.price)
                .setFontSize(17, true)
                .create()
    }
}
