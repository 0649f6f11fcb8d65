/*
 * Runs the host's live-broadcast screen. Once camera, microphone and both storage permissions are
 * granted, it builds a TXLivePusher, starts the camera preview in the video view, and sets up the
 * beauty panel, a reversed barrage list and a single-item bookmark strip. If permissions are
 * missing, the RxPermissions request, the two dialogs and the settings page (tracked by isSettings
 * and checked in onResume) decide when setTXLivePusher runs. HostResult events arriving on the
 * default EventBus update these views on the main thread. Room actions go out on the same bus as
 * ClientMsgRTS JSON. totalDy, newsCount and touchAction together drive the new-message tip.
 */
package com.torsaria.cmyx.livebroadcast;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.livelibrary.BeautyPanel;
import com.example.livelibrary.demo.PusherBeautyKit;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.livebroadcast.entity.HostEntity;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.result.AvatarInfoResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.RowsBean;
import com.torsaria.cmyx.result.StartBroadcastingResult;
import com.torsaria.cmyx.utils.StringUtils;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.helper.ViewGroupHelper;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;
import com.torsaria.cmyx.widght.popup.AffirmPopup;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.torsaria.cmyx.widght.popup.ShowcasePopup;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 腾讯云直播推流页面
 */
public class HostLivePlugFlowActivity extends BaseActivity implements ITXLivePushListener, ShowcasePopup.OnItemChildClickEvent {

    private String TAG = HostLivePlugFlowActivity.class.getSimpleName();
    private Activity activity;
    /**
     * Stays -1 until onCreate reads it from the GreenDao user record.
     */
    private int userid = -1;
    private ImageView bgImage;
    private TXCloudVideoView tXCloudVideoView;
    private RelativeLayout headPortraitLayout;
    private RelativeLayout bottomLayout;
    private ImageView iAfk;
    private ImageView iCamera;
    private ImageView iBeauty;
    private ImageView iClose;
    private AlertDialog alertDialog;
    /**
     * showAlertDialog compares its message against this exact string to choose what its positive
     * button does: request the permissions again, or open the settings page.
     */
    private String explainRequestPermission = "你可以点击确定按钮，重新请求权限，也可以点击取消按钮退出本页面";
    private String openTheSettingsPage = "你可以点击确定按钮，跳转到设置页面手动打开权限（请打开相机权限，录音权限和存储权限），也可以点击取消按钮退出本页面";
    private AlertDialog alertDialogSetting;
    private BeautyPanel beautyPanel;
    //推流器
    private TXLivePusher mLivePusher;
    //默认的推流地址
    private String rtmpURL = "";
    /**
     * Read from the "avatarId" extra, with -1 when the extra is absent, and sent to
     * live_user_info.
     */
    private int avatarID;
    private CircleImageView anchor;
    private TextView anchorName, viewers, goodNum;
    private EventBus aDefault;
    private MaxHeightRecyclerView recyclerView;
    /**
     * Newest barrage sits at index 0. The list is shared with BarrageAdapter, so every change here
     * must be followed by a notify call on the adapter.
     */
    private ArrayList<HostResult> barrages = new ArrayList<>();
    private BarrageAdapter adapter;
    private RecyclerView bookmarkRecyclerView;
    /**
     * Holds at most one item: receptionHostResult adds only when the list is empty and otherwise
     * replaces index 0, and runnable removes index 0.
     */
    private ArrayList<HostResult> bookmarks;
    private BookmarkAdapter bookmarkAdapter;
    private Handler handler;
    private Runnable runnable;
    private boolean privacyMode = false;
    private boolean cameraOn = false;
    /**
     * Set to true just before the app details settings page opens; onResume acts on it once and
     * then clears it.
     */
    private boolean isSettings;
    private FrameLayout iCommodity;
    private TextView newsTip;
    /**
     * Running sum of scroll dy since the last reset. It is reset to 0 when item 0 is fully visible
     * or when scrollToPos jumps.
     */
    private int totalDy = 0;
    /**
     * Barrages that arrived while the list was scrolled beyond screenHeight.
     */
    private int newsCount = 0;
    /**
     * Starts at 1, the value of MotionEvent.ACTION_UP, so scrollToPos can jump before the user has
     * touched the list.
     */
    private int touchAction = 1;
    private LinearLayoutManager manager;
    private int demandID;
    private String live_number;
    /**
     * Converted to pixels once. At a density of 3, for example, 50dp becomes 150 px, and the tip
     * appears only once |totalDy| exceeds that.
     */
    int screenHeight = SizeUtils.dp2px(50f);//显示新消息提示的滑动距离阈值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured before layout and applied after initView, because headPortraitLayout is null
        // until initView has looked it up.
        int statusBarHeight = getStatusBarHeight(this);
        setContentView(R.layout.activity_host_live_plug_flow);
        activity = this;
        //使用 FLAG_KEEP_SCREEN_ON 保持屏幕常亮不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initStatusbar();
        //初始化页面控件
        initView();
        //防状态栏遮挡布局
        ViewGroupHelper.setTopMargin(headPortraitLayout, statusBarHeight);

        Intent intent = getIntent();
        avatarID = intent.getIntExtra("avatarId", -1);
        demandID = intent.getIntExtra("demandId", -1);
        //用户(主播)信息
        live_user_info();
        // Registration is guarded so that a second register call cannot throw, and onDestroy
        // undoes it under the same check.
        aDefault = EventBus.getDefault();
        //把 EventBus 订阅者都注册
        if (!aDefault.isRegistered(this)) {
            aDefault.register(this);
        }

        //用户id
        userid = GreenDaoUtils.getInstance().unique().getUserid();

        // The pusher is set up immediately only when all four permissions are already granted.
        // Otherwise it is built later, from the permission callback or from onResume.
        if (checkPublishPermission()) {
            //设置live推流器,开启地址预览
            setTXLivePusher();
        } else {
            //请求权限
            requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 设置live推流器,开启地址预览
     */
    private void setTXLivePusher() {
        //初始化live设置(腾讯云live推流)
        initTXLivePusher();
        //隐藏背景图
        bgImage.setVisibility(View.GONE);
        //开启地址预览
        mLivePusher.startCameraPreview(tXCloudVideoView);

        // This activity receives push events and network status; both callbacks only log.
        mLivePusher.setPushListener(this);

        //美颜设置
        PusherBeautyKit beautyKit = new PusherBeautyKit(mLivePusher);
        // The beauty panel drives this pusher through PusherBeautyKit, so this step must follow
        // initTXLivePusher, which creates mLivePusher.
        beautyPanel.setProxy(beautyKit);

        //显示底部按钮
        bottomLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        //显示 我的收藏按钮
        bookmarkRecyclerView.setVisibility(View.VISIBLE);

        //recyclerView滑动
        manager = new LinearLayoutManager(mContext);
        // Reverse layout draws position 0 at the bottom, so barrages.add(0, …) plus
        // notifyItemInserted(0) places each new barrage at the bottom edge.
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setReverseLayout(true);
        manager.setStackFromEnd(false);
        recyclerView.setLayoutManager(manager);

        adapter = new BarrageAdapter(R.layout.barrage_item, barrages);
        recyclerView.setAdapter(adapter);

        // Scroll tracking decides whether the new-message tip is shown, hidden or left as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with a 150 px threshold and 3 pending barrages, scrolls adding up to
                // -200 give |totalDy| = 200, so the tip reads "3条新消息". Between the two conditions
                // the tip keeps its current visibility.
                totalDy += dy;
                LogUtils.e("onScrolled", totalDy, screenHeight, newsCount);
                if (Math.abs(totalDy) > screenHeight && newsCount > 0) {
                    newsTip.setVisibility(View.VISIBLE);
                    newsTip.setText(String.valueOf(newsCount).concat("条新消息"));
                } else if (totalDy == 0 || newsCount == 0) {
                    newsTip.setVisibility(View.INVISIBLE);
                }

                Log.i("edge", "--------------------------------------");
                // When position 0 is fully visible the newest barrage is in view, so both counters
                // reset and the tip hides, whatever the accumulated dy.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取当前可见空间的第一个条目
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                Log.i("edge", "firstCompletelyVisibleItemPosition: " + firstCompletelyVisibleItemPosition);
                //判断是否滑动到顶部（最新消息）了
                if (firstCompletelyVisibleItemPosition == 0) {
                    Log.i("edge", "滑动到顶部");
                    totalDy = 0;
                    newsCount = 0;
                    newsTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Records every intercepted action but returns false, so the list still handles its own
        // touches. scrollToPos reads touchAction to avoid jumping while a finger is down.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                touchAction = e.getAction();
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // A tap on the tip moves the list only if the last action the list recorded was ACTION_UP.
        newsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPos();
            }
        });

        //给 我的收藏 添加内容
        bookmarks = new ArrayList<>();

        // Horizontal scrolling is disabled, so the bookmark strip cannot be swiped.
        LinearLayoutManager bookmarkLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        bookmarkRecyclerView.setLayoutManager(bookmarkLayoutManager);
        bookmarkAdapter = new BookmarkAdapter(R.layout.bookmark_popup, bookmarks);
        // New bookmark items slide in from the right when notifyItemInserted is called.
        bookmarkAdapter.setAnimationEnable(true);
        bookmarkAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        bookmarkRecyclerView.setAdapter(bookmarkAdapter);

        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so runnable runs on the UI thread.
        handler = new Handler();

        // Each run removes the current bookmark. If the strip is already empty, it clears anything
        // still pending on the handler instead.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!bookmarkAdapter.getData().isEmpty()) {
                    bookmarkAdapter.remove(0);
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };

        // Sent after the views are wired up, so it runs each time setTXLivePusher runs.
        startBroadcasting();
    }

    /**
     * 未在触摸时滑动到最新消息
     */
    private void scrollToPos() {
        // The jump happens only when the last recorded touch is ACTION_UP, so the list never moves
        // under a finger that is down. After the finger lifts, a new barrage returns the list to
        // the newest item unless the list is scrolled past the tip threshold.
        if (touchAction == MotionEvent.ACTION_UP) {
            // Clearing the counters together with the jump means the next onScrolled measures from
            // the newest item again.
            recyclerView.scrollToPosition(0);
            totalDy = 0;
            newsCount = 0;
        }
    }

    /**
     * 用户(主播)信息
     */
    private void live_user_info() {
        // The request runs on the io scheduler and is delivered on the main thread. On code 200 it
        // fills the avatar, the nickname and a viewer line such as "12人观看"; any other code shows a
        // toast with msg, but only if msg is non-empty.
        HttpManager.getInstance().getServer("v3/").live_user_info(avatarID)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceObserver<BaseData<AvatarInfoResult>>() {
                    @Override
                    public void onNext(BaseData<AvatarInfoResult> result) {
                        if (result.getCode() == 200) {
                            AvatarInfoResult resultResult = result.getResult();
                            GlideImageLoding.create().loadHeadPortrait(mContext, resultResult.getAvatar(), anchor);
                            anchorName.setText(resultResult.getNickname());
                            viewers.setText(String.valueOf(resultResult.getViews()).concat("人观看"));
                            int live_goods_num = resultResult.getLive_goods_num();
                            // The goods badge is made visible only for a positive count, for
                            // example 3 shows "3". A count of 0 leaves it as the layout set it.
                            if (live_goods_num > 0) {
                                goodNum.setVisibility(View.VISIBLE);
                                goodNum.setText(String.valueOf(live_goods_num));
                            }
                        } else {
                            String msg = result.getMsg();
                            if (!StringUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String msg = throwable.getMessage();
                        ToastUtils.showShort(msg);
                        Log.e(TAG, "onError: " + msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true only when all four permissions are granted together; one missing permission
     * makes it false.
     */
    private boolean checkPublishPermission() {
        return PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 请求权限
     *
     * @param permissions 请求的权限
     */
    private void requestEachRxPermission(String... permissions) {
        new RxPermissions(this).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // requestEach emits one result per requested permission. setTXLivePusher therefore
                // runs only once all four are granted and no pusher exists yet, and a denied one can
                // still raise a dialog afterwards.
                if (permission.granted) {
                    // 用户已经同意该权限
                    //设置live推流器,开启地址预览
                    if (mLivePusher == null && checkPublishPermission()) {
                        setTXLivePusher();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    //已被拒绝
                    showAlertDialog(explainRequestPermission);
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    showAlertDialogSetting(openTheSettingsPage);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Acts only on the first resume after the settings page. It checks all four permissions
        // again, builds the pusher or shows a failure popup, and clears the flag in both cases so
        // that later resumes do nothing.
        super.onResume();
        //是否从设置页面返回
        if (isSettings) {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                //设置live推流器,开启地址预览
                setTXLivePusher();
            } else {
                new AffirmPopup(activity, "权限获取失败").showPopupWindow();
            }
            isSettings = false;
        }
    }

    /**
     * 弹出重新请求权限的对话框
     */
    private void showAlertDialog(final String message) {
        // Built on the first call and reused afterwards, so its text and positive-button behaviour
        // come from the message of that first call.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setTitle("拒绝权限将影响您的使用")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The re-request text asks for all four permissions again. Any other
                            // text sets isSettings and opens app settings, so onResume checks
                            // again on return.
                            if (message.equals(explainRequestPermission)) {
                                //再次申请权限
                                requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                dialog.dismiss();
                            } else {
                                isSettings = true;
                                //进入设置页面
                                PermissionUtils.launchAppDetailsSettings();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the whole page. setCancelable(false) means back or
                            // an outside tap cannot dismiss the dialog, so the user must pick a
                            // button.
                            dialog.dismiss();
                            //退出页面
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        //显示对话框
        alertDialog.show();
    }

    /**
     * 弹出跳转到设置页面的对话框
     */
    private void showAlertDialogSetting(final String message) {
        // Cached the same way as alertDialog. It is called with openTheSettingsPage, so its
        // positive button takes the settings branch.
        if (alertDialogSetting == null) {
            alertDialogSetting = new AlertDialog.Builder(mContext)
                    .setTitle("拒绝权限将影响您的使用")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (message.equals(explainRequestPermission)) {
                                //再次申请权限
                                requestEachRxPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                                dialog.dismiss();
                            } else {
                                isSettings = true;
                                //进入设置页面
                                PermissionUtils.launchAppDetailsSettings();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //退出页面
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        //显示对话框
        alertDialogSetting.show();
    }

    /**
     * Creates the pusher and applies the mirror, beauty, pause-image and pause settings. setConfig
     * comes last so that every edit made to mTXPushConfig before it takes effect.
     */
    private void initTXLivePusher() {
        //对推流进行配置
        TXLivePushConfig mTXPushConfig = new TXLivePushConfig();
        mLivePusher = new TXLivePusher(this);
        //设置默认的美颜风格和效果
        mLivePusher.setBeautyFilter(0, 4, 1, 0);
        //设置镜像
        mLivePusher.setMirror(true);
        // 从本地读取一张图片作为推流暂停时的画面
        mTXPushConfig.setPauseImg(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        // 暂停时最长推送 300 秒，帧率 5
        mTXPushConfig.setPauseImg(300, 5);
        mTXPushConfig.setPauseFlag(3);
        // 更新配置
        mLivePusher.setConfig(mTXPushConfig);
    }

    private void startBroadcasting() {
        // demandID from the intent is sent with the request; a successful response changes nothing
        // on screen, while an error shows a toast and is logged with its stack trace.
        HttpManager.getInstance().getServer("v3/").start_broadcasting(demandID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceObserver<BaseData<StartBroadcastingResult>>() {
                    @Override
                    public void onNext(BaseData<StartBroadcastingResult> result) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        String msg = throwable.getMessage();
                        ToastUtils.showShort(msg);
                        Log.e(TAG, "onError: ", throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startPush() {
        // The URL is trimmed before the push starts. A return of -5 logs the URL and returns
        // early, so enterHost runs only for other return values.
        int ret = mLivePusher.startPusher(rtmpURL.trim());
        if (ret == -5) {
            Log.i(TAG, "startRTMPPush: license 校验失败 --- " + rtmpURL);
            return;
        }
        enterHost();
    }

    /**
     * 进入直播间
     */
    private void enterHost() {
        // Builds an "enterLive" action with way "live" and the live_number parameter, serialises
        // it with Gson and posts it on the default EventBus as a ClientMsgRTS.
        String hostJson = GsonUtils.toJson(new HostEntity().setAction("enterLive")
                .setWay("live").setParams(new HostEntity.ParamsBean().setNumber(live_number)));
        ClientMsgRTS clientMsg = new ClientMsgRTS(hostJson);
        aDefault.post(clientMsg);
    }

    /**
     * 退出当前身份
     */
    private void quitHost() {
        // Same format as enterHost but with action "dropOut" and no params.
        String hostJson = GsonUtils.toJson(new HostEntity().setAction("dropOut").setWay("live"));
        ClientMsgRTS clientMsg = new ClientMsgRTS(hostJson);
        aDefault.post(clientMsg);
    }

    /**
     * 关闭直播间
     */
    private void finishHost() {
        // Same format, with action "endBroadcasting" and no params.
        String hostJson = GsonUtils.toJson(new HostEntity().setAction("endBroadcasting").setWay("live"));
        ClientMsgRTS clientMsg = new ClientMsgRTS(hostJson);
        aDefault.post(clientMsg);
    }

    /**
     * 停止推流
     */
    private void stopPush() {
        // mLivePusher exists only after permissions are granted, so this guard lets
        // releaseResource run even when the pusher was never built.
        if (mLivePusher != null) {
            // The push is stopped only while active; the camera preview is always stopped.
            if (mLivePusher.isPushing()) { // 查询是否在推流中
                mLivePusher.stopPusher(); // 停止推流
            }
            mLivePusher.stopCameraPreview(true); // 停止摄像头预览
        }
    }

    /**
     * Must run before any method that touches these views; every field assigned here is null until
     * it has run.
     */
    private void initView() {
        bgImage = findViewById(R.id.pusher_bg_image);
        tXCloudVideoView = findViewById(R.id.pusher_tx_cloud_view);
        anchor = findViewById(R.id.anchor);
        bottomLayout = findViewById(R.id.bottomLayout);
        beautyPanel = findViewById(R.id.beauty_panel);
        recyclerView = findViewById(R.id.recyclerView);
        bookmarkRecyclerView = findViewById(R.id.bookmarkRecyclerView);
        anchorName = findViewById(R.id.anchorName);
        viewers = findViewById(R.id.viewers);
        goodNum = findViewById(R.id.goodNum);
        headPortraitLayout = findViewById(R.id.headPortraitLayout);
        iCommodity = findViewById(R.id.iCommodity);
        iClose = findViewById(R.id.iClose);
        newsTip = findViewById(R.id.newsTip);
    }

    /**
     * Back goes through the confirmation popup instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        //退出提示
        quitTips();
    }

    private void quitTips() {
        // Only left_btn acts: it posts dropOut, then endBroadcasting, then finishes, so both
        // messages are on the bus before the page closes. Any other button leaves the broadcast
        // running.
        new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.left_btn) {
                    //退出当前身份
                    quitHost();
                    //关闭直播间
                    finishHost();
                    //退出当前页面
                    finish();
                }
            }
        }, "您正在直播，确认退出直播？", "", "确认", "取消").showPopupWindow();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching views while or after they are
        // released.
        if (aDefault != null && aDefault.isRegistered(this)) {
            aDefault.unregister(this);
        }
        //页面销毁，释放掉资源
        releaseResource();
        super.onDestroy();
    }

    /**
     * Each released object is set to null, so a second call skips those steps. A
     * NullPointerException anywhere in the block is caught and logged so that onDestroy still
     * reaches super.onDestroy.
     */
    private void releaseResource() {
        try {
            //停止推流
            stopPush();
            if (tXCloudVideoView != null) {
                tXCloudVideoView.onDestroy();
                tXCloudVideoView = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onDestroy: ", e);
        }
    }

    /**
     * 腾讯云直播 推流事件回调
     */
    @Override
    public void onPushEvent(int status, Bundle bundle) {
        Log.i(TAG, "onPushEvent: status = " + status);
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        Log.i(TAG, "onNetStatus: " + bundle.toString());
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionHostResult(HostResult result) {
        // Runs on the main thread and dispatches on the type field.
        Log.i(TAG, "receptionHostResult: " + result.toString());
        int type = result.getType();
        if (type == 2) {
            //弹幕
            barrages.add(0, result);
            // The insert notification comes right after the add so the adapter stays in step with
            // barrages.
            adapter.notifyItemInserted(0);
            // Example: two barrages arriving while the list is 200 px past a 150 px threshold show
            // "2条新消息". Otherwise scrollToPos brings the list back to the newest item if no finger
            // is down.
            if (Math.abs(totalDy) > screenHeight) {
                newsCount += 1;
                newsTip.setVisibility(View.VISIBLE);
                newsTip.setText(String.valueOf(newsCount).concat("条新消息"));
            } else {
                scrollToPos();
            }
        } else if (type == 1 || type == 3) {
            // Type 1 also refreshes the viewer count. Both type 1 and type 3 show the event in the
            // bookmark strip, replacing any item already there.
            if (type == 1) {
                viewers.setText(String.valueOf(result.getViewers()).concat("人观看"));
            }

            if (bookmarks.isEmpty()) {
                bookmarks.add(result);
                bookmarkAdapter.notifyItemInserted(0);
            } else {
                bookmarkAdapter.setData(0, result);
            }
            // Pending callbacks are cleared before posting, so only one removal is ever queued and
            // the bookmark stays visible for 3000 ms after the latest update.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 3000);
        } else if (type == 5) {
            //观众人数
            viewers.setText(String.valueOf(result.getViewers()).concat("人观看"));
        } else if (type == 4) {
            //更新 商品数量
            live_goods(0);
        }
    }

    private void live_goods(int result) {
    }

    @Override
    public void onItemChildClickEvent(RowsBean rowsBean) {

    }
}
