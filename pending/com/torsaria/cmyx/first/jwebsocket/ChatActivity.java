package com.torsaria.cmyx.first.jwebsocket;

import android.content.IntentFilter;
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

public class ChatActivity extends BaseActivity implements View.OnClickListener {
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

    public static final String chat_id = "chat_id";

    private int page = 1;
    private int total;
    private int chatId;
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

    private LinearLayout oneClickReport;
    /**拍照 发送 */
    private LinearLayout chatPhotoBtn;
    /** 拍摄, 拍照 发送 */
    private LinearLayout chatPhotographBtn;
    /** 小视频的发送 */
    private LinearLayout smallVideo;
    private LinearLayout sendPictureLayout;

    private FrameLayout sendLayout;
    /** 发送表情的UI */
    private RelativeLayout sendEmoticonLayout;
    private RecyclerView emoticonList;

    
    private LinearLayout enterLayout;
    private LinearLayout sendMediaLayout;
    /** 输入框表情的按钮 */
    private ImageView chatExpressionBtn;
    /**更多按钮 */
    private ImageView chatMoreBtn;

    /**
     * 跟商品才有的控件
     */
    RecyclerView tagCycler;
    private TextView chatToBottom;
    private FloatingActionButton emoticonFloatingBtn;
    private TextView orderInquiryButton;

    private View view;
    private TagFlowLayout tagFlow;
    IMMsgListAdapter adapter;
    /*第一个可见项的位置*/
    private int firstVisibleItemPosition;
    /*最后一个可见项的位置*/
    private int lastVisibleItemPosition;
    private int dy;
    private int index;

    private LocalBroadcastManager lm;
    private TestReceiver testReceiver;

    private Button navMenu;

    private SmartRefreshLayout refreshLayout;
    private FrameLayout toolbar;

    List<MultipleItem> messageList = new ArrayList<>();
    private boolean readByDefault = true;
    private boolean isServerMessage = false;
    private boolean isEspressiove = false;
    private RecentExpressionListAdapter recentExpressionListAdapter;
    private String title;
    private EmojiAdapter mEmojiAdapter;
    private EventBus aDefault;
    private int gid;
    private int resendIndex;
    private long lastid = 0;
    private int minPos = 0;
    private HashMap<Long, MultipleItem> hashMap = new HashMap<>();
    private int sendRead = 2;
    private GravityAnimationPopup popupAnimate;
    private PopupWindow popupWindow;
    private BubbleDialog bubbleDialog;
    private int openSoftwareDiskItemPosition;
    private int jWebSocketConnectionStatus = 0;
    private int userid;
    int shopId;
    private CarryingGoodsRTS rts;
    private boolean isSoftInputShowing = false;
    private LinearLayoutManager manager;
    private int mToPosition;
    private boolean mShouldScroll;
    private String token;
    private View contentView;
    private BehaviorPopup popup;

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
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!(aDefault = EventBus.getDefault()).isRegistered(this)) {
            aDefault.register(this);
        }
        NetworkManager.getDefault().registerObserver(this);
        initReceiver();
        chatRecord();
    }

    private void initReceiver(){
        lm = LocalBroadcastManager.getInstance(this);
        // This action string must match the one used by the sender of the connection-status
        // broadcast. LocalBroadcastManager delivers it only within this app's process.
        IntentFilter filter = new IntentFilter("com.torsaria.cmyx.jWebSocketConnectionStatusReceiver");
        testReceiver = new TestReceiver();
        lm.registerReceiver(testReceiver,filter);
    }

    public void withdraw(int position,int type) {
        MultipleItem multipleItem = messageList.get(position);
        long id = multipleItem.getId();
        // Type 0 deletes the message from the database and sends a "revoke" action for it. Any
        // other type only removes it from the visible list. The position must be a valid index in
        // messageList.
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
        adapter.notifyItemRemoved(position);
    }

    /**
     * 获取聊天记录
     */
    private void chatRecord() {
        FormBody.Builder builder = new FormBody.Builder()
                .add("mid", shopId + "")
                .add("page", page + "");
        // A lastid of 0 means nothing has been cached yet, so the parameter is omitted on the
        // first request.
        if (lastid != 0) builder.add("lastid", lastid + "");
        Log.w(TAG, "chatRecord: mid = " + shopId);
        HttpUtils.chat_message(token, builder.build()).subscribe(new ResourceObserver<BaseData<ChatMessageResult>>() {
            @Override
            public void onNext(BaseData<ChatMessageResult> baseData) {
                if (baseData.code == 200) {
                    ChatMessageResult result = baseData.getResult();
                    List<ChatMessageResult.DataListBean> dataList = result.getDataList();
                    total = result.getTotal();
                    // An empty or null list, a non-200 code and a network error all fall back to
                    // the local database, so cached history still shows offline.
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
        // Converts the 1-based page to the 0-based page the local query takes. The first page is
        // 1, so the query starts at 0.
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
        for (IMMsgModel msgModel : list) {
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
        // Only the first page prepends the goods card (item type 3, type 1103, content is the JSON
        // of rts) and loads offline messages. Later pages just append.
        if (page == 1) {
            if (rts != null) {
                MultipleItem multipleItem1 = new MultipleItem(3)
                        .setAvatar(rts.getStore_head_image())
                        .setContent(GsonUtils.toJson(rts))
                        .setSendTime(TimeUtils.getNowString())
                        .setType(1103);
                messageList.add(0, multipleItem1);
            }
            queryOfflineList(0);

            // Stacking from the end is turned off once 10 or more items exist. Shorter lists keep
            // the manager's existing setting.
            if (messageList.size() >= 10) manager.setStackFromEnd(false);
            adapter.notifyDataSetChanged();
            smoothMoveToPosition(chatCycle, minPos);

        } else {
            if (messageList.size() >= 10) manager.setStackFromEnd(false);

            int positionStart = adapter.getItemCount();
            int itemCount = messageList.size() - positionStart;
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }


    }

    /**
     * 查询脱网后要发送的消息列表，并定时逐条重新发送
     *
     * @param showIndex 为0时将离线消息加入列表
     * @return 离线消息的数量
     */
    private int queryOfflineList(int showIndex) {
        // Returns the number of offline messages found, or 0 when none are stored. Items are shown
        // only when showIndex is 0, but the resend timer starts in every non-empty case.
        List<OfflineMessageModel> offlineMessageModels = OfflineMessageModelUtils.getInstance().queryBuilder(shopId);
        if (offlineMessageModels == null || offlineMessageModels.size() == 0) {
            return 0;
        }
        int size = offlineMessageModels.size();
        if (showIndex == 0)
            for (OfflineMessageModel offlineMessageModel : offlineMessageModels) {
                MultipleItem multipleItem1 = new MultipleItem(2)
                        .setIsRead(2)
                        .setAction(103)
                        .setContent(offlineMessageModel.getContent())
                        .setSendTime(TimeUtils.getNowString())
                        .setType(offlineMessageModel.getMsgType());
                // Each offline item is inserted at position 0, so they appear in reverse query
                // order and ahead of the goods card added in setListData.
                messageList.add(0, multipleItem1);
                LogUtils.e("发送成功: id -> " + offlineMessageModel.getId());
                // Keyed by the offline message id, so the shown item can be found again by that
                // id.
                hashMap.put(offlineMessageModel.getId(), multipleItem1);
            }
        // The resend cursor is shared between the timer thread, which reads it to decide whether
        // to stop, and the UI thread, which advances it. It is reset here, so each call starts
        // again from the first stored message.
        index = 0;
        // After a 300 ms delay, the timer fires every 300 ms and hands one message per tick to the
        // UI thread. With 3 stored messages, sends start at about 300, 600 and 900 ms, and the
        // timer cancels itself on the first tick that finds index equal to size.
        Timer resentTimer = new Timer();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    OfflineMessageModel offlineMessageModel = offlineMessageModels.get(index);
                    int currentMsgType = offlineMessageModel.getMsgType();
                    // The long id is narrowed to int for the outgoing payload. Ids above
                    // 2147483647 wrap to a different value.
                    int currentId = Long.valueOf(offlineMessageModel.getId().longValue()).intValue();
                    String currentContent = offlineMessageModel.getContent();
                    //发送文本
                    if (currentMsgType == 1000 || currentMsgType == 1101) {
                        ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS()
                                .setAction("chat")
                                .setWay("app")
                                .setParams(new ConnectStoreRTS.Params(shopId + "", currentContent, currentMsgType, gid, currentId));
                        String json = new Gson().toJson(connectStoreRTS);
                        // Posted sticky, so a subscriber that registers later still receives the
                        // most recent payload.
                        aDefault.postSticky(new ClientMsgRTS(json));
                    }
                    //发送图片
                    else if (currentMsgType == 1102) {
                        sendPictureToSocket(currentContent, currentId, 1);
                    }
                    // The cursor advances only when nothing above threw. After an exception, the
                    // same message is attempted again on the next tick.
                    index++;
                } catch (Exception e) {
                    Log.e("发送", "run: ", e);
                }
            }
        };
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
        return size;
    }

    /**
     * 将网络数据储存到本地
     *
     * @param list 消息列表
     */
    private void cacheDatabase(List<ChatMessageResult.DataListBean> list) {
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
            // Ends as the id of the last element in the server's list order, and chatRecord sends
            // it as "lastid" on the next request.
            lastid = dataListBean.getId();
        }
        IMMsgModelUtils.getInstance().insertModels(msgModels);
        // The screen is always filled from the local database, even right after a successful
        // fetch, so shown data and stored data stay in one format.
        queryDatabase();
    }
}
