package com.torsaria.cmyx.first.jwebsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.jwebsocket.cycler.IMMsgListAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.IMMsgModel;
import com.torsaria.cmyx.greendao.daobean.IMMsgModelUtils;
import com.torsaria.cmyx.greendao.daobean.OfflineMessageModel;
import com.torsaria.cmyx.greendao.daobean.OfflineMessageModelUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.CommodityAcceptRTS;
import com.torsaria.cmyx.result.ConnectStoreRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.utils.TreeUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yirong.library.annotation.NetworkListener;
import com.yirong.library.manager.NetworkManager;
import com.yirong.library.utils.NetWorkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "ChatActivity";
    private EventBus aDefault;
    IMMsgListAdapter adapter;
    private RecyclerView chatCycle;
    private ImageView chatMoreBtn;
    private int gid;
    private int numMsg;
    int shopId;
    private int userid;
    List<MultipleItem> messageList = new ArrayList<>();
    private HashMap<Long, MultipleItem> hashMap = new HashMap<>();

    /*******************************************************************************
     *                              websocket
     ******************************************************************************/

    private String token;
    /**
     * Read state of an outgoing item: 2 until the server acknowledges it with action 200, then 0,
     * then 1 once action 106 reports the peer read it.
     */
    private int sendRead = 2;
    private int jWebSocketConnectionStatus = 0;
    private CarryingGoodsRTS rts;

    /**
     * 发送普通消息
     */
    private void sendOrdinaryMessage(String s,int type) {
        // 判断是否为空白
        if (!StringUtils.isSpace(s)){
            if (s.contains("%")){
                s = replacer(s);
            }
        }
        // 存本地
        long id = OfflineMessageModelUtils.getInstance().insert(new OfflineMessageModel(null, userid, shopId, type, TimeUtils.getNowString(), TimeUtils.getNowMills(), s));

        // Outgoing items use view type 2 and incoming ones type 1; the newest message always sits
        // at index 0, which is why it is inserted there and the list scrolls to position 0.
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
        // Sticky posts stay on the bus, so a subscriber that registers later still gets the last
        // message.
        aDefault.postSticky(new ClientMsgRTS(json));
        sendRead();
    }

    /**
     * Every percent sign becomes the literal "<percentage>" before decoding, so URLDecoder never
     * sees a percent escape; it still turns each '+' into a space. If decoding throws, the text
     * with the substitutions is returned.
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
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * am == 1 closes the open more panel by clicking its button before scrolling; the same row id
     * is handed to the upload so the final message carries it.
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
        if (am == 1 && chatMoreBtn.getVisibility() ==  View.VISIBLE){
            chatMoreBtn.performClick();
        }
        smoothMoveToPosition(chatCycle,0);

        // map
        hashMap.put(id,item);

        // 网络
        sendPictureToSocket(imageUrl,id,0);
    }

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

    private void sendPictureToSocket(final String filename,final long tableId,final int operationType) {
        // Only JPEG files go through the HTTP upload; every other MIME type takes the token-based
        // upload below and is sent as type 1112.
        if (PictureMimeType.getImageMimeType(filename).equals("image/jpeg")) {
            File file = new File(filename);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", TimeUtils.getNowString()+file.getName(), requestBody);

            HttpUtils.upload_simple_picture("image", builder.build())
                    .subscribe(new Observer<BaseData<String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only operationType 0 shows the popup; any other value uploads
                            // without it.
                            if(operationType == 0)
                                showAnimationPopup();
                        }

                        @Override
                        public void onNext(BaseData<String> stringBaseData) {
                            if (stringBaseData.getCode() == 200) {
                                String result = stringBaseData.getResult();
                                if (ActivityUtils.isActivityAlive(ChatActivity.this)) {
                                    // The uploaded picture is loaded back only to read its width
                                    // and height, which travel with the chat message; nothing is
                                    // sent if the activity is gone.
                                    Glide.with((Context) mContext)
                                            .asBitmap()
                                            .load(result)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                    int width = bitmap.getWidth();
                                                    int height = bitmap.getHeight();

                                                    String json = GsonUtils.toJson(new ConnectStoreRTS("chat", "app", new ConnectStoreRTS.Params("" + shopId, result, 1102, gid, width, height, (int) tableId)));
                                                    aDefault.postSticky(new ClientMsgRTS(json));
                                                    ChatActivity.this.sendRead();
                                                }
                                            });
                                }

                            } else {
                                // A non-200 code only shows the message; the popup is closed by
                                // onComplete.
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
                    if (qnTokenResultBaseData.getCode() == 200) {
                        // 获取到了Token
                        String token = qnTokenResultBaseData.getResult().getToken();

                        // 2、执行上传
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(filename, null, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        //返回结果存放在res中
                                        if (info.isOK()) {
                                            try {
                                                final String postKey = res.getString("key");
                                                Log.w(TAG,"complete: "+postKey);

                                                // Width and height come from a thumbnail taken from
                                                // the local file, not from the uploaded file.
                                                Bitmap videoThumb = TreeUtils.getVideoThumb(filename);
                                                Glide.with((Context) mContext).asBitmap().load(videoThumb).into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                        int width = bitmap.getWidth();
                                                        int height = bitmap.getHeight();
                                                        Log.w(TAG,"onResourceReady: width = "+width + "; height = "+height);

                                                        // The upload key is joined to this base to form the
                                                        // URL that goes into the message.
                                                        final String fullPath = "https://upload.mall.example/"+postKey;
                                                        String json = GsonUtils.toJson(new ConnectStoreRTS("chat", "app", new ConnectStoreRTS.Params("" + shopId, fullPath, 1112, gid, width, height, (int) tableId)));
                                                        aDefault.postSticky(new ClientMsgRTS(json));
                                                        ChatActivity.this.sendRead();
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                // A response without "key" closes the popup here; an
                                                // unsuccessful upload only shows a toast.
                                                dismissAnimationPopup();
                                                e.printStackTrace();
                                            }
                                        } else {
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



    /*******************************************************************************
     *                              动画stuff
     ******************************************************************************/
    private GravityAnimationPopup popupAnimate;



    private void createAnimationPopup() {
        if (popupAnimate == null) {
            popupAnimate = new GravityAnimationPopup(this);
        }
    }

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
     * When no popup exists yet, one is created but not shown, so the next show reuses it.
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
     * The given item object is moved to the top and reused as an outgoing goods card; its content
     * is the commodity JSON built from rts.
     */
    private void sendGoods(MultipleItem item) {
        // content
        String s = GsonUtils.toJson(new CommodityAcceptRTS().setId(rts.getCommodity_id()).setImg(rts.getCommodity_image_path()).setName(rts.getCommodity_name()).setPrice(rts.getCommodity_price()));
        messageList.remove(item);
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
        String json = new Gson().toJson(connectStoreRTS);
        aDefault.postSticky(new ClientMsgRTS(json));
        sendRead();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1244: // 晒单
                    if (data!=null){
                        Bundle extras = data.getExtras();
                        // A missing extra gives position -1, which is passed on as is.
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
                // Results from the picture selector: each media item is sent as a picture or a
                // video; other kinds are skipped.
                case 188:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media:selectList) {
                        boolean compressed = media.isCompressed();
                        String path = media.getPath();
                        Log.e(TAG, "compressed: "+path );
                        // Above Android P the Android Q path replaces the original one, and a
                        // compressed path overrides both.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            path = media.getAndroidQToPath();
                        }if (compressed){
                            path = media.getCompressPath();
                        }
                        String mimeType = PictureMimeType.getImageMimeType(path);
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
        // Only results from this shop, or with fd 0, are handled; everything else is dropped. The
        // MAIN thread mode keeps list and adapter changes on the UI thread.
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
                    String return_id = result.getContent();
                    long rid = result.getId();
                    // A non-numeric or negative content cannot be a local row id, so it is only
                    // logged.
                    if (TreeUtils.getInstance().isNonnegativeInteger(return_id))
                        try {
                            long id = Long.parseLong(return_id);
                            // The content of action 200 echoes the local offline row id sent as
                            // the last Params argument, so it keys into hashMap; this only matches
                            // while that row id fits in an int, because it was sent as (int) id.
                            MultipleItem multipleItem = hashMap.get(id);
                            if (multipleItem!=null){
                                int isRead = multipleItem.getIsRead();
                                // An item already marked read by 106 keeps state 1; only a pending
                                // item drops to 0.
                                if (isRead!=1){
                                    multipleItem.setIsRead(0);
                                    // Swap the local row id for the server id, so a later revoke
                                    // (action 109), which matches by item id, finds this item.
                                    multipleItem.setId(rid);
                                    int i = messageList.indexOf(multipleItem);
                                    messageList.set(i,multipleItem);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                            // The offline row is deleted even when no item is in the map; the
                            // message is persisted as an IMMsgModel only when the item is known.
                            OfflineMessageModelUtils.getInstance().deleteByKey(id);
                            if (multipleItem != null) {
                                IMMsgModel imMsgModel = new IMMsgModel(rid,userid, multipleItem.getType(),action,shopId,multipleItem.getNickname(),multipleItem.getAvatar(),multipleItem.getContent(),multipleItem.getType(),multipleItem.getIsRead(),multipleItem.getSendTime(),multipleItem.getIs_revoke());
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

        // Past position 2 a single insert is enough; nearer the top the whole list is refreshed.
        if (firstVisibleItemPosition>2){
            adapter.notifyItemInserted(0);
        }else{
            adapter.notifyDataSetChanged();
        }
        // If the list can still scroll down, the new message only raises the counter on the bottom
        // button; otherwise the counter resets and a read receipt is sent right away.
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


    private void sendRead() {
        MarkReadRTS markReadRTS = new MarkReadRTS()
                .setAction("read")
                .setWay("app")
                .setParams(new MarkReadRTS.ParamsBean().setId(shopId));
        String json = new Gson().toJson(markReadRTS);
        // Plain post, unlike the message sends: the receipt is delivered only to subscribers
        // registered at that moment.
        aDefault.post(new ClientMsgRTS(json));
    }


    @NetworkListener(type = "WIFI")
    public void netorkListen(String newWotkState) {
        Log.w("NetListener >>>", "网络状态变化了");
        // 当网络连接上了,但是起始websocket并没有连接上
        if (NetWorkUtils.isNetWorkAvailable()) {
            Log.w("NetListener >>>", "网络连上了");
            if (jWebSocketConnectionStatus!=100){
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The database connections close before the null check, so they close even when the bus
        // was never set.
        IMMsgModelUtils.getInstance().closeConnection();
        OfflineMessageModelUtils.getInstance().closeConnection();
        GreenDaoUtils.getInstance().closeConnection();

        // Everything after this return, including unregistering the network observer and the
        // broadcast receiver, runs only when the bus was set.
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

    private int firstVisibleItemPosition;
    private TextView chatToBottom;
    private LocalBroadcastManager lm;
    private TestReceiver testReceiver;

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
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // The offset is checked against the attached children, since getChildAt returns null
            // outside that range.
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

    private int mToPosition;
    private boolean mShouldScroll;
}
