/*
 * Registration step that sends an SMS code to the phone number passed in, accepts a 4-character
 * code and submits it to the server's register call before moving on to the password screen.
 * onCreate adjusts the status bar, finds the views, then reads mPhone from the Intent, installs
 * the length filter and watcher and configures the resend countdown. Both network calls put their
 * Disposable into mDisposables, which onDestroy disposes so results arriving after the screen
 * closes are dropped instead of touching its views. On a 200 result the phone and code travel to
 * RegisterPasswordActivity inside a RegisterRTS.
 */
package com.torsaria.cmyx.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.result.RegisterResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.xavier.bean.EmptyBean;
import com.torsaria.cmyx.xavier.http.client.RetrofitHelper;
import com.torsaria.cmyx.xavier.http.observer.HttpDefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisteVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key the caller must set to the phone number used for both the SMS and the
     * register call.
     */
    public static final String KEY_phone = "RegisteVerificationCodeActivity_phone";
    private ImageView backPager;
    private TextView toolbarTitle;
    private FrameLayout toolbar;
    private EditText inputVerificationCode;
    private CountDownTextView btnToResend;
    private Button btnDetermine;

    private String mPhone;
    /**
     * Maximum code length handed to MyLengthFilter; the watcher and onClick compare against a
     * literal 4, so changing max alone leaves those checks at 4.
     */
    int max=4;
    /**
     * Track which button style is applied so the watcher restyles only on a change; they start
     * gray to match an empty field and stay opposite.
     */
    private boolean isBlack=false;
    private boolean isGray=true;
    /**
     * Holds the subscriptions of the SMS request and the register request so both can be cancelled
     * together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending results from reaching this activity;
        // anything added to a disposed CompositeDisposable is disposed immediately.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe_verification_code);
        // initUi adjusts the status bar first, and initView must look up the views before
        // initUiAndAction uses them.
        initUi();
        initView();
        initUiAndAction();
    }

    private void initUiAndAction() {
         mPhone = getIntent().getStringExtra(KEY_phone);
        // Caps input at max (4) characters via MyLengthFilter, which is also given this activity.
        inputVerificationCode.setFilters(new InputFilter[]{new MyLengthFilter(max,this)});
        inputVerificationCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only exactly 4 characters switch to the active style; 0 to 3 characters fall to
                // the gray branch.
                if (editable.length()==4){
                    if(!isBlack){
                        btnDetermine.setTextColor(ResourcesUtil.getColor(mContext,R.color.orange_FFD0A147));
                        btnDetermine.setBackground(ResourcesUtil.getDrawable(RegisteVerificationCodeActivity.this,R.drawable.shape_black_btn_rectangle));
                        isBlack=true;
                        isGray=false;
                    }
                }else{
                    if(!isGray){
                        btnDetermine.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        btnDetermine.setBackground(ResourcesUtil.getDrawable(RegisteVerificationCodeActivity.this,R.drawable.shape_btn_blank));
                        isBlack=false;
                        isGray=true;
                    }
                }

            }

        });

        // count runs after mPhone is read because its click handler sends the SMS to mPhone.
        count();
    }
    private void count() {
        // Countdown text reads as the "重新发送(" prefix, the remaining seconds, then "s)"; taps are
        // ignored while counting and the unit is seconds.
        btnToResend.setNormalText("发送验证码")
                .setCountDownText("重新发送(", "s)")
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        // While counting, the button shows the inactive style; onFinish below
                        // restores the active one.
                        btnToResend.setTextColor(ResourcesUtil.getColor(mContext,R.color.white));
                        btnToResend.setBackground(ResourcesUtil.getDrawable(mContext,R.drawable.shape_btn_blank));
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {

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
                       // Requests a "register" SMS; the call runs on an io thread and results are
                       // delivered on the main thread, where the callbacks update the toast and
                       // the button.
                       RetrofitHelper.INSTANCE.getApiServer().sendSms(mPhone,"register").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpDefaultObserver<EmptyBean>() {
                           @Override
                           public void disposable(Disposable disposable) {
                               // Kept so onDestroy can cancel the request if the screen closes
                               // first.
                               mDisposables.add(disposable);
                           }

                           @Override
                           public void onSuccess(EmptyBean emptyBean) {
                               ToastUtils.setBgColor(ResourcesUtil.getColor(mContext,R.color.black_ff666666));
                               ToastUtils.setMsgColor(ResourcesUtil.getColor(mContext,R.color.white));
                               ToastUtils.showShort(R.string.verification_code_has_been_sent);
                               // The 60-second countdown starts only after a successful send, so a
                               // failure leaves the button ready for a retry.
                               btnToResend.startCountDown(60);
                           }

                           @Override
                           public void onError(String message) {
                               // The error message passed in is shown to the user.
                               toastMessage(message);
                           }
                       });
                    }
                });
    }

    private void initUi() {
        // Status-bar setup for this screen, done before the content views are looked up.
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(this,true);
    }

    private void initView() {
        backPager = (ImageView) findViewById(R.id.back_pager);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        inputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
        btnToResend = (CountDownTextView) findViewById(R.id.btn_to_resend);
        btnDetermine = (Button) findViewById(R.id.btn_determine);
        btnDetermine.setOnClickListener(this);
        backPager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back arrow simply finishes this screen.
            case R.id.back_pager:
                 finish();
                break;
            case R.id.btn_determine:

                String code = inputVerificationCode.getText().toString();
                // Same 4-character rule as the watcher; any other length is rejected with a prompt
                // before a request is made.
                if (code.length()!=4){
                    ToastUtils.showShort("请输入4位验证码");
                    break;
                }
               // Hides the soft keyboard before submitting, only if it is showing.
               if(KeyboardUtils.isSoftInputVisible(this)){
                 KeyboardUtils.hideSoftInput(this);
               }
                    // Calls register with the phone, the code, an empty third argument, "sms", "1"
                    // and CmyxApplication.deviceId; subscribeWith returns the observer, which is
                    // what gets added to mDisposables.
                    mDisposables.add(HttpUtils.register(mPhone, code, "", "sms", "1", CmyxApplication.deviceId)
                            .subscribeWith(new ResourceObserver<BaseData<RegisterResult>>() {
                                @Override
                                public void onNext(BaseData<RegisterResult> registerResultBaseData) {

                                    // Code 200 opens RegisterPasswordActivity with phone and code
                                    // in a RegisterRTS under a literal key, which that activity
                                    // must read with the same string.
                                    if (registerResultBaseData.getCode()==200){
                                        Intent intent = new Intent(RegisteVerificationCodeActivity.this, RegisterPasswordActivity.class);
                                        RegisterRTS registerRTS=new RegisterRTS();
                                        registerRTS.phone=mPhone;
                                        registerRTS.sms=code;
                                        intent.putExtra("RegisterPasswordActivity_RegisterRTS",registerRTS);
                                        startActivity(intent);
                                    }
                                    // The server message is shown for every response, so on
                                    // success it appears alongside the move to the next screen.
                                    ToastUtils.showShort(registerResultBaseData.getMsg());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any error shows the same generic failure text and the user
                                    // stays on this screen.
                                    ToastUtils.showShort("注册失败,请稍后重试");
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));

                break;
        }
    }
}
