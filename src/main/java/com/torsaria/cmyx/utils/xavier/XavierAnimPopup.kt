/*
 * Centered, transparent popup that ignores outside taps but closes on back press. Dismissing it
 * also finishes the activity behind its context when that activity is the top one, so closing the
 * popup closes the screen.
 */
package com.torsaria.cmyx.utils.xavier

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

/**
 * Activity 动画所使用的popup
 */
class XavierAnimPopup(context: Context?) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        setBackgroundColor(Color.TRANSPARENT)
        setOutSideTouchable(true)
        setOutSideDismiss(false)
        setBackPressEnable(true)
    }


    override fun onCreateContentView(): View = createPopupById(R.layout.popup_xavier_popup)

    /**
     * Skips a second show while the popup is already visible.
     */
    override fun showPopupWindow() {
        if (isShowing){
            return
        }
        super.showPopupWindow()
    }

    /**
     * Super runs first so the popup is gone before its activity is finished.
     */
    override fun dismiss() {
        super.dismiss()
        if (context != null){
            val activity = ActivityUtils.getActivityByContext(context)
            if (activity == ActivityUtils.getTopActivity()){
                ActivityUtils.finishActivity(activity)
            }
        }
    }



}
