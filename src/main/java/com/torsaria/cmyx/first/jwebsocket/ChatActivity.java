/*
 * Runs a one-shop chat: history pages come over HTTP, are cached in a local message store and read
 * back from it into messageList, shown newest-first at index 0 by a reversed RecyclerView. Each
 * outgoing text, picture, video or goods card is saved as an offline row, shown at index 0 as
 * unconfirmed, kept in hashMap under the row id and posted on EventBus as ClientMsgRTS JSON.
 * Server results arrive on a main-thread EventBus subscriber; action 200 maps the row id back to
 * its item and moves it to the message store. A connection-status broadcast resends leftover rows
 * on a timer.
 */
package com.torsaria.cmyx.first.jwebsocket;

import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureConfig;
import com.torsaria.cmyx.app.api.Constants;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.mingw.SmileyParser;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlidePicImageEngine;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.EmojiAdapter;
import com.torsaria.cmyx.adapter.cycle.RecentExpressionListAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.greendao.daobean.IMMsgModel;
import com.torsaria.cmyx.greendao.daobean.IMMsgModelUtils;
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.greendao.daobean.OfflineMessageModel;
import com.torsaria.cmyx.greendao.daobean.OfflineMessageModelUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ChatMessageResult;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.ConnectStoreRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.torsaria.cmyx.widght.popup.BehaviorPopup;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xujiaji.happybubble.BubbleDialog;
import com.yirong.library.manager.NetworkManager;
import com.zhy.view.flowlayout.TagFlowLayout;
import io.reactivex.observers.ResourceObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import com.torsaria.cmyx.GamePreviewActivity;
import com.torsaria.cmyx.PicturePreviewActivity;
import com.torsaria.cmyx.VideoPreviewActivity;
import com.torsaria.cmyx.XavierUtils;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.model.CheckModel;
import com.torsaria.cmyx.first.jwebsocket.model.ReplyData;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.CommodityAcceptRTS;
import com.torsaria.cmyx.result.OrderInquiryResult;
import com.torsaria.cmyx.result.chat.AutomaticResponseRTS;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.tool.OrderTools;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.Collections;
import java.util.Map;
import android.graphics.Bitmap;
import android.os.Build;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.utils.TreeUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yirong.library.annotation.NetworkListener;
import com.yirong.library.utils.NetWorkUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.BroadcastReceiver;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.result.LabelResult;
import com.torsaria.cmyx.result.MayAlsoLikeResult;

/**
 * Implements OnClickListener so that onClick can serve the toolbar, input-bar and media-panel
 * buttons that initView registers with this activity.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its value is also the extra name that getIntentData reads as the chat title.
     */
    public static final String KEY = "ChatActivity";
    String TAG = "ChatActivity";

    /**
     * 带货的商品
     */
    public static final String KEY_CarryingGoodsRTS = "ChatActivity_KEY_CarryingGoodsRTS";
    
    /**
     * 店铺id，商铺id
     */
    public static final String KEY_shop_id = "ChatActivity_KEY_shop_id";

    /** 服务商类型 */
    public static final int SERVICE_TYEP = 1;
    /** 用户类型 */
    public static final int CLIENT_TYEP = 2;
    /** 商品类型 */
    public static final int COMMODITY_TYEP = 3;

    /**
     * Extra name that getIntentData reads into chatId, which falls back to -1 when the extra is
     * absent.
     */
    public static final String chat_id = "chat_id";

    /**
     * History page counter, starting at 1. chatRecord sends it to the server, queryDatabase reads
     * page - 1 from the local store, and pull-to-refresh increments it before each load. Only page
     * 1 adds the goods card and the queued offline messages in setListData.
     */
    private int page = 1;
    private int total;
    /*
     * 会话id
     * */
    private int chatId;
    /**
     * Count of incoming messages that arrived while the list could still scroll toward the newest
     * end. It is shown on chatToBottom as a badge and set back to 0 when the list reaches the
     * newest end or the button is tapped.
     */
    private int numMsg;

    /** 对话框列表 */
    private RecyclerView chatCycle;
    /** 输入框 */
    private EditText inputMsg;
    /** 发送按钮 */
    private TextView sendBtn;

    /**界面 标题 */
    private TextView toolbarTitle;
    /** 返回按钮 */
    private ImageView returnPager;
    /** 标题栏 背景图片*/
    private ImageView toolbarBg;
    //一键回复
    private LinearLayout oneClickReport;
    /**拍照 发送 */
    private LinearLayout chatPhotoBtn;
    /** 拍摄, 拍照 发送 */
    private LinearLayout chatPhotographBtn;
    /** 小视频的发送 */
    private LinearLayout smallVideo;
    /**
     * Media panel (gallery, camera, video). chatMoreBtn toggles it; it is hidden when the emoji
     * panel opens and when the keyboard appears.
     */
    private LinearLayout sendPictureLayout;

    private FrameLayout sendLayout;
    /** 发送表情的UI */
    private RelativeLayout sendEmoticonLayout;
    /**
     * Emoji grid. Each time the emoji panel opens it gets a new 8-column layout and a new
     * EmojiAdapter with a recent-faces header.
     */
    private RecyclerView emoticonList;

    
    private LinearLayout enterLayout;
    /**
     * Hidden by ChildAttachListener once the list has moved more than two items from where it was
     * when the keyboard opened.
     */
    private LinearLayout sendMediaLayout;
    /** 输入框表情的按钮 */
    private ImageView chatExpressionBtn;
    /**更多按钮 */
    private ImageView chatMoreBtn;

    /**
     * 跟商品才有的控件
     */
    RecyclerView tagCycler;
    /**
     * Serves as both a jump-to-newest button and an unread badge: its text is either the count of
     * unseen messages or the back-to-bottom label. onScrolled shows it only while the list can
     * still scroll toward position 0.
     */
    private TextView chatToBottom;
    /**
     * Backspace key inside the emoji panel; onClick feeds a DEL key down and up to inputMsg, so an
     * inserted face is removed the same way as a typed character.
     */
    private FloatingActionButton emoticonFloatingBtn;
    private TextView orderInquiryButton;

    /**
     * The last message view long-pressed in the list, saved by the long-click listener before the
     * withdraw popup opens.
     */
    private View view;
    private TagFlowLayout tagFlow;
    /**
     * Built over messageList. Code in this class changes messageList and then calls the adapter's
     * notify methods by position, so each insert or removal needs the matching notify call.
     */
    IMMsgListAdapter adapter;
    /*第一个可见项的位置*/
    private int firstVisibleItemPosition;
    /*最后一个可见项的位置*/
    private int lastVisibleItemPosition;
    private int dy;
    /**
     * Cursor into the current offline resend list. It is volatile because the Timer thread reads
     * it to decide when to stop, while the runnable posted to the UI thread increments it.
     */
    private volatile int index;
    /**
     * Timer of the most recent resend pass. queryOfflineList cancels it before starting another,
     * so only one pass runs at a time.
     */
    private Timer offlineTimer;

    /**
     * Kept so that onDestroy can unregister testReceiver from the same LocalBroadcastManager
     * instance.
     */
    private LocalBroadcastManager lm;
    private TestReceiver testReceiver;

    private Button navMenu;

    /*
     * 上拉加载 下拉刷新
     * */
    private SmartRefreshLayout refreshLayout;
    private FrameLayout toolbar;

    /**
     * Messages in display order, with the newest at index 0 because the layout manager is
     * reversed. New and live messages are inserted at 0; older history pages are appended at the
     * end.
     */
    List<MultipleItem> messageList = new ArrayList<>();
    /**
     * Lets onScrolled send one read receipt the first time the list reaches the newest end. It is
     * cleared at that point, so later arrivals at the end do not send another receipt from this
     * path.
     */
    private boolean readByDefault = true;
    private boolean isServerMessage = false;
    /**
     * Set by insertFace when a face is put into the input. The send button then uses message type
     * 1000 instead of 1101, and the flag is cleared after sending.
     */
    private boolean isEspressiove = false;
    /**
     * Adapter of the recent-faces header. It is only created when the emoji panel opens, and
     * insertFace refreshes it, so insertFace is reached only from that panel.
     */
    private RecentExpressionListAdapter recentExpressionListAdapter;
    private String title;
    private EmojiAdapter mEmojiAdapter;
    /**
     * The default EventBus. It delivers server results to receptionServiceReturnResult and carries
     * outgoing ClientMsgRTS messages. onDestroy sets it to null after unregistering.
     */
    private EventBus aDefault;
    /**
     * Commodity id of the goods passed in the intent, or 0 when no goods were passed. It goes into
     * every ConnectStoreRTS.Params built here, for chat, goods, picture and video messages.
     */
    private int gid;
    private int resendIndex;
    /**
     * Server id of the last element of the most recent non-empty history page, set in
     * cacheDatabase. chatRecord sends it as lastid; while it is 0 the field is left out of the
     * request.
     */
    private long lastid = 0;
    /**
     * Scroll target after the first page is shown; nothing changes it from 0, the newest message.
     */
    private int minPos = 0;
    /**
     * Outgoing messages still waiting for server confirmation, keyed by their offline-store row
     * id, which is also sent as the message's temporary id. The action-200 handler finds the item
     * here, gives it the server id and removes the key.
     */
    private HashMap<Long, MultipleItem> hashMap = new HashMap<>();
    /**
     * Read state given to each newly sent item. The value 2 marks a send not yet confirmed: long
     * press ignores such items, and action 200 turns them to 0.
     */
    private int sendRead = 2;



    /*******************************************************************************
     *                              动画stuff
     ******************************************************************************/
    private GravityAnimationPopup popupAnimate;
    /**
     * Report sheet built by showPopwindow; each option's listener dismisses it.
     */
    private PopupWindow popupWindow;
    private BubbleDialog bubbleDialog;

    /**
     * The first visible position recorded when the keyboard opened. ChildAttachListener measures
     * how far the list has moved from it.
     */
    private int openSoftwareDiskItemPosition;
    /**
     * Last status received from the connection broadcast. TestReceiver compares it with
     * Constants.OPEN and Constants.MESSAGE, and netorkListen with Constants.OPEN.
     */
    private int jWebSocketConnectionStatus = 0;
    private int userid;
    /**
     * Shop id from the intent, 0 when absent. It keys the HTTP history and label requests, the
     * local store queries and the offline rows, goes into every outgoing message, and filters
     * incoming results.
     */
    int shopId;
    /**
     * Goods passed in the intent. When present, page 1 shows it as a sendable card, and sendGoods
     * builds the sent card's JSON from it.
     */
    private CarryingGoodsRTS rts;
    private boolean isSoftInputShowing = false;
    /**
     * The reversed layout manager. setListData turns stack-from-end off once messageList holds ten
     * or more items.
     */
    private LinearLayoutManager manager;
    /**
     * Pending target for smoothMoveToPosition when the target lies past the last visible item.
     * onScrolled moves to it again once scrolling reports dy == 0, then clears mShouldScroll.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /*******************************************************************************
     *                              websocket
     ******************************************************************************/

    private String token;
    private View contentView;
    /**
     * The withdraw popup that is currently open. It is dismissed when the keyboard closes or when
     * a revoke result arrives for a message in the list.
     */
    private BehaviorPopup popup;

    /**
     * Order matters here. initView must come before getIntentData, which writes toolbarTitle, and
     * getIntentData must come before httpLabel, setAdapter and chatRecord, which read shopId and
     * token. The isRegistered check avoids EventBus throwing on a second registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this);
        initView();
        getIntentData();
        httpLabel();
        initialization();
        setAdapter();
        if (!(aDefault = EventBus.getDefault()).isRegistered(this)) {
            aDefault.register(this);
        }
        // Registers this activity for @NetworkListener callbacks, delivered to netorkListen;
        // onDestroy unregisters it.
        NetworkManager.getDefault().registerObserver(this);
        initReceiver();
        // Loads page 1. After the page is cached and read back, this also adds the goods card and
        // shows and resends any queued offline messages.
        chatRecord();
    }

    /**
     * Listens for the local broadcast action that carries WebSocket connection status. The action
     * string must match the one TestReceiver checks.
     */
    private void initReceiver(){
        lm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("com.torsaria.cmyx.jWebSocketConnectionStatusReceiver");
        testReceiver = new TestReceiver();
        lm.registerReceiver(testReceiver,filter);
    }

    /**
     * Removes the message at a list position. Type 0 also deletes it from the local message store
     * and posts a revoke request with the shop id and message id. Any other type only removes it
     * from the screen.
     */
    public void withdraw(int position,int type) {
        MultipleItem multipleItem = messageList.get(position);
        long id = multipleItem.getId();
        // Type 0 is the only case that affects stored and server-side data.
        if (type == 0) {
            //从本地数据库中删除
            IMMsgModelUtils.getInstance().deleteByKey(id);
            //告知服务器已撤回消息
            MarkReadRTS markReadRTS = new MarkReadRTS()
                    .setAction("revoke")
                    .setWay("app")
                    .setParams(new MarkReadRTS.ParamsBean().setMid(shopId).setId(id));
            String json = new Gson().toJson(markReadRTS);
            Log.w(TAG, "withdraw: " + json);
            aDefault.post(new ClientMsgRTS(json));
        }
        //在本地列表中删除
        messageList.remove(position);
        // Notifying by position keeps the RecyclerView in step with the removal from messageList.
        adapter.notifyItemRemoved(position);
    }

    /**
     * 获取聊天记录
     */
    private void chatRecord() {
        // Requests one history page for this shop. A page with data is stored locally and then
        // read back; an empty page, a non-200 code or a network error falls back to what the local
        // store already holds for the same page. Every path fills the list through queryDatabase,
        // never straight from the response.
        FormBody.Builder builder = new FormBody.Builder()
                .add("mid", shopId + "")
                .add("page", page + "");
        // lastid stays 0 until a non-empty page has been cached, so the first request carries only
        // mid and page.
        if (lastid != 0) builder.add("lastid", lastid + "");
        Log.w(TAG, "chatRecord: mid = " + shopId);
        HttpUtils.chat_message(token, builder.build()).subscribe(new ResourceObserver<BaseData<ChatMessageResult>>() {
            @Override
            public void onNext(BaseData<ChatMessageResult> baseData) {
                if (baseData.code == 200) {
                    ChatMessageResult result = baseData.getResult();
                    List<ChatMessageResult.DataListBean> dataList = result.getDataList();
                    total = result.getTotal();
                    // A null or empty list counts the same as no data, so the local store is shown
                    // instead.
                    if (dataList != null && dataList.size() > 0) {
                        //将网络数据储存到本地
                        cacheDatabase(dataList);
                    } else {
                        queryDatabase();
                    }
                } else {
                    queryDatabase();
                    showMessage(baseData.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("chat_message", e.getMessage());
                queryDatabase();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
        }
    }

    /**
     * 从本地查询
     */
    private void queryDatabase() {
        // The local store pages from 0 while page starts at 1, hence page - 1. For example, the
        // second pull-to-refresh makes page 3 and reads store page 2.
        int currentPage = page - 1;
        List<IMMsgModel> list = IMMsgModelUtils.getInstance().pagingQueryDescModels(currentPage, shopId);
        setListData(list);
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    private void setListData(List<IMMsgModel> list) {
        // oldSize marks where this page's items start, which the range insert for later pages
        // needs.
        int oldSize = messageList.size();
        for (IMMsgModel msgModel : list) {
            // Each stored row becomes an item with action 103, the action used for live dialogue
            // messages. Its item type is the side flag that cacheDatabase stored: path 0 becomes 2
            // and any other path becomes 1.
            MultipleItem multipleItem = new MultipleItem(msgModel.getItemType())
                    .setIsRead(msgModel.getChatStatus())
                    .setAction(103)
                    .setIm_avater(msgModel.getMAvatar())
                    .setContent(msgModel.getContent())
                    .setIm_nickname(msgModel.getMNickName())
                    .setSendTime(msgModel.getSendTime())
                    .setType(msgModel.getType());
            multipleItem.setId(msgModel.getId());
            multipleItem.setIs_revoke(msgModel.getIs_revoke());
            messageList.add(multipleItem);
        }
        // Only page 1 adds the goods card and the offline messages and redraws the whole list.
        // Later pages are appended after oldSize and announced as a range insert, so the rows
        // already on screen stay put.
        if (page == 1) {
            if (rts != null) {
                // The goods card uses item type 3 and type 1103, with the CarryingGoodsRTS as JSON
                // content. It goes to index 0, the newest end, and tapping its send button calls
                // sendGoods.
                MultipleItem multipleItem1 = new MultipleItem(3)
                        .setAvatar(rts.getStore_head_image())
                        .setContent(GsonUtils.toJson(rts))
                        .setSendTime(TimeUtils.getNowString())
                        .setType(1103);
                messageList.add(0, multipleItem1);
            }
            // showIndex 0 puts stored unsent messages at the head of the list and also starts
            // resending them.
            queryOfflineList(0);

            // Stack-from-end is turned off once ten or more items exist; below ten it keeps the
            // setting made in setAdapter.
            if (messageList.size() >= 10) manager.setStackFromEnd(false);
            adapter.notifyDataSetChanged();
            // minPos is 0, so page 1 ends scrolled to the newest message.
            smoothMoveToPosition(chatCycle, minPos);

        } else {
            if (messageList.size() >= 10) manager.setStackFromEnd(false);

            // For example, 20 items before and a 20-row page give notifyItemRangeInserted(20, 20).
            adapter.notifyItemRangeInserted(oldSize, messageList.size() - oldSize);
        }


    }

    /**
     * 查询脱网后要发送的消息列表，并定时逐条重新发送
     *
     * @param showIndex 为0时将离线消息加入列表
     * @return 离线消息的数量
     */
    private int queryOfflineList(int showIndex) {
        // Reads this shop's queued messages from the offline store. Returns 0 without starting a
        // timer when there are none.
        List<OfflineMessageModel> offlineMessageModels = OfflineMessageModelUtils.getInstance().queryBuilder(shopId);
        if (offlineMessageModels == null || offlineMessageModels.size() == 0) {
            return 0;
        }
        int size = offlineMessageModels.size();
        // With showIndex 0, each queued message is shown as an unconfirmed outgoing item (item
        // type 2, isRead 2) and put into hashMap under its row id, so the action-200 reply can
        // find it. TestReceiver passes 1, so a reconnect resends without adding duplicate rows.
        if (showIndex == 0)
            for (OfflineMessageModel offlineMessageModel : offlineMessageModels) {
                MultipleItem multipleItem1 = new MultipleItem(2)
                        .setIsRead(2)
                        .setAction(103)
                        .setContent(offlineMessageModel.getContent())
                        .setSendTime(TimeUtils.getNowString())
                        .setType(offlineMessageModel.getMsgType());
                // Inserting each at index 0 reverses the stored order: with rows A, B and C, C
                // ends at index 0 and is drawn as the newest.
                messageList.add(0, multipleItem1);
                LogUtils.e("发送成功: id -> " + offlineMessageModel.getId());
                hashMap.put(offlineMessageModel.getId(), multipleItem1);
            }
        // The resend cursor is shared between the timer thread, which reads it to decide whether
        // to stop, and the UI thread, which advances it. It is reset here, so each call starts
        // again from the first stored message, and the previous call's timer is stopped.
        index = 0;
        if (offlineTimer != null) offlineTimer.cancel();
        // The new timer is also stored in offlineTimer, so the next call can cancel it.
        Timer resentTimer = offlineTimer = new Timer();
        // One send per tick, run on the UI thread. Types 1000 and 1101 are posted again as chat
        // JSON with the row id as temporary id, and 1102 goes through the picture upload with
        // operationType 1, which shows no progress popup. For other types, such as 1103 and 1112,
        // nothing is sent but index still advances.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    OfflineMessageModel offlineMessageModel = offlineMessageModels.get(index);
                    int currentMsgType = offlineMessageModel.getMsgType();
                    // The long row id is narrowed to int for ConnectStoreRTS.Params and
                    // sendPictureToSocket, as in sendOrdinaryMessage.
                    int currentId = Long.valueOf(offlineMessageModel.getId().longValue()).intValue();
                    String currentContent = offlineMessageModel.getContent();
                    //发送文本
                    if (currentMsgType == 1000 || currentMsgType == 1101) {
                        ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS()
                                .setAction("chat")
                                .setWay("app")
                                .setParams(new ConnectStoreRTS.Params(shopId + "", currentContent, currentMsgType, gid, currentId));
                        String json = new Gson().toJson(connectStoreRTS);
                        // postSticky keeps this event for subscribers that register later, unlike
                        // the plain post used by withdraw, toWithdraw and sendRead.
                        aDefault.postSticky(new ClientMsgRTS(json));
                    }
                    //发送图片
                    else if (currentMsgType == 1102) {
                        sendPictureToSocket(currentContent, currentId, 1);
                    }
                    index++;
                } catch (Exception e) {
                    Log.e("发送", "run: ", e);
                }
            }
        };
        // Ticks every 300 ms after a first 300 ms delay. The tick runs on the Timer thread and
        // only compares the count with index, handing the send to the UI thread. For example, with
        // 3 queued messages the sends go out at about 300, 600 and 900 ms, and the first tick that
        // sees index 3 cancels the timer.
        resentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (size > index) {
                    runOnUiThread(runnable);
                } else {
                    resentTimer.cancel();
                }
            }
        }, 300, 300);
        // Returns the number of queued messages found, whether or not they were added to the list.
        return size;
    }

    /**
     * 将网络数据储存到本地
     *
     * @param list 消息列表
     */
    private void cacheDatabase(List<ChatMessageResult.DataListBean> list) {
        // Converts one server page into store rows keyed by the server id, with action 103. Path 0
        // becomes item type 2 and any other path item type 1. lastid ends as the id of the page's
        // last element, which the next chatRecord sends.
        List<IMMsgModel> msgModels = new ArrayList<>();
        for (ChatMessageResult.DataListBean dataListBean : list) {
            msgModels.add(new IMMsgModel(Long.valueOf(dataListBean.getId()),
                    dataListBean.getUid(),
                    dataListBean.getPath() == 0 ? 2 :
                            1, 103,
                    dataListBean.getMid(),
                    dataListBean.getIm_nickname(),
                    dataListBean.getIm_avatar(),
                    dataListBean.getContent(),
                    dataListBean.getType(),
                    dataListBean.getIsread(),
                    dataListBean.getSendtime(),
                    dataListBean.getIs_revoke()));
            lastid = dataListBean.getId();
        }
        // The rows are written before queryDatabase reads the same page back, so the list comes
        // from the store.
        IMMsgModelUtils.getInstance().insertModels(msgModels);
        queryDatabase();
    }


    /**
     * Builds the list and its listeners only on the first call. A later call just passes
     * messageList to the existing adapter again through setNewData.
     */
    private void setAdapter() {
        if (adapter == null) {
            manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            //是否在布局结束后自动调到最底层（忽略该布局）
            manager.setStackFromEnd(true);
            //是否从最后一个Item往前排，伪反转了布局(不是翻转)
            manager.setReverseLayout(true);
            chatCycle.setLayoutManager(manager);
            // ChildAttachListener keeps firstVisibleItemPosition and lastVisibleItemPosition up to
            // date; the keyboard listener and loadServiceMsg read them.
            chatCycle.addOnChildAttachStateChangeListener(new ChildAttachListener(manager));
            adapter = new IMMsgListAdapter(messageList, shopId);
            chatCycle.setAdapter(adapter);
            // First child-click listener. Tapping a read label that shows the resend text removes
            // the failed item and sends its content again by type: 1103 as goods, 1102 as a
            // picture, anything else as text. Each resend adds a new item at index 0. The listener
            // set further down wraps this one.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.c_have_read:
                        String have = ((TextView) view).getText().toString();
                        if (have.equals("重新发送")) {
                            MultipleItem item = this.adapter.data.get(position);
                            int type = item.getType();
                            String content = item.getContent();
                            messageList.remove(position);
                            int indexOf = this.adapter.data.indexOf(item);
                            this.adapter.notifyItemRemoved(indexOf);

                            if (type == 1103) {
                                sendGoods(item);
                            } else if (type == 1102) {
                                // am 0 leaves the media panel as it is, since the resend does not
                                // come from a pick in that panel.
                                sendPictures(content, 0);
                            } else {
                                sendOrdinaryMessage(content, item.getType());
                            }
                        }
                        break;
                }
            });
            // Handles clicks on views inside items. The send button on the goods card sends the
            // goods. In an auto-reply item (type 1108) the clicked view's id is matched against
            // each problem's id; a match posts that answer to the server, shows the question as a
            // sent message and, 1.5 s later, the shop's reply as an incoming one.
            adapter.setOnItemClickEvent(new IMMsgListAdapter.OnItemClickEvent() {
                @Override
                public void onItmeEvent(View view, MultipleItem item, int position) {
                    int id = view.getId();
                    switch (id) {
                        case R.id.send_commodity_btn:
                            sendGoods(item);
                            break;
                        default:
                            if (item.getType() == 1108) {
                                LogUtils.e("1108");
                                String content = item.getContent();
                                // Content is checked as JSON first, so an item with other content
                                // is ignored instead of failing to parse.
                                if (JsonUtil.getInstance().validate(content)) {
                                    AutomaticResponseRTS rts = GsonUtils.fromJson(content, AutomaticResponseRTS.class);
                                    for (AutomaticResponseRTS.ProblemBean bean : rts.getProblem()) {
                                        LogUtils.e("AutomaticResponseRTS: " + id, bean.getId());
                                        if (id == bean.getId()) {
                                            HttpUtils.setAnswer(new FormBody.Builder()
                                                    .add("mid", shopId + "")
                                                    .add("answer", id + "")
                                                    .build())
                                                    .subscribe(new ResourceObserver<BaseData<ReplyData>>() {
                                                        @Override
                                                        public void onNext(BaseData<ReplyData> data) {
                                                            if (data.getCode() == 200) {
                                                                Log.w(TAG, "setAnswer: " + data.toString());
                                                                MultipleItem item = new MultipleItem(2);
                                                                item.setContent(bean.getAnswer())
                                                                        .setSendTime(TimeUtils.getNowString())
                                                                        .setIsRead(0)
                                                                        .setType(1101);
                                                                item.setId(data.getResult().getId());

                                                                messageList.add(0, item);
                                                                adapter.notifyItemInserted(0);
                                                                chatCycle.smoothScrollToPosition(0);
                                                                // The reply appears 1.5 s after the question as an
                                                                // incoming item (item type 1, isRead 0), with the
                                                                // chat title as nickname and the problem's reply
                                                                // text as content.
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        MultipleItem item = new MultipleItem(1);
                                                                        item.setIsRead(0)
                                                                                .setAction(103)
                                                                                .setIm_avater("")
                                                                                .setContent(bean.getReply())
                                                                                .setIm_nickname(title)
                                                                                .setSendTime(TimeUtils.getNowString())
                                                                                .setType(1101);

                                                                        messageList.add(0, item);
                                                                        adapter.notifyItemInserted(0);
                                                                        chatCycle.smoothScrollToPosition(0);
                                                                    }
                                                                }, 1500);
                                                                // Checked right after the question was inserted. If
                                                                // the list can still scroll toward the newest end,
                                                                // the badge counts up; otherwise it resets and a
                                                                // read receipt is sent.
                                                                boolean can = chatCycle.canScrollVertically(1);
                                                                if (can) {
                                                                    numMsg++;
                                                                    chatToBottom.setText("(" + numMsg + ")条消息");
                                                                } else {
                                                                    LogUtils.e("滑动到底部了");
                                                                    numMsg = 0;
                                                                    chatToBottom.setText("回到底部");
                                                                    sendRead();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Log.e(TAG, "setAnswer: " + e.getMessage());

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                            break;

                    }

                }
            });
            // A tap on a goods message (type 1103) opens the commodity detail page for the id in
            // its JSON. The unsent card has item type 3 and is excluded; sendGoods turns it into
            // item type 2, which opens.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Log.w(TAG, "setAdapter: item click");
                MultipleItem item = messageList.get(position);
                String content = item.getContent();
                if (item.getType() == 1103) {
                    if (item.getItemType() != 3) {
                        String content1 = item.getContent();
                        if (JsonUtil.getInstance().validate(content1)) {
                            CommodityAcceptRTS rts = GsonUtils.fromJson(content1, CommodityAcceptRTS.class);
                            Intent intent = new Intent(this, CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", rts.getId());
                            intent.putExtra("CommodityDetailsActivity_shop_id", shopId);

                            startActivity(intent);
                        }
                    }
                }
            });
            // This listener replaces the resend one, so the read label is handed on to it.
            OnItemChildClickListener resend = adapter.getOnItemChildClickListener();
            // Taps on a picture (1102) open a gallery preview of all pictures in the chat, taps on
            // a video (1112) open the video preview for that file, and taps on an order
            // confirmation (1114) confirm it once and then open the order details.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.c_have_read) {
                    resend.onItemChildClick(adapter, view, position);
                    return;
                }
                String content;
                String content1;

                MultipleItem item = messageList.get(position);
                int type = item.getType();
                content = item.getContent();
                if (type == 1102) {
                    content1 = item.getContent();
                    /*
                     * 获取图片
                     * */
                    ArrayList<String> list = new ArrayList<>();
                    for (MultipleItem item1 : messageList) {
                        if (item1.getType() == 1102) {
                            list.add(item1.getContent());
                        }
                    }
                    // messageList runs newest first, so the URLs are reversed into oldest-first
                    // order before the tapped one is looked up. For example, pictures at positions
                    // 0, 4 and 7 give [p7, p4, p0], so tapping p0 opens the preview at index 2.
                    // With duplicate URLs the first match is used.
                    Collections.reverse(list);
                    int indexOf = list.indexOf(content1);

                    Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("indexOf", indexOf);

                    // The tapped view is the shared element of the transition, under the name in
                    // R.string.transition.
                    ActivityOptionsCompat mComapt = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition));
                    ActivityCompat.startActivity(this, intent, mComapt.toBundle());

                } else if (type == 1112) {
                    /*
                     * 获取视频
                     * */
                    content1 = messageList.get(position).getContent();
                    /*
                     * 获取图片
                     * */
                    ArrayList<String> list = new ArrayList<>();
                    for (MultipleItem item1 : messageList) {
                        int imageType = item1.getType();
                        if (imageType == 1102 || imageType == 1112) {
                            list.add(item1.getContent());
                        }

                    }
                    Collections.reverse(list);
                    int indexOf = list.indexOf(content1);

                    Intent intent = new Intent(mContext, GamePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("indexOf", indexOf);
                    Intent intent3 = new Intent(mContext, VideoPreviewActivity.class);
                    intent3.putExtra("key", content1);

                    ActivityOptionsCompat mComapt = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition));
                    ActivityCompat.startActivity(this, intent3, mComapt.toBundle());

                } else if (type == 1114) {
                    // While confirm is 0, the item's server id is posted to confirmOrder. On
                    // success confirm is set to 1 in the item's JSON and the row is redrawn, so a
                    // later tap skips the request and goes straight to the order details.
                    long id = item.getId();
                    if (!JsonUtil.getInstance().validate(content)) {
                        return;
                    }
                    CheckModel model = GsonUtils.fromJson(content, CheckModel.class);
                    int confirm = model.getConfirm();
                    int model_id = model.getId();
                    int shipping_method = model.getShipping_method();
                    String order_sn = model.getOrder_sn();
                    if (confirm == 0) {
                        HttpUtils.confirmOrder("v3/chatroom/confirmOrder", id).subscribe(
                                new ResourceObserver<BaseData<?>>() {
                                    @Override
                                    public void onNext(BaseData<?> baseData) {
                                        if (baseData.getCode() == 200) {
                                            model.setConfirm(1);
                                            String content = GsonUtils.toJson(model);
                                            item.setContent(content);
                                            adapter.notifyItemChanged(position);
                                            OrderTools.getInstance().jumpOrderDetails(mContext, shipping_method, model_id, shopId);
                                        } else {
                                            ToastUtils.showShort(baseData.getMsg());
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(TAG, "onError: " + e);
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    } else {
                        OrderTools.getInstance().jumpOrderDetails(mContext, shipping_method, model_id, shopId);
                    }

                }

            });
            // Unconfirmed sends (isRead 2) get no menu. For the others, the time since sending is
            // measured in units of 60000 ms and compared with 2, and check holds the item type,
            // which tells sent messages (2) from received ones.
            adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
                this.view = view;
                MultipleItem item = messageList.get(position);
                int check = item.getItemType();
                if (item.getIsRead() == 2) {
                    return false;
                }
                int type = item.getType();
                String sendTime = item.getSendTime();
                String nowTime = TimeUtils.getNowString();
                // 发送两分钟内的消息才可撤回
                long timeSpan = TimeUtils.getTimeSpan(nowTime, sendTime, 60000);
                boolean b1 = timeSpan <= 2;
                // The popup opens 300 ms after the long press. It receives the item's position as
                // it is then, since a message arriving meanwhile moves it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            // For types 1000 and 1101 the popup always appears. Withdrawing is offered only when
                            // b1 is set and the item type is 2.
                            case 1000:
                            case 1101:
                                boolean withdrawable = b1 && check == 2;
                                showWithdrawPopup(ChatActivity.this, view, true, withdrawable, messageList.indexOf(item));
                                break;
                            // Pictures and videos get a popup only when they could be withdrawn,
                            // and the popup is opened with visibility false, unlike text messages.
                            case 1102:
                            case 1112:
                                if (check == 2 && b1) {
                                    showWithdrawPopup(ChatActivity.this, view, false, true, messageList.indexOf(item));
                                }
                        }
                    }
                }, 300);
                return false;
            });

            // On each scroll this finishes a move that smoothMoveToPosition left pending once the
            // list settles. It also shows the jump button while newer content lies below, and at
            // the newest end sends the first read receipt and resets the badge.
            chatCycle.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // dy == 0 indicates the earlier smoothScrollToPosition has stopped, so the
                    // exact move can now be measured against laid-out children.
                    if (mShouldScroll && dy == 0) {
                        mShouldScroll = false;
                        smoothMoveToPosition(chatCycle, mToPosition);
                    }
                    // Direction 1 with the reversed layout points toward position 0, the newest
                    // message.
                    if (chatCycle.canScrollVertically(1)) {
                        chatToBottom.setVisibility(View.VISIBLE);

                    } else {
                        chatToBottom.setVisibility(View.GONE);
                        if (readByDefault) {
                            readByDefault = false;
                            sendRead();
                        }
                        numMsg = 0;
                        chatToBottom.setText("回到底部");
                    }
                }

            });
        } else {
            // Reuses the adapter built on the first call and only hands it messageList again.
            adapter.setNewData(messageList);
        }

    }

    final void showWithdrawPopup(Context context, View view, boolean visibility, boolean item_type, int position) {

        // The item is held, not its position: a message arriving while the popup is open moves it.
        MultipleItem item = messageList.get(position);
        // popup keeps only the latest instance, which dismissWithdrawPopup closes.
        popup = new BehaviorPopup(this, view, visibility, item_type);
        popup.showPopupWindow(view);
        popup.setListener(new BehaviorPopup.WithdrawListener() {
            @Override
            public void withdraw() {
                toWithdraw(messageList.indexOf(item));
            }
        });

    }

    /**
     * Safe to call before any popup exists; it only dismisses one that is showing.
     */
    private void dismissWithdrawPopup() {
        if (popup == null) {
            return;
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Only asks the server to revoke the message. The list changes when the action-109 result
     * comes back and sets is_revoke on the item with that id.
     */
    private void toWithdraw(int position) {
        long id = messageList.get(position).getId();
        MarkReadRTS rts = new MarkReadRTS()
                .setAction("revoke")
                .setWay("app")
                .setParams(new MarkReadRTS.ParamsBean()
                        .setMid(shopId)
                        .setId(id));
        String s = new Gson().toJson(rts);
        Log.w(TAG, "withdraw: " + s);
        aDefault.post(new ClientMsgRTS(s));
    }

    private void initialization() {

        // Swaps the send button and the more button: any text in the field shows send, an empty
        // field shows more.
        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    chatMoreBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    chatMoreBtn.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听软键盘
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // A reported value over 100 counts as the keyboard opening. The media and emoji
                // panels close, and the list keeps the first visible item in view, or goes back to
                // the newest end if it was within two items of it. Any smaller value counts as
                // closed and also dismisses the withdraw popup.
                if (i > 100) {
                    isSoftInputShowing = true;
                    Log.w(TAG, "onSoftInputChanged: " + isSoftInputShowing);
                    // Saved so that ChildAttachListener can tell how far the user scrolls after
                    // the keyboard opened.
                    openSoftwareDiskItemPosition = firstVisibleItemPosition;
                    if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                        sendPictureLayout.setVisibility(View.GONE);
                    }
                    if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                        sendEmoticonLayout.setVisibility(View.GONE);
                    }
                    if (firstVisibleItemPosition > 2) {
                        chatCycle.smoothScrollToPosition(firstVisibleItemPosition);
                    } else {
                        chatCycle.smoothScrollToPosition(0);
                        numMsg = 0;
                        chatToBottom.setText("回到底部");
                    }
                } else {
                    isSoftInputShowing = false;
                    Log.w(TAG, "onSoftInputChanged: " + isSoftInputShowing);
                    dismissWithdrawPopup();
                }
            }
        });


        // Pulling loads the next older page: page is incremented before chatRecord runs, and the
        // header closes after 1.5 s whatever the request returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page++;
                chatRecord();

                refreshLayout.finishRefresh(1500);
            }
        });

    }


    /**
     * Reads the title, the optional goods, the shop id (0 if absent) and the chat id, then takes
     * the token and user id from the stored UserModel. It writes toolbarTitle, so initView must
     * already have run.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("ChatActivity");

        rts = intent.getParcelableExtra("ChatActivity_KEY_CarryingGoodsRTS");
        if (rts != null) {
            gid = rts.getCommodity_id();
        }
        shopId = intent.getIntExtra("ChatActivity_KEY_shop_id", 0);
        chatId = intent.getIntExtra("chat_id", -1);

        // The toolbar shows the title after XavierUtils.deleteTestField; the raw title is kept in
        // title, which auto-reply items use as the shop's nickname.
        String replace = XavierUtils.getInstance().deleteTestField(title);
        toolbarTitle.setText(replace);
        LogUtils.e("shopId --- " + shopId);
        UserModel model = GreenDaoUtils.getInstance().unique();
        model.getIsLogin();
        token = model.getToken();
        userid = model.getUserid();

    }

    /**
     * Looks up the views and registers this activity as click listener. tagCycler gets its
     * horizontal layout here, so httpLabel only has to set an adapter.
     */
    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        chatCycle = findViewById(R.id.chat_cycle);
        refreshLayout = findViewById(R.id.refreshLayout);
        chatMoreBtn = findViewById(R.id.chat_more_btn);
        chatMoreBtn.setOnClickListener(this);
        sendBtn = findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        sendLayout = findViewById(R.id.send_layout);


        chatExpressionBtn = findViewById(R.id.chat_expression_btn);
        chatExpressionBtn.setOnClickListener(this);
        inputMsg = findViewById(R.id.input_msg);
        enterLayout = findViewById(R.id.enter_layout);
        chatToBottom = findViewById(R.id.chat_to_bottom);
        chatToBottom.setOnClickListener(this);
        emoticonList = findViewById(R.id.emoticon_list);
        emoticonFloatingBtn = findViewById(R.id.emoticon_floating_btn);
        emoticonFloatingBtn.setOnClickListener(this);
        sendEmoticonLayout = findViewById(R.id.send_emoticon_layout);

        chatPhotographBtn = findViewById(R.id.chat_photograph_btn);
        chatPhotographBtn.setOnClickListener(this);
        chatPhotoBtn = findViewById(R.id.chat_photo_btn);
        chatPhotoBtn.setOnClickListener(this);
        smallVideo = findViewById(R.id.small_video);
        smallVideo.setOnClickListener(this);
        oneClickReport = findViewById(R.id.one_click_report);
        oneClickReport.setOnClickListener(this);
        sendPictureLayout = findViewById(R.id.send_picture_layout);
        sendMediaLayout = findViewById(R.id.send_media_layout);
        tagFlow = findViewById(R.id.tagFlow);
        tagCycler = findViewById(R.id.tagCycler);
        tagCycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(v);
                break;
            // All three media buttons use request code 188, which onActivityResult handles by mime
            // type. Video recording is capped at 60 seconds.
            case R.id.small_video:
                //启动相机并录制
                PictureSelector.create(this).openCamera(PictureMimeType.ofVideo()).imageEngine(GlidePicImageEngine.createGlideEngine()).recordVideoSecond(60).forResult(188);
                break;
            case R.id.chat_photo_btn:
                //进入相册选择单张图片
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlidePicImageEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)
                        .previewImage(true).isCamera(false).compress(true).forResult(188);
                break;
            case R.id.chat_photograph_btn:
                //启动相机拍照
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).imageEngine(GlidePicImageEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE)
                        .previewImage(true).compress(true).forResult(188);
                break;
            // Closing the keyboard and the media panel first leaves only one panel open. Each
            // opening builds a new grid adapter and header, which also reloads the recent faces
            // from preferences.
            case R.id.chat_expression_btn:
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
                sendPictureLayout.setVisibility(View.GONE);
                if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                    sendEmoticonLayout.setVisibility(View.GONE);
                } else {
                    sendEmoticonLayout.setVisibility(View.VISIBLE);
                    emoticonList.setLayoutManager(new GridLayoutManager(mContext, 8));
                    mEmojiAdapter = new EmojiAdapter(mContext, R.layout.item_emoji, SmileyParser.imageEnjoy);
                    emoticonList.setAdapter(mEmojiAdapter);
                    mEmojiAdapter.addHeaderView(getHeaderView());
                    // A grid tap passes the tapped position to insertFace, which uses it as an
                    // index into SmileyParser's tables.
                    mEmojiAdapter.setOnItemClickListener((a, view, position) -> insertFace(position));
                }
                break;
            case R.id.chat_more_btn:
                // The more button's icon follows the media panel: the pressed icon while the panel
                // is open, the normal one once it closes.
                if (KeyboardUtils.isSoftInputVisible(this)) KeyboardUtils.hideSoftInput(this);
                sendEmoticonLayout.setVisibility(View.GONE);
                if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_btn);
                    sendPictureLayout.setVisibility(View.GONE);
                } else {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_pre_btnn);
                    sendPictureLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Empty input shows a toast and sends nothing; whitespace-only text passes this check
            // and is sent.
            case R.id.send_btn: {
                String msg = inputMsg.getText().toString();
                if (msg.length() <= 0) {
                    ToastUtils.showShort("消息不能为空哟");
                    return;
                }
                //含表情时用 1000 类型发送，否则用 1101
                sendOrdinaryMessage(msg, isEspressiove ? 1000 : 1101);
                // Clearing the field also swaps the buttons back through the text watcher.
                inputMsg.setText("");
                isEspressiove = false;
                break;
            }
            case R.id.emoticon_floating_btn:
                //删除输入框中的一个字符
                inputMsg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                inputMsg.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                break;
            case R.id.chat_to_bottom:
                // A read receipt is sent only when there were unseen messages; the scroll to
                // position 0 happens either way.
                if (numMsg > 0) {
                    sendRead();
                }
                chatCycle.smoothScrollToPosition(0);
                numMsg = 0;
                chatToBottom.setText("回到底部");
                break;
            default:
                break;
        }
    }

    /**
     * The recent faces (SP "imageEnjoyKey", drawable names, newest first) above the face grid.
     */
    private View getHeaderView() {
        // The header row is built from recentFaces. Tapping a recent face maps its drawable name
        // back to its index in SmileyParser.imageEnjoy and inserts it the same way as a grid tap.
        View headerView = View.inflate(mContext, R.layout.item_emoji_header_view, null);
        RecyclerView recentExpressionList = headerView.findViewById(R.id.recent_expression_list);
        recentExpressionList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recentExpressionListAdapter = new RecentExpressionListAdapter(mContext, R.layout.item_emoji, recentFaces());
        recentExpressionList.setAdapter(recentExpressionListAdapter);
        recentExpressionListAdapter.setOnItemClickListener((a, view, position) ->
                insertFace(SmileyParser.imageEnjoy.indexOf((String) a.getItem(position))));
        return headerView;
    }

    /**
     * When parsing yields null, such as when nothing is stored yet, a new empty list is returned,
     * so callers can add to and remove from the result.
     */
    private List<String> recentFaces() {
        List<String> faces = GsonUtils.fromJson(SPStaticUtils.getString("imageEnjoyKey"), new TypeToken<List<String>>() {
        }.getType());
        return faces == null ? new ArrayList<>() : faces;
    }

    /**
     * Appends face i of SmileyParser's table to the input: its bracketed name under an ImageSpan,
     * and moves it to the front of the recent faces.
     */
    private void insertFace(int i) {
        // name is the face's text form (the first entry of its text list) and emojiName its
        // drawable name. Both tables are read at the same index i.
        String name = SmileyParser.DEFAULT_SMILEY_TEXTS.get(i).getString().get(0);
        String emojiName = SmileyParser.imageEnjoy.get(i);
        List<String> recent = recentFaces();
        // Removing and then re-adding at 0 keeps one entry per face, most recent first. For
        // example, recent [b, a] and a tap on a give [a, b].
        recent.remove(emojiName);
        recent.add(0, emojiName);
        SPStaticUtils.put("imageEnjoyKey", GsonUtils.toJson(recent));
        recentExpressionListAdapter.setNewData(recent);
        // Finds the drawable by name in this package; the face's name must match a drawable
        // resource.
        int resId = getResources().getIdentifier(emojiName, "drawable", getPackageName());
        SpannableString spannable = new SpannableString(name);
        // The ImageSpan covers the whole text form, so the field shows the picture while getText()
        // still returns the text that is sent.
        spannable.setSpan(new ImageSpan(mContext, BitmapFactory.decodeResource(getResources(), resId)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputMsg.append(spannable);
        isEspressiove = true;
    }

    public void performClick() {
        orderInquiryButton.performClick();
    }

    /**
     * Loads the shop's quick-label chips; tagCycler is shown only when the result is a non-empty
     * list. A chip's type picks the request: 1 fetches orders and adds an item-type 6 card, 2 and
     * 3 fetch suggestions and add item-type 5 and 4 cards; any other type does nothing.
     */
    private void httpLabel() {
        HttpUtils.label("v3/chatroom/label", shopId)
                .subscribe(new ResourceObserver<BaseData<List<LabelResult>>>() {
                    @Override
                    public void onNext(BaseData<List<LabelResult>> value) {
                        if (value.getCode() == 200) {
                            final List<LabelResult> labelResults = value.getResult();
                            if (labelResults != null && !labelResults.isEmpty()) {
                                tagCycler.setVisibility(View.VISIBLE);
                                TagCyclerAdapter adapter = new TagCyclerAdapter(R.layout.tag_tv, labelResults);
                                tagCycler.setAdapter(adapter);
                                adapter.setOnItemClickListener((adapter12, view, position) -> {
                                    LabelResult labelResult = labelResults.get(position);
                                    int type = labelResult.getType();
                                    labelResult.getId();
                                    int mid = labelResult.getMid();
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("mid", mid);
                                    params.put("type", type);
                                    // mid is taken from the label itself, not from shopId.
                                    switch (type) {
                                        case 1:
                                            HttpUtils.orderInquiry("v3/chatroom/data", params).subscribe(new ResourceObserver<BaseData<List<OrderInquiryResult>>>() {
                                                @Override
                                                public void onNext(BaseData<List<OrderInquiryResult>> value) {
                                                    Log.w("订单查询", "onNext: " + value.toString());
                                                    if (value.getCode() == 200) {
                                                        if (value.getCode() == 200) {
                                                            List<OrderInquiryResult> orderInquiryResults = value.getResult();
                                                            String resultContent = new Gson().toJson(orderInquiryResults);
                                                            MultipleItem item = new MultipleItem(6);
                                                            item.setContent(resultContent)
                                                                    .setSendTime(TimeUtils.getNowString());
                                                            // Each result card is added at index 0, like a new
                                                            // message, and the whole list is redrawn.
                                                            messageList.add(0, item);
                                                            ChatActivity.this.adapter.notifyDataSetChanged();
                                                        } else {
                                                            Toast.makeText(ChatActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else {
                                                        ToastUtils.showShort(value.getMsg());
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e("订单查询", "onError: " + e.getMessage());
                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                            break;
                                        case 2:
                                            HttpUtils.mayAlsoLike("v3/chatroom/data", params).subscribe(new ResourceObserver<BaseData<List<MayAlsoLikeResult>>>() {
                                                @Override
                                                public void onNext(BaseData<List<MayAlsoLikeResult>> value) {
                                                    if (value.getCode() == 200) {

                                                        List<MayAlsoLikeResult> mayAlsoLikeResults = value.getResult();
                                                        String resultContent = GsonUtils.toJson(mayAlsoLikeResults);
                                                        MultipleItem item = new MultipleItem(5);
                                                        item.setContent(resultContent)
                                                                .setSendTime(TimeUtils.getNowString());
                                                        messageList.add(0, item);
                                                        ChatActivity.this.adapter.notifyDataSetChanged();
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e(TAG, "onError: ", e);
                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                            break;
                                        case 3:
                                            HttpUtils.mayAlsoLike("v3/chatroom/data", params).subscribe(new ResourceObserver<BaseData<List<MayAlsoLikeResult>>>() {
                                                @Override
                                                public void onNext(BaseData<List<MayAlsoLikeResult>> value) {
                                                    if (value.getCode() == 200) {
                                                        List<MayAlsoLikeResult> mayAlsoLikeResults = value.getResult();
                                                        String resultContent = GsonUtils.toJson(mayAlsoLikeResults);
                                                        MultipleItem item = new MultipleItem(4);
                                                        item.setContent(resultContent)
                                                                .setSendTime(TimeUtils.getNowString());
                                                        messageList.add(0, item);
                                                        ChatActivity.this.adapter.notifyDataSetChanged();
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.w(TAG, "onError: ", e);
                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                    }

                                });
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the order list again and replaces the item at position with a new item-type 6 card.
     * onActivityResult calls it with the position that the order screens return.
     */
    public void orderTracking(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", shopId);
        map.put("type", 1);
        HttpUtils.orderInquiry("v3/chatroom/data", map)
                .subscribe(new ResourceObserver<BaseData<List<OrderInquiryResult>>>() {
                    @Override
                    public void onNext(BaseData<List<OrderInquiryResult>> data) {
                        if (data.getCode() == 200) {
                            if (data.getCode() == 200) {
                                List<OrderInquiryResult> result = data.getResult();
                                String s = new Gson().toJson(result);
                                MultipleItem item = new MultipleItem(6);
                                item.setContent(s)
                                        .setSendTime(TimeUtils.getNowString());
                                // set replaces the row in place, so the card keeps its place in
                                // the list instead of moving to the newest end.
                                messageList.set(position, item);
                                adapter.notifyItemChanged(position);
                            } else {
                                Toast.makeText(ChatActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * 发送普通消息
     */
    private void sendOrdinaryMessage(String s,int type) {
        // 判断是否为空白
        if (!StringUtils.isSpace(s)){
            // Only non-blank text containing % is rewritten by replacer. The rewritten text is
            // what gets stored, shown and sent.
            if (s.contains("%")){
                s = replacer(s);
            }
        }
        // 存本地
        long id = OfflineMessageModelUtils.getInstance().insert(new OfflineMessageModel(null, userid, shopId, type, TimeUtils.getNowString(), TimeUtils.getNowMills(), s));

        // The offline row id serves as the item's id until the action-200 reply replaces it with
        // the server id.
        MultipleItem item = new MultipleItem(2)
                .setContent(s).setSendTime(TimeUtils.getNowString())
                .setIsRead(sendRead).setType(type);
        item.setId(id);
        messageList.add(0, item);
        adapter.notifyDataSetChanged();
        chatCycle.scrollToPosition(0);

        // map
        hashMap.put(id,item);

        // 网络
        ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS().setAction("chat").setWay("app").setParams(new ConnectStoreRTS.Params("" + shopId, s, type, gid, (int) id));
        String json = new Gson().toJson(connectStoreRTS);
        // The row stays in the offline store until action 200 deletes it, so a send with no reply
        // is posted again by queryOfflineList on the next connection.
        aDefault.postSticky(new ClientMsgRTS(json));
        // Each send also marks the conversation as read.
        sendRead();
    }

    /**
     * Each % becomes the literal <percentage> before URL decoding, so the decoder cannot read % as
     * an escape, and decoding then turns + into a space. For example, "50% off+now" becomes
     * "50<percentage> off now".
     */
    private String replacer(String s) {
        try {
            StringBuffer s1 = new StringBuffer();
            int length = s.length();
            for (int i = 0; i < length; i++) {
                char c = s.charAt(i);
                //如果是%转换成特殊字符
                if (c == '%') {
                    s1.append("<percentage>");
                } else {
                    s1.append(c);
                }
            }
            s = s1.toString();
            // With no % left, decoding only replaces + with a space; the exception branch covers
            // the encoding name.
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The same steps as a text send, for a local image path with type 1102: offline row,
     * unconfirmed item at 0, hashMap entry, then upload. The offline row stores the local path, so
     * a resend uploads the file again.
     */
    private void sendPictures(String imageUrl,int am) {
        // 存本地
        long id = OfflineMessageModelUtils.getInstance().insert(new OfflineMessageModel(null, userid, shopId, 1102, TimeUtils.getNowString(), TimeUtils.getNowMills(), imageUrl));

        MultipleItem item = new MultipleItem(2)
                .setContent(imageUrl).setSendTime(TimeUtils.getNowString())
                .setIsRead(sendRead).setType(1102);
        item.setId(id);
        messageList.add(0, item);
        adapter.notifyDataSetChanged();
        // am 1 toggles the media panel through chatMoreBtn; after a pick from that panel this
        // closes it.
        if (am == 1 && chatMoreBtn.getVisibility() ==  View.VISIBLE){
            chatMoreBtn.performClick();
        }
        smoothMoveToPosition(chatCycle,0);

        // map
        hashMap.put(id,item);

        // 网络
        sendPictureToSocket(imageUrl,id,0);
    }

    /**
     * Like sendPictures, with type 1112. The file goes through sendPictureToSocket, whose suffix
     * check sends a non-image file to the token upload.
     */
    private void sendVideo(String videoUrl,int am) {
        // 存本地
        long id = OfflineMessageModelUtils.getInstance().insert(new OfflineMessageModel(null, userid, shopId, 1112, TimeUtils.getNowString(), TimeUtils.getNowMills(), videoUrl));

        MultipleItem item = new MultipleItem(2)
                .setContent(videoUrl).setSendTime(TimeUtils.getNowString())
                .setIsRead(sendRead).setType(1112);
        item.setId(id);
        messageList.add(0, item);
        adapter.notifyDataSetChanged();
        if (am == 1 && chatMoreBtn.getVisibility() ==  View.VISIBLE){
            chatMoreBtn.performClick();
        }
        smoothMoveToPosition(chatCycle,0);

        // map
        hashMap.put(id,item);

        // 网络
        sendPictureToSocket(videoUrl,id,0);
    }

    /**
     * tableId is the offline row id, sent narrowed to int as the temporary message id.
     * operationType 0 shows the progress popup; 1, used by resends, does not.
     */
    private void sendPictureToSocket(final String filename,final long tableId,final int operationType) {
        // Files with a picture suffix go through the HTTP upload; every other file takes the
        // token-based upload below and is sent as type 1112.
        if (PictureMimeType.isSuffixOfImage(PictureMimeType.getLastImgSuffix(PictureMimeType.getImageMimeType(filename)))) {
            File file = new File(filename);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form part's file name is the current time string followed by the file's own
            // name.
            builder.addFormDataPart("file", TimeUtils.getNowString()+file.getName(), requestBody);

            HttpUtils.upload_simple_picture("image", builder.build())
                    .subscribe(new Observer<BaseData<String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            if(operationType == 0)
                                showAnimationPopup();
                        }

                        @Override
                        public void onNext(BaseData<String> stringBaseData) {
                            if (stringBaseData.getCode() == 200) {
                                String result = stringBaseData.getResult();
                                // The uploaded image is loaded with Glide only while the activity
                                // is alive, so its size can be measured. The chat message with the
                                // returned URL, width and height is posted when the bitmap is
                                // ready.
                                if (ActivityUtils.isActivityAlive(ChatActivity.this)) {
                                    Glide.with(mContext)
                                            .asBitmap()
                                            .load(result)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                    int width = bitmap.getWidth();
                                                    int height = bitmap.getHeight();

                                                    // The row id is narrowed to int here, as in the
                                                    // other sends.
                                                    String json = GsonUtils.toJson(new ConnectStoreRTS("chat", "app", new ConnectStoreRTS.Params("" + shopId, result, 1102, gid, width, height, (int) tableId)));
                                                    aDefault.postSticky(new ClientMsgRTS(json));
                                                    ChatActivity.this.sendRead();
                                                }
                                            });
                                }

                            } else {
                                ToastUtils.showShort(stringBaseData.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("ChatActivity","onError",e);
                            dismissAnimationPopup();
                        }

                        @Override
                        public void onComplete() {
                            dismissAnimationPopup();
                        }
                    });

         } else {
            // 1、 获取qiniuToken
            HttpUtils.getQnToken().subscribe(new Observer<BaseData<QnTokenResult>>() {
                @Override
                public void onSubscribe(Disposable d) {

                    if (operationType ==0){
                        showAnimationPopup();
                    }

                }

                @Override
                public void onNext(BaseData<QnTokenResult> qnTokenResultBaseData) {
                    // Token upload: the file is put with a null key, and the key that the storage
                    // service assigns is read back from the response's key field.
                    if (qnTokenResultBaseData.getCode() == 200) {
                        // 获取到了Token
                        String token = qnTokenResultBaseData.getResult().getToken();

                        // 2、执行上传
                        UploadManager uploadManager = new UploadManager();
                        // The completion handler is where the message is built, once the upload
                        // has finished.
                        uploadManager.put(filename, null, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        //返回结果存放在res中
                                        if (info.isOK()) {
                                            try {
                                                final String postKey = res.getString("key");
                                                Log.w(TAG,"complete: "+postKey);

                                                // A frame taken from the local video file supplies
                                                // the width and height sent with the message.
                                                Bitmap videoThumb = TreeUtils.getVideoThumb(filename);
                                                Glide.with(mContext).asBitmap().load(videoThumb).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                        int width = bitmap.getWidth();
                                                        int height = bitmap.getHeight();
                                                        Log.w(TAG,"onResourceReady: width = "+width + "; height = "+height);

                                                        // The public address is a fixed prefix followed by
                                                        // the key returned by the upload.
                                                        final String fullPath = "https://upload.mall.example/"+postKey;
                                                        String json = GsonUtils.toJson(new ConnectStoreRTS("chat", "app", new ConnectStoreRTS.Params("" + shopId, fullPath, 1112, gid, width, height, (int) tableId)));
                                                        aDefault.postSticky(new ClientMsgRTS(json));
                                                        ChatActivity.this.sendRead();
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                dismissAnimationPopup();
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // On a failed upload only a toast and a log entry
                                            // follow; the offline row stays for a later resend.
                                            Log.e("qiniu", "Upload Fail");
                                            ToastUtils.showLong("上传失败");
                                        }

                                    }
                                }, null);

                    } else {
                        dismissAnimationPopup();
                        ToastUtils.showShort(qnTokenResultBaseData.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.w(TAG,"onError: ",e);
                    dismissAnimationPopup();
                }

                @Override
                public void onComplete() {
                    dismissAnimationPopup();
                }
            });
        }
    }



    private void createAnimationPopup() {
        if (popupAnimate == null) {
            popupAnimate = new GravityAnimationPopup(this);
        }
    }

    /**
     * Creates the progress popup on first use and shows it unless it is already showing.
     */
    private void showAnimationPopup() {
        if (popupAnimate!=null){
            if (!popupAnimate.isShowing()){
                popupAnimate.showPopupWindow();
            }
        }else {
            popupAnimate = new GravityAnimationPopup(this);
            popupAnimate.showPopupWindow();
        }
    }

    /**
     * Hides the progress popup if it is showing; when none exists yet it only creates one, without
     * showing it.
     */
    private void dismissAnimationPopup() {
        if (popupAnimate!=null){
            if (popupAnimate.isShowing()){
                popupAnimate.dismiss();
            }
        }else {
            createAnimationPopup();
        }
    }

    /**
     * Turns the clicked goods card into a sent message: the same item object is removed, changed
     * to an outgoing 1103 item whose JSON holds the commodity's id, image, name and price, and
     * added again at index 0. rts must be non-null; the card that leads here is only created when
     * the intent carried goods.
     */
    private void sendGoods(MultipleItem item) {
        // content
        String s = GsonUtils.toJson(new CommodityAcceptRTS().setId(rts.getCommodity_id()).setImg(rts.getCommodity_image_path()).setName(rts.getCommodity_name()).setPrice(rts.getCommodity_price()));
        messageList.remove(item);
        // The setters change the clicked item itself; itemMy and item are the same object.
        MultipleItem itemMy = item.setItemType(2).setSendTime(TimeUtils.getNowString()).setType(1103).setContent(s).setIsRead(sendRead);
        messageList.add(0,itemMy);
        adapter.notifyDataSetChanged();
        chatCycle.smoothScrollToPosition(0);

        // 存到本地, id
        long count = OfflineMessageModelUtils.getInstance().insert(new OfflineMessageModel(null, userid, shopId, 1103, TimeUtils.getNowString(), TimeUtils.getNowMills(), s));

        // map
        hashMap.put(count,itemMy);

        // 网络
        ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS()
                .setAction("goods")
                .setWay("app")
                .setParams(new ConnectStoreRTS.Params("" + shopId, "",1103,gid, (int) count));
        // Unlike text, the socket message uses action goods with empty content, and the goods are
        // sent through gid; the row id is the temporary id as usual.
        String json = new Gson().toJson(connectStoreRTS);
        aDefault.postSticky(new ClientMsgRTS(json));
        // Sending goods also marks the conversation as read.
        sendRead();
    }

    /**
     * Only RESULT_OK is handled. Codes 1244 and 1220 refresh the order card at the position the
     * called screen returns; 188 sends each picked file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1244: // 晒单
                    if (data!=null){
                        Bundle extras = data.getExtras();
                        int position = extras.getInt("PostEvaluationActivity_position", -1);
                        orderTracking(position);
                    }
                    break;
                case 1220:
                    if (data!=null){
                        Bundle extras = data.getExtras();
                        int position = extras.getInt("PaymentMethodActivityPosition", -1);
                        orderTracking(position);
                    }
                    break;
                case 188:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media:selectList) {
                        boolean compressed = media.isCompressed();
                        String path = media.getPath();
                        Log.e(TAG, "compressed: "+path );
                        // Above Android P the copied path is used, and a compressed file's path
                        // overrides both.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            path = media.getAndroidQToPath();
                        }if (compressed){
                            path = media.getCompressPath();
                        }
                        String mimeType = media.getMimeType();
                        // A result of 1 is sent as a picture and 2 as a video; any other value is
                        // ignored.
                        int mimeType1 = PictureMimeType.getMimeType(mimeType);
                        // 发送图片
                        if (mimeType1 == 1){
                            sendPictures(path,1);
                        }else if (mimeType1 == 2){
                            // 发送视频
                            sendVideo(path,1);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 服务器返回消息
     *
     * @param result result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionServiceReturnResult(ServiceReturnResult result) {
        int fromUserFd = result.getFromUserFd();
        // Results for other conversations are dropped without any change.
        if (fromUserFd==0||fromUserFd == shopId){
            int action = result.getAction();
            switch (action) {
                case 100:
                    LogUtils.e("认证成功");
                    break;
                case 101:
                    LogUtils.e("管理消息");
                    break;
                case 102:
                    LogUtils.e("系统消息");
                    break;
                case 103: // 对话
                    loadServiceMsg(result);
                    break;
                case 104:
                    LogUtils.e("最后消息");
                    break;
                case 105:
                    LogUtils.e("websocket连接成功");
                    break;
                case 106:
                // 命中了两个告诉他对方发消息说我读了,有两个含义
                //        1.告诉咱们客户端,对方已读你消息了
                //        2.你们自己也要修改未读状态至1
                    for (int i = 0; i < messageList.size(); i++) {
                        MultipleItem multipleItem = messageList.get(i);
                        int isRead = multipleItem.getIsRead();
                        // Only items in state 0 (delivered) move to 1; unconfirmed sends in state
                        // 2 keep their state.
                        if (isRead == 0) {
                            MultipleItem isRead1 = multipleItem.setIsRead(1);
                            messageList.set(i, isRead1);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    break;
                case 107:
                    break;
                case 200: // 可送达
                    // content carries the temporary id (the offline row id) and id the server id.
                    // A non-negative integer string is looked up in hashMap, and a found item not
                    // yet read is set to 0 and given the server id. The offline row is then
                    // deleted and, if the item was found, copied into the message store under the
                    // server id.
                    String return_id = result.getContent();
                    long rid = result.getId();
                    if (TreeUtils.getInstance().isNonnegativeInteger(return_id))
                        try {
                            long id = Long.parseLong(return_id);
                            MultipleItem multipleItem = hashMap.get(id);
                            if (multipleItem!=null){
                                int isRead = multipleItem.getIsRead();
                                if (isRead!=1){
                                    multipleItem.setIsRead(0);
                                    multipleItem.setId(rid);
                                    int i = messageList.indexOf(multipleItem);
                                    messageList.set(i,multipleItem);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                            OfflineMessageModelUtils.getInstance().deleteByKey(id);
                            if (multipleItem != null) {
                                IMMsgModel imMsgModel = new IMMsgModel(rid,userid, multipleItem.getItemType(),action,shopId,multipleItem.getNickname(),multipleItem.getAvatar(),multipleItem.getContent(),multipleItem.getType(),multipleItem.getIsRead(),multipleItem.getSendTime(),multipleItem.getIs_revoke());
                                IMMsgModelUtils.getInstance().insertModel(imMsgModel);
                            }
                            hashMap.remove(id);
                        }catch (NumberFormatException e){
                            Log.e("NumberFormatException: ",e.getMessage(),e);
                        }
                    else Log.w("200",return_id);
                    break;
                case 400:
                    LogUtils.e("失败");
                    break;
                case 401:
                    LogUtils.e("需要重新登陆");
                    break;
                case 402:
                    LogUtils.e("用户不在线");
                    break;
                case 403:
                    LogUtils.e("用户正在被接待中");
                    break;
                // Finds the first item with the revoked id, sets its revoke flag, redraws it and
                // closes the withdraw popup; an id not in the list changes nothing.
                case 109:
                    long id = result.getId();
                    for (int i = 0; i < messageList.size(); i++) {
                        MultipleItem item = messageList.get(i);
                        if (id==item.getId()){
                            item.setIs_revoke(result.getIs_revoke());
                            adapter.notifyItemChanged(i);
                            dismissWithdrawPopup();
                            break;
                        }
                    }
                    break;
                default:
                    LogUtils.e("action不在消息码列表中");
                    break;
            }
        }
    }

    /**
     * Adds an incoming message at index 0 with isRead 0 and the server's id. If the list cannot
     * scroll further toward the newest end, a read receipt is posted at once; otherwise the badge
     * counts the message.
     */
    private void loadServiceMsg(ServiceReturnResult result) {
        MultipleItem multipleItem = new MultipleItem(1)
                .setIsRead(0)
                .setAction(result.getAction())
                .setIm_avater(result.getAvatar())
                .setContent(result.getContent())
                .setIm_nickname(result.getNickname())
                .setSendTime(result.getSendTime())
                .setType(result.getType());
        multipleItem.setId(result.getId());
        messageList.add(0, multipleItem);

        // More than two items away from the newest end, a single insert keeps the visible rows
        // still; nearer to it the whole list is redrawn.
        if (firstVisibleItemPosition>2){
            adapter.notifyItemInserted(0);
        }else{
            adapter.notifyDataSetChanged();
        }
        // Direction 1 with the reversed layout points toward the newest message at position 0.
        if (chatCycle.canScrollVertically(1)) {
            // 说明还能往下滑动
            numMsg += 1;
            chatToBottom.setText("(" + numMsg + ")条消息");
        } else {
            // 已在底部
            LogUtils.e("滑动到底部了");
            numMsg = 0; // 消息数量归零
            chatToBottom.setText("回到底部");

            MarkReadRTS markReadRTS = new MarkReadRTS()
                    .setAction("read")
                    .setWay("app")
                    .setParams(new MarkReadRTS.ParamsBean().setId(shopId));
            String json = new Gson().toJson(markReadRTS);
            aDefault.postSticky(new ClientMsgRTS(json));
        }
    }


    /**
     * Posts a read receipt for this shop, then saves a MsgItemModel of shopId and 0 in the local
     * store. It runs after each send and when the user reaches the newest messages.
     */
    private void sendRead() {
        MarkReadRTS markReadRTS = new MarkReadRTS()
                .setAction("read")
                .setWay("app")
                .setParams(new MarkReadRTS.ParamsBean().setId(shopId));
        String json = new Gson().toJson(markReadRTS);
        aDefault.post(new ClientMsgRTS(json));
        // Stored after the receipt has been posted, whatever the server later answers.
        MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel((long) shopId, 0));
    }


    /**
     * Only logs the network state and the new connection type; it changes no chat state.
     */
    @NetworkListener(type = "WIFI")
    public void netorkListen(String newWotkState) {
        Log.w("NetListener >>>", "网络状态变化了");
        // 当网络连接上了,但是起始websocket并没有连接上
        if (NetWorkUtils.isNetWorkAvailable()) {
            Log.w("NetListener >>>", "网络连上了");
            if (jWebSocketConnectionStatus!=Constants.OPEN){
            }
        }else {
            Log.w("NetListener >>>", "网络断开了");
        }
        String condition = newWotkState;
        switch (condition) {
            case "NONE":
                Log.i("NetListener >>>", "NONE*");
                break;
            case "CMNET":
                Log.i("NetListener >>>", "CMNET*");
                break;
            case "CMWAP":
                Log.i("NetListener >>>", "CMWAP*");
                break;
            case "WIFI":
                Log.i("NetListener >>>", "WIFI*");
                break;
            case "AUTO":
                Log.i("NetListener >>>", "AUTO*");
                break;
        }
    }

    /**
     * Closes the three store connections, then unregisters EventBus, the network observer and the
     * status receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        IMMsgModelUtils.getInstance().closeConnection();
        OfflineMessageModelUtils.getInstance().closeConnection();
        GreenDaoUtils.getInstance().closeConnection();

        // When aDefault is already null the method returns here, before the network observer and
        // the receiver are unregistered.
        if (aDefault == null) {
            return;
        }
        if (aDefault.isRegistered(this)) {
            aDefault.unregister(this);
        }
        if (aDefault!=null){
            aDefault = null;
        }
        NetworkManager.getDefault().unRegisterObserver(this);

        lm.unregisterReceiver(testReceiver);
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param mRecyclerView   要滚动的RecyclerView
     * @param position   要跳转的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Three cases by the visible range: before it, smoothScrollToPosition is enough; inside
        // it, the list scrolls by the child's top offset to bring that child to the top edge; past
        // it, a scroll starts and mToPosition with mShouldScroll let onScrolled repeat the move
        // once it settles.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // For example, with positions 3 to 8 visible and a target of 5, movePosition is 2, and
            // the list scrolls by the top of the third child.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            //这里这个变量是用在RecyclerView滚动监听里面的
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    /**
     * 举报弹框
     */
    private void showPopwindow() {
        // Builds the report sheet. Each reason shows the same confirmation toast and closes the
        // sheet, and cancel just closes it. The window is created here but not shown.
        LayoutInflater inflater = LayoutInflater.from(this);//调用 LayoutInflate 实例
        View view1 = inflater.inflate(R.layout.popupwindow_keylift, null);//加载布局
        contentView = view1;
        TextView tv_political_memory = contentView.findViewById(R.id.tv_political_memory);
        tv_political_memory.setOnClickListener(new View.OnClickListener() {//政治记忆
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_pornography_and_vulgarity = contentView.findViewById(R.id.tv_pornography_and_vulgarity);
        tv_pornography_and_vulgarity.setOnClickListener(new View.OnClickListener() {//淫秽低俗
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_abusive_attack = contentView.findViewById(R.id.tv_abusive_attack);
        tv_abusive_attack.setOnClickListener(new View.OnClickListener() {//辱骂攻击
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_bloody_violence = contentView.findViewById(R.id.tv_bloody_violence);
        tv_bloody_violence.setOnClickListener(new View.OnClickListener() {//血腥暴力
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_advertising_drainage = contentView.findViewById(R.id.tv_advertising_drainage);
        tv_advertising_drainage.setOnClickListener(new View.OnClickListener() {//广告引流
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_suspected_of_fraud = contentView.findViewById(R.id.tv_suspected_of_fraud);
        tv_suspected_of_fraud.setOnClickListener(new View.OnClickListener() {//涉嫌欺诈
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_illegal_information = contentView.findViewById(R.id.tv_illegal_information);
        tv_illegal_information.setOnClickListener(new View.OnClickListener() {//涉嫌非法信息
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_other = contentView.findViewById(R.id.tv_other);
        tv_other.setOnClickListener(new View.OnClickListener() {//其它
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //新建弹出窗口
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window with a background drawable and outside touch enabled closes when the
        // user taps outside it.
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景
        popupWindow.setOutsideTouchable(true);//设置点击popwindow外屏幕其它地方消失
        popupWindow.setTouchable(true);//设置可触摸
        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);//动画效果
    }



    /**
     * 列表滚动离开键盘弹出位置时收起键盘和媒体栏
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        LinearLayoutManager llm;

        public ChildAttachListener(LinearLayoutManager llm) {
            this.llm = llm;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Each attach refreshes the visible range that other code reads. The keyboard check
            // runs 300 ms later, after the layout has settled.
            lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For example, with the keyboard opened at first position 4, scrolling to 8
                    // gives 4, which is over 2, so the keyboard and media row are hidden; at 6 the
                    // result is 2 and both stay.
                    int resultItemPosition = Math.abs(firstVisibleItemPosition - openSoftwareDiskItemPosition);

                    Log.w(TAG, "onChildViewAttachedToWindow:" +
                            " firstVisibleItemPosition = " + firstVisibleItemPosition +
                            " openSoftwareDiskItemPosition = " + openSoftwareDiskItemPosition);
                    if (resultItemPosition > 2) {

                        if (KeyboardUtils.isSoftInputVisible(ChatActivity.this)) {
                            KeyboardUtils.hideSoftInput(ChatActivity.this);
                        }

                        if (sendMediaLayout.getVisibility() != View.GONE) {
                            sendMediaLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }, 300);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }


    /**
     * WebSocket连接状态监听
     */
    private class TestReceiver extends BroadcastReceiver {
        /*
         * type: 100 / 200 >>> WebSocket连接成功，查询离线消息并发送 PING
         */

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals("com.torsaria.cmyx.jWebSocketConnectionStatusReceiver")) {

                // localMessage carries the status, 0 when absent. It is stored before the check,
                // so netorkListen can compare the latest value.
                int tempStatus = intent.getIntExtra("localMessage", 0);
                jWebSocketConnectionStatus = tempStatus;

                // On OPEN or MESSAGE, and with a network available, queued messages are resent
                // with showIndex 1, so they are not added to the list again; PING is posted after
                // the resend timer has started.
                if (jWebSocketConnectionStatus == Constants.OPEN || jWebSocketConnectionStatus == Constants.MESSAGE) {
                    if (NetWorkUtils.isNetWorkAvailable()) {
                        Log.w("NetListener >>>", "网络连上了");
                        queryOfflineList(1);
                        aDefault.post(new ClientMsgRTS("PING"));
                    } else {
                        Log.w("NetListener >>>", "网络断开了");
                    }
                }
            }
        }
    }


    /**
     * Chip adapter for httpLabel: each LabelResult shows its name in R.id.tv.
     */
    class TagCyclerAdapter extends BaseQuickAdapter<LabelResult, BaseViewHolder> {

        TagCyclerAdapter(int layoutResId, List<LabelResult> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, LabelResult item) {
            helper.setText(R.id.tv, item.getName());

        }
    }


}
