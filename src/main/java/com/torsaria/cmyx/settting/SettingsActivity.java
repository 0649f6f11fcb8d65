/*
 * Settings screen that wires each row of its layout to a handler in onClick: opening other
 * screens, clearing the image cache, showing a share panel or a menu, and logging out. On creation
 * the views are bound first and the cache-size label is filled afterwards, so initView must run
 * before initUiandAciton. A "guess you like" switch is restored from the private preferences file
 * GuessYouLikeIt under the key isLike, and written back there. Logging out posts a sticky offline
 * message on EventBus, revokes a QQ or WEIXIN authorization for third-party logins, resets the
 * local user table and closes the screen. CustomShareListener turns share callbacks into toasts
 * and holds the activity only weakly.
 */
package com.torsaria.cmyx.settting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.model.rts.UMMenus;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.chat.OutLoginZRTS;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.popup.LodingPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.SharePanelPopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mToolbar;
    private ImageView mNavMenu;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private TextView mPersonalData;
    private TextView mMrn;
    private TextView mCacheClearing;
    private TextView mAboutCmyx;
    private TextView mFeedback;
    private TextView mTellAFriend;
    private LinearLayout mLlSettings;
    private TextView mLogOut;
    private TextView mCancellationOfAccount;
    private Switch mSwitchIcon;
    private ImageView mCacheClearingIcon;
    private ImageView mAboutCmyxIcon;
    private ImageView mFeedbackIcon;
    private ImageView mPersonalDataIcon;
    private ImageView mToolbarBg;
    private CustomShareListener mShareListener;
    private ShareAction mShareAction;
    /**
     * Log tag used by the Umeng authorization callbacks; signOut logs under the same literal
     * rather than this constant.
     */
    private static final String TAG = "UMShareAPI";
    private RelativeLayout mRlPersonalData;
    private RelativeLayout mRlMrn;
    private RelativeLayout mRlCacheClearing;
    private RelativeLayout mRlAboutCmyx;
    private RelativeLayout mRlFeedback;
    private RelativeLayout mElTellAFriend;
    /**
     * Shows the Glide cache size. initUiandAciton shows it only for sizes ending in MB, and a
     * cache clear hides it.
     */
    private TextView mCacheSize;
    private RelativeLayout mRlCancellationOfAccount;
    /**
     * Mirrors the isLike preference, and its listener writes every toggle straight back.
     */
    private Switch guessYouLikeTheSettingsSwitchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initStatusbar();
        // initView assigns every field before initUiandAciton reads mCacheSize; swapping these two
        // calls would dereference a null field.
        initView();
        initUiandAciton();
    }

    private void initUiandAciton() {
        // Shows the size only when GlideUtils reports it in megabytes, judged by the last two
        // characters. For example, "12.5MB" ends in MB and is displayed, while "512KB" hides the
        // label. The returned string needs at least two characters, or substring throws.
        String totalCacheSize = GlideUtils.getCacheSize(this);
        int length = totalCacheSize.length();
        if (totalCacheSize.substring(length - 2, length).equals("MB")){
            // The visibility check only avoids a redundant set; the text is updated every time.
            if (mCacheSize.getVisibility() != View.VISIBLE)
                mCacheSize.setVisibility(View.VISIBLE);
            mCacheSize.setText(totalCacheSize);
        }else{
            mCacheSize.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Looks up every view, registers this activity as click listener for the rows and toolbar
        // buttons, and restores the switch state from preferences.
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mPersonalData = (TextView) findViewById(R.id.personal_data);
        mMrn = (TextView) findViewById(R.id.mrn);
        mSwitchIcon = (Switch) findViewById(R.id.switch_icon);
        mSwitchIcon.setOnClickListener(this);
        mCacheClearing = (TextView) findViewById(R.id.cache_clearing);
        mCacheClearingIcon = (ImageView) findViewById(R.id.cache_clearing_icon);
        mCacheClearingIcon.setOnClickListener(this);
        mAboutCmyx = (TextView) findViewById(R.id.about_cmyx);
        mAboutCmyxIcon = (ImageView) findViewById(R.id.about_cmyx_icon);
        mAboutCmyxIcon.setOnClickListener(this);
        mFeedback = (TextView) findViewById(R.id.feedback);
        mFeedbackIcon = (ImageView) findViewById(R.id.feedback_icon);
        mFeedbackIcon.setOnClickListener(this);
        mTellAFriend = (TextView) findViewById(R.id.tell_a_friend);
        mLlSettings = (LinearLayout) findViewById(R.id.ll_settings);
        mLogOut = (TextView) findViewById(R.id.log_out);
        mLogOut.setOnClickListener(this);
        mCancellationOfAccount = (TextView) findViewById(R.id.cancellation_of_account);
        // Toolbar setup is delegated to BaseActivity, with the setting string as title.
        setToolbarView(mToolbarBg, mReturnPager, mToolbarTitle, R.string.setting, mNavMenu);
        //个人资料
        mRlPersonalData = (RelativeLayout) findViewById(R.id.rl_personal_data);
        mRlPersonalData.setOnClickListener(this);
        //mrn
        mRlMrn = (RelativeLayout) findViewById(R.id.rl_mrn);
        mRlMrn.setOnClickListener(this);
        //缓存清理
        mRlCacheClearing = (RelativeLayout) findViewById(R.id.rl_cache_clearing);
        mRlCacheClearing.setOnClickListener(this);
        //关于cmyx
        mRlAboutCmyx = (RelativeLayout) findViewById(R.id.rl_about_cmyx);
        mRlAboutCmyx.setOnClickListener(this);
        //意见反馈
        mRlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRlFeedback.setOnClickListener(this);
        //告诉朋友
        mElTellAFriend = (RelativeLayout) findViewById(R.id.el_tell_a_friend);
        mElTellAFriend.setOnClickListener(this);
        //缓存大小
        mCacheSize = (TextView) findViewById(R.id.cache_size);
        //注销账号
        mRlCancellationOfAccount = (RelativeLayout) findViewById(R.id.rl_cancellation_of_account);
        mRlCancellationOfAccount.setOnClickListener(this);
        // "guess you like" switch, persisted in preferences
        guessYouLikeTheSettingsSwitchIcon = (Switch) findViewById(R.id.switch_icon_like);
        SharedPreferences preferences = getSharedPreferences("GuessYouLikeIt", Context.MODE_PRIVATE);
        // Defaults to true, so the switch starts on when the key has never been written.
        boolean isLike = preferences.getBoolean("isLike", true);
        if (isLike) {
            guessYouLikeTheSettingsSwitchIcon.setChecked(true);
        } else {
            guessYouLikeTheSettingsSwitchIcon.setChecked(false);
        }
        // The listener is attached only after setChecked, so restoring the saved state does not
        // trigger a write back to preferences.
        guessYouLikeTheSettingsSwitchIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getSharedPreferences("GuessYouLikeIt", Context.MODE_PRIVATE).edit();
                if (isChecked) {
                    editor.putBoolean("isLike", isChecked);
                } else {
                    editor.putBoolean("isLike", isChecked);
                }
                // commit writes synchronously before the callback returns, unlike apply.
                editor.commit();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids without a case fall to default and are ignored.
        switch (view.getId()) {

            case R.id.return_pager:
                finish();
                break;
            case R.id.rl_personal_data:
                startPager(PersonalDataActivity.class);
                break;
            case R.id.rl_cache_clearing:
                //清理缓存大小
                GlideUtils.clearImageAllCache(this);
                if (mCacheSize.getVisibility() != View.GONE)
                    mCacheSize.setVisibility(View.GONE);

                LodingPopup modth = new LodingPopup(mContext);
                modth.showPopupWindow(Gravity.CENTER);
                // Handler() binds to the looper of the calling thread, here the main thread, so
                // the dismiss and the toast run on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modth.dismiss();

                        ToastUtils.showShort("清除成功");

                    }
                }, 1500);
                break;
            case R.id.rl_about_cmyx:
                //关于cmyx
                startPager(AboutWeActivity.class);
                break;
            case R.id.rl_feedback:
                //意见反馈
                startPager(FeedBackActivity.class);
                break;
            case R.id.el_tell_a_friend:
                //告诉朋友
                //代码中设置平台
                ArrayList<UMMenus> menus=new ArrayList<>();
                // Each entry carries the Umeng platform name, two icon resources, its position
                // from 0 to 3 and the label shown in the panel.
                menus.add(new UMMenus("WEIXIN",R.mipmap.set_wx_,R.mipmap.set_wx,0,"微信好友"));
                menus.add(new UMMenus("QQ",R.mipmap.set_qq_,R.mipmap.set_qq,1,"QQ"));
                menus.add(new UMMenus("WEIXIN_CIRCLE",R.mipmap.set_friends_,R.mipmap.set_friends,2,"朋友圈"));
                menus.add(new UMMenus("QZONE",R.mipmap.set_space_,R.mipmap.set_space,3,"QQ空间"));
                // The panel opens at the bottom of the screen with the four entries above.
                new SharePanelPopup(this,menus,2,0)
                        .showPopupWindow(Gravity.BOTTOM);

                break;
            case R.id.nav_menu:
                MenuPopup menuPopup = new MenuPopup(this);
                // The menu is anchored to the tapped nav_menu view.
                menuPopup.showPopupWindow(view);
                break;
            case R.id.rl_cancellation_of_account:
                //注销账号
                finish();
                startPager(CancellationOfAccountActivity.class);
                break;
            case R.id.log_out:
                signOut();
                break;
            default:
                break;
        }
    }


    /*退出登录*/
    private void signOut() {
        // Builds the offline request with action userOffLine, way app and a Params value of "1",
        // then serializes it to JSON with Gson.
        OutLoginZRTS out = new OutLoginZRTS();
        out.setAction("userOffLine");
        out.setWay("app");
        out.setParams(new OutLoginZRTS.Params("1"));
        Gson mGson = new Gson();
        String outS = mGson.toJson(out);
        // The JSON is logged and then posted as a sticky ClientMsgRTS, so a subscriber that
        // registers after this call still receives the most recent message.
        Log.w("UMShareAPI", "signOut: jsonString = " + outS);
        //发送需要推送的数据
        EventBus.getDefault().postSticky(new ClientMsgRTS(outS));

        //判断是否三方登录
        UserModel uniques = GreenDaoUtils.getInstance().unique();
        // The stored user must be read before deleSQL wipes it, and unique must return a row here
        // or this call throws. A threeWayLogin of "QQ" revokes the QQ authorization, and any other
        // value revokes WEIXIN.
        if (uniques.getIsThreeWayLogin()) {
            String threeWayLogin = uniques.getThreeWayLogin();
            if (threeWayLogin.equals("QQ")) {
                umengDeleteOauth(SHARE_MEDIA.QQ);
            } else {
                umengDeleteOauth(SHARE_MEDIA.WEIXIN);
            }
        }
        //删除用户表，但是表还在
        GreenDaoUtils.getInstance().deleSQL();
        //初始化表
        GreenDaoUtils.getInstance().initializationTable();
        // By now the user table has been emptied by deleSQL and set up again by
        // initializationTable. The revoke request above is not awaited, so the screen can close
        // before it finishes.
        finish();
    }


    /*token授权注销*/
    private void umengDeleteOauth(SHARE_MEDIA share_media) {
        // Asks Umeng to drop the stored authorization for the given platform. Every callback only
        // logs under TAG, so the caller is never told the outcome.
        UMShareAPI.get(this).deleteOauth(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e(TAG, "onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e(TAG, "onCancel: ");
            }
        });
    }


    /**
     * Share callback that holds the activity through a WeakReference, so a pending share does not
     * keep a closed screen in memory. Each message is prefixed by the platform's enum name.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<SettingsActivity> mActivity;

        private CustomShareListener(SettingsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /** The toast is skipped once the activity has been collected. */
        private void showToast(String text) {
            SettingsActivity activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WEIXIN_FAVORITE gets its own message. Any other platform gets a success toast unless
            // it is in the list below. For example, QQ yields "QQ 分享成功啦", while EMAIL shows
            // nothing.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                showToast(platform + " 收藏成功啦");
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    showToast(platform + " 分享成功啦");

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so excluded platforms such as SMS fail
            // without a toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                showToast(platform + " 分享失败啦");

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation is reported for every platform, with no exclusion list.
            showToast(platform + " 分享取消了");

        }
    }


}
