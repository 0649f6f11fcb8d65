package com.torsaria.cmyx.first.jwebsocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.LabelResult;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.yirong.library.utils.NetWorkUtils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    String TAG = "ChatActivity";

    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;

    /**
     * Compared against the first visible row in the delayed scroll check; it stays 0 unless
     * assigned.
     */
    private int openSoftwareDiskItemPosition;



    private LinearLayout sendMediaLayout;


    private EventBus aDefault;
    private PopupWindow popupWindow;
    private View contentView;

    /**
     * 举报弹框
     */
    private void showPopwindow() {
        LayoutInflater inflater = LayoutInflater.from(this);//调用 LayoutInflate 实例
        // Each call inflates a fresh layout and builds a new window; this method does not show it.
        View view1 = inflater.inflate(R.layout.popupwindow_keylift, null);//加载布局
        contentView = view1;
        TextView tv_political_memory = contentView.findViewById(R.id.tv_political_memory);
        tv_political_memory.setOnClickListener(new View.OnClickListener() {//政治记忆
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_pornography_and_vulgarity = contentView.findViewById(R.id.tv_pornography_and_vulgarity);
        tv_pornography_and_vulgarity.setOnClickListener(new View.OnClickListener() {//淫秽低俗
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_abusive_attack = contentView.findViewById(R.id.tv_abusive_attack);
        tv_abusive_attack.setOnClickListener(new View.OnClickListener() {//辱骂攻击
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_bloody_violence = contentView.findViewById(R.id.tv_bloody_violence);
        tv_bloody_violence.setOnClickListener(new View.OnClickListener() {//血腥暴力
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_advertising_drainage = contentView.findViewById(R.id.tv_advertising_drainage);
        tv_advertising_drainage.setOnClickListener(new View.OnClickListener() {//广告引流
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_suspected_of_fraud = contentView.findViewById(R.id.tv_suspected_of_fraud);
        tv_suspected_of_fraud.setOnClickListener(new View.OnClickListener() {//涉嫌欺诈
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_illegal_information = contentView.findViewById(R.id.tv_illegal_information);
        tv_illegal_information.setOnClickListener(new View.OnClickListener() {//涉嫌非法信息
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_other = contentView.findViewById(R.id.tv_other);
        tv_other.setOnClickListener(new View.OnClickListener() {//其它
            @Override
            public void onClick(View view) {
                ToastUtils.showShort("举报成功，等待审核！");
                popupWindow.dismiss();
            }
        });
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //新建弹出窗口
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);//获取焦点
        // Outside touches only dismiss a PopupWindow that has a background drawable on older
        // Android versions, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景
        popupWindow.setOutsideTouchable(true);//设置点击popwindow外屏幕其它地方消失
        popupWindow.setTouchable(true);//设置可触摸
        popupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);//动画效果
    }



    /**
     * 列表滚动离开键盘弹出位置时收起键盘和媒体栏
     */
    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
        LinearLayoutManager llm;

        public ChildAttachListener(LinearLayoutManager llm) {
            this.llm = llm;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Both positions are refreshed on every child attach and are only read by the delayed
            // check below.
            lastVisibleItemPosition = llm.findLastVisibleItemPosition();
            firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

            // Every attach posts its own 300 ms check, and the check reads the fields when it
            // runs, so a fast scroll sees the latest positions rather than the ones from this
            // attach.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Distance in rows between the top visible row and the row recorded when the
                    // keyboard opened, e.g. first 10 and recorded 7 give 3, which exceeds 2 and
                    // closes the keyboard and media bar; 9 gives 2 and leaves them open.
                    int resultItemPosition = Math.abs(firstVisibleItemPosition - openSoftwareDiskItemPosition);

                    Log.w(TAG, "onChildViewAttachedToWindow:" +
                            " firstVisibleItemPosition = " + firstVisibleItemPosition +
                            " openSoftwareDiskItemPosition = " + openSoftwareDiskItemPosition);
                    if (resultItemPosition > 2) {

                        if (KeyboardUtils.isSoftInputVisible(ChatActivity.this)) {
                            KeyboardUtils.hideSoftInput(ChatActivity.this);
                        }

                        // Only touches the media bar when it is still showing.
                        if (sendMediaLayout.getVisibility() != View.GONE) {
                            sendMediaLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }, 300);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }


    private int jWebSocketConnectionStatus = 0;


    /**
     * WebSocket连接状态监听
     */
    private class TestReceiver extends BroadcastReceiver {
        /*
         * type: 100 / 200 >>> WebSocket连接成功，查询离线消息并发送 PING
         */

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null)
                return;
            if (action.equals("com.torsaria.cmyx.jWebSocketConnectionStatusReceiver")) {

                // A broadcast without this extra yields 0 and resets the stored status to 0.
                int tempStatus = intent.getIntExtra("localMessage", 0);
                jWebSocketConnectionStatus = tempStatus;

                // Only 100 and 200 trigger the offline query and PING; every such broadcast
                // repeats both.
                if (jWebSocketConnectionStatus == 100 || jWebSocketConnectionStatus == 200) {
                    if (NetWorkUtils.isNetWorkAvailable()) {
                        Log.w("NetListener >>>", "网络连上了");
                        queryOfflineList(1);
                        // The PING is posted after the offline query has been started.
                        aDefault.post(new ClientMsgRTS("PING"));
                    } else {
                        Log.w("NetListener >>>", "网络断开了");
                    }
                }
            }
        }
    }


    /**
     * Shows each label's name in the item view with id tv.
     */
    class TagCyclerAdapter extends BaseQuickAdapter<LabelResult, BaseViewHolder> {

        TagCyclerAdapter(int layoutResId, List<LabelResult> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, LabelResult item) {
            helper.setText(R.id.tv, item.getName());

        }
    }


}
