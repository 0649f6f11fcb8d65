/*
 * Runs the host side of a live broadcast. It checks or requests storage, camera and microphone
 * permissions, then sets up a TXLivePusher with a camera preview, a beauty panel, a reversed
 * barrage list and a one-slot bookmark banner, and asks the server to start the broadcast. The
 * start response supplies the push URL, the live number and the anchor details; pushing starts
 * from those, and then recent messages and the product list are loaded. Socket-pushed HostResult
 * events arrive through EventBus on the main thread and update the viewer count, the barrages, the
 * banner or the products, while toolbar clicks open product, share and menu popups. Leaving goes
 * through quitTips, and onDestroy unregisters from EventBus before releasing the pusher, the video
 * view and the handler.
 */
package com.torsaria.cmyx.livebroadcast

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.livelibrary.BeautyPanel
import com.example.livelibrary.demo.PusherBeautyKit
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.api.TreeApis
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils
import com.torsaria.cmyx.livebroadcast.entity.HostResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.DetailsResult
import com.torsaria.cmyx.result.DetailsResult.RowsBean.AttrBean.SkuDataBean
import com.torsaria.cmyx.result.EndBroadcastingResult
import com.torsaria.cmyx.result.LiveGoodsResult
import com.torsaria.cmyx.result.RecentNewsResult
import com.torsaria.cmyx.result.RowsBean
import com.torsaria.cmyx.result.ShareResult
import com.torsaria.cmyx.result.StartBroadcastingResult
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback
import com.torsaria.cmyx.tree.observer.SimpleObserver
import com.torsaria.cmyx.utils.code.SizeUtils
import com.torsaria.cmyx.utils.code.ToastUtils
import com.torsaria.cmyx.utils.helper.ViewGroupHelper
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.IView.CircleImageView
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView
import com.torsaria.cmyx.widght.popup.AffirmPopup
import com.torsaria.cmyx.widght.popup.ArrowMorePopup
import com.torsaria.cmyx.widght.popup.LiveSharePanelPopup
import com.torsaria.cmyx.widght.popup.MerchandiseControlPopup
import com.torsaria.cmyx.widght.popup.PersonalGoodsManagePopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.widght.popup.ShowcasePopup
import com.torsaria.cmyx.widght.sku.SkuPopup
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

import io.reactivex.functions.Consumer
import io.reactivex.observers.ResourceObserver

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own push listener, which only logs events and network status. As ShowcasePopup's
 * item child listener it opens SKU selection, and as the click listener for the five toolbar
 * buttons wired in onCreate it dispatches toolbar actions.
 */
class HostLivePushActivity : BaseActivity(), ITXLivePushListener, ShowcasePopup.OnItemChildClickEvent, View.OnClickListener {
    internal val TAG = "HostLivePushActivity"
    private val activity = this
    private val context: Context = this
    private var userid: Int = -1
    /**
     * Backs bulletAdapter. New messages are inserted at index 0, and the layout manager is
     * reversed, so index 0 is the newest message and is drawn at the bottom.
     */
    internal var barrages = ArrayList<HostResult>()
    internal var bulletAdapter: BarrageAdapter? = null
    private var bulletManager: LinearLayoutManager? = null
    private var statusBarHeight: Int = 0
    /**
     * Gate counter: while it is 0, setTXLivePusher also calls startBroadcasting and a permission
     * grant may still call setTXLivePusher. It is only incremented in requestEachRxPermission.
     */
    private var areEnteringLiveBroadcast: Int = 0
    internal var livePusher: TXLivePusher? = null
    /**
     * Holds the last MotionEvent action seen by the barrage list's intercept listener.
     * MotionEvent.ACTION_UP is 1, so the starting value lets scrollToPos auto-scroll before any
     * touch, and it does so again after the finger is lifted.
     */
    private var touchAction: Int = 1;//1.灭动 2.刚刚移动
    private var beautyKit: PusherBeautyKit? = null
    /**
     * Sum of the barrage list's vertical scroll since it was last reset at the newest item. It is
     * compared with limitHeight (50dp in pixels) to decide whether incoming messages are counted
     * or scrolled into view.
     */
    private var totalDy: Int = 0
    private var limitHeight = SizeUtils.dp2px(50f)
    /**
     * Number of barrages that arrived while the list was scrolled more than limitHeight away. It
     * is shown in newsTip and reset to 0 in scrollToPos or when position 0 becomes fully visible.
     */
    private var newsCount: Int = 0
    private var bookmarkAdapter: BookmarkAdapter? = null
    /**
     * Starts as the intent extra (-1 when absent) and is overwritten with the anchor id from the
     * start response. httpLiveGoods sends it to fetch the product list.
     */
    private var avatarID: Int = 0
    /**
     * Read from the intent (-1 when absent). It is sent as "demand" in the start request only when
     * character is 1.
     */
    private var demandID: Int = 0
    /**
     * Only read for the product callback's -1 click type, where liveGoods is re-run only while
     * this is true. Both product toolbar buttons clear it.
     */
    private var pushedBySocket: Boolean = false
    /**
     * Selects what liveGoods does: 0 fetches the live product list into merchandPopup, and any
     * other value (iAdd sets 1) shows PersonalGoodsManagePopup instead. iCommodity and socket type
     * 4 reset it to 0.
     */
    private var handlingProductTypes: Int = 0
    /**
     * Built in setTXLivePusher. It is posted 3 s after each banner event (types 1 and 3) to take
     * the banner item away.
     */
    private var runnable: Runnable? = null
    /**
     * Set just before the app settings page is opened. onResume checks permissions once when it
     * sees it and then clears it.
     */
    private var isSettings: Boolean = false
    private var alertDialog: AlertDialog? = null
    private var alertDialogSetting: AlertDialog? = null
    /**
     * In the flow shown here it holds zero or one item: the first banner event adds one, later
     * events replace index 0, and runnable removes it.
     */
    private val bookmarks = ArrayList<HostResult>()
    /**
     * Created without a Looper argument while the activity is constructed, so runnables run on the
     * main thread. Every removeCallbacksAndMessages(null) call here clears all pending posts on
     * it, not just one runnable.
     */
    private var handler = Handler()
    /**
     * When 1, httpLiveGoods opens merchandPopup after refreshing it. iCommodity sets 1 and socket
     * type 4 sets 0, so server-triggered refreshes update the data without popping the window
     * open.
     */
    private var productViewStatus: Int = 0
    /**
     * Tracks only the menu highlight for the camera toggle. Each tap flips it and calls
     * switchCamera.
     */
    private var cameraOn: Boolean = false
    /**
     * True while the pusher is paused through the play switch in the more menu.
     */
    private var privacyMode: Boolean = false
    /**
     * Push URL from the start response, passed trimmed to startPusher. It stays empty until that
     * response arrives.
     */
    internal var pushFlow = ""
    /**
     * Live room number from the start response, used to load recent messages and to request share
     * data.
     */
    internal var liveNumber = ""
    private lateinit var eventBus: EventBus
    private var personalGoodsManagePopup: PersonalGoodsManagePopup? = null
    /**
     * The two dialog texts double as mode keys: the positive buttons compare their message with
     * this one to choose between requesting again and opening settings.
     */
    private val explainRequestPermission = "你可以点击确定按钮，重新请求权限，也可以点击取消按钮退出本页面"
    private val openTheSettingsPage = "你可以点击确定按钮，跳转到设置页面手动打开权限（请打开相机权限，录音权限和存储权限），也可以点击取消按钮退出本页面"
    internal var avatar = ""
    /**
     * From the intent, default 1. Value 3 makes goodsSwitch call goodEnable with
     * gid/demandGoodStatus, while any other value uses liveProduct with id/product_status; value 1
     * also adds the demand id when starting.
     */
    internal var character = 1
    /**
     * Created in onCreate before startBroadcasting or any product fetch can touch it.
     */
    internal lateinit var merchandPopup: MerchandiseControlPopup

    /**
     * Shared by merchandPopup and PersonalGoodsManagePopup. Click types 1 and 3 remove the row
     * after the server accepts, 2 toggles it in place, and -1 re-runs liveGoods only while
     * pushedBySocket is true. Types 0 and any other value dismiss merchandPopup.
     */
    val callback = object : MerchandiseControlPopup.OnControlItemClickCallBack {
        override fun onClick(adapter: BaseQuickAdapter<*, *>, view: View, list: MutableList<RowsBean>, position: Int, clickType: Int) {
            when (clickType) {
                -1 -> if (pushedBySocket) {
                    liveGoods()
                }
                1 -> goodsSwitch(list, position, adapter, 1)//下架
                2 -> goodsSwitch(list, position, adapter, 2)//上下架切换
                3 -> goodsSwitch(list, position, adapter, 3)//上架
                0 -> merchandPopup.dismiss()
                else -> merchandPopup.dismiss()
            }
        }

    }

    /**
     * Order matters: the user and the intent extras are read and merchandPopup is created before
     * the pusher setup can call startBroadcasting, which registers callback on merchandPopup and
     * uses avatarID and demandID. EventBus registration comes before the broadcast starts, so
     * socket events are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_live_push2)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initStatusbar()
        statusBarHeight = getStatusBarHeight(context)
        // Pushes the header below the status bar by the measured status bar height.
        ViewGroupHelper.setTopMargin(findViewById<RelativeLayout>(R.id.headPortraitLayout)!!, statusBarHeight)
        val userModel = GreenDaoUtils.getInstance().unique()
        userid = userModel.getUserid()
        avatarID = intent.getIntExtra("avatarId", -1)
        demandID = intent.getIntExtra("demandId", -1)
        character = intent.getIntExtra("character", 1)
        merchandPopup = MerchandiseControlPopup(this, character)
        eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // With all four permissions already granted, setTXLivePusher runs while the counter is
        // still 0, so it also starts the broadcast. Otherwise the permission flow decides when
        // setup happens.
        if (checkPublishPermission()) {
            setTXLivePusher()
        } else {
            requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
        findViewById<View>(R.id.iCommodity)!!.setOnClickListener(this)
        findViewById<View>(R.id.iAdd)!!.setOnClickListener(this)
        findViewById<View>(R.id.iShare)!!.setOnClickListener(this)
        findViewById<View>(R.id.iMore)!!.setOnClickListener(this)
        findViewById<View>(R.id.iClose)!!.setOnClickListener(this)

    }

    /**
     * Builds and configures the pusher, hides the background image, starts the camera preview into
     * tXCloudVideoView and connects the beauty panel. It then sets up the barrage and banner lists
     * and starts the broadcast while the counter is 0. It must run before startBroadcasting,
     * because that calls livePusher!!.startPusher.
     */
    private fun setTXLivePusher() {
        initTXLivePusher()
        findViewById<View>(R.id.bgImage)!!.visibility = View.GONE
        livePusher?.startCameraPreview(findViewById<View>(R.id.tXCloudVideoView) as TXCloudVideoView)
        livePusher?.setPushListener(this)
        beautyKit = PusherBeautyKit(livePusher)
        (findViewById<View>(R.id.beautyPanel) as BeautyPanel).setProxy(beautyKit)
        val bulletRecyclerView = findViewById<MaxHeightRecyclerView>(R.id.bulletRecyclerView)
        bulletRecyclerView!!.visibility = View.VISIBLE
        bulletManager = LinearLayoutManager(mContext)
        bulletManager!!.orientation = LinearLayoutManager.VERTICAL
        //这两行代码是控制recyclerview显示顺序 （根据自己的需求）
        bulletManager!!.reverseLayout = true
        // With reverseLayout on and stackFromEnd off, adapter position 0 is drawn at the bottom.
        // The newest barrage, inserted at 0, therefore sits lowest, and scrollToPosition(0) brings
        // it into view.
        bulletManager!!.stackFromEnd = false
        bulletRecyclerView!!.layoutManager = bulletManager
        bulletAdapter = BarrageAdapter(R.layout.barrage_item, barrages)
        bulletRecyclerView!!.adapter = bulletAdapter
        bulletRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling away and back cancels out: 80 px one way and then 80 px the other
                // leaves totalDy at 0, which hides the tip.
                totalDy += dy
                // Example: on a screen with density 3, limitHeight is 150 px. After 200 px of
                // scroll with 2 unread messages, the tip shows a count of 2.
                if (abs(totalDy) > limitHeight && newsCount > 0) {
                    findViewById<TextView>(R.id.newsTip)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.newsTip)!!.text = "${newsCount}条新消息"
                } else if (totalDy == 0 || newsCount == 0) {
                    findViewById<TextView>(R.id.newsTip)!!.visibility = View.INVISIBLE
                }
                // This returns an adapter position, so 0 means the newest message is fully
                // visible. That is the point where the scroll sum and the unread count are reset.
                val lastItem = bulletManager!!.findFirstCompletelyVisibleItemPosition()
                if (lastItem == 0) {
                    Log.i("edge", "滑动到顶部")
                    if (totalDy != 0)
                        totalDy = 0
                    if (newsCount != 0)
                        newsCount = 0
                    findViewById<TextView>(R.id.newsTip)!!.visibility = View.INVISIBLE
                }
            }
        })
        bulletRecyclerView!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Returning false never takes the gesture away from the list, so scrolling works
                // normally. The recorded action is what scrollToPos checks: 0 is ACTION_DOWN, 1 is
                // ACTION_UP and 2 is ACTION_MOVE.
                touchAction = e.action
                Log.e(TAG, "onInterceptTouchEvent: $touchAction")
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        val bookmarkRecyclerView = findViewById<RecyclerView>(R.id.bookmarkRecyclerView)
        bookmarkRecyclerView!!.visibility = View.VISIBLE
        // Orientation 0 is LinearLayoutManager.HORIZONTAL. Horizontal scrolling is turned off so
        // the banner cannot be swiped.
        val linearLayoutManager = object : LinearLayoutManager(this@HostLivePushActivity, 0, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        bookmarkRecyclerView!!.layoutManager = linearLayoutManager
        bookmarkAdapter = BookmarkAdapter(R.layout.bookmark_popup, bookmarks)
        // Each banner item slides in from the right when it is inserted.
        bookmarkAdapter!!.animationEnable = true
        bookmarkAdapter!!.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight)
        bookmarkRecyclerView!!.adapter = bookmarkAdapter
        // Removes the banner item at index 0 if there is one. When the banner is already empty, it
        // clears every pending post on the handler instead.
        runnable = Runnable {
            if (!bookmarkAdapter!!.data.isEmpty()) {
                bookmarkAdapter!!.remove(0)
            } else {
                handler.removeCallbacksAndMessages(null)
            }
        }
        // requestEachRxPermission calls setTXLivePusher once, after all permissions are granted
        // and while the counter is still 0, and then increments areEnteringLiveBroadcast so later
        // grants do not call it again. releaseResource sets the counter back to 0.
        if (areEnteringLiveBroadcast == 0) {
            startBroadcasting()
        }
    }

    @SuppressLint("CheckResult")
    private fun goodsSwitch(list: MutableList<RowsBean>, position: Int, adapter: BaseQuickAdapter<*, *>, switchType: Int) {
        val t = list[position]
        val params = HashMap<String, Any>()
        // Captured before the request, so both the toggle target and the toast after success
        // reflect the state before the switch.
        val demandGoodStatus = t.getDemandGoodStatus()
        when (switchType) {
            1//下架
            -> {
                if (character == 3) {
                    if (handlingProductTypes == 0)
                        params["gid"] = t.id
                    else
                        params["gid"] = t.id
                    params["demandGoodStatus"] = 2
                } else {
                    params["id"] = t.id
                    params["product_status"] = 2
                }
            }

            2//上下架切换
            -> if (demandGoodStatus > 0) {
                if (character == 3) {
                    params["gid"] = t.id
                    params["demandGoodStatus"] = if (demandGoodStatus == 1) 2 else 1
                } else {
                    params["id"] = t.id
                    params["product_status"] = if (demandGoodStatus == 1) 2 else 1
                }
            } else {
                return
            }

            3//上架
            -> if (character == 3) {
                params["gid"] = t.id
                params["demandGoodStatus"] = 1
            } else {
                params["id"] = t.id
                params["product_status"] = 1
            }
        }

        val resultObserver = object : ResourceObserver<BaseData<Any>>() {
            override fun onNext(baseData: BaseData<Any>) {
                if (baseData.code == 200) {
                    // Types 1 and 3 remove the row at the position captured when it was clicked.
                    // The empty view is enabled only when the adapter has an empty layout and the
                    // list has just become empty.
                    if (switchType == 1 || switchType == 3) {
                        list.removeAt(position)
                        if (adapter.emptyLayout != null) {
                            if (list.isEmpty()) {
                                adapter.isUseEmpty = (true)
                            }
                        }
                        adapter.notifyItemRemoved(position)
                        if (switchType == 1)
                            ToastUtils.showShort("下架成功")
                        else {
                            ToastUtils.showShort("添加成功")
                        }
                    } else if (switchType == 2) {
                        if (demandGoodStatus == 1)
                            ToastUtils.showShort("下架成功")
                        else {
                            ToastUtils.showShort("添加成功")
                        }
                        // The local row mirrors the server: 1 becomes 2, and any other value
                        // becomes 1.
                        t.demandGoodStatus = if (t.getDemandGoodStatus() == 1) 2 else 1
                        adapter.notifyItemChanged(position)
                    }
                } else {
                    showError(baseData.msg)
                }
            }

            override fun onError(e: Throwable) {
                showError(e.message)
            }

            override fun onComplete() {

            }
        }

        // Both endpoints share resultObserver, so the result handling above is the same for either
        // character.
        if (character == 3)
            HttpUtils.goodEnable(params).subscribe(resultObserver)
        else
            HttpUtils.liveProduct(params).subscribe(resultObserver)

    }

    @SuppressLint("CheckResult")
    private fun startBroadcasting() {
        // The map holds "demand" only when character is 1; for other characters an empty map is
        // sent.
        val jsonObject = HashMap<String, Int>()
        Log.i(TAG, "startBroadcasting: $eventBus")
        if (character == 1) {
            jsonObject["demand"] = demandID
        }
        HttpUtils.start_broadcasting(jsonObject).subscribe(object : ResourceObserver<BaseData<StartBroadcastingResult>>() {
            override fun onNext(startBroadcastingResultBaseData: BaseData<StartBroadcastingResult>) {
                if (startBroadcastingResultBaseData.code == 200) {
                    // On a non-null result the method stores pushFlow, liveNumber, avatarID and
                    // avatar, fills in the header, shows the product count when it is above 0,
                    // registers callback, fetches products and starts pushing. avatarID has to be
                    // set before liveGoods, because httpLiveGoods sends it.
                    val result = startBroadcastingResultBaseData.result
                    if (result != null) {
                        val resultAnchor = result.anchor
                        pushFlow = resultAnchor.live_push_flow
                        liveNumber = resultAnchor.live_number
                        if (character == 3)
                            avatarID = resultAnchor.id
                        avatarID = resultAnchor.id
                        avatar = resultAnchor.getAvatar()
                        GlideImageLoding.create().loadHeadPortrait(mContext, avatar, findViewById<CircleImageView>(R.id.anchor))
                        findViewById<TextView>(R.id.anchorName)!!.text = resultAnchor.nickname
                        findViewById<TextView>(R.id.viewers)!!.text = "${resultAnchor.single_views}人观看"
                        val goodNumValue = result.live_goods_num//直播卖的商品数量
                        if (goodNumValue > 0) {
                            findViewById<TextView>(R.id.goodNum)!!.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.goodNum)!!.text = goodNumValue.toString()
                        }
                        merchandPopup.setOnClickListener(callback)
                        liveGoods()
                        // Needs livePusher from setTXLivePusher. A return of -5 is logged and ends
                        // this handler, so recent messages are not loaded.
                        val result1 = livePusher!!.startPusher(pushFlow.trim())
                        if (result1 == -5) {
                            Log.i(TAG, "startRTMPPush: license 校验失败 --- $pushFlow")
                            return
                        }
                        HttpUtils.recentNews(liveNumber).subscribe(object : ResourceObserver<BaseData<List<RecentNewsResult>>>() {
                            override fun onNext(t: BaseData<List<RecentNewsResult>>) {
                                if (t.code == 200) {
                                    val recentNews = t.result
                                    // The list is cleared before it is refilled, even when the
                                    // response carries no messages.
                                    barrages.clear()
                                    if (recentNews != null) {
                                        if (!recentNews.isEmpty()) {
                                            // The response is reversed before it is copied, so its
                                            // last element ends up at index 0, which is the bottom
                                            // of the reversed layout.
                                            val orderedNews = recentNews.reversed()
                                            for (recentNewsResult in orderedNews) {
                                                val hostResult = HostResult().setNickname(recentNewsResult.nickname)
                                                hostResult.message = recentNewsResult.message
                                                barrages.add(hostResult)
                                            }
                                            bulletAdapter?.notifyDataSetChanged()
                                            // Jumps to the newest message only when touchAction is
                                            // 1, so a user who is touching the list is not pulled
                                            // away.
                                            scrollToPos()
                                        }
                                    }
                                } else {
                                    showError(t.msg)
                                }
                            }

                            override fun onError(e: Throwable) {
                                showError(e.message)
                            }

                            override fun onComplete() {

                            }
                        })
                    } else {
                        showError("开始直播失败")
                    }
                } else {
                    showError(startBroadcastingResultBaseData.msg)
                }
            }

            override fun onError(e: Throwable) {
                showError(e.message)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Only acts on the return from the settings page. If everything is granted, setTXLivePusher
     * runs, and the counter decides whether the broadcast also starts; otherwise a failure popup
     * is shown. The flag is cleared either way, so later resumes do not check again.
     */
    override fun onResume() {
        super.onResume()
        if (isSettings) {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                setTXLivePusher()
            } else {
                val popup = AffirmPopup(activity, "权限获取失败")
                popup.showPopupWindow()
            }
            isSettings = false
        }
    }

    /**
     * requestEach emits one Permission per requested name, so this consumer can run up to four
     * times in one request. It calls setTXLivePusher only once, when all permissions are granted.
     */
    private fun requestEachRxPermission(vararg permissions: String) {
        // checkPublishPermission re-checks all four permissions, so only an emission seen once
        // every one of them is granted gets past the gate. A denial goes to the retry dialog when
        // a rationale can still be shown, and to the settings dialog otherwise.
        RxPermissions(this)
                .requestEach(*permissions)
                .subscribe(Consumer<Permission> { permission ->
                    if (permission.granted) {
                        // `permission.name` is granted !
                        if (checkPublishPermission() && areEnteringLiveBroadcast == 0) {
                            setTXLivePusher()
                            areEnteringLiveBroadcast += 1
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        showAlertDialog(explainRequestPermission)
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        showAlertDialogSetting(openTheSettingsPage)
                    }
                })
    }

    /**
     * Built once and cached, so the message given on the first call stays for every later show.
     * The positive button requests again when the message is explainRequestPermission; otherwise
     * it sets isSettings and opens the app settings for onResume to re-check. The dialog cannot be
     * cancelled, and the negative button finishes the activity.
     */
    private fun showAlertDialog(message: String) {
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(mContext)
                    .setTitle("拒绝权限将影响您的使用")
                    .setMessage(message)
                    .setPositiveButton("确定") { di, i ->
                        if (message == explainRequestPermission) {
                            requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            di.dismiss()
                        } else {
                            isSettings = true
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                    .setNegativeButton("取消") { di, i ->
                        di.dismiss()
                        finish()
                    }
                    .setCancelable(false)
                    .create()
        }
        if (alertDialog != null) {
            alertDialog!!.show()
        }
    }

    /**
     * Same behaviour as showAlertDialog but cached separately, so each dialog keeps its own
     * message. Called with openTheSettingsPage, its positive button takes the settings branch.
     */
    private fun showAlertDialogSetting(message: String) {
        if (alertDialogSetting == null) {
            alertDialogSetting = AlertDialog.Builder(mContext)
                    .setTitle("拒绝权限将影响您的使用")
                    .setMessage(message)
                    .setPositiveButton("确定") { di, i ->
                        if (message == explainRequestPermission) {
                            requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            di.dismiss()
                        } else {
                            isSettings = true
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                    .setNegativeButton("取消") { di, i ->
                        di.dismiss()
                        finish()
                    }
                    .setCancelable(false)
                    .create()
        }
        if (alertDialogSetting != null) {
            alertDialogSetting!!.show()
        }
    }

    /**
     * Only when the last intercepted action was ACTION_UP (1) does it jump to the newest barrage
     * and reset the scroll sum and the unread count.
     */
    internal fun scrollToPos() {
        if (touchAction == 1) {
            findViewById<MaxHeightRecyclerView>(R.id.bulletRecyclerView)!!.scrollToPosition(0)
            totalDy = 0
            newsCount = 0
        }
    }

    /**
     * Null or empty text is ignored, because StringUtils.isEmpty treats null as empty. Success
     * texts such as the add-to-cart message are also shown through here.
     */
    internal fun showError(error: String?) {
        if (StringUtils.isEmpty(error))
            return
        Log.w(TAG, "showError: $error")
        ToastUtils.showShort(error)
    }

    /**
     * Creates a fresh pusher on each call and sets beauty and mirroring on it directly. The pause
     * image and pause settings are collected in the config, which is then handed to the pusher in
     * one setConfig call.
     */
    private fun initTXLivePusher() {
        val txLivePushConfig = TXLivePushConfig()
        livePusher = TXLivePusher(this)
        if (livePusher == null) {
            throw IllegalStateException("NullPointerException")
        }
        livePusher!!.setBeautyFilter(0, 4, 1, 0)
        //镜像
        livePusher!!.setMirror(true)
        //设置暂停后发布的图片
        txLivePushConfig.setPauseImg(BitmapFactory.decodeResource(this.resources, R.drawable.pause_publish))
        //切后台发动图片和帧率
        txLivePushConfig.setPauseImg(300, 5)
        txLivePushConfig.setPauseFlag(3)
        livePusher!!.setConfig(txLivePushConfig)
    }

    /**
     * True only when all four permissions are granted, the same set that is requested elsewhere.
     */
    private fun checkPublishPermission(): Boolean {
        return PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Back does not close the screen directly; it asks for confirmation first.
     */
    override fun onBackPressed() {
        quitTips()
    }

    /**
     * Unregisters first, so no HostResult events reach views that are being torn down, and then
     * releases the pusher and super.onDestroy runs last.
     */
    override fun onDestroy() {
        eventBus.unregister(this)
        releaseResource()
        super.onDestroy()
    }

    /**
     * Resets the permission gate, stops pushing and the preview, destroys the video view and
     * clears every pending handler post. A NullPointerException is logged and swallowed, so
     * onDestroy still reaches super.onDestroy.
     */
    private fun releaseResource() {
        areEnteringLiveBroadcast = 0//离开重置权限判断
        try {
            stopPush()
            if (findViewById<TXCloudVideoView>(R.id.tXCloudVideoView) != null) {
                findViewById<TXCloudVideoView>(R.id.tXCloudVideoView)!!.onDestroy()
            }
            handler.removeCallbacksAndMessages(null)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            Log.e(TAG, "onDestroy: ", e)
        }

    }

    /**
     * Only left_btn acts: it asks the server to end the broadcast and then finishes. Any other
     * button leaves the broadcast running.
     */
    private fun quitTips() {
        val pop = ReminderPopup(mContext, object : ReminderPopup.OnClickEvent {
            override fun onClick(view: View) {
                val id = view.id
                when (id) {
                    R.id.left_btn -> {
                        endBroadcasting()
                        dropOut()
                        finish()
                    }
                }
            }
        }, "您正在直播，确认退出直播？", "", "确认", "取消")
        pop.showPopupWindow()
    }

    private fun dropOut() {

    }

    /**
     * Fire-and-forget: every result and error is ignored, and quitTips finishes the activity
     * without waiting for the reply.
     */
    private fun endBroadcasting() {
        HttpUtils.endBroadcasting()
                .subscribe(object : ResourceObserver<BaseData<EndBroadcastingResult>>() {
                    override fun onNext(t: BaseData<EndBroadcastingResult>) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Does nothing when the pusher was never created, for example when permissions were never
     * granted.
     */
    private fun stopPush() {
        if (livePusher != null) {
            // Push is stopped only while isPushing is true. The camera preview is always stopped.
            if (livePusher!!.isPushing) {
                livePusher!!.stopPusher()//停止推流
            }
            livePusher!!.stopCameraPreview(true)//停止摄像头预览
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Types 1 and 3 feed the
     * banner (1 also updates viewers), 2 adds a barrage, 5 updates viewers, 4 refreshes products,
     * and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receptionHostResult(hostResult: HostResult) {
        Log.i(TAG, "receptionHostResult: ")
        when (hostResult.type) {
            1, 3 -> {
                if (hostResult.type == 1)
                    findViewById<TextView>(R.id.viewers)!!.text = "${hostResult.viewers}人观看"
                // A one-slot banner. Example: three events within 2 s are one insert and then two
                // replacements at index 0, and the item is removed 3 s after the last event.
                if (bookmarks.isEmpty()) {
                    bookmarks.add(hostResult)
                    bookmarkAdapter!!.notifyItemInserted(0)
                } else {
                    bookmarkAdapter!!.setData(0, hostResult)
                }
                // Clears any pending removal, so the 3 s timer restarts from this event.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(runnable!!, 3000)
            }

            2//弹幕消息
            -> {
                barrages.add(0, hostResult)
                bulletAdapter?.notifyItemInserted(0)
                // Example: with limitHeight at 150 px and the list scrolled 200 px away, newsCount
                // goes from 0 to 1 and the tip appears; otherwise the list may jump to the new
                // message.
                if (abs(totalDy) > limitHeight) {
                    newsCount += 1
                    findViewById<TextView>(R.id.newsTip)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.newsTip)!!.text = "${newsCount}条新消息"
                } else {
                    scrollToPos()
                }
            }

            5//观看人数
            -> findViewById<TextView>(R.id.viewers)!!.text = "${hostResult.viewers}人观看"

            4//更新商品
            -> {
                // A server product update returns to live-list mode and refreshes the data without
                // opening the popup.
                handlingProductTypes = 0
                productViewStatus = 0
                liveGoods()//获取商品
            }

            else -> {
            }
        }
    }

    @SuppressLint("CheckResult")
    internal fun liveGoods() {
        if (handlingProductTypes == 0) {
            httpLiveGoods()
        } else {
            if (personalGoodsManagePopup == null) {
                // Created once and reused. It shares callback with merchandPopup.
                personalGoodsManagePopup = PersonalGoodsManagePopup(context, callback, character)
            }
            personalGoodsManagePopup?.showPopupWindow()
        }
    }

    @SuppressLint("CheckResult")
    private fun httpLiveGoods() {
        // avatarID is -1 when the start response has not arrived and the intent carried no
        // avatarId.
        HttpUtils.live_goods(avatarID)
                .subscribe(object : ResourceObserver<BaseData<LiveGoodsResult>>() {
                    override fun onNext(liveGoodsResultBaseData: BaseData<LiveGoodsResult>) {
                        if (liveGoodsResultBaseData.code == 200) {
                            val liveGoodsResult = liveGoodsResultBaseData.result
                            if (liveGoodsResult != null) {
                                val rows = liveGoodsResult.rows
                                if (rows != null) {
                                    val goodNum = findViewById<TextView>(R.id.goodNum)
                                    // The badge is set from the row count here, replacing the
                                    // live_goods_num value shown at start.
                                    if (rows.isEmpty()) {
                                        goodNum!!.visibility = View.GONE
                                    } else {
                                        goodNum!!.visibility = View.VISIBLE
                                        goodNum!!.text = rows.size.toString()
                                    }
                                    // The data is always refreshed. The popup is opened only in
                                    // product-view mode and when it is not already showing.
                                    merchandPopup.refreshData(rows)
                                    if (productViewStatus == 1 && !merchandPopup.isShowing) {
                                        merchandPopup.showPopupWindow()
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        showError(e.message)
                    }

                    override fun onComplete() {

                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun onItemChildClickEvent(result: RowsBean) {
        val params = HashMap<String, Any>()
        val id = result.id
        params["gid"] = id
        HttpUtils.getAttr("v6/goods/selectSpecifications", params)
                .subscribe(object : ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
                    override fun onError(e: Throwable) {
                        showError(e.message)
                    }

                    override fun onNext(attrBeanBaseData: BaseData<DetailsResult.RowsBean.AttrBean>) {
                        if (attrBeanBaseData.code == 200) {
                            val intentData = attrBeanBaseData.getResult()
                            if (intentData != null) {
                                val skuPopup = SkuPopup(mContext, intentData, Integer.MAX_VALUE, Integer.MAX_VALUE, 1, intentData.getIs_astrict(), intentData.getPurchase_type(), intentData.getIs_astrict_num(), null, null, object : TreeApis.DetermineCallBack<SkuDataBean> {
                                    override fun onDetarmine(count: Int, attrBean: SkuDataBean?) {
                                        if (attrBean != null) {
                                            val addMap = HashMap<String, Any>()
                                            addMap["gid"] = id
                                            val sku = attrBean.sku
                                            // sku!! throws when the selected SKU carries no sku
                                            // value.
                                            addMap["sku"] = sku!!
                                            addMap["num"] = count//商品数量
                                            HttpUtils.shopCar_getAddGoods("api/v4/order/addCar", addMap)
                                                    .subscribe(SimpleObserver<Any>(object : SimpleHttpFinishCallback<Any, BaseData<Any>> {
                                                        override fun onSuccess(d: Any) {
                                                            showError("添加成功")
                                                        }
                                                    }))

                                        }
                                    }
                                }, 4)
                                skuPopup.setGid(id)
                                skuPopup.showPopupWindow()
                            }
                        } else {
                            showError(attrBeanBaseData.msg)
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Any toolbar click first hides the beauty panel if it is showing.
     */
    override fun onClick(v: View?) {
        val beautyPanel = findViewById<BeautyPanel>(R.id.beautyPanel)
        if (beautyPanel!!.isShown)
            beautyPanel!!.visibility = View.GONE
        if (v != null) {
            when (v.id) {
                R.id.iClose//关闭
                -> quitTips()
                R.id.iCommodity//商品
                -> {
                    // Live-list mode with productViewStatus 1, so the popup opens once the fetch
                    // completes.
                    pushedBySocket = false
                    handlingProductTypes = 0
                    productViewStatus = 1
                    liveGoods()//获取商品
                }
                R.id.iAdd//增加商品
                -> {
                    pushedBySocket = false
                    // productViewStatus is left as it is; liveGoods shows PersonalGoodsManagePopup
                    // instead of fetching.
                    handlingProductTypes = 1
                    liveGoods()//获取商品
                }

                R.id.iMore//更多
                -> {
                    // The popup anchors at the view's top in window coordinates. x adds the
                    // declared layout width, which is a pixel count only when the layout gives a
                    // fixed size.
                    val location = IntArray(2)
                    v.getLocationInWindow(location)
                    val x = location[0] + v.layoutParams.width
                    val y = location[1]
                    val arrowMorePopup = ArrowMorePopup(this, object : ArrowMorePopup.OnClickMenuCallBack {
                        override fun onClick(v: View) {
                            val textView = v as TextView
                            // Default icon. Each matched branch replaces it before
                            // setTextDrawableStart; unmatched ids apply nothing.
                            var drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_camera_clear)
                            when (v.id) {
                                R.id.beautySwitch//美颜
                                -> if (beautyKit != null) {
                                    val beautyPanel = findViewById<BeautyPanel>(R.id.beautyPanel)
                                    if (beautyPanel!!.isShown) {
                                        beautyPanel!!.visibility = View.GONE
                                        textView.setTextColor(ColorUtils.getColor(R.color.white))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_beauty_clear)
                                    } else {
                                        beautyPanel!!.visibility = View.VISIBLE
                                        textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_beauty_open)
                                    }
                                    setTextDrawableStart(textView, drawable)
                                } else {
                                    ToastUtils.showShort("美颜初始化失败")
                                }

                                R.id.cameraSwitch//摄像头开关
                                -> if (livePusher != null) {
                                    // cameraOn flips on each tap and only drives the highlight;
                                    // switchCamera toggles the camera itself.
                                    if (cameraOn) {
                                        cameraOn = false
                                        textView.setTextColor(ColorUtils.getColor(R.color.white))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_camera_clear)
                                    } else {
                                        cameraOn = true
                                        textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_camera_open)
                                    }
                                    livePusher!!.switchCamera()
                                    setTextDrawableStart(textView, drawable)
                                } else {
                                    ToastUtils.showShort("直播初始化失败")
                                }

                                R.id.playSwitch//播放开关
                                -> if (livePusher != null) {
                                    // Resumes when privacyMode is set, otherwise pauses, then
                                    // flips the flag and the highlight to match.
                                    if (privacyMode) {
                                        livePusher!!.resumePusher()
                                        privacyMode = false
                                        textView.setTextColor(ColorUtils.getColor(R.color.white))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_play_clear)
                                    } else {
                                        livePusher!!.pausePusher()
                                        privacyMode = true
                                        textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                                        drawable = ResourceUtils.getDrawable(R.mipmap.ic_live_play_open)
                                    }
                                    setTextDrawableStart(textView, drawable)
                                } else {
                                    ToastUtils.showShort("直播初始化失败")
                                }
                            }
                        }
                    })
                    arrowMorePopup.showPopupWindow(x, y)
                }

                R.id.iShare//分享
                -> {

                    // liveNumber stays empty until the start response arrives.
                    HttpUtils.share(liveNumber)
                            .subscribe(object : ResourceObserver<BaseData<ShareResult>>() {
                                override fun onNext(shareResultBaseData: BaseData<ShareResult>) {
                                    if (shareResultBaseData.code == 200) {
                                        val shareResult = shareResultBaseData.result
                                        val popup = LiveSharePanelPopup(activity, shareResult)
                                        popup.showPopupWindow()
                                    } else {
                                        showError(shareResultBaseData.msg)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    showError(e.message)
                                }

                                override fun onComplete() {

                                }
                            })
                }

                else -> {
                }
            }
        }

    }

    /**
     * Only logs the event code; push events do not change any state.
     */
    override fun onPushEvent(i: Int, bundle: Bundle?) {
        Log.i(TAG, "onPushEvent: $i")
    }

    private fun setTextDrawableStart(textView: TextView, drawable: Drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(drawable, null, null, null)

    }

    /**
     * Only logs network status; nothing is changed.
     */
    override fun onNetStatus(bundle: Bundle?) {
        Log.i(TAG, "onNetStatus: $bundle")
    }


}
