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
import com.torsaria.cmyx.adapter.cycle.EmojiAdapter;
import com.torsaria.cmyx.adapter.cycle.RecentExpressionListAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.evaluate.PreviewPageActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.IMMsgModel;
import com.torsaria.cmyx.greendao.daobean.IMMsgModelUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ChatMessageResult;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.CommodityAcceptRTS;
import com.torsaria.cmyx.result.ConnectStoreRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.observers.ResourceObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class WebChatActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY = "WebChatActivity";
    public static final String KEY_shop_id = "WebChatActivity_KEY_shop_id";
    public static final String KEY_CarryingGoodsRTS = "WebChatActivity_KEY_CarryingGoodsRTS";
    public static final int SERVICE_TYEP = 1;//商城客服
    public static final int CLIENT_TYEP = 2;//我的客服
    public static final int COMMODITY_TYEP = 3;//产品

    private ImageView returnPager;
    private TextView toolbarTitle;
    private Button navMenu;
    private FrameLayout toolbar;
    private RecyclerView chatCycle;
    private SmartRefreshLayout refreshLayout;
    private ImageView chatMoreBtn;
    private TextView sendBtn;
    private FrameLayout sendLayout;
    private ImageView chatExpressionBtn;
    private EditText inputMsg;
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
    private ImageView toolbarBg;
    private LinearLayoutManager manager;
    private IMMsgListAdapter adapter;
    private EventBus aDefault;
    private String title;
    private RecentExpressionListAdapter recentExpressionListAdapter;
    private EmojiAdapter mEmojiAdapter;
    private int shopId;
    private CarryingGoodsRTS rts;
    private int gid;
    private int dy;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private boolean mShouldScroll;
    private int mToPosition;
    private int numMsg;

    private int page = 1;

    /**
     * 聊天消息集合
     */
    private List<MultipleItem> messageList = new ArrayList<>();

    /**
     * 是否尚未发送已读标记
     */
    private boolean readByDefault = true;

    private boolean isServerMessage = false;
    private boolean isEspressiove = false;

    private long lastid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView must run first because getIntentData writes the
        // toolbar title, the adapter is built with shopId read from the intent, and chatRecord
        // runs last because its result calls into the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        this.initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this);
        initView();
        getIntentData();
        initialization();
        setAdapter();
        aDefault = EventBus.getDefault();
        if (!aDefault.isRegistered(this)) {
            aDefault.register(this);
        }
        chatRecord();
    }

    private int total;

    /**
     * Loads one page of history for this shop. The server reply is first written to the local
     * database and then read back, so the list is always filled from the database. On a non-200
     * code or a request error, the list falls back to whatever is already cached for the same
     * page.
     */
    private void chatRecord() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mid", shopId + "");
        builder.add("page", page + "");
        // A lastid of 0 means no page has been cached yet, so the parameter is left out on the
        // first request.
        if (lastid != 0L) {
            builder.add("lastid", lastid + "");
        }
        HttpUtils.chat_message(GreenDaoUtils.getInstance().getUserToken(), builder.build())
                .subscribe(new ResourceObserver<BaseData<ChatMessageResult>>() {
                    @Override
                    public void onNext(BaseData<ChatMessageResult> chatMessageResultBaseData) {
                        LogUtils.e("chat_message", chatMessageResultBaseData.toString());
                        if (chatMessageResultBaseData.code == 200) {
                            ChatMessageResult data = chatMessageResultBaseData.getResult();
                            List<ChatMessageResult.DataListBean> dataList = data.getDataList();
                            total = data.getTotal();
                            cacheDatabase(dataList);
                        } else {
                            queryDatabase();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("chat_message", e.getMessage());
                        queryDatabase();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void queryDatabase() {
        // The page counter starts at 1, but the database paging index starts at 0. For example,
        // page 1 reads index 0 and page 3 reads index 2.
        int pagepage = page - 1;
        IMMsgModelUtils instance = IMMsgModelUtils.getInstance();
        List<IMMsgModel> imMsgModels = instance.pagingQueryDescModels(pagepage, shopId);
        // The connection is closed right after the query, so every call opens a fresh one through
        // getInstance.
        instance.closeConnection();
        setListData(imMsgModels);
    }

    /**
     * Appends the rows to messageList, which the adapter shares. With the reversed layout, index 0
     * is drawn at the bottom, so the list holds the newest messages first.
     */
    private void setListData(List<IMMsgModel> imMsgModels) {
        for (IMMsgModel imMsgModel : imMsgModels) {
            MultipleItem im_nickname = new MultipleItem(imMsgModel.getItemType())
                    .setIsRead(imMsgModel.getChatStatus())
                    .setAction(103)
                    .setIm_avater(imMsgModel.getMAvatar())
                    .setContent(imMsgModel.getContent())//接收的消息
                    .setIm_nickname(imMsgModel.getMNickName())
                    .setSendTime(imMsgModel.getSendTime())
                    .setType(imMsgModel.getType());
            messageList.add(im_nickname);
        }

        // On the first page only, a product card built from the intent goes in at index 0. This
        // puts it at the bottom of the chat, below the history. Later pages never add it again.
        if (page == 1 && rts != null) {
            MultipleItem avatar = new MultipleItem(COMMODITY_TYEP)
                    .setAvatar(rts.getStore_head_image())
                    .setContent(GsonUtils.toJson(rts))
                    .setSendTime(TimeUtils.getNowString())
                    .setType(1103);
            messageList.add(0, avatar);
        }

        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            int positionStart = adapter.getItemCount() - 1;
            int itemCount = messageList.size() - adapter.getItemCount();
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

    }

    /**
     * Maps server rows to database models. A path of 0 becomes item type 2 and any other path
     * becomes item type 1. lastid ends up as the id of the last row in the list, so if the server
     * returns an empty list, lastid keeps its previous value and the cached page is still queried.
     */
    private void cacheDatabase(List<ChatMessageResult.DataListBean> dataList) {
        LogUtils.e("cacheDatabase --- ");
        List<IMMsgModel> imMsgModels = new ArrayList<>();
        for (ChatMessageResult.DataListBean bean : dataList) {
            IMMsgModel model = new IMMsgModel(Long.valueOf(bean.getId()),
                    bean.getUid(),
                    (bean.getPath() == 0 ? 2 : 1),
                    103,
                    bean.getMid(),
                    bean.getIm_nickname(),
                    bean.getIm_avatar(),
                    bean.getContent(),//接收的消息
                    bean.getType(),
                    bean.getIsread(),
                    bean.getSendtime(),
                    bean.getIs_revoke());
            LogUtils.e("asfhigeuirghuthbirtb", bean.getId());
            lastid = bean.getId();
            imMsgModels.add(model);
        }
        IMMsgModelUtils instance = IMMsgModelUtils.getInstance();
        instance.insertModels(imMsgModels);
        queryDatabase();
    }

    private void setAdapter() {
        if (adapter == null) {
            manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            // The layout is reversed so that position 0, the newest message, sits at the bottom
            // and new items are inserted at index 0.
            manager.setReverseLayout(true);//翻转布局
            chatCycle.setLayoutManager(manager);

            chatCycle.addOnChildAttachStateChangeListener(new ChildAttachListener(manager));

            adapter = new IMMsgListAdapter(messageList, shopId);
            chatCycle.setAdapter(adapter);
            // Sends the product card. The tapped item is moved to index 0 as an item of type 2, so
            // it shows as the newest outgoing message. The goods request is posted sticky so that
            // a subscriber which registers later still receives the most recent one.
            adapter.setOnItemClickEvent(new IMMsgListAdapter.OnItemClickEvent() {
                @Override
                public void onItmeEvent(View view, MultipleItem multipleItem, int position) {
                    //发送商品
                    CommodityAcceptRTS commodityAcceptRTS = new CommodityAcceptRTS().setId(rts.getCommodity_id()).setImg(rts.getCommodity_image_path()).setName(rts.getCommodity_name()).setPrice(rts.getCommodity_price());
                    String s = GsonUtils.toJson(commodityAcceptRTS);
                    messageList.remove(multipleItem);
                    multipleItem.setItemType(2)
                            .setSendTime(TimeUtils.getNowString())
                            .setType(1103)
                            .setContent(s);
                    messageList.add(0, multipleItem);
                    adapter.notifyDataSetChanged();
                    chatCycle.smoothScrollToPosition(0);
                    ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS().setAction("goods")
                            .setWay("app")
                            .setParams(new ConnectStoreRTS.Params("" + shopId, "", 1003, gid));
                    String json = new Gson().toJson(connectStoreRTS);
                    aDefault.postSticky(new ClientMsgRTS(json));
                }
            });
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                int type = messageList.get(i).getType();
                String content = messageList.get(i).getContent();
                //查看大图
                if (type == 1102) {
                    // Builds the preview list from every image message (type 1102). messageList is
                    // newest first, so the list is reversed into chronological order. For example,
                    // if the list holds [C, B, A], the preview gets [A, B, C], and tapping B opens
                    // index 1. If several images share a path, the last match wins. An empty
                    // content opens index 0.
                    int index = 0;
                    //预览图片
                    List<LocalMedia> selectList = new ArrayList<>();
                    for (MultipleItem multipleItem1 : messageList) {
                        if (multipleItem1.getType() == 1102) {
                            LocalMedia localMedia = new LocalMedia(multipleItem1.getContent(), 0, 1, "image/jpeg");
                            selectList.add(localMedia);
                        }
                    }
                    Collections.reverse(selectList);
                    boolean list = StringUtils.isEmpty(content);
                    if (list == false) {
                        for (int i1 = 0; i1 < selectList.size(); i1++) {
                            if (selectList.get(i1).getPath().equals(content)) {
                                index = i1;
                            }
                        }
                    }
                    Intent intent = new Intent(mContext,
                            PreviewPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", (ArrayList<LocalMedia>) selectList);
                    bundle.putInt("int", index);
                    intent.putExtra("EvaluationDetailsActivity", bundle);
                    startActivity(intent);
                } else if (type == 1103) {//查看商品详情
                    MultipleItem multipleItem = messageList.get(i);
                    // Item type 3 is the product card taken from the intent, so its id comes from
                    // rts. For any other item, the id is parsed from the JSON content, and the tap
                    // is ignored if that content does not validate.
                    if (multipleItem.getItemType() != 3) {
                        String content1 = multipleItem.getContent();
                        boolean validate = JsonUtil.getInstance().validate(content1);
                        if (validate) {
                            CommodityAcceptRTS objects = GsonUtils.fromJson(content1, CommodityAcceptRTS.class);
                            Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", objects.getId());
                            intent.putExtra("CommodityDetailsActivity_shop_id", shopId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                        intent.putExtra("CommodityDetailsActivity_id", rts.getCommodity_id());
                        intent.putExtra("CommodityDetailsActivity_shop_id", shopId);
                        startActivity(intent);
                    }
                }
            });

            chatCycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A pending jump is retried only once the scroll has settled (dy is 0). The
                    // flag is cleared first so the retry does not repeat.
                    if (mShouldScroll && dy == 0) {
                        mShouldScroll = false;
                        smoothMoveToPosition(chatCycle, mToPosition);
                    }

                    LogUtils.e("滑动", dy);

                    // Because the layout is reversed, a false result here means position 0, the
                    // newest message, is in view. That hides the "back to bottom" button and
                    // resets the unread counter.
                    if (chatCycle.canScrollVertically(1)) {
                        //还可以向上滑动（还没到底部）
                        LogUtils.e("sha -- 还可以向上滑动（还没到底部）");
                        chatToBottom.setVisibility(View.VISIBLE);
                    } else {
                        // 不能向下滑动了（到底部了）
                        chatToBottom.setVisibility(View.GONE);
                        numMsg = 0;
                        chatToBottom.setText("回到底部");
                        if (messageList.size() - 1 == lastVisibleItemPosition) {
                            chatToBottom.setVisibility(View.GONE);
                            numMsg = 0;
                            chatToBottom.setText("回到底部");
                        }
                        LogUtils.e("sha", "滑动到底部了", adapter.getItemCount());
                        // The read mark is sent at most once for each activity instance, the first
                        // time the newest message is reached. It uses a plain post, not a sticky
                        // one, so it is not replayed to later subscribers.
                        if (readByDefault) {
                            readByDefault = false;
                            MarkReadRTS markReadRTS = new MarkReadRTS().setAction("read").setWay("app").setParams
                                    (new MarkReadRTS.ParamsBean().setId(shopId));
                            String json = new Gson().toJson(markReadRTS);
                            aDefault.post(new ClientMsgRTS(json));

                        }
                    }
                }
            });
        } else {
            // Only reached if setAdapter runs again after the adapter already exists. In that
            // case, the listeners are not added a second time.
            adapter.setNewData(messageList);
        }
    }

    /**
     * Caches the first and last visible positions each time a row attaches. The scroll and
     * keyboard handlers read these cached values, because reading them while scrolling would give
     * stale numbers.
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {


        LinearLayoutManager layoutManager;

        public ChildAttachListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.e("滑动", lastVisibleItemPosition, firstVisibleItemPosition);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }

    private View getFooterView() {
        View view = View.inflate(mContext, R.layout.view_footerview_blank, null);
        return view;
    }

    private void initialization() {
        inputMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A non-empty input shows the send button in place of the "more" button. Clearing
                // the input switches them back.
                if (charSequence.length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    chatMoreBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    chatMoreBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //软键盘
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height above 100 is taken to mean the keyboard has opened. The picture and
                // emoticon panels are hidden so they do not stack with it. The list is then
                // scrolled back to the rows that were visible, and stays pinned to position 0 if
                // that was the first visible row.
                if (height > 100) {
                    if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                        sendPictureLayout.setVisibility(View.GONE);
                    }
                    if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                        sendEmoticonLayout.setVisibility(View.GONE);
                    }


                    if (firstVisibleItemPosition == 0) {
                        chatCycle.scrollToPosition(0);
                    } else {
                        int size = firstVisibleItemPosition + 1;
                        chatCycle.scrollToPosition(size);
                    }


                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The page is incremented before the request, so a failed request still moves on
                // to the next cached page. The refresh indicator closes after 2000 ms whatever the
                // outcome.
                page += 1;
                chatRecord();
                refreshlayout.finishRefresh(2000);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY);
        // gid is set only when a product was passed in; otherwise it stays 0. The product card and
        // the goods message both rely on rts being present.
        rts = intent.getParcelableExtra(KEY_CarryingGoodsRTS);
        if (rts != null) {
            gid = rts.getCommodity_id();
        }
        // A missing shop id becomes 0. That value is still sent as mid and passed to the adapter.
        shopId = intent.getIntExtra(KEY_shop_id, 0);
        toolbarTitle.setText(title);
        LogUtils.e("shopId --- " + shopId);
    }

    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (Button) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        chatCycle = (RecyclerView) findViewById(R.id.chat_cycle);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        sendLayout = (FrameLayout) findViewById(R.id.send_layout);
        chatMoreBtn = (ImageView) findViewById(R.id.chat_more_btn);
        chatMoreBtn.setOnClickListener(this);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        chatExpressionBtn = (ImageView) findViewById(R.id.chat_expression_btn);
        chatExpressionBtn.setOnClickListener(this);
        inputMsg = (EditText) findViewById(R.id.input_msg);
        enterLayout = (RelativeLayout) findViewById(R.id.enter_layout);

        chatToBottom = (TextView) findViewById(R.id.chat_to_bottom);
        chatToBottom.setOnClickListener(this);

        emoticonList = (RecyclerView) findViewById(R.id.emoticon_list);
        emoticonFloatingBtn = (FloatingActionButton) findViewById(R.id.emoticon_floating_btn);
        emoticonFloatingBtn.setOnClickListener(this);
        sendEmoticonLayout = (RelativeLayout) findViewById(R.id.send_emoticon_layout);
        chatPhotographBtn = (LinearLayout) findViewById(R.id.chat_photograph_btn);
        chatPhotographBtn.setOnClickListener(this);
        chatPhotoBtn = (LinearLayout) findViewById(R.id.chat_photo_btn);
        chatPhotoBtn.setOnClickListener(this);
        smallVideo = (LinearLayout) findViewById(R.id.small_video);
        smallVideo.setOnClickListener(this);
        sendPictureLayout = (LinearLayout) findViewById(R.id.send_picture_layout);
        sendMediaLayout = (LinearLayout) findViewById(R.id.send_media_layout);

    }


}
