/*
 * Binds a phone number to the user record stored locally through GreenDao, using that record's
 * token as the auth token. The phone field and the verification-code field feed two flows. The
 * first sends an SMS code and runs a 60-second countdown on the request button. The second checks
 * the input, posts a bind form and, on a 200 code, copies the returned identity into the stored
 * user before opening MainActivity. The go-shopping entry skips binding: it opens MainActivity and
 * posts a sticky page message.
 */
package com.torsaria.cmyx.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.BindResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.RomUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.commonutilLlbrary.AppUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.torsaria.cmyx.widght.MyLengthFilter;

import io.reactivex.observers.ResourceObserver;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @explain 绑定手机号
 */
public class RegisterBindActivity extends BaseActivity implements View.OnClickListener {

    private TextView toolbarTitle;
    private FrameLayout toolbar;
    private EditTextWithDel inputPhoneNumber;
    private EditText inputValidationCode;
    private CountDownTextView getVerificationCode;
    private Button btnBind;
    private LinearLayout goShopping;
    private TextView prompt;
    /**
     * Copied from the stored user in initData; sent as auth_token in the bind form and as the
     * header argument of the refresh request.
     */
    private String token;

    /**
     * initView must run before initData, because initData writes into the prompt view;
     * initUiAndAction then attaches filters and listeners to views that must already be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);
        initStatusbar();
        initView();
        initData();
        initUiAndAction();
    }
    /**
     * Assumes a stored user exists and its third-party login value is set; for "QQ" the prompt is
     * replaced, otherwise the layout's own text stays.
     */
    private void initData() {
        UserModel unique = GreenDaoUtils.getInstance().unique();
        token = unique.getToken();
        if (unique.getThreeWayLogin().equals("QQ")) {
            prompt.setText("绑定后即可通过QQ快捷登录");
        }
    }
    private void initView() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        prompt = (TextView) findViewById(R.id.prompt);
        goShopping = (LinearLayout) findViewById(R.id.go_shopping);
        goShopping.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        inputPhoneNumber = (EditTextWithDel) findViewById(R.id.input_phone_number);
        inputValidationCode = (EditText) findViewById(R.id.input_validation_code);
        getVerificationCode = (CountDownTextView) findViewById(R.id.get_verification_code);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
    }


    /**
     * Matches the 11-digit limit named in the toast below; the code field allows 4 characters.
     */
    int phoneMax = 11; // 限制手机号最大输入长度
    int codeMax = 4; // 限制验证码最大输入长度

    //  初始化UI和相关操作事件
    private void initUiAndAction() {

        /***********************************《 限制输入框输入的最大字符 》START*****************************************************************************************/
        inputPhoneNumber.setFilters(new InputFilter[]{
                new MyLengthFilter(phoneMax, new MyLengthFilter.OnUserPromptCallback() {
                    // Runs when typing would push the phone field past phoneMax characters.
                    @Override
                    public void promptCallback(int num) { // 回调超出限制
                        ToastUtils.showShort("您已经输入11位了哦，不能再输入了");
                    }
                })});
        inputValidationCode.setFilters(new InputFilter[]{new MyLengthFilter(codeMax,this)});
        /***********************************《 限制输入框输入的最大字符》END *****************************************************************************************/

        countValidation();
    }

    //   获取验证码 的倒计时
    private void countValidation() {
        //可以链式调用
        getVerificationCode.setNormalText("获取验证码").setCountDownText("重新发送", "")
                .setCloseKeepCountDown(false).setCountDownClickable(false)
                .setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    //监听开始倒计时
                    @Override
                    public void onStart() {
                        // While counting, the button shows white text on the blank shape; onFinish
                        // below restores orange on black, so its look tells whether a resend is
                        // still blocked.
                        getVerificationCode.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        getVerificationCode.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    //监听倒计时间隔，时间单位在方法setIntervalUnit之后才生效
                    @Override
                    public void onTick(long z) {
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    //监听倒计时结束
                    @Override
                    public void onFinish() {
                        getVerificationCode.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        getVerificationCode.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    //监听倒计时点击
                    @Override
                    public void onClick(View v) {
                        // Checks for an empty field first, then an exact mobile format; a request
                        // is sent only when both checks pass, and each failure shows its own
                        // toast.
                        String phoneNumber = inputPhoneNumber.getText().toString();

                        if (StringUtils.isEmpty(phoneNumber)) {
                            ToastUtils.showShort("请输入手机号");
                            return;
                        }
                        if (RegexUtils.isMobileExact(phoneNumber)) {
                            // 发送验证码
                            HttpUtils.sendSms(phoneNumber, "12")
                                    .subscribe(new BaseObserver<>(new HttpFinishCallback.RequestComListener() {
                                        @Override
                                        public void onNext(BaseData baseData) {
                                            // 更新UI
                                            ToastUtils.showShort("验证码已发送");
                                            // The countdown starts only after the server accepts
                                            // the send. Sixty ticks at the SECONDS unit set above
                                            // give 60 seconds before the button reads as available
                                            // again.
                                            getVerificationCode.startCountDown(60);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed send is logged and toasted. The countdown
                                            // never starts, so the user can tap again right away.
                                            LogUtils.e(e.getMessage());
                                            ToastUtils.showShort("验证码发送失败，请重试");
                                        }
                                    }));
                        } else {
                            ToastUtils.showShort("您输入的手机号码有误，请输入正确的手机号码");
                        }
                    }
                });
    }

    /**
     * Sends the device id under "identifies" with the current token to the refresh endpoint; the
     * reply and any error are only logged.
     */
    private void httptoken() {
        FormBody formBody = new FormBody.Builder().addEncoded("identifies", CmyxApplication.deviceId).build();

        HttpUtils.refresh(token, formBody).subscribe(new ResourceObserver<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                LogUtils.i(baseData.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in a fixed order and the first failure returns after its toast. Example:
            // phone "138" with no code passes the both-empty check and the phone-empty check, then
            // stops at the format check and shows the bad-number toast, not the missing-code one.
            case R.id.btn_bind: {
                String phone = inputPhoneNumber.getText().toString();
                String code = inputValidationCode.getText().toString();

                if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("输入正确的手机号和验证码才能绑定示例商城账号哦");
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("您输入的手机号码有误，请输入正确的手机号码");
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请输入短信验证码");
                    return;
                }

                if (RegexUtils.isMobileExact(phone)) {

                    // The form carries the stored token, the phone, the push service device id,
                    // the code, the package name read through AppUtils under "version", and the
                    // ROM name under "model".
                    FormBody formBody = new FormBody.Builder()
                            .add("auth_token", token)
                            .add("phone", phone)
                            .add("identifies", PushServiceFactory.getCloudPushService().getDeviceId())
                            .add("code", code)
                            .add("version", AppUtils.packageName(mContext))
                            .add("model", RomUtils.getRomInfo().getName())
                            .build();

                    LogUtils.e("identifies", PushServiceFactory.getCloudPushService().getDeviceId());
                    HttpUtils.bind(formBody).subscribe(new ResourceObserver<BaseData<BindResult>>() {
                        @Override
                        public void onNext(BaseData<BindResult> baseData) {
                            LogUtils.e(baseData.toString());
                            int code = baseData.getCode();
                            BindResult result = baseData.getResult();
                            // Shows the server message on success; the failure branch below shows
                            // it there.
                            if (code == 200) ToastUtils.showShort(baseData.getMsg());

                            // On success the server's ID, nickname, phone, head image and token
                            // replace the stored user's values. The user is marked registered,
                            // logged in and third-party. The keyboard is hidden before leaving.
                            // The record is persisted before the last-login data is saved and
                            // MainActivity is opened.
                            if (code == 200){
                                UserModel user = GreenDaoUtils.getInstance().unique();

                                user.setUserid(Integer.parseInt(result.getID()));
                                user.setNickname(result.getNickname());
                                user.setPhone(result.getPhone());
                                user.setAvatar(result.getHeadimage());
                                user.setToken(result.getToken());
                                user.setIsRegistration(true);
                                user.setIsLogin(true);
                                user.setIsThreeWayLogin(true);

                                if (KeyboardUtils.isSoftInputVisible(RegisterBindActivity.this)){
                                    KeyboardUtils.hideSoftInput(RegisterBindActivity.this);
                                }
                                GreenDaoUtils.getInstance().updateLove(user);
                                LoginActivity.saveLastLogin(RegisterBindActivity.this, result.getHeadimage(), result.getPhone(), user.getThreeWayLogin());
                                startPager(MainActivity.class);
                            } else {
                                String msg = baseData.getMsg();
                                if (!StringUtils.isEmpty(msg)){
                                    ToastUtils.showShort(msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport or parsing failures show a generic retry toast; the inputs
                            // are kept so the user can tap bind again.
                            LogUtils.e(e.getMessage());
                            ToastUtils.showShort("绑定失败，请稍后重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            } break;
            case R.id.go_shopping:{ // 去商城购物 并 跳转到IM对话界面
                if (KeyboardUtils.isSoftInputVisible(RegisterBindActivity.this)) {
                    KeyboardUtils.hideSoftInput(RegisterBindActivity.this);
                }
                startActivity(new Intent(mContext, MainActivity.class));
                // Posted as sticky, so a subscriber that registers after MainActivity starts still
                // receives the "IMFragment" page message.
                EventBus.getDefault().postSticky(new PagerMsg("IMFragment",0));
            }
                break;
        }
    }
}
