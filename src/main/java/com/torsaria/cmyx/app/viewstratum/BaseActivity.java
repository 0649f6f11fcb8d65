/*
 * Base for the app's screens. It stores the context, keeps the font scale at the default and
 * installs a skin-aware delegate. Each resume on a logged-in, non-live, non-splash screen does two
 * jobs. First, it sends clipboard text found between two marker chars to HttpUtils.ps and acts on
 * the reply. Second, it shows or hides a floating live-stream window driven by the "small_window"
 * and "flvUrl" preferences. The window is built lazily over the content view. Its player stops on
 * pause and is released on destroy, and subclasses can take over back presses.
 */
package com.torsaria.cmyx.app.viewstratum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.UIPresentation;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.splash.SplashActivity;
import com.torsaria.cmyx.events.FriendOpenActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.livebroadcast.HostLivePullActivity;
import com.torsaria.cmyx.livebroadcast.HostLivePushActivity;
import com.torsaria.cmyx.livemarketing.popup.StoreCouponPopup;
import com.torsaria.cmyx.livemarketing.popup.StoreExpiryCouponPopup;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PsResult;
import com.torsaria.cmyx.utils.ClipboardUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;
import com.torsaria.cmyx.widght.MoveRelativeLayout;
import com.torsaria.cmyx.widght.popup.InvitationPasswordPopup;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.observers.ResourceObserver;

public abstract class BaseActivity extends AppCompatActivity implements UIPresentation {

    /**
     * Set to this activity in onCreate. The small window and its click handler use it to build
     * views and start activities.
     */
    public Context mContext;
    /**
     * The four small-window parts stay null until openSmallWindow first runs. The hide, destroy
     * and re-show paths act only when all four are set.
     */
    private TXLivePlayer player;
    public ViewGroup viewGroup;
    private MoveRelativeLayout moveRelativeLayout;
    private TXCloudVideoView txView;

    /***
     * 视图的载入
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a changed font scale before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

        @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Replaces any non-default font scale with the default configuration, so text keeps its
        // normal size whatever the system setting. For example, a fontScale of 1.3 becomes 1.
        if (res.getConfiguration().fontScale!=1) {//防止字体变小后再调用此项生命周期时resj再次被加载 变成新的小字体
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instanceof checks come first, so live host screens and the splash screen never query
        // the login state. Those screens, and any state without a logged-in user, turn the window
        // flag off and tear the window down.
        if (!(this instanceof HostLivePullActivity || this instanceof HostLivePushActivity || this instanceof SplashActivity) && GreenDaoUtils.getInstance().unique().getIsLogin()) {
            getClipboardData();
            // The window opens only when the flag is true and a stream URL is saved. Otherwise a
            // window that was already built is hidden.
            if (SPStaticUtils.getBoolean("small_window") && !StringUtils.isEmpty(SPStaticUtils.getString("flvUrl")))
                openSmallWindow();
            else {
                if (viewGroup != null && moveRelativeLayout != null && player != null && txView != null) {
                    hideSmallWindow();
                }
            }
        } else {
            SPStaticUtils.put("small_window", false);
            destroySmallWindow();
        }
    }

    /**
     * On first use, builds a 70x125 dp draggable frame on the content view. Inside it are a 68x123
     * dp video view centred with a 1 dp border on each side, a 19 dp close icon at the top right
     * inset by 4 dp, and a 50x17 dp live tag at the bottom left.
     */
    private void openSmallWindow() {
        // viewGroup marks the window as built. Once it is set, this method only shows a hidden
        // window again and restarts a stopped player.
        if (viewGroup == null) {
            viewGroup = (ViewGroup) this.findViewById(android.R.id.content);
            moveRelativeLayout = new MoveRelativeLayout(this);
            moveRelativeLayout.setBackground(ResourceUtils.getDrawable(R.drawable.small_window_frame));
            moveRelativeLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(SizeUtils.dp2px(70.0f), SizeUtils.dp2px(125.0f));
            moveRelativeLayout.setLayoutParams(params);
            viewGroup.addView(moveRelativeLayout);
            txView = new TXCloudVideoView (this);
            txView.setBackgroundColor(ResourcesUtil.getColor(mContext,R.color.transparent));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(68.0f), SizeUtils.dp2px(123.0f));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            txView.setLayoutParams(layoutParams);
            moveRelativeLayout.addView(txView);

            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.close));
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(19.0f), SizeUtils.dp2px(19.0f));
            imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageViewLayoutParams.setMargins(0,SizeUtils.dp2px(4.0f),SizeUtils.dp2px(4.0f),0);
            imageView.setLayoutParams(imageViewLayoutParams);
            moveRelativeLayout.addView(imageView);

            ImageView liveStatusIconImageView = new ImageView(this);
            liveStatusIconImageView.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.small_window_liveing_tag));
            RelativeLayout.LayoutParams liveStatusIconImageViewLayoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50.0f), SizeUtils.dp2px(17.0f));
            liveStatusIconImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            liveStatusIconImageViewLayoutParams.setMargins(SizeUtils.dp2px(1.0f),0,0,SizeUtils.dp2px(1.0f));
            liveStatusIconImageView.setLayoutParams(liveStatusIconImageViewLayoutParams);
            moveRelativeLayout.addView(liveStatusIconImageView);

            moveRelativeLayout.translationOffset();
            player = new TXLivePlayer(this);
            player.setPlayerView(txView);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setPlayListener(new ITXLivePlayListener() {
                @Override
                public void onPlayEvent(int i, Bundle bundle) {
                    // Only a network-disconnect event is acted on, with a long toast. All other
                    // play events and net status reports are ignored.
                    if (i == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        ToastUtils.showLong("网络断连");
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                }
            });
            player.startPlay(SPStaticUtils.getString("flvUrl"),1);
            moveRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the window first hides it. If a HostLivePullActivity is already
                    // open, the app returns to it by finishing the screens above it. Otherwise it
                    // starts a new one with the saved flvUrl, avatarId (0 when unset) and
                    // liveNumber.
                    hideSmallWindow();
                   boolean flag = true;
                    // The loop has no break, so finishToActivity runs once for each matching
                    // instance in the list.
                    for (Activity a : ActivityUtils.getActivityList()) {
                        if (a instanceof HostLivePullActivity) {
                            ActivityUtils.finishToActivity(HostLivePullActivity.class,false);
                            flag=false;
                        }
                    }
                    if (flag) {
                        Intent intent = new Intent(mContext,HostLivePullActivity.class);
                        intent.putExtra("flvUrl",SPStaticUtils.getString("flvUrl"));
                        intent.putExtra("avatarId",SPStaticUtils.getInt("avatarId",0));
                        intent.putExtra("liveNumber",SPStaticUtils.getString("liveNumber"));
                        startActivity(intent);
                    }
                }
            });
            // The close icon only hides the window; it never opens the live screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSmallWindow();
                }
            });
        } else if (moveRelativeLayout != null && player != null && txView != null && !player.isPlaying()) {
            if (moveRelativeLayout.getVisibility() == View.GONE) {
                moveRelativeLayout.setVisibility(View.VISIBLE);
            }
            player.setPlayerView(txView);
            player.startPlay(SPStaticUtils.getString("flvUrl"),1);
        }
    }

    /**
     * 隐藏小窗口
     */
    public void hideSmallWindow() {
        // Clears the flag first, so the next onResume hides the window instead of reopening it.
        // The player and views are kept, and openSmallWindow reuses them when the flag is set
        // again.
        SPStaticUtils.put("small_window", false);
        if (viewGroup != null && moveRelativeLayout != null && player != null&& txView != null) {
            moveRelativeLayout.setVisibility(View.GONE);
            player.stopPlay(false); // true 代表清除最后一帧画面
            txView.onDestroy();
        }
    }

    /**
     * 销毁小窗口
     */
    public void destroySmallWindow() {
        // Same steps as hideSmallWindow. It runs for screens that must not show the window.
        SPStaticUtils.put("small_window", false);
        if (viewGroup != null && moveRelativeLayout != null && player != null&& txView != null) {
            moveRelativeLayout.setVisibility(View.GONE);
            player.stopPlay(false); // true 代表清除最后一帧画面
            txView.onDestroy();
        }
    }

    private void getClipboardData() {
        // Posting defers the clipboard read to the UI thread's queue, after onResume has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                CharSequence info = ClipboardUtils.getText();
                Log.i("ps", "getClipboardData: "+info);
                if (!StringUtils.isEmpty(info)) {
                    String message = info.toString();
                    // Takes the text between the first and the last char with code 65509. With M
                    // as that char, "aMxyzM" gives first = 1 + 1 = 2 and last = 5, so the
                    // substring is "xyz".
                    int first = message.indexOf(65509) + 1;
                    int last = message.lastIndexOf(65509);
                    // Skips three cases. With no marker, first is 0 and last is -1. With a single
                    // marker, last is first - 1. With two adjacent markers, last equals first. In
                    // all three, last <= first holds.
                    if (!(last == 0 || last <= first)) {
                        // Only onNext acts. Errors and completion are ignored, so a failed request
                        // changes nothing.
                        HttpUtils.ps(message.substring(first,last)).subscribe(new ResourceObserver<BaseData<PsResult>>() {

                            @Override
                            public void onNext(@NonNull BaseData<PsResult> baseData) {
                                int code = baseData.getCode();
                                PsResult result = baseData.getResult();
                                if (code == 200) {
                                    // Clearing the clipboard on code 200 or 230 keeps the same
                                    // text from being sent again on the next resume.
                                    ClipboardUtils.copyText("");
                                    if (result!=null) {
                                        PsResult.ShareBean shareBean = result.getShare();
                                        // Type 2 shows the invitation popup. Type 3 opens
                                        // FriendOpenActivity with the sharer's uid and uuid,
                                        // unless this screen already is one. Type 4 shows the
                                        // store coupon popup. Any other type does nothing.
                                        int type = shareBean.getType();
                                        if (type==2) {
                                            InvitationPasswordPopup io = new InvitationPasswordPopup (BaseActivity.this, result);
                                            if (!io.isShowing())
                                                io.showPopupWindow();
                                        }  else if (type==3) {
                                            if (!(BaseActivity.this instanceof FriendOpenActivity)) {
                                                Intent intent = new Intent(BaseActivity.this, FriendOpenActivity.class);
                                                intent.putExtra("shareUid", shareBean.getShare_uid());
                                                intent.putExtra("shareUuid", shareBean.getShare_uuid());
                                                startActivity(intent);
                                            }
                                        } else if (type==4) {
                                            StoreCouponPopup io = new StoreCouponPopup(BaseActivity.this,result);
                                            if (!io.isShowing())
                                                io.showPopupWindow();
                                        }
                                    }

                                }  else if (code==230) {
                                    ClipboardUtils.copyText("");
                                    // Code 230 shows the expiry popup with the result and the
                                    // server message.
                                    StoreExpiryCouponPopup pe = new StoreExpiryCouponPopup(BaseActivity.this,result,baseData.msg);
                                    if (!pe.isShowing())
                                        pe.showPopupWindow();

                                } else if (code==233){
                                    // Codes 233 and 400 only toast the message and leave the
                                    // clipboard as it is, so the same text is sent again on the
                                    // next resume. Any other code is ignored.
                                    toastMessage(baseData.msg);
                                } else if (code==400){
                                    toastMessage(baseData.msg);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Empty messages show nothing. This uses the blankj ToastUtils, not the app's own helper.
     */
    public void toastMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        com.blankj.utilcode.util.ToastUtils.showShort(message);
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Returns the skin library's delegate for this activity in place of the default AppCompat
        // one.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * 状态栏颜色
     */
    protected void initStatusbar() {
        // Makes the status bar fully translucent (alpha 0) with no view offset, then applies the
        // app's immersive status bar with the flag true.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name, reading it from the
        // resources of the passed context.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 标题栏布局设置
     * <p>文字大小18sp，颜色#333333</p>
     */
    protected void setToolbarView(ImageView statusBarView, ImageView back, TextView title, int titleStrId, ImageView more) {
        //设置通知栏背景色
        statusBarView.setBackgroundColor(Color.WHITE);
        //设置返回键图标
        back.setImageResource(R.mipmap.return_pager);
        //设置标题栏右侧菜单图标
        more.setImageResource(R.mipmap.nav_menu);
        //设置标题文字
        title.setText(titleStrId);
        //设置文字大小 单位是sp
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //设置文字颜色
        title.setTextColor(ResourcesUtil.getColor(this,R.color.black_ff333333));
    }

    /**
     * 简化后的界面跳转
     */
    protected <C extends Activity> void startPager(Class<C> cls) {
        // Starts cls with a plain intent that has no extras or flags.
        startActivity(new Intent(this, cls));
    }



    @Override
    public void onBackPressed() {
        // When a subclass returns true from isCosumenBackKey, the back press never reaches the
        // default handling.
        if (!isCosumenBackKey()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Stops the small-window stream whenever the screen pauses. If the flag is still set, the
        // next onResume restarts it through openSmallWindow.
        if (player != null) {
            player.stopPlay(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each activity holds its own window instance, so this releases only this screen's player
        // and video view.
        if (player != null) {
            player.stopPlay(false);
        }
        if (txView != null) {
            txView.onDestroy();
        }
        super.onDestroy();
    }
    /**
     * By default every back press is let through. Subclasses override this to consume it.
     */
    protected boolean isCosumenBackKey(){return false;}

}
