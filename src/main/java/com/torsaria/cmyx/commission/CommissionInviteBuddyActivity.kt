/*
 * Shows the images returned by commissionRebateShareImages, one per row, each loaded from its
 * item's link. The request runs once, when the screen is created. A code of 200 appends the result
 * and refreshes the adapter; any other code, or an error, shows the message as a toast.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionRebateShareImageResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 邀请好友: the member's share images (each carries the member's invitation), as the server makes
 * them.
 */
class CommissionInviteBuddyActivity : BaseActivity() {
    /**
     * This list is passed to the adapter as its data, so adding to it and calling
     * notifyDataSetChanged is how the rows appear.
     */
    private val list = mutableListOf<CommissionRebateShareImageResult>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_invite_buddy)
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "邀请好友"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.navMenu)!!.setInVisible()
        val adapter = ShareImageAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        HttpUtils.commissionRebateShareImages()
            .subscribe(object : Observer<BaseData<List<CommissionRebateShareImageResult>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseData<List<CommissionRebateShareImageResult>>) {
                    if (t.code == 200) {
                        // A null result with code 200 adds nothing but still refreshes the list.
                        t.result?.let { list.addAll(it) }
                        adapter.notifyDataSetChanged()
                    } else {
                        t.msg.toast()
                    }
                }

                override fun onError(e: Throwable) {
                    e.message.toast()
                }

                override fun onComplete() {
                }
            })
    }

    class ShareImageAdapter(data: MutableList<CommissionRebateShareImageResult>) :
        BaseQuickAdapter<CommissionRebateShareImageResult, BaseViewHolder>(R.layout.recycler_item_commission_share_image, data) {
        override fun convert(helper: BaseViewHolder, item: CommissionRebateShareImageResult) {
            // Each row shows only the image at item.link.
            GlideImageLoding.create().loadDefaultImage(context, item.link, helper.getView<ImageView>(R.id.image))
        }
    }
}
