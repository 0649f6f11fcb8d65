/*
 * Lists the user's used or expired coupons in a pull-to-refresh, paged list. The type read from
 * the arguments decides which set the request asks for and which labels the rows and the empty
 * view show. The refresh and load-more listeners move the page counter and set a flag for the
 * indicator that is running. Each request sends the shared parameter map. Its response replaces,
 * extends or leaves the shared coupon list, then stops the indicator and redraws the adapter.
 */
package com.torsaria.cmyx.livemarketing.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.livemarketing.data.CouponEntityItem
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ExpiredCouponFragment : BaseDeriveFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments exist but hold no type, 1 is used. If there are no arguments at all,
        // the field keeps 0: that value is sent to the server and shown with the not-type-1
        // labels.
        arguments?.let {
            type = it.getInt(ARG_TYPE, 1)
        }
    }

    private lateinit var adapter: ExpiredCouponAdapter
    private var type = 0
    /**
     * refreshing and loading record which indicator is active, so endAnimation finishes only that
     * one.
     */
    private var refreshing = false
    private var loading = false
    /**
     * The adapter is given this same list instance, so responses change it in place and then
     * notify the adapter.
     */
    private val couponsList = mutableListOf<CouponEntityItem>()
    /**
     * Page counter starting at 1. Load-more raises it before the request, and failures lower it
     * again.
     */
    private var page = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ExpiredCouponAdapter(R.layout.expired_coupons_recycler_item, couponsList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            XavierItemDecoration(
                1, 0f, 12f
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Shown while couponsList is empty. It is built here, after onCreate, so its text already
        // reflects type.
        adapter.setEmptyView(emptyView())
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshListener {
                refreshing = true
                // Resetting to page 1 makes the response clear the list instead of appending to
                // it.
                page = 1
                httpCouponVoidList()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnLoadMoreListener {
                loading = true
                // Example: with page 2 shown, a load-more asks for page 3. If that fails, the
                // counter returns to 2, so the next attempt asks for page 3 again.
                page++
                httpCouponVoidList()
            }
        // type and limit are set once here. Only the page entry changes between requests, and each
        // request asks for pages of 10.
        fieldMap["type"] = type
        fieldMap["limit"] = 10
        httpCouponVoidList()
    }

    /**
     * Request parameters kept across calls. httpCouponVoidList overwrites the page entry before
     * every request.
     */
    private val fieldMap = mutableMapOf<String, Int>()

    private fun httpCouponVoidList() {
        fieldMap["page"] = page
        HttpUtils.couponVoidList(fieldMap).subscribe(object : Observer<BaseData<List<CouponEntityItem>>> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(t: BaseData<List<CouponEntityItem>>) {
                // Stops whichever indicator started this request before the result is handled,
                // whether or not the code is 200.
                endAnimation()
                if (t.code == 200) {
                    t.result?.let {
                        // Page 1 always replaces the list; an empty result on a later page leaves it as it is.
                        if (page == 1) couponsList.clear()
                        if (!it.isNullOrEmpty()) {
                            couponsList.addAll(it)
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    // A rejected later page rolls the counter back, so the same page is requested
                    // next time. Page 1 is never lowered.
                    if (page > 1) page--
                    toastMessage(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // This check must run before endAnimation, which clears loading. Calling
                // endAnimation first would skip the rollback of a failed load-more.
                if (loading) page--
                endAnimation()
                toastMessage(e.message)
            }
        })
    }

    /**
     * Inner class so it can read the fragment's type when choosing the status label.
     */
    internal inner class ExpiredCouponAdapter(layoutResId: Int, data: MutableList<CouponEntityItem>) :
        BaseQuickAdapter<CouponEntityItem, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CouponEntityItem) {

            val discount = XavierNumberUtils.ifIntRemoveDecimalPoint(item.discount)
            val conditionsOfUse = XavierNumberUtils.ifIntRemoveDecimalPoint(item.conditionsOfUse)

            // The server times are multiplied by 1000, so they are treated as seconds and
            // formatted as milliseconds; for example, 1 becomes 1000 ms.
            val collectionTime = TimeUtils.millis2String(item.collectionTime * 1000L, "yyyy.MM.dd HH:mm")

            val expiration = TimeUtils.millis2String(item.expiration * 1000L, "yyyy.MM.dd HH:mm")


            // Type 1 selects the used label and any other type the expired one. useRange 1 selects
            // the store-coupon label, and any other value the goods-coupon label.
            helper.setText(R.id.useCouponsText, if (type == 1) "已使用" else "已过期")
                .setText(R.id.merchandiseCouponsIcon, if (item?.useRange == 1) "店铺优惠劵" else "商品优惠券")
                .setText(R.id.conditionsOfUse, item.storeName)
                .setText(R.id.effectiveTime, collectionTime + " - " + expiration)
            // Builds one span in the price view: the currency sign at 12sp, the discount at 28sp,
            // then on a new line the minimum-spend text at 11sp.
            SpanUtils.with(helper.getView(R.id.price)).append("￥").setFontSize(12, true)
                .append(discount).setFontSize(28, true)
                .append("\n满" + conditionsOfUse + "可用")
                .setFontSize(11, true).create()
        }
    }

    /**
     * Builds the placeholder with the expired-coupon image and a message that, like the row label,
     * depends on whether type is 1.
     */
    private fun emptyView(): View {
        val inflate = View.inflate(context, R.layout.a_blank_page, null)
        inflate.visibility = View.VISIBLE
        val blankPageImage = inflate.findViewById<ImageView>(R.id.blankPageImage)
        blankPageImage!!.setImageResource(R.mipmap.expire_coupons_entry)
        val blankPageText = inflate.findViewById<TextView>(R.id.bTextView)
        blankPageText!!.text = if (type == 1) "暂无已使用优惠券" else "暂无已过期优惠券"
        return inflate
    }

    override fun loadLayout(): Int {
        return R.layout.fragment_expired_coupon
    }

    /**
     * Each flag is cleared when its indicator is finished. The view lookup is null-safe, so a
     * response that arrives after the view is gone only resets the flags.
     */
    private fun endAnimation() {
        if (refreshing) {
            refreshing = false
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }

        if (loading) {
            loading = false
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): ExpiredCouponFragment {
            val expiredCouponFragment = ExpiredCouponFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            expiredCouponFragment.arguments = args
            return expiredCouponFragment
        }
    }


}
