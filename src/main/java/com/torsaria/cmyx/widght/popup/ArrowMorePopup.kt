/*
 * Shows a small popup placed at the top-start with three text items. Each tap on them is passed to
 * the caller's callback. `init` finds the items in the view built by `onCreateContentView`, makes
 * them send clicks to this class, and sets a transparent background.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.torsaria.cmyx.R

import razerdp.basepopup.BasePopupWindow

class ArrowMorePopup(context: Context, call: OnClickMenuCallBack) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Receives every non-null clicked item view, including the one that also closes the popup.
     */
    private val callBack: OnClickMenuCallBack

    interface OnClickMenuCallBack {
        fun onClick(v: View)
    }

    init {
        this.callBack = call
        with(this) {
            findViewById<TextView>(R.id.cameraSwitch).setOnClickListener(this)
            findViewById<TextView>(R.id.beautySwitch).setOnClickListener(this)
            findViewById<TextView>(R.id.playSwitch).setOnClickListener(this)
            setBackgroundColor(Color.TRANSPARENT)
            setPopupGravity(Gravity.START or Gravity.TOP)

        }
    }


    override fun onCreateContentView(): View = createPopupById(R.layout.arrow_more_popup)


    override fun onClick(v: View?) {
        v?.let {
            callBack.onClick(it)
            // Only the beauty item closes the popup, after the callback runs; camera and play taps
            // leave it open.
            if (it.id == R.id.beautySwitch){
                dismiss()
            }
        }
    }

}
