/*
 * Inflates the live_more_bottom_popup layout with the library's default settings and no listeners.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.View
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class LiveMoreBottomPopup : BasePopupWindow {

    constructor(context: Context?) : super(context) {

    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.live_more_bottom_popup)
    }
}
