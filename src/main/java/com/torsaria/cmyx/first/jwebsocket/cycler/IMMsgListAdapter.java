/*
 * Binds chat rows. Each MultipleItem's item type picks one of seven view types. In the two message
 * layouts, the numeric message type decides which sub-views show and whether content is plain
 * text, emoji text, an image or video address, or JSON parsed into a card. Every bind stores the
 * row's Context and the hosting ChatActivity in fields that the order helpers and two nested
 * adapters read later. Row buttons forward to the setOnItemClickEvent listener, start activities,
 * or run order actions through popups and HttpUtils RxJava calls, reporting by toast, a payment
 * popup or ChatActivity.orderTracking. Nested adapters render goods and card-secret lists.
 */
package com.torsaria.cmyx.first.jwebsocket.cycler;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commission.data.OrderPayMethodResult;
import com.torsaria.cmyx.commission.popup.ChoosePayMethodPopup;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.entity.KaMiBean;
import com.torsaria.cmyx.evaluate.PostEvaluationActivity;
import com.torsaria.cmyx.first.jwebsocket.ChatActivity;
import com.torsaria.cmyx.first.jwebsocket.StoreOnlineActivity;
import com.torsaria.cmyx.first.jwebsocket.model.CheckModel;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.first.jwebsocket.model.PaymentRTS;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.order.OrderDetailsActivity;
import com.torsaria.cmyx.order.OrderDetailsVirtualActivity;
import com.torsaria.cmyx.order.SeeCardActivity;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.CommodityAcceptRTS;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.result.MayAlsoLikeResult;
import com.torsaria.cmyx.result.OrderInquiryResult;
import com.torsaria.cmyx.result.chat.AutomaticResponseRTS;
import com.torsaria.cmyx.utils.NoMoreClickListener;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TreeUtils;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.utils.mingw.SmileyParser;
import com.torsaria.cmyx.utils.time.SingleTimeUtils;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.ReminderPopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import timber.log.Timber;

/**
 * Rows come from MultipleItem objects, whose item type the base class maps to the layouts
 * registered in the constructor. convert then re-binds a recycled row from scratch, so every
 * branch must set the visibility of each group it cares about.
 */
public class IMMsgListAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    private String TAG = "IMMsgListAdapter";
    /**
     * Overwritten on every convert by casting the row's context. Any host other than ChatActivity
     * therefore fails with ClassCastException on the first bind, and helpers such as evaluate or
     * httpExtractCdk use whichever activity was stored last.
     */
    private ChatActivity activity;
    /**
     * Also refreshed per bind. The popups, toasts, nested adapters and copyToClipboard callers
     * read it, so they rely on at least one row having been bound first.
     */
    private Context context;
    /**
     * Text put into cWithdraw when one of the user's own messages (view type 2) has a non-zero
     * is_revoke.
     */
    private String appWithdraw = "你撤回了一条消息";
    /**
     * Text put into sWithdraw when a service-side message (view type 1) has a non-zero is_revoke.
     */
    private String customerServiceWithdraw = "对方撤回了一条消息";
    /**
     * Store id from the constructor. Only the store-online "see more" button sends it, under the
     * extra key intent_mid. The order-inquiry branch declares a local with the same name that
     * hides this field inside that branch.
     */
    private final int mid;
    public int unReadMinPos = Integer.MIN_VALUE;
    /**
     * The same list handed to the base class. convert indexes into it to read the neighbour's send
     * time, so it must remain the list being displayed, or position plus or minus one can point at
     * the wrong message.
     */
    public List<MultipleItem> data;

    /**
     * Registers the layouts and clickable sub-view ids once. After that, the base class inflates
     * the right layout per item and routes child clicks and long presses to the listeners the host
     * sets.
     */
    public IMMsgListAdapter(List<MultipleItem> data, int mid) {
        super(data);
        this.data = data;
        this.mid = mid;
        // Keys 1 to 7 must match the values MultipleItem reports as its item type. Types 4 and 7
        // share one layout, so those rows differ only in what convert binds into it.
        addItemType(1, R.layout.item_im_service);
        addItemType(2, R.layout.item_im_client);
        addItemType(3, R.layout.item_im_commodity);
        addItemType(4, R.layout.you_may_also_like);
        addItemType(5, R.layout.store_online);
        addItemType(6, R.layout.order_inquiry);
        addItemType(7, R.layout.you_may_also_like);

        // 子控件点击、长按处理事件
        addChildClickViewIds(R.id.c_have_read, R.id.s_send_img, R.id.c_send_img,
                R.id.flImageLayout, R.id.checkOrderLayout, R.id.confirm);
        // Registering ids with the base adapter makes clicks and long presses on those sub-views
        // reach the child listeners set by the host. The text bubbles and images here respond to
        // long press, while the read marker, images, order card and confirm view respond to taps.
        addChildLongClickViewIds(R.id.s_send_msg, R.id.c_send_msg, R.id.c_send_img,
                R.id.flImageLayout);
    }

    /**
     * Dispatches first on the row's view type, then, for message rows, on the message type and
     * revoke flag. It shows one content group and hides the rest, binds avatar and name, and
     * finally decides whether a time stamp is shown by comparing send times with a neighbouring
     * item.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        View view = helper.itemView;
        // Fields are refreshed before anything else because click handlers created below call
        // helpers that read context and activity when they eventually fire.
        context = view.getContext();
        activity = (ChatActivity) context;

        // Captured as final so the listeners built below report the position the row had at bind
        // time. size is the last valid index, used to treat the newest row specially for time
        // stamps.
        final int position = helper.getLayoutPosition();
        int size = data.size() - 1;

        int isReadInt = item.getIsRead();

        int action = item.getAction();

        item.getAvatar();
        String im_avater = item.getIm_avater();

        String content = item.getContent();
        String im_nickname1 = item.getNickname();
        String im_nickname = item.getIm_nickname();
        String sendTime = item.getSendTime();

        // type selects how content is read inside view types 1 and 2. isRevoke equal to 0 means a
        // live message; any other value swaps the bubble for a withdrawal notice.
        int type = item.getType();
        int isRevoke = item.getIs_revoke();

        // 客服发送的信息

        final TextView sTime = view.findViewById(R.id.s_send_time);
        // findViewById returns null when the inflated layout lacks the id, so several of these
        // references are null for any given view type. A branch that reached a view absent from
        // its own layout would throw NullPointerException.
        final CircleImageView sAvatarView = view.findViewById(R.id.s_avatars);
        final TextView sNameView = view.findViewById(R.id.s_name);
        final TextView sMsgView = view.findViewById(R.id.s_send_msg);
        final LinearLayout sImgLayout = view.findViewById(R.id.s_send_img_ll);
        final ImageView sSendImg = view.findViewById(R.id.s_send_img);

        // Service-side payment card, filled only for message type 1107.
        final RelativeLayout payment_goods = view.findViewById(R.id.payment_goods);

        final ImageView s_commodity_image = view.findViewById(R.id.s_commodity_image);
        final TextView s_commodity_name = view.findViewById(R.id.s_commodity_name);
        final TextView commodity_specification = view.findViewById(R.id.commodity_specification);
        final TextView pay_btn = view.findViewById(R.id.pay_btn);

        final View s_send_commodity = view.findViewById(R.id.s_send_commodity);
        final ImageView send_commodity_picture = view.findViewById(R.id.send_commodity_picture);
        final TextView send_commodity = view.findViewById(R.id.send_commodity);
        final TextView send_commodity_price = view.findViewById(R.id.send_commodity_price);

        // Container for auto-reply questions. Its child TextViews are rebuilt on each bind of type
        // 1108.
        final LinearLayout automatic_response = view.findViewById(R.id.automatic_response);
        final TextView auto_title = view.findViewById(R.id.auto_title);
        final LinearLayout problem_layout = view.findViewById(R.id.problem_layout);


        // 自己发送的信息
        final TextView cSendTime = view.findViewById(R.id.c_send_time);
        final CircleImageView cAvatarView = view.findViewById(R.id.c_avatars);
        final TextView cMsgView = view.findViewById(R.id.c_send_msg);
        final ImageView cSendImg = view.findViewById(R.id.c_send_img);
        final TextView cHaveRead = view.findViewById(R.id.c_have_read);  // 是否已读
        final ImageView loadingImg = view.findViewById(R.id.loadingImg); // 发送中

        // Frame holding the video thumbnail in own messages; shown only for type 1112.
        final FrameLayout cImgLayout = view.findViewById(R.id.flImageLayout);

        // 商品信息
        final LinearLayout c_send_commodity = view.findViewById(R.id.c_send_commodity);
        final ImageView c_send_commodity_image = view.findViewById(R.id.c_send_commodity_image);
        final TextView c_send_commodity_name = view.findViewById(R.id.c_send_commodity_name);
        final TextView c_send_commodity_price = view.findViewById(R.id.c_send_commodity_price);


        // 商品卡片
        final TextView commodity_send_time = view.findViewById(R.id.commodity_send_time);
        final ImageView commodity_image = view.findViewById(R.id.commodity_image);
        final TextView commodity_name = view.findViewById(R.id.commodity_name);
        final TextView commodity_price = view.findViewById(R.id.commodity_price);
        final TextView send_commodity_btn = view.findViewById(R.id.send_commodity_btn);

        // View types 1 and 2 are message bubbles. Types 3 to 7 are cards whose content is mostly
        // JSON parsed here.
        switch (helper.getItemViewType()) {
            case 1:               // 客服消息
                switch (type) {
                    case 1101:       // 普通文本信息

                        // Recycled rows keep the visibilities of their previous binding. That is
                        // why every case hides the other content groups explicitly before showing
                        // its own.
                        if (isRevoke == 0) {
                            sImgLayout.setVisibility(View.GONE);
                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);
                            helper.setGone(R.id.sWithdraw, true);

                            sAvatarView.setVisibility(View.VISIBLE);
                            sNameView.setVisibility(View.VISIBLE);
                            sMsgView.setVisibility(View.VISIBLE);

                            // isSpace is tested first so contains is never called on a blank
                            // value. Only text carrying the marker goes through getReplacerText,
                            // for example "50%3Cpercentage%3E" decodes to "50<percentage>" and is
                            // then shown as "50%".
                            if (StringUtils.isSpace(content) || !content.contains("<percentage>")) { // 内容含 <percentage> 时需解码
                                sMsgView.setText(content);
                            } else {
                                sMsgView.setText(getReplacerText(content));
                            }
                        } else {
                            // Revoked message: the avatar, name and bubble collapse and only the
                            // withdrawal notice with the counterpart label remains.
                            sImgLayout.setVisibility(View.GONE);
                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);

                            sNameView.setVisibility(View.GONE);
                            sMsgView.setVisibility(View.GONE);
                            sAvatarView.setVisibility(View.GONE);

                            helper.setVisible(R.id.sWithdraw, true);
                            helper.setText(R.id.sWithdraw, customerServiceWithdraw);
                        }
                        break;
                    case 1000:        // 表情信息
                        if (isRevoke == 0) {
                            sImgLayout.setVisibility(View.GONE);
                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);
                            helper.setGone(R.id.sWithdraw, true);

                            sAvatarView.setVisibility(View.VISIBLE);
                            sNameView.setVisibility(View.VISIBLE);
                            sMsgView.setVisibility(View.VISIBLE);
                            // Emoji text is passed through SmileyParser.replace, built with the
                            // current context, and the result is set directly. Unlike plain text,
                            // no URL decoding happens here.
                            sMsgView.setText(SmileyParser.getInstance(context).replace(content));
                        } else {
                            sImgLayout.setVisibility(View.GONE);
                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);

                            sNameView.setVisibility(View.GONE);
                            sMsgView.setVisibility(View.GONE);
                            sAvatarView.setVisibility(View.GONE);

                            helper.setVisible(R.id.sWithdraw, true);
                            helper.setText(R.id.sWithdraw, customerServiceWithdraw);
                        }
                        break;
                    case 1102:        // 图片信息
                        if (isRevoke == 0) {

                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);
                            helper.setGone(R.id.sWithdraw, true);


                            sMsgView.setVisibility(View.GONE);
                            sAvatarView.setVisibility(View.VISIBLE);
                            sNameView.setVisibility(View.VISIBLE);
                            sImgLayout.setVisibility(View.VISIBLE);


                            // First request fetches the bitmap only to read its pixel size and
                            // resize sSendImg. The second request below loads the same address
                            // into the view itself, with an error placeholder.
                            Glide.with(getContext()).asBitmap().load(content).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();

                                    // Caps are in dp converted to pixels. At density 2.0 they are
                                    // 428 px wide and 760 px tall.
                                    int WidthMax = SizeUtils.dp2px(214);
                                    int HeightMax = SizeUtils.dp2px(380);

                                    //先缩放宽度px
                                    if (width > WidthMax) {
                                        int originWidth = width;
                                        width = WidthMax;
                                        height = height * WidthMax / originWidth;
                                    } else if (height > HeightMax) {
                                        // 宽度未超出时，高度超出上限则按高度缩放
                                        int originHeight = height;
                                        height = HeightMax;
                                        width = width * HeightMax / originHeight;
                                    }
                                    // LinearLayout params, so the image's parent must be a
                                    // LinearLayout; sImgLayout is declared as one.
                                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
                                    sSendImg.setLayoutParams(para);
                                }
                            });

                            // Both listener callbacks return false, which in Glide means "not
                            // handled": the resource or the error drawable from RequestOptions is
                            // still delivered to sSendImg.
                            Glide.with(getContext()).asBitmap().load(content)
                                    .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).apply(new RequestOptions().error(R.mipmap.placeholder_map)).into(sSendImg);

                        } else {

                            sImgLayout.setVisibility(View.GONE);
                            s_send_commodity.setVisibility(View.GONE);
                            automatic_response.setVisibility(View.GONE);
                            payment_goods.setVisibility(View.GONE);
                            helper.setGone(R.id.checkOrderLayout, true);


                            sNameView.setVisibility(View.GONE);
                            sMsgView.setVisibility(View.GONE);
                            sAvatarView.setVisibility(View.GONE);

                            helper.setVisible(R.id.sWithdraw, true);
                            helper.setText(R.id.sWithdraw, customerServiceWithdraw);
                        }
                        break;
                    case 1108: // 自动回复
                        // Auto reply shows a title plus one tappable line per suggested question,
                        // built from JSON in content.
                        sImgLayout.setVisibility(View.GONE);
                        s_send_commodity.setVisibility(View.GONE);
                        payment_goods.setVisibility(View.GONE);
                        helper.setGone(R.id.checkOrderLayout, true);


                        sMsgView.setVisibility(View.GONE);
                        helper.setGone(R.id.sWithdraw, true);

                        sAvatarView.setVisibility(View.VISIBLE);
                        sNameView.setVisibility(View.VISIBLE);

                        automatic_response.setVisibility(View.VISIBLE);
                        // Clearing first is required because the row may be recycled. Without it,
                        // questions from an earlier binding would pile up under the new ones.
                        problem_layout.removeAllViews();
                        Log.e(TAG, "automatic_response: " + content);
                        // Content that fails JSON validation leaves the title unchanged and the
                        // question list empty.
                        if (JsonUtil.getInstance().validate(content)) {
                            final AutomaticResponseRTS trs = GsonUtils.fromJson(content, AutomaticResponseRTS.class);
                            auto_title.setText(trs.getAnswer());
                            for (AutomaticResponseRTS.ProblemBean bean : trs.getProblem()) {
                                final TextView textView = new TextView(context);
                                // The question's id becomes the view id, so the click listener can
                                // tell which question was tapped from the view alone.
                                textView.setId(bean.getId());
                                textView.setText(bean.getAnswer());
                                textView.setTextColor(ResourcesUtil.getColor(context, R.color.orange_FFD0A147));
                                int padding = SizeUtils.dp2px(8);
                                textView.setPadding(0, padding, 0, padding);
                                problem_layout.addView(textView);

                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Forwards the tapped question view, the whole message
                                        // item and the bind-time position to the listener
                                        // registered through setOnItemClickEvent.
                                        onItemClickEvent.onItmeEvent(textView, item, position);
                                    }
                                });
                            }
                        }
                        break;
                    case 1107:    // 支付信息
                        // Payment request card: goods image, name, count with total, and a pay
                        // button bound to the order id in the JSON.
                        sImgLayout.setVisibility(View.GONE);
                        s_send_commodity.setVisibility(View.GONE);
                        automatic_response.setVisibility(View.GONE);
                        helper.setGone(R.id.checkOrderLayout, true);

                        sMsgView.setVisibility(View.GONE);
                        helper.setGone(R.id.sWithdraw, true);

                        sAvatarView.setVisibility(View.VISIBLE);
                        sNameView.setVisibility(View.VISIBLE);

                        payment_goods.setVisibility(View.VISIBLE);
                        if (JsonUtil.getInstance().validate(content)) {
                            final PaymentRTS trs = GsonUtils.fromJson(content, PaymentRTS.class);
                            // Returning here leaves convert entirely. The avatar, nickname and
                            // time binding after the switch are skipped for this row.
                            if (trs == null) {
                                return;
                            }

                            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context,
                                    trs.getGoods_image(), s_commodity_image);
                            s_commodity_name.setText(trs.getGoods_name());
                            // Builds the summary from the parsed fields. A total of 2 with
                            // real_money "39.90" reads 共2件商品，合计￥39.90.
                            commodity_specification.setText("共" + trs.getTotal() + "件商品，合计￥" + trs.getReal_money());

                            pay_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Pays the order named by the card's oid. The position is
                                    // passed along but toPay does not refresh the row.
                                    toPay(trs.getOid(), position);
                                }
                            });
                        }
                        break;
                    case 1103:   // 商品信息
                        // Product card sent by the other side; name, price and a rounded picture
                        // are read from CommodityAcceptRTS JSON.
                        sImgLayout.setVisibility(View.GONE);
                        automatic_response.setVisibility(View.GONE);
                        payment_goods.setVisibility(View.GONE);
                        helper.setGone(R.id.checkOrderLayout, true);

                        sMsgView.setVisibility(View.GONE);
                        helper.setGone(R.id.sWithdraw, true);

                        sAvatarView.setVisibility(View.VISIBLE);
                        sNameView.setVisibility(View.VISIBLE);

                        s_send_commodity.setVisibility(View.VISIBLE);

                        if (JsonUtil.getInstance().validate(content)) {
                            final CommodityAcceptRTS trs = GsonUtils.fromJson(content, CommodityAcceptRTS.class);
                            GlideTools.loadPfeFilletUnDiskImage(context, trs.getImg(), send_commodity_picture);
                            send_commodity.setText(trs.getName());
                            send_commodity_price.setText(trs.getPrice());
                        }
                        break;

                    case 1114:      // 填写的物流信息
                        // Order-confirmation card. Its layout depends on shipping_method and the
                        // confirm flag in CheckModel JSON.
                        sImgLayout.setVisibility(View.GONE);
                        s_send_commodity.setVisibility(View.GONE);
                        automatic_response.setVisibility(View.GONE);
                        payment_goods.setVisibility(View.GONE);
                        sMsgView.setVisibility(View.GONE);
                        helper.setVisible(R.id.sWithdraw, false);

                        sNameView.setVisibility(View.VISIBLE);
                        sAvatarView.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.checkOrderLayout, true);

                        // Visibility is restated inside the valid-JSON path so the catch below is
                        // the only place that hides the card again.
                        if (JsonUtil.getInstance().validate(content)) {
                            sNameView.setVisibility(View.VISIBLE);
                            sAvatarView.setVisibility(View.VISIBLE);
                            helper.setVisible(R.id.checkOrderLayout, true);
                            try {
                                final CheckModel checkModel = GsonUtils.fromJson(content, CheckModel.class);
                                // confirm is 0 while the user has not acted yet. It only selects
                                // the label and background of the confirm view below.
                                int confirm = checkModel.getConfirm();
                                TextView view1 = helper.getView(R.id.confirm);
                                // The confirm view is hidden at the start of each binding; the
                                // code that follows only changes its text and background.
                                view1.setVisibility(View.GONE);

                                String truename = checkModel.getTruename();
                                String phone = checkModel.getPhone();
                                String address = checkModel.getAddress();
                                // Any one of the three recipient fields being null counts as
                                // missing. With shipping_method 0, that hides the whole card,
                                // avatar and name.
                                boolean nameIsNull = (truename == null || phone == null || address == null);

                                // shipping_method 0 shows postal recipient details; any other
                                // value shows the card-secret section instead.
                                if (checkModel.getShipping_method() == 0) {
                                    if (nameIsNull) {
                                        sNameView.setVisibility(View.GONE);
                                        sAvatarView.setVisibility(View.GONE);
                                        helper.setGone(R.id.checkOrderLayout, true);
                                    } else {
                                        helper
                                                .setVisible(R.id.checkInKind, true)
                                                .setText(R.id.checkName, "姓名： ".concat(truename))
                                                .setText(R.id.checkPhone, "电话： ".concat(phone))
                                                .setText(R.id.checkAddress, "地址： ".concat(address));

                                        // 实物商品：显示收货信息
                                        if (confirm == 0) {
                                            // Unconfirmed uses the payment-button shape; confirmed
                                            // switches to the f2_12 background and the "already
                                            // confirmed" text.
                                            view1.setText("确认");
                                            view1.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_payment_btn));
                                        } else {
                                            view1.setText("已确认");
                                            view1.setBackground(ResourcesUtil.getDrawable(context, R.drawable.f2_12));
                                        }
                                    }
                                } else {
                                    // Non-postal orders hide the recipient block and, when a cdkey
                                    // object exists, show its entries and a recharge address.
                                    helper.getView(R.id.checkInKind).setVisibility(View.GONE);

                                    KaMiBean kaMi = checkModel.getCdkey();
                                    if (kaMi != null && !"".equals(kaMi)) {
                                        helper.getView(R.id.relative_zhenghe).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.chongzhi_info).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.relative_kami_recycler).setVisibility(View.VISIBLE);
                                        // A fresh layout manager and KaMiAdapter are attached on
                                        // each bind, so the nested list always reflects the
                                        // current message's cdkey.
                                        RecyclerView relativeKamiRecycler = (RecyclerView) helper.getView(R.id.relative_kami_recycler);
                                        relativeKamiRecycler.setLayoutManager(new LinearLayoutManager(context));
                                        KaMiAdapter adapter = new KaMiAdapter(kaMi);
                                        relativeKamiRecycler.setAdapter(adapter);

                                        helper.getView(R.id.relative_address_one).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.recharge_address_one_name).setVisibility(View.VISIBLE);
                                        ((TextView) helper.getView(R.id.recharge_address_one_name)).setText("充值网址");
                                        helper.getView(R.id.recharge_address_one).setVisibility(View.VISIBLE);
                                        helper.getView(R.id.recharge_address_address_copy).setVisibility(View.VISIBLE);
                                        ((TextView) helper.getView(R.id.recharge_address_one)).setText(kaMi.getCdkey_url());

                                        TextView view2 = helper.getView(R.id.recharge_address_address_copy);
                                        view2.setText("复制");
                                        view2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // kaMi is effectively final, so the listener copies
                                                // the address of the message bound at the time, not
                                                // a later one.
                                                copyToClipboard(context, kaMi.getCdkey_url());
                                            }
                                        });
                                    }

                                    // 虚拟商品：显示卡密
                                    if (confirm == 0) {
                                        // Labels mirror the postal case: "go and view" before
                                        // confirmation, "viewed" after, with the same two
                                        // backgrounds.
                                        view1.setText("去查看");
                                        view1.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_payment_btn));
                                    } else {
                                        view1.setText("已查看");
                                        view1.setBackground(ResourcesUtil.getDrawable(context, R.drawable.f2_12));
                                    }
                                }


                                // Goods image, name and total are shown for both shipping methods
                                // once the branch above has set up its section.
                                GlideEngineLoging.createGlideEngine().loadAsBitmapImage(context, checkModel.getGoods_image(), (ImageView) helper.getView(R.id.checkImage));
                                // String.concat throws NullPointerException on a null argument. A
                                // null real_money therefore jumps to the catch below and hides the
                                // card.
                                helper.setText(R.id.checkCommName, checkModel.getGoods_name())
                                        .setText(R.id.checkTotal, "共".concat(String.valueOf(checkModel.getTotal()))
                                                .concat("件商品，").concat("合计￥").concat(checkModel.getReal_money()));
                            } catch (NullPointerException e) {
                                // Any NullPointerException while reading CheckModel, including a
                                // null parse result, collapses the avatar, name and card, so no
                                // half-filled card is shown.
                                sNameView.setVisibility(View.GONE);
                                sAvatarView.setVisibility(View.GONE);
                                helper.setGone(R.id.checkOrderLayout, true);
                            }

                        }
                        break;


                    default:
                        // Service messages with an unlisted type get a short toast reading
                        // "default" and keep their recycled layout state.
                        ToastUtils.showShort("default");
                        break;
                }
                // Runs for every service message type except a 1107 that returned early. An empty
                // nickname falls back to the fixed label given in the code.
                GlideTools.loadPfeImage(context, im_avater, sAvatarView);
                sNameView.setText(StringUtils.isEmpty(im_nickname) ? "服务器" : im_nickname);

                // 发送时间
                if (position == size) {
                    // The newest row always carries a time stamp. The raw text is replaced at once
                    // by getSuitableTimeDifference, so the formatted form is what appears.
                    sTime.setVisibility(View.VISIBLE);
                    sTime.setText(sendTime);
                    sTime.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                } else {
                    // Compares with the next, newer item. The 60000 unit makes the span count
                    // minutes when times are in milliseconds. Messages 6 minutes apart give 6 > 4
                    // and show the time; 4 minutes apart gives 4, which is not greater than 4, so
                    // it stays hidden.
                    boolean isShowTime = Math.abs(TimeUtils.getTimeSpan(sendTime, data.get(position + 1).getSendTime(), 60000)) > 4; // 两条信息相差超过4分钟时显示时间
                    if (isShowTime) {
                        sTime.setVisibility(View.VISIBLE);
                        sTime.setText(sendTime);
                        sTime.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                    } else {
                        sTime.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:           // 自己的消息
                switch (type) {
                    case 1101:      // 普通文本信息
                        // Exceptions while binding text, for example from a malformed escape in
                        // getReplacerText, are logged. The row then keeps whatever visibility was
                        // already set before the throw.
                        try {
                            if (isRevoke == 0) {
                                helper.setGone(R.id.cWithdraw, true);
                                cImgLayout.setVisibility(View.GONE);

                                cSendImg.setVisibility(View.GONE);
                                c_send_commodity.setVisibility(View.GONE);

                                // The read-state area belongs to live messages only; the revoked
                                // branch hides it together with the bubble.
                                helper.setVisible(R.id.unReadLayout, true);
                                helper.setVisible(R.id.c_msg_layout, true);

                                cMsgView.setVisibility(View.VISIBLE);
                                cAvatarView.setVisibility(View.VISIBLE);
                                if (StringUtils.isSpace(content) || !content.contains("<percentage>")) { // 内容含 <percentage> 时需解码
                                    cMsgView.setText(content);
                                } else {
                                    cMsgView.setText(getReplacerText(content));
                                }
                            } else {
                                helper.setGone(R.id.unReadLayout, true);
                                cImgLayout.setVisibility(View.GONE);

                                cSendImg.setVisibility(View.GONE);
                                c_send_commodity.setVisibility(View.GONE);

                                helper.setGone(R.id.c_msg_layout, true);
                                cAvatarView.setVisibility(View.GONE);

                                helper.setVisible(R.id.cWithdraw, true);

                                helper.setText(R.id.cWithdraw, appWithdraw);

                            }
                        } catch (Exception e) {
                            Log.e("Chat--Morgan", "convert: " + e.getMessage(), e);
                        }


                        break;
                    case 1102:      // 图片信息
                        if (isRevoke == 0) {

                            // The own image path repeats the service-side pattern: one request
                            // sizes cSendImg, the next fills it with an error placeholder.
                            helper.setVisible(R.id.unReadLayout, true);
                            helper.setVisible(R.id.c_msg_layout, true);

                            cImgLayout.setVisibility(View.GONE);
                            c_send_commodity.setVisibility(View.GONE);

                            helper.setGone(R.id.cWithdraw, true);
                            cSendImg.setVisibility(View.VISIBLE);

                            helper.setVisible(R.id.unReadLayout, true);
                            helper.setVisible(R.id.c_msg_layout, true);

                            cMsgView.setVisibility(View.GONE);
                            cAvatarView.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).asBitmap().load(content).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();

                                    LogUtils.e("width: " + width, "height: " + height);
                                    int WidthMax = SizeUtils.dp2px(214);
                                    int HeightMax = SizeUtils.dp2px(380);

                                    //先缩放宽度px
                                    if (width > WidthMax) {
                                        int originWidth = width;
                                        width = WidthMax;
                                        height = height * WidthMax / originWidth;
                                    } else if (height > HeightMax) {
                                        // 宽度未超出时，高度超出上限则按高度缩放
                                        int originHeight = height;
                                        height = HeightMax;
                                        width = width * HeightMax / originHeight;
                                    }

                                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
                                    cSendImg.setLayoutParams(para);
                                    Log.d(TAG, "ImageView--->宽:" + width + " 高:" + height);

                                }
                            });
                            // Returning false from both callbacks keeps Glide's default handling,
                            // so failures still show placeholder_map in cSendImg.
                            Glide.with(getContext()).asBitmap().load(content).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    Log.d(TAG, "图片加载失败-->listener:onException");
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            }).apply(new RequestOptions().error(R.mipmap.placeholder_map)).into(cSendImg);

                        } else {
                            helper.setGone(R.id.unReadLayout, true);
                            cImgLayout.setVisibility(View.GONE);

                            cSendImg.setVisibility(View.GONE);
                            c_send_commodity.setVisibility(View.GONE);

                            helper.setGone(R.id.c_msg_layout, true);
                            cAvatarView.setVisibility(View.GONE);
                            helper.setVisible(R.id.cWithdraw, true);

                            helper.setText(R.id.cWithdraw, appWithdraw);

                        }
                        break;
                    case 1112:     // 短视频
                        if (isRevoke == 0) {
                            helper.setVisible(R.id.unReadLayout, true);
                            helper.setVisible(R.id.c_msg_layout, true);

                            cSendImg.setVisibility(View.GONE);
                            c_send_commodity.setVisibility(View.GONE);
                            cMsgView.setVisibility(View.GONE);

                            helper.setGone(R.id.cWithdraw, true);

                            helper.setVisible(R.id.unReadLayout, true);
                            helper.setVisible(R.id.c_msg_layout, true);

                            cImgLayout.setVisibility(View.VISIBLE);
                            cAvatarView.setVisibility(View.VISIBLE);

                            // Thumbnail view inside cImgLayout that shows the video's first frame.
                            final ImageView frame = helper.getView(R.id.frame);

                            Bitmap bitmap = null;

                            String firstFrame = null;

                            // A path under /storage is treated as a local file and turned into a
                            // Bitmap by TreeUtils.getVideoThumb. Anything else is treated as a
                            // remote address with a frame query appended.
                            if (content.startsWith("/storage")) {
                                bitmap = TreeUtils.getVideoThumb(content);
                            } else {
                                firstFrame = content + "?vframe/jpg/offset/0";
                            }

                            LogUtils.e("firstFrame =" + firstFrame);

                            // Loads the local bitmap when one was produced, otherwise the built
                            // address string. The same source feeds both the sizing request and
                            // the display request.
                            Glide.with(getContext()).asBitmap().load(bitmap != null ? bitmap : firstFrame).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();

                                    int WidthMax = SizeUtils.dp2px(214);
                                    int HeightMax = SizeUtils.dp2px(380);

                                    //先缩放宽度px
                                    if (width > WidthMax) {
                                        int originWidth = width;
                                        width = WidthMax;
                                        height = height * WidthMax / originWidth;
                                    } else if (height > HeightMax) {
                                        // 宽度未超出时，高度超出上限则按高度缩放
                                        int originHeight = height;
                                        height = HeightMax;
                                        width = width * HeightMax / originHeight;
                                    }
                                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, height);
                                    frame.setLayoutParams(para);
                                }
                            });

                            Glide.with(getContext()).asBitmap().load(bitmap != null ? bitmap : firstFrame)
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            Log.d(TAG, "图片加载失败-->listener:onException");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).apply(new RequestOptions().error(R.mipmap.placeholder_map)).into(frame);
                        } else {
                            helper.setGone(R.id.unReadLayout, true);
                            cImgLayout.setVisibility(View.GONE);
                            cSendImg.setVisibility(View.GONE);
                            c_send_commodity.setVisibility(View.GONE);
                            helper.setGone(R.id.c_msg_layout, true);
                            cAvatarView.setVisibility(View.GONE);
                            helper.setVisible(R.id.cWithdraw, true);

                            helper.setText(R.id.cWithdraw, appWithdraw);

                        }
                        break;
                    // Own emoji messages mirror own plain text except that content goes through
                    // SmileyParser instead of URL decoding.
                    case 1000: // 表情文本信息
                        try {
                            if (isRevoke == 0) {
                                helper.setVisible(R.id.unReadLayout, true);
                                helper.setVisible(R.id.c_msg_layout, true);

                                helper.setGone(R.id.cWithdraw, true);
                                cImgLayout.setVisibility(View.GONE);

                                cSendImg.setVisibility(View.GONE);
                                c_send_commodity.setVisibility(View.GONE);

                                helper.setVisible(R.id.unReadLayout, true);
                                helper.setVisible(R.id.c_msg_layout, true);

                                cMsgView.setVisibility(View.VISIBLE);
                                cAvatarView.setVisibility(View.VISIBLE);
                                cMsgView.setText(SmileyParser.getInstance(context).replace(content));
                            } else {
                                helper.setGone(R.id.unReadLayout, true);
                                cImgLayout.setVisibility(View.GONE);

                                cSendImg.setVisibility(View.GONE);
                                c_send_commodity.setVisibility(View.GONE);

                                helper.setGone(R.id.c_msg_layout, true);
                                cAvatarView.setVisibility(View.GONE);

                                helper.setVisible(R.id.cWithdraw, true);

                                helper.setText(R.id.cWithdraw, appWithdraw);

                            }
                        } catch (Exception e) {
                            Log.e("Chat--Morgan", "convert: " + e.getMessage(), e);
                        }
                        break;
                    // Own product card ignores isRevoke, so a revoked product message is still
                    // shown in full.
                    case 1103: // 商品信息
                        helper.setVisible(R.id.unReadLayout, true);
                        helper.setVisible(R.id.c_msg_layout, true);

                        cImgLayout.setVisibility(View.GONE);
                        cSendImg.setVisibility(View.GONE);

                        helper.setVisible(R.id.unReadLayout, true);
                        helper.setVisible(R.id.c_msg_layout, true);
                        helper.setGone(R.id.cWithdraw, true);

                        c_send_commodity.setVisibility(View.VISIBLE);
                        cMsgView.setVisibility(View.GONE);
                        cAvatarView.setVisibility(View.VISIBLE);
                        // Invalid JSON leaves the recycled image, name and price untouched.
                        if (JsonUtil.getInstance().validate(content)) {
                            final CommodityAcceptRTS trs = GsonUtils.fromJson(content, CommodityAcceptRTS.class);
                            LogUtils.e("CommodityAcceptRTS", trs.toString());
                            GlideTools.loadPfeFilletUnDiskImage(context, trs.getImg(), c_send_commodity_image);
                            c_send_commodity_name.setText(trs.getName());
                            c_send_commodity_price.setText(trs.getPrice());
                        }
                        break;

                    default:
                        break;
                }

                // The own avatar comes from the single locally stored user record, not from the
                // message, so every own row shows the same picture.
                GlideUtils.loadDefaultACircularPlaceholderImage(context, GreenDaoUtils.getInstance().unique().getAvatar(), cAvatarView);

                // 发送时间
                if (position == size) {
                    // Same time rule as service rows: always on the newest row, otherwise only
                    // when the gap to the next item exceeds four minutes.
                    cSendTime.setVisibility(View.VISIBLE);
                    cSendTime.setText(sendTime);
                    cSendTime.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                } else {
                    boolean isShowTime = Math.abs(TimeUtils.getTimeSpan(sendTime, data.get(position + 1).getSendTime(), 60000)) > 4; // 两条信息相差超过4分钟时显示时间
                    if (isShowTime) {
                        cSendTime.setVisibility(View.VISIBLE);
                        cSendTime.setText(sendTime);
                        cSendTime.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                    } else {
                        cSendTime.setVisibility(View.GONE);
                    }
                }

                // isRead 0 未读； 1已读 2发送中

                if (isReadInt == 0) {
                    // Values other than 0, 1 and 2 change neither view, so the row keeps the
                    // read-state display from its previous binding.
                    loadingImg.setVisibility(View.GONE);
                    cHaveRead.setVisibility(View.VISIBLE);
                    cHaveRead.setTextColor(ResourcesUtil.getColor(context, R.color.rad_fff42c2e));
                    cHaveRead.setText("未读");
                } else if (isReadInt == 1) {
                    loadingImg.setVisibility(View.GONE);
                    cHaveRead.setVisibility(View.VISIBLE);
                    cHaveRead.setTextColor(ResourcesUtil.getColor(context, R.color.gray_FF999999));
                    cHaveRead.setText("已读");
                } else if (isReadInt == 2) {
                    loadingImg.setVisibility(View.VISIBLE);
                    cHaveRead.setVisibility(View.GONE);
                    // While sending, the read label is hidden and the load_chrysanthemum drawable
                    // is loaded into loadingImg through Glide.
                    Glide.with(getContext()).load(R.drawable.load_chrysanthemum).into(loadingImg);
                }

                break;
            case 3:             // 商品卡片
                // Unlike message rows, the product card compares with the previous, older item.
                // The newest row always shows the time, and position 0 is skipped because it has
                // no predecessor.
                if (position < size) {
                    if (position > 0) {
                        // Example: a card sent 10 minutes after the message above it gives a span
                        // of 10, so the formatted time is shown.
                        boolean isShowTime = Math.abs(TimeUtils.getTimeSpan(sendTime, data.get(position - 1).getSendTime(), 60000)) > 4; // 两条信息相差超过4分钟时显示时间
                        if (isShowTime) {
                            commodity_send_time.setVisibility(View.VISIBLE);
                            commodity_send_time.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                        } else {
                            commodity_send_time.setVisibility(View.GONE);
                        }
                    }
                } else {
                    commodity_send_time.setVisibility(View.VISIBLE);
                    commodity_send_time.setText(SingleTimeUtils.getInstance().getSuitableTimeDifference(sendTime));
                }
                // Only message type 1103 fills the card. Other types leave image, name, price and
                // the send button as the recycled row had them.
                if (type == 1103 && JsonUtil.getInstance().validate(content)) {
                    final CarryingGoodsRTS trs = GsonUtils.fromJson(content, CarryingGoodsRTS.class);
                    GlideTools.loadPfeFilletImage(context, trs.getCommodity_image_path(), commodity_image);
                    commodity_name.setText(trs.getCommodity_name());
                    commodity_price.setText(trs.getCommodity_price());

                    send_commodity_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The send button checks for a missing listener. If none is set, taps
                            // do nothing.
                            if (onItemClickEvent != null)
                                onItemClickEvent.onItmeEvent(v, item, position);
                        }
                    });
                }
                break;
            case 4:            // 您可能会喜欢
                if (JsonUtil.getInstance().validate(content)) {
                    // TypeToken carries the generic List type so Gson can build MayAlsoLikeResult
                    // elements rather than maps.
                    List<MayAlsoLikeResult> results = GsonUtils.fromJson(content, new TypeToken<List<MayAlsoLikeResult>>() {
                    }.getType());
                    if (!results.isEmpty()) {
                        // The first recommendation fills the large header image and name; tapping
                        // it opens its commodity details by id.
                        final MayAlsoLikeResult mayAlsoLikeResult = results.get(0);
                        helper.setText(R.id.guessName, mayAlsoLikeResult.getName());

                        final ImageView imageView = helper.getView(R.id.guessImageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int id = mayAlsoLikeResult.getId();
                                Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                                intent.putExtra("CommodityDetailsActivity_id", id);
                                activity.startActivity(intent);
                            }
                        });
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context, mayAlsoLikeResult.getImage(), imageView);

                        RecyclerView guessRecyclerView = helper.getView(R.id.guessRecyclerView);
                        // The nested list receives the whole result list, including the first
                        // entry already shown in the header.
                        GuessAdapter adapter = new GuessAdapter(R.layout.item_like, results);
                        guessRecyclerView.setAdapter(adapter);

                        // itemPosition is the nested adapter's position, used to pick the tapped
                        // recommendation's id from the same results list.
                        adapter.setOnItemClickListener((adapter1, clickedView, itemPosition) -> {
                            int id = results.get(itemPosition).getId();
                            Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", id);
                            activity.startActivity(intent);
                        });
                    }
                }
                break;
            case 5:                 // 店铺在线
                if (JsonUtil.getInstance().validate(content)) {
                    final List<MayAlsoLikeResult> results = GsonUtils.fromJson(content, new TypeToken<List<MayAlsoLikeResult>>() {
                    }.getType());
                    if (!results.isEmpty()) {
                        RecyclerView onlineRecyclerView = helper.getView(R.id.onlineRecyclerView);

                        // Three-column grid. A new layout manager and adapter are set on each
                        // bind, replacing any from a recycled row.
                        onlineRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                        OnlineAdapter adapter = new OnlineAdapter(R.layout.item_onlnie, results);
                        onlineRecyclerView.setAdapter(adapter);

                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                int id = results.get(position).getId();
                                Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                                intent.putExtra("CommodityDetailsActivity_id", id);
                                activity.startActivity(intent);
                            }
                        });

                        final int id = results.get(0).getId();
                        // "See more" opens the store listing for the adapter's mid field, not for
                        // any id in results.
                        helper.getView(R.id.seeMore).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, StoreOnlineActivity.class);
                                intent.putExtra("intent_mid", mid);
                                activity.startActivity(intent);
                            }
                        });

                    }
                }
                break;
            case 6:                // 订单询问
                if (JsonUtil.getInstance().validate(content)) {
                    // A plain Gson instance parses the list here. A null or empty result leaves
                    // the recycled card as it was.
                    Gson gson = new Gson();
                    List<OrderInquiryResult> results = gson.fromJson(content,
                            new TypeToken<List<OrderInquiryResult>>() {
                            }.getType());
                    if (results != null && !results.isEmpty()) {
                        final OrderInquiryResult orderInquiryResult = results.get(0);

                        // Only the first order in the list is shown. Its shipping_method, refund
                        // flag, order number and id drive every button below.
                        final int shipping_method = orderInquiryResult.getShipping_method(); // 物流方式
                        final int has_refund = orderInquiryResult.getHas_refund(); // 是否有退款商品
                        final int has_goods = orderInquiryResult.getHas_goods();

                        // This mid hides the field of the same name, so the order-details intents
                        // carry the store id from the inquiry JSON.
                        final int mid = orderInquiryResult.getMid();
                        final String order_sn = orderInquiryResult.getOrder_sn();// 订单号

                        final int status = orderInquiryResult.getStatus();
                        final int oId = orderInquiryResult.getId();

                        List<OrderInquiryResult.GoodsBean> goodsBeanList =
                                orderInquiryResult.getGoods();// 订单商品列表

                        // Only the first goods bean is rendered. An order with no goods leaves
                        // image, name, price and buttons unbound.
                        if (goodsBeanList != null && !goodsBeanList.isEmpty()) {
                            OrderInquiryResult.GoodsBean bean = goodsBeanList.get(0);

                            // id is the order-goods line id and is used only by evaluate. oId is
                            // the order id used for pay, cancel, confirm and details; order_sn is
                            // used for card extraction.
                            final int id = bean.getId();
                            int goodId = bean.getGoods_id();
                            int single_status = bean.getSingle_status();

                            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context,
                                    bean.getGoods_image(), (ImageView) helper.getView(R.id.inquiryImageView));
                            helper.setText(R.id.inquiryName, bean.getGoods_name());
                            helper.setText(R.id.inquiryTotal, bean.getPrice());

                            TextView confirmReceipt = helper.getView(R.id.inquiryConfirmReceipt);
                            TextView logisticsDetails = helper.getView(R.id.inquiryLogisticsDetails);
                            TextView inquiryDeleteOrder = helper.getView(R.id.inquiryDeleteOrder);

                            LogUtils.w("状态", status, single_status);
                            // Each single_status shows up to two buttons. For example, status 2
                            // with shipping_method 2 shows one button that calls
                            // extractCardSecret, while status 2 with shipping_method 0 shows
                            // confirm plus a logistics button.
                            switch (single_status) {
                                case 0:     // 去付款 取消订单
                                    confirmReceipt.setVisibility(View.VISIBLE);
                                    confirmReceipt.setText("去付款");
                                    // The actions live in OnMoreClick; OnMoreErrorClick is left
                                    // empty in every listener here except the logistics stub.
                                    confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                        @Override
                                        protected void OnMoreClick(View v) {
                                            toPay(oId, position);
                                        }

                                        @Override
                                        protected void OnMoreErrorClick() {
                                        }
                                    });
                                    logisticsDetails.setVisibility(View.VISIBLE);
                                    logisticsDetails.setText("取消订单");
                                    logisticsDetails.setOnClickListener(new NoMoreClickListener() {
                                        @Override
                                        protected void OnMoreClick(View v) {
                                            cancelOrder(oId, position);
                                        }

                                        @Override
                                        protected void OnMoreErrorClick() {
                                        }
                                    });
                                    break;
                                case 2:     // 确认收货 / 提取卡密
                                    // shipping_method 0 is postal and gets a logistics button; 1
                                    // and 3 only confirm receipt; 2 extracts the card secret
                                    // instead.
                                    if (shipping_method == 0) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("确认收货");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                confirmReceipt(oId, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.VISIBLE);
                                        logisticsDetails.setText("查看物流");
                                        logisticsDetails.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                // The logistics button only shows a toast in both
                                                // callbacks and makes no request.
                                                ToastUtils.showShort("emm,此功能正在积极开发中哦~");
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                                ToastUtils.showShort("emm,此功能正在积极开发中哦~");
                                            }
                                        });
                                    } else if (shipping_method == 1) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("确认收货");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                confirmReceipt(oId, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        // Hidden explicitly so a recycled row does not keep a
                                        // logistics button from an earlier binding.
                                        logisticsDetails.setVisibility(View.GONE);
                                    } else if (shipping_method == 2) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("提取卡密");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                extractCardSecret(order_sn, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.GONE);
                                    } else if (shipping_method == 3) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("确认收货");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                confirmReceipt(oId, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.GONE);
                                    }
                                    break;
                                case 3:     // 评价 / 查看卡密
                                    // For card-secret orders the primary button re-opens the card
                                    // view and the secondary one evaluates. Other methods get a
                                    // single evaluate button.
                                    if (shipping_method == 2) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("查看卡密");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                extractCardSecret(order_sn, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.VISIBLE);
                                        logisticsDetails.setText("评价");
                                        // This evaluate button uses a plain OnClickListener,
                                        // unlike the NoMoreClickListener used for the other
                                        // actions.
                                        logisticsDetails.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                evaluate(id, position);
                                            }
                                        });
                                    } else {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("评价");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                evaluate(id, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.GONE);
                                    }
                                    break;
                                case 5:     // 查看卡密
                                    // Status 5 offers only viewing card secrets, and only for
                                    // shipping_method 2; every other method shows no buttons.
                                    if (shipping_method == 2) {
                                        confirmReceipt.setVisibility(View.VISIBLE);
                                        confirmReceipt.setText("查看卡密");
                                        confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                            @Override
                                            protected void OnMoreClick(View v) {
                                                extractCardSecret(order_sn, has_refund, position);
                                            }

                                            @Override
                                            protected void OnMoreErrorClick() {
                                            }
                                        });
                                        logisticsDetails.setVisibility(View.GONE);
                                    } else {
                                        confirmReceipt.setVisibility(View.GONE);
                                        logisticsDetails.setVisibility(View.GONE);
                                    }
                                    break;
                                case 8:     // 查看卡密 确认收货
                                    // Status 8 shows both actions regardless of shipping_method:
                                    // view card secrets first, confirm receipt second.
                                    confirmReceipt.setVisibility(View.VISIBLE);
                                    confirmReceipt.setText("查看卡密");
                                    confirmReceipt.setOnClickListener(new NoMoreClickListener() {
                                        @Override
                                        protected void OnMoreClick(View v) {
                                            extractCardSecret(order_sn, has_refund, position);
                                        }

                                        @Override
                                        protected void OnMoreErrorClick() {
                                        }
                                    });
                                    logisticsDetails.setVisibility(View.VISIBLE);
                                    logisticsDetails.setText("确认收货");
                                    logisticsDetails.setOnClickListener(new NoMoreClickListener() {
                                        @Override
                                        protected void OnMoreClick(View v) {
                                            confirmReceipt(oId, has_refund, position);
                                        }

                                        @Override
                                        protected void OnMoreErrorClick() {
                                        }
                                    });
                                    break;
                                default:
                                    // Unknown statuses hide both buttons so stale ones from a
                                    // recycled row disappear.
                                    confirmReceipt.setVisibility(View.GONE);
                                    logisticsDetails.setVisibility(View.GONE);
                                    break;
                            }

                            helper.getView(R.id.seeMore).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // -1 is sent as the list type, paired with the "all orders"
                                    // title.
                                    jumpToTheOrderList("全部订单", -1); // 查看更多
                                }
                            });
                            helper.getView(R.id.inquiryCommodity).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Postal orders open the regular details screen; any other
                                    // method opens the virtual-goods screen. Each receives the
                                    // order id and the inquiry's store id under its own extra key.
                                    if (shipping_method == 0) {
                                        Intent intent = new Intent(context, OrderDetailsActivity.class);
                                        intent.putExtra("id", oId);
                                        intent.putExtra("OrderDetailsActivity_mid", mid);
                                        activity.startActivity(intent);
                                    } else { // 虚拟商品订单，跳转虚拟商品订单界面
                                        Intent intent = new Intent(context, OrderDetailsVirtualActivity.class);
                                        intent.putExtra("id", oId);
                                        intent.putExtra("OrderDetailsVirtualActivity_mid", mid);
                                        activity.startActivity(intent);
                                    }
                                }
                            });
                        }


                    }
                }

                break;
            case 7:                        // 猜你喜欢
                // Type 7 shows fixed text and a fixed image address, independent of the item's
                // content.
                helper.setText(R.id.guessTextView, "59元抢特惠");
                helper.setText(R.id.guessName, "秋季新款卡其色风衣");

                ImageView imageView = helper.getView(R.id.guessImageView);
                GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context, "http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg", imageView);

                RecyclerView guessRecyclerView = helper.getView(R.id.guessRecyclerView);
                List<String> strings = new ArrayList<>();

                break;
            default:
                break;
        }
    }


    /**
     * URL 解码并将 &lt;percentage&gt; 还原为 %
     */
    private String getReplacerText(String content) {
        // Decoding happens before the marker swap on purpose. If "%" were restored first, the
        // decoder would see a bare percent sign and fail. A "+" decodes to a space, so
        // "a+b%3Cpercentage%3E" ends as "a b%". A malformed escape makes URLDecoder throw
        // IllegalArgumentException, which is not caught here.
        try {
            content = URLDecoder.decode(content, "UTF-8");
            content = content.replaceAll("<percentage>", "%");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice; the input is returned unchanged if it were.
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 去评价
     *
     * @param id 订单商品 id
     */
    private void evaluate(int id, int position) {
        // Starts evaluation for one order-goods line. The extra named for an order number carries
        // that int line id, and the row position travels along.
        Intent intent = new Intent(context, PostEvaluationActivity.class);
        intent.putExtra("PostEvaluationActivity_order_sn", id);
        intent.putExtra("PostEvaluationActivity_position", position);
        // Uses PICK_CONTACT_POST as the request code, so the result arrives in the hosting
        // activity's onActivityResult under that code.
        activity.startActivityForResult(intent, PICK_CONTACT_POST);
    }

    /**
     * 提取卡密
     *
     * @param order_sn 订单号
     */
    private void extractCardSecret(final String order_sn, final int has_refund, final int position) {
        // Extracting card secrets closes refunds on orders with refunded goods. That case first
        // asks for confirmation; otherwise the request goes straight out.
        LogUtils.e("has_refund --- " + has_refund);
        if (has_refund != 0) {
            new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                @Override
                public void onClick(View view) {
                    // Only the popup's right button, labelled confirm, proceeds. Any other click
                    // just dismisses without a request.
                    if (view.getId() == R.id.right_btn) {
                        httpExtractCdk(order_sn, position);
                    }
                }
            }, "是否提取卡密？", "该订单中存在有退款记录的宝贝，提取卡密将关闭退款", "取消", "确定").showPopupWindow(Gravity.CENTER);
        } else {
            httpExtractCdk(order_sn, position);
        }

    }

    /**
     * 确认收货，有退款记录时提示将关闭退款
     */
    private void confirmReceipt(final int oid, final int has_refund, final int position) {
        // The popup always appears. The refund warning text is added only when has_refund is
        // non-zero; otherwise the body is empty.
        String contentText = "";
        if (has_refund != 0) contentText = "该订单中存在有退款记录的宝贝，确认收货将关闭退款";

        new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.right_btn) {
                    // The request body is a single "id" entry holding the order id.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", oid);
                    Log.w(TAG, "takeDelivery: id = " + oid);
                    // On code 200 only a toast is shown; the chat row is not refreshed. Errors are
                    // logged without informing the user.
                    HttpUtils.takeDelivery("v3/order/matter/takeDelivery", map).subscribe(new ResourceObserver<BaseData>() {
                        @Override
                        public void onNext(BaseData data) {
                            if (data.getCode() == 200) {
                                ToastUtils.showShort("已确认收货");
                            } else {
                                Log.w(TAG, "takeDelivery: " + data.getMsg());
                                ToastUtils.showShort(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.w(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }, "是否确定收货？", contentText, "取消", "确定").showPopupWindow(Gravity.CENTER);
    }

    /**
     * 取消订单
     *
     * @param id 订单id
     */
    private void cancelOrder(final int id, final int position) {
        // Cancels after confirmation. On success, ChatActivity.orderTracking receives the row
        // position so the host can update that order.
        new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.right_btn) {
                    HttpUtils.getCancelOrderResult("v3/order/matter/cancel", id)
                            .subscribe(new ResourceObserver<BaseData>() {
                                @Override
                                public void onNext(BaseData baseData) {
                                    if (baseData.getCode() == 200) {
                                        ToastUtils.showShort("已取消订单");
                                        activity.orderTracking(position);
                                    } else {
                                        ToastUtils.showShort(baseData.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }
        }, "是否取消订单", "", "取消", "确定").showPopupWindow(Gravity.CENTER);
    }

    /**
     * Created lazily on the first successful toPay and then reused; each later payment refreshes
     * it with new methods and order id.
     */
    private ChoosePayMethodPopup choosePayMethodPopup;

    /**
     * 去付款
     *
     * @param oid 订单id
     */
    private void toPay(final int oid, final int position) {
        // Fetches the payment methods for one order. Code 200 opens the method chooser; any other
        // code shows the server message.
        HttpUtils.singleOrderPayMethod(oid).subscribe(new Observer<BaseData<OrderPayMethodResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData<OrderPayMethodResult> orderPayMethodResultBaseData) {
                // Reads the public code and msg fields directly, whereas the other handlers use
                // the getters.
                if (orderPayMethodResultBaseData.code == 200) {
                    if (choosePayMethodPopup == null) {
                        choosePayMethodPopup = new ChoosePayMethodPopup(context);
                    }
                    choosePayMethodPopup.refresh(orderPayMethodResultBaseData.result, oid);
                    choosePayMethodPopup.showPopupWindow();
                } else ToastUtils.showShort(orderPayMethodResultBaseData.msg);
            }

            @Override
            public void onError(Throwable e) {
                // Network failures surface to the user as a toast of the exception message.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 提取卡密网络请求
     *
     * @param order_sn 订单号
     */
    private void httpExtractCdk(final String order_sn, final int position) {
        // Sends order_sn as a form field. On code 200 the card screen opens with the same order
        // number, and the row position is reported through orderTracking.
        FormBody body = new FormBody
                .Builder()
                .add("order_sn", order_sn)
                .build();
        LogUtils.e("extractCdk --- " + order_sn);
        HttpUtils.extractCdk(body).subscribe(new ResourceObserver<BaseData<ExtractCdkResult>>() {
            @Override
            public void onNext(BaseData<ExtractCdkResult> baseData) {
                if (baseData.getCode() == 200) {
                    Intent intent = new Intent(getContext(), SeeCardActivity.class);
                    intent.putExtra("SeeCardActivity_order_sn",
                            StringUtils.isEmpty(order_sn) ? "" : order_sn);
                    activity.startActivity(intent);
                    // Called after the card screen is started, so the host can update the inquiry
                    // row while the user views the secrets.
                    activity.orderTracking(position);
                } else {
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 跳转到订单列表
     */
    private void jumpToTheOrderList(String title, int type) {
        // Opens the order list with the given type as the "type" extra; the title argument is not
        // put into the intent.
        Intent intent = new Intent(getContext(), OrderListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Grid cells for the store-online row; each cell binds only the goods image, and clicks are
     * handled by the listener set in convert.
     */
    private class OnlineAdapter extends BaseQuickAdapter<MayAlsoLikeResult, BaseViewHolder> {

        OnlineAdapter(int layoutResId, List<MayAlsoLikeResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MayAlsoLikeResult item) {
            // Uses the nested adapter's own getContext, not the outer context field.
            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), item.getImage(), (ImageView) helper.getView(R.id.onlinImageView));
        }
    }

    /**
     * Vertical list for the recommendation row. Binds image, name and price, and hides the divider
     * under the last entry.
     */
    private class GuessAdapter extends BaseQuickAdapter<MayAlsoLikeResult, BaseViewHolder> {

        GuessAdapter(int layoutResId, List<MayAlsoLikeResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MayAlsoLikeResult item) {
            // count is the last index. With 3 items, positions 0 and 1 keep the divider visible
            // and position 2 hides it.
            int count = getItemCount() - 1;
            int position = helper.getLayoutPosition();

            View likeView = helper.getView(R.id.likeView);
            ImageView likeImage = helper.getView(R.id.likeImage);
            // Image loading uses the outer adapter's context field, set by the enclosing convert
            // before this adapter exists.
            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context, item.getImage(), likeImage);
            helper.setText(R.id.likeName, item.getName())
                    .setText(R.id.likePrice, item.getPrice());

            // 最后一项隐藏分隔视图
            if (count >= 0) {
                if (position == count) {
                    likeView.setVisibility(View.INVISIBLE);
                } else {
                    likeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Null until setOnItemClickEvent is called. The product card's send button checks for null
     * before forwarding.
     */
    private OnItemClickEvent onItemClickEvent;

    /**
     * Receives the clicked view, the message item and the row position for auto-reply questions
     * and product-card sends.
     */
    public interface OnItemClickEvent {
        void onItmeEvent(View v, MultipleItem item, int position);
    }

    public void setOnItemClickEvent(IMMsgListAdapter.OnItemClickEvent onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
    }

    /**
     * Lists the cdkey_list entries of one KaMiBean as name, value and a copy button per row.
     */
    private class KaMiAdapter extends RecyclerView.Adapter<KaMiAdapter.ViewHolder> {
        private KaMiBean data;

        public KaMiAdapter(KaMiBean kaMi) {
            data = kaMi;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's context field, which the enclosing convert set
            // just before creating this adapter.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_recycler_kami, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows the entry name followed by a colon and its value, read from
            // cdkey_list by position.
            holder.tvKaMiName.setText(data.getCdkey_list().get(position).getName() + ":");
            holder.tvKaMi.setText(data.getCdkey_list().get(position).getValue());
            holder.tvKaMiCopy.setText("复制");
            // The listener captures the bind position, so after rebinding the copied value always
            // matches the row as it was bound.
            holder.tvKaMiCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String kami = data.getCdkey_list().get(position).getValue();
                    copyToClipboard(context, kami);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows cdkey_list directly, so the list must be present whenever this
            // adapter is attached.
            return data.getCdkey_list().size();
        }

        /**
         * Holds the three text views of item_recycler_kami; ids are resolved once per created
         * holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvKaMiName, tvKaMi, tvKaMiCopy;

            public ViewHolder(View itemView) {
                super(itemView);
                tvKaMiName = itemView.findViewById(R.id.recharge_kami_one_name);
                tvKaMi = itemView.findViewById(R.id.recharge_kami_one);
                tvKaMiCopy = itemView.findViewById(R.id.recharge_address_copy_one);
            }
        }
    }

    /**
     * 复制文本到剪切板
     */
    public void copyToClipboard(Context context, String copyStr) {
        // Places plain text on the system clipboard through the context's clipboard service, then
        // confirms with a short toast on the same context.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(copyStr);
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ids equal the adapter position, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final int PICK_CONTACT_REQUEST = 1220;  // 联系人

    /**
     * Request code used by evaluate when starting PostEvaluationActivity for a result.
     */
    public static final int PICK_CONTACT_POST = 1244;    // 去评价

}
