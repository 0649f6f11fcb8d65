/*
 * Lets the user set a new login password after an SMS check, using the phone number and code
 * carried in a RegisterRTS intent extra. A length filter and a text watcher keep the confirm
 * button's style in step with whether the typed text fits the password pattern, and the isBlank
 * flag set by the watcher decides whether tapping confirm sends the request. A successful
 * HttpUtils.amendPassword response closes the screen, posts a sticky PagerMsg and opens
 * MainActivity. The request's Disposable is kept so onDestroy can cancel it, and the eye icon
 * switches the field between masked and plain text.
 */
package com.torsaria.cmyx.settting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.MyLengthFilter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class NewLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra name for the RegisterRTS parcelable; callers must supply it, because the confirm
     * handler reads phone and sms from mRegisterRTS without a null check.
     */
    public static final String KEY_registerRTS = "NewLoginPasswordActivity_registerRTS";
    /**
     * True while the password is shown as plain text; starts false, matching the masked field.
     */
    private boolean eye_state = false;
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    /**
     * 输入密码
     */
    private EditText mInputPasswordCode;

    /**
     * {(字母  ==  大小写 )  and (数字)}----- ? 数  ? 位密码"
     */
    private TextView mTvPromptNumber;
    /**
     * 眼睛
     */
    private ImageView mEye;
    /**
     * 确定
     */
    private Button mDetermine;
    /**
     * Limit handed to MyLengthFilter; it equals the upper bound of the {6,20} pattern checked in
     * afterTextChanged.
     */
    private int max = 20;
    /**
     * isBlank and isGray are flipped together as opposites: isBlank true means the text matched
     * and the button wears the active style, and the confirm handler only submits while it is
     * true. isGray starts true because the button begins in the inactive style.
     */
    private boolean isBlank = false;
    private boolean isGray = true;
    private RegisterRTS mRegisterRTS;
    /**
     * Filled by doOnSubscribe when the amend request starts, so onDestroy can dispose it.
     */
    private Disposable mAmendDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_password);
        initStatusbar();
        // initView must run before initUiAndAction, which uses mToolbarTitle, mInputPasswordCode
        // and mDetermine.
        initView();
        initUiAndAction();
    }

    private void initUiAndAction() {
        mToolbarTitle.setText("修改登录密码");
        mRegisterRTS = getIntent().getParcelableExtra(KEY_registerRTS);

        mInputPasswordCode.setFilters(new InputFilter[]{new MyLengthFilter(max, this)});//限制字符长度;
        mInputPasswordCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Only letters and digits, 6 to 20 of them: "abc123" matches, "abc12" is too short
                // and "abc_123" fails on the underscore.
                if ( RegexUtils.isMatch("^[A-Za-z0-9]{6,20}$", mInputPasswordCode.getText().toString())) {//首先判断输入内容是否合理
                    // Restyles only on the change from non-matching to matching, so further valid
                    // keystrokes skip the drawable and color lookups.
                    if (!isBlank) {
                        mDetermine.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        mDetermine.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));
                        isBlank = true;
                        isGray = false;
                    }
                } else if (!isGray) {//透明
                    mDetermine.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                    mDetermine.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                    isBlank = false;
                    isGray = true;
                }

            }
        });
    }


    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = findViewById(R.id.toolbar);
        mTvPromptNumber = findViewById(R.id.tv_prompt_number);
        mEye = findViewById(R.id.eye);
        mEye.setOnClickListener(this);
        mInputPasswordCode =findViewById(R.id.input_password_code);
        mDetermine = findViewById(R.id.determine);
        mDetermine.setOnClickListener(this);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                // Hides the keyboard before finishing so it does not stay up over the previous
                // screen.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(mInputPasswordCode);
                }
                finish();
                break;
            /**
             * 点击确定
             */
            case R.id.determine:
                if (isBlank){
                    /**
                     * 修改密码
                     */
                    String oldPassword = SPStaticUtils.getString(String.valueOf(GreenDaoUtils.getInstance().unique().getId()), "");
                    String newPassword = mInputPasswordCode.getText().toString();
                    Log.i("password", "onClick: submitting new password");
                    // Sends the phone and SMS code from the launching extra together with the new
                    // password and the literal "password".
                    HttpUtils.amendPassword(mRegisterRTS.phone,mRegisterRTS.sms,newPassword,"password")
                            .doOnSubscribe(d -> mAmendDisposable = d)
                            .subscribe(
                                    new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                        @Override
                                        public void onNext(BaseData baseData) {
                                            // Only code 200 counts as success; any other code
                                            // shows the server's message and keeps the screen
                                            // open.
                                            if (baseData.getCode() == 200) {
                                                ToastUtils.showShort("修改成功");
                                                if (KeyboardUtils.isSoftInputVisible(NewLoginPasswordActivity.this)) {
                                                    KeyboardUtils.hideSoftInput(mInputPasswordCode);
                                                }
                                                finish();
                                                // Posted as sticky so a subscriber that registers
                                                // after this point, such as one on the MainActivity
                                                // opened next, still receives it.
                                                EventBus.getDefault().postSticky(new PagerMsg("IMFragment",3));
                                                startPager(MainActivity.class);
                                            }else {
                                                ToastUtils.showShort(baseData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    })
                            );


                }else{
                    ToastUtils.showShort("请输入6-20位的密码(字母和数字组合)");
                }
                break;
            case R.id.eye:
                // Each tap flips eye_state and swaps both the icon and the transformation method,
                // so the icon always matches the field.
                if (eye_state) {
                    mEye.setImageResource(R.mipmap.ed_eye_close);
                    eye_state = !eye_state;
                    mInputPasswordCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mEye.setImageResource(R.mipmap.ed_eye_open);
                    eye_state = !eye_state;
                    mInputPasswordCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the amend request if it is still running, so its callback does not finish or
        // start screens from a destroyed activity.
        if (mAmendDisposable != null) {
            mAmendDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isCosumenBackKey() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(mInputPasswordCode);
        }
        finish();
        return true;
    }
}
