/*
 * Declares a popup window based on BasePopupWindow that also implements View.OnClickListener for
 * handling clicks on its own views.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.View
import razerdp.basepopup.BasePopupWindow

class SkuVirtualPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

    override fun onCreateContentView(): View {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }
}
