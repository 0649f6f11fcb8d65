/*
 * Shows and edits the signed-in user's profile, starting with a user-info request whose result
 * fills the nickname, ID and avatar views. The nickname row opens ChangeNicknameActivity for a
 * result with the current name, and the returned name replaces the shown text. The avatar row
 * shows a GravityPopup; a picture-chooser result arriving in onActivityResult dismisses it, shows
 * the first chosen image and starts a chain of three async steps: fetch a Qiniu upload token,
 * upload the file with UploadManager, then send the stored key to HttpUtils.changeAvatar. Other
 * rows open the shipping address list or a MenuPopup.
 */
package com.torsaria.cmyx.settting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.result.UserInfoResult;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.GravityPopup;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.observers.ResourceObserver;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:  设置   --  个人信息
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra name under which the current nickname is passed to ChangeNicknameActivity.
     */
    public static final String KEY = "PersonalDataActivity";
    /**
     * 导航返回   及   标题
     */
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;

    /**
     * 头像     昵称     用户ID
     */
    private RelativeLayout mRlAvatar;//修改头像
    private ImageView mGoAvatar;//箭头图标
    private CircleImageView mIvAvatar;//头像
    private RelativeLayout mRlNickname;//修改昵称
    private ImageView mGoNickname;//箭头标识
    private TextView mNickname;//昵称
    private RelativeLayout mRlId;//我的ID
    private TextView mUserId;//ID展示
    private RelativeLayout mRlShippingAddress;//收货地址管理

    /**
     * 相册选择 弹框
     */
    private GravityPopup mGravityPopup;



    /**
     * 修改昵称
     */
    private static final int COUNST = 0xD7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // initView must run first, since initUi and the initData callback write into the views it
        // looks up.
        initView();
        initUi();
        initData();


    }

    private void initData() {
        HttpUtils.userInfo()
                .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                    @Override
                    public void onNext(BaseData baseData) {
                        LogUtils.e("PersonalDataActivity",baseData.toString());
                        // Assumes the user-info endpoint always returns a UserInfoResult; any
                        // other result type would throw ClassCastException here.
                        UserInfoResult userInfoResult = (UserInfoResult) baseData.getResult();
                        mNickname.setText(userInfoResult.getNickname());
                        // Concatenating with "" hands setText a string, so a numeric ID is not
                        // taken for a string resource ID by setText(int).
                        mUserId.setText(userInfoResult.getId()+"");
                        // Loads the avatar URL from the server straight into the circular image
                        // view.
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext,userInfoResult.getAvatar(),mIvAvatar);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }
                }));
    }

    private void initView() {
        /**
         * 导航栏
         */
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = findViewById(R.id.toolbar);
        /**
         * 头像
         */
        mGoAvatar = findViewById(R.id.go_avatar);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mRlAvatar = findViewById(R.id.rl_avatar);
        mRlAvatar.setOnClickListener(this);
        /**
         * 昵称
         */
        mGoNickname = findViewById(R.id.go_nickname);
        mRlNickname = findViewById(R.id.rl_nickname);
        mRlNickname.setOnClickListener(this);
        /**
         * 用户ID
         */
        mRlId = findViewById(R.id.rl_id);
        mRlId.setOnClickListener(this);

        mRlShippingAddress = findViewById(R.id.rl_shipping_address);
        mRlShippingAddress.setOnClickListener(this);

        mNickname = findViewById(R.id.nickname);

        mToolbarBg.setOnClickListener(this);
        mToolbarTitle.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
        mGoAvatar.setOnClickListener(this);
        mGoNickname.setOnClickListener(this);
        mUserId =findViewById(R.id.user_id);


    }

    private void initUi() {
        initStatusbar();
        mToolbarTitle.setText(R.string.personal_data);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 修改 昵称
         */
        if (requestCode==COUNST&&resultCode== ChangeNicknameActivity.CONST){
            String newNickname = data.getStringExtra("ChangeNicknameActivity");
            mNickname.setText(newNickname);
        }

        // Only a successful return from the picture chooser is handled; a cancelled choice leaves
        // the avatar unchanged.
        if (requestCode ==PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            //*弹出选择相册等
            if (mGravityPopup.isShowing()) {
                mGravityPopup.dismiss();
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, even if several are returned; an empty or null
            // list does nothing.
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                String path = media.getPath();
                // Above API 28 the path from getAndroidQToPath replaces getPath, and that path is
                // used both for display and for the upload.
                if (Build.VERSION.SDK_INT > 28) {
                    path = media.getAndroidQToPath();
                }
                //*加载图片
                GlideUtils.loadImageView(this, path, mIvAvatar);        //*开始添加图片到七牛云
                //* 开始获取七牛云的token
                httpQnToken(path);
            }
        }

    }

    /**
     * Needs a readable local file path; failures at any step are reported only by toasts and logs,
     * and the shown avatar is not reverted.
     */
    private void httpQnToken(final String path) {
        HttpUtils.getQnToken()
                .subscribe(new ResourceObserver<BaseData<QnTokenResult>>() {
                    @Override
                    public void onNext(BaseData<QnTokenResult> baseData) {
                        if (baseData.getCode() == 200) {
                            QnTokenResult result = baseData.getResult();
                            // Object key is the current time in milliseconds followed by the local
                            // path, so millis 1000 and path /a.jpg give "1000/a.jpg"; repeated
                            // uploads of one file get different keys.
                            final String now = TimeUtils.getNowMills() + path;
                            final String token = result.getToken();
                            // A new UploadManager is built for each upload; the trailing null
                            // passed to put means no extra upload options.
                            final UploadManager uploadManager = new UploadManager();
                            uploadManager.put(path, now, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    //*七牛云返回给你的:key
                                    if (response == null) {
                                        LogUtils.e(String.valueOf(info));
                                        ToastUtils.showShort("修改失败");
                                        return;
                                    }
                                    try {
                                        // The key the storage service echoes back is what gets
                                        // saved as the avatar; if it is missing, the JSONException
                                        // is only printed and no message is shown.
                                        String pathKey = response.getString("key");
                                        //* 把图片路径给后台
                                        HttpUtils.changeAvatar(new FormBody.Builder()
                                                .add("avatar", pathKey)
                                                .build()
                                        ).subscribe(new ResourceObserver<BaseData>() {
                                                        @Override
                                                        public void onNext(BaseData baseData) {
                                                            // Code 200 from changeAvatar confirms the new
                                                            // avatar; other codes show the server's message.
                                                            if (baseData.getCode() == 200) {
                                                                ToastUtils.showShort("修改成功");
                                                            } else {
                                                                ToastUtils.showShort(baseData.getMsg());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            LogUtils.e(String.valueOf(e.getMessage()));
                                                            ToastUtils.showShort("修改失败");
                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    }
                                        );

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, null);
                        } else {
                            // Token request answered with a non-200 code: shows the server's
                            // message and skips the upload.
                            ToastUtils.showShort(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(String.valueOf(e.getMessage()));
                        ToastUtils.showShort("修改失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.rl_avatar:
                // A new popup is built on every tap, and the field keeps only the latest one for
                // onActivityResult to dismiss.
                mGravityPopup = new GravityPopup(PersonalDataActivity.this);
                mGravityPopup.setPopupGravity(Gravity.CENTER);
                mGravityPopup.showPopupWindow();
                break;
            case R.id.rl_nickname:
                Intent intent = new Intent(this, ChangeNicknameActivity.class);
                intent.putExtra(KEY,mNickname.getText().toString());
                // Waits for a result under COUNST so onActivityResult can update the nickname
                // text.
                startActivityForResult(intent,COUNST);
                break;
            case R.id.rl_shipping_address:
                startPager(ShippingAddressListActivity.class);
                break;
            case R.id.nav_menu:
                // Anchors the menu popup to the tapped nav menu icon.
                MenuPopup menuTop = new MenuPopup(this);
                menuTop.showPopupWindow(v);
                break;
            // Views such as the toolbar, title and arrows are wired to this listener but have no
            // case, so taps on them do nothing.
            default:
                break;
        }

    }
}
