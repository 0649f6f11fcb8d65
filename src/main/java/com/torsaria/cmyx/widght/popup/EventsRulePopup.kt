/*
 * Shows the event rules as a centered dialog whose content comes entirely from the layout; the
 * close icon is the only control wired here, and it dismisses the dialog.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class EventsRulePopup(context: Context) : BasePopupWindow(context) {
    init {
        popupGravity = Gravity.CENTER
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.event_rule_popup)
    }
}
