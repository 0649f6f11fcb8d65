/*
 * Final step of registration, where the user sets a password before the account is created with
 * the phone and SMS code passed in through the intent. The confirm button starts grey and ignores
 * clicks; each text change rechecks the password rules and switches the button between
 * grey/disabled and orange/enabled. Confirming posts the registration. The server result decides
 * what is written to the stored user, and the login page opens in every reply case.
 */
package com.torsaria.cmyx.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.result.RegisterResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;
import com.torsaria.cmyx.widght.IView.PowerfulEditText;
import com.torsaria.cmyx.widght.MyLengthFilter;

import io.reactivex.observers.ResourceObserver;

import java.util.Objects;

/**
 * @explain 注册：设置密码
 */
public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the RegisterRTS holding the phone and SMS
     * code.
     */
    public static final String KEY_RegisterRTS = "RegisterPasswordActivity_RegisterRTS";
    private ImageView backPager;
    private TextView toolbarTitle;
    private FrameLayout toolbar;
    private PowerfulEditText inputPasswordCode;
    private Button btnDetermine;

    private RegisterRTS mRegisterRTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView attaches the confirm listener first; initUiAndAction runs afterwards and clears
        // it, so the button starts disabled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        initUi();
        initView();
        initUiAndAction();
    }

    /**
     * The two flags mirror the button state, so styles and listeners are swapped only on a change
     * between valid and invalid, not on every keystroke.
     */
    private int max = 20; // 最大输入长度
    private boolean isBlank = false; // 已经变成彩色 【true】 | 没有变彩色 【false】
    private boolean isGray = true;  // 已经是灰色 【true】 | 还没有变灰色 【false】
    private void initUiAndAction() {
        // Read here and used unchecked on confirm, so this screen expects the extra to be present.
        mRegisterRTS = getIntent().getParcelableExtra(KEY_RegisterRTS);
        btnDetermine.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
        btnDetermine.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
        btnDetermine.setOnClickListener(null); // 设置点击事件作废
        isBlank = false;
        isGray = true;

        inputPasswordCode.setFilters(new InputFilter[]{
                new MyLengthFilter(max,this)
        });

        inputPasswordCode.addTextListener(new PowerfulEditText.TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "abc12" then "3" moves from invalid to valid. Only that
                // keystroke restyles and enables the button; later valid keystrokes see isBlank
                // already true and do nothing.
                if (verificationPassword()){
                    if (!isBlank) {
                        btnDetermine.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        btnDetermine.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));
                        btnDetermine.setOnClickListener(RegisterPasswordActivity.this); // 设置点击事件
                        isBlank = true;
                        isGray = false;
                    }
                } else {
                    if (!isGray) {
                        btnDetermine.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        btnDetermine.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                        btnDetermine.setOnClickListener(null); // 设置点击事件作废
                        isBlank = false;
                        isGray = true;
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }
    /**
     * Holds the text from the most recent check. Confirm sends this field, and the button is only
     * enabled right after a check that returned true.
     */
    private String password = "";
    // 验证密码是否合法：纯数字或纯字母需10-20位，字母加数字需6-20位
    private boolean verificationPassword() {
        boolean ifLegal = false;

        // Caches the field text into password as a side effect, which the register call depends
        // on.
        password = Objects.requireNonNull(inputPasswordCode.getText()).toString();

        //数字
        String regex="[0-9]{10,20}";
        // Example: "1234567890" matches the ten-plus digit pattern and returns true.
        if (RegexUtils.isMatch(regex,password)){
            ifLegal = true;
        }

        //字母
        regex = "[A-Za-z]{10,20}";
        if (!ifLegal && RegexUtils.isMatch(regex,password)){
            ifLegal = true;
        }

        if (ifLegal) {
            return true;
        }

        // 不足10位的纯数字或纯字母不合法
        regex = "[0-9]{6,20}";
        // Example: "123456" fails both ten-plus patterns but fits this one, so pure digits of
        // length 6 to 9 are rejected here before the mixed pattern could accept them.
        if (RegexUtils.isMatch(regex,password)){
            return false;
        }

        regex = "[A-Za-z]{6,20}";
        if (RegexUtils.isMatch(regex,password)){
            return false;
        }

        //字母加数字
        regex = "[A-Za-z0-9]{6,20}";
        // Only mixed letters and digits reach this with 6 to 20 characters; "abc123" returns true,
        // and "abc" is too short and returns false.
        return RegexUtils.isMatch(regex,password);
    }

    private void initUi() {
        // Makes the status bar translucent and turns on immersive mode before the views are bound.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    private void initView() {
        backPager = (ImageView) findViewById(R.id.back_pager);
        backPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        inputPasswordCode = (PowerfulEditText) findViewById(R.id.input_password_code);
        btnDetermine = (Button) findViewById(R.id.btn_determine);
        btnDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_pager:
                finish();
                break;
            case R.id.btn_determine:
                // Hides the keyboard first so it does not stay over the next page.
                if (KeyboardUtils.isSoftInputVisible(RegisterPasswordActivity.this)){
                    KeyboardUtils.hideSoftInput(RegisterPasswordActivity.this);
                }

                LogUtils.e("register",mRegisterRTS.phone,"password","1",CmyxApplication.deviceId);
                // Sends the phone and SMS code from the extra, the cached password, the fixed
                // values "password" and "1", and the application device id.
                HttpUtils.register(mRegisterRTS.phone, mRegisterRTS.sms, password, "password", "1", CmyxApplication.deviceId)
                        .subscribe(new ResourceObserver<BaseData<RegisterResult>>() {
                            @Override
                            public void onNext(BaseData<RegisterResult> registerResultBaseData) {
                                LogUtils.i(registerResultBaseData.toString());
                                RegisterResult result = registerResultBaseData.result;
                                // The server message is shown for every reply, including failures.
                                ToastUtils.showShort(registerResultBaseData.getMsg());

                                int code = registerResultBaseData.getCode();
                                UserModel data = GreenDaoUtils.getInstance().unique();

                                // A 200 reply stores the returned nickname, avatar and token and
                                // marks the user registered. A 400 reply only marks the user
                                // registered. Any other code writes nothing, though the login page
                                // still opens.
                                if (code == 200) {
                                    data.setNickname(result.getNickname());
                                    data.setAvatar(result.getAvatar());
                                    data.setToken(result.getToken());
                                    data.setIsRegistration(true);

                                    GreenDaoUtils.getInstance().updateLove(data);
                                } else {
                                    if (code == 400) {
                                        data.setIsRegistration(true);
                                        GreenDaoUtils.getInstance().updateLove(data);
                                    }
                                }

                                // 跳转到登录页
                                startPager(LoginActivity.class);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or parsing failures are only logged: no toast is shown
                                // and the page stays open.
                                LogUtils.e(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
        }
    }
}
