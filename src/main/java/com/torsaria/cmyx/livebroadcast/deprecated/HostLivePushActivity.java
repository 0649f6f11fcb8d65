/*
 * Runs an anchor's camera broadcast. onCreate binds the views, creates a TXLivePusher that
 * previews into the cloud video view, and hands that pusher to the audio control panel and to a
 * PusherBeautyKit behind the beauty panel; it then starts pushing to a fixed RTMP URL. Permissions
 * are requested up front, and when request code 100 returns with camera and microphone granted,
 * the preview and push are restarted. Background music commands arrive from PusherBGMFragment
 * through the callback interface and go to the same pusher. onDestroy stops the push and releases
 * the video view and panel.
 */
package com.torsaria.cmyx.livebroadcast.deprecated;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.example.livelibrary.BeautyPanel;
import com.example.livelibrary.bgm.PusherBGMFragment;
import com.example.livelibrary.demo.PusherBeautyKit;
import com.example.livelibrary.xin.TRTCLiveRoom;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.livebroadcast.widght.XavierAudioControl;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class HostLivePushActivity extends BaseActivity implements ITXLivePushListener, PusherBGMFragment.OnBGMControllCallback {

    private final String TAG = HostLivePushActivity.class.getSimpleName();


    private Bitmap mWaterMarkBitmap;

    private CircleImageView anchor;
    private int statusBarHeight;
    private TXCloudVideoView tXCloudVideoView;
    private TXLivePushConfig mLivePushConfig;
    private TXLivePusher mLivePusher;
    private ImageView bgImage;
    /**
     * Set only after startPusher returns something other than -5, and cleared again by stopPush.
     */
    private boolean mIsPushing;
    private PusherBGMFragment mPushBGMFragment;

    private int mCurrentVideoResolution = 1;

    /**
     * The last music request from onStartPlayBGM; onStopBGM resets these three fields to null, 0
     * and false.
     */
    private String mBGMURL;
    private int mBGMLoopTimes;
    private boolean mBGMIsOnline;

    // 美颜相关
    private BeautyPanel beautyPanel;
    private int mBeautyLevel = 5;
    private int mBeautyStyle = 0;
    private int mWhiteningLevel = 3;
    private int mRuddyLevel = 2;
    private boolean mFrontCamera = true;


    // BOTTOM NAVIGATION EX
    private BottomNavigationViewEx bottomNavigationViewEx;

    // 场控面板
    private XavierAudioControl anchorAudioControl;

    protected TRTCLiveRoom mLiveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the height can be passed to anchorAudioControl.setPusher further down.
        statusBarHeight = getStatusBarHeight(this);

        setContentView(R.layout.activity_host_live_push);
        initStatusbar();
        // This only asks for missing permissions; the push below starts either way, and
        // onRequestPermissionsResult restarts it once camera and microphone are granted.
        checkPublishPermission();
        // Must run before initTXLivePusher, which previews into tXCloudVideoView, and before the
        // bottom navigation and panel calls below, which dereference the views found here.
        initView();
        // The fragment is registered so that its music controls call back into onStartPlayBGM and
        // the other BGM methods of this activity.
        if (mPushBGMFragment == null) {
            mPushBGMFragment = new PusherBGMFragment();
            mPushBGMFragment.setBGMControllCallback(this);
        }
        bottomNavigationViewEx.enableAnimation(false);
        bottomNavigationViewEx.enableShiftingMode(false);
        bottomNavigationViewEx.enableItemShiftingMode(false);
        bottomNavigationViewEx.setTextVisibility(false);
        // Order matters: the pusher must exist before it is given to the audio control, wrapped in
        // PusherBeautyKit and used by startPush, none of which check for null.
        initTXLivePusher();
        anchorAudioControl.setPusher(mLivePusher, statusBarHeight);
        PusherBeautyKit pusherBeautyKit = new PusherBeautyKit(mLivePusher);
        beautyPanel.setProxy(pusherBeautyKit);
        startPush();
    }

    /**
     * Returns true when the API level is below 23 or all four permissions are already held.
     * Otherwise it requests only the missing ones under code 100, which onRequestPermissionsResult
     * matches, and returns false. Example: if only CAMERA is missing, the request array holds just
     * that one permission.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only camera and microphone decide here; storage and phone-state results are ignored, and
        // the pusher must already exist. Stopping the push and the preview first lets the preview
        // reopen the camera now that access is granted.
        if (requestCode == 100 && mLivePusher != null
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
            mLivePusher.startCameraPreview(tXCloudVideoView);
            startPush();
        }
    }


    /**
     * Ends both the stream and the camera preview; onDestroy calls this during teardown.
     */
    private void stopPush() {
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        mIsPushing = false;
    }

    private void startPush() {

        // Fixed push address, so every start pushes to the same stream.
        String rtmpUrl = "rtmp://live-push.example/live/stream?txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME".trim();
        int result;
        result = mLivePusher.startPusher(rtmpUrl);
        // -5: license check failed
        if (result == -5) {
            Log.i(TAG, "startRTMPPush: license 校验失败");
            return;
        }
        // Any return value other than -5, including other error codes, is treated as a started
        // push.
        mIsPushing = true;

    }


    /**
     * Builds a fresh default config and pusher, starts the preview in tXCloudVideoView, registers
     * this activity for onPushEvent and onNetStatus, and turns on mirroring before applying the
     * config.
     */
    private void initTXLivePusher() {

        mLivePushConfig = new TXLivePushConfig();
        mLivePusher = new TXLivePusher(this);
        mLivePusher.startCameraPreview(tXCloudVideoView);
        mLivePusher.setPushListener(this);
        mLivePusher.setMirror(true);
        mLivePusher.setConfig(mLivePushConfig);

    }

    /**
     * Decodes at the density recorded for the resource instead of the screen's. openRawResource
     * fills value with the folder density, which becomes inTargetDensity, so a drawable from a
     * 320-dpi folder decodes with target 320 and is not rescaled.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    private void initView() {
        bgImage = (ImageView) findViewById(R.id.bg_iv_live);
        tXCloudVideoView = (TXCloudVideoView) findViewById(R.id.txClouldVideo_im);
        anchor = (CircleImageView) findViewById(R.id.anchor_avatar);
        bottomNavigationViewEx = findViewById(R.id.bottomNavigationViewEx);
        beautyPanel = findViewById(R.id.beauty_panel);
        anchorAudioControl = findViewById(R.id.anchor_audio_control);
    }


    @Override
    protected boolean isCosumenBackKey() {
        quitTips();
        return true;
    }

    /**
     * Super is not called, so the back key alone never finishes the activity; it only opens the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        quitTips();
    }

    private void quitTips() {
        new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View v) {
                // Only a click on R.id.left_btn finishes the activity; any other id falls through
                // the switch and leaves the broadcast running.
                switch (v.getId()) {
                    case R.id.left_btn:
                        finish();
                        break;
                }
            }
        }, "您正在直播，确认退出直播？", "", "确认", "取消").showPopupWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch whose raw screen Y lies above the panel's top hides the panel. The event is
        // still dispatched afterwards, so the touched view reacts as well.
        if (anchorAudioControl != null && anchorAudioControl.getVisibility() != View.GONE && ev.getRawY() < anchorAudioControl.getTop()) {
            anchorAudioControl.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The picked Uri goes to the audio control
        // panel, and a missing intent or panel is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data == null) {
                Log.e(TAG, "null data");
            } else {
                Uri uri = data.getData();

                if (anchorAudioControl != null) {
                    anchorAudioControl.processActivityResult(uri);
                } else {
                    Log.e(TAG, "NULL Pointer! Get Music Failed");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // stopPush dereferences mLivePusher without a check. A NullPointerException is caught and
        // logged here so the panel cleanup and super.onDestroy below still run.
        try {
            stopPush();
            if (tXCloudVideoView != null) {
                tXCloudVideoView.onDestroy();
                tXCloudVideoView = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onDestroy: ", e);
        }
        // The panel is uninitialised and its pusher reference is cleared before the activity drops
        // its own reference to it.
        if (anchorAudioControl != null) {
            anchorAudioControl.unInit();
            anchorAudioControl.setPusher(null, getStatusBarHeight(this));
            anchorAudioControl = null;
        }
        super.onDestroy();

    }

    /**
     * Push events and network status are received but ignored.
     */
    @Override
    public void onPushEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onStartPlayBGM(String url, int loopTimes, boolean isOnline) {

        mBGMURL = url;
        mBGMLoopTimes = loopTimes;
        mBGMIsOnline = isOnline;
        // Any current track is stopped first so only one plays. An online URL is played from a
        // background thread through AsyncTask.execute, while a local one is played directly on the
        // calling thread.
        if (mLivePusher != null) {
            mLivePusher.stopBGM();
            if (isOnline) {
                final String bgmURL = url;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        mLivePusher.playBGM(bgmURL);
                    }
                });
            } else {
                mLivePusher.playBGM(url);
            }

        }
    }

    /**
     * This and the volume and pitch callbacks below pass straight to the pusher and do nothing
     * before it exists.
     */
    @Override
    public void onResumeBGM() {
        if (mLivePusher != null) {
            mLivePusher.resumeBGM();
        }
    }

    @Override
    public void onPauseBGM() {
        if (mLivePusher != null) {
            mLivePusher.pauseBGM();
        }
    }

    @Override
    public void onStopBGM() {
        mBGMURL = null;
        mBGMLoopTimes = 0;
        mBGMIsOnline = false;
        if (mLivePusher != null) {
            mLivePusher.stopBGM();
        }
    }

    /**
     * The volume value passes through unchanged; no range check happens in this class.
     */
    @Override
    public void onBGMVolumeChange(float volume) {
        if (mLivePusher != null) {
            mLivePusher.setBGMVolume(volume);
        }
    }

    @Override
    public void onMICVolumeChange(float volume) {
        if (mLivePusher != null) {
            mLivePusher.setMicVolume(volume);
        }
    }

    @Override
    public void onBGMPitchChange(float pitch) {
        if (mLivePusher != null) {
            mLivePusher.setBGMPitch(pitch);
        }
    }
}
