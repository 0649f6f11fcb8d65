/*
 * Bottom popup for claiming intimacy value. It only finds the value text, the receive button and
 * the help icon and exposes them as public fields. It sets no text and attaches no listeners, so
 * the caller fills in the value and handles both taps.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torsaria.cmyx.R

import razerdp.basepopup.BasePopupWindow

/**
 * @description 领取亲密度值的弹窗
 */
class TakeIntimacyValuePopup(context: Context) : BasePopupWindow(context) {

    /**
     * 亲密值
     */
    val intimacyValueText: TextView

    /**
     * 领取方式
     */
    val followAnchorReceiveBtn: Button

    /**
     * 什么是亲密值
     */
    val intimacyValueProblem: ImageView

    /**
     * These lookups rely on the layout from onCreateContentView already being present.
     */
    init {
        intimacyValueText = findViewById(R.id.intimacyValueText)
        followAnchorReceiveBtn = findViewById(R.id.followAnchorReceiveBtn)
        intimacyValueProblem = findViewById(R.id.intimacyValueProblem)
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.take_intimacy_value_popup)
    }
}
