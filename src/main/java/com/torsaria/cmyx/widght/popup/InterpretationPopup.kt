/*
 * A popup that shows one RowsBean's image, name and price. setViewsDate fills the views and routes
 * clicks on the card or button to an optional callback. It is placed at the start-top edge, has a
 * transparent background and allows outside touches.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.RowsBean
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import razerdp.basepopup.BasePopupWindow

class InterpretationPopup : BasePopupWindow {

    val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)
    val imageView = findViewById<ImageView>(R.id.imageView)
    val name = findViewById<TextView>(R.id.name)
    val price = findViewById<TextView>(R.id.price)
    val imageBtn = findViewById<ImageView>(R.id.imageBtn);
    /**
     * Optional, and read at click time, so it can be set before or after setViewsDate. While it is
     * null, clicks do nothing.
     */
    var callback:OnClickCallback? = null

    interface OnClickCallback {
        fun onClick(v:View);
    }

    constructor(context: Context?) : super(context) {
        popupGravity = Gravity.START or Gravity.TOP
        setBackgroundColor(Color.TRANSPARENT)
        isOutSideTouchable = true
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.interpretation_popup)
    }

    /**
     * Each call loads new data and replaces both click listeners. The clicked view is passed on so
     * the callback can tell the card from the button.
     */
    fun setViewsDate(data: RowsBean) {
        GlideImageLoding.create().loadImage(context, data.image, imageView)
        name.text = data.name
        // A price of 9.9 shows as ￥9.9, with no formatting or rounding.
        price.text = "￥${data.price}"
        constraintLayout.setOnClickListener {
            if (null != callback) callback?.onClick(it)
        }
        imageBtn.setOnClickListener {
            if (null != callback) callback?.onClick(it)
        }
    }

}
