package com.torsaria.cmyx.first.jwebsocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.torsaria.cmyx.greendao.daobean.MsgItemModel;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarryingGoodsRTS;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.ConnectStoreRTS;
import com.torsaria.cmyx.result.MarkReadRTS;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.GravityAnimationPopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebChatActivity extends BaseActivity implements View.OnClickListener {
    private EventBus aDefault;

    /**
     * New messages are always inserted at index 0, so position 0 is the newest.
     */
    private List<MultipleItem> messageList = new ArrayList<>();
    /*1接收消息，2发送消息*/

    private CarryingGoodsRTS rts;
    private int shopId;
    private int gid; //货物id

    //聊天平台
    private RecyclerView chatCycle;
    private TextView chatToBottom;

    /**
     * Target position and flag stored when smoothMoveToPosition cannot reach the target in one
     * scroll.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    //聊天新消息
    private int numMsg;
    private IMMsgListAdapter adapter;
    /**
     * Refreshed by ChildAttachListener each time a child view attaches.
     */
    private int firstVisibleItemPosition, lastVisibleItemPosition;
    private ImageView chatMoreBtn;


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
        // Jumps straight to the newest message at position 0.
        chatCycle.scrollToPosition(0);

        // The shop id is sent as a string, together with the text, its type and gid.
        ConnectStoreRTS rts = new ConnectStoreRTS()
                .setAction("chat")
                .setWay("app")
                .setParams(new ConnectStoreRTS.Params("" + shopId, message, type, gid));

        String string = new Gson().toJson(rts);
        aDefault.postSticky(new ClientMsgRTS(string));
    }

    /**
     * Moves so that `position` lands at the top. The check runs against attached children, not the
     * whole adapter. A target before them or past them gets a plain smooth scroll. A target inside
     * them is scrolled by its own top offset.
     */
    private void smoothMoveToPosition(RecyclerView rv, final int position) {
        // 第一个可见位置
        final int firstItem = rv.getChildLayoutPosition(rv.getChildAt(0));
        // 最后一个可见位置
        final int lastItem = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            rv.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // movePosition indexes attached children, so it must stay in 0..childCount-1 before
            // getChildAt is called.
            if (movePosition >= 0 && movePosition < rv.getChildCount()) {
                // 移动到指定位置
                int top = rv.getChildAt(movePosition).getTop();
                // Scrolling by the child's current top brings that child flush with the top edge.
                rv.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            rv.smoothScrollToPosition(position);
            // 记录需要滑动的位置,最后再移动一次
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Must match the request code used when the picture selector is launched.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                    for (LocalMedia l : selectList) {
                        boolean isCompressed = l.isCompressed();
                        String selectPicturePath = l.getPath();
                        // When compression was applied, the compressed path wins over the
                        // original. The cut path is never used here.
                        if (isCompressed) {
                            selectPicturePath = l.getCompressPath();
                        }

                        /*判断路径支持jpg图片，但是文件要是jpeg 才行*/
                        String imageMimeType = PictureMimeType.getImageMimeType(selectPicturePath);
                        // Only JPEG is uploaded. Each selected file is uploaded separately, and
                        // every other type gets its own toast.
                        if (imageMimeType.equals("image/jpeg")) {
                            File file = new File(selectPicturePath);
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                            // The current time is prefixed to the part's file name.
                            builder.addFormDataPart("file", TimeUtils.getNowString() + file.getName(), fbody);

                            final String finalSelectPicturePath = selectPicturePath;
                            HttpUtils.upload_simple_picture("image", builder.build())
                                    .subscribe(new Observer<BaseData<String>>() {
                                        private GravityAnimationPopup popupAnimate;

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // One popup per upload. It is created here so that
                                            // onError and onComplete can dismiss it.
                                            popupAnimate = new GravityAnimationPopup(mContext);
                                            popupAnimate.showPopupWindow();
                                        }

                                        @Override
                                        public void onNext(BaseData<String> stringBaseData) {
                                            // Any code other than 200 shows the server's msg and
                                            // sends nothing.
                                            if (stringBaseData.code == 200) {
                                                String str = stringBaseData.getResult();

                                                // The uploaded image is loaded only to read its
                                                // width and height for the outgoing params. If the
                                                // load never completes, nothing is sent and nothing
                                                // is added locally.
                                                Glide.with((Context) mContext).asBitmap()
                                                        .load(str)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                                int width = resource.getWidth();
                                                                int height = resource.getHeight();

                                                                String string = GsonUtils.toJson(new ConnectStoreRTS("chat", "app",
                                                                        new ConnectStoreRTS.Params(shopId + "",
                                                                                str,
                                                                                1102,
                                                                                gid
                                                                                , width,
                                                                                height)));
                                                                // Posted sticky, so a ClientMsgRTS subscriber
                                                                // registering later still receives the latest one.
                                                                aDefault.postSticky(new ClientMsgRTS(string));
                                                                // The local item shows the local file path, while
                                                                // the server receives the uploaded URL. Both carry
                                                                // type 1102.
                                                                MultipleItem msg = new MultipleItem(2).setContent(finalSelectPicturePath)
                                                                        .setSendTime(TimeUtils.getNowString())
                                                                        .setIsRead(0).setType(1102);

                                                                messageList.add(0, msg);

                                                                adapter.notifyDataSetChanged();
                                                                if (chatMoreBtn.getVisibility() != View.GONE) {
                                                                    chatMoreBtn.setVisibility(View.GONE);
                                                                }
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
     * Runs on the main thread because it changes messageList and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionServiceReturnResult(ServiceReturnResult result) {
        LogUtils.e("eventbus发送的消息", result.toString());
        //消息筛选，根据来者的id，避免其他聊天软件接收FromUserFd
        if (result.getFromUserFd() != shopId) {
            return;
        }

        switch (result.getAction()) {
            case 100:
                LogUtils.e("认证成功");
                break;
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

        // First and last visible positions come from ChildAttachListener. Once the list is more
        // than two items from position 0, only the insertion is signalled. Near position 0 the
        // whole list is refreshed instead.
        if (firstVisibleItemPosition > 2) {
            adapter.notifyItemInserted(0);
        } else {
            adapter.notifyDataSetChanged();
        }

        // canScrollVertically(1) is true while content remains below the viewport. In that case
        // the arrival is counted as unseen. Otherwise the counter resets and a read receipt is
        // posted for this shop.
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
            aDefault.postSticky(new ClientMsgRTS(string));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // aDefault may never have been set. Unregistering is done only when this activity is
        // registered.
        if (aDefault == null) {
            return;
        }
        if (aDefault.isRegistered(WebChatActivity.this)) {
            aDefault.unregister(WebChatActivity.this);
        }
        if (aDefault != null) aDefault = null;
    }

    /**
     * Records the first and last visible positions each time a child attaches, which happens
     * during layout and scrolling.
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        LinearLayoutManager llm;

        public ChildAttachListener(LinearLayoutManager llm) {
            this.llm = llm;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            LogUtils.e("滑动", lastVisibleItemPosition, firstVisibleItemPosition);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }
}
