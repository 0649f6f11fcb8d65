/*
 * Shows the user's live-stream statistics as a paged list, fetched ten rows at a time through
 * HttpUtils.statisticsList, with pull-to-refresh, load-more and per-row delete. Tapping a row
 * opens LiveStatisticsActivity with that row's id. The listeners and network callbacks share list,
 * page, total and the refresh and loadMore flags: a listener sets its flag and adjusts page before
 * fetching, and finishAnimation reads and clears the flag when the response arrives. emptyPage
 * switches between the list and the placeholder layout when rows are loaded, a request fails or a
 * deletion empties the list.
 */
package com.torsaria.cmyx.live2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.LiveDataResult
import com.torsaria.cmyx.result.deleclass.RowsItem
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.observers.ResourceObserver

/**
 * 直播数据
 */
class LiveDataActivity : BaseActivity(), View.OnClickListener {
    /**
     * The same instance is handed to the adapter below; the code mutates this list and then only
     * calls notify methods, so the displayed rows come from it.
     */
    val list = mutableListOf<RowsItem>()
    val adapter=LiveDataAdapter(list)
    /**
     * Set by the load-more listener and cleared by finishAnimation; while true, a failed request
     * decrements page.
     */
    private var loadMore = false
    /**
     * Set by the refresh listener; while true, showError skips empty messages and finishAnimation
     * ends the refresh animation.
     */
    private var refresh = false
    private var page = 1
    /**
     * Compared against page, so it acts as the last page number; the starting -1 makes page <
     * total false (1 < -1), so a load-more before the first response just ends the animation.
     */
    private var total = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_data)

        initStatusbar()
        findViewById<ImageView>(R.id.return_pager)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.nav_menu)!!.run {
            visibility=View.GONE
        }
        findViewById<TextView>(R.id.toolbar_title)!!.text="直播数据"

        findViewById<ImageView>(R.id.bImage)!!.run {
            setImageResource(R.mipmap.live_data_entry)
        }
        findViewById<TextView>(R.id.bTextView)!!.run {
            text="暂无结算收益明细"
        }

        findViewById<RecyclerView>(R.id.recyclerView)!!.run {
            addItemDecoration(XavierItemDecoration(1,
                12f,
                12f))
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.run {
            adapter=this@LiveDataActivity.adapter
        }
        // Fires only for the child views registered in the adapter's init block; position indexes
        // list directly.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.deity -> {
                    //查看数据
                    Intent(this@LiveDataActivity,LiveStatisticsActivity::class.java)
                        .apply {
                            putExtra("id",list[position].id)
                        }
                        .run {
                            startActivity(this)
                        }
                }
                R.id.delete->{
                    // Captured before the request so the response can look up the same object even
                    // if list changes in the meantime.
                    val item = list[position]
                    HttpUtils.statisticsDelete(item.id)
                        .subscribe(object :ResourceObserver<BaseData<Any>>(){
                            override fun onNext(t: BaseData<Any>) {
                                if (t.code==200){
                                    // Search by reference: if the row is gone, for example because
                                    // a refresh cleared list, index is -1 and nothing is removed.
                                    val index = list.indexOfFirst { it === item }
                                    if (index < 0) return
                                    list.removeAt(index)
                                    // Removing the last row goes through emptyPage to show the
                                    // placeholder; otherwise only the removed position is
                                    // animated.
                                    if (list.isEmpty()){
                                        emptyPage()
                                    } else{
                                        adapter.notifyItemRemoved(index)
                                    }
                                }else{
                                    showError(t.msg)
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                showError(e.message)
                            }

                            override fun onComplete() {

                            }

                        })
                }
                else -> {
                    Intent(this@LiveDataActivity,LiveStatisticsActivity::class.java)
                        .apply {
                            putExtra("id",list[position].id)
                        }
                        .run {
                            startActivity(this)
                        }
                }
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // initData resets page to 1 and clears the rows before fetching, so the response
                // replaces the list rather than appending to it.
                refresh=true
                initData()
                httpStatisticsList()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMore = true
                // With total 3, a load-more on page 2 fetches page 3; on page 3 no request is
                // made, and finishAnimation(false) marks no more data because page >= total.
                if (page < total) {
                    page++
                    httpStatisticsList()
                } else {
                    finishAnimation(false)
                }
            }
        })

        // Neither flag is set for the first load, so finishAnimation has no animation to end for
        // it.
        httpStatisticsList()
    }


    /**
     * Ends only the animation whose flag is set and then clears that flag; finishLoadMore is
     * delayed 300 ms and is passed page >= total as the no-more-data state.
     */
    private fun finishAnimation(success: Boolean) {
        if (refresh) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(300, success, page >= total)
            loadMore = false
        }
    }

    /**
     * Used by refresh and by emptyPage; clearing no-more-data on the footer re-enables load-more
     * after the last page was reached.
     */
    private fun initData() {
        page = 1
        list.clear()
        adapter.notifyDataSetChanged()
        findViewById<ClassicsFooter>(R.id.footer)!!.setNoMoreData(false)
    }
    private fun httpStatisticsList() {
        // Sends the current page number and a fixed page size of 10.
        HttpUtils.statisticsList(mapOf(
            "page" to page,
            "limit" to 10,
        ))
            .subscribe(object : ResourceObserver<BaseData<LiveDataResult>>() {
                override fun onNext(t: BaseData<LiveDataResult>) {
                    if (t.code == 200) {
                        finishAnimation(true)
                        // apply returns its receiver, so the elvis branch runs only when result is
                        // null; a non-null result with null rows updates total but leaves the
                        // views unchanged.
                        t.result?.apply {
                            this@LiveDataActivity.total = this.total
                            rows?.apply {
                                // Appends to the current rows, relying on initData to have cleared
                                // them for a refresh; null entries are dropped.
                                list.addAll(this.filterNotNull())
                                emptyPage()
                            }
                        }?:kotlin.run {
                            emptyPage()
                        }
                    } else {
                        // Undoes the page++ from the load-more listener, so the same page is
                        // requested again next time.
                        if (loadMore) page--
                        showError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    if (loadMore) page--
                    showError(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * @description: 提示空页面
     **/
    fun emptyPage(){
        // An empty list also runs initData, so page goes back to 1 and the footer's no-more-data
        // state is cleared.
        if (list.isEmpty()){
            initData()
            findViewById<RecyclerView>(R.id.recyclerView)!!.run {
                visibility=View.GONE
            }
            findViewById<LinearLayout>(R.id.bLayout)!!.run {
                visibility=View.VISIBLE
            }
        }else{
            findViewById<RecyclerView>(R.id.recyclerView)!!.run {
                visibility=View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.bLayout)!!.run {
                visibility=View.GONE
            }
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * During a refresh, a null or empty message shows no toast; outside a refresh, the message is
     * always toasted. Either way, the animation then ends as failed and emptyPage picks the list
     * or the placeholder.
     */
    fun showError(error: String?) {
        if (refresh) {
            if (!StringUtils.isEmpty(error)) {
                ToastUtils.showShort(error)
            }
        } else {
            ToastUtils.showShort(error)
        }
        finishAnimation(false)
        emptyPage()
    }
    override fun onClick(v: View?) {
        v?.run {
            when (this.id) {
                R.id.return_pager -> {
                    finish()
                }
                R.id.nav_menu -> {
                    MenuPopup(this@LiveDataActivity).showPopupWindow(v)
                }
            }
        }
    }

    /**
     * @description: 适配器
     **/
    inner class LiveDataAdapter(data: MutableList<RowsItem>) : BaseQuickAdapter<RowsItem, BaseViewHolder>(
        R.layout.live_data_item, data) {

        /**
         * Registering these ids is what makes the activity's item child click listener fire for
         * the deity and delete views.
         */
        init {
            addChildClickViewIds(R.id.deity,R.id.delete)
        }

        override fun convert(helper: BaseViewHolder, item: RowsItem) {
            GlideImageLoding.create().loadDefaultImage(context,item.coverPicture,
                helper.getView(R.id.image))
            // liveStartTime is treated as seconds and multiplied into milliseconds for
            // millis2String, so 1 becomes 1000; the Long operand makes the product a Long.
            helper.setText(R.id.name,item.title)
                .setText(R.id.time,"开始时间：${TimeUtils.millis2String(item.liveStartTime*1000L)}")
        }

    }


}
