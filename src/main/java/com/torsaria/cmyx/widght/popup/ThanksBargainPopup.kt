/*
 * Shows a centered popup from thanks_bargain_popup whose close icon dismisses it. amountCut and
 * freeTakeOtherCommodityBtn are looked up during construction and left public so callers can set
 * the cut amount text and the button's click handling.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class ThanksBargainPopup(context: Context) : BasePopupWindow(context) {

    val amountCut = findViewById<TextView>(R.id.amountCut)
    val freeTakeOtherCommodityBtn = findViewById<Button>(R.id.freeTakeOtherCommodityBtn)

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.thanks_bargain_popup)
    }

    init {
        popupGravity = Gravity.CENTER
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

    }
}
