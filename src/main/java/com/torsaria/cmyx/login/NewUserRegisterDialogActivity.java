/*
 * The registration entry screen lets a new user type a phone number and continue to code
 * verification, or sign in through QQ or WeChat using UMShareAPI. onCreate wires the views and
 * puts a length filter on the phone field. It shows the privacy-policy dialog until the
 * shared-preference flag inLineWithPolicy is stored as true, and it revokes any earlier
 * third-party authorization recorded in the GreenDao UserModel. A third-party sign-in sends the
 * platform profile to HttpUtils.authLogin. Code 200 stores the returned account in the UserModel
 * and leaves the screen, while code 402 stores the auth token and opens RegisterBindActivity.
 */
package com.torsaria.cmyx.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.AutiLoginResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.ConvertUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.observers.ResourceObserver;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新用户进入登录界面
 */
public class NewUserRegisterDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by both UMAuthListener instances and the other Log.e calls in this class.
     */
    public String TAG = "NewUserRegisterDialogActivity";
    private ImageView returnPager;
    private RelativeLayout toolbar;
    private TextView goLogin;
    private LinearLayout llGoLogin;
    private Button btnTheNextStep;
    private CardView cvLayout;
    private LinearLayout qqLogin;
    private LinearLayout wechatLogin;
    private LinearLayout llThirdPartyLogin;
    private EditText inputPhoneNumber;
    /**
     * Passed to MyLengthFilter as the length limit of the phone field. The filter callback's toast
     * text states 11 on its own, independent of this value.
     */
    int max = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_register_dialog_draw);

        // initView must run before initUiAndAction, because initUiAndAction sets a filter on
        // inputPhoneNumber and reads no view until then.
        initThisBar();
        initView();
        initUiAndAction();

        // Runs on every creation of this screen, so a stored third-party login is de-authorized
        // each time the screen opens, before the user picks a sign-in method.
        determineIfYouAreLoggedIn();
    }

    /**
     * 判断用户是否已经登录
     */
    private void determineIfYouAreLoggedIn() {
        // Reads the single stored UserModel. When it is marked as a third-party login, the stored
        // platform name picks which authorization to delete: exactly "QQ" selects QQ, and any
        // other value, such as "WEIXIN", selects WeChat.
        UserModel userModel = GreenDaoUtils.getInstance().unique();
        boolean isLogin = userModel.getIsThreeWayLogin();
        if (isLogin) {
            String requestToken = userModel.getThreeWayLogin();
            if (requestToken.equals("QQ")) {
                umengDeleteOauth(SHARE_MEDIA.QQ);
            } else {
                umengDeleteOauth(SHARE_MEDIA.WEIXIN);
            }
        }
    }

    /**
     * 删除用户三方的授权
     */
    private void umengDeleteOauth(SHARE_MEDIA share_media_type) {
        // Asks UMShareAPI to drop its stored authorization for the given platform. Every callback
        // only logs, so a failure or cancel has no visible effect, and nothing waits for
        // completion before the user continues.
        UMShareAPI.get(this).deleteOauth(this, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(TAG, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.e(TAG, "onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e(TAG, "onCancel: ");
            }
        });
    }

    private void initThisBar() {
        // Passes 0 as the alpha and null as the view to offset, so the layout draws under a fully
        // transparent status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    private void initView() {
        // Only the return, go-login, next-step, QQ and WeChat views get this activity as their
        // click listener, matching the cases handled in onClick. The other lookups are only held
        // in fields.
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        goLogin = findViewById(R.id.go_login);
        llGoLogin = findViewById(R.id.ll_go_login);
        llGoLogin.setOnClickListener(this);
        btnTheNextStep = findViewById(R.id.btn_the_next_step);
        btnTheNextStep.setOnClickListener(this);
        cvLayout = findViewById(R.id.cv_layout);
        qqLogin = findViewById(R.id.qq_login);
        qqLogin.setOnClickListener(this);
        wechatLogin = findViewById(R.id.wechat_login);
        wechatLogin.setOnClickListener(this);
        llThirdPartyLogin = findViewById(R.id.ll_third_party_login);
        inputPhoneNumber = findViewById(R.id.input_phone_number);
    }

    private void initUiAndAction() {
        // The filter limits the phone field to max characters. Its callback ignores the length it
        // receives and always shows the same reminder to check the number.
        inputPhoneNumber.setFilters(new InputFilter[]{new MyLengthFilter(max, new MyLengthFilter.OnUserPromptCallback() {
            @Override
            public void promptCallback(int length) {
                ToastUtils.showShort("您已输入11位了，请检查您输入的手机号码是否正确");
            }
        })});
        // Gates the policy dialog. A missing key is first stored as false and the dialog is shown,
        // and a stored false also shows it. Only a stored true, written by the dialog's confirm
        // button, skips it. Example: on first launch the key is absent, so false is stored and the
        // dialog appears; after confirm, true is stored and the next creation shows nothing.
        boolean contains = SPStaticUtils.contains("inLineWithPolicy");
        if (contains) {
            boolean inLineWithPolicy = SPStaticUtils.getBoolean("inLineWithPolicy", false);
            if (!inLineWithPolicy) {
                showDialogDraw();
            }
        } else {
            SPStaticUtils.put("inLineWithPolicy", false);
            showDialogDraw();
        }
    }

    /**
     * 展示用户协议
     */
    private void showDialogDraw() {
        // Builds the policy dialog from its own layout. The fixed 300 by 285 dp size is converted
        // to pixels for the current screen density.
        View view = View.inflate(this, R.layout.dialog_registration_user_protocol, null);
        //界面的宽度
        int dialogWidth = ConvertUtils.dp2px(300);
        //界面的高度
        int dialogHeight = ConvertUtils.dp2px(285);

        WebView webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the remote policy page can run its scripts inside the dialog.
        webSettings.setJavaScriptEnabled(true);
        String url = CmyxUtils.getInstance().getBaseUrl("v3/various/privacy");
        String s = url + "v3/various/privacy";
        webView.loadUrl(s);
        // Links tapped inside the policy page load in this same WebView rather than leaving the
        // app, since returning true reports the URL as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // A centered dialog with 0.6 dim. Tapping outside dismisses it without writing the flag,
        // so the policy shows again the next time this screen is created.
        new TDialog.Builder(getSupportFragmentManager())
                .setDialogView(view)
                .setGravity(Gravity.CENTER)
                .setWidth(dialogWidth)
                .setHeight(dialogHeight)
                .setDimAmount(0.6f)
                //设置是否可以点击区域消失
                .setCancelableOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                })
                .addOnClickListener(R.id.dialog_tv_sure, R.id.dialog_tv_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            // Confirm stores acceptance, so initUiAndAction skips the dialog on
                            // later visits.
                            case R.id.dialog_tv_sure:
                                SPStaticUtils.put("inLineWithPolicy", true);
                                tDialog.dismiss();
                                break;
                            // Declining closes the dialog and this activity, and leaves the flag
                            // false, so the dialog returns on the next visit.
                            case R.id.dialog_tv_cancel:
                                tDialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pager:
                // The keyboard is hidden before activities are finished, so it does not stay over
                // the screen that is revealed.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                ActivityUtils.finishToActivity(LoginActivity.class, true);
                break;
            case R.id.btn_the_next_step:
                // Empty input gets a toast and stops. Otherwise RegexUtils.isMobileExact decides
                // between opening RegisteVerificationCodeActivity with the number and showing an
                // invalid-number toast.
                String phone = inputPhoneNumber.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入您的的手机号");
                    break;
                }
                boolean mobileExact = RegexUtils.isMobileExact(phone);
                if (mobileExact) {
                    boolean softInputVisible = KeyboardUtils.isSoftInputVisible(this);
                    if (softInputVisible) {
                        KeyboardUtils.hideSoftInput(this);
                    }
                    Intent intent3 = new Intent(this, RegisteVerificationCodeActivity.class);
                    // The number is passed under this extra name for the verification screen. This
                    // screen stays open underneath it.
                    intent3.putExtra("RegisteVerificationCodeActivity_phone", phone);
                    startActivity(intent3);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.ll_go_login:
                startPager(LoginActivity.class);
                break;
            case R.id.qq_login:
                // Both third-party buttons share shareLoginUmeng. It derives the server type code
                // and the stored platform name from the SHARE_MEDIA value.
                shareLoginUmeng(this, SHARE_MEDIA.QQ);
                break;
            case R.id.wechat_login:
                shareLoginUmeng(this, SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results must be forwarded to UMShareAPI, or the platform's authorization result never
        // reaches the UMAuthListener given in shareLoginUmeng, and its onComplete does not fire.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求第三方登录
     */
    public void shareLoginUmeng(Activity activityy, SHARE_MEDIA share_media_type) {
        // Public and takes an Activity, so other screens can start the same sign-in. All dialogs,
        // storage and navigation go through activityy rather than this screen.
        UMShareAPI.get(activityy).getPlatformInfo(activityy, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e(TAG, "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Reads the profile keys from the platform map: openid becomes uid, and name,
                // iconurl and unionid are passed through. A missing key yields null.
                String uid = data.get("openid");

                String name = data.get("name");
                String iconurl = data.get("iconurl");
                String unionid = data.get("unionid");
                String type;
                // The type code sent to authLogin is "2" for WEIXIN and "3" for any other
                // platform, which here means QQ.
                if (share_media_type.equals(SHARE_MEDIA.WEIXIN)) {
                    type = "2";
                } else {
                    type = "3";
                }
                String deviceId = CmyxApplication.deviceId;
                Observable<BaseData<AutiLoginResult>> observer = HttpUtils.authLogin(type, uid, deviceId, iconurl, name, "1", unionid);
                observer.subscribe(new ResourceObserver<BaseData<AutiLoginResult>>() {
                    @Override
                    public void onNext(BaseData<AutiLoginResult> autiLoginResultBaseData) {
                        LogUtils.e(autiLoginResultBaseData.toString());
                        // The server message is toasted for every response before branching. Codes
                        // other than 200 and 402 end after that toast, with nothing stored.
                        int code = autiLoginResultBaseData.getCode();
                        AutiLoginResult result = autiLoginResultBaseData.result;
                        String muessage = autiLoginResultBaseData.getMsg();
                        //  存储userid和userNmae
                        //  发布到我的页面 刷新网络
                        ToastUtils.showShort(muessage);
                        if (code == 200) {
                            // Fills the stored UserModel from the result, marks it as logged in
                            // through a third party, and writes it back with updateLove.
                            UserModel userModel = GreenDaoUtils.getInstance().unique();
                            int id = result.getID();
                            userModel.setUserid(id);
                            String headimage = result.getHeadimage();
                            // An empty head image is replaced by a fixed default avatar address.
                            // That address is the value saved both in the model and in the
                            // last-login record.
                            if (com.blankj.utilcode.util.StringUtils.isEmpty(headimage)) {
                                headimage = "https://upload.app.example/avatar";
                            }
                            userModel.setAvatar(headimage);
                            String nickname = result.getNickname();
                            userModel.setNickname(nickname);
                            String phone = result.getPhone();
                            userModel.setPhone(phone);
                            String token = result.getToken();
                            userModel.setToken(token);
                            userModel.setIsLogin(true);
                            // The platform name stored here is what determineIfYouAreLoggedIn
                            // later compares with "QQ" to choose which authorization to revoke.
                            userModel.setIsThreeWayLogin(true);
                            if (share_media_type.equals(SHARE_MEDIA.WEIXIN)) {
                                userModel.setThreeWayLogin("WEIXIN");
                            } else {
                                userModel.setThreeWayLogin("QQ");
                            }
                            GreenDaoUtils.getInstance().updateLove(userModel);
                            // Records the head image, phone and platform name through
                            // LoginActivity.saveLastLogin.
                            LoginActivity.saveLastLogin(activityy, headimage, phone, userModel.getThreeWayLogin());
                            boolean softInputVisible = KeyboardUtils.isSoftInputVisible(activityy);
                            if (softInputVisible) {
                                KeyboardUtils.hideSoftInput(activityy);
                            }
                            // The event is posted sticky, so a subscriber that registers after
                            // this point still receives the re-authentication message.
                            EventBus.getDefault().postSticky(new PagerMsg("重新认证", 0));
                            // Back where the login began: this screen closes with the LoginActivity
                            // under it, a caller's login screen closes; MainActivity (singleTask)
                            // is brought back, as after binding, and its mine tab reloads on resume.
                            if (activityy == NewUserRegisterDialogActivity.this) {
                                ActivityUtils.finishToActivity(LoginActivity.class, true);
                            } else if (activityy instanceof MainActivity) {
                                activityy.startActivity(new Intent(activityy, MainActivity.class));
                            } else {
                                activityy.finish();
                            }
                        } else if (code == 402) {
                            //  跳转到填写账号信息
                            UserModel userModel = GreenDaoUtils.getInstance().unique();
                            // Stores the returned auth token as the user token and records the
                            // platform, but leaves isLogin unchanged. RegisterBindActivity is then
                            // opened to complete the account.
                            String token = result.getAuth_token();
                            userModel.setToken(token);
                            userModel.setIsThreeWayLogin(true);
                            if (share_media_type.equals(SHARE_MEDIA.WEIXIN)) {
                                userModel.setThreeWayLogin("WEIXIN");
                            } else {
                                userModel.setThreeWayLogin("QQ");
                            }
                            GreenDaoUtils.getInstance().updateLove(userModel);
                            activityy.startActivity(new Intent(activityy, RegisterBindActivity.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure is only logged, with no toast, so the user
                        // sees nothing happen after authorizing.
                        String message = e.getMessage();
                        LogUtils.e(message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // An authorization failure shows a long toast on the calling activity and logs the
                // throwable.
                Toast.makeText(activityy, "授权失败", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onError: 授权失败" + t.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // Cancellation by the user shows a long toast. The log line reuses the onError
                // prefix.
                Toast.makeText(activityy, "授权取消", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onError: 授权取消");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard if it is still open when this screen is destroyed.
        boolean softInputVisible = KeyboardUtils.isSoftInputVisible(this);
        if (softInputVisible) {
            KeyboardUtils.hideSoftInput(this);
        }
    }
}
