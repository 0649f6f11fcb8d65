/*
 * A centered popup from paste_password_popup whose close icon dismisses it. pasteWeChatFriends is
 * exposed as a public field so callers can attach their own handling.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class PastePasswordPopup : BasePopupWindow {

    val pasteWeChatFriends : TextView = findViewById(R.id.pasteWeChatFriends);
    val close : ImageView = findViewById(R.id.close);

    constructor(context: Context?) : super(context){
        popupGravity = Gravity.CENTER
        close.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateContentView(): View {
        return  createPopupById(R.layout.paste_password_popup)
    }
}
