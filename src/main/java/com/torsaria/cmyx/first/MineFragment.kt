/*
 * Builds the "mine" tab: a grid of order-status shortcuts with badge counts, a grid of service
 * entries, a paged list of recommended goods with pull-to-refresh and load-more, and a header that
 * switches between logged-out, plain logged-in and commission-member layouts. Control runs from
 * onStart and the refresh listener into httpUserInfo, which stores userInfoResult and the
 * certification flag and then calls expandedStatus to show, hide and fill whole groups of views
 * and to refresh the order badges. The app-bar state listener also calls expandedStatus, so header
 * visibility depends on login status, certification and appBarState together. The view arrays and
 * adapters are built in onViewCreated and must exist before any of these callbacks run. EventBus
 * is registered in onCreate and unregistered in onDestroy; the scroll listener posts FabMsg events
 * and receptionNsvMsgEvent handles NsvMsg requests to scroll back to the top.
 */
package com.torsaria.cmyx.first

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.commission.ApproveCommissionGuestActivity
import com.torsaria.cmyx.commission.CommissionBalanceWithdrawalActivity
import com.torsaria.cmyx.commission.CommissionBenefitOverviewActivity
import com.torsaria.cmyx.commission.CommissionInviteBuddyActivity
import com.torsaria.cmyx.commission.CommissionMyFansActivity
import com.torsaria.cmyx.commission.CommissionMyOrderActivity
import com.torsaria.cmyx.commodity.CommodityDetailsActivity
import com.torsaria.cmyx.customer_service_center.OfficialCustomerServiceActivity
import com.torsaria.cmyx.evaluate.EvaluationCenterActivity
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils
import com.torsaria.cmyx.live2.LiveDataActivity
import com.torsaria.cmyx.live2.account.LiveAccountActivity
import com.torsaria.cmyx.livemarketing.CouponActivity
import com.torsaria.cmyx.login.LoginActivity
import com.torsaria.cmyx.login.LoginAfterActivity
import com.torsaria.cmyx.model.example.e_message.FabMsg
import com.torsaria.cmyx.model.example.e_message.NsvMsg
import com.torsaria.cmyx.order.RefundAfterSaleActivity
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity
import com.torsaria.cmyx.order.xavier.OrderListActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.ClientMsgRTS
import com.torsaria.cmyx.result.UserInfoResult
import com.torsaria.cmyx.settting.AccountSecurityActivity
import com.torsaria.cmyx.settting.PersonalDataActivity
import com.torsaria.cmyx.settting.SettingsActivity
import com.torsaria.cmyx.skin.SkinActivity
import com.torsaria.cmyx.store.StoreAttentionActivity
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.loging.GlideTools
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.widght.AppBarStateChangeListener
import com.torsaria.cmyx.widght.IView.CircleImageView
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.xavier.adapter.CommodityAdapter
import com.torsaria.cmyx.xavier.bean.entity.MenuEntity
import com.torsaria.cmyx.xavier.bean.result.CommodityItem
import com.torsaria.cmyx.xavier.bean.result.CommodityResult
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils
import com.torsaria.cmyx.xavier.utils.divide.XavierGridSpacingItemDecoration
import com.torsaria.cmyx.xavier.utils.extend.dp
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.setVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The fragment acts as the shared click listener for the six commission shortcut views (three
 * icons and their labels), which onViewCreated registers with `this`.
 */
class MineFragment : BaseDeriveFragment(),
    View.OnClickListener {
    /**
     * The first three order entries all open OrderListActivity and are told apart only by the
     * "type" extra. The click handler derives that extra as position + 1, and
     * notifyOrderManagement writes badge counts by index 0..4, so the order of the five entries in
     * this list matters.
     */
    private val orderListActivityClazz: Class<OrderListActivity> = OrderListActivity::class.java

    // 订单管理
    private val orderManagementList: MutableList<MenuEntity> = mutableListOf(
        MenuEntity(R.mipmap.obligation, "待付款", OrderListActivity::class.java),
        MenuEntity(R.mipmap.send_goods, "待发货", orderListActivityClazz),
        MenuEntity(R.mipmap.weit_receiving, "待收货", orderListActivityClazz),
        MenuEntity(R.mipmap.evaluation_management, "评价管理", EvaluationCenterActivity::class.java),
        MenuEntity(R.mipmap.return_after, "退换/售后", RefundAfterSaleActivity::class.java)
    )
    /**
     * Kept as fields so that httpUserInfo can check these two entries with contains before
     * inserting them, at index 2 and index 3 of the service list.
     */
    val liveAccount = MenuEntity(R.mipmap.mine_service_item, "直播账户", LiveAccountActivity::class.java)
    val liveData = MenuEntity(R.mipmap.mine_item_live_data, "直播数据", LiveDataActivity::class.java)

    // 服务管理 需登录项
    private val needLoginServiceList = listOf("优惠券", "关注店铺", "账户与安全", "收货地址", "官方客服")

    // 服务管理
    private var serviceManagementList: MutableList<MenuEntity> = mutableListOf(
        MenuEntity(R.mipmap.live, "直播", null),
        MenuEntity(R.mipmap.pay_attention_store, "关注店铺", StoreAttentionActivity::class.java),
        MenuEntity(R.mipmap.accounts_security, "账户与安全", AccountSecurityActivity::class.java),
        MenuEntity(R.mipmap.topics_skin, "主题换肤", SkinActivity::class.java),
        MenuEntity(R.mipmap.receiving_address, "收货地址", ShippingAddressListActivity::class.java),
        MenuEntity(R.mipmap.official_customer_service, "官方客服", OfficialCustomerServiceActivity::class.java),
        MenuEntity(R.mipmap.my_coupon, "优惠券", CouponActivity::class.java),
        MenuEntity(R.mipmap.merchants_settled, "商家入驻", MerchantsSettledActivity::class.java)
    )
    /**
     * Holds the header views shown only to commission members. expandedStatus toggles the whole
     * array at once, so it must be filled (at the end of onViewCreated) before expandedStatus
     * first runs.
     */
    private lateinit var appBarCertificationViews: Array<View?>
    /**
     * Holds the commission panel views (balance, withdraw, estimated earnings, shortcuts). They
     * are made visible for certified users and set to GONE in every other state.
     */
    private lateinit var insideCertificationViews: Array<View?>
    /**
     * Holds the order-management block. It is hidden for certified users and shown otherwise;
     * certifiedCommissionClient is part of it but gets its own visibility after each group call.
     */
    private lateinit var constraintLayoutViews: Array<View?>
    /**
     * Holds the header views for a logged-in user who is not a member. It shares collapsingAvatar
     * and middleTextView with appBarCertificationViews.
     */
    private lateinit var appBarViews: Array<View?>
    /**
     * Both adapters wrap the field lists directly, so changing orderManagementList or
     * serviceManagementList and then calling notifyDataSetChanged is enough to redraw the grids.
     */
    private lateinit var orderManagementAdapter: OrderManagementAdapter
    private lateinit var serviceManagementAdapter: ServiceManagementAdapter
    //推荐
    private val rowsList: MutableList<CommodityItem> = mutableListOf()

    //判断是否展开
    private var appBarState: AppBarStateChangeListener.State = AppBarStateChangeListener.State.EXPANDED

    /**
     * Chooses the member branch in expandedStatus. It is set to true only when user info reports
     * commissionCustomers == 1, and set back to false only by notLoggedIn.
     */
    private var certification = false
    private var eventBus: EventBus? = null
    /**
     * Holds the last successful user-info result. The copy button, expandedStatus and
     * notifyOrderManagement all read it; the logged-out branch of expandedStatus sets it to null,
     * which zeroes the badges.
     */
    private var userInfoResult: UserInfoResult? = null
    private lateinit var commodityAdapter: CommodityAdapter
    /**
     * The recommend request pages from 1. page goes up on load-more and back down after a failed
     * request. total comes from the server and is compared with rowsList.size: with total 45 and
     * 40 rows loaded, the next page is requested; with 45 loaded, load-more ends as "no more
     * data".
     */
    private var page = 1
    private var total = 0
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * These three values are read from the "ImageAndPhone" preferences only by isErCiLogin's
     * logged-out branch. The loginOrRegisterErCiLogin click handler reads weiOrqq, so that branch
     * must have run before the handler fires.
     */
    private lateinit var imageUser: String
    private lateinit var phoneUser: String
    private lateinit var weiOrqq: String
    private val TAG = "xavierMine"
    /**
     * Collects the recommend and user-info subscriptions so onDestroyView can drop them before
     * their callbacks reach requireView().
     */
    private val disposables = CompositeDisposable()

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            // Takes no arguments; all state is built in the lifecycle callbacks.
            return MineFragment()
        }
    }

    /**
     * Timestamp of the last accepted tap on the "直播" service item. It is used to ignore repeat
     * taps that come within 1000 ms.
     */
    private var lastClickTime: Long = 0
    /**
     * Registers with EventBus only if not already registered, because EventBus rejects a second
     * registration of the same subscriber. It then runs the one-time SDK setup blocks, each
     * guarded by a flag on CmyxApplication.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar immersive for the host activity before the view is built.
        OS_StatusBarUtil.setImmersiveStatusBar(activity as Activity?, false)
        eventBus = EventBus.getDefault()
        if (eventBus != null && !eventBus!!.isRegistered(this)) {
            eventBus!!.register(this)
        }
        //友盟
        if (!CmyxApplication.initYm) {
            // Initialises the analytics/share SDK with the application context.
            // CmyxApplication.initYm, set at the end of this block, keeps later fragment creations
            // from running the setup again.
            UMConfigure.init(
                CmyxApplication.getInstance(),
                "YOUR_UMENG_APP_KEY",
                "umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )


            // 微信设置
            Tencent.setIsPermissionGranted(true)
            // Configures WeChat and QQ as login/share platforms, each with the app's own package
            // as the file-provider authority. The buttons later in onViewCreated that call
            // shareLoginUmeng depend on this setup.
            PlatformConfig.setWeixin(
                "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET"
            )
            PlatformConfig.setWXFileProvider("com.torsaria.cmyx")

            // QQ
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            PlatformConfig.setQQFileProvider("com.torsaria.cmyx")

            CmyxApplication.getInstance()
            // Set only after every platform call above has run, so an exception part-way through
            // leaves the flag false.
            CmyxApplication.initYm = true
        }
        // Runs initCloudChannel on the application instance once, guarded by
        // CmyxApplication.initCloud in the same way as the block above.
        if (!CmyxApplication.initCloud) {
            CmyxApplication.getInstance().initCloudChannel(CmyxApplication.getInstance())
            CmyxApplication.initCloud = true
        }
    }

    /**
     * Wires both menu grids, the recommend list, refresh/paging, scroll and app-bar listeners and
     * every header button. It then collects the view groups used by expandedStatus and starts
     * loading recommendation page 1. Each view lookup uses requireView() with a non-null
     * assertion.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)!!
            .setBackground(ResourceUtils.getDrawable(R.drawable.shape_initial_bg))

        // 订单管理
        requireView().findViewById<RecyclerView>(R.id.orderManagementRecycle)!!.layoutManager =
            GridLayoutManager(
                context, 5, RecyclerView.VERTICAL, false
            )
        // The adapter works on orderManagementList itself, so badge counts written by
        // notifyOrderManagement appear after notifyDataSetChanged.
        orderManagementAdapter = OrderManagementAdapter(orderManagementList)
        requireView().findViewById<RecyclerView>(R.id.orderManagementRecycle)!!.adapter =
            orderManagementAdapter
        orderManagementAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Maps position to a 1-based type: position 0 ("待付款") sends type 1 and position 2
                // ("待收货") sends type 3. The entry "退换/售后" at position 4 instead sends its tag as
                // the title and 5 as the op extra. "评价管理" gets no extras at all.
                val type = position + 1
                val tag = orderManagementList[position].tag
                val clazz = orderManagementList[position].clazz
                clazz?.let {
                    val intent = Intent(context, clazz)
                    // Routing is decided by the tag strings, so renaming a label in
                    // orderManagementList changes which extras are sent.
                    if (orderManagementList[position].tag != "评价管理") {// 评价管理不需要参数
                        if (tag == "退换/售后") {// 退换类型
                            intent.putExtra("RefundAfterSaleActivity_title", tag)
                            intent.putExtra("RefundAfterSaleActivity_op", type)
                        } else {
                            intent.putExtra("type", type)
                        }
                    }
                    startActivity(intent)
                }
            }
        })

        // 服务管理
        if (requireView().findViewById<RecyclerView>(R.id.serviceManagementRecycle)!!.itemDecorationCount == 0) {
            // 条目间距
            val space = 12.0f.dp().toInt()
            // The count check keeps a second call from stacking another spacing decoration on the
            // same RecyclerView.
            requireView().findViewById<RecyclerView>(R.id.serviceManagementRecycle)!!
                .addItemDecoration(
                    MineFragmentServiceItemDecoration(space)
                )
        }
        // Uses four columns for the service grid, against five for the order grid.
        requireView().findViewById<RecyclerView>(R.id.serviceManagementRecycle)!!.layoutManager =
            GridLayoutManager(
                context, 4, RecyclerView.VERTICAL, false
            )
        serviceManagementAdapter = ServiceManagementAdapter(serviceManagementList)
        requireView().findViewById<RecyclerView>(R.id.serviceManagementRecycle)!!.adapter =
            serviceManagementAdapter
        // "直播" has no target class and gets its own branch. Other entries open their class
        // directly, or only after a login check when their tag is in needLoginServiceList; "主题换肤"
        // and "商家入驻" are not in that list and always open. Entries with a null class other than
        // "直播" do nothing.
        serviceManagementAdapter.setOnItemClickListener { _, _, position ->
            val tag = serviceManagementList[position].tag
            val clazz = serviceManagementList[position].clazz
            if (tag == "直播") {
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce example, starting from lastClickTime 0: a tap at 5000 ms is accepted, a
                // tap at 5600 ms is ignored (600 ≤ 1000), and a tap at 6100 ms is accepted (1100 >
                // 1000). A logged-out tap still updates lastClickTime but starts nothing and shows
                // no popup.
                if (currentTimeMillis - lastClickTime > 1000) {
                    lastClickTime = currentTimeMillis
                    if (loginStatus()) {
                        //是否有进入直播的权限
                        eventBus?.post(ClientMsgRTS("PING"))
                        httpGetInformation()
                    }
                }
            } else if (clazz != null) {
                val intent = Intent(context, clazz)
                // A logged-out user gets loginPopup instead of the page. The other entries skip
                // this check.
                if (needLoginServiceList.contains(tag)) {
                    if (loginStatus()) {
                        startActivity(intent)
                    } else {
                        loginPopup()
                    }
                } else {
                    startActivity(intent)
                }
            }
        }


        // 推荐
        requireView().findViewById<RecyclerView>(R.id.recommendRecycle)!!.isNestedScrollingEnabled = false
        // Spacing decoration without edge padding, added only once for the same reason as the
        // service grid.
        if (requireView().findViewById<RecyclerView>(R.id.recommendRecycle)!!.itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recommendRecycle)!!.addItemDecoration(
                XavierGridSpacingItemDecoration(
                    includeEdge = false
                )
            )
        }
        // The adapter shares rowsList, so httpRecommend appending rows and the refresh listener
        // clearing them show up after notifyDataSetChanged.
        commodityAdapter = CommodityAdapter(R.layout.xavier_recycle_item_commodity, rowsList)
        if (commodityAdapter.footerLayoutCount == 0) {
            commodityAdapter.addFooterView(XavierViewUtils.getDivide24View(context))// 列表底部间隔
        }
        requireView().findViewById<RecyclerView>(R.id.recommendRecycle)!!.adapter = commodityAdapter
        // Reads the tapped row from rowsList and passes its id and shopId to the details page.
        commodityAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, CommodityDetailsActivity::class.java)
            val good = rowsList[position]
            intent.putExtra("CommodityDetailsActivity_id", good.id)
            intent.putExtra("CommodityDetailsActivity_shop_id", good.shopId)
            startActivity(intent)
        }


        //刷新列表
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setEnableNestedScroll(true)
        // Refreshing reloads user info and restarts paging. page must be reset to 1 before
        // httpRecommend, which reads it, and the list is cleared first so the new page-1 rows are
        // appended to an empty list rather than after the old ones.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    httpUserInfo()
                    page = 1
                    rowsList.clear()
                    commodityAdapter.notifyDataSetChanged()
                    httpRecommend()
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // More rows are requested only while the server total is above the loaded
                    // count; otherwise loading ends after 1500 ms, marked as successful with no
                    // more data.
                    if (total > rowsList.size) {
                        page++
                        httpRecommend()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
                            .finishLoadMore(1500, true, true)
                    }
                }
            })

        //滑动监听
        val attState = object : AppBarStateChangeListener() {
            // IDLE is ignored so appBarState keeps the last EXPANDED or COLLAPSED value.
            // expandedStatus runs again on every reported state, including IDLE, which swaps the
            // header and toolbar groups.
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State?
            ) {
                state?.let {
                    Log.i("xavier", "onStateChanged: state = $it")
                    if (it != State.IDLE) appBarState = it// 不改变 可能存在的之前的状态
                    expandedStatus()
                }
            }
        }
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(attState)

        //底部常驻 回到顶部 监听
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                // display and hide make sure a FabMsg is posted only when the state changes, not
                // on every scroll event. The threshold is one measured height of the
                // NestedScrollView, tested against the scrollY of the previous event.
                private var display = false
                private var hide = true
                var lastScrollY = 0
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    val measuredHeight = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.measuredHeight
                    // Example with a height of 1800: events at 1700, 1900 and 2000 post "设置为可见"
                    // only on the 2000 event, because that is when lastScrollY (1900) first
                    // reaches 1800. Scrolling back below the threshold posts "设置为不可见" once, one
                    // event later in the same way.
                    if (lastScrollY >= measuredHeight) {
                        if (hide) {
                            // Sticky posting keeps the latest state available to a subscriber that
                            // registers after the post.
                            eventBus?.postSticky(FabMsg("设置为可见"))
                            display = true
                            hide = false
                        }
                    } else {
                        if (display) {
                            eventBus?.postSticky(FabMsg("设置为不可见"))
                            hide = true
                            display = false
                        }
                    }
                    lastScrollY = scrollY
                }
            })

        // 登录控制
        val loginActivity = LoginActivity()
        // The WeChat and QQ buttons both call shareLoginUmeng on the single loginActivity object
        // created above, with their platform constant. The WeChat buttons pass mActivity and the
        // QQ buttons pass activity.
        requireView().findViewById<TextView>(R.id.loginOrRegister)!!
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // 未登录时的控制
                    loginActivity.shareLoginUmeng(
                        mActivity,
                        SHARE_MEDIA.WEIXIN, true
                    )
                }
            })
        requireView().findViewById<LinearLayout>(R.id.qq_login)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // 未登录时的控制
                loginActivity.shareLoginUmeng(
                    activity,
                    SHARE_MEDIA.QQ, true
                )
            }
        })
        // Phone login opens the LoginActivity page instead of going through the shared login
        // object.
        requireView().findViewById<LinearLayout>(R.id.phone_login)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // 未登录时的控制
                startPager(LoginActivity::class.java)
            }
        })

        //第二次登陆选择其他方式登陆
        requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLoginOther)!!.setOnClickListener(
            LoginOtherClickListener(
                this,
                loginActivity
            )
        )
        // 登陆控制
        requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLogin)!!
            .setOnClickListener(object :
                View.OnClickListener {
                // Repeats the login method stored in weiOrqq by isErCiLogin: "QQ" and "WEIXIN" go
                // through shareLoginUmeng, and "phone" or any other value opens LoginActivity.
                override fun onClick(v: View) {
                    // 未登录时的控制
                    if ("QQ" == weiOrqq) {
                        loginActivity.shareLoginUmeng(
                            activity,
                            SHARE_MEDIA.QQ, true
                        )
                    } else if ("WEIXIN" == weiOrqq) {
                        loginActivity.shareLoginUmeng(
                            mActivity,
                            SHARE_MEDIA.WEIXIN, true
                        )
                    } else {
                        startPager(LoginActivity::class.java)

                    }

                }
            })

        //头像点击进入
        requireView().findViewById<CircleImageView>(R.id.collapsingAvatar)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens personal data without a login check, unlike settings.
                    startPager(PersonalDataActivity::class.java)
                }
            })
        requireView().findViewById<View>(R.id.allOrders)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Sends type -1 for the full order list, against the 1..3 that the order grid
                    // sends for single statuses.
                    val intent = Intent(mContext, OrderListActivity::class.java)
                    intent.putExtra("type", -1)
                    startActivity(intent)
                }
            })
        requireView().findViewById<View>(R.id.certifiedCommissionClient)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, ApproveCommissionGuestActivity::class.java)
                    startActivity(intent)
                }
            })
        // Settings needs a login; logged-out users see loginPopup instead.
        requireView().findViewById<ImageButton>(R.id.settingBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (loginStatus()) {
                    val intent = Intent(context, SettingsActivity::class.java)
                    startActivity(intent)
                } else {
                    loginPopup()
                }
            }
        })
        val commissionWithdrawBtn = requireView().findViewById<Button>(R.id.commissionWithdrawBtn)
        commissionWithdrawBtn!!.background = MaterialShapeDrawableUtils.getShapeDrawable(11f, R.color.black_FF14100E)


        // Copies the commission code only when user info has loaded, but the "复制成功" toast is shown
        // in either case.
        requireView().findViewById<TextView>(R.id.copy)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //复制
                userInfoResult?.let { ClipboardUtils.copyText(it.commissionCode) }
                "复制成功".toast()
            }
        })
        requireView().findViewById<Button>(R.id.commissionWithdrawBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, CommissionBalanceWithdrawalActivity::class.java)
                startActivity(intent)
            }
        })


        // Both earnings areas only open an explanation popup with a title, a description and one
        // confirm label; they do not navigate.
        requireView().findViewById<View>(R.id.estimatedMonthView)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EarningsPopup(context,
                    "本月预估收益",
                    "本月付款订单的收益总和",
                    "确定"
                ).showPopupWindow()
            }
        })
        requireView().findViewById<View>(R.id.todaySEstimateView)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EarningsPopup(context,
                    "今日预估收益",
                    "今日所有订单预估收益",
                    "确定"
                ).showPopupWindow()
            }
        })

        requireView().findViewById<ImageView>(R.id.commissionToPager)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, CommissionBenefitOverviewActivity::class.java))
            }
        })
        // These six views go through this fragment's onClick, where each icon and its label open
        // the same commission page.
        requireView().findViewById<ImageView>(R.id.myOrder)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.myFans)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.inviteFriends)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.myOrderText)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.myFansText)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.inviteFriendsText)!!.setOnClickListener(this)
        //一次性声明数组
        appBarCertificationViews = arrayOf(
            requireView().findViewById<CircleImageView>(R.id.collapsingAvatar),//认证用户头像
            requireView().findViewById<TextView>(R.id.fansNumber),//粉丝人数
            requireView().findViewById<TextView>(R.id.middleTextView),//邀请码
            requireView().findViewById<TextView>(R.id.copy),//复制
            requireView().findViewById<TextView>(R.id.collapsingName),//昵称
        )
        //认证内部属性显示
        insideCertificationViews = arrayOf(
            requireView().findViewById<View>(R.id.commissionTopView),               //背景图
            requireView().findViewById<View>(R.id.commissionOver),                  //余额
            requireView().findViewById<View>(R.id.commissionWithdrawBtn),           //提现
            requireView().findViewById<View>(R.id.commissionEstimateIncomeView),    //预估收益
            requireView().findViewById<View>(R.id.commissionCutView),               //余额与收益之间的灰线
            requireView().findViewById<View>(R.id.estimatedMonth),                  //本月预估收益
            requireView().findViewById<View>(R.id.estimatedMonthMoney),             //本月预估收益数值
            requireView().findViewById<View>(R.id.estimatedMonthQuestion),          //本月预估收益问号
            requireView().findViewById<View>(R.id.estimatedMonthView),              //预估收益区域
            requireView().findViewById<View>(R.id.todaySEstimate),                  //今日预估收益
            requireView().findViewById<View>(R.id.todaySEstimateMoney),             //今日预估收益数值
            requireView().findViewById<View>(R.id.todaySEstimateQuestion),          //今日预估收益问号
            requireView().findViewById<View>(R.id.todaySEstimateView),              //今日预估收益区域
            requireView().findViewById<View>(R.id.todaySSelfPurchaseIncome),        //今日自购收益
            requireView().findViewById<View>(R.id.shareRevenueToday),               //分享/粉丝收益数值
            requireView().findViewById<View>(R.id.commissionToPager),               //佣金总览
            requireView().findViewById<View>(R.id.commissionMyView),               //我
            requireView().findViewById<View>(R.id.myOrder),                         //我的订单
            requireView().findViewById<View>(R.id.myFans),                          //我的粉丝
            requireView().findViewById<View>(R.id.inviteFriends),                   //邀请好友
            requireView().findViewById<View>(R.id.myOrderText),                     //我的订单
            requireView().findViewById<View>(R.id.myFansText),                      //我的粉丝
            requireView().findViewById<View>(R.id.inviteFriendsText)                //邀请好友
        )
        // appBarViews shares collapsingAvatar and middleTextView with appBarCertificationViews, so
        // hiding one group also hides those two views for the other. expandedStatus therefore
        // always sets the group that fits the current state last.
        appBarViews = arrayOf(
            requireView().findViewById<CircleImageView>(R.id.collapsingAvatar),//认证用户头像
            requireView().findViewById<TextView>(R.id.middleTextView),//用户名/游客
        )
        // certifiedCommissionClient is toggled with this group and then set again on its own in
        // expandedStatus, so the later call decides its visibility.
        constraintLayoutViews = arrayOf(
            requireView().findViewById<View>(R.id.orderManagementView),
            requireView().findViewById<View>(R.id.orderManagementCutView),
            requireView().findViewById<View>(R.id.orderManagementText),
            requireView().findViewById<View>(R.id.orderManagementToPager),
            requireView().findViewById<View>(R.id.allText),
            requireView().findViewById<View>(R.id.orderManagementRecycle),
            requireView().findViewById<View>(R.id.allOrders),
            requireView().findViewById<View>(R.id.certifiedCommissionClient)// 需要单独隐藏或者显示状态
        )
        // Loads recommendation page 1. It must come after commodityAdapter is assigned, because
        // the success callback notifies that adapter.
        httpRecommend()
    }

    /**
     * Requests user info on every start, so login state and header data are current each time the
     * fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        Timber.i("onStart: ")
        httpUserInfo()
    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "onResume: ")

        // autoRefresh runs the refresh listener, which requests user info again and reloads
        // recommendations from page 1 on every resume. isErCiLogin then updates the
        // returning-login row.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        isErCiLogin()
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause: ")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop: ")
    }

    /**
     *
     * 二次登录数据解析
     * */
    private fun isErCiLogin() {

        // 未登录时根据上次的登录方式显示二次登录入口
        if (!GreenDaoUtils.getInstance().loginStatus()) {

            // Runs only when logged out. It reloads the avatar, phone and last login method saved
            // under "ImageAndPhone", treating missing keys as "".
            sharedPreferences = mActivity.getSharedPreferences("ImageAndPhone", Context.MODE_PRIVATE)
            imageUser = sharedPreferences.getString("ImageUser", "").toString()
            phoneUser = sharedPreferences.getString("PhoneUser", "").toString()
            weiOrqq = sharedPreferences.getString("WeiOrQQ", "").toString()

            // Three outcomes: an empty method hides the returning-login row, "phone" shows the
            // masked number, and "QQ" or "WEIXIN" shows the saved avatar with a platform badge.
            // Any other value leaves visibility as it was.
            if ("" == weiOrqq) {
                requireView().findViewById<LinearLayout>(R.id.lineErCiLogin)!!.visibility = View.GONE
            } else {
                if ("phone" == weiOrqq) {
                    requireView().findViewById<LinearLayout>(R.id.lineErCiLogin)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.phoneErCiLgoin)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLogin)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLoginOther)!!.visibility = View.VISIBLE

                    requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLogin)!!.visibility = View.GONE
                    requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLoginIcon)!!.visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.qq_login)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.phone_login)!!.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.loginOrRegister)!!.visibility = View.GONE

                    // Masks characters 3 to 6: "12345678901" becomes "123****8901". The string
                    // needs at least 7 characters, because replaceRange throws for shorter input.
                    requireView().findViewById<TextView>(R.id.phoneErCiLgoin)!!.text = phoneUser.replaceRange(3, 7, "****")
                } else if ("QQ" == weiOrqq || "WEIXIN" == weiOrqq) {
                    requireView().findViewById<LinearLayout>(R.id.lineErCiLogin)!!.visibility = View.VISIBLE
                    requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLogin)!!.visibility = View.VISIBLE
                    requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLoginIcon)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLogin)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.loginOrRegisterErCiLoginOther)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.phoneErCiLgoin)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.qq_login)!!.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.phone_login)!!.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.loginOrRegister)!!.visibility = View.GONE

                    // Loads the saved avatar into the returning-login image; the next call picks
                    // the small platform badge from weiOrqq.
                    GlideTools.loadPfeImage(mActivity, imageUser, requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLogin))

                    //判断登陆用户是QQ登陆还是微信登陆
                    if ("QQ" == weiOrqq) {
                        GlideTools.loadImageViewWeiXinOrQQ(
                            mActivity, R.drawable.qq_already_logged_one,
                            requireView().findViewById<CircleImageView>(R.id.collapsingAvatarErCiLoginIcon)
                        )
                    } else if ("WEIXIN" == weiOrqq) {
                        GlideTools.loadImageViewWeiXinOrQQ(
                            mActivity, R.drawable.weixin_already_logged_one, requireView().findViewById<CircleImageView>(
                                R.id.collapsingAvatarErCiLoginIcon
                            )
                        )
                    }

                }


            }

        } else {
            // A logged-in user never sees the returning-login row.
            requireView().findViewById<LinearLayout>(R.id.lineErCiLogin)!!.visibility = View.GONE

        }

    }

    /**
     * Hands the response to an InformationObserver constructed with this fragment.
     */
    private fun httpGetInformation() {
        HttpUtils.get_information().subscribe(InformationObserver(this))
    }

    private var animPopup: GravityAnimationPopup? = null
    /**
     * Creates the loading popup the first time it is needed and reuses that single instance
     * afterwards.
     */
    internal fun showAnimPopup() {
        if (animPopup == null) {
            animPopup = GravityAnimationPopup(context)
            animPopup!!.setText("加载中...")
        }
        animPopup!!.showPopupWindow()
    }

    internal fun dismissAnimPopup() {
        // Dismisses only when the popup exists and is showing, so an extra call does nothing.
        animPopup?.apply {
            if (isShowing) {
                dismiss(false)
            }
        }
    }

    /**
     * Requests the current page. Every outcome ends the refresh animation. A 200 response updates
     * total and appends any rows; a non-200 response or an error moves page back (never below 1),
     * so the next load-more asks for the same page again, for example a failed page 3 makes the
     * next request page 3 again.
     */
    private fun httpRecommend() {
        disposables.add(HttpUtils.recommend(page).subscribeWith(object : ResourceObserver<BaseData<CommodityResult>>() {
            override fun onNext(t: BaseData<CommodityResult>) {
                XavierViewUtils.finishRefreshLayoutAnim(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                if (t.code == 200) {
                    t.result?.apply {
                        val rows = rows
                        // The qualified name is needed because inside apply, total refers to the
                        // result's own total field.
                        this@MineFragment.total = this.total
                        // An empty or null rows list still updates total but leaves the list and
                        // adapter untouched.
                        if (!rows.isNullOrEmpty()) {
                            rowsList.addAll(rows)
                            commodityAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    if (page > 1) page--
                    t.msg.toast()
                }
            }

            override fun onError(e: Throwable) {
                XavierViewUtils.finishRefreshLayoutAnim(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                if (page > 1) page--
                e.message.toast()
            }

            override fun onComplete() {}
        }))
    }


    /**
     * 更新用户信息
     */
    private fun httpUserInfo() {

        // Only a logged-in user triggers the request. Otherwise the fragment goes straight to the
        // logged-out layout through notLoggedIn.
        if (loginStatus()) {
            disposables.add(HttpUtils.userInfo().subscribeWith(object : ResourceObserver<BaseData<UserInfoResult>>() {
                override fun onNext(t: BaseData<UserInfoResult>) {
                    XavierViewUtils.finishRefreshLayoutAnim(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    if (t.code == 200) {
                        val result = t.result
                        // Stored before the avatars and expandedStatus run, because expandedStatus
                        // and notifyOrderManagement read this field rather than the local result.
                        userInfoResult = result
                            //头像
                        GlideImageLoding.create()
                                .loadHeadPortrait(
                                    context,
                                    result.avatar,
                                    requireView().findViewById<CircleImageView>(R.id.collapsingAvatar)
                                )
                        GlideImageLoding.create()
                                .loadHeadPortrait(
                                    context, result.avatar,
                                    requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                                )
                        // A commission member (1) gets the commission views from expandedStatus; others keep
                        // the plain order/service layout.
                        if (result.commissionCustomers == 1) {// 是佣金客户
                            certification = true
                            requireView().findViewById<View>(R.id.certifiedCommissionClient)!!.visibility = View.GONE
                        }
                        // Runs after certification and userInfoResult are updated, so the header
                        // and badges reflect this response.
                        expandedStatus()
                        // When isAnchor is 1 and anchorType is 3, the two live entries are
                        // inserted if absent. From the initial list, [直播, 关注店铺, 账户与安全, …] becomes
                        // [直播, 关注店铺, 直播账户, 直播数据, 账户与安全, …]. liveAccount must go in first so
                        // liveData lands right after it.
                        if (result.isAnchor == 1 && result.anchorType == 3) {
                            //主播
                            if (!serviceManagementList.contains(liveAccount)) {
                                serviceManagementList.add(2, liveAccount)
                            }
                            if (!serviceManagementList.contains(liveData)) {
                                serviceManagementList.add(3, liveData)
                            }
                        }
                        serviceManagementAdapter.notifyDataSetChanged()
                    } else {
                        // Any code other than 200 is treated as an expired login: the stored token
                        // is cleared, isLogin is set to false, and notLoggedIn switches the UI. A
                        // network error in onError leaves the login state untouched.
                        t.msg.toast()
                        //登陆失效
                        val model = GreenDaoUtils.getInstance().unique()
                        model.token = ""
                        model.isLogin = false

                        GreenDaoUtils.getInstance().updateLove(model)
                        notLoggedIn()
                    }
                }

                override fun onError(e: Throwable) {
                    XavierViewUtils.finishRefreshLayoutAnim(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    e.message.toast()
                }

                override fun onComplete() {}
            }))
        } else {
            notLoggedIn()
        }
    }

    /**
     * 是否登录
     */
    private fun loginStatus(): Boolean {
        // Every login check in this fragment reads from GreenDaoUtils, so the stored model updated
        // in httpUserInfo decides all later checks.
        return GreenDaoUtils.getInstance().loginStatus()
    }

    /**
     * Shows the login buttons, clears certification and rebuilds the UI through expandedStatus,
     * then updates the returning-login row.
     */
    private fun notLoggedIn() {
        requireView().findViewById<TextView>(R.id.loginOrRegister)!!.setVisible()
        requireView().findViewById<LinearLayout>(R.id.qq_login)!!.setVisible()
        requireView().findViewById<LinearLayout>(R.id.phone_login)!!.setVisible()
        certification = false
        expandedStatus()
        isErCiLogin()
    }

    /**
     * Only right_btn acts, opening LoginAfterActivity; the other button's click does nothing here.
     */
    private fun loginPopup() {
        ReminderPopup(context, object : ReminderPopup.OnClickEvent {
            override fun onClick(view: View) {
                if (view.id == R.id.right_btn) {
                    // 去登录
                    startPager(LoginAfterActivity::class.java)
                }
            }
        }, "您还未登录，请先登录", "", "再逛逛", "去登录").showPopupWindow(Gravity.CENTER)
    }

    /**
     * Same prompt as loginPopup, but right_btn opens LoginActivity instead.
     */
    private fun loginOther() {
        ReminderPopup(context, object : ReminderPopup.OnClickEvent {
            override fun onClick(view: View) {
                if (view.id == R.id.right_btn) {
                    //去登陆其它方式
                    startPager(LoginActivity::class.java)
                }
            }
        }, "您还未登录，请先登录", "", "再逛逛", "去登录").showPopupWindow(Gravity.CENTER)
    }

    // 根据状态显示不同的UI
    private fun expandedStatus() {

        // Covers three cases (member, plain logged-in, logged out), each split by appBarState.
        // When the app bar is EXPANDED the header group is visible and the toolbar with its avatar
        // is invisible; in any other state it is the other way round.
        if (loginStatus()) {
            requireView().findViewById<TextView>(R.id.loginOrRegister)!!.setInVisible()
            requireView().findViewById<LinearLayout>(R.id.qq_login)!!.setInVisible()
            requireView().findViewById<LinearLayout>(R.id.phone_login)!!.setInVisible()
            isErCiLogin()

            // Members get the commission panel while the order block is removed from layout.
            // Header text is filled from userInfoResult, so members see no figures until user info
            // has loaded.
            if (certification) {//已经认证的
                if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    XavierViewUtils.setVisible(*appBarCertificationViews)
                    XavierViewUtils.setInVisible(
                        requireView().findViewById<Toolbar>(R.id.toolbar),
                        requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                    )
                } else {
                    XavierViewUtils.setVisible(
                        requireView().findViewById<Toolbar>(R.id.toolbar),
                        requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                    )
                    XavierViewUtils.setInVisible(*appBarCertificationViews)
                }
                XavierViewUtils.setVisible(*insideCertificationViews)
                XavierViewUtils.setGone(*constraintLayoutViews)
                requireView().findViewById<TextView>(R.id.collapsingName)!!.text = userInfoResult?.nickname
                userInfoResult?.apply {
                    requireView().findViewById<TextView>(R.id.fansNumber)!!.text = "粉丝 $commissionNum"
                    // The same TextView shows the invite code at 13sp for members and the nickname
                    // at 17sp otherwise, so each branch must set both size and text.
                    requireView().findViewById<TextView>(R.id.middleTextView)!!.setTextSize(13f) // 设置字体大小
                    requireView().findViewById<TextView>(R.id.middleTextView)!!.text = "邀请码：${commissionCode}"
                    requireView().findViewById<TextView>(R.id.commissionOver)!!.text = "余额 ￥${balance}"
                    commissionStatistics.let {
                        requireView().findViewById<TextView>(R.id.estimatedMonthMoney)!!.text = "￥${it.thisMonthEstimatedRevenue}"  // 本月预估收益
                        requireView().findViewById<TextView>(R.id.todaySEstimateMoney)!!.text = "￥${it.todaySettlementIncome}"   //今日预估收益
                        requireView().findViewById<TextView>(R.id.todaySSelfPurchaseIncome)!!.text = "今日自购收益\n${it.todaySettlementSelfPurchaseIncome}" // 今日自购预估收益
                        requireView().findViewById<TextView>(R.id.shareRevenueToday)!!.text = "今日分享/粉丝收益\n${it.todaySettlementRevenueSharing}" // 今日分享/粉丝预估收益
                    }
                }


            } else {

                // The plain logged-in layout shows the order block and hides the member-only
                // views.
                if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                    XavierViewUtils.setVisible(*appBarViews)
                    XavierViewUtils.setInVisible(
                        requireView().findViewById<Toolbar>(R.id.toolbar),
                        requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                    )
                } else {
                    XavierViewUtils.setVisible(
                        requireView().findViewById<Toolbar>(R.id.toolbar),
                        requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                    )
                    XavierViewUtils.setInVisible(*appBarViews)
                }
                XavierViewUtils.setVisible(*constraintLayoutViews)

                // 判断是否是游客
                requireView().findViewById<View>(R.id.certifiedCommissionClient)!!.visibility = View.VISIBLE

                XavierViewUtils.setInVisible(
                    requireView().findViewById<TextView>(R.id.fansNumber),
                    requireView().findViewById<TextView>(R.id.copy),
                    requireView().findViewById<TextView>(R.id.collapsingName)
                )
                XavierViewUtils.setGone(*insideCertificationViews)
                when (userInfoResult?.hiddenCommission) {
                    0 -> {// 是佣金客户

                    }
                    1, null -> {// 不是佣金客户
                        XavierViewUtils.setGone(requireView().findViewById<View>(R.id.certifiedCommissionClient))
                    }
                }
                requireView().findViewById<TextView>(R.id.middleTextView)!!.setTextSize(17f) // 设置字体大小
                requireView().findViewById<TextView>(R.id.middleTextView)!!.text = userInfoResult?.nickname

                notifyOrderManagement()
            }
        } else {
            // Logged out: an expanded bar shows the login entry points, while a collapsed bar
            // shows the toolbar instead.
            if (appBarState == AppBarStateChangeListener.State.EXPANDED) {
                //登录
                requireView().findViewById<TextView>(R.id.loginOrRegister)!!.setVisible()
                requireView().findViewById<LinearLayout>(R.id.qq_login)!!.setVisible()
                requireView().findViewById<LinearLayout>(R.id.phone_login)!!.setVisible()
                isErCiLogin()
                XavierViewUtils.setInVisible(
                    requireView().findViewById<Toolbar>(R.id.toolbar),
                    requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                )
            } else {
                XavierViewUtils.setVisible(
                    requireView().findViewById<Toolbar>(R.id.toolbar),
                    requireView().findViewById<CircleImageView>(R.id.toolbarAvatar)
                )
                requireView().findViewById<TextView>(R.id.loginOrRegister)!!.setInVisible()
                requireView().findViewById<LinearLayout>(R.id.qq_login)!!.setInVisible()
                requireView().findViewById<LinearLayout>(R.id.phone_login)!!.setInVisible()
                isErCiLogin()
                // Must come after isErCiLogin, which may have just made the row visible; a
                // collapsed bar always hides it.
                requireView().findViewById<LinearLayout>(R.id.lineErCiLogin)!!.visibility = View.GONE
            }
            XavierViewUtils.setVisible(*constraintLayoutViews)
            XavierViewUtils.setInVisible(*appBarCertificationViews)
            XavierViewUtils.setGone(*insideCertificationViews)
            XavierViewUtils.setGone(requireView().findViewById<View>(R.id.certifiedCommissionClient))
            // Cleared before notifyOrderManagement so every badge drops to 0.
            userInfoResult = null
            notifyOrderManagement() // 没登录也需要显示通知

            // Replaces the service entries with MineModel's list, which also discards any live
            // entries added for an anchor. They come back on the next successful user-info load.
            serviceManagementList.clear()
            serviceManagementList.addAll(MineModel.getOrderManagementList())
            serviceManagementAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 订单管理
     */
    private fun notifyOrderManagement() {
        // Index 0..4 matches the five entries of orderManagementList: payment, hair, collect,
        // comment and service counts.
        userInfoResult?.apply {
            order.let {
                orderManagementList[0].numberNotifications = it.payment // 待付款
                orderManagementList[1].numberNotifications = it.hair // 待发货
                orderManagementList[2].numberNotifications = it.collect // 待收货
                orderManagementList[3].numberNotifications = it.comment // 评价管理
                orderManagementList[4].numberNotifications = it.service // 退换/售后
                orderManagementAdapter.notifyDataSetChanged()
            }
        } ?: let {
            orderManagementList[0].numberNotifications = 0 // 待付款
            orderManagementList[1].numberNotifications = 0 // 待发货
            orderManagementList[2].numberNotifications = 0 // 待收货
            orderManagementList[3].numberNotifications = 0 // 评价管理
            orderManagementList[4].numberNotifications = 0 // 退换/售后
            orderManagementAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Runs on the main thread; the message "去顶部" scrolls the NestedScrollView to the top. It pairs
     * with the FabMsg visibility events posted by the scroll listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receptionNsvMsgEvent(nsvMsg: NsvMsg) {
        if (nsvMsg.fab_click_intent == "去顶部") {
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.fullScroll(View.FOCUS_UP)

        }
    }


    override fun onDestroyView() {
        // clear, not dispose, so the same CompositeDisposable still accepts subscriptions if the
        // view is created again. It runs before super so pending callbacks that call requireView()
        // are dropped first.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in onCreate. Setting the field to null turns any later
        // eventBus?.post call into a no-op.
        if (eventBus != null) {
            if (eventBus!!.isRegistered(this)) {
                eventBus!!.unregister(this)
            }
            eventBus = null
        }
    }


    override fun loadLayout(): Int {
        return R.layout.xavier_fragment_mine
    }

    /**
     * Each icon and its text label open the same commission page; other view ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.myOrder,
            R.id.myOrderText -> {//我的订单
                startActivity(Intent(context, CommissionMyOrderActivity::class.java))
            }
            R.id.myFans,
            R.id.myFansText -> {//我的粉丝
                startActivity(Intent(context, CommissionMyFansActivity::class.java))
            }
            R.id.inviteFriends,
            R.id.inviteFriendsText -> {//邀请好友
                startActivity(Intent(context, CommissionInviteBuddyActivity::class.java))
            }
        }
    }

    inner class OrderManagementAdapter(data: MutableList<MenuEntity>) :
        BaseQuickAdapter<MenuEntity, BaseViewHolder>(
            R.layout.xavier_recycle_item_with_not_see_num_menu_manager,
            data
        ) {
        /**
         * The badge is visible only when the count is above 0: 0 hides it and 3 shows "3". Its
         * text is set in either case.
         */
        override fun convert(helper: BaseViewHolder, item: MenuEntity) {
            helper.setImageResource(R.id.menuIcon, item.resId)
                .setText(R.id.menuName, item.tag)
                .setVisible(R.id.didNotSeeNumber, item.numberNotifications > 0)
                .setText(R.id.didNotSeeNumber, item.numberNotifications.toString())
        }
    }

    inner class ServiceManagementAdapter(data: MutableList<MenuEntity>) :
        BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.xavier_recycle_item_menu_manager, data) {
        /**
         * Binds only icon and tag; service entries have no badge even though MenuEntity carries a
         * count.
         */
        override fun convert(helper: BaseViewHolder, item: MenuEntity) {
            helper.setImageResource(R.id.menuIcon, item.resId)
                .setText(R.id.menuName, item.tag)
        }
    }


}
