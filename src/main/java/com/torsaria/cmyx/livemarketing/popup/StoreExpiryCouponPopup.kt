/*
 * Centered popup shown when a coupon can no longer be claimed, sending the user to the store
 * instead. It loads the store avatar, shows a message and puts the store name on the button.
 * Tapping the button opens StoreFirstActivity for result.mid and dismisses; the close icon only
 * dismisses.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.PsResult
import com.torsaria.cmyx.store.StoreFirstActivity
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.IView.CircleImageView

import razerdp.basepopup.BasePopupWindow

/**
 * @description 优惠券过期跳转店铺的弹窗
 */
class StoreExpiryCouponPopup(context: Context, result: PsResult, msg: String?) : BasePopupWindow(context) {

    init {
        val inStore = findViewById<Button>(R.id.inStore)
        inStore.text = "进${result.store_name}"
        inStore.setOnClickListener {
            val intent = Intent(context, StoreFirstActivity::class.java)
            // Uses the same extra key and NEW_TASK flag as StoreCouponPopup, so the store page
            // receives the mid the same way from either popup.
            intent.putExtra("StoreFirstActivity_mid", result.mid)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
            dismiss()
        }
        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        closeBtn.setOnClickListener { dismiss() }
        val avatar = findViewById<CircleImageView>(R.id.avatar)
        val message = findViewById<TextView>(R.id.message)
        val imageLoding = GlideImageLoding.create()
        imageLoding.loadHeadPortrait(context, result.avatar, avatar)
        // Only a null msg falls back to the default text; an empty string is shown as given.
        message.text = msg ?: "来晚了呦，去店铺看看其他优惠吧"
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_store_expiry_coupon)
    }
}
