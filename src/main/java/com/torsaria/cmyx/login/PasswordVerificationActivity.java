/*
 * Second step of the forgot-password flow: shows which bound phone number receives the SMS code,
 * lets the user request a code and type it, and checks it with the server before moving to the
 * reset screen. onCreate finds the views, reads the phone number from the launching Intent into
 * mPhone, wires the input watcher and configures the resend countdown. mPhone is then shared by
 * the SMS request and the verification request. A successful check forwards both the phone and the
 * typed code to PasswordResetActivity, so the code verified here is reused there.
 */
package com.torsaria.cmyx.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpBeanCallback;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.http.observer.BeanObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.bean.Bean;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;

import java.util.concurrent.TimeUnit;

public class PasswordVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key the caller must set to the phone number; initUiAndAction reads it and
     * builds the masked display from it.
     */
    public static final String KEY_phone = "PasswordVerificationActivity_phone";
    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private EditText edInputValidationCode;
    private CountDownTextView btnToResend;
    private Button btnTheNextStep;
    /**
     * 已发送
     */
    private TextView sendInfo;
    /**
     * isBlack and isGray record which of the two next-step button styles is applied, so the
     * watcher restyles only when input switches between empty and non-empty rather than on every
     * keystroke; they stay opposite and start gray to match the empty field.
     */
    private boolean isBlack=false;
    private boolean isGray=true;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_verification);
        initStatusbar();
        // initView must run before initUiAndAction and count, which use the views it looks up and
        // would otherwise hit null fields.
        initView();
        initUiAndAction();
        // count only configures the resend button; no SMS is sent until the user taps it.
        count();
    }

    private void initUiAndAction() {
      mPhone = getIntent().getStringExtra(KEY_phone);
         // Keeps characters 0–2 and 7–10 of mPhone with four asterisks between them, an
         // 11-character masked number; substring(7,11) needs mPhone to have at least 11
         // characters, otherwise it throws here.
         String systemSend="验证码已发送到绑定手机号"+mPhone.substring(0,3)+"****"+mPhone.substring(7,11);
        SpannableString spanStr = new SpannableString(systemSend);
        // The fixed prefix is 12 characters long, so the range 12 up to 23 (end exclusive) covers
        // exactly the 11-character masked number, which alone gets the accent color; changing the
        // prefix text would shift the colored range.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD0A147")), 12, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sendInfo.setText(spanStr);
        edInputValidationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty input switches the button to the active black-and-orange style; no
                // particular length is required on this screen.
                if (editable.length()>0){
                    if(!isBlack){
                        btnTheNextStep.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        btnTheNextStep.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_black_btn_rectangle));
                        isBlack=true;
                        isGray=false;
                    }
                }else{
                    // The guard skips restyling on edits that leave the field empty while it is
                    // already gray.
                    if(!isGray){
                        btnTheNextStep.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        btnTheNextStep.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_btn_blank));
                        isBlack=false;
                        isGray=true;
                    }
                }

            }

        });
    }

    private void count() {
        // Resend button setup: the countdown shows an empty prefix, the remaining count and a
        // suffix; taps are ignored while counting, and the interval unit is seconds.
        btnToResend.setNormalText("获取验证码")
                .setCountDownText("", "秒后重新发送")
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        // While counting, the button takes the inactive white-on-blank style;
                        // onFinish restores the accent style so it reads as tappable again.
                        btnToResend.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        btnToResend.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_btn_blank));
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
                        btnToResend.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        btnToResend.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_black_btn_rectangle));
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests an SMS for mPhone with type "qt_forget"; the countdown starts
                        // only in onNext, so a failed send leaves the button usable for an
                        // immediate retry.
                        HttpUtils.sendSms(mPhone,"qt_forget").subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                            @Override
                            public void onNext(BaseData data) {
                                ToastUtils.setBgColor(ResourcesUtil.getColor(mContext,R.color.black_ff666666));
                                ToastUtils.setMsgColor(ResourcesUtil.getColor(mContext,R.color.white));
                                ToastUtils.showShort(R.string.verification_code_has_been_sent);
                                // 60 intervals of the seconds unit set above, so another request
                                // is possible after 60 seconds.
                                btnToResend.startCountDown(60);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.w("sendSms", "onError: ", e);
                                ToastUtils.showShort("验证码发送失败，请重试");
                            }
                        }));
                    }
                });
    }

    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        edInputValidationCode = (EditText) findViewById(R.id.ed_input_validation_code);
        // This button's taps are handled by the listener set in count, not by this activity's
        // onClick.
        btnToResend = (CountDownTextView) findViewById(R.id.btn_get_verification_code);
        btnTheNextStep = (Button) findViewById(R.id.btn_the_next_step);
        btnTheNextStep.setOnClickListener(this);
        sendInfo = (TextView) findViewById(R.id.send_info);
        toolbarTitle.setText("忘记密码");
        navMenu.setImageResource(R.mipmap.close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow and the close icon both just finish this screen.
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                finish();
                break;
            case R.id.btn_the_next_step:
                String code = edInputValidationCode.getText().toString();
                // A blank entry is rejected with a prompt and break leaves the switch before any
                // request is made.
                if (code==null||StringUtils.isEmpty(code)){
                    ToastUtils.showShort("请输入验证码");
                    break;
                }
                // Verifies the code for mPhone, passing an empty third argument and "sms" as the
                // fourth.
                HttpUtils.forget(mPhone,code,"","sms").subscribe(new BeanObserver(new HttpBeanCallback.RequestComListener() {

                    @Override
                    public void onNext(Bean bean) {
                        // Only code 200 advances; any other code in a normal response shows the
                        // server's message and stays here.
                        if (bean.getCode()==200){
                            Intent intent = new Intent(PasswordVerificationActivity.this,PasswordResetActivity.class);
                            // The phone uses a literal key while the code uses
                            // PasswordResetActivity.KEY_sms; both must match what
                            // PasswordResetActivity reads.
                            intent .putExtra("PasswordResetActivity_phone",mPhone);
                            intent.putExtra(PasswordResetActivity.KEY_sms, code);
                            startActivity(intent);
                        }else{
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onNextError(Bean bean) {
                        // Responses the observer routes here show the server's message to the
                        // user.
                        ToastUtils.showShort(bean.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures are only logged; the user sees no toast in this case.
                        Log.w("'forget", "onError: ",e);
                    }
                }));
                break;
            case R.id.btn_get_verification_code:
                ToastUtils.setBgColor(Color.parseColor("#FF000000"));
                ToastUtils.setGravity(Gravity.CENTER, 0,200);//水平垂直模式
                ToastUtils.setMsgColor(Color.parseColor("#FFFFFFFF"));
                ToastUtils.showShort(R.string.verification_code_has_been_sent);
                break;
        }
    }
}
