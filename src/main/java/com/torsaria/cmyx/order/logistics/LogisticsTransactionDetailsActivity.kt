/*
 * Shows shipment tracking for one order or one logistics notice. onCreate reads the launch extras,
 * sets openType and starts one of two network requests. Both requests feed the same ResourceObject
 * observer, which fills the courier header, the optional goods preview and the timeline list on
 * the main thread. The observer reads openType to decide whether the payload's courier fields sit
 * at its top level or inside tracesBean. Subscriptions are held in disposables and cleared in
 * onDestroy, and a failed request or missing ids fall back to the placeholder page.
 */
package com.torsaria.cmyx.order.logistics

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpManager
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.OrderDeatailResult
import com.torsaria.cmyx.result.deleclass.LogisticInfoOrderBean
import com.torsaria.cmyx.result.deleclass.LogisticNoticeTracesResult
import com.torsaria.cmyx.result.deleclass.TracesItem
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.popup.MenuPopup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers

/**
 * @Description: 物流交易详情
 */
class LogisticsTransactionDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set once in onCreate: 3 means opened by notice id, 2 by a goods extra, 1 by order id alone,
     * and 0 means no request was made.
     */
    private var openType = 0
    /**
     * Replaced by each response whose code is 200.
     */
    var resultBean: LogisticNoticeTracesResult? = null
    /**
     * Holds the subscription of whichever request onCreate started, so onDestroy can cancel it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_transaction_details)
        initStatusbar()
        findViewById<ImageView>(R.id.return_pager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.nav_menu)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_title)!!.text = "物流交易详情"
        // -1 marks a missing extra, and the checks below test the ids against it to choose a
        // request.
        noticeId = intent.getIntExtra("id", -1)
        oid = intent.getIntExtra("oid", -1)
        logisticsType = intent.getIntExtra("logisticsType", -1)
        var mGoodsBean = intent.getSerializableExtra("goods")
        // Example: only id=7 is passed, so openType becomes 3 and the notice request runs. With
        // that id also absent, the empty page shows and nothing is requested.
        if (oid == -1 && mGoodsBean == null) {
            if (noticeId != -1) {
                openType = 3
                httpLogisticNoticeTraces()
            } else {
                emptyPage()
            }
        } else {
            openType = 1
            // A goods extra replaces any oid extra with the bean's own oid and shows its image and
            // name until the response hides productLayout.
            mGoodsBean?.let {
                openType = 2
                // The goods extra must be an OrderDeatailResult.GoodsBean, or this cast throws.
                val mChildBean = mGoodsBean as OrderDeatailResult.GoodsBean
                val productLayout = findViewById<LinearLayout>(R.id.productLayout)!!
                productLayout.visibility = View.VISIBLE
                GlideImageLoding.create().loadDefaultImage(mContext, mChildBean.goods_image, findViewById(R.id.product_map))
                findViewById<TextView>(R.id.product_name)!!.text = mChildBean.goods_name
                oid = mChildBean.oid
            }
            httpLogisticsInfo()
        }
    }

    private var logisticsType = -1

    private var noticeId = -1 // 物流通知 id
    /**
     * Separator placed between a label's existing text and the value appended after it.
     */
    val blank = "  "
    private var oid = -1 // 订单 id

    /**
     *  按订单获取物流信息
     */
    private fun httpLogisticsInfo() {
        // Runs for openType 1 and 2, so the observer reads the courier fields through tracesBean
        // and the goods through orderDetail.
        HttpManager.getInstance().getServer(true)
                .getLogisticsInfo(oid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ResourceObject().also { disposables.add(it) }
                )
    }

    /**
     * 按物流通知 id 获取物流信息
     */
    private fun httpLogisticNoticeTraces() {
        // Runs only for openType 3, so the observer reads the courier fields and traces from the
        // top level of the payload.
        HttpManager.getInstance().getServer(true)
            .getLogisticNoticeTraces(noticeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    ResourceObject().also { disposables.add(it) }
            )
    }

    /**
     * Hides the courier header and timeline and shows the fixed placeholder image and message.
     * Called when no ids were passed or when a request fails.
     */
    private fun emptyPage() {
        findViewById<RelativeLayout>(R.id.relativeLayout)!!.visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.topLinearLayout)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.bImage)!!.setImageResource(R.mipmap.logistics_blank)
        findViewById<TextView>(R.id.bTextView)!!.text = "商家已发货，等待快递公司揽件"
    }

    inner class ResourceObject : ResourceObserver<BaseData<LogisticNoticeTracesResult>>() {
        override fun onNext(result: BaseData<LogisticNoticeTracesResult>) {
            // Any other code is only passed to showError, and the views keep their current state.
            if (result.code == 200) {
                val bean = result.result
                resultBean = bean
                if (openType == 3) // 按物流通知 id 请求
                {
                    GlideImageLoding.create().loadDefaultImage(this@LogisticsTransactionDetailsActivity, bean.logo, findViewById<ImageView>(R.id.expressPicture))
                    findViewById<TextView>(R.id.gs)!!.text = bean.courierCompany
                    // Uses append rather than setText, so the value follows whatever label text
                    // the view already holds.
                    findViewById<TextView>(R.id.zt)!!.append(blank)
                    findViewById<TextView>(R.id.zt)!!.append(bean.stateInfo)
                    findViewById<TextView>(R.id.wldh)!!.append(blank)
                    findViewById<TextView>(R.id.wldh)!!.append(bean.logisticCode)
                    findViewById<TextView>(R.id.cope)!!.setOnClickListener {
                        ClipboardUtils.copyText(bean.logisticCode)
                        ToastUtils.showShort("复制成功")
                    }
                } else {
                    // Hidden for openType 1 and 2, including the preview onCreate showed from the
                    // goods extra, because orderDetail supplies the goods list instead.
                    findViewById<LinearLayout>(R.id.productLayout)!!.visibility = View.GONE
                    val bean2 = bean.tracesBean
                    // Without a tracesBean, the courier header keeps its layout defaults.
                    if (bean2 != null) {
                        GlideImageLoding.create().loadDefaultImage(this@LogisticsTransactionDetailsActivity, bean2.logo, findViewById<ImageView>(R.id.expressPicture))
                        findViewById<TextView>(R.id.gs)!!.text = bean2.courierCompany
                        findViewById<TextView>(R.id.zt)!!.append(blank)
                        findViewById<TextView>(R.id.zt)!!.append(bean2.stateInfo)
                        findViewById<TextView>(R.id.wldh)!!.append(blank)
                        findViewById<TextView>(R.id.wldh)!!.append(bean2.logisticCode)
                        findViewById<TextView>(R.id.cope)!!.setOnClickListener {
                            ClipboardUtils.copyText(bean2.logisticCode)
                            ToastUtils.showShort("复制成功")
                        }

                    }
                    val goodsList = bean.orderDetail
                    if (goodsList != null) {
                        // A null or empty orderDetail leaves goodsRecyclerView at its layout
                        // visibility.
                        if (goodsList.isNotEmpty()) {
                            findViewById<RecyclerView>(R.id.goodsRecyclerView)!!.visibility = View.VISIBLE
                            // Vertical scrolling is turned off, so the list lays out at full
                            // height inside the page's own scrolling.
                            findViewById<RecyclerView>(R.id.goodsRecyclerView)!!.layoutManager = object : LinearLayoutManager(this@LogisticsTransactionDetailsActivity.mContext, RecyclerView.VERTICAL, false) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }
                            val adapter = LogisticGoodsAdapter(goodsList.toMutableList())
                            findViewById<RecyclerView>(R.id.goodsRecyclerView)!!.adapter = adapter
                        }
                    }
                }
                // Traces come from the same level of the payload as the courier fields filled
                // above.
                val list = if (openType == 3) {
                    bean.traces
                } else {
                    bean.tracesBean?.traces
                }
                if (list == null || list.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.topLinearLayout)!!.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.bImage)!!.setImageResource(R.mipmap.logistics_blank)
                    // The server's reason text replaces the default message when it is non-empty.
                    findViewById<TextView>(R.id.bTextView)!!.text = if (StringUtils.isEmpty(bean.reason)) "商家已发货，等待快递公司揽件" else bean.reason
                } else {
                    findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
                        LinearLayoutManager(this@LogisticsTransactionDetailsActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.recyclerView)!!.isNestedScrollingEnabled = false
                    val adapter = LogisticsTransactionDetailsAdapter(list.toMutableList())
                    findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
                    // The header takes adapter position 0, which moves every trace down by one in
                    // LogisticsTransactionDetailsAdapter.convert.
                    adapter.addHeaderView(getHeaderView(bean))
                }
            } else {
                showError(result.msg)
            }
        }

        /**
         * On a network or parsing failure, show the message if there is one, then the placeholder
         * page.
         */
        override fun onError(e: Throwable) {
            showError(e.message)
            emptyPage()
        }

        override fun onComplete() {
        }
    }

    /**
     * Null or empty messages are dropped; any other message is logged and shown as a toast.
     */
    private fun showError(msg: String?) {
        if (!StringUtils.isEmpty(msg)) {
            Log.e("getLogisticNoticeTraces", "showError: $msg")
            ToastUtils.showShort(msg)
        }

    }

    inner class LogisticsTransactionDetailsAdapter(data: MutableList<TracesItem>) : BaseQuickAdapter<TracesItem, BaseViewHolder>(R.layout.item_time_line_view, data) {
        override fun convert(helper: BaseViewHolder, item: TracesItem) {
            // layoutPosition counts the header, so the first trace is at 1 and the last at
            // itemCount - 1. Example: with 3 traces itemCount is 4. Position 1 gets the title and
            // the signed icon, 2 loses the title, and 3 loses both the title and the divider.
            val position = helper.layoutPosition
            Log.i("tag", "convert: $position $itemCount")
            // Both views are reset on every bind, because a recycled holder may still hide them
            // from its earlier position.
            helper.setVisible(R.id.title, true).setVisible(R.id.dividerView, true)
            // This check runs first, so a single trace (itemCount 2) keeps its divider even though
            // it is also the last row.
            if (position == 1) {
                helper.setVisible(R.id.title, true)
                helper.setText(R.id.title, "【详细信息】").setImageResource(R.id.express_collected, R.mipmap.express_signed)
            } else if (position == itemCount - 1) {
                helper.setGone(R.id.title, true).setGone(R.id.dividerView, true)
            } else {
                helper.setGone(R.id.title, true)
            }
            helper.setText(R.id.logistics, item.acceptStation).setText(R.id.time, item.acceptTime)
        }
    }

    private fun getHeaderView(logisticNoticeTracesResult: LogisticNoticeTracesResult): View {
        val view = View.inflate(this, R.layout.view_time_line_header, null)
        // Reads courierCompany from the top level of the result, whatever the openType.
        view.findViewById<TextView>(R.id.timeTag)!!.text = "本数据由" + logisticNoticeTracesResult.courierCompany + "提供"
        return view
    }

    override fun onDestroy() {
        // Cleared before super, so a late response cannot touch the views of a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.return_pager -> {
                finish()
            }
            R.id.nav_menu -> {
                // Opens the menu popup anchored to the tapped menu icon.
                MenuPopup(this).showPopupWindow(v)
            }
        }
    }

    /**
     *  物流商品列表，最多显示一件
     */
    inner class
    LogisticGoodsAdapter(data: MutableList<LogisticInfoOrderBean>?) : BaseQuickAdapter<LogisticInfoOrderBean, BaseViewHolder>(R.layout.logistic_goods_item, data) {
        override fun convert(helper: BaseViewHolder, item: LogisticInfoOrderBean) {
            GlideImageLoding.create().defaultImage(mContext, item.goodsImage, helper.getView(R.id.logistic_gimage))
            helper.setText(R.id.logistic_gname, item.goodsName)
        }

        override fun getItemCount(): Int {
            // Example: 3 goods report 1 and 0 goods report 0, so only the first item is ever
            // bound.
            return if (super.getItemCount() >= 1) 1 else super.getItemCount()
        }
    }
}
