/*
 * A centred popup shows an invitee's avatar, nickname, phone number and ID so the user can confirm
 * the contact. Both buttons only dismiss it.
 */
package com.torsaria.cmyx.commission.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.xavier.bean.result.CommissionInviteesResult
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils

import razerdp.basepopup.BasePopupWindow

class CommissionConfirmContactPopup(context: Context?, result: CommissionInviteesResult)
    : BasePopupWindow(context) {

    init {
        popupGravity = Gravity.CENTER
        val fillInAgain = findViewById<Button>(R.id.fillInAgain)
        val confirm = findViewById<Button>(R.id.confirm)
        // The shape comes from MaterialShapeDrawableUtils, with a corner value of 4f and the grey
        // colour resource.
        fillInAgain.background =
            MaterialShapeDrawableUtils.getShapeDrawable(4f, colorRes = R.color.black_ff666666)
        fillInAgain.setOnClickListener { dismiss() }
        // Confirm does exactly what "fill in again" does: it closes the popup.
        confirm.setOnClickListener {
            dismiss();
        }
        GlideImageLoding.create().loadHeadPortrait(context, result.avatar,
            findViewById<ImageView>(R.id.profilePhoto)
        )
        // A single TextView holds three lines: the nickname at 13 dp, then the phone number, then
        // "ID: " followed by the id.
        SpanUtils
            .with(findViewById<TextView>(R.id.wxNum))
            .append(result.nickname + "\n")
            .setFontSize(13, true)
            .append(result.phone + "\n")
            .append("ID: " + result.id)
            .create();
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_commission_confirm_contact)
    }

}
