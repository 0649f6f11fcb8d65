/*
 * Shows a centered notice dialog whose title, body and button label come from the constructor;
 * tapping the button dismisses it.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class EarningsPopup(context: Context?, titleText: String, contentText: String, knowText: String = "我知道了") : BasePopupWindow(context) {

    /**
     * These lookups run before the init block below, so the constructor texts can be applied
     * there; knowText falls back to a fixed label when the caller omits it.
     */
    val titleTv = findViewById<TextView>(R.id.titleTv)
    val contentTv = findViewById<TextView>(R.id.contentTv)
    val know = findViewById<TextView>(R.id.know)

    init {
        titleTv.text = titleText
        contentTv.text = contentText
        know.text = knowText
        know.setOnClickListener {
            dismiss()
        }
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.earnings_popup)
    }
}
