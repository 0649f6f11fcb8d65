/*
 * Plays a live FLV stream passed in the launching Intent and builds the viewer's room around it: a
 * chat list, short-lived host notices, floating likes, anchor details, a fan-level panel, a goods
 * showcase and timed coupon offers. onCreate reads the extras, wires the views and listeners,
 * loads recent messages, registers for EventBus HostResult pushes, creates the player and calls
 * enterHost. Only a successful enter response loads the anchor info and goods and starts the
 * one-minute timer. onStart starts playback and onStop stops it; onDestroy reports leaving and
 * unregisters. totalDy, newsCount and touchAction jointly decide whether new messages auto-scroll
 * or raise an unread tip, and anchorPopupFlag decides whether live_user_info opens or closes the
 * anchor popup.
 */
package com.torsaria.cmyx.livebroadcast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.livebroadcast.tool.AnchorDataPopup;
import com.torsaria.cmyx.livemarketing.data.AnchorGiftData;
import com.torsaria.cmyx.livemarketing.data.LiveCouponPopupData;
import com.torsaria.cmyx.livemarketing.data.TakeIntimacyData;
import com.torsaria.cmyx.livemarketing.data.XavierEntity;
import com.torsaria.cmyx.livemarketing.popup.AnchorGiftPopup;
import com.torsaria.cmyx.livemarketing.popup.TakeCouponsPopup;
import com.torsaria.cmyx.result.AvatarInfoResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.DetailsResult.RowsBean.AttrBean;
import com.torsaria.cmyx.result.LiveGoodsResult;
import com.torsaria.cmyx.result.RecentNewsResult;
import com.torsaria.cmyx.result.RowsBean;
import com.torsaria.cmyx.result.ShareResult;
import com.torsaria.cmyx.result.ViewsResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.observer.SimpleObserver;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.helper.ViewGroupHelper;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;
import com.torsaria.cmyx.widght.popup.AffirmPopup;
import com.torsaria.cmyx.widght.popup.BookmarkPopup;
import com.torsaria.cmyx.widght.popup.InterpretationPopup;
import com.torsaria.cmyx.widght.popup.LiveSharePanelPopup;
import com.torsaria.cmyx.widght.popup.ShowcasePopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for watching one live room; it is its own click, player, showcase item and touch
 * listener, so each of those callbacks is routed through the overrides below.
 */
public class HostLivePullActivity extends BaseActivity implements View.OnClickListener, ITXLivePlayListener, ShowcasePopup.OnItemChildClickEvent, View.OnTouchListener {

    private final String TAG = "HostLivePullActivity";

    private RelativeLayout floatingHeart;
    private ImageView like;
    private TextView likeNumber, say;
    /**
     * Chat messages, newest at index 0: live messages are inserted there, and the reversed layout
     * draws index 0 at the bottom.
     */
    private ArrayList<HostResult> barrages = new ArrayList<>();
    private BarrageAdapter adapter;
    private RecyclerView bookmarkRecyclerView;
    private BookmarkAdapter bookmarkAdapter;
    /**
     * Holds at most one host notice. receptionHostResult adds to an empty list or replaces index
     * 0, and runnable removes it. The code adds to this list and then only notifies
     * bookmarkAdapter, so the adapter must be reading this same list.
     */
    private ArrayList<HostResult> bookmarks;
    /**
     * Created by startTimer and cancelled in onStop. A cancelled Timer cannot schedule again, so
     * startTimer builds a new one on restart.
     */
    private Timer timer;
    private Handler handler;
    /**
     * Removes the shown notice; receptionHostResult posts it 3000 ms after the latest notice.
     */
    private Runnable runnable;
    /**
     * Stream address from the "flvUrl" extra. It is also handed to the gift and showcase popups
     * and stored before opening goods details.
     */
    private String flvUrl = "";
    private int avatarId;
    private RelativeLayout relativeLayout;
    private TXCloudVideoView tXCloudVideoView;
    /**
     * -1 before the first startPlayback, 0 while playing, 1 while paused by tapping the video; any
     * other value makes the video tap do nothing.
     */
    private int palyingState = -1;
    private BookmarkPopup bookmarkPopup;
    private AnchorGiftPopup anchorGiftPopup;
    private RelativeLayout headPortraitLayout;
    private AnchorDataPopup anchorDataPopup;
    private Observer<BaseData<LiveCouponPopupData>> liveCouponPopupObserver;
    private ShowcasePopup showcasePopup;
    private CircleImageView anchor;
    private TextView anchorName;
    private TextView viewers;
    private TextView followAnchor;
    private TextView goodNum;
    private TextView newsTip;

    private LinearLayoutManager manager;
    private EditTextWithDel input2;
    private RelativeLayout sendlayout;
    /**
     * Live room number from the "liveNumber" extra. It is sent with most room requests and
     * compared against the number on end-of-broadcast pushes.
     */
    private String number = "";
    private UserModel unique;
    private int userid = -1;
    /**
     * Read by live_user_info: nonzero opens (or refreshes) the anchor popup, zero closes it if it
     * is showing. Callers set it just before calling live_user_info, either to open the popup or
     * to keep its current state.
     */
    private int anchorPopupFlag;
    private AvatarInfoResult avatarInfoResult;
    /**
     * totalDy accumulates the chat list's scroll distance away from the newest message. newsCount
     * counts messages that arrived while the list was scrolled past screenHeight. Both return to 0
     * whenever the newest message is brought back into view.
     */
    private int totalDy = 0,newsCount = 0;
    private EventBus eventBus;
    private MaxHeightRecyclerView recyclerView;
    private RelativeLayout getIntimacyLayout;
    private TextView getIntimacyText;

    private RelativeLayout fansGradeLayout;
    private ImageView bgImage;
    private ImageView iconCommodity;
    private ImageView closed;
    private ImageView share;
    private RelativeLayout explainLayout;
    private ImageView explainGoodsImage;
    private ImageView explainClose;
    /**
     * Scroll threshold of 50 dp. Past it, incoming chat messages are counted into the unread tip
     * instead of auto-scrolling; on a screen where 50 dp is 150 px, a 200 px scroll already
     * counts.
     */
    int screenHeight = SizeUtils.dp2px(50);
    private Random random;
    private TextView intimacyValueText;
    private ImageView intoStore,fansGradeIcon;
    private int store_id;
    private View pointPx;
    private TextView intimacyGradeValueText;
    /**
     * Last raw action seen by the chat list's item touch listener. It starts at 1, the value of
     * MotionEvent.ACTION_UP, so scrollToPos may auto-scroll before the user has touched the list.
     */
    private int touchAction =  1;
    /**
     * From the "character" extra, default 1; only the value 2 shows the store entry button.
     */
    private int character;
    /**
     * While false, each timer tick also asks the server for a coupon offer.
     */
    private boolean received = false;
    private TakeCouponsPopup takeCouponsPopup;
    /**
     * Latest coupon data shown in takeCouponsPopup. The receive button reads its id at click time,
     * so a click always claims the most recent offer.
     */
    private LiveCouponPopupData currentCouponData;
    private InterpretationPopup interpretationPopup;
    /**
     * Row most recently seen with explain_status 1; the interpretation popup's click opens this
     * row's goods details.
     */
    private RowsBean explainedRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured before setContentView; used below to push the header and store button below the
        // status bar.
        int statusBarHeight = getStatusBarHeight(this);
        setContentView(R.layout.activity_host_live_pull);
        // Keeps the display on for as long as the window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //沉浸
        initStatusbar();

        //设置控件
        initView();

        //数据接收
        Intent intent = getIntent();
        // Missing extras give null for the strings, -1 for the ids and 1 for character.
        flvUrl = intent.getStringExtra("flvUrl");
        avatarId = intent.getIntExtra("avatarId", -1);
        number = intent.getStringExtra("liveNumber");
        character = intent.getIntExtra("character", 1);
        store_id = intent.getIntExtra("store_id", -1);

        if (character == 2) {
            intoStore.setVisibility(View.VISIBLE);
        }

        // Registration is guarded because registering the same subscriber twice throws in
        // EventBus; onDestroy undoes it.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Logged-in user record; its id and nickname fill locally echoed chat messages.
        unique = GreenDaoUtils.getInstance().unique();
        userid = unique.getUserid();

        ViewGroupHelper.setTopMargin(headPortraitLayout, statusBarHeight);
        ViewGroupHelper.setTopMargin(intoStore, statusBarHeight);

        // Reverse layout with stackFromEnd false puts adapter index 0 at the bottom, next to the
        // input. Inserting at 0 therefore appends visually, like a chat.
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //正常升序排列 类似微信聊天 刚进来消息显示最底部
        manager.setReverseLayout(true);
        manager.setStackFromEnd(false);

        recyclerView.setLayoutManager(manager);

        //弹幕消息
        adapter = new BarrageAdapter(R.layout.barrage_item, barrages);
        recyclerView.setAdapter(adapter);

        // Keeps the unread tip in step with how far the user has scrolled away from the newest
        // message.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy 每次滚动的位置差

                //总滚动距离
                totalDy = totalDy - dy;

                LogUtils.e("onScrolled", totalDy, screenHeight, newsCount);
                //屏幕一屏高度
                if (Math.abs(totalDy) > screenHeight && newsCount > 0) {
                    newsTip.setVisibility(View.VISIBLE);
                    newsTip.setText(String.valueOf(newsCount).concat("条新消息"));
                } else if (totalDy == 0 || newsCount == 0) {
                    newsTip.setVisibility(View.INVISIBLE);
                }

                Log.i("edge", "--------------------------------------");
                //可见区域第一个可见的Item位置
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                Log.i("edge", "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);

                // Index 0 fully visible means the newest message is on screen, so the unread state
                // is cleared even if totalDy did not return to exactly 0.
                if (firstCompletelyVisibleItemPosition == 0) {
                    Log.i("edge", "滑动到顶部");
                    totalDy = 0;
                    newsCount = 0;
                    newsTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Only records the action so scrollToPos can avoid jumping while a finger is on the list.
        // Returning false never steals the gesture from the list or its items.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                touchAction = e.getAction();
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        //首次初始化 近期消息
        HttpUtils.recentNews(number)
                .subscribe(new ResourceObserver<BaseData<List<RecentNewsResult>>>() {
                    @Override
                    public void onNext(@NonNull BaseData<List<RecentNewsResult>> data) {
                        if (data.getCode() == 200) {

                            List<RecentNewsResult> result = data.getResult();

                            if (result != null && !result.isEmpty()) {

                                // Reversed before appending so that, when the list is still empty,
                                // the server's last element lands at index 0, the bottom slot
                                // where live messages are also inserted.
                                Collections.reverse(result);

                                for (RecentNewsResult data1 : result) {

                                    HostResult hostResult = new HostResult();
                                    hostResult.setNickname(data1.getNickname())
                                            .setMessage(data1.getMessage());
                                    barrages.add(hostResult);
                                }
                                adapter.notifyDataSetChanged();

                                scrollToPos();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        //键盘变化监听
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                Display defaultDisplay = HostLivePullActivity.this.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                int x = point.x;
                int y = point.y;

                Log.i(TAG, "x = " + x + ",y = " + y);

                //一般情况下，有软键盘显示 height应该大于 height1/4
                if (height > y / 4) {

                    // A bottom margin equal to the keyboard height lifts the input row to sit just
                    // above the keyboard.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sendlayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, height);
                    sendlayout.setLayoutParams(layoutParams);
                    //显示  发言布局
                    sendlayout.setVisibility(View.VISIBLE);

                } else {

                    //隐藏  发言布局
                    sendlayout.setVisibility(View.GONE);

                    //获取输入框内容
                    String msg = Objects.requireNonNull(input2.getText()).toString();
                    //重置输入框
                    input2.setText("");

                    //消息不可为空
                    if (!StringUtils.isEmpty(msg)) {


                        //给后台发数据
                        HttpUtils.sendMessage(msg)
                                .subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    public void onNext(@NonNull BaseData baseData) {
                                        if (baseData.getCode() != 200) {
                                            showError(baseData.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        showError(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                        //先自己接收
                        HostResult hostResult = new HostResult();
                        hostResult.setAction(213)
                                .setFrom(unique.getUserid())
                                .setMessage(msg)
                                .setNickname(unique.getNickname())
                                .setSendTime(TimeUtils.getNowString())
                                .setType(2);
                        barrages.add(0, hostResult);
                        adapter.notifyItemInserted(0);
                        //更新 弹幕布局
                        scrollToPos();
                    }
                }
            }
        });

        bookmarks = new ArrayList<>();
        // Notices are laid out horizontally but cannot be scrolled by the user;
        // canScrollHorizontally returning false blocks dragging.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                //禁止滑动
                return false;
            }
        };
        bookmarkRecyclerView.setLayoutManager(linearLayoutManager);

        bookmarkAdapter = new BookmarkAdapter(R.layout.bookmark_popup, bookmarks);
        //动画效果
        bookmarkAdapter.setAnimationEnable(true);
        bookmarkAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);

        bookmarkRecyclerView.setAdapter(bookmarkAdapter);

        //延时清除书签
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Each run removes one notice. When the list is already empty it clears any
                // pending posts instead.
                if (!bookmarkAdapter.getData().isEmpty()) {
                    bookmarkAdapter.remove(0);
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };

        // 直播拉取
        createPlayer();

        //数据
        enterHost();
    }

    /**
     * Returns the chat to the newest message and clears the unread state, but only when the last
     * recorded list touch was ACTION_UP. During a touch it leaves the position and newsCount
     * untouched.
     */
    private void scrollToPos() {
        if (touchAction == MotionEvent.ACTION_UP) {
            recyclerView.scrollToPosition(0);
            totalDy = 0;
            newsCount = 0;
            newsTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every onStart, so returning to the screen restarts the live stream from the current
     * point.
     */
    private void startPlayback() {

        // Black background behind the video replaces whatever the background image showed, such as
        // the ended-broadcast image.
        bgImage.setImageResource(R.color.black);
        Log.i(TAG, "startPlayback: " + flvUrl);
        mLivePlayer.startPlay(flvUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV); // 推荐使用 FLV 格式的 URL
        palyingState = 0;
    }

    /**
     * Tells the server the viewer entered the room. Only a 200 reply loads the anchor info, the
     * goods (oper 0) and the minute timer, so a failed enter leaves all three idle.
     */
    private void enterHost() {
        //进入直播间
        HttpUtils.enterLive(number)
                .subscribe(new ResourceObserver<BaseData<ViewsResult>>() {
                    @Override
                    public void onNext(@NonNull BaseData<ViewsResult> data) {

                        if (data.getCode() != 200) {
                            showError(data.getMsg());
                        } else {
                            live_user_info();
                            live_goods(0);
                            startTimer();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the coupon response handler and a Timer whose task runs immediately and then every
     * 60000 ms (1000 * 60). Each tick reports watch time and, while received is false, polls for a
     * coupon offer.
     */
    private void startTimer() {

        Log.i("xavier", "startTimer: 开启计时器");
        liveCouponPopupObserver = new Observer<BaseData<LiveCouponPopupData>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseData<LiveCouponPopupData> result) {

                if (result.code == 200) {

                    LiveCouponPopupData data = result.result;
                    if (data != null) {

                        // The popup and its click listener are created once and reused for later
                        // offers.
                        if (takeCouponsPopup == null) {
                            takeCouponsPopup = new TakeCouponsPopup(HostLivePullActivity.this);
                            takeCouponsPopup.getReceiveBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("number", number);
                                    // Reads currentCouponData when the button is clicked, not when
                                    // the listener is built, so the latest offer's id is claimed.
                                    map.put("coupon", currentCouponData.getId());
                                    XavierNetworkRequest.INSTANCE.liveReceiveCoupon(
                                            map,
                                            new XavierNetworkRequest.OnXavierEntitySucceed() {
                                                @Override
                                                public void onSucceed(BaseData<XavierEntity> xavierEntityBaseData) {
                                                    //领取成功
                                                    ToastUtils.showShort("领取成功,请到 我的-优惠券 查看");
                                                }
                                            }
                                    );
                                    // Dismisses right away; the success toast appears later, when
                                    // the request returns.
                                    takeCouponsPopup.dismiss();
                                }
                            });
                        }
                        // Stored before showing so that a click on the receive button refers to
                        // the offer on screen.
                        currentCouponData = data;
                        takeCouponsPopup.showPopupWindow(data);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                httpWatchTimeReport();

                if ( !received ){
                    httpLiveCouponPopup();
                }
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000 * 60);
    }

    private void httpWatchTimeReport() {
        // Reports watch time and discards the response.
        HttpUtils.watchTimeReport().subscribe();
    }

    /**
     * Every poll shares liveCouponPopupObserver, so each 200 response with a non-null result shows
     * or refreshes the coupon popup.
     */
    private void httpLiveCouponPopup() {
        HttpUtils.liveCouponPopup(number).subscribe(liveCouponPopupObserver);
    }

    /**
     * 提示错误信息
     */
    private void showError(String err) {
        if (StringUtils.isEmpty(err))
            return;
        Log.w(TAG, "showError: " + err);
        ToastUtils.showShort(err);
    }

    /**
     * Built once in createPlayer and driven by startPlayback, endPlay and taps on the video.
     */
    private TXLivePlayer mLivePlayer;

    /**
     * Binds the player to the video view with full-screen fill and portrait rotation. The play and
     * network events it reports only reach the logging overrides below.
     */
    private void createPlayer() {
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(tXCloudVideoView);
        //设置填充模式,铺满
        mLivePlayer.setRenderMode(TXLivePlayer.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePlayer.setRenderRotation(TXLivePlayer.RENDER_ROTATION_PORTRAIT);
        mLivePlayer.setPlayListener(this);
    }


    /**
     * Looks up every view used by the activity and registers this activity as the click listener
     * for each id handled in onClick.
     */
    private void initView() {
        // Container invalidated after each drag handled in onTouch.
        relativeLayout = (RelativeLayout) findViewById(R.id.button);

        bgImage = (ImageView) findViewById(R.id.bgImage);
        anchor = (CircleImageView) findViewById(R.id.anchor);

        headPortraitLayout = (RelativeLayout) findViewById(R.id.headPortraitLayout);
        headPortraitLayout.setOnClickListener(this);
        closed = (ImageView) findViewById(R.id.closed);
        closed.setOnClickListener(this);
        tXCloudVideoView = (TXCloudVideoView) findViewById(R.id.tXCloudVideoView);
        tXCloudVideoView.setOnClickListener(this);

        iconCommodity = (ImageView) findViewById(R.id.iconCommodity);
        iconCommodity.setOnClickListener(this);
        say = (TextView) findViewById(R.id.say);
        say.setOnClickListener(this);
        ((TextView) findViewById(R.id.send)).setOnClickListener(this);
        input2 = (EditTextWithDel) findViewById(R.id.input);
        sendlayout = (RelativeLayout) findViewById(R.id.sendlayout);
        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recyclerView);

        bookmarkRecyclerView = (RecyclerView) findViewById(R.id.bookmarkRecyclerView);

        anchorName = (TextView) findViewById(R.id.anchorName);
        viewers = (TextView) findViewById(R.id.viewers);
        followAnchor = (TextView) findViewById(R.id.followAnchor);
        followAnchor.setOnClickListener(this);
        goodNum = (TextView) findViewById(R.id.goodNum);

        like = (ImageView) findViewById(R.id.like);
        likeNumber = (TextView) findViewById(R.id.likeNumber);
        newsTip = (TextView) findViewById(R.id.newsTip);
        newsTip.setOnClickListener(this);
        floatingHeart = (RelativeLayout) findViewById(R.id.floatingHeart);
        like.setOnClickListener(this);
        share = (ImageView) findViewById(R.id.share);

        share.setOnClickListener(this);
        explainGoodsImage = (ImageView) findViewById(R.id.explainGoodsImage);
        explainClose = (ImageView) findViewById(R.id.explainClose);
        explainLayout = (RelativeLayout) findViewById(R.id.explainLayout);

        intoStore = (ImageView) findViewById(R.id.intoStore);
        intoStore.setOnClickListener(this);

        // Anchor view that the interpretation popup is shown against.
        pointPx = findViewById(R.id.pointPx);

        fansGradeLayout = (RelativeLayout) findViewById(R.id.fansGradeLayout);
        getIntimacyLayout = (RelativeLayout) findViewById(R.id.getIntimacyLayout);
        getIntimacyText = (TextView) findViewById(R.id.getIntimacyText);
        fansGradeLayout.setOnClickListener(this);
        getIntimacyLayout.setOnClickListener(this);
        intimacyValueText = (TextView) findViewById(R.id.intimacyValueText);
        fansGradeIcon = (ImageView) findViewById(R.id.fansGradeIcon);
        intimacyGradeValueText = (TextView) findViewById(R.id.intimacyGradeValueText);
    }

    /**
     * Two chained requests: anchor info first (to refresh avatarInfoResult and the intimacy text),
     * then the live task data. With isShowDialog true the fan-level popup is created or refreshed
     * and shown; with false only the text and avatarInfoResult change.
     */
    private void httpLiveTask(boolean isShowDialog) {

        HttpUtils.live_user_info(avatarId)
                .subscribe(new Observer<BaseData<AvatarInfoResult>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseData<AvatarInfoResult> data) {

                        if (data.getCode() == 200) {

                            // 获取亲密度
                            avatarInfoResult = data.getResult();
                            AvatarInfoResult.LevelBean bean = avatarInfoResult.getLevel();
                            // When end_of_points is 0 the starting point is shown; otherwise the
                            // fraction is shown. live_user_info applies the same rule.
                            if (bean.getEnd_of_points() == 0) {
                                intimacyValueText.setText("亲密度 " + bean.getStarting_point());
                            } else {
                                intimacyValueText.setText("亲密度 " + bean.getFraction());
                            }
                            //获取亲密度及粉丝等级
                            HttpUtils.liveTask(number)
                                    .subscribe(new Observer<BaseData<AnchorGiftData>>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {

                                        }

                                        @Override
                                        public void onNext(@NonNull BaseData<AnchorGiftData> data) {
                                            if (data.code == 200) {

                                                AnchorGiftData result = data.result;

                                                if (result != null) {
                                                    // 点击粉丝等级弹出  粉丝等级详情
                                                    if (isShowDialog) {

                                                        // Created once with its callback; later calls only
                                                        // push new data through setResultData.
                                                        if (anchorGiftPopup == null) {

                                                            // Tells the popup whether the fan-level panel is
                                                            // visible, which is the case once intimacy has been
                                                            // received.
                                                            int flag = fansGradeLayout.getVisibility() == View.VISIBLE ? 1 : 0;

                                                            anchorGiftPopup = new AnchorGiftPopup(HostLivePullActivity.this, result, number, avatarId, flvUrl, avatarInfoResult, flag);

                                                            anchorGiftPopup.setOnGiftClickCallback(new AnchorGiftPopup.OnGiftClickCallback() {
                                                                @Override
                                                                public void onGiftClick(String gift) {

                                                                    // Maps the button label passed back by the popup to
                                                                    // an action code, and then acts on the code. Unknown
                                                                    // labels stay at -1 and do nothing.
                                                                    int action = -1;
                                                                    switch (gift) {
                                                                        case "去分享":
                                                                            action = 0;
                                                                            break;
                                                                        case "去查看":
                                                                            action = 1;
                                                                            break;
                                                                        case "去逛逛":
                                                                            action = 2;
                                                                            break;
                                                                        case "getIntimacy":
                                                                            action = 3;
                                                                            break;
                                                                        case "liveTask":
                                                                            action = 4;
                                                                            break;
                                                                    }

                                                                    switch (action) {
                                                                        case 0:
                                                                            //去分享
                                                                            share.performClick();
                                                                            break;
                                                                        case 1:
                                                                        case 2:
                                                                            //去查看
                                                                            //去逛逛
                                                                            iconCommodity.performClick();
                                                                            break;
                                                                        case 3:
                                                                            // 领取亲密值
                                                                            getIntimacy();
                                                                            break;
                                                                        case 4:
                                                                            //刷新数据
                                                                            httpLiveTask(true);
                                                                            break;
                                                                        default:
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        Log.i("xavier", "onNext: 615");
                                                        // Recomputed on each refresh because receiving
                                                        // intimacy changes which panel is visible.
                                                        int flag = fansGradeLayout.getVisibility() == View.VISIBLE ? 1 : 0;
                                                        //更新弹窗数据
                                                        anchorGiftPopup.setResultData(result, avatarInfoResult, flag);
                                                        if (!anchorGiftPopup.isShowing())
                                                            anchorGiftPopup.showPopupWindow();
                                                    }
                                                }
                                            } else {
                                                // 其余状态码都是提醒
                                                showError(data.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            Log.e(TAG, "onError: " + e.getMessage(), e);
                                            showError(e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // Failures of the first request are toasted through showMessage; the
                            // second request uses showError.
                            showMessage(data.msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same empty-message guard as showError but uses the utilcode library's StringUtils and
     * ToastUtils, and does not log.
     */
    private void showMessage(String message) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(message))
            return;
        com.blankj.utilcode.util.ToastUtils.showShort(message);
    }

    /**
     * Claims intimacy for this anchor. On success it refreshes the header and the intimacy text
     * without opening any popup that was closed.
     */
    private void getIntimacy() {
        HttpUtils.getIntimacy(avatarId)
                .subscribe(new Observer<BaseData<TakeIntimacyData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseData<TakeIntimacyData> takeIntimacyData) {
                        if (takeIntimacyData.code == 200) {
                            // Keeps the anchor popup in its current state: 1 if it is showing, so
                            // live_user_info refreshes it, else 0 so nothing opens.
                            anchorPopupFlag = (anchorDataPopup != null && anchorDataPopup.isShowing()) ? 1 : 0;
                            live_user_info();
                            // false refreshes only the intimacy text; an open fan-level popup is
                            // not updated by this call.
                            httpLiveTask(false);
                        } else {

                            showError(takeIntimacyData.msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header forces the anchor popup open; live_user_info then shows it with
            // fresh data.
            case R.id.headPortraitLayout:
                //设置弹窗属性
                anchorPopupFlag = 1;
                live_user_info();

                break;
            case R.id.closed:
                finish();

                break;
            // Fire-and-forget like request plus an immediate local heart, so the animation does
            // not wait on the network.
            case R.id.like:
                HttpUtils.likes(number)
                        .subscribe();
                likes();
                break;
            case R.id.share:

                // A 200 reply refreshes the viewer count from the share result and opens a share
                // panel built from it; other codes toast the whole response.
                HttpUtils.share(number)
                        .subscribe(new ResourceObserver<BaseData<ShareResult>>() {
                            @Override
                            public void onNext(@NonNull BaseData<ShareResult> data) {
                                if (data.getCode() == 200) {

                                    ShareResult result = data.getResult();
                                    viewers.setText(String.valueOf(result.getViews()).concat("人观看"));
                                    new LiveSharePanelPopup(HostLivePullActivity.this, result).showPopupWindow();
                                } else {

                                    ToastUtils.showShort(data.toString());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                break;
            // Only opens the keyboard and focuses the input; the keyboard listener in onCreate
            // then shows the input row.
            case R.id.say:
                KeyboardUtils.showSoftInput(this);
                input2.setFocusable(true);
                input2.setFocusableInTouchMode(true);
                input2.setCursorVisible(true);
                input2.requestFocus();
                break;
            case R.id.send:
                // An empty input toasts a warning. Otherwise the keyboard is hidden, and that
                // close makes the keyboard listener send the message.
                if (StringUtils.isEmpty(Objects.requireNonNull(input2.getText()).toString())) {
                    ToastUtils.showShort("消息不能为空");
                } else {

                    if (KeyboardUtils.isSoftInputVisible(this)) {
                        //隐藏软键盘
                        KeyboardUtils.hideSoftInput(this);
                    }
                }
                break;
            case R.id.newsTip:
                // Jumps to the newest message and clears the tip, subject to the same touch check
                // as automatic scrolling.
                scrollToPos();

                break;
            case R.id.iconCommodity:
                // oper 1 loads the goods and always shows the showcase popup.
                live_goods(1);
                break;
            case R.id.tXCloudVideoView:
                // Toggles between playing (0) and paused (1); before playback has started (-1) a
                // tap does nothing.
                if (palyingState == 0) {
                    mLivePlayer.pause();
                    palyingState = 1;
                } else if (palyingState == 1) {
                    mLivePlayer.resume();
                    palyingState = 0;
                }
                break;
            case R.id.followAnchor:
                //关注主播
                do_attention(2);

                break;
            case R.id.intoStore:
                // Opens the store screen with the store_id extra (default -1).
                Intent intent = new Intent(this, StoreFirstActivity.class);
                intent.putExtra("StoreFirstActivity_mid", store_id);
                startActivity(intent);

                break;
            case R.id.getIntimacyLayout:
                //领取亲密度
                fansGradeLayout.performClick();
                break;
            case R.id.fansGradeLayout:
                httpLiveTask(true);

                break;
            default:
        }
    }

    /**
     * Adds one randomly chosen heart image, 30 dp square, at the bottom-centre of floatingHeart,
     * plays the heart animation on it and removes it after 2500 ms.
     */
    private void likes() {

        final ImageView imageView = new ImageView(mContext);
        //随机数 (int) (Math.random()*11)+0   ==   (0~10)
        // (int) (Math.random()*11)+1 == (1~11)
        int random = (int) (Math.random() * 8) + 1;
        int dp2px = SizeUtils.dp2px(30);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px, dp2px);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        switch (random) {
            case 1:
                imageView.setBackgroundResource(R.mipmap.heart1);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.heart2);
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.heart3);
                break;
            case 4:
                imageView.setBackgroundResource(R.mipmap.heart4);
                break;
            case 5:
                imageView.setBackgroundResource(R.mipmap.heart5);
                break;
            case 6:
                imageView.setBackgroundResource(R.mipmap.heart6);
                break;
            case 7:
                imageView.setBackgroundResource(R.mipmap.heart7);
                break;
            case 8:
                imageView.setBackgroundResource(R.mipmap.heart8);
                break;
            default:
        }
        floatingHeart.addView(imageView);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.heart_animation);
        imageView.startAnimation(anim);
        // Set after the animation has already started.
        anim.setFillAfter(true);
        // Removal is tied to the view's own message queue. Without it, every like would leave an
        // image in floatingHeart.
        imageView.postDelayed(new Runnable() {
            public void run() {
                floatingHeart.removeView(imageView);
            }
        }, 2500);
    }

    /**
     * 主播信息
     */
    private void live_user_info() {

        HttpUtils.live_user_info(avatarId)
                .subscribe(new ResourceObserver<BaseData<AvatarInfoResult>>() {
                    @Override
                    public void onNext(@NonNull BaseData<AvatarInfoResult> data) {

                        if (data.getCode() == 200) {

                            avatarInfoResult = data.getResult();

                            GlideImageLoding.create().loadHeadPortrait(mContext, avatarInfoResult.getAvatar(), anchor);

                            anchorName.setText(avatarInfoResult.getNickname());

                            viewers.setText(String.valueOf(avatarInfoResult.getViews()).concat("人观看"));

                            AvatarInfoResult.LevelBean levelBean = avatarInfoResult.getLevel();
                            int follow = levelBean.getFollow();//0=未关注  1=已关注
                            int receive = levelBean.getReceive();//1=已领取这个主播的亲密火星  0=未领取这个主播的亲密度火星
                            // The follow button shows only while follow is not 1, so a successful
                            // follow hides it after this refresh.
                            followAnchor.setVisibility(follow == 1 ? View.GONE : View.VISIBLE);

                            // When is_open_fans is not 1, both intimacy panels keep whatever
                            // visibility they already had.
                            if (data.getResult().getIs_open_fans() == 1) {
                                if (receive == 1) {
                                    //已领取亲密度
                                    getIntimacyLayout.setVisibility(View.GONE);
                                    fansGradeLayout.setVisibility(View.VISIBLE);
                                    String levelName = levelBean.getLevel();
                                    intimacyGradeValueText.setText(levelName);
                                    // The level name's prefix picks the badge background; any name
                                    // that matches neither prefix gets the third background.
                                    if (levelName.startsWith("新粉")) {
                                        intimacyGradeValueText.setBackgroundResource(R.mipmap.intimacy_value_grade_text_bg);
                                    } else if (levelName.startsWith("铁粉")) {
                                        intimacyGradeValueText.setBackgroundResource(R.mipmap.intimacy_value_iron_text_bg);
                                    } else {
                                        intimacyGradeValueText.setBackgroundResource(R.mipmap.intimacy_value_diamond_text_bg);
                                    }
                                    if (levelBean.getEnd_of_points() == 0) {
                                        intimacyValueText.setText("亲密度 " + levelBean.getStarting_point());
                                    } else {
                                        intimacyValueText.setText("亲密度 " + levelBean.getFraction());
                                    }
                                } else {
                                    getIntimacyLayout.setVisibility(View.VISIBLE);
                                    fansGradeLayout.setVisibility(View.GONE);
                                    getIntimacyText.setText("亲密度0");
                                }
                            }

                            // Nonzero opens or refreshes the popup; zero closes it only if it is
                            // currently showing.
                            if (anchorPopupFlag != 0) {

                                if (anchorDataPopup == null) {

                                    // Created once. The unfollow and follow buttons both reach
                                    // do_attention, with 1 and 2 respectively.
                                    anchorDataPopup = new AnchorDataPopup(mContext, avatarInfoResult, new AnchorDataPopup.OnAttentionListener() {
                                        @Override
                                        public void onAttention(View view) {

                                            switch (view.getId()) {
                                                case R.id.alreadyAttention://取消关注
                                                    do_attention(1);
                                                    break;
                                                case R.id.addAttention://关注主播
                                                    do_attention(2);
                                                    break;
                                            }
                                        }
                                    });
                                }

                                // Shown first and filled afterwards, so a reused popup always ends
                                // with the latest avatarInfoResult.
                                if (!anchorDataPopup.isShowing()) anchorDataPopup.showPopupWindow();
                                anchorDataPopup.setAnchorData(avatarInfoResult);
                            } else {

                                //弹窗  展示中
                                if (anchorDataPopup != null && anchorDataPopup.isShowing()) {

                                    anchorDataPopup.dismiss();
                                }
                            }

                            int live_goods_num = avatarInfoResult.getLive_goods_num();
                            // The badge is shown and set only for a positive count; zero leaves it
                            // as it was. live_goods is what hides it.
                            if (live_goods_num > 0) {
                                goodNum.setVisibility(View.VISIBLE);
                                goodNum.setText(String.valueOf(live_goods_num));
                            }

                            int likes = avatarInfoResult.getLikes();
                            // A count of 0 hides the number but keeps its space (INVISIBLE),
                            // unlike the goods badge.
                            if (likes == 0) {
                                likeNumber.setVisibility(View.INVISIBLE);
                            } else {
                                likeNumber.setVisibility(View.VISIBLE);
                                likeNumber.setText(String.valueOf(likes));
                            }
                        } else {
                            //其余情况为提醒
                            String msg = data.getMsg();
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                        ToastUtils.showShort(message);
                        Log.e(TAG, "onError: " + message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both follow and unfollow call the same endpoint with the anchor id; type only chooses the
     * toast (2 for followed, anything else for unfollowed). The refreshed follow state then comes
     * from live_user_info.
     */
    private void do_attention(int type) {

        HttpUtils.doAttention(avatarId)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext(@NonNull BaseData result) {
                        if (result.getCode() == 200) {

                            if (type == 2) {
                                ToastUtils.showShort("关注成功");
                            } else {
                                ToastUtils.showShort("取消关注成功");
                            }
                            // Keeps the anchor popup open and refreshed if the request came from
                            // it, and leaves it closed otherwise.
                            if (anchorDataPopup != null && anchorDataPopup.isShowing()) {
                                anchorPopupFlag = 1;
                            } else {
                                anchorPopupFlag = 0;
                            }

                            //更新用户数据
                            live_user_info();
                        } else {

                            if (!StringUtils.isEmpty(result.getMsg())) {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * @param oper 操作类型   0  进入直播或商品变动   1  点击查看商品
     */
    private void live_goods(int oper) {

        HttpUtils.live_goods(avatarId)
                .subscribe(new ResourceObserver<BaseData<LiveGoodsResult>>() {
                    @Override
                    public void onNext(@NonNull BaseData<LiveGoodsResult> data) {
                        if (data.getCode() == 200) {

                            LiveGoodsResult result = data.getResult();
                            // Stays an empty list when the server returns no rows, so the showcase
                            // is refreshed or created with nothing in it.
                            List<RowsBean> rows = new ArrayList<>();

                            if (result != null) {

                                List<RowsBean> rowsBeans = result.getRows();
                                if (rowsBeans != null && !rowsBeans.isEmpty()) {

                                    goodNum.setVisibility(View.VISIBLE);
                                    goodNum.setText(String.valueOf(rowsBeans.size()));

                                    if (oper == 0) {
                                        // Every row with explain_status 1 overwrites explainedRow,
                                        // so the last such row is the one the interpretation popup
                                        // ends up showing and opening.
                                        for (RowsBean rowsBean : rowsBeans) {
                                            if (rowsBean.getExplain_status() == 1) {

                                                if (interpretationPopup == null) {
                                                    interpretationPopup = new InterpretationPopup(HostLivePullActivity.this);
                                                    interpretationPopup.setCallback(new InterpretationPopup.OnClickCallback() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            Intent intent = new Intent(HostLivePullActivity.this,
                                                                    CommodityDetailsActivity.class);
                                                            intent.putExtra("CommodityDetailsActivity_id", explainedRow.getGood_id());
                                                            intent.putExtra("liveNumber", number);
                                                            // Saves the stream and room details to shared
                                                            // preferences before leaving for the goods details
                                                            // screen.
                                                            SPStaticUtils.put("small_window", true);
                                                            SPStaticUtils.put("flvUrl", flvUrl);
                                                            SPStaticUtils.put("avatarId", avatarId);
                                                            SPStaticUtils.put("liveNumber", number + "");
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                                //讲解中
                                                explainedRow = rowsBean;
                                                interpretationPopup.setViewsDate(rowsBean);
                                                // Not shown while the showcase is open, so the two
                                                // popups never overlap. An already open
                                                // interpretation popup is only refreshed.
                                                if (!interpretationPopup.isShowing() && (showcasePopup == null || !showcasePopup.isShowing())) {

                                                    interpretationPopup.showPopupWindow(pointPx);
                                                }
                                            }
                                        }
                                    }
                                    rows = rowsBeans;
                                } else {
                                    // With no goods, the count badge and the explain layout are
                                    // both hidden.
                                    goodNum.setVisibility(View.GONE);
                                    explainLayout.setVisibility(View.GONE);
                                }
                                //创建或刷新弹窗
                                if (showcasePopup != null) {
                                    showcasePopup.RefreshData(rows, oper);
                                } else {

                                    newShowcasePopup(rows, oper);
                                }
                                //展示弹窗
                                if (showcasePopup != null) {
                                    if (oper != 0) {//接口调用成功也可能是直播讲解，有商品讲解中
                                        showcasePopup.showPopupWindow();
                                    }
                                } else {

                                    newShowcasePopup(rows, oper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Creates the showcase with the room details. This activity receives its buy clicks through
     * onItemChildClickEvent.
     */
    private void newShowcasePopup(List<RowsBean> rowsBeans, int oper) {
        //开播、点击(查看商品)、讲解中
        showcasePopup = new ShowcasePopup(this, rowsBeans, flvUrl, avatarId, number, oper);
        showcasePopup.setOnItemChildClickEvent(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

        // Playback was already stopped in onStop; this only releases the video view.
        tXCloudVideoView.onDestroy();

        //退出 直播间
        quitHost();

        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
            eventBus = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Runs on each start, including the first one, after onCreate has created the player. The
        // timer is only rebuilt when an earlier successful enterHost had created one.
        startPlayback();
        if (timer != null) startTimer();
        super.onStart();
    }

    @Override
    protected void onStop() {

        // The minute timer is cancelled here and rescheduled in onStart.
        if (timer != null) timer.cancel();
        // Stopping in onStop pairs with startPlayback in onStart, so the stream only runs while
        // the screen is visible.
        endPlay();
        super.onStop();
    }

    private void endPlay() {
        mLivePlayer.stopPlay(false);
    }

    private void quitHost() {
        //退出 直播间
        HttpUtils.dropOut()
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext(@NonNull BaseData data) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 播放事件通知
     */

    @Override
    public void onPlayEvent(int event, Bundle bundle) {

        Log.i(TAG, "startPlayback onPlayEvent: " + event);


    }

    /***
     * 网络状态变化通知
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        Log.i(TAG, "onNetStatus: " + bundle.toString());

    }

    @Override
    public void onItemChildClickEvent(RowsBean bean) {
        //去 购买
        showcasePopup.dismiss();
        getAttr(bean);
    }


    /**
     * Fetches the goods item's specifications and opens a SKU picker. Confirming a choice adds it
     * to the cart together with this room's number.
     */
    private void getAttr(RowsBean bean) {

        Map<String, Object> map = new HashMap<>();
        int id = bean.getGood_id();
        map.put("gid", id);
        HttpUtils.getAttr("v6/goods/selectSpecifications", map)
                .subscribe(new ResourceObserver<BaseData<AttrBean>>() {
                    @Override
                    public void onNext(@NonNull BaseData<AttrBean> data) {

                        if (data.getCode() == 200) {

                            AttrBean result = data.getResult();

                            // The SKU popup takes its purchase limits from the specification
                            // result. Its callback receives the chosen quantity and SKU.
                            SkuPopup skuPopup = new SkuPopup(HostLivePullActivity.this.mContext, result, Integer.MAX_VALUE, Integer.MAX_VALUE,
                                    1, result.getIs_astrict(), result.getPurchase_type(),result.getIs_astrict_num(), null, null,
                                    new TreeApis.DetermineCallBack<AttrBean.SkuDataBean>() {
                                        @Override
                                        public void onDetarmine(int num, AttrBean.SkuDataBean skuDataBean) {

                                            // The cart request carries the goods id, the chosen
                                            // SKU, the quantity and the live room number.
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("gid", id);
                                            map.put("sku", skuDataBean.getSku());
                                            map.put("num", num);
                                            map.put("number", number);
                                            HttpUtils.shopCar_getAddGoods("api/v4/order/addCar", map)
                                                    .subscribe(new SimpleObserver(new SimpleHttpFinishCallback() {
                                                        @Override
                                                        public void onSuccess(Object result) {

                                                            ToastUtils.showShort("添加成功");
                                                        }
                                                    }));
                                        }
                                    }, 4);
                            skuPopup.setGid(id);
                            skuPopup.showPopupWindow();
                        } else {

                            String msg = data.getMsg();
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("getAttr", "onError: ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * from         消息来源
     * message      消息体
     * action       操作方式
     * type         0.默认    1.书签    2.弹幕   3.用户昵称   4.展示商品     5.刷新观看人数接口   6.点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionHostResult(HostResult result) {

        int action = result.getAction();

        Log.i(TAG, "receptionHostResult: " + result.toString());
        //主播点击了结束按钮
        if (action == 212) {
            // Only the end notice for this activity's own room is acted on.
            if (result.getNumber().equals(number)) {

                endPlay();

                Activity topActivity = ActivityUtils.getTopActivity();

                // When this screen is in front, it stays open with the video, chat and notices
                // hidden behind a confirm popup. Otherwise any small window opened by the top
                // BaseActivity is closed and this activity is finished.
                if (ActivityUtils.getTopActivity() == this) {

                    tXCloudVideoView.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    bookmarkRecyclerView.setVisibility(View.INVISIBLE);
                    bgImage.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.timg));
                    AffirmPopup affirmPopup = new AffirmPopup(this, "直播已结束，点击确定退出直播间");

                    affirmPopup.showPopupWindow();
                } else {

                    if (topActivity instanceof  BaseActivity) {

                        BaseActivity baseActivity = (BaseActivity) topActivity;

                        if (baseActivity.viewGroup != null) {

                            ToastUtils.showShort("直播已结束，小窗自动关闭");

                            baseActivity.destroySmallWindow();
                        }
                    }
                    ActivityUtils.finishActivity(this);
                }
            }
        }
        int type = result.getType();

        if (type == 2) {//收到别人的消息

            barrages.add(0, result);
            adapter.notifyItemInserted(0);

            // Past the scroll threshold the message is counted into the unread tip instead of
            // moving the list. Example: with totalDy 300 and a threshold of 150, newsCount goes
            // from 2 to 3 and the tip reads "3条新消息".
            if (Math.abs(totalDy) > screenHeight) {
                newsCount++;
                newsTip.setVisibility(View.VISIBLE);
                newsTip.setText(String.valueOf(newsCount).concat("条新消息"));
            } else {
                scrollToPos();
            }

        } else if (type == 1 || type == 3) {//主播的 书签 或者 进退行为

            if ( type == 1 ){

                viewers.setText(String.valueOf(result.getViewers()).concat("人观看"));
            }

            // Only one notice is kept: the first is inserted, and later ones replace it in place.
            if (bookmarks.isEmpty()) {
                bookmarks.add(result);
                bookmarkAdapter.notifyItemInserted(0);
            } else {
                bookmarkAdapter.setData(0, result);
            }

            // Clears earlier removal posts so that a notice always lasts 3000 ms after the newest
            // one arrived.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 3000);

        } else if (type == 4) {//展示商品

            // Reloads the goods with oper 0, which can show the interpretation popup but never
            // opens the showcase.
            live_goods(0);

        } else if (type == 5) {//刷新实时人数

            viewers.setText(String.valueOf(result.getViewers()).concat("人观看"));
        }else if (type == 6){

            // Plays a heart for the push and shows the like count carried as text in message;
            // exactly "0" hides the number.
            likes();

            String message = result.getMessage();
            if ("0".equals(message)) {
                likeNumber.setVisibility(View.INVISIBLE);
            } else {
                likeNumber.setVisibility(View.VISIBLE);
                likeNumber.setText(message);
            }
        }
    }

    /**
     * Raw screen coordinates of the previous touch point, used by onTouch to compute each move's
     * delta.
     */
    private int lastX;
    private int lastY;

    /**
     * Drags the touched view by the finger's movement in raw screen coordinates, fixing the view
     * at 200 dp square. Example: down at (100, 400) and a move to (130, 380) give dx 30 and dy
     * -20, so the left and top margins become the view's left + 30 and top - 20. Returning true
     * consumes every event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                int left = view.getLeft() + dx;
                int top = view.getTop() + dy;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = SizeUtils.dp2px(200);
                layoutParams.width = SizeUtils.dp2px(200);
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                view.setLayoutParams(layoutParams);
                // Re-anchors to the current point so the next move applies only the new delta and
                // does not add up earlier movement.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            default:
        }

        relativeLayout.invalidate();
        return true;
    }
}
