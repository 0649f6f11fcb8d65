/*
 * A centered address-entry popup built on BasePopupWindow. Its public fields are looked up in the
 * inflated fill_address_free_popup layout, so callers can read the inputs or attach handlers. The
 * constructor sets up the label, the close button and a length limit on the detailed address.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.utils.code.ColorUtils
import com.torsaria.cmyx.utils.code.SpanUtils
import com.torsaria.cmyx.utils.mingw.XavierLengthFilter
import razerdp.basepopup.BasePopupWindow

class FillAddressFreePopup : BasePopupWindow {

    /**
     * Property initializers run after the base constructor, so these lookups assume the layout
     * from onCreateContentView is already attached by then.
     */
    val close = findViewById<ImageView>(R.id.close)
    val consignee = findViewById<EditText>(R.id.consignee)
    val phone = findViewById<EditText>(R.id.phone)
    val area = findViewById<TextView>(R.id.area)
    val detailedAddress = findViewById<EditText>(R.id.detailedAddress)
    val save = findViewById<TextView>(R.id.save)

    constructor(context: Context) : super(context){
        popupGravity = Gravity.CENTER
        setAdjustInputMethod(true)
        // The second segment is painted with the transparent color, so it takes up width in the
        // label without being seen.
        SpanUtils.with(findViewById(R.id.consigneeTag))
                .append("收货人")
                .append("匿").setForegroundColor(ColorUtils.getColor(R.color.transparent))
                .create()
        close.setOnClickListener { dismiss() }

        // Caps the detailed address at 120 by XavierLengthFilter's counting. The callback ignores
        // the max it receives and shows a fixed short toast.
        detailedAddress.filters = arrayOf<InputFilter>(XavierLengthFilter(context, 120, object : XavierLengthFilter.OnUserPromptCallback {
            override fun promptCallback(max: Int) {
                ToastUtils.showShort("字数太多了")
            }

        }))

    }


    override fun onCreateContentView(): View {
        return  createPopupById(R.layout.fill_address_free_popup)
    }


}
