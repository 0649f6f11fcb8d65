/*
 * Logs the user in with a phone number and either a password or an SMS code, and opens the
 * register and forgotten-password screens. onCreate binds the views and sends each listed button
 * to onClick, which reads the phone field and branches on the view id. The smsLogin flag, flipped
 * by the switch button, decides which field is shown, which secret is read and which login request
 * is sent. A reply with code 200 writes the account onto the UserModel from GreenDaoUtils, records
 * the last login through saveLastLogin and closes the screen. onActivityResult passes results on
 * to UMShareAPI so that third-party logins run through it receive them.
 */
package com.torsaria.cmyx.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.observers.ResourceObserver;

/**
 * 登录: phone with password, or phone with an SMS code; the way to register and to reset a
 * forgotten password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginPhone;
    private EditText loginPassword;
    private EditText loginSmsCode;
    private CountDownTextView loginGetCode;
    private TextView loginSwitch;
    /**
     * true while the SMS code is asked for instead of the password.
     */
    private boolean smsLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initStatusbar();
        ((TextView) findViewById(R.id.toolbar_title)).setText("登录");
        findViewById(R.id.nav_menu).setVisibility(View.GONE);
        loginPhone = findViewById(R.id.login_phone);
        loginPassword = findViewById(R.id.login_password);
        loginSmsCode = findViewById(R.id.login_sms_code);
        loginGetCode = findViewById(R.id.login_get_code);
        loginSwitch = findViewById(R.id.login_switch);
        // The widget's calls are chained here: first the idle label, then the text placed around
        // the remaining seconds while counting, then the clickable flag for the countdown.
        loginGetCode.setNormalText("获取验证码").setCountDownText("", "秒后重发").setCountDownClickable(false);
        // Each of these views sends its taps to this activity's onClick, and a view left out of
        // this array gets no listener.
        for (int id : new int[]{R.id.return_pager, R.id.login_get_code, R.id.login_btn, R.id.login_switch, R.id.login_register, R.id.login_forget}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The phone number is read on every click, including back, because the send-code and login
        // branches both use it.
        String phone = loginPhone.getText().toString();
        switch (view.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.login_switch:
                // Each tap flips the mode. In SMS mode the password field is hidden and the code
                // field and its send button are shown, and the switch's label names the other mode
                // to go back to.
                smsLogin = !smsLogin;
                loginPassword.setVisibility(smsLogin ? View.GONE : View.VISIBLE);
                loginSmsCode.setVisibility(smsLogin ? View.VISIBLE : View.GONE);
                loginGetCode.setVisibility(smsLogin ? View.VISIBLE : View.GONE);
                loginSwitch.setText(smsLogin ? "密码登录" : "验证码登录");
                break;
            case R.id.login_get_code:
                // isPhone shows its own toast for an empty or malformed number, so a false result
                // needs nothing more here.
                if (isPhone(phone)) {
                    HttpUtils.sendSms(phone, "login").subscribe(new BaseObserver<>(new HttpFinishCallback.RequestComListener() {
                        @Override
                        public void onNext(BaseData bean) {
                            ToastUtils.showShort("验证码已发送");
                            // The 60-second countdown starts only after the server accepts the
                            // send, so a failed request leaves the button as it was and only shows
                            // the error.
                            loginGetCode.startCountDown(60);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    }));
                }
                break;
            case R.id.login_btn:
                // The secret comes from whichever field the current mode shows, the SMS code or
                // the password, and both checks below use it.
                String secret = (smsLogin ? loginSmsCode : loginPassword).getText().toString();
                if (!isPhone(phone)) {
                    break;
                }
                if (StringUtils.isEmpty(secret)) {
                    ToastUtils.showShort(smsLogin ? "请输入验证码" : "请输入密码");
                    break;
                }
                // The keyboard is hidden only after both checks pass, so a toast about a missing
                // field leaves it open for typing.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Both requests take the same argument order: phone, secret, a login type of "sms"
                // or "password", then the device id and phone model held by CmyxApplication.
                Observable<BaseData<PhoneLoginResult>> login = smsLogin
                        ? HttpUtils.verificationCodeLogin(phone, secret, "sms", CmyxApplication.deviceId, CmyxApplication.phoneModel)
                        : HttpUtils.mobilePhoneLogin(phone, secret, "password", CmyxApplication.deviceId, CmyxApplication.phoneModel);
                login.subscribe(new ResourceObserver<BaseData<PhoneLoginResult>>() {
                    @Override
                    public void onNext(BaseData<PhoneLoginResult> data) {
                        // A reply that arrives with any code other than 200 is a failed login. The
                        // server's message is shown and the screen stays open.
                        if (data.getCode() != 200) {
                            ToastUtils.showShort(data.getMsg());
                            return;
                        }
                        PhoneLoginResult result = data.getResult();
                        // The returned account is copied onto the UserModel that unique() gives
                        // and saved back with updateLove. IsLogin is set to true and
                        // IsThreeWayLogin to false.
                        UserModel userModel = GreenDaoUtils.getInstance().unique();
                        userModel.setUserid(result.getID());
                        userModel.setToken(result.getToken());
                        userModel.setNickname(result.getNickname());
                        userModel.setAvatar(result.getHeadimage());
                        userModel.setPhone(result.getPhone());
                        userModel.setIsLogin(true);
                        userModel.setIsThreeWayLogin(false);
                        GreenDaoUtils.getInstance().updateLove(userModel);
                        // The avatar and number stored as the last login are the ones the server
                        // returned, not the text that was typed.
                        saveLastLogin(LoginActivity.this, result.getHeadimage(), result.getPhone(), "phone");
                        if (!smsLogin) {
                            // PasswordResetActivity refuses a new password equal to this one;
                            // only its SHA-256 is kept.
                            SPStaticUtils.put(String.valueOf(result.getID()), EncryptUtils.encryptSHA256ToString(secret));
                        }
                        ToastUtils.showShort("登录成功");
                        // The screen closes only on success, after the account and preferences
                        // have been written.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure only shows its message, and the form
                        // keeps what was entered.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            case R.id.login_register:
                startPager(NewUserRegisterDialogActivity.class);
                break;
            case R.id.login_forget:
                startPager(PasswordForgetdActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for a non-empty number that RegexUtils.isMobileExact accepts. Each failure
     * shows its own toast, so callers just stop on false.
     */
    private boolean isPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入您的手机号");
            return false;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * The last login, which the mine tab offers again once logged out: avatar, phone and way
     * ("phone", "QQ" or "WEIXIN").
     */
    static void saveLastLogin(Context context, String image, String phone, String way) {
        // The three values go under fixed keys into the "ImageAndPhone" preferences file. Each
        // call overwrites the previous last login, and apply writes in the background.
        context.getSharedPreferences("ImageAndPhone", Context.MODE_PRIVATE).edit()
                .putString("ImageUser", image).putString("PhoneUser", phone).putString("WeiOrQQ", way).apply();
    }

    /**
     * QQ or WeChat login. Callers use an instance that was never started, so only the given
     * activity is used.
     */
    public void shareLoginUmeng(Activity activity, SHARE_MEDIA shareMedia, boolean b) {
        new NewUserRegisterDialogActivity().shareLoginUmeng(activity, shareMedia);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets a third-party login opened over this activity
        // deliver its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
