/*
 * Shows a centered dialog after a bargain cut, with a close icon that dismisses it. Callers fill
 * the exposed views themselves, and setDifferenceKnifeText() builds the line that says how much
 * was cut and how much is left.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SpanUtils
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class CongratulationPopup(context: Context?) : BasePopupWindow(context) {
    val cmKnife: TextView = findViewById(R.id.cmKnife)
    val differenceKnife: TextView = findViewById(R.id.differenceKnife)
    val qqFriend: TextView = findViewById(R.id.qqFriend)
    val weChatFriend: TextView = findViewById(R.id.weChatFriend)
    val progressBar: ProgressBar = findViewById(R.id.progressBar)


    init {
        popupGravity = Gravity.CENTER
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.congratulation_popup)
    }

    fun setDifferenceKnifeText(cutPrice: Double, surplus: Double) {
        // cutPrice is appended with toString() and coloured red, while surplus goes through
        // NumberUtils.format with two fraction digits, so the two amounts can be printed with
        // different precision.
        SpanUtils.with(differenceKnife).append("已经帮您砍了").append(cutPrice.toString()).setForegroundColor(ColorUtils.string2Int("#FF0033")).append("元，仅差" + NumberUtils.format(surplus, 2) + "元免费拿").create()
    }
}
