/*
 * Shows the detail page for one goods item. It reads the goods id, plus an optional shop id and
 * live number, from the launching Intent, then starts three requests: search hints, item details
 * and coupons. The details response fills the media banner, price, shipping, comment, store, HTML
 * description and recommendation sections. That response is stored in the `result` field, which
 * onClick, sharing, the SKU popup and every checkout path read later, so onClick does nothing
 * until it is set. Scrolling and the four-tab TabLayout are kept in step in both directions.
 * EventBus messages keep the unread-message badge current while the page is open.
 */
package com.torsaria.cmyx.commodity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.badgeview.BGABadgeView;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.BaByEvaluationCycleAdapter;
import com.torsaria.cmyx.adapter.cycle.RecommendedListAdapter;
import com.torsaria.cmyx.adapter.cycle.ShopGoodsReuseAdapter;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.custorview.AutoHintLayout;
import com.torsaria.cmyx.evaluate.EvaluationDetailsActivity;
import com.torsaria.cmyx.first.game.ShopCarActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.livemarketing.popup.CouponsAvailablePopup;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.model.rts.UMMenus;
import com.torsaria.cmyx.order.VirtualServerPlatformActivityActivity;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.result.V3virtualSettlementResult;
import com.torsaria.cmyx.result.event.MsgItemEventRTS;
import com.torsaria.cmyx.search.homesearch.HomepageSearchActivity;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.observer.SimpleObserver;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ConvertUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.widght.IView.LollipopFixedWebView;
import com.torsaria.cmyx.widght.MoveRelativeLayout;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;
import com.torsaria.cmyx.widght.popup.LodingPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.ProductParameterPopup;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.torsaria.cmyx.widght.popup.ServicePopups;
import com.torsaria.cmyx.widght.popup.SharePanelPopup;
import com.torsaria.cmyx.widght.popup.VirtualSpecificationsPopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/*
    商品详情
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, OnViewClickListener, ITXLivePlayListener, View.OnTouchListener {
    /**
     * Intent extra key for the goods id. initParameters reads it into `id`, which is sent as "gid"
     * to the details, coupon and settlement requests. The recommendation and store-goods clicks
     * reopen this activity with it.
     */
    public static final String KEY_id = "CommodityDetailsActivity_id";
    /**
     * Intent extra key for the shop id. initParameters reads it into `shop_id`, which http() only
     * writes to the log.
     */
    public static final String KEY_shop_id = "CommodityDetailsActivity_shop_id";
    /**
     * Log tag used when reporting permission results.
     */
    private static final String KEY = "CommodityDetailsActivity";
    /**
     * Intent extra key read into `classKey`. It has the same string value as KEY.
     */
    public static final String KEY_class = "CommodityDetailsActivity";
    private TextView mOldPrice;
    private LinearLayout mLlShare;
    private TextView mName;
    private TextView service;
    private TextView parameter;
    private RelativeLayout mRlProductInformation;
    private FrameLayout mLlService;
    private FrameLayout mLlParameter;
    private RelativeLayout mRlServiceAndParameter;
    private LinearLayout mLlProductDetails;
    /**
     * WebView that shows the item's HTML description. Its bottom edge is the scroll position that
     * marks the fourth tab in both setEvent and setScrollViewSlideSeat.
     */
    private LollipopFixedWebView mLlGoodsDetails;
    private LinearLayout mLlRecommendedToYou;
    private RecyclerView mCycleRecommend;
    private LinearLayout mLlContent;
    /**
     * Scroll container for the whole page. Its scrollY drives the toolbar fade and decides which
     * tab is highlighted.
     */
    private NestedScrollView mNestedScrollView;
    private FrameLayout mToolbar;
    /**
     * Holds four tabs, indexes 0 to 3, added in initParameters. Each index maps to one page
     * section in setScrollViewSlideSeat and in the scroll listener.
     */
    private TabLayout mTabLayout;
    private FrameLayout mFlEvaluation;
    private RecyclerView mCycleBabyEvaluation;
    private ImageView mStoreMap;

    /**
     * Main media banner. Each page is an image URL; when the item has a video, page 0 holds the
     * video poster URL instead.
     */
    private MZBannerView<String> mMzBannerView;
    /**
     * Holder most recently created by the banner's MZHolderCreator. It is replaced each time the
     * banner builds a page.
     */
    private MZBVHolder mMzbvHolder;
    private TextView mNowPrice;
    private TextView mNumberOfStoreItems;
    private LinearLayout mLlNavigation;
    private LinearLayout mLlStore;
    private ImageView mToolbarBg;
    private Button shareBtn;
    private Button mJoinShopCar;
    private Button mNowBuy;
    private LinearLayout mBottomNavigationButton;
    private ImageView mReturnPager;
    private TextView mStoreName;
    private TextView evaluationText;
    private ImageView mNavMenu;
    private BGABadgeView mNavUnread;
    /**
     * Overlay whose background alpha follows the scroll, capped at 100 by the scroll listener.
     */
    private View mMasking;
    private View mMedia;
    /**
     * Search box hint that http() rotates through `listDefault` every ten seconds.
     */
    private AutoHintLayout autoHintLayout;
    private TextView mCourierFee;
    private TextView mCity;
    private TextView priceAfterDiscount;
    private EditText searchBox;
    private LinearLayout customerServiceJumpButton;
    private LinearLayout storeLlayout;
    private LinearLayout gameCartLlayout;
    private RelativeLayout couponLayout;
    private RecyclerView couponRecycler;
    /**
     * Inline coupon list adapter. It is created on the first non-empty coupon response and reused
     * for later ones.
     */
    private CommodityCouponAdapter commodityCouponAdapter;
    private ImageView initReturnPager;
    private ImageView intiNavMenu;
    private BaByEvaluationCycleAdapter mBaByEvaluationAdapter;
    private Button enterShop;

    /**
     * Store carousel. Each page is a group of up to three goods built by createList, and each page
     * is shown as a three-column grid by BannerViewHolder.
     */
    private MZBannerView<List<DetailsResult.ShopBean.GoodsBean>> mStoreMerchandiseDisplay;
    private View service_and_parameter_cut_view;
    private BannerViewHolder mBannerViewHolder;
    private SharePanelPopup sharePanelPopup;
    private CustomShareListener mShareListener;
    private ShareAction mShareAction;
    /**
     * Floating live-video frame. It is found only inside livePull, so it stays null until that
     * method runs; onResume checks for that.
     */
    private MoveRelativeLayout moveRelativeLayout;
    private String videoPath;
    /**
     * Live stream player created in livePull and rendered into `tXCloudVideoView`.
     */
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView tXCloudVideoView;

    /**
     * Default EventBus instance. It is registered in onCreate, and onDestroy unregisters it and
     * sets it to null.
     */
    private EventBus aDefault;
    private BGABadgeView unreadView;
    private RelativeLayout relativeLayout;
    /**
     * Raw screen X of the last touch point handled by onTouch. It is updated on every down and
     * move so that each move uses only the delta since the previous event.
     */
    private int lastX;
    private int lastY;
    /**
     * Width and height written into the dragged view's layout params on each move in onTouch.
     */
    private int txcWidth;
    private int txcHeight;
    private SmartRefreshLayout refreshLayout;
    private static final String TAG = "Scheme";

    /**
     * Offset in dp subtracted from a section's bottom when a tab is tapped. initParameters
     * converts it to pixels into mPx_error_correction.
     */
    private static final int PX_ERRORCORRECTION = 100;
    private int mPx_error_correction;
    /**
     * Scroll distance in dp over which the toolbar background fades from transparent to opaque. It
     * is converted to pixels into px_characteristi.
     */
    private static final int PX_CHARACTERISTI = 150;
    private int px_characteristi;

    /**
     * Set to true when the current tab is tapped again, and to false on a new tab selection.
     */
    boolean isRepeat_selection = false;
    /**
     * Goods id from the Intent; 0 when the extra is missing. http, the coupon list and all
     * settlement requests send it.
     */
    private int id = 0;
    private int shop_id = 0;
    private String classKey;


    /***
     * 评价列表
     */
    private List<DetailsResult.CommentBean.CommentListBean> comment_list;

    /**
     * 商铺的商品数据源
     */
    int page = 1;
    /**
     * Goods shown in the store carousel. It is replaced only when a response has a non-empty goods
     * list; otherwise it keeps its previous content, which starts out empty.
     */
    List<DetailsResult.ShopBean.GoodsBean> mGoodArray = new ArrayList<>();
    /**
     * Also stamped onto the coupon in showSkuPopup, and checked by the SKU confirm callback to
     * choose between the cart and checkout paths.
     */
    int operationType = 0;//记录是加入购物车还是立即购买
    private SkuPopup skuPopup;
    private int num = 0;
    /**
     * Last SKU confirmed in the SkuPopup. It is passed to the popup only when the popup is first
     * built.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean = null;
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum;
    private int integer = 1;
    /**
     * Last details response, set only by the details request in http(). Click handlers, share and
     * every purchase path read it, so most actions need the details request to have succeeded
     * first.
     */
    private DetailsResult result;
    private String liveNumber = "";//直播跳转带入的直播编号
    /**
     * Index of the next hint to display. After each display it points one past the shown hint,
     * which is why the search box click reads hintIndex - 1.
     */
    private int hintIndex = 0;
    /**
     * Search hint words from the first request in http(). It is cleared and refilled on every
     * response.
     */
    private List<String> listDefault = new ArrayList<>();
    /**
     * Handler created while the activity is constructed, so it runs its posts on the activity's
     * thread. It schedules the rotating hint.
     */
    private final Handler hintHandler = new Handler();
    /**
     * Currently scheduled hint loop. It is kept so a refresh or onDestroy can remove it before
     * another loop starts.
     */
    private Runnable hintRunnable;
    private CouponsAvailablePopup couponsAvailablePopup;
    /**
     * Price text from the details response. It is sent as "money" in every settlement and cart
     * request.
     */
    private String priceNow;
    private int is_astrict;//是否有限购
    private int is_astrict_num;//限购数量
    /**
     * Main image URL. virtualPurchase passes it to the specification popup.
     */
    private String image;
    /**
     * Banner image list taken from the response. bindBanner inserts the video poster into this
     * same list at index 0.
     */
    private List<String> images2;
    private String video_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        // Steps must run in this order. initView looks up the views that initParameters, bindView
        // and setEvent use, and the requests in http() fill those views when they answer.
        initStatusbar();
        initView();
        // Registers for MsgItemEventRTS only once; the isRegistered check stops a second
        // registration of the same instance.
        aDefault = EventBus.getDefault();
        if (!aDefault.isRegistered(CommodityDetailsActivity.this)) {//加上判断
            aDefault.register(CommodityDetailsActivity.this);
        }
        initParameters();
        bindView();
        setEvent();
        // Starts the hint, details and coupon requests last, after every view and listener they
        // touch exists.
        http();
    }

    private void initParameters() {
        // Starts at the top, with the toolbar and the overlay fully transparent, so the scroll
        // listener can fade them in from zero.
        mNestedScrollView.fullScroll(View.FOCUS_UP);
        setViewAlpha(mToolbar, 0);
        setViewAlpha(mMasking, 0);
        // Converts both dp constants to pixels once, so the scroll and tab handlers can compare
        // them with scrollY directly.
        mPx_error_correction = SizeUtils.dp2px(PX_ERRORCORRECTION);
        px_characteristi = SizeUtils.dp2px(PX_CHARACTERISTI);
        // The order in which tabs are added fixes their indexes: 0 goods, 1 reviews, 2 details, 3
        // popular. setScrollViewSlideSeat and the scroll listener rely on this order.
        mTabLayout.addTab(mTabLayout.newTab().setText("商品"));
        mTabLayout.addTab(mTabLayout.newTab().setText("口碑"));
        mTabLayout.addTab(mTabLayout.newTab().setText("详情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("热门"));

        // A missing id or shop id becomes 0, and missing string extras become null.
        Intent intent = getIntent();
        id = intent.getIntExtra(CommodityDetailsActivity.KEY_id, 0);
        shop_id = intent.getIntExtra(CommodityDetailsActivity.KEY_shop_id, 0);
        classKey = intent.getStringExtra(KEY_class);
        liveNumber = intent.getStringExtra("liveNumber");
        intent.getStringExtra("flvUrl");
        // Shows the unread badge right away from the local database, before any EventBus update
        // arrives.
        setUnreadMessages();

    }

    /**
     * TX直播
     */
    private void livePull(String id, String flvUrl) {
        // Sets up the floating live window. It finds the frame and video view, starts the player
        // on flvUrl with this activity as play listener, and wires the close button and a tap on
        // the frame.
        Log.i(TAG, "livePull: " + flvUrl);
        moveRelativeLayout = findViewById(R.id.moveRelativeLayout);
        moveRelativeLayout.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.small_window_frame));
        tXCloudVideoView = findViewById(R.id.tX_Cloud_Video_View);
        ImageView closeTv = findViewById(R.id.closeTv);


        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(tXCloudVideoView);
        mLivePlayer.setRenderMode(0); // 铺满
        mLivePlayer.setRenderRotation(0);  //竖向
        mLivePlayer.setPlayListener(this);
        mLivePlayer.startPlay(flvUrl, 1);
        // The close button only hides the window, and the page stays open.
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmallWindow();
            }
        });
        // Tapping the window body hides it and then finishes this page.
        moveRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmallWindow();
                finish();
            }
        });
    }

    /**
     * 红色小圈未读消息
     */
    private void setUnreadMessages() {
        // Counts unread messages and reads the login flag of the stored user. The badge is shown
        // only when the count is above zero and the user is logged in; otherwise both badges are
        // hidden.
        MsgItemModelUtls msgItemModelUtls = MsgItemModelUtls.getInstance();
        int unreadMessages = msgItemModelUtls.queryUnreadMessages();
        GreenDaoUtils daoUtils = GreenDaoUtils.getInstance();
        // Assumes the user table has a row, because getIsLogin is called on the result without a
        // null check.
        UserModel unique = daoUtils.unique();
        boolean isLogin = unique.getIsLogin();
        if (unreadMessages > 0 && isLogin) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.showTextBadge(String.valueOf(unreadMessages));
            //设置标记消息时，提示文本的大小
            unreadView.getBadgeViewHelper().setBadgeTextSizeSp(10);
            //设置标记消息时，提示文本的颜色
            int badge_textColor = Color.parseColor("#FFFFFFFF");
            unreadView.getBadgeViewHelper().setBadgeTextColorInt(badge_textColor);
            int badge_BgColor = Color.parseColor("#FFF42C2E");
            //设置标记消息时，BadgeNumView的背景颜色
            unreadView.getBadgeViewHelper().setBadgeBgColorInt(badge_BgColor);
            //设置标记消息的BadgeView是否可以拖拽
            unreadView.getBadgeViewHelper().setDraggable(true);
            //设置当标记数字显示不下时，BadgeNumView距离文本的额外内边距间距
            unreadView.getBadgeViewHelper().setBadgePaddingDp(4);
            // The toolbar badge is hidden in both branches, so only `unreadView` ever shows the
            // count here.
            mNavUnread.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.GONE);
            mNavUnread.setVisibility(View.GONE);
        }
        // Releases the message database connection once the count has been read.
        msgItemModelUtls.closeConnection();
    }

    private void http() {
        // First request: fetches the list of search hint words used by the rotating search hint.
        Retrofit retrofit = HttpManager.getRetrofit(CmyxUtils.getInstance().getBaseUrl("v3/various/privacy"));
        Server server = retrofit.create(Server.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("", "");
        Call<ResponseBody> call = server.getDefault(map);

        // Retrofit's enqueue runs the call in the background and, on Android, delivers onResponse
        // on the main thread, so the hint views can be updated directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx responses, so those return early
                    // without touching the hints.
                    if (response.body() == null) {
                        return;
                    }
                    String string = response.body().string();
                    int code = response.code();
                    if (code == 200) {
                        //将字符串的json类型转化为成json类型
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject object = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = object.getJSONArray("list");
                        // Clears the list before refilling it, so a pull-to-refresh does not add
                        // the same hints twice.
                        listDefault.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listDefault.add(i, (String) jsonArray.get(i));
                        }

                        // Removes any running hint loop first. Without this, each refresh would
                        // start another loop and the hints would change more often.
                        if (hintRunnable != null) {
                            hintHandler.removeCallbacks(hintRunnable);
                        }
                        final Handler handler = hintHandler;
                        // Each run wraps the index back to 0 when it reaches the end, shows that
                        // hint, advances the index and posts itself again after 10000 ms. With
                        // three hints the display order is 0, 1, 2, 0 and so on.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                if (hintIndex >= listDefault.size()) {
                                    hintIndex = 0;
                                }
                                autoHintLayout.setHint(listDefault.get(hintIndex), true);
                                hintIndex++;
                                handler.postDelayed(this, 10000);
                            }
                        };

                        hintRunnable = runnable;
                        if (!listDefault.isEmpty()) {
                            // The first hint appears after 1 ms. An empty list never starts the
                            // loop, so the run method never indexes into an empty list.
                            handler.postDelayed(runnable, 1);
                        }


                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


        LogUtils.w("details: id = " + id + "; mid = " + shop_id);
        Log.w(TAG, "http: has token = " + !StringUtils.isEmpty(GreenDaoUtils.getInstance().getUserToken()));
        Map<String, Object> map2 = new HashMap<>();
        // The details request always sends "gid". "number" is added only when the page was opened
        // from a live room with a live number.
        map2.put("gid", id);
        if (!StringUtils.isEmpty(liveNumber)) {
            map2.put("number", liveNumber);
        }
        // Second request: the item details. Everything that depends on `result` is bound inside
        // this callback.
        HttpUtils.details("v6/goods/details", map2).subscribe(new ResourceObserver<BaseData<DetailsResult>>() {
            @Override
            public void onNext(BaseData<DetailsResult> result) {
                int code = result.getCode();
                if (code == 200) {
                    DetailsResult result2 = result.result;
                    // Stores the payload before the null check, so a 200 response without a
                    // payload also sets `result` to null.
                    CommodityDetailsActivity.this.result = result2;
                    if (result2 != null) {
                        DetailsResult.RowsBean rows = result2.getRows();
                        // Keeps the purchase limit flag and limit count from the latest response.
                        is_astrict = rows.getIs_astrict();
                        is_astrict_num = rows.getIs_astrict_num();

                        int shipping_method = rows.getShipping_method();
                        // Only shipping_method 0 shows the service and parameter rows. Any other
                        // value hides them, the cart button area and the courier fee, and grays
                        // out the add-to-cart background.
                        if (shipping_method == 0) {
                            List<String> strList = new ArrayList<>();
                            List<DetailsResult.RowsBean.CommittedBean> committed = rows.getCommitted();
                            if (committed != null && committed.size() > 0) {
                                for (DetailsResult.RowsBean.CommittedBean committedBean : committed) {
                                    strList.add(committedBean.getEnsure_name());
                                }
                                // Joins the names for display. List.toString gives "[A, B]"; after
                                // stripping the brackets and replacing commas the text is "A· B".
                                String str = strList.toString();
                                String s1 = StringUtils.strip(str, "[]");
                                String newStr = s1.replaceAll(",", "·");
                                service.setText(newStr);
                            } else {
                                // With no service items, the service row and its divider are
                                // hidden, and the parameter row stays visible.
                                mLlService.setVisibility(View.GONE);
                                service_and_parameter_cut_view.setVisibility(View.GONE);
                            }


                            List<String> strList2 = new ArrayList<>();
                            List<DetailsResult.RowsBean.CateAttrTextBean> cate_attr_text = rows.getCate_attr_text();
                            // Builds the parameter text the same way as the service text. An empty
                            // list leaves the parameter row's text unchanged.
                            if (cate_attr_text != null && cate_attr_text.size() > 0) {
                                for (DetailsResult.RowsBean.CateAttrTextBean cateAttrTextBean : cate_attr_text) {
                                    strList2.add(cateAttrTextBean.getN());
                                }
                                String str2 = strList2.toString();
                                String s2 = StringUtils.strip(str2, "[]");
                                String newStr2 = s2.replaceAll(",", "·");
                                parameter.setText(newStr2);
                            }

                        } else {
                            mJoinShopCar.setBackground(ResourcesUtil.getDrawable(mContext, R.color.gray_FFCCCCCC));
                            mRlServiceAndParameter.setVisibility(View.GONE);
                            gameCartLlayout.setVisibility(View.GONE);
                            mCourierFee.setVisibility(View.GONE);
                        }

                        image = rows.getImage();
                        images2 = rows.getImages();
                        videoPath = rows.getVideo();
                        video_image = rows.getVideo_image();
                        Log.w(TAG, "medias: image = " + image + " --- images = " + images2
                                + " --- video = " + videoPath + " --- video_image = " + video_image);
                        // A non-empty video path means the banner gets a poster page at index 0
                        // and page 0 plays the video.
                        isThereVideo = !StringUtils.isEmpty(videoPath);
                        // The dot count is decided from the image list before bindBanner adds the
                        // poster. One image plus a video therefore shows no dots, even though the
                        // banner has two pages.
                        if (images2 != null && images2.size() > 1) {
                            mMzBannerView.setIndicatorVisible(true);//是否显示指示器小点点
                        } else {
                            mMzBannerView.setIndicatorVisible(false);//是否显示指示器小点点
                        }
                        bindBanner();//判断是否有视频
                        mNowPrice.setText("￥" + rows.getPrice());//现价
                        // Saved separately because the settlement and cart requests send this
                        // price as "money".
                        priceNow = rows.getPrice();
                        mName.setText(rows.getName());
                        String courier_fee = String.valueOf(rows.getCourier_fee());
                        // Pattern.matches must match the whole string. "0", "0.0" and "0.00" count
                        // as free shipping; "0.5" and "10" show the fee text.
                        boolean is_zero = Pattern.matches("^0(\\.0+)?", courier_fee);
                        if (is_zero) {
                            mCourierFee.setText("免运费");
                        } else mCourierFee.setText("快递: ￥" + courier_fee);

                        mCourierFee.setVisibility(View.INVISIBLE);


                        // A null comment block leaves the review section as it is. A count of 0
                        // hides the section.
                        DetailsResult.CommentBean comment = result2.getComment();
                        if (comment != null) {
                            int count = comment.getCount();
                            if (count > 0) {
                                if (count <= 20) {//大于0判断是否是20以下真
                                    evaluationText.setText("宝贝评价");
                                } else {//不是就指定是20以上的
                                    evaluationText.setText("宝贝评价");
                                }
                                // The click listener set in bindView indexes into this field, so
                                // it must point to the same list the adapter shows.
                                comment_list = comment.getComment_list();
                                mBaByEvaluationAdapter.setNewData(comment_list);//评价数据
                            } else {
                                mFlEvaluation.setVisibility(View.GONE);
                            }
                        }

                        DetailsResult.ShopBean shop = result2.getShop();
                        // Assumes the response always has a shop block, because its fields are
                        // read without a null check.
                        GlideTools.loadPfeImage(CommodityDetailsActivity.this, shop.getHeadImage(), mStoreMap);//头像

                        mStoreName.setText(shop.getStore_name());
                        mNumberOfStoreItems.setText("商品数量: " + shop.getCount());
                        List<DetailsResult.ShopBean.GoodsBean> goodsBean = shop.getGoods();
                        if (goodsBean != null && goodsBean.size() > 0) {
                            mGoodArray = goodsBean;//给商品集合赋值
                        } else {
                            mStoreMerchandiseDisplay.setVisibility(View.GONE);
                        }
                        // Splits the goods into pages of three and binds them to the store
                        // carousel; the returned list is not used here.
                        createList(mGoodArray, 3);//分割数据，创建商铺商品显示  LIST

                        String content = rows.getContent();
                        // Wraps the HTML fragment in a page that scales images to the screen
                        // width. JavaScript is enabled before the content loads.
                        String newHtml = getHtmlData(content);//包装为HTML
                        mLlGoodsDetails.getSettings().setJavaScriptEnabled(true);
                        mLlGoodsDetails.loadDataWithBaseURL(null, "" + newHtml, "text/html", "utf-8", null);//显示商品详情
                        // Returning true after loadUrl opens links from the description inside
                        // this same WebView instead of passing them to another app.
                        mLlGoodsDetails.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });


                        // Recommendation grid with two columns. The spacing decoration is added
                        // only if none exists yet, so a refresh does not add the 6 dp margins
                        // again.
                        List<DetailsResult.RecommendedBean> recommended = result2.getRecommended();
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(CommodityDetailsActivity.this, 2);
                        mCycleRecommend.setLayoutManager(gridLayoutManager);
                        HashMap<String, Integer> spacesItemDecoration = new HashMap<>();
                        spacesItemDecoration.put("left_decoration", SizeUtils.dp2px(6));
                        spacesItemDecoration.put("right_decoration", SizeUtils.dp2px(6));
                        if (mCycleRecommend.getItemDecorationCount() == 0) {
                            mCycleRecommend.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesItemDecoration));
                        }
                        RecommendedListAdapter recommendedListAdapter = new RecommendedListAdapter(R.layout.item_mime_tag_recommend_item, recommended);
                        mCycleRecommend.setNestedScrollingEnabled(false);
                        mCycleRecommend.setAdapter(recommendedListAdapter);
                        // A tapped recommendation opens a new copy of this page with only the
                        // goods id, so that copy's shop_id is 0.
                        recommendedListAdapter.setOnItemClickListener((adapter, view, position) -> {
                            Intent intent = new Intent(CommodityDetailsActivity.this, CommodityDetailsActivity.class);
                            intent.putExtra(CommodityDetailsActivity.KEY_id, recommended.get(position).getId());
                            startActivity(intent);
                        });


                        // When a coupon exists, shows the discounted price and turns the buy
                        // button into two lines: a 15 sp label above the discounted price at 11
                        // sp.
                        CommodityCouponBean coupon = result2.getCoupon();
                        if (coupon != null) {
                            priceAfterDiscount.setVisibility(View.VISIBLE);
                            String discountAfter = coupon.getDiscountAfter();
                            priceAfterDiscount.setText(discountAfter);
                            SpanUtils.with(mNowBuy)
                                    .append("领券购买\n")
                                    .setFontSize(15, true)
                                    .append(discountAfter)
                                    .setFontSize(11, true)
                                    .create();
                        }
                        //分享可赚
                        double rebate = rows.getRebate();
                        // Runs after the coupon block, so a positive rebate replaces the coupon's
                        // discounted-price text with the earnings text. The plain share link is
                        // hidden (keeping its space) and the earnings share button is shown.
                        if (rebate > 0) {
                            priceAfterDiscount.setVisibility(View.VISIBLE);
                            priceAfterDiscount.setText("预估可赚￥".concat(String.valueOf(rebate)));
                            mLlShare.setVisibility(View.INVISIBLE);
                            shareBtn.setVisibility(View.VISIBLE);

                            SpanUtils.with(shareBtn)
                                    .append("分享可赚\n￥")
                                    .append(String.valueOf(rebate))
                                    .setFontSize(13, true)
                                    .create();
                        }


                    }
                } else if (code == 400) {
                    // A 400 code shows a notice and a loading popup, then closes the page 1500 ms
                    // later.
                    ToastUtils.showShort("该商品已下架");
                    LodingPopup lodingPopup = new LodingPopup(mContext);
                    lodingPopup.showPopupWindow(Gravity.CENTER);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                } else if (code == 401) {
                    // A 401 code sends the user to log in and closes this page. The coupon request
                    // and the settlement callbacks handle 401 the same way.
                    ToastUtils.showShort(result.getMsg());
                    startActivity(new Intent(mContext, LoginAfterActivity.class));
                    finish();
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures show the exception message only when it is not empty,
                // and always log the exception.
                String msg = e.getMessage();
                if (!StringUtils.isEmpty(msg))
                    ToastUtils.showShort(msg);
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {
            }
        });


        //优惠券
        httpCouponList(false);
    }

    /**
     * Loads coupons for this goods id. With isClick false, a non-empty list fills the inline
     * coupon row. With isClick true, the list is shown in a popup that is built once and refreshed
     * on later taps.
     */
    private void httpCouponList(boolean isClick) {
        String goodId = String.valueOf(id);
        HttpUtils.couponList(goodId)
                .subscribe(new Observer<BaseData<List<CommodityCouponBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<List<CommodityCouponBean>> bean) {
                        if (bean.code == 200) {
                            List<CommodityCouponBean> list = bean.result;
                            // A null or empty list changes nothing, so the inline row and the
                            // popup stay as they were.
                            if (list != null && !list.isEmpty()) {
                                if (isClick) {//弹窗
                                    if (couponsAvailablePopup == null) {
                                        couponsAvailablePopup = new CouponsAvailablePopup(CommodityDetailsActivity.this, list, goodId);
                                    } else {
                                        couponsAvailablePopup.refresh(list, goodId);
                                    }
                                    couponsAvailablePopup.showPopupWindow();
                                } else {//显示
                                    couponLayout.setVisibility(View.VISIBLE);
                                    // The adapter is created once, and setNewData refreshes it on
                                    // every later response.
                                    if (commodityCouponAdapter == null) {
                                        commodityCouponAdapter = new CommodityCouponAdapter(list);
                                        couponRecycler.setAdapter(commodityCouponAdapter);
                                    }
                                    commodityCouponAdapter.setNewData(list);
                                }
                            }
                        } else {
                            // 401 goes to login and closes the page; any other code shows the
                            // server message if it is not empty.
                            if (bean.code == 401) {
                                ToastUtils.showShort(bean.getMsg());
                                startActivity(new Intent(mContext, LoginAfterActivity.class));
                                finish();

                            } else showMessage(bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns bodyHTML wrapped in a full HTML page. The viewport meta sets the width to the device
     * and turns off zoom, and the img rule limits images to 100% width. A null body is turned into
     * the text "null" by the string concatenation.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>";
        String end = "</body>" +
                "</html>";
        return head + bodyHTML + end;
    }

    /**
     * Number of banner pages, including the video poster. It is used for the "n/size" page label.
     */
    private int size = 0;
    private boolean isThereVideo = false;

    /**
     * Adds the video poster at index 0 when there is a video, then binds the list to the banner.
     * With three images and a video, size becomes 4 and the labels read 1/4 to 4/4. It needs
     * images2 to be non-null.
     */
    private void bindBanner() {
        if (isThereVideo) {
            images2.add(0, video_image);
        }
        size = images2.size();
        mMzBannerView.setPages(images2, new MZHolderCreator() {
            @Override
            public MZBVHolder createViewHolder() {
                mMzbvHolder = new MZBVHolder();
                return mMzbvHolder;
            }
        });
        // Moving to any page after the video page stops every player, so the video does not keep
        // playing off screen.
        mMzBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (isThereVideo && position > 0) {
                    Jzvd.releaseAllVideos();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 绑定店铺商品展示
     */
    private void bindStoreMerchandiseDisplay(List<List<DetailsResult.ShopBean.GoodsBean>> goodArray) {
        //设置轮播要显示的View
        mStoreMerchandiseDisplay.setIndicatorRes(R.drawable.shape_pager_indicator_un, R.drawable.shape_pager_indicator_sel);
        // Shows indicator dots with the selected and unselected drawables, and binds one page per
        // group of goods through BannerViewHolder.
        mStoreMerchandiseDisplay.setIndicatorVisible(true);
        mStoreMerchandiseDisplay.setPages(goodArray, new MZHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                mBannerViewHolder = new BannerViewHolder();
                return mBannerViewHolder;
            }
        });
    }

    /**
     * 按每组 rowCount 个分割数据.
     *
     * @param data     商品数据
     * @param rowCount 每组个数
     */
    private List<List<DetailsResult.ShopBean.GoodsBean>> createList(List<DetailsResult.ShopBean.GoodsBean> data, int rowCount) {
        // Splits data into groups of rowCount items and binds them to the store carousel. The
        // group count is the ceiling of size / rowCount. With 7 items and rowCount 3: 7 % 3 = 1,
        // so there are 3 groups, covering indexes 0–2, 3–5 and 6–8. Only index 6 exists in the
        // last range, so the groups hold 3, 3 and 1 items. Empty data gives zero groups.
        List<List<DetailsResult.ShopBean.GoodsBean>> temp = new ArrayList<>();
        int rowItem = data.size() % rowCount == 0 ? data.size() / rowCount : data.size() / rowCount + 1;//计算有多少个行
        for (int i = 0; i < rowItem; i++) {//多少行多少次
            List<DetailsResult.ShopBean.GoodsBean> list = new ArrayList<>();//创建存列表数据
            for (int u = i * rowCount; u <= (i + 1) * rowCount - 1; u++) {//计算开始循环次数，行*每行多少个-1
                // Drops indexes past the end of data, which only the last group can reach.
                if (u <= data.size() - 1) {//行数据超范围检测

                    list.add(data.get(u));//添加列表数据
                }
            }
            temp.add(list);//加入父集合
        }
        bindStoreMerchandiseDisplay(temp);
        return temp;
    }

    private void setEvent() {
        // Fades the toolbar in with the scroll, and highlights the tab of the section currently
        // under the toolbar.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int px65 = SizeUtils.dp2px(65);
                // Within the first px_characteristi pixels, alpha = scrollY * 255 /
                // px_characteristi. With px_characteristi 450 and scrollY 225, alpha is 127: the
                // background gets 127 and the overlay is capped at 100. The toolbar is visible
                // only after 65 dp of scroll. Beyond the fade range the background is fully
                // opaque, and toolbar visibility stays as last set.
                if (px_characteristi > scrollY) {
                    int alpha = scrollY * 255 / px_characteristi;
                    if (alpha >= 0 && alpha <= 255) {
                        setViewAlpha(mToolbarBg, alpha);
                        if (alpha < 100) {
                            setViewAlpha(mMasking, alpha);
                        } else {
                            setViewAlpha(mMasking, 100);
                        }
                    }
                    if (px65 < scrollY) {
                        mToolbar.setVisibility(View.VISIBLE);
                    } else {
                        mToolbar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    setViewAlpha(mToolbarBg, 255);
                }
                // Checks the deepest section first, so the last section whose bottom, minus 105
                // dp, has been scrolled past decides the tab. For example, scrollY just past the
                // store bottom but above the WebView threshold gives tab 2.
                int px_position = SizeUtils.dp2px(105);
                int webView_h = mLlGoodsDetails.getBottom() - px_position;
                int store_h = mLlStore.getBottom() - px_position;
                int service_h = mRlServiceAndParameter.getBottom() - px_position;
                if (scrollY > webView_h) {
                    refreshContent2NavigationFlag(3);
                } else if (scrollY > store_h) {
                    refreshContent2NavigationFlag(2);
                } else if (scrollY > service_h) {
                    refreshContent2NavigationFlag(1);
                } else {
                    refreshContent2NavigationFlag(0);
                }
            }
        });

        //滑动  屏幕导航
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                isRepeat_selection = false;
                setScrollViewSlideSeat(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                isRepeat_selection = true;
                setScrollViewSlideSeat(position);
            }
        });
    }

    /**
     * 设置View透明度
     */
    private void setViewAlpha(View view, int arg) {
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views that share the same background resource. The view must have a background,
        // and arg is used in 0–255.
        view.getBackground().mutate().setAlpha(arg);
    }

    /**
     * 设置选中index
     */
    private void refreshContent2NavigationFlag(int v) {
        // setScrollPosition moves only the indicator and does not select the tab. This means the
        // scroll listener does not fire onTabSelected and start another smooth scroll.
        mTabLayout.setScrollPosition(v, 0, true);
    }

    /**
     * Scrolls to the section for tab v: the content top for 0, otherwise that section's bottom
     * minus 100 dp. The scroll listener uses 105 dp, so the target lands 5 dp past its threshold
     * and the same tab stays highlighted. For example, a bottom at 1000 px at density 1 gives a
     * target of 900 against a threshold of 895.
     */
    private void setScrollViewSlideSeat(int v) {
        if (v == 0) {//商品
            mNestedScrollView.smoothScrollTo(0, mLlContent.getTop());
        }
        if (v == 1) {//口碑
            int y = mRlServiceAndParameter.getBottom() - mPx_error_correction;
            mNestedScrollView.smoothScrollTo(0, y);
        }
        if (v == 2) {//详情
            int y = mLlStore.getBottom() - mPx_error_correction;
            mNestedScrollView.smoothScrollTo(0, y);
        }
        if (v == 3) {//热门
            int y = mLlGoodsDetails.getBottom() - mPx_error_correction;
            mNestedScrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * Sets up the horizontal review list with 12 dp right spacing. The adapter starts with the
     * current comment_list, which is still null before the details response; that response later
     * fills it through setNewData.
     */
    private void bindView() {
        //添加RecyclerView样式
        int dp10 = ConvertUtils.dp2px(12);
        HashMap<String, Integer> spacesItemDecoration = new HashMap<>();
        spacesItemDecoration.put("right_decoration", dp10);
        mCycleBabyEvaluation.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesItemDecoration));
        mCycleBabyEvaluation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBaByEvaluationAdapter = new BaByEvaluationCycleAdapter(this, R.layout.item_baba_evaluate, comment_list);
        mCycleBabyEvaluation.setAdapter(mBaByEvaluationAdapter);
        mBaByEvaluationAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(CommodityDetailsActivity.this, EvaluationDetailsActivity.class);
            // Opens the tapped review by reading its id from the comment_list field at the tapped
            // position.
            intent.putExtra("EvaluationDetailsActivity_id", comment_list.get(position).getId());
            startActivity(intent);
        });
    }


    /**
     * Looks up every view and attaches listeners. It must run before any other setup step, because
     * those steps use these fields.
     */
    private void initView() {
        relativeLayout = findViewById(R.id.relative_layout);
        mNowPrice = findViewById(R.id.now_price);
        mOldPrice = findViewById(R.id.old_price);
        mLlShare = findViewById(R.id.ll_share);
        mName = findViewById(R.id.name);
        service = findViewById(R.id.service);
        parameter = findViewById(R.id.parameter);
        mRlProductInformation = findViewById(R.id.rl_product_information);
        mLlService = findViewById(R.id.ll_service);
        service_and_parameter_cut_view = findViewById(R.id.service_and_parameter_cut_view);
        mLlParameter = findViewById(R.id.ll_parameter);
        mRlServiceAndParameter = findViewById(R.id.rl_service_and_parameter);
        mFlEvaluation = findViewById(R.id.fl_evaluation);
        mFlEvaluation.setOnClickListener(this);
        mCycleBabyEvaluation = findViewById(R.id.cycle_baby_evaluation);
        mStoreMap = findViewById(R.id.store_map);
        mStoreName = findViewById(R.id.store_name);
        mNumberOfStoreItems = findViewById(R.id.number_of_store_items);
        mStoreMerchandiseDisplay = findViewById(R.id.store_merchandise_display);
        mLlStore = findViewById(R.id.ll_store);

        mLlProductDetails = findViewById(R.id.ll_product_details);
        mLlGoodsDetails = findViewById(R.id.ll_goods_details);
        mLlRecommendedToYou = findViewById(R.id.ll_recommended_to_you);
        mCycleRecommend = findViewById(R.id.cycle_recommend);
        mLlContent = findViewById(R.id.ll_content);
        mNestedScrollView = findViewById(R.id.nested_scroll_view);
        mLlNavigation = findViewById(R.id.ll_navigation);
        mJoinShopCar = findViewById(R.id.join_shop_car);
        mJoinShopCar.setOnClickListener(this);
        mNowBuy = findViewById(R.id.now_buy);
        mNowBuy.setOnClickListener(this);
        mBottomNavigationButton = findViewById(R.id.bottom_navigation_button);
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mNavMenu = findViewById(R.id.nav_menu);
        mTabLayout = findViewById(R.id.ml);
        // This toolbar id comes from an imported library's R class, not from this app's R.
        mToolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        mLlShare.setOnClickListener(this);
        mLlService.setOnClickListener(this);
        mLlParameter.setOnClickListener(this);
        mMzBannerView = findViewById(R.id.mzv);
        mMasking = findViewById(R.id.masking);
        enterShop = findViewById(R.id.enter_shop);
        enterShop.setOnClickListener(this);
        unreadView = findViewById(R.id.unreadMessages);
        mCourierFee = findViewById(R.id.courier_fee);
        mCity = findViewById(R.id.city);
        customerServiceJumpButton = findViewById(R.id.customer_service_jump_button);
        customerServiceJumpButton.setOnClickListener(this);
        storeLlayout = findViewById(R.id.store_llayout);
        storeLlayout.setOnClickListener(this);
        gameCartLlayout = findViewById(R.id.game_cart_llayout);
        initReturnPager = findViewById(R.id.initReturnPager);
        intiNavMenu = findViewById(R.id.intiNavMenu);
        gameCartLlayout.setOnClickListener(this);
        evaluationText = findViewById(R.id.evaluation_text);
        autoHintLayout = (AutoHintLayout) findViewById(R.id.toolbar_hine_detalil_shop);//自动换字的文本框
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);//刷新
        // Pull-to-refresh runs all three requests in http() again and closes the refresh header
        // after 2000 ms, whether or not the requests have finished.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                http();
                refreshLayout.finishRefresh(2000);
            }
        });
        // There are three back buttons and three menu buttons, one for each toolbar state. Each
        // back button closes the page, and each menu button opens a new MenuPopup anchored to the
        // tapped view.
        initReturnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intiNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopup menuPopup = new MenuPopup(CommodityDetailsActivity.this);
                menuPopup.showPopupWindow(v);
            }
        });
        mReturnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopup menuPopup = new MenuPopup(CommodityDetailsActivity.this);
                menuPopup.showPopupWindow(v);
            }
        });
        mNavUnread = findViewById(R.id.nav_unread);
        ImageView searchReturnPager = findViewById(R.id.searchReturnPager);
        searchReturnPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView searchNavMenu = findViewById(R.id.searchNavMenu);
        searchNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopup menuPopup = new MenuPopup(CommodityDetailsActivity.this);
                menuPopup.showPopupWindow(v);
            }
        });
        searchBox = findViewById(R.id.searchBox);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search only once hints have loaded, and passes the hint now shown. After
                // the first display hintIndex is 1, so index 0 is sent.
                if (listDefault.size() != 0) {
                    Intent intent = new Intent(CommodityDetailsActivity.this, HomepageSearchActivity.class);
                    intent.putExtra("hine", listDefault.get((hintIndex - 1)));
                    startActivity(intent);
                }
            }
        });
        couponLayout = findViewById(R.id.couponLayout);
        couponRecycler = findViewById(R.id.couponRecycler);
        // The coupon entry runs through onClick, which fetches coupons again and shows them in the
        // popup.
        findViewById(R.id.takeCouponsBtnLayout).setOnClickListener(this);
        priceAfterDiscount = findViewById(R.id.priceAfterDiscount);
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks a share from the earnings button; ll_share uses type 0.
                // SharePanelPopup receives the type.
                shareType = 1;
                share();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every action here reads `result`, so nothing runs until a details response has been
        // stored.
        if (result == null) {
            ToastUtils.showShort("未解析到数据，请检测您的网络环境");
            return;
        }

        // Goods type decides whether the cart button works: 0 refuses with a notice, 1 opens the
        // SKU popup, and any other value does nothing.
        int type = result.getRows().getType();
        switch (v.getId()) {
            case R.id.customer_service_jump_button:
                GreenDaoUtils greenDaoUtils = GreenDaoUtils.getInstance();
                String userToken = greenDaoUtils.getUserToken();
                boolean isLogin = greenDaoUtils.unique().getIsLogin();
                // Customer chat needs both the login flag and a non-empty stored token. It passes
                // the store and goods summary so the chat can show the item.
                if (isLogin && !StringUtils.isEmpty(userToken)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("ChatActivity_KEY_CarryingGoodsRTS", new CarryingGoodsRTS()
                            .setStore_id(result.getRows().getShop_id()).setStore_head_image(result.getShop().getHeadImage()).setStore_name(result.getShop().getStore_name())
                            .setCommodity_id(result.getRows().getId()).setCommodity_image_path(result.getRows().getImage()).setCommodity_name(result.getRows().getName()).setCommodity_price(result.getRows().getPrice())
                    );
                    intent.putExtra("ChatActivity", result.getShop().getStore_name());
                    intent.putExtra("ChatActivity_KEY_shop_id", result.getRows().getShop_id());
                    startActivity(intent);
                } else {
                    greenDaoUtils.closeConnection();
                    startPager(LoginAfterActivity.class);
                }
                break;
            case R.id.fl_evaluation:
                startActivity(new Intent(this, BabyEvaluationActivity.class).putExtra(BabyEvaluationActivity.KEY_gid, id));
                break;
            case R.id.store_llayout:
                enterAShop();
                break;
            case R.id.enter_shop:
                enterAShop();
                break;
            case R.id.join_shop_car:
                greenDaoUtils = GreenDaoUtils.getInstance();
                UserModel userModel = greenDaoUtils.unique();
                isLogin = userModel.getIsLogin();
                userToken = userModel.getToken();
                greenDaoUtils.closeConnection();
                // Cart and buy check the stored user's token from the same database row as the
                // login flag, and close the connection before branching.
                if (isLogin && !userToken.isEmpty()) {
                    if (type == 0) {
                        ToastUtils.showShort("虚拟商品不能加入购物车");
                    } else if (type == 1) {
                        operationType = 0;
                        showSkuPopup();
                    }
                } else {
                    startPager(LoginAfterActivity.class);
                }
                break;
            case R.id.now_buy:
                greenDaoUtils = GreenDaoUtils.getInstance();
                UserModel userModel2 = greenDaoUtils.unique();
                isLogin = userModel2.getIsLogin();
                userToken = userModel2.getToken();
                greenDaoUtils.closeConnection();
                if (isLogin && !userToken.isEmpty()) {

                    int shipping_method = result.getRows().getShipping_method();
                    int virtual_sku = result.getRows().getVirtual_sku();
                    // The fast double-click check on this button id stops a double tap from
                    // opening two popups or two settlement requests.
                    if (!ButtonUtils.isFastDoubleClick(R.id.now_buy)) {
                        // shipping_method 4, shipping_method 0 and virtual_sku 1 all go through
                        // the SKU popup, with operationType set to 1 (buy now). Other items skip
                        // attribute selection and go to virtualPurchase.
                        if (shipping_method == 4) {//游戏属性商品，需要选择属性
                            operationType = 1;
                            showSkuPopup();
                        } else if (shipping_method == 0 || virtual_sku == 1) {
                            operationType = 1;
                            showSkuPopup();
                        } else {
                            virtualPurchase();
                        }
                    }
                } else {
                    startPager(LoginAfterActivity.class);
                }
                break;
            case R.id.ll_share:
                shareType = 0;
                share();
                break;
            case R.id.ll_service:
                // The service and parameter popups show the lists from the stored response, which
                // are the same lists used to build the row texts.
                ServicePopups servicePopups = new ServicePopups(this, result.getRows().getCommitted());
                servicePopups.showPopupWindow(Gravity.BOTTOM);
                break;
            case R.id.ll_parameter:
                ProductParameterPopup productParameter = new ProductParameterPopup(this, result.getRows().getCate_attr_text());
                productParameter.showPopupWindow(Gravity.BOTTOM);
                break;
            case R.id.takeCouponsBtnLayout:
                httpCouponList(true);
                break;
            default:
                break;
        }
    }

    private int shareType;//0=普通分享，1=分享可赚
    /**
     * Builds a share panel with five targets and the item's title, image, price, goods id and shop
     * id. The panel is kept in a field because the permission result and the return from settings
     * use it later to generate the share picture.
     */
    private void share() {
        ArrayList<UMMenus> strings = new ArrayList<>();
        strings.add(new UMMenus(SHARE_MEDIA.WEIXIN.name(), R.mipmap.set_wx_, R.mipmap.set_wx, 0, "微信好友"));
        strings.add(new UMMenus(SHARE_MEDIA.QQ.name(), R.mipmap.set_qq_, R.mipmap.set_qq, 1, "QQ"));
        strings.add(new UMMenus(SHARE_MEDIA.WEIXIN_CIRCLE.name(), R.mipmap.set_friends_, R.mipmap.set_friends, 2, "朋友圈"));
        strings.add(new UMMenus(SHARE_MEDIA.QZONE.name(), R.mipmap.set_space_, R.mipmap.set_space, 3, "QQ空间"));
        strings.add(new UMMenus("LOCAL_PICTURE", R.mipmap.ste_pho, R.mipmap.ste_pho, 4, "分享图片"));

        sharePanelPopup = new SharePanelPopup(this, strings, 1, shareType);
        DetailsResult.RowsBean rows = result.getRows();
        String itemTitle = rows.getName();
        String itemImage = rows.getImage();
        String itemPrice = rows.getPrice();
        sharePanelPopup
                .setTitle(itemTitle)
                .setContent(itemTitle)
                .setImage(itemImage)
                .setPrice(itemPrice);
        sharePanelPopup.setGid(rows.getId());
        sharePanelPopup.setMid(rows.getShop_id());
        sharePanelPopup.showPopupWindow(Gravity.BOTTOM);
    }

    /**
     * Last specification chosen in VirtualSpecificationsPopup. It is preselected the next time the
     * popup opens.
     */
    private DetailsResult.RowsBean.SkuListBean bean;

    /**
     * 虚拟商品的购买
     */
    private void virtualPurchase() {
        // Items with any shipping_method other than 4 pay right away. Method 4 first opens a
        // specification popup, and its confirm callback settles with the chosen SKU.
        int shipping_method = result.getRows().getShipping_method();
        List<DetailsResult.RowsBean.SkuListBean> skuList = result.getRows().getSkuList();
        Log.w(TAG, "virtualPurchase: shipping_method = " + shipping_method);
        if (shipping_method != 4) {
            virtualPayImmediately();
        } else {
            VirtualSpecificationsPopup specificationsPopup = new VirtualSpecificationsPopup(this, skuList);
            if (bean != null) {
                specificationsPopup.setSkuListBean(bean);
            }
            specificationsPopup.showPopupWindow();
            // The image is set after the popup is shown, and it uses the main image saved from the
            // details response.
            specificationsPopup.setCommodityImages(image);
            /*弹出选择游戏/服务器的... 注册充值  */
            specificationsPopup.setDetermineCallBack(new VirtualSpecificationsPopup.DetermineCallBack() {
                @Override
                public void onDetarmine(DetailsResult.RowsBean.SkuListBean bean) {
                    // Saves the choice, then requests settlement with gid and sku. On 200 it opens
                    // the platform page with the result, SKU, condition and shipping method.
                    CommodityDetailsActivity.this.bean = bean;
                    Map<String, Object> map = new HashMap<>();
                    int sku = bean.getSku();
                    String condition = bean.getCondition();
                    map.put("gid", id);
                    map.put("sku", sku);

                    Log.w(TAG, "onDetarmine: gid    = " + id + "; sku = " + sku);
                    HttpUtils.gameSettlement(map).subscribe(new ResourceObserver<BaseData<V3virtualSettlementResult>>() {
                        @Override
                        public void onNext(BaseData<V3virtualSettlementResult> result3) {
                            if (result3.getCode() == 200) {
                                Log.w(TAG, "gameSettlement: " + shipping_method);

                                V3virtualSettlementResult result2 = result3.getResult();
                                Intent intent = new Intent(CommodityDetailsActivity.this, VirtualServerPlatformActivityActivity.class);
                                intent.putExtra("result", result2);
                                intent.putExtra("keySku", sku);
                                intent.putExtra("keyCondition", condition);
                                intent.putExtra("keyShipping_method", shipping_method);
                                startActivity(intent);
                            } else if (result3.getCode() == 401) {
                                ToastUtils.showShort(result3.getMsg());
                                startActivity(new Intent(mContext, LoginAfterActivity.class));
                                finish();
                            } else {
                                ToastUtils.showShort(result3.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showMessage(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the store page for the current item's shop. Both the store row and the enter-shop
     * button use it.
     */
    private void enterAShop() {
        Intent intent = new Intent(this, StoreFirstActivity.class);
        intent.putExtra("StoreFirstActivity_mid", result.getRows().getShop_id());
        startActivity(intent);
    }

    /**
     * Reads the stock, purchase rules and coupon from the stored response. The coupon is stamped
     * with operationType so the popup's button text matches cart or buy. The SkuPopup and its
     * confirm callback are created only on the first call; later calls update the coupon tip and
     * show the same popup again.
     */
    private void showSkuPopup() {
        DetailsResult.RowsBean rows = result.getRows();
        DetailsResult.RowsBean.AttrBean attr = rows.getAttr();
        int num = rows.getNum();
        int canBuy = rows.getCanBuy();
        int start_selling = rows.getStart_selling();
        int is_astrict = rows.getIs_astrict();
        int purchase_type = rows.getPurchase_type();
        int is_astrict_num = rows.getIs_astrict_num();
        CommodityCouponBean coupon = result.getCoupon();
        if (coupon != null) {
            coupon.setOp(operationType);
        }
        if (skuPopup == null) {
            skuPopup = new SkuPopup(this, attr, num, canBuy, start_selling, is_astrict, purchase_type, is_astrict_num, skuDataBean, coupon, new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {
                // temp is the chosen quantity, sent as "num". The callback reads `coupon` as
                // captured on the first call, while priceNow and shipping_method are read fresh
                // when the user confirms.
                public void onDetarmine(int temp, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean) {
                    Log.e(TAG, "onDetarmine: " + temp);
                    CommodityDetailsActivity.this.skuDataBean = skuDataBean;
                    Map<String, Object> map = new HashMap<>();
                    String sku = skuDataBean.getSku();
                    String condition = skuDataBean.getCondition();
                    // gid and goods both carry the goods id. coupon and coupon_id both carry the
                    // coupon id when a coupon exists.
                    map.put("gid", id);
                    //商品
                    map.put("goods", id);
                    map.put("sku", skuDataBean.getSku());
                    map.put("num", temp);//数量
                    map.put("money", priceNow);//价格
                    int coupon_id = 0;
                    if (coupon != null) {
                        coupon_id = coupon.getId();
                        map.put("coupon", coupon_id);
                        map.put("coupon_id", coupon_id);
                    }

                    //分享赚钱
                    double rebate = skuDataBean.getRebate();
                    if (rebate > 0) {
                        priceAfterDiscount.setVisibility(View.VISIBLE);
                        priceAfterDiscount.setText("预估可赚￥".concat(String.valueOf(rebate)));
                        mLlShare.setVisibility(View.INVISIBLE);
                        shareBtn.setVisibility(View.VISIBLE);

                        SpanUtils.with(shareBtn)
                                .append("分享可赚\n￥")
                                .append(String.valueOf(rebate))
                                .setFontSize(13, true)
                                .create();
                    } else {
                        priceAfterDiscount.setVisibility(View.INVISIBLE);
                        mLlShare.setVisibility(View.VISIBLE);
                        shareBtn.setVisibility(View.INVISIBLE);
                    }

                    // operationType 0 adds to the cart and only shows a notice on success.
                    // Otherwise the path depends on shipping_method: 0 goes to order confirmation,
                    // 4 to game settlement, and anything else to virtual settlement.
                    if (operationType == 0) {//加入购物车
                        HttpUtils.shopCar_getAddGoods("api/v4/order/addCar", map).subscribe(new SimpleObserver(new SimpleHttpFinishCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.showShort("添加成功");
                            }
                        }));
                    } else {

                        int shipping_method = CommodityDetailsActivity.this.result.getRows().getShipping_method();
                        if (shipping_method == 0) {
                            // coupon_id is reassigned above, so it cannot be captured by the
                            // anonymous observer. This copy is effectively final, and it stays 0
                            // when there is no coupon.
                            int finalCoupon_id = coupon_id;
                            HttpUtils.settlement(map).subscribe(new Observer<BaseData<SettlementResult>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseData<SettlementResult> result) {
                                    int code = result.getCode();
                                    if (code == 200) {
                                        Intent intent = new Intent(CommodityDetailsActivity.this, ConfirmOrderActivity.class);
                                        intent.putExtra("CONFIRM_ORDER_ACTIVITY_RESULT", result.getResult());
                                        intent.putExtra("couponId", finalCoupon_id);
                                        startActivity(intent);
                                    } else if (code == 401) {
                                        ToastUtils.showShort(result.getMsg());
                                        startActivity(new Intent(mContext, LoginAfterActivity.class));
                                        finish();
                                    } else {
                                        showMessage(result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showMessage(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } else if (shipping_method == 4) {
                            // Game settlement also passes the chosen SKU, condition and shipping
                            // method to the platform page. Its errors are only logged.
                            HttpUtils.gameSettlement(map).subscribe(new ResourceObserver<BaseData<V3virtualSettlementResult>>() {
                                @Override
                                public void onNext(BaseData<V3virtualSettlementResult> result3) {
                                    if (result3.getCode() == 200) {
                                        Log.w(TAG, "gameSettlement: " + shipping_method);

                                        V3virtualSettlementResult result2 = result3.getResult();
                                        Intent intent = new Intent(CommodityDetailsActivity.this, VirtualServerPlatformActivityActivity.class);
                                        intent.putExtra("result", result2);
                                        intent.putExtra("keySku", sku);
                                        intent.putExtra("keyCondition", condition);
                                        intent.putExtra("keyShipping_method", shipping_method);
                                        startActivity(intent);
                                    } else if (result3.getCode() == 401) {
                                        ToastUtils.showShort(result3.getMsg());
                                        startActivity(new Intent(mContext, LoginAfterActivity.class));
                                        finish();
                                    } else {
                                        ToastUtils.showShort(result3.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "onError: " + e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        } else {
                            HttpUtils.virtualSettlement(map).subscribe(new ResourceObserver<BaseData<V3virtualSettlementResult>>() {
                                @Override
                                public void onNext(BaseData<V3virtualSettlementResult> result) {
                                    if (result.getCode() == 200) {
                                        Log.i(TAG, "onNext: startActivity VirtualServerPlatformActivityActivity");

                                        V3virtualSettlementResult result2 = result.getResult();
                                        Intent intent = new Intent(CommodityDetailsActivity.this, VirtualServerPlatformActivityActivity.class);
                                        intent.putExtra("result", result2);
                                        startActivity(intent);
                                    } else if (result.getCode() == 401) {
                                        ToastUtils.showShort(result.getMsg());
                                        startActivity(new Intent(mContext, LoginAfterActivity.class));
                                        finish();
                                    } else showMessage(result.getMsg());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showMessage(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }
            }, 0);
        }

        // Refreshes the coupon tip each time the popup is shown. With no coupon the tip is hidden
        // and the button reads "确定". Otherwise the tip shows the threshold and discount, both
        // formatted by XavierNumberUtils, followed by a store or goods scope (useRange 1 means
        // store). The button reads "领券购买" except when the coupon's op is 0, which marks the cart
        // path.
        if (skuPopup != null) {
            if (coupon == null) {
                skuPopup.couponTips.setVisibility(View.GONE);
                skuPopup.determine.setText("确定");
            } else {
                skuPopup.couponTips.setVisibility(View.VISIBLE);
                String useRangeStr = coupon.getUseRange() == 1 ? " 店铺优惠券" : " 商品优惠券";
                String discount = XavierNumberUtils.INSTANCE.ifIntRemoveDecimalPoint(coupon.getDiscount());//优惠券
                String conditionsOfUse = XavierNumberUtils.INSTANCE.ifIntRemoveDecimalPoint(coupon.getConditionsOfUse());//门槛

                SpanUtils
                        .with(skuPopup.couponTips)
                        .append("当前商品可使用 ")
                        .append("满".concat(conditionsOfUse).concat("减").concat(discount))
                        .setForegroundColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                        .append(useRangeStr)
                        .create();

                skuPopup.determine.setText("领券购买");
                if (coupon.getOp() == 0) {
                    skuPopup.determine.setText("确定");
                }
            }
            skuPopup.showPopupWindow();
        }
    }

    /**
     * Shows msg as a short toast and logs it. Null or empty messages are ignored.
     */
    private void showMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        Log.e(TAG, "showMessage: " + msg);
        ToastUtils.showShort(msg);
    }

    /**
     * 充值 立刻支付
     */
    private void virtualPayImmediately() {
        // Direct settlement with no SKU: it sends gid, goods, money and the coupon when there is
        // one. A loading popup stays up until a result arrives. It is dismissed on error, on
        // completion and on non-200 codes other than 401.
        LodingPopup lodingPopup = new LodingPopup(CommodityDetailsActivity.this, 0);
        lodingPopup.showPopupWindow(Gravity.CENTER);
        Log.w(TAG, "virtualPayImmediately: id = " + id);
        Map<String, Object> map = new HashMap<>();
        map.put("gid", id);
        //商品
        map.put("goods", id);
        map.put("money", priceNow);//价格
        CommodityCouponBean coupon = result.getCoupon();
        if (coupon != null) {
            int coupon_id = coupon.getId();
            map.put("coupon", coupon_id);
            map.put("coupon_id", coupon_id);
        }
        HttpUtils.virtualSettlement(map).subscribe(new ResourceObserver<BaseData<V3virtualSettlementResult>>() {
            @Override
            public void onNext(BaseData<V3virtualSettlementResult> result) {
                if (result.getCode() == 200) {
                    V3virtualSettlementResult result2 = result.getResult();
                    Intent intent = new Intent(CommodityDetailsActivity.this, VirtualServerPlatformActivityActivity.class);
                    intent.putExtra("result", result2);
                    // Also passes the account recharged in earlier orders so the next page can
                    // show it.
                    intent.putExtra("HistoricalRechargeAccount", result2.getAccount_recharge());
                    startActivity(intent);
                } else if (result.getCode() == 401) {
                    ToastUtils.showShort(result.getMsg());
                    startActivity(new Intent(mContext, LoginAfterActivity.class));
                    finish();
                } else {
                    lodingPopup.dismiss();
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                lodingPopup.dismiss();
                Log.w(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {
                lodingPopup.dismiss();
            }
        });
    }

    /**
     * Button handler for TDialog prompts: the left button closes the dialog, and the right button
     * opens login and then closes it.
     */
    @Override
    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
        switch (view.getId()) {
            case R.id.left_btn:
                tDialog.dismiss();
                break;
            case R.id.right_btn:
                startPager(LoginAfterActivity.class);
                tDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating window exists only after livePull, so the null check skips this until then.
        if (moveRelativeLayout != null) {
            moveRelativeLayout.translationOffset();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Logs every player event, and shows a long toast for event code -2301.
        Log.i(TAG, "startPlayback onPlayEvent: " + event);
        if (event == -2301) {
            ToastUtils.showLong("网络断连");
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags the touched view: each move shifts its margins by the raw-coordinate change since
        // the previous event. A down at (100,200) followed by a move to (130,190) gives dx 30 and
        // dy -10, so left grows by 30 and top shrinks by 10. Returning true consumes every event.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int l = v.getLeft() + dx;
                int b = v.getTop() + dy;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                layoutParams.leftMargin = l;
                layoutParams.topMargin = b;
                layoutParams.height = txcHeight;
                layoutParams.width = txcWidth;
                v.setLayoutParams(layoutParams);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        relativeLayout.invalidate();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionMsgItemRTS(MsgItemEventRTS msgItemEventRTS) {
        GreenDaoUtils greenDaoUtils = GreenDaoUtils.getInstance();
        UserModel userModel = greenDaoUtils.unique();
        boolean isLogin = userModel.getIsLogin();
        if (isLogin) {
            int msgItem = msgItemEventRTS.msgItem;
            if (msgItem > 0) {
                unreadView.setVisibility(View.VISIBLE);
                unreadView.showTextBadge("" + msgItem);
                //设置标记消息时，提示文本的大小
                unreadView.getBadgeViewHelper().setBadgeTextSizeSp(10);
                //设置标记消息时，提示文本的颜色
                int badge_textColor = Color.parseColor("#FFFFFFFF");
                unreadView.getBadgeViewHelper().setBadgeTextColorInt(badge_textColor);
                int badge_BgColor = Color.parseColor("#FFF42C2E");
                //设置标记消息时，BadgeNumView的背景颜色
                unreadView.getBadgeViewHelper().setBadgeBgColorInt(badge_BgColor);
                //设置标记消息的BadgeView是否可以拖拽
                unreadView.getBadgeViewHelper().setDraggable(true);
                //设置当标记数字显示不下时，BadgeNumView距离文本的额外内边距间距
                unreadView.getBadgeViewHelper().setBadgePaddingDp(4);

                // The toolbar badge gets its count and style but stays GONE, so only unreadView is
                // visible.
                mNavUnread.setVisibility(View.GONE);
                mNavUnread.showTextBadge("" + msgItem);
                mNavUnread.getBadgeViewHelper().setBadgeTextSizeSp(10);
                //设置标记消息时，提示文本的颜色
                mNavUnread.getBadgeViewHelper().setBadgeTextColorInt(badge_textColor);
                //设置标记消息时，BadgeNumView的背景颜色
                mNavUnread.getBadgeViewHelper().setBadgeBgColorInt(badge_BgColor);
                //设置标记消息的BadgeView是否可以拖拽
                mNavUnread.getBadgeViewHelper().setDraggable(true);
                //设置当标记数字显示不下时，BadgeNumView距离文本的额外内边距间距
                mNavUnread.getBadgeViewHelper().setBadgePaddingDp(4);
            } else {
                unreadView.setVisibility(View.GONE);
                mNavUnread.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the hint loop before teardown, so a pending post cannot update views after the
        // activity is destroyed.
        if (hintRunnable != null) {
            hintHandler.removeCallbacks(hintRunnable);
        }
        super.onDestroy();
        // Unregisters from EventBus so it does not keep delivering events to a destroyed activity.
        if (aDefault != null) {
            if (aDefault.isRegistered(this)) {
                aDefault.unregister(this);
            }
            aDefault = null;
        }
    }

    /**
     * The two storage permissions, and the request code that onRequestPermissionsResult checks
     * for.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    //请求状态码
    private static int REQUEST_PERMISSION_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // PERMISSION_GRANTED is 0, so the value stays 0 only when every result is granted.
            // Results [0, -1] leave -1 and show the reminder.
            int allAuthorization = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allAuthorization = grantResults[i];
                }
                Log.e(KEY, "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
            if (allAuthorization == PackageManager.PERMISSION_GRANTED) {
                DetailsResult.RowsBean rows = result.getRows();
                // Builds the share page URL from the configured H5 base, adding gid and mid, and
                // has the share panel turn it into a local picture.
                String url = CmyxUtils.getInstance().getH5Url() + "?gid=" + rows.getId() + "&mid=" + rows.getShop_id();
                if (sharePanelPopup != null) {
                    sharePanelPopup.generateLocalPicture(url);
                }
            } else {
                // When access is refused, a reminder asks the user to grant it by hand. Its right
                // button opens this app's system settings with request code 201.
                new ReminderPopup(this, new ReminderPopup.OnClickEvent() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.right_btn:
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 201);
                                break;
                            default:
                                break;
                        }
                    }
                }, "需要您手动授予好物商城存储权限，才能正常使用本功能哦~", "点击确定将自动跳转到设置页面", "取消", "确定").showPopupWindow(Gravity.CENTER);


            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, the share picture is generated again if a share panel exists.
        // The permission is not checked again first.
        if (requestCode == 201) {
            if (sharePanelPopup != null) {
                DetailsResult.RowsBean rows = result.getRows();
                String url = CmyxUtils.getInstance().getH5Url() + "?gid=" + rows.getId() + "&mid=" + rows.getShop_id();
                sharePanelPopup.generateLocalPicture(url);
            }
        }
    }


    /**
     * Creates each page of the media banner. On the video page (index 0 when there is a video) it
     * shows a video player loaded with videoPath and uses the page data as the poster. Every other
     * page shows the image through Glide. The label is index+1 over size, so index 2 of 4 reads
     * "3/4".
     */
    private class MZBVHolder implements MZViewHolder<String> {
        private MyJzvdStd video;
        private ImageView imageView;
        private TextView tag;

        @Override
        public View createView(Context context) {
            Log.e("MZBVHolder", "createView: ");
            View inflate = View.inflate(context, R.layout.pager_meida_item, null);
            video = inflate.findViewById(R.id.video);
            imageView = inflate.findViewById(R.id.pic);
            tag = inflate.findViewById(R.id.pager_tag);
            return inflate;
        }

        @Override
        public void onBind(Context context, int i, String data) {
            if (isThereVideo && i == 0) {
                Log.e("MZBVHolder", "onBind: videoPath = " + data);
                imageView.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);
                video.setUp(videoPath, "");
                GlideImageLoding.create().loadDefaultImage(context, data, video.posterImageView);
            } else {
                Log.e("MZBVHolder", "onBind: imagePahe = " + data);
                video.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(data).into(imageView);
            }
            tag.setText(String.valueOf(i + 1).concat("/").concat(String.valueOf(size)));
        }
    }


    /**
     * 分享监听
     */
    private static class CustomShareListener implements UMShareListener {
        /**
         * Holds the activity through a WeakReference, so a pending share callback does not keep a
         * closed page in memory.
         */
        private WeakReference<CommodityDetailsActivity> mActivity;

        private CustomShareListener(CommodityDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /** The toast is skipped once the activity has been collected. */
        private void showToast(String text) {
            CommodityDetailsActivity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A favorite action shows its own message. Any other target shows a success toast
            // unless it is in the excluded list below.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                showToast(share_media + " 收藏成功啦");
            } else {
                if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                        && share_media != SHARE_MEDIA.EMAIL
                        && share_media != SHARE_MEDIA.FLICKR
                        && share_media != SHARE_MEDIA.FOURSQUARE
                        && share_media != SHARE_MEDIA.TUMBLR
                        && share_media != SHARE_MEDIA.POCKET
                        && share_media != SHARE_MEDIA.PINTEREST

                        && share_media != SHARE_MEDIA.INSTAGRAM
                        && share_media != SHARE_MEDIA.GOOGLEPLUS
                        && share_media != SHARE_MEDIA.YNOTE
                        && share_media != SHARE_MEDIA.EVERNOTE) {
                    showToast(share_media + " 分享成功啦");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failures show a toast only for targets outside the same excluded list used in
            // onResult.
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST

                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                showToast(share_media + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancel shows a toast for every target.
            showToast(share_media + " 分享取消了");
        }
    }

    /**
     * Binds one store carousel page to a three-column grid with 6 dp side spacing. The page's list
     * comes from createList.
     */
    public class BannerViewHolder implements MZViewHolder<List<DetailsResult.ShopBean.GoodsBean>> {
        private RecyclerView mCycle;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.pager_cycle_item, null);
            mCycle = view.findViewById(R.id.item_cycle);
            return view;
        }

        @Override
        public void onBind(Context context, int i, List<DetailsResult.ShopBean.GoodsBean> list) {

            mCycle.setLayoutManager(new GridLayoutManager(CommodityDetailsActivity.this, 3));
            HashMap<String, Integer> spacesItemDecoration = new HashMap<>();
            int dp = SizeUtils.dp2px(6);
            spacesItemDecoration.put("left_decoration", dp);
            spacesItemDecoration.put("right_decoration", dp);
            mCycle.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesItemDecoration));
            mCycle.setNestedScrollingEnabled(false);
            ShopGoodsReuseAdapter shopGoodsReuseAdapter = new ShopGoodsReuseAdapter(R.layout.item_cycle_goods, list);
            mCycle.setAdapter(shopGoodsReuseAdapter);
            shopGoodsReuseAdapter.setOnItemClickListener((adapter, view, position) -> {
                LogUtils.e("店铺商品 --- " + position);
                Intent intent = new Intent(CommodityDetailsActivity.this, CommodityDetailsActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of this
                // page in the task before opening the tapped goods. The shop id is taken from the
                // current result.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KEY_id, list.get(position).getId());
                intent.putExtra(KEY_shop_id, result.getRows().getShop_id());
                startActivity(intent);
            });
        }
    }

    /**
     * Inline coupon list that shows only each coupon's name.
     */
    static class CommodityCouponAdapter extends BaseQuickAdapter<CommodityCouponBean, BaseViewHolder> {
        public CommodityCouponAdapter(@Nullable List<CommodityCouponBean> data) {
            super(R.layout.commodity_coupon_recycler_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommodityCouponBean item) {
            helper.setText(R.id.commodity_coupon_item_title, item.getName());
        }

        /**
         * Shows at most two coupons: a list of 5 gives 2 rows, and lists of 2 or fewer show all of
         * them.
         */
        @Override
        public int getItemCount() {
            List<CommodityCouponBean> data = getData();
            if (data == null) {
                return super.getItemCount();
            }
            if (data.size() > 2) {
                return 2;
            } else {
                return super.getItemCount();
            }
        }
    }
}
