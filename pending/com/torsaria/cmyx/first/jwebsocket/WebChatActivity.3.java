package com.torsaria.cmyx.first.jwebsocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecentExpressionListAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.result.EmojiArrayRTS;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.mingw.SmileyParser;
import java.util.List;

/**
 * Chat screen. The emoji header built here turns taps on recent emoji into image spans inside
 * inputMsg.
 */
public class WebChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created by getHeaderView; the header's click handler reads its data to find the tapped
     * emoji.
     */
    private RecentExpressionListAdapter recentExpressionListAdapter;
    /**
     * Target of emoji insertion; the header appends image spans to the end of its text.
     */
    private EditText inputMsg;
    private IMMsgListAdapter adapter;
    /**
     * Starts false; an accepted tap in the emoji header sets it to true.
     */
    private boolean isEspressiove = false;

    // Builds the emoji header with the recent-expression list; tapping an entry inserts that emoji into the input.
    private View getHeaderView() {
        // Inflated with a null parent, so the layout_ attributes on the header's root are not
        // applied by this call; whoever adds the header supplies the layout parameters.
        View headerView = View.inflate(mContext, R.layout.item_emoji_header_view, null);
        RecyclerView recentExpressionList = headerView.findViewById(R.id.recent_expression_list);
        // Horizontal and not reversed, so recent emoji scroll sideways in the order they were
        // stored.
        recentExpressionList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The stored value is a JSON array of strings in the "name_012" form parsed by the click
        // handler below. When the key is absent or its value is empty, Gson returns null, so
        // imgList can be null here.
        String imgListStr = SPStaticUtils.getString("imageEnjoyKey");
        // The TypeToken keeps the generic element type, so Gson yields a List<String> rather than
        // raw maps. The handler casts each item back to String.
        List<String> imgList = new Gson().fromJson(imgListStr, new TypeToken<List<String>>() {
        }.getType());
        // The adapter receives the list exactly as parsed, null included. Its data is what the
        // click handler reads by position.
        recentExpressionListAdapter = new RecentExpressionListAdapter(mContext, R.layout.item_emoji, imgList);
        recentExpressionList.setAdapter(recentExpressionListAdapter);
        // Emoji table: each "dict" row pairs a bracketed face name with a face id, laid out as
        // parallel "key" and "string" arrays. The handler below reads only the position of a row
        // and the first element of its "string" array. Inserting, removing or reordering rows
        // shifts every later index and must be mirrored in SmileyParser.imageEnjoy. The local is
        // final so the click lambda can capture it.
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
        // The click position indexes the recent list, not the emoji table. The table row is chosen
        // from the clicked entry's own text, so reordering or deduplicating the recent list does
        // not change which emoji a tap inserts.
        recentExpressionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The whole insert runs only when JsonUtil's validate accepts the table; otherwise the
            // tap is silently ignored and the flag below stays unchanged. The check runs on every
            // tap, although the string never changes.
            if (JsonUtil.getInstance().validate(EMOJI_JSON_String)) {
                // Set on every accepted tap, before the insert; nothing in this method ever resets
                // it to false.
                isEspressiove = true;
                String emoji_ID = (String) recentExpressionListAdapter.getData().get(position);
                // The recent-list entries must look like "name_012": only the text after the first
                // underscore is read, and it is treated as a 1-based number. "name_012" gives
                // parseInt("012") = 12, so i = 11, the twelfth entry of the table. An entry with
                // no underscore throws ArrayIndexOutOfBoundsException. A non-numeric segment, or
                // one followed by a further "_" such as "a_b_3", throws NumberFormatException.
                int i = Integer.parseInt(emoji_ID.split("_")[1]) - 1;

                // The full table is parsed into EmojiArrayRTS on every tap, not once when the
                // header is built.
                EmojiArrayRTS emojiArrayRTS = GsonUtils.fromJson(EMOJI_JSON_String, EmojiArrayRTS.class);
                // Rows are picked by their position in the "dict" array; the "face_id" field is
                // never read here. The table has 140 rows, so i must lie in 0..139, meaning the
                // recent entries carry numbers from 1 to 140. Anything outside that range throws
                // IndexOutOfBoundsException. getString() returns the row's "string" pair, ordered
                // as its "key" pair: the face name, then the face id.
                List<String> faceList = emojiArrayRTS.getArray().getDict().get(i).getString();

                // The first element of the pair is the bracketed face name, for example "[微笑]".
                // This text, not the id, becomes the characters stored in the input.
                String s = faceList.get(0);
                // The span length is the full name length including brackets, for example 4 for
                // "[微笑]". A shorter span would leave part of the code visible as plain text beside
                // the image.
                int len = s.length();

                // SmileyParser.imageEnjoy is read with the same i as the table, so both must be in
                // the same order. Entry i of the table and entry i of imageEnjoy must describe the
                // same face, or the inserted text and the picture will disagree.
                String key = SmileyParser.imageEnjoy.get(i);
                // getIdentifier resolves the drawable by name at run time and returns 0 when no
                // drawable of that name exists in this package. The names in imageEnjoy must
                // therefore match drawable file names exactly.
                int resId = mContext.getResources().getIdentifier(key, "drawable", mContext.getPackageName());
                // The picture is decoded from resources on each tap with no caching. It is decoded
                // through the activity's getResources(), while the identifier was looked up
                // through mContext.
                Bitmap resizingPicture3 = BitmapFactory.decodeResource(getResources(), resId);
                // ImageSpan draws the decoded bitmap in place of the characters it covers.
                // Building it with a Context lets the span size the bitmap for that context's
                // display.
                ImageSpan resizingPictureImageSpan3 = new ImageSpan(mContext, resizingPicture3);
                // A fresh SpannableString per tap, so each inserted emoji carries its own span and
                // later edits to one do not move another.
                SpannableString spannableString = new SpannableString(s);
                // The span covers the whole name, brackets included, so the picture stands in for
                // all of the text. SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right before or
                // after the emoji from being drawn inside the image span. The underlying text is
                // still the name, for example "[微笑]", so reading the input as a plain string
                // yields that bracketed code.
                spannableString.setSpan(resizingPictureImageSpan3, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append adds the emoji at the end of the input, not at the cursor. The spans of
                // the SpannableString go into the EditText with the text, which is what makes the
                // image show.
                inputMsg.append(spannableString);
            }
        });
        // Returned unattached; the caller decides where the header is placed.
        return headerView;
    }

}
