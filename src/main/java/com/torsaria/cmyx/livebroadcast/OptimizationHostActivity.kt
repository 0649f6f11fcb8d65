/*
 * Shows the list of live hosts from the server and opens a host's pull stream when a row is
 * tapped. getRoomList loads the rows into roomInfoList, which the adapter shares, and refreshView
 * then switches between the list and the blank state. A tap checks login, then asks the server for
 * the websocket status through the activity's own Retrofit client. IOException and
 * NumberFormatException failures retry up to maxConnectCount times with a growing delay, and each
 * retry first asks MainActivity to send a PING. A 200 status starts HostLivePullActivity with
 * fields from the tapped row; any other code shows the server message.
 */
package com.torsaria.cmyx.livebroadcast

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.MainActivity
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.http.apis.Server
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.LiveListResult
import com.torsaria.cmyx.result.LiveListResult.RowsBean
import com.torsaria.cmyx.utils.CmyxUtils
import com.torsaria.cmyx.utils.code.SPStaticUtils
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.xavier.XavierAnimPopup
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.xavier.http.client.XavierHttpClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

class OptimizationHostActivity : BaseActivity(), View.OnClickListener {

    /**
     * Runs when the activity object is constructed, before onCreate, so the heartbeat is attempted
     * as soon as the page is created.
     */
    init {
        ping()
    }

    private var isRefreshing = false
    /**
     * The same list object is passed to the adapter, so it must be changed in place with clear and
     * addAll rather than replaced; refreshView then calls notifyDataSetChanged.
     */
    private val roomInfoList = ArrayList<RowsBean>()

    private lateinit var adapter: OptimizationHostAdapter
    private lateinit var xavierAnimPopup: XavierAnimPopup

    private val TAG = "temporary.worker.tag"//日志标签
    /**
     * Set before each retry to 1000 plus 1000 times the retry count, in milliseconds.
     */
    private var waitRetryTime = 0L//重连间隔
    /**
     * Shared by all taps and reset to 0 on each tap, so every click gets a fresh budget of
     * maxConnectCount retries.
     */
    private var currentRetryCount = 0//用户重连次数
    private val maxConnectCount = 10//最大重连次数
    /**
     * Holds only the most recent tap's status subscription; onDestroy disposes it.
     */
    private var statusDisposable: Disposable? = null

    //两个引入是为了重连
    private val request: Server = Retrofit.Builder()
            .baseUrl(CmyxUtils.getInstance().getBaseUrl(true))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(XavierHttpClient.HttpClientFactory.create(CmyxApplication.appContext)).build().create(Server::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保持屏幕常亮
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_optimization_host)
        initStatusbar()

        initView()

        // Must exist before any tap, because onSubscribe and onNext call startAnim and endAnim on
        // it.
        xavierAnimPopup = XavierAnimPopup(this)

        //加载gif图片
        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding)
                .into(findViewById<ImageView>(R.id.blankPicture)!!)
        // Shows a loading text under the gif until refreshView replaces both with the empty-list
        // state.
        val blankPrompt = findViewById<TextView>(R.id.blankPrompt)
        blankPrompt!!.text = "加载中"

        adapter = OptimizationHostAdapter(R.layout.optimization_host_item, roomInfoList)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // The footer is added once here, so refreshes only change the data and never add another
        // footer.
        adapter.addFooterView(getFooterView())//启动脚部footerview
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->

            var greenDaoUtils = GreenDaoUtils.getInstance()
            // Taps from logged-out users stop here with a toast and never reach the status
            // request.
            var userModel = greenDaoUtils.unique()
            if (!userModel.isLogin) {
                ToastUtils.showShort("请先登录")
                return@OnItemClickListener
            }
            currentRetryCount = 0
            // Read at click time, so the row sent to the pull screen is the one that was tapped.
            val clickedRow = roomInfoList[position]
            request.userWebsocketStatus()
                    .retryWhen {
                        // Each upstream error becomes either a delayed value, which resubscribes
                        // the status call, or an error, which ends the chain and reaches onError.
                        it.flatMap {
                            when (it) {
                                is IOException, is NumberFormatException -> {
                                    // Example: the first failure makes the count 1 and waits 2000
                                    // ms, the tenth waits 11000 ms, and an eleventh failure emits
                                    // the limit-reached error.
                                    if (currentRetryCount < maxConnectCount) {
                                        // Before each retry, asks MainActivity to send a
                                        // heartbeat, then counts the retry.
                                        ping()
                                        currentRetryCount++
                                        Timber.i("onCreate: currentRetryCount = $currentRetryCount error = ${it.message}")
                                        waitRetryTime = (1000 + currentRetryCount * 1000L);
                                        Observable.just(it).delay(waitRetryTime, TimeUnit.MILLISECONDS)
                                    } else {
                                        Observable.error(Throwable("已超过最大重连次数，请检查您的网络后重试"))
                                    }
                                }
                                else -> {
                                    // Any other error type ends the chain at once without
                                    // retrying, wrapped in a new Throwable.
                                    Observable.error(Throwable(it))
                                }
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseData<Int>> {
                        // The loading popup is shown on subscribe and hidden in onNext or onError,
                        // so it stays visible through every retry delay.
                        override fun onSubscribe(d: Disposable) {
                            statusDisposable = d
                            startAnim()
                            Timber.i("onSubscribe: ")
                        }

                        override fun onNext(t: BaseData<Int>) {
                            Timber.i("onNext: ")
                            endAnim()
                            // Only code 200 opens the pull screen; any other code shows the
                            // server's msg and stays on this page.
                            when (t.code == 200) {
                                true -> {
                                    // The row was taken from roomInfoList when the item was
                                    // clicked, not when the status response arrives.
                                    val rowsBean = clickedRow
                                    val live_number = rowsBean.live_number

                                    // These extras carry the tapped row's stream URL, id, live
                                    // number, character and store id to HostLivePullActivity.
                                    val intent = Intent(mContext, HostLivePullActivity::class.java)
                                    intent.putExtra("flvUrl", rowsBean.live_pull_flow)
                                    intent.putExtra("avatarId", rowsBean.id)
                                    intent.putExtra("liveNumber", live_number)
                                    intent.putExtra("character", rowsBean.character)
                                    intent.putExtra("store_id", rowsBean.store_id)
                                    startActivity(intent)
                                }
                                false -> {
                                    ToastUtils.showShort(t.msg)
                                }
                            }

                        }

                        override fun onError(e: Throwable) {
                            endAnim()
                            ToastUtils.showShort(e.message)
                            Timber.e(e, "onError: ${e.message}")
                        }

                        override fun onComplete() {
                            Timber.i("onComplete: ")
                        }
                    })
        })

        //刷新控件的监听
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setOnRefreshListener {
            // Pull-to-refresh and load-more run the same full list request, so load-more replaces
            // the list instead of appending a page.
            isRefreshing = true
            getRoomList()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setOnLoadMoreListener {
            isRefreshing = true
            getRoomList()
        }
        // Runs the first load; onRestart reloads whenever the user comes back to this page.
        getRoomList()
    }

    fun startAnim() {
        xavierAnimPopup.showPopupWindow()
    }

    fun endAnim() {
        xavierAnimPopup.dismiss(false)
    }

    /**
     * 已登录时让 MainActivity 发送心跳 PING。
     */
    fun ping() {
        // Does nothing unless the stored user is logged in and at least one activity is open.
        val greenDaoUtils = GreenDaoUtils.getInstance()
        val userModel = greenDaoUtils.unique()
        if (userModel.isLogin) {
            val activityList = ActivityUtils.getActivityList()
            if (activityList == null || activityList.isEmpty()) {
                return
            }
            // Clears the active-reconnect flag in shared preferences before the PING is sent.
            SPStaticUtils.put("need_to_reconnect_actively", false)
            // Every open MainActivity instance gets the PING, not just the first one found.
            for (activity in activityList) {
                if (activity is MainActivity) {
                    activity.sendMessages("PING")
                }
            }
        }
    }

    private fun getRoomList() {
        // On a non-200 code or an error, the old rows stay in place and refreshView still runs, so
        // the refresh spinner is stopped.
        HttpUtils.live_list().subscribe(object : ResourceObserver<BaseData<LiveListResult>>() {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                refreshView()
                Log.e("live_list", "onError: ", e)
            }

            override fun onNext(t: BaseData<LiveListResult>) {
                if (t.code != 200) {
                    ToastUtils.showShort(t.msg)
                    refreshView()
                    return
                }
                // A null rows field keeps the current list; a non-null one, even if empty,
                // replaces it.
                val rows = t.result!!.rows
                if (rows != null) {
                    roomInfoList.clear()
                    roomInfoList.addAll(rows)
                }
                refreshView()
            }

        })
    }

    override fun onRestart() {
        super.onRestart()
        getRoomList()
    }

    override fun onDestroy() {
        statusDisposable?.dispose()
        super.onDestroy()
    }

    private  fun refreshView() {
        // Once any refresh or load-more has run, both spinners are finished, whichever one
        // started.
        if (isRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.finishLoadMore()
        }
        // Always swaps the loading gif for the no-host image and text, so if the list is empty the
        // blank view says there are no live hosts.
        findViewById<ImageView>(R.id.blankPicture)!!.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.no_anchor))
        val blankPrompt = findViewById<TextView>(R.id.blankPrompt)
        blankPrompt!!.text = "暂无直播"
        // An empty list hides the RecyclerView; otherwise the list is shown and the adapter
        // redraws from roomInfoList.
        if (roomInfoList.size == 0) {
            findViewById<LinearLayout>(R.id.blankContainer)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.blankContainer)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    private fun getFooterView(): View {
        return View.inflate(this, R.layout.view_footerview_blank, null)
    }


    /**
     * Binds each row's avatar, cover, name and start time.
     */
    private class OptimizationHostAdapter(layoutResId: Int, data: MutableList<RowsBean>?) : BaseQuickAdapter<RowsBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: RowsBean) {
            val character = item.character
            var url: String?
            url = if (character == 2)
                item.store_avatar
            else
                item.avatar
            GlideImageLoding.create().loadHeadPortrait(context, url, helper.getView<ImageView>(R.id.pullAnchorPicture))
            GlideImageLoding.create().loadImageAsResId(context, item.cover_picture, R.drawable.live_pull_flow, helper.getView<ImageView>(R.id.previewAnchor))
            // live_start_time is multiplied by 1000 to turn seconds into milliseconds, which the
            // friendly time-span helper expects.
            helper.setText(R.id.pullAnchorName, if (character == 2) item.store_name else item.nickname)
                    .setText(R.id.time, TimeUtils.getFriendlyTimeSpanByNow(item.live_start_time * 1000L))
        }
    }

    private fun initView() {
        val back = findViewById<ImageView>(R.id.left_number)
        back!!.setOnClickListener(this)
        // The title view comes from the picture library's R class, so the toolbar layout must
        // contain that library's toolbar_title id.
        val centerNumber = findViewById<TextView>(com.luck.picture.lib.R.id.toolbar_title)
        val rightNumber = findViewById<ImageView>(R.id.right_number)
        rightNumber!!.setOnClickListener(this)
        centerNumber!!.text = "精选主播"
    }

    /**
     * Back closes the page, and the right icon opens MenuPopup anchored to that icon.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.left_number -> finish()
            R.id.right_number -> {
                val menuPopup = MenuPopup(this)
                menuPopup.showPopupWindow(view)
            }
        }
    }
}
