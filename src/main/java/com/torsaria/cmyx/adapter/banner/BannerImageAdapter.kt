/*
 * Shows each SlideShowResult as a full-size, center-cropped image in a banner and sends a tap to a
 * screen chosen by the slide. onCreateHolder builds the ImageView in code and stores the parent's
 * context in a field. onBindView then uses that field both for image loading and for starting
 * activities. Slides of type 0 open commodity details for their goodsId. Every other type checks
 * the slide's user and the login state to choose between the logged-in screen and the
 * commission-guest approval screen.
 */
package com.torsaria.cmyx.adapter.banner

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.commission.ApproveCommissionGuestActivity
import com.torsaria.cmyx.commodity.CommodityDetailsActivity
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils
import com.torsaria.cmyx.login.LoginAfterActivity
import com.torsaria.cmyx.model.example.e_message.PagerMsg
import com.torsaria.cmyx.result.SlideShowResult
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.youth.banner.adapter.BannerAdapter
import org.greenrobot.eventbus.EventBus

class BannerImageAdapter(slideList: MutableList<SlideShowResult>) : BannerAdapter<SlideShowResult, BannerImageAdapter.BannerViewHolder>(slideList) {

    /**
     * Null until the first holder is created, and each later onCreateHolder overwrites it; the
     * context?. calls below start nothing while it is null.
     */
    private var context: Context? = null

    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        context = parent?.context
        val imageView = ImageView(context)
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        /**
         * Leaves 4dp of space on the left and the right of every image, with none at the top or
         * bottom.
         */
        params.setMargins(SizeUtils.dp2px(4f), 0,
                SizeUtils.dp2px(4f), 0)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: SlideShowResult, position: Int, size: Int) {
        GlideImageLoding.create().loadImageAsResId(context, data.image, R.mipmap.bananr_map, holder.imageView)
        holder.imageView.setOnClickListener {
            when (data.type) {
                0 -> {
                    val intent = Intent(context, CommodityDetailsActivity::class.java)
                    intent.putExtra("CommodityDetailsActivity_id", data.goodsId)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                    return@setOnClickListener
                }
                else -> {
                    val user = data.user
                    // The user is checked only when the slide carries one; a null user or a
                    // logged-out state falls through to the login screen below.
                    if (user != null && GreenDaoUtils.getInstance().loginStatus()) {
                        // Users marked as commission customers post PagerMsg(3) on EventBus before
                        // the next screen opens.
                        if (user.commissionCustomers == 1) {
                            EventBus.getDefault().post(PagerMsg(3))
                            context?.startActivity(Intent(context, LoginAfterActivity::class.java))
                        } else {
                            val intent = Intent(context, ApproveCommissionGuestActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(intent)
                        }
                    } else {
                        val intent = Intent(context, LoginAfterActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }
}
