/*
 * Inflates the same fill_address_free_popup layout as FillAddressFreePopup, with no gravity,
 * listeners or filters set.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.view.View
import com.torsaria.cmyx.R
import razerdp.basepopup.BasePopupWindow

class FillAddressPopup : BasePopupWindow {


    constructor(context: Context?) : super(context)


    override fun onCreateContentView(): View {
        return  createPopupById(R.layout.fill_address_free_popup)
    }


}
