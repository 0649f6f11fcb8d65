/*
 * Popup shown at the top of the screen on a transparent background. It holds text views for the
 * total goods price, shop promotions, total discount and a description. The views are public so
 * the code that opens the popup can fill them. Its own behaviour is limited to the close button,
 * which dismisses it.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class AmountDiscountDetailsPopup(context: Context) : BasePopupWindow(context) {

    val totalCommodityPrice = findViewById<TextView>(R.id.totalCommodityPrice)
    val shopPromotions = findViewById<TextView>(R.id.shopPromotions)
    val totalDiscount = findViewById<TextView>(R.id.totalDiscount)
    val totalDescription = findViewById<TextView>(R.id.totalDescription)
    val shopPromotionsText = findViewById<TextView>(R.id.shopPromotionsText)
    init {
        findViewById<ImageView>(R.id.closeBtn).let {
            it.setOnClickListener {
                dismiss()
            }
        }
        popupGravity = Gravity.TOP
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateContentView(): View? {
        return createPopupById(R.layout.popup_amount_aiscount_details)
    }

}
