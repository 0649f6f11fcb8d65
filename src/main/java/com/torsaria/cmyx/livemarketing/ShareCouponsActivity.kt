package com.torsaria.cmyx.livemarketing

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.data.MerchantCouponData
import com.torsaria.cmyx.livemarketing.data.ShareCouponEntity
import com.torsaria.cmyx.livemarketing.popup.ShareTencentPopup
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 分享领券: a store's share coupon (extra "data"), claimed once need_user friends have opened the
 * share code; shows who has and how many are still missing, and shares the code to WeChat or QQ.
 */
class ShareCouponsActivity : BaseActivity() {

    lateinit var data: MerchantCouponData
    private var entity: ShareCouponEntity? = null
    private var shareTencentPopup: ShareTencentPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_coupons)
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = BarUtils.getStatusBarHeight()
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "分享领券"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        data = intent.getParcelableExtra("data") ?: MerchantCouponData()
        findViewById<Button>(R.id.shareBtn)!!.setOnClickListener { showSharePopup() }
        httpShareCoupon()
    }

    @Suppress("UNCHECKED_CAST")
    private fun httpShareCoupon() {
        (HttpUtils.shareCoupon(mapOf("coupon" to data.id)) as Observable<BaseData<ShareCouponEntity>>)
            .subscribe(object : Observer<BaseData<ShareCouponEntity>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseData<ShareCouponEntity>) {
                    if (t.code == 200 && t.result != null) {
                        entity = t.result
                        setShareData(t.result)
                    } else {
                        toastMessage(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    toastMessage(e.message)
                }

                override fun onComplete() {}
            })
    }

    private fun setShareData(result: ShareCouponEntity) {
        val coupon = result.coupon
        SpanUtils.with(findViewById<TextView>(R.id.deductionAmount))
            .append("￥").setFontSize(15, true)
            .append(XavierNumberUtils.ifIntRemoveDecimalPoint(coupon.discount)).setFontSize(35, true)
            .create()
        findViewById<TextView>(R.id.useConditions)!!.text =
            "满${XavierNumberUtils.ifIntRemoveDecimalPoint(coupon.conditionsOfUse)}可用"
        findViewById<TextView>(R.id.shopName)!!.text = result.store.storeName + "优惠券"
        val startTime = TimeUtils.millis2String(coupon.receiveStartTime * 1000L, "yyyy.MM.dd")
        val endTime = TimeUtils.millis2String(coupon.receiveEndTime * 1000L, "yyyy.MM.dd")
        findViewById<TextView>(R.id.validPeriod)!!.text = "有效期 $startTime-$endTime"
        val share = result.share
        findViewById<TextView>(R.id.progressText)!!.text =
            if (share.status == 1) "已领取，请到 我的-优惠券 查看" else "还差${share.remaining}位好友助力即可领取"
        findViewById<TextView>(R.id.helpers)!!.text =
            share.subset?.joinToString("、") { it.nickname } ?: ""
        findViewById<Button>(R.id.shareBtn)!!.visibility = if (share.status == 1) View.GONE else View.VISIBLE
    }

    private fun showSharePopup() {
        val share = entity?.share ?: return
        if (shareTencentPopup == null) {
            shareTencentPopup = ShareTencentPopup(this).also {
                it.weChatLayout.setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
                it.qqLayout.setOnClickListener { share(SHARE_MEDIA.QQ) }
            }
        }
        shareTencentPopup?.showPopupWindow()
    }

    /** The share code between two ￥, which the friend's app reads from the clipboard. */
    private fun share(platform: SHARE_MEDIA) {
        val share = entity?.share ?: return
        shareTencentPopup?.dismiss()
        ShareAction(this).setPlatform(platform)
            .withText("${share.title}￥${share.invitation}￥复制这段话打开App领取")
            .share()
    }
}
