/*
 * Starts a login-password change by checking SMS ownership of the user's phone. The caller passes
 * the phone as a string, which is shown with its middle digits masked. The send button requests an
 * "amendPassword" SMS and runs a 60-second countdown after success. Once the code field reaches
 * max characters, next step calls amendPassword with the code in "sms" mode. On code 200 it opens
 * NewLoginPasswordActivity with the phone and code, and leaves this page on the back stack. The
 * request's Disposable is captured on subscribe and disposed in onDestroy.
 */
package com.torsaria.cmyx.settting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 *@describe:修改登录密码
 */
public class ModifyzLoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the phone string; it must be present and at least 11 characters long,
     * or the masking in initUiAndAction throws.
     */
    public static final String KEY_phone="ModifyzLoginPasswordActivity_phone";
    private TextView mTvPromptNumber;
    private CountDownTextView mGetVerificationCode;
    private EditText mInputVerificationCode;
    private Button mNextStep;
    /**
     * Code length that both the input filter and the full-length check use.
     */
    private int max = 4;
    /**
     * Opposite pair tracking the next-step button style; isBlank being true also serves as the
     * gate that allows the amendPassword request.
     */
    private boolean isBlank = false;
    private boolean isGray = true;



    private ImageView mToolbarBg;
    private ImageView mReturnPager; //返回
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private String mPhoneNumber; //手机号
    /**
     * Filled by doOnSubscribe when the request starts, so onDestroy can cancel it.
     */
    private Disposable mAmendDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyz_login_password);
        initStatusbar();
        initView();
        initUiAndAction();
    }


    private void initUiAndAction() {

        mPhoneNumber = getIntent().getStringExtra(KEY_phone);
        // Keeps characters 0–2 and 8–10 and puts five asterisks in between; for an 11-digit
        // number, the five middle digits at positions 3–7 are hidden.
        String start=mPhoneNumber.substring(0,3);
        String end=mPhoneNumber.substring(8,11);

        mTvPromptNumber.setVisibility(View.VISIBLE);
        mTvPromptNumber.setText("请输入"+start+"*****"+end+"收到的短信验证码");

        mToolbarTitle.setText("修改登录密码");


        // Same countdown setup as the phone-change page, with a suffix on the countdown text and
        // the interval in seconds, so startCountDown(60) lasts 60 seconds.
        mGetVerificationCode.setNormalText("发送验证码").setCountDownText("", "s重新发送").setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        mGetVerificationCode.setTextColor(ResourcesUtil.getColor(ModifyzLoginPasswordActivity.this,R.color.white));
                        mGetVerificationCode.setBackground(ResourcesUtil.getDrawable(ModifyzLoginPasswordActivity.this,R.drawable.shape_btn_blank));
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e("------", "onTick: "+millisUntilFinished );
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        mGetVerificationCode.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        mGetVerificationCode.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_black_btn_rectangle));
                    }
                }).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS purpose is "amendPassword"; the countdown starts only on success, so a
                // failed send can be retried right away.
                HttpUtils.sendSms(mPhoneNumber, "amendPassword")
                        .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                            @Override
                            public void onNext(BaseData data) {
                                // The toast colours are set just before showShort so this
                                // confirmation uses a grey background with white text.
                                ToastUtils.setBgColor(ResourcesUtil.getColor(mContext,R.color.black_ff666666));
                                ToastUtils.setMsgColor(ResourcesUtil.getColor(mContext,R.color.white));
                                ToastUtils.showShort(R.string.verification_code_has_been_sent);
                                mGetVerificationCode.startCountDown(60);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort("验证码发送失败，请重试");
                            }
                        }));
            }
        });

        mInputVerificationCode.setFilters(new InputFilter[]{new MyLengthFilter(max,this)});
        mInputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example with max 4: the fourth character turns the button orange on dark and
                // sets isBlank; removing one character reverts it and clears isBlank.
                if (s.length() == max){
                    if (!isBlank){
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_black_btn_rectangle));
                        isBlank = true;
                        isGray = false;
                    }
                }else {
                    if (!isGray){
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_btn_blank));
                        isBlank = false;
                        isGray = true;
                    }
                }
            }
        });
    }


    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(com.luck.picture.lib.R.id.toolbar);
        mTvPromptNumber = (TextView) findViewById(R.id.tv_prompt_number);
        mGetVerificationCode = (CountDownTextView) findViewById(R.id.get_verification_code);
        mInputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
        mNextStep = (Button) findViewById(R.id.next_step);
        mNextStep.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_pager: //返回
                if (KeyboardUtils.isSoftInputVisible(this)){
                    KeyboardUtils.hideSoftInput(mInputVerificationCode);
                }
                finish();
                break;
            case R.id.nav_menu: //nav
                new MenuPopup(ModifyzLoginPasswordActivity.this).showPopupWindow(v);
                break;
            case R.id.next_step: //下一步
                String smsCode = mInputVerificationCode.getText().toString();
                // isBlank is true only while the text length equals max, so a tap with a short
                // code sends nothing and gives no feedback.
                if(isBlank){ //验证码位数正确
                    HttpUtils.amendPassword(mPhoneNumber, smsCode, "", "sms")
                            .doOnSubscribe(d -> mAmendDisposable = d)
                            .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                @Override
                                public void onNext(BaseData data) {
                                        // On success the phone and the field's current code travel
                                        // to the next page inside a RegisterRTS. This activity is
                                        // not finished, so going back returns here; any other code
                                        // shows the server message.
                                        if(data.getCode()==200){
                                            Intent intent=new Intent(ModifyzLoginPasswordActivity.this,NewLoginPasswordActivity.class);
                                            RegisterRTS registerRTS=new RegisterRTS();
                                            registerRTS.phone=mPhoneNumber;
                                            registerRTS.sms=mInputVerificationCode.getText().toString();
                                            intent.putExtra("NewLoginPasswordActivity_registerRTS",registerRTS);
                                            startActivity(intent);
                                        }else {
                                            ToastUtils.showShort(data.getMsg());
                                        }

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            }));
                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels an in-flight amendPassword call so that its callback cannot start an activity
        // after this one is gone.
        if (mAmendDisposable != null) {
            mAmendDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Back key behaves like the return arrow: it hides the keyboard if shown, finishes, and
     * reports the key as handled.
     */
    @Override
    protected boolean isCosumenBackKey() {
        if (KeyboardUtils.isSoftInputVisible(this)){
            KeyboardUtils.hideSoftInput(mInputVerificationCode);
        }
        finish();
        return true;
    }
}
