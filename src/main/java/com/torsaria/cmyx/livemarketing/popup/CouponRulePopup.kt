/*
 * Bottom-anchored popup that shows the coupon rule layout. Its only behaviour is the acknowledge
 * button, which dismisses the popup.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class CouponRulePopup(context: Context) : BasePopupWindow(context) {
    init {
        findViewById<Button>(R.id.knowBtn).let {
            it.setOnClickListener {
                dismiss()
            }
        }
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_coupon_rule)
    }
}
