/*
 * Runs a chat with one shop, keyed by the shop id from the launching intent. History arrives page
 * by page over HTTP. Each page is written into the local message store and then read back from it
 * into messageList, and only the store is read when a request fails. Outgoing text, emoji, goods
 * cards and uploaded pictures go in at index 0 and are handed off as JSON in ClientMsgRTS events
 * on EventBus. Incoming ServiceReturnResult events for this shop are added the same way. A
 * reversed layout keeps index 0 at the bottom, and the scroll position drives an unread counter
 * and read receipts.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.torsaria.cmyx.result.EmojiArrayRTS;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.SmileyParser;
import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.File;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity keeps all chat state in fields, so its methods talk to each other through those
 * fields rather than through return values. messageList is the one list the adapter draws. page
 * and lastid steer history paging. The visible-position fields written by ChildAttachListener feed
 * the keyboard listener and the incoming-message handler. onCreate fixes the setup order, and the
 * EventBus registration lasts from onCreate until onDestroy.
 */
public class WebChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the toolbar title. getIntentData reads it with getStringExtra, so a
     * launch without this extra leaves title null, and that null is what reaches
     * toolbarTitle.setText.
     */
    public static final String KEY = "WebChatActivity";
    /**
     * Intent extra key for the shop id, read with a default of 0. The value becomes shopId. It is
     * sent as mid in history requests, filters incoming events and is the target of every outgoing
     * ClientMsgRTS payload.
     */
    public static final String KEY_shop_id = "WebChatActivity_KEY_shop_id";
    /**
     * Intent extra key for a parcelable CarryingGoodsRTS. When present, it supplies gid and the
     * goods card placed at the bottom of the first history page. Both the goods-send click and the
     * goods-card click read that object.
     */
    public static final String KEY_CarryingGoodsRTS = "WebChatActivity_KEY_CarryingGoodsRTS";
    public static final int SERVICE_TYEP = 1;//商城客服
    public static final int CLIENT_TYEP = 2;//我的客服
    /**
     * Item type 3 marks the goods card that setListData builds from rts. The row click handler
     * tests getItemType() != 3 to tell this card apart from goods messages already sent, which
     * carry item type 2.
     */
    public static final int COMMODITY_TYEP = 3;//产品

    private ImageView returnPager;
    private TextView toolbarTitle;
    /**
     * Opens the shop's own page from onClick, after the soft keyboard has been hidden.
     */
    private Button navMenu;
    private FrameLayout toolbar; //货物id

    //聊天平台
    private RecyclerView chatCycle;
    /**
     * Pull-to-refresh container around the chat list. Each pull raises page by one and requests
     * the next batch of history, which is appended at the end of messageList and so appears above
     * the rows already shown.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Shown while the input is empty and swapped with sendBtn by the text watcher set up in
     * initialization. Tapping it toggles sendPictureLayout and switches between its normal and
     * pressed icons to match.
     */
    private ImageView chatMoreBtn;
    /**
     * Visible only while the input holds text. Tapping it passes the editor text to
     * joinChatMessage.
     */
    private TextView sendBtn;
    private FrameLayout sendLayout;
    private ImageView chatExpressionBtn;
    /**
     * Message editor. An emoji tap appends a SpannableString whose text is a bracketed face name
     * drawn through an ImageSpan. Because of this, getText().toString() at send time gives the
     * plain bracketed names rather than images.
     */
    private EditText inputMsg;
    private RelativeLayout enterLayout;
    /**
     * Floating label shown while the list is scrolled away from its newest row. Its text is either
     * a back-to-bottom caption or a count of messages that arrived in the meantime, taken from
     * numMsg.
     */
    private TextView chatToBottom;
    /**
     * Grid of all faces inside the emoji panel. Its layout manager, adapter and header are rebuilt
     * each time the panel is opened from onClick.
     */
    private RecyclerView emoticonList;
    /**
     * Delete control inside the emoji panel. It feeds a synthetic delete key press to inputMsg
     * through deleteChar.
     */
    private FloatingActionButton emoticonFloatingBtn;
    /**
     * Emoji panel. Opening it hides sendPictureLayout, opening the picture panel hides it, and a
     * reported keyboard height above 100 hides both. So at most one panel is open after any of
     * these actions.
     */
    private RelativeLayout sendEmoticonLayout;
    private LinearLayout chatPhotographBtn;
    private LinearLayout chatPhotoBtn;
    private LinearLayout smallVideo;
    /**
     * Panel holding the photograph, album and small-video buttons. chatMoreBtn toggles it, and the
     * emoji button and the keyboard listener hide it.
     */
    private LinearLayout sendPictureLayout;
    private LinearLayout sendMediaLayout;
    private ImageView toolbarBg;
    /**
     * Layout manager with reverseLayout set, so adapter position 0 is drawn at the bottom.
     * ChildAttachListener reads the first and last visible positions from this same instance.
     */
    private LinearLayoutManager manager;

    /**
     * Adapter built once in setAdapter over messageList itself. Because the adapter shares that
     * list object, every change to messageList in this class is followed by a notify call on this
     * adapter.
     */
    private IMMsgListAdapter adapter;
    /**
     * Default EventBus instance, set in onCreate and cleared in onDestroy. Outgoing JSON is posted
     * through it as ClientMsgRTS, and the activity receives ServiceReturnResult events through it.
     */
    private EventBus aDefault;
    private String title;
    /**
     * Recent-faces adapter created by getHeaderView. joinimageEnjoyKey calls setNewData on it,
     * which needs the emoji panel to have been opened at least once so that the header, and this
     * adapter, exist.
     */
    private RecentExpressionListAdapter recentExpressionListAdapter;
    /**
     * Replaced with a new instance each time the emoji panel is opened, so no click listener or
     * data carries over from an earlier opening.
     */
    private EmojiAdapter mEmojiAdapter;


    /**
     * Shop id from the intent, 0 when absent. It is sent as mid in history requests and is the key
     * for cached rows and unread counters. It also filters incoming events and is the target of
     * every outgoing payload.
     */
    private int shopId;
    /*1接收消息，2发送消息*/

    private CarryingGoodsRTS rts;
    /**
     * Commodity id copied from rts. It stays 0 when the activity is opened without goods, and that
     * 0 is then sent in every ConnectStoreRTS payload built here.
     */
    private int gid;
    private int dy;
    /**
     * First and last visible adapter positions, refreshed by ChildAttachListener whenever a row
     * view attaches, not on every scroll step. Because the layout is reversed, a first position of
     * 0 means the newest message is on screen.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    /**
     * Set by smoothMoveToPosition when the target lies beyond the attached rows. The scroll
     * listener then performs a second move to mToPosition and clears the flag.
     */
    private boolean mShouldScroll;

    /**
     * Target position saved for that second move. It is only meaningful while mShouldScroll is
     * true.
     */
    private int mToPosition;
    /**
     * Count of incoming messages that arrived while the list was away from its bottom.
     * loadServiceMsg increments it. Reaching the bottom or tapping chatToBottom resets it to 0,
     * and a tap while it is above 0 also posts a read receipt.
     */
    private int numMsg;

    /**
     * 1-based history page. It starts at 1, rises by one on each pull-to-refresh and is never
     * lowered. setListData treats page 1 as a full rebind with the goods card and every later page
     * as an append.
     */
    private int page = 1;

    /**
     * The one backing list for the adapter, newest first. Sent and received messages are inserted
     * at index 0, and older history is appended at the end, which the reversed layout shows at the
     * top.
     */
    private List<MultipleItem> messageList = new ArrayList<>();

    /**
     * 是否尚未发送已读标记
     */
    private boolean readByDefault = true;

    private boolean isServerMessage = false;
    /**
     * Set true when a face is appended to the input and reset after sending. The send handler uses
     * it to choose type 1000 instead of 1101. Deleting the face text does not clear it.
     */
    private boolean isEspressiove = false;

    /**
     * Id of the last row in the most recent successful history batch, added to later requests as
     * lastid. 0 means no batch has arrived yet, and the parameter is then left out of the form.
     */
    private long lastid = 0;

    /**
     * The order matters. initView must run before getIntentData, which writes into toolbarTitle,
     * and getIntentData must run before setAdapter, which hands shopId to the adapter. EventBus
     * registration comes before the first history request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Status bar setup provided by BaseActivity, applied once the content view is in place.
        this.initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this);
        // Every view lookup and click registration happens here; the methods that follow assume
        // these fields are set.
        initView();
        getIntentData();
        // Registers the text watcher, keyboard listener and refresh listener, so it needs the
        // views from initView.
        initialization();
        setAdapter();
        // The isRegistered check keeps register from being called twice for this subscriber, which
        // EventBus rejects with an exception.
        aDefault = EventBus.getDefault();
        if (!aDefault.isRegistered(this)) {
            aDefault.register(this);
        }
        // Loads page 1 of the history. The rows reach the list through cacheDatabase or
        // queryDatabase, depending on the response.
        chatRecord();
    }

    /**
     * Total row count reported by the last successful history response.
     */
    private int total;

    /**
     * Requests one page of this shop's history as a form body with mid, page and, once a batch has
     * arrived, lastid, using the stored user token. A 200 response is cached in the local store
     * and then re-read from it. Any other code, or a transport error, reads the store for the same
     * page instead, so the screen shows whatever was cached earlier.
     */
    private void chatRecord() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mid", shopId + "");
        builder.add("page", page + "");
        // Example: the first call sends only mid and page=1. If that batch's last row has id 8817,
        // the next pull sends mid, page=2 and lastid=8817.
        if (lastid != 0L) {
            builder.add("lastid", lastid + "");
        }
        // The subscription has no explicit scheduler here. The callbacks run wherever
        // HttpUtils.chat_message delivers them, and they update views through setListData.
        HttpUtils.chat_message(GreenDaoUtils.getInstance().getUserToken(), builder.build())
                .subscribe(new ResourceObserver<BaseData<ChatMessageResult>>() {
                    @Override
                    public void onNext(BaseData<ChatMessageResult> chatMessageResultBaseData) {
                        LogUtils.e("chat_message", chatMessageResultBaseData.toString());
                        // Only code 200 counts as success. Its rows pass through cacheDatabase,
                        // which ends by calling queryDatabase, so both branches show rows read
                        // from the store rather than the response objects.
                        if (chatMessageResultBaseData.code == 200) {
                            ChatMessageResult data = chatMessageResultBaseData.getResult();
                            List<ChatMessageResult.DataListBean> dataList = data.getDataList();
                            // Stored before caching so the value reflects the latest response even
                            // if the row loop below adds nothing.
                            total = data.getTotal();
                            cacheDatabase(dataList);
                        } else {
                            // A non-200 code shows whatever the store holds for the current page.
                            queryDatabase();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing failures end in the same store fallback as a
                        // non-200 code, after the message is logged.
                        LogUtils.e("chat_message", e.getMessage());
                        queryDatabase();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads one page of stored messages for shopId and passes them to setListData. The store query
     * is given page - 1, so page 1 queries index 0 and page 3 queries index 2.
     */
    private void queryDatabase() {
        int pagepage = page - 1;
        IMMsgModelUtils instance = IMMsgModelUtils.getInstance();
        // The query is filtered by shopId, so rows cached for other shops never reach this list.
        List<IMMsgModel> imMsgModels = instance.pagingQueryDescModels(pagepage, shopId);
        // The store connection is closed as soon as the rows are read, before setListData touches
        // the list.
        instance.closeConnection();
        setListData(imMsgModels);
    }

    /**
     * Turns stored rows into MultipleItem and appends them after the current end of messageList,
     * which the reversed layout draws above the rows already shown. Every row gets action 103, the
     * same action receptionServiceReturnResult routes to loadServiceMsg for live messages. On page
     * 1 a goods card from rts goes in at index 0 and the whole list is rebound; later pages
     * announce only the inserted range.
     */
    private void setListData(List<IMMsgModel> imMsgModels) {
        // List size before appending. For pages after the first, it is the start of the range
        // announced to the adapter.
        int oldSize = messageList.size();
        for (IMMsgModel imMsgModel : imMsgModels) {
            // Item type, read state, avatar, content, nickname, send time and message type are
            // copied from the stored row. The adapter's layout choice follows the item type stored
            // by cacheDatabase: 1 or 2, depending on the row's path.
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

        // The goods card is added on page 1 only, so it appears once, at the bottom, while later
        // history pages are appended above it. Its content is rts serialized as JSON, its type is
        // 1103 and its avatar is the store head image.
        if (page == 1 && rts != null) {
            MultipleItem avatar = new MultipleItem(COMMODITY_TYEP)
                    .setAvatar(rts.getStore_head_image())
                    .setContent(GsonUtils.toJson(rts))
                    .setSendTime(TimeUtils.getNowString())
                    .setType(1103);
            // Index 0 puts the card at the bottom, below the first page of history.
            messageList.add(0, avatar);
        }

        // Page 1 rebinds everything because the card was inserted at 0, which shifts every
        // position, and the appended rows may be the list's whole contents.
        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows shown and 20 more appended, oldSize is 20 and the range
            // announced is positions 20 to 39, count 20. An empty page announces a range of 0
            // items, and nothing moves.
            adapter.notifyItemRangeInserted(oldSize, messageList.size() - oldSize);
        }

    }

    /**
     * Maps each server row to an IMMsgModel, inserts the batch into the local store, then reloads
     * the current page through queryDatabase. So even a successful response is displayed from the
     * store, not from the response objects.
     */
    private void cacheDatabase(List<ChatMessageResult.DataListBean> dataList) {
        LogUtils.e("cacheDatabase --- ");
        List<IMMsgModel> imMsgModels = new ArrayList<>();
        for (ChatMessageResult.DataListBean bean : dataList) {
            // Rows with path 0 get item type 2, the type joinChatMessage and the picture upload
            // use for messages sent from this device. Any other path gets item type 1, the type
            // loadServiceMsg uses for incoming messages. The fixed 103 is the action value, and
            // the server id is converted to Long as the first argument.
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
            // Overwritten on every row, so after the loop lastid holds the id of the last row in
            // response order. With an empty list it keeps its previous value, and the next request
            // repeats the same lastid.
            lastid = bean.getId();
            imMsgModels.add(model);
        }
        IMMsgModelUtils instance = IMMsgModelUtils.getInstance();
        // The batch is inserted before the re-read below, so that query runs against a store that
        // already contains these rows.
        instance.insertModels(imMsgModels);
        queryDatabase();
    }

    /**
     * On the first call, builds the list machinery: a reversed vertical layout, the attach
     * listener that tracks visible positions, the adapter over messageList, the goods-send and
     * row-click handlers, and the scroll listener. A later call only hands messageList to the
     * existing adapter again.
     */
    private void setAdapter() {
        if (adapter == null) {
            manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            // With a reversed layout, index 0 of messageList sits at the bottom next to the input.
            // Inserting at 0 therefore shows a new message in the usual place, and appending at
            // the end adds older history above.
            manager.setReverseLayout(true);//翻转布局
            chatCycle.setLayoutManager(manager);

            // Visible positions are captured when rows attach, not in onScrolled. The keyboard
            // listener and loadServiceMsg read the values this listener leaves behind.
            chatCycle.addOnChildAttachStateChangeListener(new ChildAttachListener(manager));

            // The adapter receives messageList itself, so list changes in this class and the
            // notify calls that follow them must stay paired. shopId is passed as read in
            // getIntentData.
            adapter = new IMMsgListAdapter(messageList, shopId);
            chatCycle.setAdapter(adapter);
            // Fired by the adapter's goods-send control on the goods card. It reads rts, so it
            // applies only when the activity was opened with a CarryingGoodsRTS extra.
            adapter.setOnItemClickEvent(new IMMsgListAdapter.OnItemClickEvent() {
                @Override
                public void onItmeEvent(View view, MultipleItem multipleItem, int position) {
                    //发送商品
                    CommodityAcceptRTS commodityAcceptRTS = new CommodityAcceptRTS().setId(rts.getCommodity_id()).setImg(rts.getCommodity_image_path()).setName(rts.getCommodity_name()).setPrice(rts.getCommodity_price());
                    // The sent goods body is a CommodityAcceptRTS holding id, image path, name and
                    // price copied from rts. It is a different shape from the rts JSON that the
                    // card showed before.
                    String s = GsonUtils.toJson(commodityAcceptRTS);
                    // The tapped card is moved, not copied. It is removed, rewritten as a sent
                    // item of type 2 with type 1103 and the new body, then reinserted at index 0
                    // so it appears as the newest message at the bottom.
                    messageList.remove(multipleItem);
                    multipleItem.setItemType(2)
                            .setSendTime(TimeUtils.getNowString())
                            .setType(1103)
                            .setContent(s);
                    messageList.add(0, multipleItem);
                    // A full rebind follows because the item changed position and type at the same
                    // time.
                    adapter.notifyDataSetChanged();
                    chatCycle.smoothScrollToPosition(0);
                    // The outgoing payload carries action goods, way app, the shop id as a string,
                    // an empty text, the value 1003 and gid.
                    ConnectStoreRTS connectStoreRTS = new ConnectStoreRTS().setAction("goods")
                            .setWay("app")
                            .setParams(new ConnectStoreRTS.Params("" + shopId, "", 1003, gid));
                    String json = new Gson().toJson(connectStoreRTS);
                    // Posted sticky, so EventBus also keeps it as the latest ClientMsgRTS for
                    // subscribers that register later.
                    aDefault.postSticky(new ClientMsgRTS(json));
                }
            });
            // Row taps branch on message type. 1102 opens the image previewer and 1103 opens the
            // goods page; any other type does nothing here.
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                int type = messageList.get(i).getType();
                String content = messageList.get(i).getContent();
                //查看大图
                if (type == 1102) {
                    int index = 0;
                    //预览图片
                    List<LocalMedia> selectList = new ArrayList<>();
                    // Collects every type 1102 item in the conversation, not only the tapped one,
                    // so the previewer can page through all pictures. Each item's content is used
                    // as the media path.
                    for (MultipleItem multipleItem1 : messageList) {
                        if (multipleItem1.getType() == 1102) {
                            LocalMedia localMedia = LocalMedia.parseLocalMedia(multipleItem1.getContent(), 0, 1);
                            selectList.add(localMedia);
                        }
                    }
                    // messageList is newest first, so reversing puts the oldest picture first.
                    // Example: pictures C, B, A at list indexes 0, 1 and 2 become A, B, C, and
                    // tapping C gives index 2.
                    Collections.reverse(selectList);
                    boolean list = StringUtils.isEmpty(content);
                    if (list == false) {
                        // The loop has no break, so when two pictures share a path the last match
                        // wins. With no match, or with empty content, index stays 0 and the
                        // previewer opens on the oldest picture.
                        for (int i1 = 0; i1 < selectList.size(); i1++) {
                            if (selectList.get(i1).getPath().equals(content)) {
                                index = i1;
                            }
                        }
                    }
                    Intent intent = new Intent(mContext,
                            PreviewPageActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast holds because selectList was created as an ArrayList above. The
                    // list and start index travel in a Bundle under the extra name
                    // EvaluationDetailsActivity, with keys list and int.
                    bundle.putParcelableArrayList("list", (ArrayList<LocalMedia>) selectList);
                    bundle.putInt("int", index);
                    intent.putExtra("EvaluationDetailsActivity", bundle);
                    startActivity(intent);
                } else if (type == 1103) {//查看商品详情
                    MultipleItem multipleItem = messageList.get(i);
                    // The goods card from setListData holds rts JSON rather than a
                    // CommodityAcceptRTS, so it is recognised by item type 3 and takes its id from
                    // rts. Other 1103 items parse their own content.
                    if (multipleItem.getItemType() != 3) {
                        String content1 = multipleItem.getContent();
                        // Content that fails the JSON check is skipped, and the tap then opens
                        // nothing.
                        boolean validate = JsonUtil.getInstance().validate(content1);
                        if (validate) {
                            CommodityAcceptRTS objects = GsonUtils.fromJson(content1, CommodityAcceptRTS.class);
                            Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", objects.getId());
                            // Both goods branches pass the commodity id and shopId under the same
                            // two extra names.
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

            // Runs on every scroll callback. It finishes a pending smoothMoveToPosition. It then
            // shows or hides chatToBottom depending on whether the list can still scroll toward
            // its newest row. It also sends one read receipt the first time the bottom is reached.
            chatCycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Second step of smoothMoveToPosition's far-target case. Once a scroll
                    // callback reports dy of 0, the flag is cleared and the move is repeated from
                    // the new scroll position. The dy parameter here hides the field of the same
                    // name.
                    if (mShouldScroll && dy == 0) {
                        mShouldScroll = false;
                        smoothMoveToPosition(chatCycle, mToPosition);
                    }

                    LogUtils.e("滑动", dy);

                    // In the reversed layout, direction 1 points toward position 0, so true means
                    // the newest rows are not fully in view yet.
                    if (chatCycle.canScrollVertically(1)) {
                        //还可以向上滑动（还没到底部）
                        LogUtils.e("sha -- 还可以向上滑动（还没到底部）");
                        chatToBottom.setVisibility(View.VISIBLE);
                    } else {
                        // 不能向下滑动了（到底部了）
                        chatToBottom.setVisibility(View.GONE);
                        // At the bottom, the counter is cleared and the label goes back to its
                        // back-to-bottom caption.
                        numMsg = 0;
                        chatToBottom.setText("回到底部");
                        if (messageList.size() - 1 == lastVisibleItemPosition) {
                            chatToBottom.setVisibility(View.GONE);
                            numMsg = 0;
                            chatToBottom.setText("回到底部");
                        }
                        LogUtils.e("sha", "滑动到底部了", adapter.getItemCount());
                        // readByDefault makes this receipt one-shot for the life of the activity.
                        // Unlike the other read receipts, it uses post rather than postSticky, so
                        // only subscribers registered at that moment receive it.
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
            // Reached only if setAdapter runs again after the adapter exists. It resubmits the
            // same list object instead of building new listeners.
            adapter.setNewData(messageList);
        }
    }

    /**
     * Refreshes the shared first and last visible positions each time a row view attaches, which
     * happens as rows scroll into view and during layouts. Detachment is ignored, so the values
     * can lag behind a scroll that attaches no new row.
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {


        LinearLayoutManager layoutManager;

        public ChildAttachListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The find methods return RecyclerView.NO_POSITION, which is -1, when nothing is laid
            // out.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.e("滑动", lastVisibleItemPosition, firstVisibleItemPosition);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }

    /**
     * Inflates the blank footer layout with no parent view.
     */
    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    /**
     * Wires three input behaviors. A text watcher swaps the send and more buttons. A soft keyboard
     * listener closes both panels and keeps the list positioned. Pull-to-refresh loads older
     * history.
     */
    private void initialization() {
        inputMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any text, even a single face name, shows sendBtn and hides chatMoreBtn. Clearing
                // the field, as the send handler does, swaps them back.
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
                // Heights of 100 or less change nothing. Above that, both panels are hidden while
                // the keyboard is up.
                if (height > 100) {
                    if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                        sendPictureLayout.setVisibility(View.GONE);
                    }
                    if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                        sendEmoticonLayout.setVisibility(View.GONE);
                    }


                    // If the newest row was in view, it is brought back into view. Otherwise the
                    // list jumps to one row past the first visible one. Example: first visible 5
                    // scrolls to position 6, and first visible 0 scrolls to 0. A first visible of
                    // -1 also ends at position 0.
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
                // page is raised before the request, so chatRecord and then queryDatabase use the
                // new value.
                page += 1;
                chatRecord();
                // Closes the refresh header after a fixed 2000 ms delay, whenever the request
                // finishes.
                refreshlayout.finishRefresh(2000);
            }
        });
    }

    /**
     * Reads the title, the optional goods object and the shop id from the launching intent, and
     * puts the title on the toolbar. Without a goods extra, rts stays null and gid stays 0.
     * Without a shop id, shopId is 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY);
        // getParcelableExtra returns null when the extra is missing, which the null check below
        // relies on.
        rts = intent.getParcelableExtra(KEY_CarryingGoodsRTS);
        if (rts != null) {
            gid = rts.getCommodity_id();
        }
        shopId = intent.getIntExtra(KEY_shop_id, 0);
        // Needs toolbarTitle, so initView has to run before this method.
        toolbarTitle.setText(title);
        LogUtils.e("shopId --- " + shopId);
    }

    /**
     * Looks up every view and makes this activity the click listener for ten of them: back, shop,
     * more, send, emoji, delete, back-to-bottom, photograph, album and small video. onClick
     * dispatches on the view id.
     */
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




    /**
     * Dispatches every registered click by view id. The three media buttons launch PictureSelector
     * with request code 188, which onActivityResult handles. The emoji and more buttons toggle
     * their panels, while send, delete, back, shop and back-to-bottom act directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Records a video of up to 60 seconds. The result, like those of the two image pickers
            // below, returns under request code 188 and goes through the same image/jpeg check in
            // onActivityResult.
            case R.id.small_video: {
                //启动相机并录制
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofVideo())
                        .recordVideoSecond(60)//视频录制秒数
                        .forResult(188);//结果回调onActivityResult code

                break;
            }
            // Album pick of one image, with preview, free-style crop, drag frame and compression
            // enabled and the in-gallery camera entry turned off.
            case R.id.chat_photo_btn: {
                //进入相册选择单张图片
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(false)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .isDragFrame(true)
                        .forResult(188);//结果回调onActivityResult code

                break;
            }
            // Camera capture with the same crop and compression options. Because compression is
            // on, onActivityResult may take the compressed path instead of the original.
            case R.id.chat_photograph_btn: {
                //启动相机拍照
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .isDragFrame(true)
                        .forResult(188);//结果回调onActivityResult code

                break;
            }
            case R.id.chat_expression_btn: {

                // Opening the emoji panel first hides the keyboard and the picture panel.
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                if (sendPictureLayout.getVisibility() == View.VISIBLE)
                    sendPictureLayout.setVisibility(View.GONE);
                if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                    sendEmoticonLayout.setVisibility(View.GONE);
                } else {
                    sendEmoticonLayout.setVisibility(View.VISIBLE);
                    // Eight faces per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
                    emoticonList.setLayoutManager(gridLayoutManager);
                    // A new adapter over SmileyParser.imageEnjoy and a new header are made each
                    // time the panel opens, so the recent-faces row shows the list as last stored.
                    mEmojiAdapter = new EmojiAdapter(mContext, R.layout.item_emoji, SmileyParser.imageEnjoy);
                    emoticonList.setAdapter(mEmojiAdapter);
                    mEmojiAdapter.addHeaderView(getHeaderView());
                    // On a grid tap, the position selects both the face text in the table below
                    // and the drawable name in SmileyParser.imageEnjoy. The table and that list
                    // must therefore keep the same order, entry for entry.
                    mEmojiAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Fixed face table in JSON with 140 entries. Each entry pairs a bracketed
                        // face name with a three-digit id, running from 001 to 140 in grid order.
                        // The string is built and parsed again on every tap.
                        String bag = "{\n" +
                                "    \"array\": {\n" +
                                "        \"dict\": [\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[龇牙]\",\n" +
                                "                    \"001\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[调皮]\",\n" +
                                "                    \"002\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[流汗]\",\n" +
                                "                    \"003\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[偷笑]\",\n" +
                                "                    \"004\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[再见]\",\n" +
                                "                    \"005\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[敲打]\",\n" +
                                "                    \"006\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[擦汗]\",\n" +
                                "                    \"007\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[猪头]\",\n" +
                                "                    \"008\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[玫瑰]\",\n" +
                                "                    \"009\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[流泪]\",\n" +
                                "                    \"010\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[大哭]\",\n" +
                                "                    \"011\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[嘘]\",\n" +
                                "                    \"012\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[酷]\",\n" +
                                "                    \"013\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[抓狂]\",\n" +
                                "                    \"014\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[委屈]\",\n" +
                                "                    \"015\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[便便]\",\n" +
                                "                    \"016\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[炸弹]\",\n" +
                                "                    \"017\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[菜刀]\",\n" +
                                "                    \"018\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[可爱]\",\n" +
                                "                    \"019\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[色]\",\n" +
                                "                    \"020\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[害羞]\",\n" +
                                "                    \"021\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[得意]\",\n" +
                                "                    \"022\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[吐]\",\n" +
                                "                    \"023\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[微笑]\",\n" +
                                "                    \"024\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[怒]\",\n" +
                                "                    \"025\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[尴尬]\",\n" +
                                "                    \"026\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[惊恐]\",\n" +
                                "                    \"027\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[冷汗]\",\n" +
                                "                    \"028\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[爱心]\",\n" +
                                "                    \"029\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[示爱]\",\n" +
                                "                    \"030\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[白眼]\",\n" +
                                "                    \"031\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[傲慢]\",\n" +
                                "                    \"032\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[难过]\",\n" +
                                "                    \"033\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[惊讶]\",\n" +
                                "                    \"034\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[疑问]\",\n" +
                                "                    \"035\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[困]\",\n" +
                                "                    \"036\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[么么哒]\",\n" +
                                "                    \"037\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[憨笑]\",\n" +
                                "                    \"038\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[爱情]\",\n" +
                                "                    \"039\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[衰]\",\n" +
                                "                    \"040\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[撇嘴]\",\n" +
                                "                    \"041\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[阴险]\",\n" +
                                "                    \"042\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[奋斗]\",\n" +
                                "                    \"043\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[发呆]\",\n" +
                                "                    \"044\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[右哼哼]\",\n" +
                                "                    \"045\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[抱抱]\",\n" +
                                "                    \"046\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[坏笑]\",\n" +
                                "                    \"047\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[飞吻]\",\n" +
                                "                    \"048\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[鄙视]\",\n" +
                                "                    \"049\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[晕]\",\n" +
                                "                    \"050\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[大兵]\",\n" +
                                "                    \"051\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[可怜]\",\n" +
                                "                    \"052\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[强]\",\n" +
                                "                    \"053\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[弱]\",\n" +
                                "                    \"054\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[握手]\",\n" +
                                "                    \"055\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[胜利]\",\n" +
                                "                    \"056\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[抱拳]\",\n" +
                                "                    \"057\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[凋谢]\",\n" +
                                "                    \"058\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[米饭]\",\n" +
                                "                    \"059\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[蛋糕]\",\n" +
                                "                    \"060\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[西瓜]\",\n" +
                                "                    \"061\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[啤酒]\",\n" +
                                "                    \"062\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[瓢虫]\",\n" +
                                "                    \"063\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[勾引]\",\n" +
                                "                    \"064\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[OK]\",\n" +
                                "                    \"065\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[爱你]\",\n" +
                                "                    \"066\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[咖啡]\",\n" +
                                "                    \"067\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[月亮]\",\n" +
                                "                    \"068\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[刀]\",\n" +
                                "                    \"069\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[发抖]\",\n" +
                                "                    \"070\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[差劲]\",\n" +
                                "                    \"071\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[拳头]\",\n" +
                                "                    \"072\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[心碎了]\",\n" +
                                "                    \"073\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[太阳]\",\n" +
                                "                    \"074\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[礼物]\",\n" +
                                "                    \"075\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[皮球]\",\n" +
                                "                    \"076\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[骷髅]\",\n" +
                                "                    \"077\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[挥手]\",\n" +
                                "                    \"078\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[闪电]\",\n" +
                                "                    \"079\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[饥饿]\",\n" +
                                "                    \"080\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[得意嘿嘿]\",\n" +
                                "                    \"081\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[咒骂]\",\n" +
                                "                    \"082\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[折磨]\",\n" +
                                "                    \"083\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[抠鼻]\",\n" +
                                "                    \"084\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[鼓掌]\",\n" +
                                "                    \"085\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[糗大了]\",\n" +
                                "                    \"086\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[左哼哼]\",\n" +
                                "                    \"087\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[打哈欠]\",\n" +
                                "                    \"088\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[快哭了]\",\n" +
                                "                    \"089\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[吓]\",\n" +
                                "                    \"090\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[篮球]\",\n" +
                                "                    \"091\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[乒乓]\",\n" +
                                "                    \"092\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[NO]\",\n" +
                                "                    \"093\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[跳跳]\",\n" +
                                "                    \"094\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[怄火]\",\n" +
                                "                    \"095\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[转圈]\",\n" +
                                "                    \"096\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[磕头]\",\n" +
                                "                    \"097\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[回头]\",\n" +
                                "                    \"098\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[跳绳]\",\n" +
                                "                    \"099\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[激动]\",\n" +
                                "                    \"100\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[街舞]\",\n" +
                                "                    \"101\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[献吻]\",\n" +
                                "                    \"102\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[左太极]\",\n" +
                                "                    \"103\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[右太极]\",\n" +
                                "                    \"104\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[闭嘴]\",\n" +
                                "                    \"105\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[猫咪]\",\n" +
                                "                    \"106\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[红双喜]\",\n" +
                                "                    \"107\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[鞭炮]\",\n" +
                                "                    \"108\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[红灯笼]\",\n" +
                                "                    \"109\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[麻将]\",\n" +
                                "                    \"110\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[麦克风]\",\n" +
                                "                    \"111\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[礼品袋]\",\n" +
                                "                    \"112\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[信封]\",\n" +
                                "                    \"113\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[象棋]\",\n" +
                                "                    \"114\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[彩带]\",\n" +
                                "                    \"115\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[蜡烛]\",\n" +
                                "                    \"116\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[爆筋]\",\n" +
                                "                    \"117\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[棒棒糖]\",\n" +
                                "                    \"118\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[奶瓶]\",\n" +
                                "                    \"119\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[面条]\",\n" +
                                "                    \"120\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[香蕉]\",\n" +
                                "                    \"121\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[飞机]\",\n" +
                                "                    \"122\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[汽车]\",\n" +
                                "                    \"123\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[左车头]\",\n" +
                                "                    \"124\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[车厢]\",\n" +
                                "                    \"125\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[右车头]\",\n" +
                                "                    \"126\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[多云]\",\n" +
                                "                    \"127\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[下雨]\",\n" +
                                "                    \"128\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[钞票]\",\n" +
                                "                    \"129\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[熊猫]\",\n" +
                                "                    \"130\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[灯泡]\",\n" +
                                "                    \"131\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[风车]\",\n" +
                                "                    \"132\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[闹钟]\",\n" +
                                "                    \"133\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[青蛙]\",\n" +
                                "                    \"134\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[彩球]\",\n" +
                                "                    \"135\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[钻戒]\",\n" +
                                "                    \"136\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[沙发]\",\n" +
                                "                    \"137\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[纸巾]\",\n" +
                                "                    \"138\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[药]\",\n" +
                                "                    \"139\"\n" +
                                "                ]\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"key\": [\n" +
                                "                    \"face_name\",\n" +
                                "                    \"face_id\"\n" +
                                "                ],\n" +
                                "                \"string\": [\n" +
                                "                    \"[手枪]\",\n" +
                                "                    \"140\"\n" +
                                "                ]\n" +
                                "            }\n" +
                                "        ]\n" +
                                "    }\n" +
                                "}";
                        // The validity check guards the parse; if it fails, the tap changes
                        // nothing, not even the emoji flag.
                        if (JsonUtil.getInstance().validate(bag)) {
                            // Marks the pending text as holding a face, which makes the next send
                            // use type 1000.
                            isEspressiove = true;
                            // Entry number position in dict gives the face. A position at or past
                            // the table size throws IndexOutOfBoundsException.
                            EmojiArrayRTS.ArrayBean.DictBean picmes = GsonUtils.fromJson(bag, EmojiArrayRTS.class).getArray().getDict().get(position);

                            // Index 0 of the entry's string list is the face name, and index 1 is
                            // its id.
                            String msg = picmes.getString().get(0);
                            LogUtils.e("emojiName" + msg);
                            // The span covers the whole name, brackets included. For a bracketed
                            // two-character name, the length is 4.
                            int imageLength = msg.length();
                            Bitmap imageBitmap;
                            ImageSpan imageSpan;


                            // Drawable resource name for this position. It is also the value
                            // joinimageEnjoyKey records in the recent-faces list.
                            String emojiName = SmileyParser.imageEnjoy.get(position);

                            // The recent list is updated before the face is inserted, so the
                            // header row reorders on the same tap.
                            joinimageEnjoyKey(emojiName);
                            //根据图片名字得到id
                            int resId = mContext.getResources().getIdentifier(emojiName, "drawable", mContext.getPackageName());
                            // getIdentifier returns 0 when no drawable has that name, and this
                            // decode is then given id 0.
                            imageBitmap = BitmapFactory.decodeResource(this.getResources(), resId);
                            imageSpan = new ImageSpan(mContext, imageBitmap);
                            SpannableString spannable = new SpannableString(msg);
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed directly before or after
                            // the face outside the image span.
                            spannable.setSpan(imageSpan, 0, imageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //作为图片显示
                            //追加到EditView中
                            inputMsg.append(spannable);
                        }


                    });
                }
                break;
            }
            // Toggles the picture panel after hiding the keyboard and the emoji panel. chatMoreBtn
            // switches between its normal and pressed icons to match the panel's new state.
            case R.id.chat_more_btn: {
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                if (sendEmoticonLayout.getVisibility() == View.VISIBLE)
                    sendEmoticonLayout.setVisibility(View.GONE);
                if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_btn);
                    sendPictureLayout.setVisibility(View.GONE);
                } else {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_pre_btnn);
                    sendPictureLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Sends the editor text as it is. The only check is for an empty string, which shows a
            // toast and returns without touching the field or the emoji flag.
            case R.id.send_btn: {
                String msg = inputMsg.getText().toString();
                if (msg.length() <= 0) {
                    ToastUtils.showShort("消息不能为空哟");
                    return;
                }
                //含表情时用 1000 类型发送，否则用 1101
                joinChatMessage(msg, isEspressiove ? 1000 : 1101);
                // Clearing the field fires the text watcher, which hides sendBtn and shows
                // chatMoreBtn again.
                inputMsg.setText("");
                // Resetting the flag after sending means the next message without a face goes as
                // 1101.
                isEspressiove = false;
                // Puts the cursor at the end of the now empty field, which is position 0.
                inputMsg.setSelection(inputMsg.length());
                break;
            }
            case R.id.emoticon_floating_btn: {
                //删除输入框中的一个字符
                deleteChar(inputMsg);
                break;
            }
            // Closes this screen; onDestroy then unregisters from EventBus.
            case R.id.return_pager: {
                finish();
                break;
            }
            case R.id.nav_menu: {
                //跳转店铺页前收起键盘
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);

                // The shop page receives shopId under the extra StoreFirstActivity_mid.
                Intent intent = new Intent(this, StoreFirstActivity.class);
                intent.putExtra("StoreFirstActivity_mid", shopId);
                startActivity(intent);
                break;
            }
            // Scrolls to position 0, the newest row at the bottom, and resets the unread counter
            // and caption. A sticky read receipt is posted only when numMsg is above 0.
            case R.id.chat_to_bottom: {
                if (numMsg > 0) {
                    MarkReadRTS markReadRTS = new MarkReadRTS().setAction("read").setWay("app")
                            .setParams(new MarkReadRTS.ParamsBean()
                                    .setId(shopId));
                    String s = new Gson().toJson(markReadRTS);
                    aDefault.postSticky(new ClientMsgRTS(s));
                }

                // smoothScrollToPosition animates all the way; the two-step helper is not used
                // here.
                chatCycle.smoothScrollToPosition(0);
                numMsg = 0;
                chatToBottom.setText("回到底部");
                break;
            }
            default:
                break;

        }

    }

    /**
     * Moves a face name to the front of the stored recent-faces list, saves the list back to
     * SPStaticUtils under "imageEnjoyKey", and hands the same list to the recent-faces adapter.
     * A missing or empty stored value starts a new empty list. This method does not trim the
     * list, so it grows by one for each name
     * not already in it.
     */
    private void joinimageEnjoyKey(String emojiName) {
        String imageEnjoyKey = SPStaticUtils.getString("imageEnjoyKey");
        Gson gson = new Gson();
        // The stored value is JSON text of a list of drawable names, written by the put call
        // below.
        List<String> imageEnjoyKeys = gson.fromJson(imageEnjoyKey, new TypeToken<List<String>>() {
        }.getType());
        if (imageEnjoyKeys == null) {
            imageEnjoyKeys = new ArrayList<>();
        }
        //已存在的表情先移除，再添加到第一个
        imageEnjoyKeys.remove(emojiName);
        // Example: stored [b, a] and a tap on a gives [a, b]; a tap on c then gives [c, a, b].
        imageEnjoyKeys.add(0, emojiName);
        // The list is saved and then given to the adapter, so the row on screen and the stored
        // JSON hold the same order after each tap.
        SPStaticUtils.put("imageEnjoyKey", GsonUtils.toJson(imageEnjoyKeys));
        recentExpressionListAdapter.setNewData(imageEnjoyKeys);


    }


    /**
     * 模拟删除键，删除输入框中的一个字符
     */
    private void deleteChar(EditText editText) {

        // A down and an up event for the delete key are built by hand and delivered straight to
        // the editor's key handlers. The editor therefore edits at the current cursor as a real
        // key press would, without going through the input method.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);

        // Down is delivered before up, matching the order of a real key press.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, event2);

    }




    // Builds the emoji header with the recent-expression list; tapping an entry inserts that emoji into the input.
    private View getHeaderView() {
        // Inflated without a parent; the emoji adapter attaches it as its header.
        View headerView = View.inflate(mContext, R.layout.item_emoji_header_view, null);
        RecyclerView recentExpressionList = headerView.findViewById(R.id.recent_expression_list);
        // Horizontal row, so recent faces scroll sideways above the grid.
        recentExpressionList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Reads the list written by joinimageEnjoyKey. When nothing has been stored yet, the
        // parsed list may be null, and it is passed to the adapter as it is.
        String imgListStr = SPStaticUtils.getString("imageEnjoyKey");
        List<String> imgList = new Gson().fromJson(imgListStr, new TypeToken<List<String>>() {
        }.getType());
        recentExpressionListAdapter = new RecentExpressionListAdapter(mContext, R.layout.item_emoji, imgList);
        recentExpressionList.setAdapter(recentExpressionListAdapter);
        // A second copy of the same 140-entry face table as the grid handler's. Recent-face taps
        // parse it to turn a stored drawable name back into its face text.
        final String EMOJI_JSON_String = "{\n" +
                "    \"array\": {\n" +
                "        \"dict\": [\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[龇牙]\",\n" +
                "                    \"001\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[调皮]\",\n" +
                "                    \"002\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[流汗]\",\n" +
                "                    \"003\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[偷笑]\",\n" +
                "                    \"004\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[再见]\",\n" +
                "                    \"005\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[敲打]\",\n" +
                "                    \"006\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[擦汗]\",\n" +
                "                    \"007\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[猪头]\",\n" +
                "                    \"008\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[玫瑰]\",\n" +
                "                    \"009\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[流泪]\",\n" +
                "                    \"010\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[大哭]\",\n" +
                "                    \"011\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[嘘]\",\n" +
                "                    \"012\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[酷]\",\n" +
                "                    \"013\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[抓狂]\",\n" +
                "                    \"014\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[委屈]\",\n" +
                "                    \"015\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[便便]\",\n" +
                "                    \"016\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[炸弹]\",\n" +
                "                    \"017\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[菜刀]\",\n" +
                "                    \"018\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[可爱]\",\n" +
                "                    \"019\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[色]\",\n" +
                "                    \"020\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[害羞]\",\n" +
                "                    \"021\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[得意]\",\n" +
                "                    \"022\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[吐]\",\n" +
                "                    \"023\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[微笑]\",\n" +
                "                    \"024\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[怒]\",\n" +
                "                    \"025\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[尴尬]\",\n" +
                "                    \"026\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[惊恐]\",\n" +
                "                    \"027\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[冷汗]\",\n" +
                "                    \"028\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[爱心]\",\n" +
                "                    \"029\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[示爱]\",\n" +
                "                    \"030\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[白眼]\",\n" +
                "                    \"031\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[傲慢]\",\n" +
                "                    \"032\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[难过]\",\n" +
                "                    \"033\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[惊讶]\",\n" +
                "                    \"034\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[疑问]\",\n" +
                "                    \"035\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[困]\",\n" +
                "                    \"036\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[么么哒]\",\n" +
                "                    \"037\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[憨笑]\",\n" +
                "                    \"038\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[爱情]\",\n" +
                "                    \"039\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[衰]\",\n" +
                "                    \"040\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[撇嘴]\",\n" +
                "                    \"041\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[阴险]\",\n" +
                "                    \"042\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[奋斗]\",\n" +
                "                    \"043\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[发呆]\",\n" +
                "                    \"044\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[右哼哼]\",\n" +
                "                    \"045\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[抱抱]\",\n" +
                "                    \"046\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[坏笑]\",\n" +
                "                    \"047\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[飞吻]\",\n" +
                "                    \"048\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[鄙视]\",\n" +
                "                    \"049\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[晕]\",\n" +
                "                    \"050\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[大兵]\",\n" +
                "                    \"051\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[可怜]\",\n" +
                "                    \"052\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[强]\",\n" +
                "                    \"053\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[弱]\",\n" +
                "                    \"054\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[握手]\",\n" +
                "                    \"055\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[胜利]\",\n" +
                "                    \"056\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[抱拳]\",\n" +
                "                    \"057\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[凋谢]\",\n" +
                "                    \"058\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[米饭]\",\n" +
                "                    \"059\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[蛋糕]\",\n" +
                "                    \"060\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[西瓜]\",\n" +
                "                    \"061\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[啤酒]\",\n" +
                "                    \"062\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[瓢虫]\",\n" +
                "                    \"063\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[勾引]\",\n" +
                "                    \"064\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[OK]\",\n" +
                "                    \"065\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[爱你]\",\n" +
                "                    \"066\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[咖啡]\",\n" +
                "                    \"067\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[月亮]\",\n" +
                "                    \"068\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[刀]\",\n" +
                "                    \"069\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[发抖]\",\n" +
                "                    \"070\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[差劲]\",\n" +
                "                    \"071\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[拳头]\",\n" +
                "                    \"072\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[心碎了]\",\n" +
                "                    \"073\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[太阳]\",\n" +
                "                    \"074\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[礼物]\",\n" +
                "                    \"075\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[皮球]\",\n" +
                "                    \"076\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[骷髅]\",\n" +
                "                    \"077\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[挥手]\",\n" +
                "                    \"078\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[闪电]\",\n" +
                "                    \"079\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[饥饿]\",\n" +
                "                    \"080\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[得意嘿嘿]\",\n" +
                "                    \"081\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[咒骂]\",\n" +
                "                    \"082\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[折磨]\",\n" +
                "                    \"083\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[抠鼻]\",\n" +
                "                    \"084\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[鼓掌]\",\n" +
                "                    \"085\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[糗大了]\",\n" +
                "                    \"086\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[左哼哼]\",\n" +
                "                    \"087\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[打哈欠]\",\n" +
                "                    \"088\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[快哭了]\",\n" +
                "                    \"089\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[吓]\",\n" +
                "                    \"090\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[篮球]\",\n" +
                "                    \"091\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[乒乓]\",\n" +
                "                    \"092\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[NO]\",\n" +
                "                    \"093\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[跳跳]\",\n" +
                "                    \"094\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[怄火]\",\n" +
                "                    \"095\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[转圈]\",\n" +
                "                    \"096\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[磕头]\",\n" +
                "                    \"097\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[回头]\",\n" +
                "                    \"098\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[跳绳]\",\n" +
                "                    \"099\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[激动]\",\n" +
                "                    \"100\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[街舞]\",\n" +
                "                    \"101\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[献吻]\",\n" +
                "                    \"102\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[左太极]\",\n" +
                "                    \"103\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[右太极]\",\n" +
                "                    \"104\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[闭嘴]\",\n" +
                "                    \"105\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[猫咪]\",\n" +
                "                    \"106\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[红双喜]\",\n" +
                "                    \"107\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[鞭炮]\",\n" +
                "                    \"108\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[红灯笼]\",\n" +
                "                    \"109\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[麻将]\",\n" +
                "                    \"110\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[麦克风]\",\n" +
                "                    \"111\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[礼品袋]\",\n" +
                "                    \"112\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[信封]\",\n" +
                "                    \"113\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[象棋]\",\n" +
                "                    \"114\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[彩带]\",\n" +
                "                    \"115\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[蜡烛]\",\n" +
                "                    \"116\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[爆筋]\",\n" +
                "                    \"117\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[棒棒糖]\",\n" +
                "                    \"118\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[奶瓶]\",\n" +
                "                    \"119\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[面条]\",\n" +
                "                    \"120\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[香蕉]\",\n" +
                "                    \"121\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[飞机]\",\n" +
                "                    \"122\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[汽车]\",\n" +
                "                    \"123\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[左车头]\",\n" +
                "                    \"124\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[车厢]\",\n" +
                "                    \"125\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[右车头]\",\n" +
                "                    \"126\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[多云]\",\n" +
                "                    \"127\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[下雨]\",\n" +
                "                    \"128\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[钞票]\",\n" +
                "                    \"129\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[熊猫]\",\n" +
                "                    \"130\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[灯泡]\",\n" +
                "                    \"131\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[风车]\",\n" +
                "                    \"132\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[闹钟]\",\n" +
                "                    \"133\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[青蛙]\",\n" +
                "                    \"134\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[彩球]\",\n" +
                "                    \"135\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[钻戒]\",\n" +
                "                    \"136\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[沙发]\",\n" +
                "                    \"137\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[纸巾]\",\n" +
                "                    \"138\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[药]\",\n" +
                "                    \"139\"\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"key\": [\n" +
                "                    \"face_name\",\n" +
                "                    \"face_id\"\n" +
                "                ],\n" +
                "                \"string\": [\n" +
                "                    \"[手枪]\",\n" +
                "                    \"140\"\n" +
                "                ]\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
        // Recent-face taps work from the stored drawable name rather than a grid position. The
        // index into the table and into SmileyParser.imageEnjoy is derived from the name itself.
        recentExpressionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (JsonUtil.getInstance().validate(EMOJI_JSON_String)) {
                // Like a grid tap, this marks the next send as type 1000.
                isEspressiove = true;
                String emoji_ID = recentExpressionListAdapter.getData().get(position);
                // The text after the first underscore, up to any second one, is read as a 1-based
                // face number. Example: a stored name x_12 gives index 11. A name without an
                // underscore throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                int i = Integer.parseInt(emoji_ID.split("_")[1]) - 1;

                EmojiArrayRTS emojiArrayRTS = GsonUtils.fromJson(EMOJI_JSON_String, EmojiArrayRTS.class);
                // i must be within the 140 entries of the table and within
                // SmileyParser.imageEnjoy; otherwise get throws IndexOutOfBoundsException.
                List<String> faceList = emojiArrayRTS.getArray().getDict().get(i).getString();

                String s = faceList.get(0);
                int len = s.length();

                // The drawable name is looked up again by index rather than reusing emoji_ID, so
                // both must resolve to the same entry for the image to match the face.
                String key = SmileyParser.imageEnjoy.get(i);
                int resId = mContext.getResources().getIdentifier(key, "drawable", mContext.getPackageName());
                Bitmap resizingPicture3 = BitmapFactory.decodeResource(getResources(), resId);
                ImageSpan resizingPictureImageSpan3 = new ImageSpan(mContext, resizingPicture3);
                SpannableString spannableString = new SpannableString(s);
                // Built the same way as on a grid tap: the image span covers the whole bracketed
                // name. Unlike a grid tap, this path does not reorder the recent list.
                spannableString.setSpan(resizingPictureImageSpan3, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputMsg.append(spannableString);
            }
        });
        return headerView;
    }




    //文字消息
    private void joinChatMessage(String message, int type) {
        //生成客户端显示
        MultipleItem msg = new MultipleItem(2).setContent(message)
                .setSendTime(TimeUtils.getNowString())
                .setIsRead(0).setType(type);

        //添加到列表
        messageList.add(0, msg);

        //刷新界面发送消息
        adapter.notifyDataSetChanged();
        // The local copy, item type 2 with isRead 0 and the current time, is already at index 0
        // and rebound. This unanimated jump brings it into view at the bottom. A later action 106
        // event sets its isRead to 1.
        chatCycle.scrollToPosition(0);

        // This local rts is a ConnectStoreRTS and hides the goods field of the same name inside
        // this method. The payload carries action chat, way app, the shop id as a string, the
        // text, the message type and gid.
        ConnectStoreRTS rts = new ConnectStoreRTS()
                .setAction("chat")
                .setWay("app")
                .setParams(new ConnectStoreRTS.Params("" + shopId, message, type, gid));

        String string = new Gson().toJson(rts);
        // Posted sticky as JSON inside a ClientMsgRTS. The message is shown locally before it is
        // handed off, and nothing here waits for delivery or checks it.
        aDefault.postSticky(new ClientMsgRTS(string));
    }

    /**
     * Scrolls toward an adapter position in up to two steps, comparing the target with the
     * positions of the first and last attached children. Before them, it calls
     * smoothScrollToPosition. Within them, it scrolls by that child's top offset so the child's
     * top meets the list's top. Beyond them, it scrolls and arms mShouldScroll so the scroll
     * listener makes a second move.
     */
    private void smoothMoveToPosition(RecyclerView rv, final int position) {
        // 第一个可见位置
        final int firstItem = rv.getChildLayoutPosition(rv.getChildAt(0));
        // 最后一个可见位置
        final int lastItem = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));
        // Example: attached children at positions 3 to 9. Target 1 takes this branch. Target 5
        // gives movePosition 2 and scrolls by child 2's top. Target 15 takes the last branch and
        // sets mToPosition to 15.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            rv.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The bounds check keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < rv.getChildCount()) {
                // 移动到指定位置
                int top = rv.getChildAt(movePosition).getTop();
                // A positive top scrolls content up by that many pixels, and a negative one
                // scrolls it down.
                rv.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            rv.smoothScrollToPosition(position);
            // 记录需要滑动的位置,最后再移动一次
            mToPosition = position;
            // The flag is read in onScrolled, which makes the follow-up move and clears it.
            mShouldScroll = true;
        }
    }

    /**
     * Handles only successful results with request code 188, shared by the video, album and camera
     * actions. Each selected item is uploaded if its path has the image/jpeg type. After a 200
     * upload, the returned string is loaded as a bitmap to learn its size, and only then is the
     * picture message posted on EventBus and shown in the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                    for (LocalMedia l : selectList) {
                        // The compressed path replaces the original only when the library reports
                        // compression. Cropped paths are not read here.
                        boolean isCompressed = l.isCompressed();
                        String selectPicturePath = l.getPath();
                        if (isCompressed) {
                            selectPicturePath = l.getCompressPath();
                        }

                        /*判断路径支持jpg图片，但是文件要是jpeg 才行*/
                        String imageMimeType = PictureMimeType.getImageMimeType(selectPicturePath);
                        // Only image/jpeg goes on to upload. Any other type gets a toast, and the
                        // loop moves on to the next item.
                        if (imageMimeType.equals("image/jpeg")) {
                            File file = new File(selectPicturePath);
                            // A multipart form with one part named file. The part's file name is
                            // the current time string followed by the local file name, and its
                            // body is the raw file.
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                            builder.addFormDataPart("file", TimeUtils.getNowString() + file.getName(), fbody);

                            // selectPicturePath is reassigned above, so a final copy is needed for
                            // use inside the anonymous observer and the Glide target.
                            final String finalSelectPicturePath = selectPicturePath;
                            HttpUtils.upload_simple_picture("image", builder.build())
                                    .subscribe(new Observer<BaseData<String>>() {
                                        // One popup per upload, created in onSubscribe and
                                        // dismissed in onError or onComplete.
                                        private GravityAnimationPopup popupAnimate;

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            popupAnimate = new GravityAnimationPopup(mContext);
                                            popupAnimate.showPopupWindow();
                                        }

                                        @Override
                                        public void onNext(BaseData<String> stringBaseData) {
                                            // On code 200, the result string is treated as a
                                            // loadable image address. Any other code shows the
                                            // server's msg as a toast, and nothing is sent or
                                            // added.
                                            if (stringBaseData.code == 200) {
                                                String str = stringBaseData.getResult();

                                                // Glide loads the uploaded image as a bitmap so its
                                                // width and height can go into the outgoing payload.
                                                // The send and the local insert both wait for this
                                                // callback.
                                                Glide.with(mContext).asBitmap()
                                                        .load(str)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                                int width = resource.getWidth();
                                                                int height = resource.getHeight();

                                                                // Payload: action chat, way app, the shop id as a
                                                                // string, the uploaded image string as content, type
                                                                // 1102, gid, then the decoded width and height.
                                                                String string = GsonUtils.toJson(new ConnectStoreRTS("chat", "app",
                                                                        new ConnectStoreRTS.Params(shopId + "",
                                                                                str,
                                                                                1102,
                                                                                gid
                                                                                , width,
                                                                                height)));
                                                                aDefault.postSticky(new ClientMsgRTS(string));
                                                                // The local item shows the device-side path, while
                                                                // the payload carries the uploaded string. The image
                                                                // previewer later reads this local path from the
                                                                // item's content.
                                                                MultipleItem msg = new MultipleItem(2).setContent(finalSelectPicturePath)
                                                                        .setSendTime(TimeUtils.getNowString())
                                                                        .setIsRead(0).setType(1102);

                                                                messageList.add(0, msg);

                                                                adapter.notifyDataSetChanged();
                                                                // Hides chatMoreBtn after a picture is sent. The
                                                                // text watcher shows it again when the input next
                                                                // changes to empty.
                                                                if (chatMoreBtn.getVisibility() != View.GONE) {
                                                                    chatMoreBtn.setVisibility(View.GONE);
                                                                }
                                                                // Brings the new item at index 0 into view through
                                                                // the two-step helper.
                                                                smoothMoveToPosition(chatCycle, 0);
                                                            }
                                                        });
                                            } else {
                                                ToastUtils.showShort(stringBaseData.msg);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            LogUtils.e("WebChatActivity", "onError", e.getMessage());
                                            // In RxJava, onError ends the stream without
                                            // onComplete, so the popup is dismissed in both
                                            // places.
                                            popupAnimate.dismiss();
                                        }

                                        @Override
                                        public void onComplete() {
                                            popupAnimate.dismiss();
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("不支持的文件类型");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives server events on the main thread, so the list and view changes here need no thread
     * switch. Events whose sender id differs from shopId are dropped. Of the rest, action 103 adds
     * a chat message, action 106 marks items read and updates unread counters, and the other known
     * actions only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionServiceReturnResult(ServiceReturnResult result) {
        LogUtils.e("eventbus发送的消息", result.toString());
        //消息筛选，根据来者的id，避免其他聊天软件接收FromUserFd
        if (result.getFromUserFd() != shopId) {
            return;
        }

        // Codes 100, 101, 102, 104, 105 and the 400-series values only write a log line. 107 does
        // nothing, and any other code logs a fallback text.
        switch (result.getAction()) {
            case 100:
                LogUtils.e("认证成功");
                break;
            // Action 103 is also the action value stored on history rows, so live and stored
            // messages carry the same tag.
            case 103:
                //读到收到的聊天内容,保存谁，保存什么
                loadServiceMsg(result);
                break;
            case 101:
                LogUtils.e("管理消息");
                break;
            case 102:
                LogUtils.e("系统消息");
                break;
            case 105:
                LogUtils.e("websocket连接成功");
                break;
            case 104:
                LogUtils.e("最后消息");
                break;
            //已回复阅读通知
            case 106:
                //修改MultipleItem，适配器只需要修改一个位置即可
                for (int i = 0; i < messageList.size(); i++) {
                    // Every item still at isRead 0 is set to 1 in place, incoming ones included.
                    // set stores the same object back, and each changed row is rebound on its own.
                    MultipleItem item = messageList.get(i);
                    if (item.getIsRead() == 0) {
                        messageList.set(i, item.setIsRead(1));
                        adapter.notifyItemChanged(i);
                    }
                }

                //修改某个特定ID的未读状态为0
                int compareNum = MsgItemModelUtls.getInstance().queryUnreadMessages(shopId);
                //获取去除当前ID之外的未读总数
                int sumNum = MsgItemModelUtls.getInstance().queryUnreadMessages() - compareNum;

                //保存id为0的总未读数
                MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(Long.valueOf(0), sumNum));

                //此id未读数清零
                MsgItemModelUtls.getInstance().insertMsgItemModel(new MsgItemModel(Long.valueOf(shopId), 0));
                // Example: 7 unread in total with 3 for this shop gives sumNum 4, stored under id
                // 0, and this shop's counter becomes 0. The helper's connection is closed after
                // the two writes.
                MsgItemModelUtls.getInstance().closeConnection();
                break;
            case 107:
                break;
            case 403:
                LogUtils.e("用户正在被接待中");
                break;
            case 402:
                LogUtils.e("用户不在线");
                break;
            case 400:
                LogUtils.e("失败");
                break;
            case 401:
                LogUtils.e("需要重新登陆");
                break;
            default:
                LogUtils.e("action不在消息码列表中");
        }
    }

    /**
     * Turns an incoming event into an item of type 1 with isRead 0 and inserts it at index 0, the
     * bottom of the reversed list. If the list is scrolled away from the bottom, the message is
     * counted as unseen. If the bottom is in view, the counter is reset and a read receipt is
     * posted at once.
     */
    private void loadServiceMsg(ServiceReturnResult result) {
        MultipleItem msg = new MultipleItem(1)
                .setIsRead(0)
                .setAction(result.getAction())
                .setIm_avater(result.getAvatar())
                .setContent(result.getContent())
                .setIm_nickname(result.getNickname())
                .setSendTime(result.getSendTime())
                .setType(result.getType());

        messageList.add(0, msg);
        LogUtils.e("滑动loadServiceMsg", adapter.getItemCount() - 1, lastVisibleItemPosition, firstVisibleItemPosition);

        // When the first visible position is above 2, only the insertion at 0 is announced; nearer
        // the bottom, the whole list is rebound. firstVisibleItemPosition comes from the last
        // attach callback, so it reflects the layout at that moment.
        if (firstVisibleItemPosition > 2) {
            adapter.notifyItemInserted(0);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Same bottom test as the scroll listener, made after the insertion. Example: two messages
        // arriving while scrolled up make the label read (2)条消息.
        if (chatCycle.canScrollVertically(1)) {
            numMsg++;
            chatToBottom.setText("(" + numMsg + ")条消息");
        } else {
            LogUtils.e("滑动到底部了");

            numMsg = 0;
            chatToBottom.setText("回到底部");
            //回复已读
            MarkReadRTS rts = new MarkReadRTS()
                    .setAction("read")
                    .setWay("app")
                    .setParams(new MarkReadRTS.ParamsBean().setId(shopId));

            String string = new Gson().toJson(rts);
            // Posted sticky, like the other outgoing payloads except the first-bottom receipt in
            // the scroll listener.
            aDefault.postSticky(new ClientMsgRTS(string));
        }
    }


    /**
     * Unregisters from EventBus so no further events reach this finished activity, then drops the
     * reference. The null check covers a destroy that happens before onCreate assigned aDefault.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aDefault == null) {
            return;
        }
        // unregister on a subscriber that is not registered only logs a warning in EventBus; the
        // check avoids that call altogether.
        if (aDefault.isRegistered(WebChatActivity.this)) {
            aDefault.unregister(WebChatActivity.this);
        }
        if (aDefault != null) aDefault = null;
    }
}
