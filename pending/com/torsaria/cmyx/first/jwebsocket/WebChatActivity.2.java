package com.torsaria.cmyx.first.jwebsocket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.EmojiAdapter;
import com.torsaria.cmyx.adapter.cycle.RecentExpressionListAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.EmojiArrayRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.SmileyParser;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen for one shop. It switches between the keyboard, the face panel and the picture
 * panel, inserts faces into the input field as image spans over their bracketed names, sends text
 * with a type chosen by whether a face was inserted, and posts read notices for the shop through
 * EventBus.
 */
public class WebChatActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Shop id used for both the read notice and the shop page extra.
     */
    private int shopId;
    /**
     * Count of unread new messages. A value above 0 makes the bottom button send a read notice
     * before it scrolls.
     */
    private int numMsg;
    /**
     * EventBus instance the read notice is posted on as a sticky event.
     */
    private EventBus aDefault;
    /**
     * 输入框中是否插入了表情
     */
    private boolean isEspressiove = false;

    private CarryingGoodsRTS rts;

    /**
     * Adapter of the chat list.
     */
    private IMMsgListAdapter adapter;
    private RecyclerView chatCycle;
    private ImageView chatMoreBtn;
    private TextView chatToBottom;
    private RecyclerView emoticonList;
    private EditText inputMsg;
    /**
     * Replaced by a new instance every time the face panel is opened.
     */
    private EmojiAdapter mEmojiAdapter;
    /**
     * Layout manager of the chat list.
     */
    private LinearLayoutManager manager;
    private RelativeLayout sendEmoticonLayout;
    private LinearLayout sendPictureLayout;

    /**
     * Shows the recent-faces list; joinimageEnjoyKey replaces its data after each face pick.
     */
    private RecentExpressionListAdapter recentExpressionListAdapter;

    /**
     * One handler for every clickable view on this screen, chosen by view id. Ids not listed fall
     * through to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_video: {
                //启动相机并录制
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofVideo())
                        .recordVideoSecond(60)//视频录制秒数
                        .forResult(188);//结果回调onActivityResult code

                break;
            }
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

                // The keyboard and the picture panel are closed first so that only one input panel
                // shows at a time.
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                if (sendPictureLayout.getVisibility() == View.VISIBLE)
                    sendPictureLayout.setVisibility(View.GONE);
                // This button toggles the face panel: a second press hides it without rebuilding
                // anything.
                if (sendEmoticonLayout.getVisibility() == View.VISIBLE) {
                    sendEmoticonLayout.setVisibility(View.GONE);
                } else {
                    sendEmoticonLayout.setVisibility(View.VISIBLE);
                    // Every time the panel opens, a new 8-column grid manager and a new adapter
                    // are built, and the header view is added again to that new adapter, so the
                    // adapter's state does not carry over between openings.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
                    emoticonList.setLayoutManager(gridLayoutManager);
                    mEmojiAdapter = new EmojiAdapter(mContext, R.layout.item_emoji, SmileyParser.imageEnjoy);
                    emoticonList.setAdapter(mEmojiAdapter);
                    mEmojiAdapter.addHeaderView(getHeaderView());
                    // Taps here call back with the item position; the code below uses that
                    // position directly as an index into the face table and into
                    // SmileyParser.imageEnjoy.
                    mEmojiAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // The face table is inline JSON with one dict per face. Each dict pairs
                        // the key list ["face_name", "face_id"] with a string list in the same
                        // order, so string[0] is always the bracketed name and string[1] the id.
                        // Entry order is significant because the tap position indexes straight
                        // into this list. The table is rebuilt and parsed again on every tap.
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
                                "                    \"141\"\n" +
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
                        // Only a table that passes validation is parsed; if it fails, the tap
                        // inserts nothing and leaves the flag unchanged.
                        if (JsonUtil.getInstance().validate(bag)) {
                            // The flag is raised as soon as a face is inserted. It stays true
                            // until the next send, even if the picture is deleted from the field
                            // again.
                            isEspressiove = true;
                            // The tap position indexes two lists at once: the entries parsed from
                            // the table above and SmileyParser.imageEnjoy on the line below. Both
                            // must hold the same faces in the same order, or the name typed into
                            // the text will not match the picture shown. A position at or past the
                            // table's 140 entries makes List.get throw IndexOutOfBoundsException.
                            EmojiArrayRTS.ArrayBean.DictBean picmes = GsonUtils.fromJson(bag, EmojiArrayRTS.class).getArray().getDict().get(position);

                            String msg = picmes.getString().get(0);
                            LogUtils.e("emojiName" + msg);
                            // The span length comes from the bracketed name in the table, not from
                            // the drawable name, because the span must cover exactly the
                            // characters being appended.
                            int imageLength = msg.length();
                            Bitmap imageBitmap;
                            ImageSpan imageSpan;


                            // This is the drawable name for the same position, not the bracketed
                            // text. It serves as the resource lookup key below and as the entry
                            // stored in the recent-faces list.
                            String emojiName = SmileyParser.imageEnjoy.get(position);

                            // The face is moved to the front of the recent list before the span is
                            // built, so it counts as used even though it only lands in the input
                            // field and is not yet sent.
                            joinimageEnjoyKey(emojiName);
                            //根据图片名字得到id
                            int resId = mContext.getResources().getIdentifier(emojiName, "drawable", mContext.getPackageName());
                            imageBitmap = BitmapFactory.decodeResource(this.getResources(), resId);
                            imageSpan = new ImageSpan(mContext, imageBitmap);
                            SpannableString spannable = new SpannableString(msg);
                            // The span covers the whole name. For "[龇牙]" the length is 4, so
                            // indices 0 to 4 draw as one picture while the underlying text keeps
                            // the bracketed name, and that name is what the send button reads
                            // through getText().toString(). EXCLUSIVE_EXCLUSIVE keeps text typed
                            // right before or after the face outside the span.
                            spannable.setSpan(imageSpan, 0, imageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //作为图片显示
                            //追加到EditView中
                            inputMsg.append(spannable);
                        }


                    });
                }
                break;
            }
            case R.id.chat_more_btn: {
                // The keyboard and the face panel are closed first, for the same
                // one-panel-at-a-time rule as the face button.
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);
                if (sendEmoticonLayout.getVisibility() == View.VISIBLE)
                    sendEmoticonLayout.setVisibility(View.GONE);
                // The button icon follows the panel state: chat_more_btn while the panel is
                // closed, chat_more_pre_btnn while it is open.
                if (sendPictureLayout.getVisibility() == View.VISIBLE) {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_btn);
                    sendPictureLayout.setVisibility(View.GONE);
                } else {
                    chatMoreBtn.setImageResource(R.mipmap.chat_more_pre_btnn);
                    sendPictureLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.send_btn: {
                // The text includes the bracketed names behind any face spans, so a face is sent
                // as its name.
                String msg = inputMsg.getText().toString();
                // Only an empty field is rejected; text made only of spaces passes and is sent.
                if (msg.length() <= 0) {
                    ToastUtils.showShort("消息不能为空哟");
                    return;
                }
                //含表情时用 1000 类型发送，否则用 1101
                joinChatMessage(msg, isEspressiove ? 1000 : 1101);
                // Clearing the text also drops every face span that was in the field.
                inputMsg.setText("");
                // The flag is cleared only after the message is handed off, so the type used above
                // still reflects this message.
                isEspressiove = false;
                // After setText("") the length is 0, so this puts the cursor at the start of the
                // now-empty field.
                inputMsg.setSelection(inputMsg.length());
                break;
            }
            case R.id.emoticon_floating_btn: {
                //删除输入框中的一个字符
                deleteChar(inputMsg);
                break;
            }
            case R.id.back_btn: {
                // The back button simply closes this screen.
                finish();
                break;
            }
            case R.id.shop_btn: {
                //跳转店铺页前收起键盘
                if (KeyboardUtils.isSoftInputVisible(this))
                    KeyboardUtils.hideSoftInput(this);

                Intent intent = new Intent(this, StoreFirstActivity.class);
                // The extra key "StoreFirstActivity_mid" must match the key StoreFirstActivity
                // reads, and the value is the same shopId used for the read notice.
                intent.putExtra("StoreFirstActivity_mid", shopId);
                startActivity(intent);
                break;
            }
            case R.id.chat_to_bottom: {
                // The read notice is posted only when unread new messages were counted. A click
                // with numMsg at 0 just scrolls.
                if (numMsg > 0) {
                    // The read notice carries the same shopId that the shop button passes on, with
                    // action "read" and way "app".
                    MarkReadRTS markReadRTS = new MarkReadRTS().setAction("read").setWay("app")
                            .setParams(new MarkReadRTS.ParamsBean()
                                    .setId(shopId));
                    String s = new Gson().toJson(markReadRTS);
                    // The request travels as a sticky EventBus event. EventBus keeps the last
                    // sticky event of this type and also delivers it to subscribers that register
                    // later. aDefault must be set before this button can be clicked.
                    aDefault.postSticky(new ClientMsgRTS(s));
                }

                // Position 0 is what this button treats as the bottom of the chat list.
                chatCycle.smoothScrollToPosition(0);
                // The unread counter and the button label are reset together once the list
                // scrolls, so the next count starts from zero.
                numMsg = 0;
                // The label goes back to its default text once the unread count is cleared.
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
     * The stored value must already be a JSON array of strings, because the parsed list is used
     * without a null check. This method does not trim the list, so it grows by one for each name
     * not already in it.
     */
    private void joinimageEnjoyKey(String emojiName) {
        String imageEnjoyKey = SPStaticUtils.getString("imageEnjoyKey");
        Gson gson = new Gson();
        List<String> imageEnjoyKeys = gson.fromJson(imageEnjoyKey, new TypeToken<List<String>>() {
        }.getType());
        //已存在的表情先移除，再添加到第一个
        imageEnjoyKeys.remove(emojiName);
        // Removing first and then inserting at index 0 keeps each name in the list at most once.
        // Example: ["a","b","c"] with "c" picked becomes ["c","a","b"]; with a new name "d" it
        // becomes ["d","a","b","c"].
        imageEnjoyKeys.add(0, emojiName);
        // The list is written back before the adapter receives it, so the saved order and the
        // shown order stay the same.
        SPStaticUtils.put("imageEnjoyKey", GsonUtils.toJson(imageEnjoyKeys));
        // The adapter gets the same list object that was just saved. recentExpressionListAdapter
        // must be assigned before any face is picked.
        recentExpressionListAdapter.setNewData(imageEnjoyKeys);


    }


    /**
     * 模拟删除键，删除输入框中的一个字符
     */
    private void deleteChar(EditText editText) {

        // Both a down and an up event for the delete key are built, so the field sees a complete
        // key press, just like a hardware key.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);

        // Feeding the events straight into the field's onKeyDown and onKeyUp means no focus change
        // or input connection is needed. With an empty field the press removes nothing.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, event2);

    }


}
