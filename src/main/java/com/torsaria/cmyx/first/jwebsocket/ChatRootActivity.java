/*
 * Chat screen for one shop: it loads the message history page by page over HTTP, shows it in a
 * bottom-anchored RecyclerView and sends outgoing JSON messages through EventBus as sticky
 * ClientMsgRTS events. onCreate must read the intent before building the list, because shopId and
 * carryingGoods feed both the adapter and the request body. The first successful page fills
 * messageList, appends an optional product card built from the intent, and posts a read receipt
 * once. Each pull-to-refresh raises page, and older messages are prepended. messageList is shared
 * by the adapter and every click and scroll handler, so it and the adapter must be changed
 * together.
 */
package com.torsaria.cmyx.first.jwebsocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.evaluate.PreviewPageActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.CarryingGoodsRequest;
import com.torsaria.cmyx.result.ChatMessageResult;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.ConnectStoreRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天页面
 */
public class ChatRootActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; callers must use these exact strings so that getIntentData finds the
     * values.
     */
    public static final String KEY = "ChatRootActivity";
    public static final String KEY_shop_id = "IMRoomActivity_shop_id";
    public static final String KEY_CarryingGoodsRTS = "IMRoomActivity_CarryingGoodsRTS";

    private Button navMenu;
    private String classKey;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView toolbarBg;
    private FrameLayout toolbar;
    private RecyclerView chatCycle;
    private SmartRefreshLayout refreshLayout;
    private ImageView chatMoreBtn;
    private TextView sendBtn;
    private FrameLayout sendLayout;
    private EditText inputMsg;
    private ImageView chatExpressionBtn;
    private RelativeLayout enterLayout;
    private TextView chatToBottom;
    private RecyclerView emoticonList;
    private FloatingActionButton emoticonFloatingBtn;
    private RelativeLayout sendEmoticonLayout;
    private LinearLayout chatPhotographBtn;
    private LinearLayout chatPhotoBtn;
    private LinearLayout smallVideo;
    private LinearLayout sendPictureLayout;
    private LinearLayout sendMediaLayout;
    /**
     * Product passed in by the caller; when non-null it produces the product card and supplies
     * every field of the outgoing product message.
     */
    private CarryingGoodsRTS carryingGoods;
    private int commodityId;
    /**
     * View-type codes: history items with path 0 become 2, all other paths become 1, and the
     * product card is built as 3.
     */
    public static final int SERVICE_TYEP = 1;
    public static final int CLIENT_TYEP = 2;
    public static final int COMMODITY_TYEP = 3;
    /**
     * Single backing list for the adapter; it runs oldest to newest, with older pages inserted at
     * index 0 and new items appended at the end.
     */
    private List<MultipleItem> messageList = new ArrayList<>();
    private IMMsgListAdapter adapter;
    private int shopId;
    private EventBus eventBus;
    /**
     * Updated from the scroll listener and ChildAttachListener; isTellRead compares
     * lastVisibleItemPosition with the last data index.
     */
    private int scrollDy;
    private int lastVisibleItemPosition;
    /**
     * History page number, starting at 1; refresh increments it, and a failed request rolls it
     * back so the same page is asked for again.
     */
    int page = 1;
    /**
     * Holds the HTTP subscriptions so onDestroy can drop them together.
     */
    private final CompositeDisposable chatDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData sets shopId and carryingGoods, initView binds the views,
        // initAction creates the adapter, and only then does httpChatMessage load page 1 into that
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_root);
        initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this);
        getIntentData();
        initView();
        initAction();
        httpChatMessage();
    }

    @Override
    protected void onDestroy() {
        // Clearing before super disposes pending requests so their callbacks never touch views of
        // a destroyed screen.
        chatDisposables.clear();
        super.onDestroy();
    }

    /**
     * 初始化聊天内容信息
     */
    private void httpChatMessage() {
        // Form fields are sent as strings; mid is the shopId from the intent, which is 0 if the
        // extra was missing.
        FormBody body = new FormBody.Builder()
                .add("mid", "" + shopId)
                .add("page", "" + page)
                .build();
        // subscribeWith returns the ResourceObserver itself, which is a Disposable, so the cast
        // lets it be tracked and cancelled.
        chatDisposables.add((Disposable) HttpUtils.chat_message(GreenDaoUtils.getInstance().getUserToken(), body)
                .subscribeWith(new ResourceObserver<BaseData<ChatMessageResult>>() {
                    @Override
                    public void onNext(BaseData<ChatMessageResult> data) {
                        LogUtils.e("HttpUtils.chat_message", data.toString());
                        // Only code 200 is treated as success; any other code shows the server's
                        // msg as a toast.
                        if (data.code == 200) {
                            List<ChatMessageResult.DataListBean> dataList = data.getResult().getDataList();
                            // Page 1 goes through notifyAdapter(list), which also adds the product
                            // card and registers for events; later pages only prepend history.
                            if (page == 1) {//第一页，直接刷新list
                                notifyAdapter(dataList);
                            } else {//其余页，下拉刷新list
                                List<MultipleItem> multipleItemList = new ArrayList<MultipleItem>();
                                for (ChatMessageResult.DataListBean bean : dataList) {
                                    // Same mapping as notifyAdapter(list): path 0 gives view type
                                    // 2 and every other path gives 1, and each item gets action
                                    // 103.
                                    MultipleItem item = new MultipleItem(bean.getPath() == 0 ? 2 : 1)
                                            .setIsRead(bean.getIsread()).setAction(103)
                                            .setAvatar(bean.getAvatar()).setIm_avater(bean.getIm_avatar())
                                            .setContent(bean.getContent())
                                            .setNickname(bean.getNickname()).setIm_nickname(bean.getIm_nickname())
                                            .setSendTime(bean.getSendtime()).setType(bean.getType());

                                    multipleItemList.add(item);
                                }

                                // Older messages go before the current first item, and
                                // notifyItemRangeInserted(0, n) keeps the adapter positions in
                                // step; for example, 10 existing items plus 5 fetched give the new
                                // ones indices 0–4 and shift the old ones to 5–14.
                                messageList.addAll(0, multipleItemList);
                                adapter.notifyItemRangeInserted(0, multipleItemList.size());
                            }


                        } else {
                            // Undo the increment from onRefresh so the next pull asks for the same
                            // page again; page 1 is never lowered.
                            if (page > 1) page--;
                            ToastUtils.showShort(data.msg);
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        // A network error gets the same rollback as a non-200 reply.
                        if (page > 1) page--;
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 页面初始化动作
     */
    private void initAction() {
        // Creates the adapter with the still-empty messageList so the first response has a list to
        // fill.
        notifyAdapter();

        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the send button in place of the more button, and clearing the
                // field swaps them back.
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

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Heights above 100 are treated as the keyboard opening, and any open picture or
                // emoticon panel is hidden so it does not sit beside the keyboard.
                if (height > 100) {
                    if (sendPictureLayout.getVisibility() == View.VISIBLE) {//加号
                        sendPictureLayout.setVisibility(View.GONE);
                    }
                    if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {//表情
                        sendEmoticonLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is raised before the request; httpChatMessage lowers it again on
                // failure.
                page++;
                httpChatMessage();
                // Ends the refresh animation after a fixed 2000 ms delay whether or not the
                // request has finished.
                refreshLayout.finishRefresh(2000);

            }
        });
    }

    //收到服务器的消息
    private void notifyAdapter(List<ChatMessageResult.DataListBean> dataList) {
        // Appends to the end of the existing list, so the first page is laid out in the order the
        // server returns it.
        for (ChatMessageResult.DataListBean bean : dataList) {
            MultipleItem item = new MultipleItem(bean.getPath() == 0 ? 2 : 1)
                    .setIsRead(bean.getIsread()).setAction(103)
                    .setAvatar(bean.getAvatar()).setIm_avater(bean.getIm_avatar())
                    .setContent(bean.getContent())
                    .setNickname(bean.getNickname()).setIm_nickname(bean.getIm_nickname())
                    .setSendTime(bean.getSendtime()).setType(bean.getType());
            messageList.add(item);
        }

        // The product card goes after the history so it appears at the bottom; its content is the
        // whole carryingGoods as JSON, its type is 1103 and its time is the current time.
        if (carryingGoods != null) {
            MultipleItem carryingGoodsItem = new MultipleItem(3)
                    .setAvatar(carryingGoods.getStore_head_image())
                    .setContent(GsonUtils.toJson(carryingGoods))
                    .setSendTime(TimeUtils.getNowString())
                    .setType(1103);
            messageList.add(carryingGoodsItem);
        }

        // The adapter already exists by now (initAction created it), so this takes the setNewData
        // branch.
        notifyAdapter();

        eventBus = EventBus.getDefault();
        // 注册这个事件
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
            //已读消息回复
            MarkReadRTS rts = new MarkReadRTS().setAction("read")
                    .setWay("app")
                    .setParams(new MarkReadRTS.ParamsBean().setId(shopId));
            String msg = new Gson().toJson(rts);
            // Posted as a sticky event, so a subscriber that registers later still receives the
            // latest ClientMsgRTS.
            eventBus.postSticky(new ClientMsgRTS(msg));
        }
    }

    /**
     * The first call builds and wires the adapter; later calls only reset its data. Both paths
     * refresh the back-to-bottom button when there are messages.
     */
    private void notifyAdapter() {
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            // Stacking from the end keeps a short conversation against the bottom, as in a chat.
            manager.setStackFromEnd(true);
            chatCycle.setLayoutManager(manager);
            adapter = new IMMsgListAdapter(messageList, shopId);
            // Stable ids have to be set before setAdapter, because RecyclerView rejects the change
            // once the adapter has observers.
            adapter.setHasStableIds(true);
            //绑定RecyclerView附加事件
            chatCycle.addOnChildAttachStateChangeListener(new ChildAttachListener(manager));
            chatCycle.setAdapter(adapter);
            adapter.setOnItemClickEvent(new IMMsgListAdapter.OnItemClickEvent() {
                @Override
                public void onItmeEvent(View view, MultipleItem bean, int position) {
                    // Builds the product message from the intent's carryingGoods, so this handler
                    // needs that object to be non-null.
                    CarryingGoodsRequest carryingGoodsRequest = new CarryingGoodsRequest(
                            carryingGoods.getStore_id(),
                            carryingGoods.getStore_head_image(),
                            carryingGoods.getStore_name(),
                            carryingGoods.getCommodity_image_path(),
                            carryingGoods.getCommodity_name(),
                            carryingGoods.getCommodity_price(),
                            carryingGoods.getCommodity_id());
                    String content = new Gson().toJson(carryingGoodsRequest);
                    // Sends a 1103 chat message to shopId, with the product JSON as content and
                    // commodityId taken from the intent.
                    ConnectStoreRTS rts = new ConnectStoreRTS("chat", "app",
                            new ConnectStoreRTS.Params("" + shopId,
                                    content, 1103, commodityId));//发送消息
                    String msg = new Gson().toJson(rts);
                    eventBus.postSticky(new ClientMsgRTS(msg));

                    // The clicked item is removed and appended again as a view-type-2 item with
                    // the current time and the sent content, so it moves to the bottom as an
                    // outgoing message.
                    messageList.remove(bean);
                    messageList.add(bean
                            .setItemType(2)
                            .setSendTime(TimeUtils.getNowString())
                            .setType(1103)
                            .setContent(content));
                    adapter.notifyDataSetChanged();
                    // The scroll target is the last index, where the re-added item now sits.
                    chatCycle.smoothScrollToPosition(adapter.getItemCount() - 1);//刷新聊天列表，滚动到底部
                }

            });

            adapter.setOnItemClickListener((adapter, view, position) -> {
                int type = messageList.get(position).getType();
                String content = messageList.get(position).getContent();
                LogUtils.e(KEY,"type --- "+type);
                // Type 1102 items are images: every image in the chat is collected as LocalMedia
                // for the preview.
                if (type == 1102) {
                    int imgp = 0;
                    ArrayList<LocalMedia> mData = new ArrayList<>();
                    for (MultipleItem item : messageList) {
                        if (item.getType() == 1102) {
                            mData.add(LocalMedia.parseLocalMedia(item.getContent(), 0, 1));
                        }
                    }
                    // After the reverse the newest image comes first; for example, images A, B and
                    // C in list order give [C, B, A], and clicking B gives imgp = 1.
                    Collections.reverse(mData);
                    if (!StringUtils.isEmpty(content)) {
                        for (int i = 0; i < mData.size(); i++) {
                            // If two images share a path, the last match in the reversed list
                            // wins, which is the oldest of them.
                            if (mData.get(i).getPath().equals(content)) {
                                imgp = i;
                            }
                        }
                    }

                    Intent intent = new Intent(mContext, PreviewPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", mData);
                    // The preview reads the bundle under the extra name
                    // "EvaluationDetailsActivity" with the keys "list" and "int"; imgp stays 0
                    // when the content is empty or matches no path.
                    bundle.putInt("int",   imgp);
                    intent.putExtra("EvaluationDetailsActivity", bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("onItemChildClick");
                }

            });
            chatCycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null)
                        return;
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        linearLayoutManager.findFirstVisibleItemPosition();
                        scrollDy = dy;
                        // Scrolling up (negative dy) shows the back-to-bottom button; any downward
                        // or zero scroll hides it.
                        if (dy < 0) {
                            //向上滚动时显示回到底部按钮
                            chatToBottom.setVisibility(View.VISIBLE);
                        } else {
                            chatToBottom.setVisibility(View.GONE);
                        }


                    }

                }
            });
            // The size check guards isTellRead, which reads the last element and would fail on an
            // empty list.
            if (adapter != null && messageList.size() > 0)
                isTellRead();

        } else {
            adapter.setNewData(messageList);
            if (adapter != null && messageList.size() > 0)
                isTellRead();
        }
    }

    /**
     * 根据最后可见位置显示或隐藏回到底部按钮
     */
    private void isTellRead() {
        // i is the index of the newest item; for example, with 20 items i = 19, and the button is
        // hidden only when lastVisibleItemPosition is also 19.
        List<MultipleItem> data = adapter.getData();
        int i = data.size() - 1;
        MultipleItem multipleItem = data.get(i);
        if (i == lastVisibleItemPosition) {
            chatToBottom.setVisibility(View.GONE);
        } else {
            chatToBottom.setVisibility(View.VISIBLE);
        }

    }

    /***
     * 获取启动当前活动的值
     */
    private void getIntentData() {
        // shopId defaults to 0 when the extra is missing; commodityId is set only when a product
        // was passed.
        Intent intent = getIntent();
        classKey = intent.getStringExtra(KEY);
        carryingGoods = intent.getParcelableExtra(KEY_CarryingGoodsRTS);
        if (carryingGoods != null) commodityId = carryingGoods.getCommodity_id();
        shopId = intent.getIntExtra(KEY_shop_id, 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (Button) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        chatCycle = (RecyclerView) findViewById(R.id.chat_cycle);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        chatMoreBtn = (ImageView) findViewById(R.id.chat_more_btn);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        sendLayout = (FrameLayout) findViewById(R.id.send_layout);
        chatExpressionBtn = (ImageView) findViewById(R.id.chat_expression_btn);
        inputMsg = (EditText) findViewById(R.id.input_msg);
        enterLayout = (RelativeLayout) findViewById(R.id.enter_layout);
        chatToBottom = (TextView) findViewById(R.id.chat_to_bottom);
        emoticonList = (RecyclerView) findViewById(R.id.emoticon_list);
        emoticonFloatingBtn = (FloatingActionButton) findViewById(R.id.emoticon_floating_btn);
        sendEmoticonLayout = (RelativeLayout) findViewById(R.id.send_emoticon_layout);
        chatPhotographBtn = (LinearLayout) findViewById(R.id.chat_photograph_btn);
        chatPhotoBtn = (LinearLayout) findViewById(R.id.chat_photo_btn);
        smallVideo = (LinearLayout) findViewById(R.id.small_video);
        sendPictureLayout = (LinearLayout) findViewById(R.id.send_picture_layout);
        sendMediaLayout = (LinearLayout) findViewById(R.id.send_media_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Records the last visible adapter position each time a row is attached, which gives
     * isTellRead its comparison value.
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        LinearLayoutManager layoutManager;

        public ChildAttachListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Recomputed on every attach because scrolling and data changes attach new rows, and
            // this keeps the value current.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {


        }
    }
}
