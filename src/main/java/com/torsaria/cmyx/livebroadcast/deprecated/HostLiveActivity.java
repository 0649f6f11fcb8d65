/*
 * Runs a broadcast session with a TXLivePusher. onCreate loads the layout, registers a call-state
 * listener and a rotation-lock observer, and asks for camera, audio, storage and phone-state
 * permissions. It then builds the pusher and offers a dialog that picks camera or screen capture
 * as the source. The choice reaches startPush, which applies resolution, beauty and config, starts
 * the preview or capture, then starts pushing, and shows a license dialog when the start call
 * returns -5. Incoming or active calls pause the pusher and idle resumes it, through a weak
 * reference. onDestroy stops preview, capture and pushing and unregisters both listeners.
 */
package com.torsaria.cmyx.livebroadcast.deprecated;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 使用旧版本
public class HostLiveActivity extends AppCompatActivity implements View.OnClickListener,ITXLivePushListener{

    /**日志标签*/
    private static final String TAG = HostLiveActivity.class.getSimpleName();

    /** 直播推流类*/
    private TXLivePusher mLivePusher;
    /** 直播推流参数配置*/
    private TXLivePushConfig mLivePushConfig;
    /** 是否正在推流 (ture：是， false：否)*/
    private boolean mIsPushing = false;
    /** 是否使用摄像头 ture:摄像头  false:截屏*/
    private boolean mIsUseCamera = false;
    /**当前推流的分辨率*/
    private int mCurrentVideoResolution = 1;
    /** 美颜级别*/
    private int mBeautyLevel = 5;
    /** 美白级别*/
    private int mWhiteningLevel = 3;
    /** 红润级别*/
    private int mRuddyLevel = 2;
    /** 美颜风格*/
    private int mBeautyStyle = 0;

    /**
     * Preview starts on the front camera; when this is false, startPush switches cameras once
     * after the preview starts.
     */
    private boolean mFrontCamera = true;
    /** 视频渲染层*/
    private TXCloudVideoView tXCloudVideoView;

    /**
     * Kept so that onDestroy, and any repeat call of initListener, can unregister it with
     * LISTEN_NONE.
     */
    private TXPhoneStateListener mPhoneListener;

//    背景图片
    private ImageView bgImage;

//    头像
    private CircleImageView anchor;

    private ImageView closed;

    /**
     * Kept so that a later initListener or onDestroy can unregister it before it is replaced or
     * dropped.
     */
    private ActivityRotationObserver mActivityRotationObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_live);
        initListener();
        initView();

        Glide.with(this).load("http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg").into(anchor);
        // Requests only the permissions not yet granted. The request does not block, so pusher
        // setup continues at once.
        checkPublishPermission();
        initPusher();
        // Runs again after initPusher so the new phone listener holds the created pusher. The
        // first call, at the top of onCreate, built it with a null pusher; this call unregisters
        // that one and the earlier rotation observer first.
        initListener();
        // Only shows the source chooser; pushing begins when the user taps one of its buttons.
        startRTMPPush();
    }

    private void initView(){
        bgImage = findViewById(R.id.bgImage);

        tXCloudVideoView = findViewById(R.id.preview);

        anchor = findViewById(R.id.anchor);

        closed = findViewById(R.id.closed);

        closed.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.closed) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopScreenCapture();
            // The listener is detached before stopPusher so later pusher events do not call back
            // into the finishing activity.
            mLivePusher.setPushListener(null);
            mLivePusher.stopPusher();
        }
        mIsPushing = false;
        // Unregistering with LISTEN_NONE stops call-state callbacks that would otherwise keep
        // reaching the listener after the activity is gone.
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mActivityRotationObserver != null) {
            mActivityRotationObserver.stopObserver();
        }
    }

    private boolean startRTMPPush() {
        String rtmpURL = "rtmp://livepush.example/live/stream?txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME";
        if (TextUtils.isEmpty(rtmpURL) || !rtmpURL.trim().toLowerCase().startsWith("rtmp://")) {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            Bundle errData = new Bundle();
            errData.putString("EVT_MSG", "检查地址合法性");

            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button pushes from the camera (true) and the negative one from screen
        // capture (false); both use the same push URL.
        builder.setTitle("选择输入源").setView(new TextView(this))
                .setPositiveButton("摄像头", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPush("rtmp://livepush.example/live/stream?txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME",true);
                    }
                })
                .setNegativeButton("录屏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPush("rtmp://livepush.example/live/stream?txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME",false);
                    }
                });
        builder.show();
        return true;
    }

    private void startPush(final String rtmpURL,final boolean isUseCamera){
        //这里接收选择后的结果
        mIsUseCamera = isUseCamera;
        tXCloudVideoView.setVisibility(View.VISIBLE);
        Bundle statusData = new Bundle();
        statusData.putString("EVT_MSG", "检查地址合法性");

        //这里开始推流
        mLivePusher.setPushListener(this);
        // The resolution is written into the config before setConfig so the pusher picks it up;
        // the beauty filter is set on the pusher directly.
        mLivePushConfig.setVideoResolution(mCurrentVideoResolution);
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
        mLivePusher.setConfig(mLivePushConfig);

        if (isUseCamera) {
            mLivePusher.startCameraPreview(tXCloudVideoView);
            // switchCamera toggles from the default front camera, so it is called only when the
            // back camera is wanted.
            if(!mFrontCamera)mLivePusher.switchCamera();
        }
        else {
            mLivePusher.startScreenCapture();
        }
        // Only -5 is treated as a failure, shown as a license error; any other return value marks
        // the session as pushing.
        int aa =mLivePusher.startPusher(rtmpURL.trim());
        if (aa == -5) {
            String ret ="License 校验失败";
            ret += " 详情请点击[";
            // start and end bracket only the guide text. "License 校验失败" is 12 chars and " 详情请点击["
            // adds 7, so start is 19; the 12-char guide text makes end 31, and the brackets stay
            // unstyled.
            int start = ret.length();
            ret += "License 使用指南";
            int end = ret.length();
            ret += "]";
            SpannableStringBuilder ssRetContent = new SpannableStringBuilder(ret);
            ClickableSpan clickableSpan = new ClickableSpan(){
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("https://cloud.tencent.com/document/product/454/34750");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    startActivity(intent);
                }
            };
            // Both spans cover 19 to 31 with EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
            // is not coloured or clickable. The clickable one opens the help page through
            // ACTION_VIEW.
            ssRetContent.setSpan(new ForegroundColorSpan(Color.BLUE),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssRetContent.setSpan(clickableSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = new TextView(this);
            // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ssRetContent);
            textView.setPadding(20,0,20,0);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("推流失败").setView(textView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });


            builder.show();
        } else {
            // mIsPushing is set only after startPusher returns, and onDestroy resets it.
            mIsPushing = true;
        }
    }

    @Override
    public void onPushEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * Unregisters the previous phone listener and stops the previous observer before creating new
     * ones, so repeated calls leave exactly one of each registered. The new listener captures
     * whatever mLivePusher holds at call time.
     */
    private void initListener(){
        if (mPhoneListener != null) {
            TelephonyManager oldTm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            oldTm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (mActivityRotationObserver != null) {
            mActivityRotationObserver.stopObserver();
        }
        // A main-looper handler makes onChange run on the UI thread.
        mActivityRotationObserver = new ActivityRotationObserver(new Handler(Looper.getMainLooper()));
        mActivityRotationObserver.startObserver();
    }

    private void initPusher(){
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        // Sets the encoder GOP before the first setConfig; startPush calls setConfig again on the
        // same config object after adding the resolution.
        mLivePushConfig.setVideoEncodeGop(5);
        mLivePusher.setConfig(mLivePushConfig);
    }

    private void checkPublishPermission() {
        // Below Android M, permissions are granted at install, so nothing is requested at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        List<String> reqPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.CAMERA);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (reqPermissions.size() != 0) {
            String[] permissions = reqPermissions.toArray(new String[0]);
            // Request code 100 identifies this batch in the permission result callback.
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * Static and holding only a weak reference, so the system-registered listener keeps neither
     * the activity nor the pusher alive.
     */
    private static class TXPhoneStateListener extends PhoneStateListener {

        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new  WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();
            // Ringing and off-hook both pause and idle resumes; other states are ignored. A null
            // pusher, never set or already collected, makes each case do nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //空闲状态 没有任何活动
                    if (pusher != null)
                        pusher.resumePusher();//恢复推流
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃状态 电话进来
                    if (pusher != null)
                        pusher.pausePusher();//暂停推流
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话状态 接通电话，或者播出电话
                    if (pusher != null)
                        pusher.pausePusher();//暂停推流
                    break;
            }
        }
    }

    /**
     监听手机转屏是否锁定
     **/
    private class ActivityRotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public ActivityRotationObserver(Handler handler) {
            super(handler);
            mResolver = HostLiveActivity.this.getContentResolver();
        }

        //转屏锁定设置变化时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        public void startObserver() {
            // Watches the system auto-rotate setting; false means changes under descendant URIs
            // are not reported.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            // Unregistering stops setting-change callbacks to this observer, which would otherwise
            // stay registered with the resolver.
            mResolver.unregisterContentObserver(this);
        }
    }
}
