/*
 * Shows the user's coupons grouped by store, pages them from the server, and lets the user filter
 * by coupon type and delete checked coupons in a management mode. Each request goes through
 * httpCouponUserList, which sends fieldMap with the current page. The response refills totalList
 * (the type filters) and couponsList (the store groups), and CouponAdapter then rebuilds one child
 * row per coupon. The isOpen flag is shared by the manage toggle, the adapter's swipe state and
 * the delete flow. Countdown timers for coupons due within a day live in compositeDisposable and
 * are cancelled on rebind and on destroy.
 */
package com.torsaria.cmyx.livemarketing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commodity.CommodityDetailsActivity
import com.torsaria.cmyx.livemarketing.data.CouponEntity
import com.torsaria.cmyx.livemarketing.data.CouponsItem
import com.torsaria.cmyx.livemarketing.data.TotalItem
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.livemarketing.popup.CouponTypePopup
import com.torsaria.cmyx.livemarketing.widght.SwipeRevealLayout
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.store.StoreFirstActivity
import com.torsaria.cmyx.utils.TransitionUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import com.torsaria.cmyx.utils.xavier.XavierTimeUtils
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * 优惠券
 */
class CouponActivity : BaseActivity() {
    
    /**
     * True while management mode is on. In that mode each coupon row's swipe layout is opened to
     * expose its check box, and the bottom bar with the delete button is shown.
     */
    private var isOpen = false
    /**
     * The next two flags record which SmartRefreshLayout gesture started the running request, so
     * endAnimation finishes only that animation and the failure paths know whether to undo a page
     * increment.
     */
    private var loading = false
    private var refreshing = false
    private lateinit var adapter: CouponAdapter
    /**
     * Created lazily on the first tap of the type selector and then reused. It holds a reference
     * to totalList, so the popup sees each later refill of that list.
     */
    private var couponTypePopup: CouponTypePopup? = null
    /**
     * Type filters from the last response. Only one entry is meant to be checked at a time.
     */
    val totalList: MutableList<TotalItem> = ArrayList()
    val couponsList: MutableList<CouponsItem> = ArrayList()
    /**
     * Reused buffer for the ids of checked coupons. It is cleared and rebuilt on each delete tap
     * and sent as one comma-joined string.
     */
    val idList: ArrayList<Int> = ArrayList()
    /**
     * Query parameters for the list request: use_range is the type filter, limit is the page size
     * and page is the page number. page is rewritten before every request.
     */
    val fieldMap: MutableMap<String, Int> = LinkedHashMap()
    /**
     * 1-based page number. It is reset to 1 on refresh or filter change, incremented on load-more
     * and decremented again when a request fails.
     */
    private var page = 1
    private val compositeDisposable = CompositeDisposable()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Sizes the spacer view to the status bar height so the toolbar sits below it.
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = statusBarHeight
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "优惠券"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { v -> finish() }
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener { v ->
            val menuPopup = MenuPopup(this@CouponActivity)
            menuPopup.showPopupWindow(v)
        }
        // Default query: type filter 0, five store groups per page, first page.
        fieldMap["use_range"] = 0
        fieldMap["limit"] = 5
        fieldMap["page"] = page
        
        adapter = CouponAdapter(R.layout.coupon_list_item, couponsList)
        findViewById<SwipeRecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter.setEmptyView(emptyView())
        
        httpCouponUserList()
        // Toggles management mode, swaps the label between 完成 and 管理, and rebinds all rows so
        // every swipe layout opens or closes to match.
        findViewById<TextView>(R.id.manage)!!.setOnClickListener { v ->
            isOpen = !isOpen
            findViewById<TextView>(R.id.manage)!!.text = if (isOpen) "完成" else "管理"
            setVisible(
                    findViewById<View>(R.id.bottomView)!!!!,
                    findViewById<View>(R.id.deleteBtn)!!!!
            )
            adapter.notifyDataSetChanged()
        }
        // Collects the ids of every checked coupon across all store groups. If none are checked it
        // only shows a toast, and otherwise it asks for confirmation before calling the delete
        // API.
        findViewById<Button>(R.id.deleteBtn)!!.setOnClickListener { v ->
            idList.clear()
            for (childItem in couponsList) {
                if (childItem.coupon != null && childItem.coupon.isNotEmpty()) {
                    for (couponItemChildItem in childItem.coupon) {
                        if (couponItemChildItem.isChecked) {
                            idList.add(couponItemChildItem.id)
                        }
                    }
                }
            }
            if (idList.isEmpty()) {
                showMessage("请先选择要删除的优惠券")
                return@setOnClickListener
            }
            
            // The popup's click callback fires for both buttons. Only the right button, labelled
            // 确定, sends the request.
            val deletePopup = ReminderPopup(this@CouponActivity, object :
                    ReminderPopup.OnClickEvent {
                override fun onClick(view: View?) {
                    if (view!!.id == R.id.right_btn) {
                        val couponDelete =
                                HttpUtils.couponDelete(
                                        TransitionUtils.instance.listToCommaString(
                                                idList
                                        )
                                )
                        couponDelete.subscribe(object :
                                Observer<BaseData<XavierEntity>> {
                            override fun onNext(value: BaseData<XavierEntity>) {
                                if (value.code == 200) {
                                    // Walks the groups and their coupons from the last index down,
                                    // so each removeAt never shifts an element that has not been
                                    // visited yet. For example, with checked items at 1 and 2 out
                                    // of [0,1,2], it removes 2 and then 1 cleanly.
                                    val childSize = couponsList.lastIndex
                                    for (i in childSize downTo 0) {
                                        val coupon = couponsList[i].coupon
                                        coupon?.let {
                                            val couponSize = it.lastIndex
                                            for (j in couponSize downTo 0) {
                                                val couponItem = it[j]
                                                if (couponItem.isChecked) {
                                                    it.removeAt(j)
                                                }
                                            }
                                        }
                                        // A store group whose coupons are all deleted, or whose
                                        // coupon list is null, is dropped so no empty header
                                        // remains.
                                        if (coupon == null || coupon.isEmpty()) {
                                            couponsList.removeAt(i)
                                        }
                                    }
                                    adapter.notifyDataSetChanged()
                                    // Simulates a tap on the manage text so isOpen flips back, the
                                    // bottom bar hides and the rows close, exactly as a manual tap
                                    // would.
                                    findViewById<TextView>(R.id.manage)!!.performClick()
                                } else {
                                    showMessage(value.msg)
                                }
                            }
                            
                            override fun onError(e: Throwable) {
                                showMessage(e.message)
                            }
                            
                            override fun onComplete() {}
                            
                            override fun onSubscribe(d: Disposable) {}
                        })
                    }
                }
            }, "确认要删除？", "", "取消", "确定")
            deletePopup.showPopupWindow()
        }
        findViewById<View>(R.id.broughtRollCenter)!!.setOnClickListener { v -> startCouponCenterActivity() }
        findViewById<TextView>(R.id.allType)!!.setOnClickListener { view ->
            if (couponTypePopup == null) {
                couponTypePopup = CouponTypePopup(this@CouponActivity, totalList)
                couponTypePopup?.let {
                    // Choosing a type checks only that row, shows its alias on the selector,
                    // stores its id as use_range and reloads from page 1. Choosing the type
                    // already in use does nothing.
                    it.couponTypeAdapter.setOnItemClickListener { _, _, position ->
                        val item = totalList[position]
                        val id = item.id
                        if (id == getFieldMapUseRange()) return@setOnItemClickListener
                        for (index in totalList.indices) {
                            totalList[index].isChecked = index == position
                        }
                        it.couponTypeAdapter.notifyDataSetChanged()
                        
                        findViewById<TextView>(R.id.allType)!!.text = item.alias + " "
                        fieldMap["use_range"] = id
                        page = 1
                        httpCouponUserList()
                    }
                }
            }
            couponTypePopup?.showPopupWindow()
        }
        findViewById<TextView>(R.id.haveUsedOrPastDue)!!.setOnClickListener { v ->
            startActivity(Intent(this@CouponActivity, ExpiredCouponActivity::class.java))
        }
        
        // Pull-to-refresh reloads page 1. The refreshing flag lets the response finish the refresh
        // animation.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object :
                OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshing = true
                page = 1
                httpCouponUserList()
            }
        })
        // Load-more requests the next page ahead of time. If the request fails, onError rolls page
        // back because loading is still true.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object :
                OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loading = true
                page++
                httpCouponUserList()
            }
        })
    }
    
    /**
     * Sends the current fieldMap and merges the result. A response code of 200 counts as success.
     * On page 1 the store list is replaced, and on later pages it is appended. Any other code
     * shows the server message and steps page back when it is above 1.
     */
    fun httpCouponUserList() {
        fieldMap["page"] = page
        val couponUserList = HttpUtils.couponUserList(fieldMap)
        couponUserList.subscribe(object :
                Observer<BaseData<CouponEntity>> {
            override fun onNext(value: BaseData<CouponEntity>) {
                endAnimation()
                if (value.code == 200) {
                    val result = value.result
                    result?.let {
                        val couponsChild = it.coupons
                        val couponsParent = it.total
                        // The type list is replaced only when the response carries a non-empty
                        // one, so a page without it keeps the current filters.
                        if (couponsParent != null && couponsParent.isNotEmpty()) {
                            totalList.clear()
                            
                            // Marks as checked the entry at the index equal to the current
                            // use_range value and shows its alias on the selector.
                            val couponsParentItem = couponsParent[getFieldMapUseRange()]
                            couponsParentItem.isChecked = true
                            findViewById<TextView>(R.id.allType)!!.text = couponsParentItem.alias + " "
                            
                            totalList.addAll(couponsParent)
                        }
                        
                        // A null coupons field leaves the shown list untouched, even on page 1.
                        if (couponsChild != null) {
                            if (page == 1) {
                                couponsList.clear()
                            }
                            couponsList.addAll(couponsChild)
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    if (page > 1) page--
                    showMessage(value.msg)
                }
            }
            
            override fun onError(e: Throwable) {
                // loading is checked before endAnimation clears it, so only a failed load-more
                // undoes its page increment. For example, page 3 goes back to 2.
                if (loading) page--
                endAnimation()
                showMessage(e.message)
            }
            
            override fun onComplete() {}
            
            override fun onSubscribe(d: Disposable) {}
        })
    }
    
    /**
     * Stops whichever refresh or load-more animation the flags say is running and resets those
     * flags.
     */
    private fun endAnimation() {
        if (refreshing) {
            refreshing = false
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        }
        if (loading) {
            loading = false
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        }
    }
    
    /**
     * Null or empty messages are ignored, so an error without a message shows no toast.
     */
    fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        ToastUtils.showShort(message)
    }
    
    /**
     * Returns the active type filter, or 0 when no use_range is stored.
     */
    fun getFieldMapUseRange(): Int {
        return if (fieldMap["use_range"] == null) 0 else fieldMap["use_range"]!!
    }
    
    /**
     * Binds one store group. It shows the head image and store name, then inflates a fresh child
     * row for each coupon, because recycled holders still carry the rows of the previous group.
     */
    inner class CouponAdapter(layoutResId: Int, data: MutableList<CouponsItem>?) :
            BaseQuickAdapter<CouponsItem, BaseViewHolder>(layoutResId, data) {
        
        override fun convert(
                helper: BaseViewHolder,
                item: CouponsItem
        ) {
            
            GlideImageLoding.create()
                    .loadHeadPortrait(context, item.headImage, helper.getView(R.id.iconImageView))
            helper.setText(R.id.storeNameText, item.storeName)
            
            // Before clearing the old rows, any countdown stored in a validPeriod tag is removed
            // from compositeDisposable. RxJava's remove also disposes it, so the old timer stops
            // updating a detached view.
            val parentItemLayout = helper.getView<LinearLayout>(R.id.parentItemLayout)
            for (k in 0 until parentItemLayout.childCount) {
                (parentItemLayout.getChildAt(k).findViewById<TextView>(R.id.validPeriod)?.tag as? Disposable)
                        ?.let { compositeDisposable.remove(it) }
            }
            parentItemLayout.removeAllViews()
            
            item.coupon?.let { coupons ->
                val couponSize = coupons.size
                for (j in 0 until couponSize) {
                    val childItem = coupons[j]
                    val childItemView = View.inflate(context,
                            R.layout.coupon_item_init, null)
                    val checkLayout = childItemView.findViewById<FrameLayout>(R.id.checkLayout)
                    val checkBox = childItemView.findViewById<CheckBox>(R.id.checkBox)
                    // Check state lives on the coupon item, so it survives rebinds and is what the
                    // delete flow reads.
                    checkBox?.isChecked = childItem.isChecked
                    val price = childItemView.findViewById<TextView>(R.id.price)
                    val conditionsOfUse = childItemView.findViewById<TextView>(R.id.conditionsOfUse)
                    val validPeriod = childItemView.findViewById<TextView>(R.id.validPeriod)
                    val useCoupons = childItemView.findViewById<ImageView>(R.id.useCoupons)
                    val merchandiseCouponsIcon =
                            childItemView.findViewById<TextView>(R.id.merchandiseCouponsIcon)
                    val discount = XavierNumberUtils.ifIntRemoveDecimalPoint(childItem.discount)
                    val couponsOfUse =
                            XavierNumberUtils.ifIntRemoveDecimalPoint(childItem.conditionsOfUse)
                    // expiration is scaled from seconds to milliseconds before being compared with
                    // the current time.
                    val expiration = childItem.expiration * 1000L
                    // TimeUtils returns whole days between the expiration and now, truncated. For
                    // example, 30 hours left gives 1 and shows a date, while 10 hours left gives 0
                    // and starts a countdown.
                    val timeSpanByNow = TimeUtils.getTimeSpanByNow(expiration, TimeConstants.DAY)
                    Log.i("Morgan", "convert: $timeSpanByNow")
                    // Under one whole day left, the row shows a live countdown. An expiration
                    // already in the past also lands here with a negative span.
                    if (timeSpanByNow < 1) {
                        val timeSpan = TimeUtils.getTimeSpanByNow(expiration, TimeConstants.MSEC)
                        val formatStr =
                                XavierTimeUtils.millis2FitString(timeSpan, ":", ":", ":", "")
                        validPeriod!!.text = "距到期仅剩 $formatStr"
                        startTimer(validPeriod, timeSpan)
                    } else {
                        val dateFormatStr =
                                TimeUtils.millis2String(expiration, "yyyy.MM.dd HH:mm")
                        validPeriod!!.text = "有效期至 $dateFormatStr"
                    }
                    // Draws the price as a small ￥ (12dp) followed by a large amount (28dp).
                    SpanUtils.with(price).append("￥").setFontSize(12, true)
                            .append(discount).setFontSize(28, true).create()
                    conditionsOfUse!!.text = "满" + couponsOfUse + "元可用"
                    merchandiseCouponsIcon!!.text =
                            if (childItem.useRange == 1) "店铺优惠劵" else "商品优惠券"
                    // Tapping the check area flips the box and copies its state into the coupon
                    // item.
                    checkLayout!!.setOnClickListener {
                        checkBox!!.isChecked = !checkBox!!.isChecked
                        childItem.isChecked = checkBox!!.isChecked
                    }
                    // A useRange of 1 opens the store page by mid, and any other value opens the
                    // product page by gid.
                    useCoupons!!.setOnClickListener {
                        if (childItem.useRange == 1) {
                            //店铺
                            val intent =
                                    Intent(this@CouponActivity, StoreFirstActivity::class.java)
                            intent.putExtra("StoreFirstActivity_mid", childItem.mid)
                            startActivity(intent)
                        } else {
                            //商品
                            val intent =
                                    Intent(this@CouponActivity, CommodityDetailsActivity::class.java)
                            intent.putExtra("CommodityDetailsActivity_id", childItem.gid)
                            startActivity(intent)
                        }
                    }
                    // Dragging is locked, so the row moves only when the code calls open or close,
                    // which follows management mode.
                    val swipeLayout = childItemView.findViewById<SwipeRevealLayout>(R.id.swipeLayout)
                    swipeLayout!!.setLockDrag(true)
                    if (isOpen) {
                        swipeLayout!!.open(true)
                    } else {
                        swipeLayout!!.close(true)
                    }
                    // Rows are inserted at their coupon index, so the on-screen order matches the
                    // data order.
                    parentItemLayout.addView(childItemView, j)
                }
            }
        }
    }
    
    inner class ViewHolder {
        lateinit var checkBox: CheckBox
        lateinit var checkLayout: FrameLayout
        lateinit var swipeLayout: SwipeRevealLayout
    }
    
    /**
     * Shown by the adapter when couponsList is empty. Its button opens the coupon center, like the
     * header link.
     */
    private fun emptyView(): View {
        val inflate = View.inflate(this@CouponActivity,
                R.layout.coupon_empty_view, null)
        val gtBtn = inflate.findViewById<Button>(R.id.gtBtn)
        gtBtn!!.setOnClickListener { view -> startCouponCenterActivity() }
        return inflate
    }
    
    private fun startCouponCenterActivity() {
        startActivity(Intent(this@CouponActivity, CouponCenterActivity::class.java))
    }
    
    /**
     * Shows every view passed in when management mode is on and hides it otherwise.
     */
    fun setVisible(vararg views: View) {
        for (view in views) {
            view.visibility = if (isOpen) View.VISIBLE else View.GONE
        }
    }
    
    /**
     * Ticks once a second on the main thread, subtracting 1000 ms and redrawing the remaining
     * time. When less than a second is left it shows 已过期 and disposes itself. A negative start
     * span reaches that state on the first tick.
     */
    private fun startTimer(textView: TextView, timeSpan: Long) {
        var timeSpanBySec = timeSpan
        var subscribe: Disposable? = null
        subscribe = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    timeSpanBySec -= 1000
                    val formatStr =
                            XavierTimeUtils.millis2FitString(timeSpanBySec, ":", ":", ":", "")
                    textView.text = "距到期仅剩 $formatStr"
                    if (timeSpanBySec < 1000) {
                        textView.text = "已过期"
                        subscribe?.dispose()
                    }
                })
        // The disposable is tracked both in compositeDisposable, for onDestroy, and in the view's
        // tag, so the next bind of this row can cancel it.
        subscribe?.let { compositeDisposable.add(it) }
        textView.tag = subscribe
    }
    
    /**
     * Disposing the composite stops every remaining countdown before the activity goes away.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
