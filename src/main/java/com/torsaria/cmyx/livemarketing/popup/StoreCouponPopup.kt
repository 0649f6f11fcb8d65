/*
 * Centered card telling the user that someone shared a store with them. The init block fills the
 * sharer's avatar, the nickname line and the store title from result.share. It then wires the open
 * button, which sends a follow request for result.other.mid. Whether that request succeeds or
 * fails, the button opens StoreFirstActivity for that mid through startStoreFirstActivity.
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
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest
import com.torsaria.cmyx.widght.IView.CircleImageView
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData

import razerdp.basepopup.BasePopupWindow

/**
 * @description 打开店铺卡的弹窗
 */
class StoreCouponPopup(context: Context, result: PsResult) : BasePopupWindow(context) {

    init {
        val avatar = findViewById<CircleImageView>(R.id.avatar)
        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        closeBtn.setOnClickListener { dismiss() }
        val nickname = findViewById<TextView>(R.id.nickname)
        val shopName = findViewById<TextView>(R.id.shopName)
        val openBtn = findViewById<Button>(R.id.openBtn)

        val share = result.share
        val imageLoding = GlideImageLoding.create()
        imageLoding.defaultImage(context, share.share_avatar, avatar)
        nickname.text = "${share.share_nickname}给你分享了"
        shopName.text = share.title

        openBtn.setOnClickListener {
            val other = result.other
            // mid is read at tap time, so the request and the later navigation both use this one
            // value.
            val mid = other.mid
            //请求关注店铺，无论结果如何都跳转店铺首页
            val getShopState = mutableMapOf("res" to 1, "mid" to mid)
            // Both callbacks navigate the same way, so a failed request never keeps the user from
            // reaching the store. The response passed to onSucceed is not inspected.
            XavierNetworkRequest.attentionIsAttention(getShopState, object : XavierNetworkRequest.OnXavierEntityFinish {
                override fun onSucceed(t: BaseData<XavierEntity>) {
                    //跳转店铺首页
                    startStoreFirstActivity(mid)
                }

                override fun onAccident(message: String?) {
                    startStoreFirstActivity(mid)
                }
            })
            // Dismissal runs right after the request is sent, before either callback fires.
            // Navigation therefore happens with the popup already closed and depends only on the
            // captured context.
            dismiss()
        }
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_store_coupon)
    }

    /**
     * Used by both callbacks. FLAG_ACTIVITY_NEW_TASK is what lets startActivity work when the
     * context is not an Activity. If context is null, the start is silently skipped.
     */
    private fun startStoreFirstActivity(mid: Int) {
        val intent = Intent(context, StoreFirstActivity::class.java)
        intent.putExtra("StoreFirstActivity_mid", mid)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(intent)
    }
}
