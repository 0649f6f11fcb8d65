/*
 * Checks an SMS code for the current phone number before the number can be changed. It receives
 * the phone number through KEY_phone, shows it masked, and sets up the countdown "get code"
 * button. As the user types, a TextWatcher switches the next-step button between an active style
 * and a grey style. isBlank records which style is current and also gates the click. On a tap, the
 * code is posted through HttpUtils.amendPhone, and a response code of 200 moves on to
 * ChangePhoneNumberActivity. The subscription is kept so onDestroy can dispose it.
 */
package com.torsaria.cmyx.settting;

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

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.observers.ResourceObserver;

import okhttp3.FormBody;

/**
 * PAGE: 说明： ”修改手机号“ 绑定手机
 */

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private TextView mTvPrompt;
    private TextView mTvPromptNumber;
    private EditText mInputVerificationCode;
    private CountDownTextView mGetVerificationCode;
    private Button mNextStep;

    /**
     * Code length used both to cap input through MyLengthFilter and as the exact length that
     * activates the button.
     */
    private int max = 4;
    /**
     * isBlank and isGray are always set as a pair with opposite values; isBlank true means the
     * active style is shown and taps on next_step are acted on.
     */
    private boolean isBlank = false;
    private boolean isGray = true;
    private String mPhone;
    public static final String KEY_phone = "BindingPhoneActivity_phone";
    /**
     * Holds the latest request so onDestroy can cancel its callbacks.
     */
    private ResourceObserver<BaseData> mAmendObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initStatusbar();
        initView();
        initActionAndUi();
    }


    private void initActionAndUi() {
        mToolbarTitle.setText("绑定手机");

        // Caps input at max characters, so the length check below can equal max but never go over
        // it.
        mInputVerificationCode.setFilters(new InputFilter[]{new MyLengthFilter(max, this)});

        mInputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // The flags keep the style from being reset on every keystroke. Typing the 4th
                // character switches the button to active once, and deleting any character
                // switches it back to grey once.
                if (length == max) {
                    if (!isBlank) {//没激活就激活
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));
                        isBlank = true;
                        isGray = false;
                    }
                } else {
                    if (!isGray) {//没变灰变灰
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                        isBlank = false;
                        isGray = true;
                    }

                }
            }
        });
        Intent intent = getIntent();
        // Null if the caller did not put KEY_phone; this value is masked for display and later
        // sent as the "phone" field.
        mPhone = intent.getStringExtra(KEY_phone);
        mTvPromptNumber.setText("请输入"+OtherUtils.getStarPhone(mPhone)+"收到的短信验证码");
        // Sets up the countdown button for this number with the "amendPhone" tag and the start and
        // resend labels.
        OtherUtils.setCountDownTextView(mContext, mPhone, "amendPhone", mGetVerificationCode, "获取验证码","","秒后重新发送");
    }

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mTvPromptNumber = (TextView) findViewById(R.id.tv_prompt_number);
        mGetVerificationCode = (CountDownTextView) findViewById(R.id.get_verification_code);
        mGetVerificationCode.setOnClickListener(this);
        mNextStep = (Button) findViewById(R.id.next_step);
        mNextStep.setOnClickListener(this);
        mInputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pager:
                // Hides the keyboard first so it does not stay open after this screen closes.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(mInputVerificationCode);
                }
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(view);
                break;
            case R.id.next_step:
                // True only while the input holds exactly max characters; in any other state the
                // tap does nothing.
                if (isBlank) {//可以操作
                    String code = mInputVerificationCode.getText().toString();
                    // Posts op "sms" with the phone and the typed code as form fields.
                    FormBody formBody = new FormBody.Builder()
                            .add("op", "sms")
                            .add("phone", mPhone)
                            .add("sms", code)
                            .build();

                    LogUtils.e("amendPhone","sms",mPhone);
                    // Sends the request with the stored user token; only the last subscription is
                    // kept in mAmendObserver.
                    mAmendObserver = HttpUtils.amendPhone(GreenDaoUtils.getInstance().getUserToken(), formBody)
                            .subscribeWith(new ResourceObserver<BaseData>() {
                                @Override
                                public void onNext(BaseData baseData) {
                                    LogUtils.e(baseData.toString());

                                    int code = baseData.getCode();
                                    String msg = baseData.getMsg();
                                    // On 200 it opens the next step and passes the phone along;
                                    // this screen stays in the back stack. Any other code shows
                                    // the server's msg.
                                    if (code == 200) {
                                        Intent intent = new Intent(BindingPhoneActivity.this, ChangePhoneNumberActivity.class);
                                        intent.putExtra("ChangePhoneNumberActivity_phone", mPhone);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showShort(msg);
                                        LogUtils.d(msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network or parse errors are only logged; the user sees
                                    // nothing.
                                    LogUtils.e(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });


                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late response from starting an activity or showing a toast after this
        // screen is gone.
        if (mAmendObserver != null) {
            mAmendObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isCosumenBackKey() {//处理物理返回键
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(mInputVerificationCode);
        }
        finish();
        return true;
    }
}
