/*
 * Shows a paged list of logistics notices, fetched 10 rows at a time, with pull-to-refresh,
 * load-more, a details screen per record and deletion of a record. The fields page, total, refresh
 * and loadMore are shared state. The listeners set the flags and the page, httpLogisticMessage
 * fetches that page and appends its rows to data, and finishAnimation ends whichever animation the
 * flags mark and then clears them. Failures go through showError. Success and failure both reach
 * emptyPage, which swaps the list for the bLayout view once data is empty.
 */
package com.torsaria.cmyx.order.logistics

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpManager
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.LogisticMessageResult
import com.torsaria.cmyx.result.deleclass.RowsItem
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.time.SingleTimeUtils
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers

/**
 * 描述：物流通知
 */
class LogisticsInformActivity : BaseActivity(), View.OnClickListener {

    /**
     * These flags record which gesture is in progress, so finishAnimation knows which animation to
     * end. Both start false, so the first request from onCreate ends no animation.
     */
    private var loadMore = false
    private var refresh = false
    /**
     * page is the 1-based page to request next, and callers set it before calling
     * httpLogisticMessage.
     */
    private var page = 1
    /**
     * This is -1 until the first successful response, so a load-more before then finds page <
     * total false (1 < -1) and only ends the animation.
     */
    private var total = -1      //总页数

    /**
     * This is the same list the adapter displays, so every change to it must be followed by an
     * adapter notify call.
     */
    private val data: MutableList<RowsItem> = ArrayList()
    private val adapter = LogisticsInformAdapter(data)

    /**
     * Holds the list-request subscriptions so that onDestroy can dispose them.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistics_inform)
        initStatusbar()
        findViewById<ImageView>(R.id.return_pager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.nav_menu)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_title)!!.text = "物流通知"

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // initData resets page to 1 and clears the list before the request, so the
                // response replaces the old rows instead of adding to them.
                refresh = true
                initData()
                httpLogisticMessage()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore = true
                // With page 2 and total 3, page 3 is requested. With page 3 and total 3, nothing
                // is requested and the footer is marked as having no more data.
                if (page < total) {
                    page++
                    httpLogisticMessage()
                } else {
                    finishAnimation(false)
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(LogisticsInformItemDecoration())
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val id = view.id
                // The position is the one at click time, and it is read before the when branches
                // run.
                val recordId = data[position].id
                when (id) {

                    R.id.seeDetails -> {
                        val intent = Intent(this@LogisticsInformActivity, LogisticsTransactionDetailsActivity::class.java)
                        intent.putExtra("id", recordId)
                        startActivity(intent)
                    }

                    R.id.delete -> {  // 删除
                        // recordId is taken when the click happens and is used again in the
                        // callback.
                        HttpManager.getInstance().getServer(true).logisticDel(recordId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : ResourceObserver<BaseData<Any?>>() {
                                    override fun onNext(t: BaseData<Any?>) {
                                        if (t.code == 200) {
                                            // The record is looked up by id instead of by
                                            // position, because a refresh or load-more may have
                                            // changed data before this response arrives. If the
                                            // record is gone, nothing is removed.
                                            val index = data.indexOfFirst { it.id == recordId }
                                            if (index >= 0) {
                                                data.removeAt(index)
                                                adapter.notifyItemRemoved(index)
                                            }
                                            // Shows the empty layout once the last record has been
                                            // deleted.
                                            emptyPage()
                                        } else {
                                            showError(t.msg)
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        e.printStackTrace()
                                        e.message?.let {
                                            Log.e("logisticDel", "onError: $it")
                                            showError(it)
                                        }
                                    }

                                    override fun onComplete() {}
                                })
                    }

                    else -> {
                        // Any other registered child, such as informLayout, opens the same details
                        // screen as seeDetails.
                        val intent = Intent(this@LogisticsInformActivity, LogisticsTransactionDetailsActivity::class.java)
                        intent.putExtra("id", data[position].id)
                        startActivity(intent)
                    }
                }

            }
        })

        // 网络请求
        httpLogisticMessage()

    }

    private fun httpLogisticMessage() {

        disposables.add(HttpManager.getInstance().getServer(true).logisticMessage(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceObserver<BaseData<LogisticMessageResult>>() {
                    override fun onNext(t: BaseData<LogisticMessageResult>) {
                        if (t.code == 200) {
                            // This runs before total is updated from this response, so the
                            // no-more-data check in finishAnimation uses the previous total.
                            finishAnimation(true)

                            val result = t.result
                            total = result.total

                            val rows = result.rows
                            // Null rows leave data unchanged, and emptyPage then shows the empty
                            // layout only if nothing had been loaded before.
                            if (rows != null) {
                                data.size
                                // The rows are appended. On a refresh the list was already
                                // cleared, so it ends up holding just page 1.
                                data += rows
                                findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.bLayout)!!.visibility = View.GONE
                                adapter.notifyDataSetChanged()
                                emptyPage()
                            } else {
                                emptyPage()
                            }

                        } else {
                            // Undoes the page++ from load-more before showError, so the footer
                            // check uses the restored page and the next load-more asks for the
                            // same page again. For example, a failed page 3 goes back to 2.
                            if (loadMore) page--
                            showError(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (loadMore) page--
                        e.message?.let {
                            Log.e("logisticMessage", "onError: $it")
                            showError(it)
                        } ?: finishAnimation(false)
                    }

                    override fun onComplete() {}
                }))

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.return_pager -> finish()

            R.id.nav_menu -> { // 弹出菜单
                v.run {
                    // v is non-null here because v?.id matched. The popup is anchored to the menu
                    // button.
                    MenuPopup(this@LogisticsInformActivity).showPopupWindow(v)
                }
            }

            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Disposes pending list requests so that their callbacks no longer touch the views after
        // destroy.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * 销毁动画
     */
    private fun finishAnimation(success: Boolean) {
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            // The animation ends after a 300 ms delay. The third argument marks the footer as
            // having no more data once page has reached total.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(300, success, page >= total)
            loadMore = false
        }
    }

    /**
     * 异常提示
     */
    private fun showError(error: String) {
        // The flag is saved first because finishAnimation resets refresh.
        val wasRefresh = refresh
        finishAnimation(false)
        // The toast is skipped only when a refresh fails with an empty message. A failed load-more
        // with an empty message still shows an empty toast.
        if (!wasRefresh || !StringUtils.isEmpty(error)) {
            ToastUtils.showShort(error)
        }
        emptyPage()
    }

    /**
     * 数据加载后处理空缺页面
     */
    private fun emptyPage() {
        if (data.isEmpty()) {
            // Resets page to 1 and the footer's no-more-data flag, so the next load starts again
            // from the first page.
            initData()
            findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.bLayout)!!.visibility = View.VISIBLE
        }
    }

    private fun initData() {
        page = 1
        data.clear()
        adapter.notifyDataSetChanged()
        // Turns load-more back on after the list has been reset.
        findViewById<ClassicsFooter>(R.id.footer)!!.setNoMoreData(false)
    }

    inner class LogisticsInformAdapter(data: MutableList<RowsItem>) : BaseQuickAdapter<RowsItem, BaseViewHolder>(R.layout.logistics_inform_item, data) {
        init {
            // Registering these ids sends clicks on these child views to the activity's
            // onItemChildClick.
            addChildClickViewIds(R.id.informLayout, R.id.seeDetails, R.id.delete)
        }

        override fun convert(holder: BaseViewHolder, item: RowsItem) {
            // 商品图片
            GlideImageLoding.create()
                    .loadDefaultImage(context, item.image, holder.getView(R.id.itemImage))

            // createTime is treated as seconds and converted to milliseconds, so 1000 becomes
            // 1000000 ms before it is formatted.
            val time = TimeUtils.millis2String(item.createTime * 1000L)
            holder.setText(R.id.itemTitle, item.title)
                    .setText(R.id.likeRed, item.contentTitle)
                    .setText(R.id.time, SingleTimeUtils.getInstance().getSuitableTimeDifference(time))
        }
    }

    inner class LogisticsInformItemDecoration() : RecyclerView.ItemDecoration() {

        private val shortDivide = SizeUtils.dp2px(6f)
        private val longDivide = SizeUtils.dp2px(12f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            // This uses the outer adapter field, which is the adapter set on the RecyclerView in
            // onCreate.
            val itemCount = adapter.itemCount

            // Neighbouring items get 6 + 6 = 12 dp between them, which matches the 12 dp at the
            // outer edges. With a single item, branch 0 matches first, so its bottom gap is 6 dp.
            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.top = longDivide
                    outRect.right = 0
                    outRect.bottom = shortDivide
                }
                itemCount - 1 -> {
                    outRect.left = 0
                    outRect.top = shortDivide
                    outRect.right = 0
                    outRect.bottom = longDivide
                }
                else -> {
                    outRect.left = 0
                    outRect.top = shortDivide
                    outRect.right = 0
                    outRect.bottom = shortDivide
                }
            }

        }
    }


}
