/*
 * Bottom sheet for sharing a live stream to WeChat or QQ. Both options reuse one item layout, so
 * the init block writes each label and swaps in the QQ icon. The option views are public so the
 * caller can attach the share click handlers; the cancel button only dismisses.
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
 * @description 直播分享腾讯平台的抽屉
 */
class ShareTencentPopup(context: Context) : BasePopupWindow(context) {

    /**
     * 点击微信选项框
     */
    val weChatLayout: View = findViewById<View>(R.id.weChatInclude)
    /**
     * 点击QQ选项框
     */
    val qqLayout: View = findViewById<View>(R.id.qqInclude)

    init {
        // The !! throws if the included item has no word or icon view. The WeChat icon is not set
        // here and stays as the layout defines it.
        weChatLayout.findViewById<TextView>(R.id.word)!!.text = "微信"
        qqLayout.findViewById<ImageView>(R.id.icon)!!.setImageResource(R.mipmap.set_qq_)
        qqLayout.findViewById<TextView>(R.id.word)!!.text = "QQ"
        val mCancel = findViewById<Button>(R.id.submitBtn)
        mCancel.text = "取消"
        mCancel.setOnClickListener { dismiss() }
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        // Supplies the layout that the property initializers and the init block search, so it must
        // be inflated before they run.
        return createPopupById(R.layout.popup_share_tencent)
    }
}
