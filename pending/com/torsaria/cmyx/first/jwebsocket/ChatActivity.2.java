package com.torsaria.cmyx.first.jwebsocket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torsaria.cmyx.GamePreviewActivity;
import com.torsaria.cmyx.PicturePreviewActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.VideoPreviewActivity;
import com.torsaria.cmyx.XavierUtils;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.CheckModel;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.first.jwebsocket.model.ReplyData;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.CommodityAcceptRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.result.OrderInquiryResult;
import com.torsaria.cmyx.result.chat.AutomaticResponseRTS;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.tool.OrderTools;
import com.torsaria.cmyx.widght.popup.BehaviorPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.TagFlowLayout;
import io.reactivex.observers.ResourceObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen with one shop. It shows the message list, sends messages, media and goods, and
 * handles recall, auto-replies and order confirmation.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    String TAG = ChatActivity.class.getSimpleName();

    private ImageView toolbarBg;

    private ImageView returnPager;

    private TextView toolbarTitle;
    private Button navMenu;

    private ImageView chatMoreBtn;
    private TextView sendBtn;

    private ImageView chatExpressionBtn;

    private EditText inputMsg;

    private LinearLayout enterLayout;

    private FloatingActionButton emoticonFloatingBtn;

    private RelativeLayout sendEmoticonLayout;

    private EventBus aDefault;

    private LinearLayout chatPhotographBtn;
    private LinearLayout chatPhotoBtn;
    private LinearLayout smallVideo;
    //一键回复
    private LinearLayout oneClickReport;
    private LinearLayout sendPictureLayout;
    private LinearLayout sendMediaLayout;

    private CarryingGoodsRTS rts;

    private String title;
    private int gid;
    int shopId;
    /*
     * 会话id
     * */
    private int chatId;
    private LinearLayoutManager manager;
    RecyclerView tagCycler;
    private TextView chatToBottom;
    private RecyclerView emoticonList;

    private FrameLayout sendLayout;

    private FrameLayout toolbar;

    private RecyclerView chatCycle;

    private TextView orderInquiryButton;

    /*
     * 上拉加载 下拉刷新
     * */
    private SmartRefreshLayout refreshLayout;

    /**
     * Starts at 1 and is only ever incremented, once per pull-to-refresh.
     */
    private int page = 1;

    private String token;
    private int userid;

    /**
     * Newest message first. Index 0 is the bottom of the reversed list.
     */
    List<MultipleItem> messageList = new ArrayList<>();
    private boolean mShouldScroll;
    private int mToPosition;
    private int numMsg;
    private boolean readByDefault = true;
    private int sendRead = 2;
    private boolean isSoftInputShowing = false;
    private View view;
    IMMsgListAdapter adapter;

    private TagFlowLayout tagFlow;

    private int firstVisibleItemPosition;
    private int openSoftwareDiskItemPosition;

    private void setAdapter() {
        if (adapter == null) {
            manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            //是否在布局结束后自动调到最底层（忽略该布局）
            manager.setStackFromEnd(true);
            //是否从最后一个Item往前排，伪反转了布局(不是翻转)
            manager.setReverseLayout(true);
            chatCycle.setLayoutManager(manager);
            chatCycle.addOnChildAttachStateChangeListener(new ChildAttachListener(manager));
            adapter = new IMMsgListAdapter(messageList, shopId);
            chatCycle.setAdapter(adapter);
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.c_have_read:
                        String have = ((TextView) view).getText().toString();
                        // Only an entry whose read label reads "重新发送" is resent. The failed entry
                        // is removed, then resent by type: 1103 as goods, 1102 as a picture,
                        // anything else as plain content with its own type.
                        if (have.equals("重新发送")) {
                            // this.adapter is the field. The lambda parameter of the same name
                            // shadows it.
                            MultipleItem item = (MultipleItem) this.adapter.data.get(position);
                            int type = item.getType();
                            String content = item.getContent();
                            messageList.remove(position);
                            int indexOf = this.adapter.data.indexOf(item);
                            this.adapter.notifyItemRemoved(indexOf);

                            if (type == 1103) {
                                sendGoods(item);
                            } else if (type == 1102) {
                                sendPictures(content, 0);
                            } else {
                                sendOrdinaryMessage(content, item.getType());
                            }
                        }
                        break;
                }
            });
            adapter.setOnItemClickEvent(new IMMsgListAdapter.OnItemClickEvent() {
                @Override
                public void onItmeEvent(View view, MultipleItem item, int position) {
                    int id = view.getId();
                    switch (id) {
                        case R.id.send_commodity_btn:
                            sendGoods(item);
                            break;
                        default:
                            // Type 1108 content is an automatic-response JSON. The clicked view's
                            // id is compared with each problem id, so only a view whose id equals
                            // a problem id sends an answer.
                            if (item.getType() == 1108) {
                                LogUtils.e("1108");
                                String content = item.getContent();
                                if (JsonUtil.getInstance().validate(content)) {
                                    AutomaticResponseRTS rts = GsonUtils.fromJson(content, AutomaticResponseRTS.class);
                                    for (AutomaticResponseRTS.ProblemBean bean : rts.getProblem()) {
                                        LogUtils.e("AutomaticResponseRTS: " + id, bean.getId());
                                        if (id == bean.getId()) {
                                            // The answer is posted with the shop id as "mid" and
                                            // the matched id as "answer". Nothing is added to the
                                            // chat unless the response code is 200.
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
                                                                // The question entry carries the server-assigned id
                                                                // from the response. The bot reply inserted below
                                                                // has no id set.
                                                                item.setId(data.getResult().getId());

                                                                messageList.add(0, item);
                                                                adapter.notifyItemInserted(0);
                                                                chatCycle.smoothScrollToPosition(0);
                                                                // The automatic reply appears 1500 ms after the
                                                                // user's chosen question. Both are inserted at index
                                                                // 0, so the reply ends up below the question.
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
                                                                // If the user is scrolled away from the newest
                                                                // message, the unread counter grows and is shown on
                                                                // the jump button. Otherwise the counter resets and
                                                                // a read receipt is sent.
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
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Log.w(TAG, "setAdapter: item click");
                MultipleItem item = messageList.get(position);
                String content = item.getContent();
                // Only goods messages (1103) whose item type is not 3 open the details page. The
                // commodity id comes from the JSON content, and content that is not valid JSON
                // does nothing.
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
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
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
                    // messageList runs newest first, so the collected URLs are reversed into
                    // oldest-first order for the previewer. For example, pictures A, B, C sent in
                    // that order are collected as C, B, A and passed as A, B, C.
                    Collections.reverse(list);
                    // indexOf returns the first match, so a picture URL sent twice always opens at
                    // its earliest copy. It returns -1 if the content is not in the list.
                    int indexOf = list.indexOf(content1);

                    Intent intent = new Intent(mContext, PicturePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("indexOf", indexOf);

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
                    // Video messages open VideoPreviewActivity with only that video's content
                    // under "key".
                    ActivityCompat.startActivity(this, intent3, mComapt.toBundle());

                } else if (type == 1114) {
                    long id = item.getId();
                    // Content that is not valid JSON is ignored silently.
                    if (!JsonUtil.getInstance().validate(content)) {
                        return;
                    }
                    CheckModel model = GsonUtils.fromJson(content, CheckModel.class);
                    int confirm = model.getConfirm();
                    int model_id = model.getId();
                    int shipping_method = model.getShipping_method();
                    String order_sn = model.getOrder_sn();
                    if (confirm == 0) {
                        // The confirm call uses the message id, not the order id from the content.
                        HttpUtils.confirmOrder("v3/chatroom/confirmOrder", id).subscribe(
                                new ResourceObserver<BaseData<?>>() {
                                    @Override
                                    public void onNext(BaseData<?> data) {
                                        if (data.getStatus() == 1) {
                                            // On status 1 the stored JSON is rewritten with
                                            // confirm 1. Later taps on this message then skip the
                                            // request and go straight to order details.
                                            model.setConfirm(1);
                                            String s = new Gson().toJson(model);
                                            messageList.get(position).setContent(s);
                                            adapter.notifyItemChanged(position);

                                            OrderTools.getInstance().jumpOrderDetails(mContext, shipping_method, model_id, shopId);

                                        } else if (data.getStatus() == 3) {
                                            // Status 3 only shows the server message. Any other
                                            // status, and errors, change nothing.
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
                    } else {
                        OrderTools.getInstance().jumpOrderDetails(mContext, shipping_method, model_id, shopId);
                    }

                }

            });
            adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
                this.view = view;
                MultipleItem item = messageList.get(position);
                int check = item.getItemType();
                // Messages with isRead 2 get no popup at all. Every path returns false.
                if (item.getIsRead() == 2) {
                    return false;
                }
                int type = item.getType();
                String sendTime = item.getSendTime();
                String nowTime = TimeUtils.getNowString();
                // 发送两分钟内的消息才可撤回
                long timeSpan = TimeUtils.getTimeSpan(nowTime, sendTime, 60000);
                boolean b1 = timeSpan <= 2;
                // The popup opens 300 ms after the long press. It receives the position as it was
                // at press time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The visibility flag is true only for item type 2. The item_type flag
                        // carries the recall-time check, not a type.
                        showWithdrawPopup(ChatActivity.this, view, check == 2, b1, position);
                    }
                }, 300);
                return false;
            });

            chatCycle.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A pending target from mShouldScroll is retried once a scroll pass reports no
                    // vertical movement. The flag is cleared first so the retry runs only once.
                    if (mShouldScroll && dy == 0) {
                        mShouldScroll = false;
                        smoothMoveToPosition(chatCycle, mToPosition);
                    }
                    // Because the layout is reversed, canScrollVertically(1) is true while the
                    // newest message is still off screen. False means the user is at the bottom.
                    if (chatCycle.canScrollVertically(1)) {
                        chatToBottom.setVisibility(View.VISIBLE);

                    } else {
                        chatToBottom.setVisibility(View.GONE);
                        // The read receipt is sent from scrolling only the first time the bottom
                        // is reached. After that readByDefault stays false.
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
            // On later calls only the data is replaced. The layout manager, listeners and scroll
            // listener are installed once, when adapter is first null.
            adapter.setNewData(messageList);
        }

    }


    private BehaviorPopup popup;

    final void showWithdrawPopup(Context context, View view, boolean visibility, boolean item_type, int position) {

        popup = new BehaviorPopup(this, view, visibility, item_type);
        popup.showPopupWindow(view);
        popup.setListener(new BehaviorPopup.WithdrawListener() {
            @Override
            public void withdraw() {
                toWithdraw(position);
            }
        });

    }

    /**
     * This is safe to call before any popup was created, and when the popup is already closed.
     */
    private void dismissWithdrawPopup() {
        if (popup == null) {
            return;
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void toWithdraw(int position) {
        // The revoke request is built from the id of the message at the given position. It is sent
        // as a JSON string wrapped in ClientMsgRTS over EventBus.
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

        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text swaps the more button for the send button. Clearing the text
                // swaps them back.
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
                // A reported value above 100 is treated as the keyboard being shown. Anything else
                // counts as hidden.
                if (i > 100) {
                    isSoftInputShowing = true;
                    Log.w(TAG, "onSoftInputChanged: " + isSoftInputShowing);
                    openSoftwareDiskItemPosition = firstVisibleItemPosition;
                    // The picture and emoticon panels are hidden so they don't stack with the
                    // keyboard.
                    if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                        sendPictureLayout.setVisibility(View.GONE);
                    }
                    if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                        sendEmoticonLayout.setVisibility(View.GONE);
                    }
                    // A reader more than 2 items back from the newest stays at their position.
                    // Otherwise the list jumps to the newest message and the unread counter
                    // resets.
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
                    // Hiding the keyboard also closes any open recall popup.
                    dismissWithdrawPopup();
                }
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull loads the next older page. page is advanced before chatRecord reads
                // it.
                page++;
                chatRecord();

                // The refresh indicator closes after 1500 ms whether or not the load has finished.
                refreshLayout.finishRefresh(1500);
            }
        });

    }


    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("ChatActivity");

        // The carried goods extra is optional. gid keeps its previous value when the extra is
        // absent.
        rts = intent.getParcelableExtra("ChatActivity_KEY_CarryingGoodsRTS");
        if (rts != null) {
            gid = rts.getCommodity_id();
        }
        // shopId falls back to 0 and chatId to -1 when the extras are missing.
        shopId = intent.getIntExtra("ChatActivity_KEY_shop_id", 0);
        chatId = intent.getIntExtra("chat_id", -1);

        String replace = XavierUtils.getInstance().deleteTestField(title);
        toolbarTitle.setText(replace);
        LogUtils.e("shopId --- " + shopId);
        // This reads the single stored user record for the token and user id used by this screen.
        UserModel model = GreenDaoUtils.getInstance().unique();
        model.getIsLogin();
        token = model.getToken();
        userid = model.getUserid();

    }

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
    }

    public void performClick() {
        orderInquiryButton.performClick();
    }

    private void httpLabel() {
        HttpUtils.label("v3/chatroom/label", shopId)
                .subscribe(new ResourceObserver<BaseData<?>>() {
                    @Override
                    public void onNext(BaseData<?> data) {
                        Log.w(TAG, "httpLabel: " + data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void orderTracking(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("mid", shopId);
        // Type 1 is sent together with the shop id as "mid".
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
                                // The entry at position is replaced, not added to. Its new content
                                // is the order list serialized as JSON with item type 6.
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

}
