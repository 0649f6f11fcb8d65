/*
 * The final step of password recovery takes a new password and sends it, with the phone number and
 * SMS code from the launching Intent, to HttpUtils.forget. onCreate reads the extras, then wires
 * views, then attaches a length filter and a TextWatcher. The watcher stores the typed text in
 * password and shows the button as dark only while the text is 6 to 20 letters or digits. On tap,
 * the pattern is checked again and a stored SHA-256 of the old password can reject an unchanged
 * one. The request result then either moves to LoginActivity or toasts the server message.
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

import com.blankj.utilcode.util.EncryptUtils;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpBeanCallback;
import com.torsaria.cmyx.app.http.observer.BeanObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.model.bean.Bean;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.MyLengthFilter;

/**
 * 密码重置的界面
 */
public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in getIntenData. A launcher that omits one leaves phone or sms null.
     */
    public static final String KEY_phone = "PasswordResetActivity_phone";
    /**
     * The SMS code that PasswordVerificationActivity checked; the reset sends it again.
     */
    public static final String KEY_sms = "PasswordResetActivity_sms";
    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private EditText edInputValidationCode;
    private Button btnComplete;
    private String phone;
    private String sms;
    /**
     * Updated on every text change, so it holds the current field text when the reset request is
     * built.
     */
    private String password;


    /**
     * Length cap for the password field's MyLengthFilter. It matches the upper bound of 20 in the
     * password pattern.
     */
    private int max = 20;
    /**
     * The two flags are always set as a pair and record which button look is applied, so the
     * drawable is only swapped on a change.
     */
    private boolean isBlack = false;
    private boolean isGray = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        initStatusbar();
        // Extras are read first. initView must come before initThisBar, because initThisBar uses
        // edInputValidationCode and btnComplete.
        getIntenData();
        initView();
        initThisBar();
    }

    private void getIntenData() {
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra(PasswordResetActivity.KEY_phone);
        this.phone = stringExtra;
        this.sms = intent.getStringExtra(KEY_sms);
    }

    private void initThisBar() {
        edInputValidationCode.setFilters(new InputFilter[]{new MyLengthFilter(max, this)});
        edInputValidationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = edInputValidationCode.getText().toString();
                // Example: "abc12" has five characters, fails, and keeps the button plain. Adding
                // "3" makes six and turns it dark. An underscore or a non-ASCII letter fails at
                // any length.
                if (RegexUtils.isMatch("^[A-Za-z0-9]{6,20}$", password)) {
                    if (!isBlack) {
                        btnComplete.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        btnComplete.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));

                        isBlack = true;
                        isGray = false;
                    }
                } else {
                    if (!isGray) {
                        btnComplete.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        btnComplete.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                        isBlack = false;
                        isGray = true;
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pager:
                finish();
                break;
            // The toolbar menu shows a close icon, and tapping it leaves the screen just like the
            // back arrow.
            case R.id.nav_menu:
                finish();
                break;
            case R.id.btn_complete:
                String verificationCode = edInputValidationCode.getText().toString();
                // The button responds even while it looks plain. This check repeats the watcher's
                // pattern, so a short password or one with symbols gets a toast instead of a
                // request.
                if (!RegexUtils.isMatch("^[A-Za-z0-9]{6,20}$", verificationCode)) {
                    ToastUtils.showShort("请输入6-20位的密码(字母和数字组合)");
                    return;
                }

                // The check below runs only for a stored user with a nonzero id whose id exists as
                // a key in SPStaticUtils. Text whose SHA-256 equals the string stored under that key
                // stops the request with a message.
                UserModel userModel = GreenDaoUtils.getInstance().unique();
                if (userModel != null) {
                    int userid = userModel.getUserid();
                    if(userid!=0){
                        String userId = String.valueOf(userid);
                        boolean contains = SPStaticUtils.contains(userId);
                        if(contains){
                            String str = SPStaticUtils.getString(userId);
                            // The stored string is compared with the SHA-256 text form that
                            // EncryptUtils produces for the new password.
                            if(str.equals(EncryptUtils.encryptSHA256ToString(verificationCode))){
                                ToastUtils.showShort("新密码不能和旧密码相同");
                                return;
                            }
                        }
                    }
                }

                // On code 200 the app returns to LoginActivity. Other codes and onNextError toast
                // the server message, and onError toasts a network error message.
                HttpUtils.forget(phone, sms, password, "newpassword")
                        .subscribe(new BeanObserver(new HttpBeanCallback.RequestComListener() {
                    @Override
                    public void onNext(Bean result) {
                        // Only code 200 counts as success. This activity does not finish itself
                        // before moving to LoginActivity.
                        if (result.getCode() == 200) {
                            ToastUtils.showShort("重置密码成功");
                            startPager(LoginActivity.class);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onNextError(Bean result) {
                        ToastUtils.showShort(result.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }
                }));
                break;
        }
    }

    private void initView() {
        // The toolbar gets the same title as the first recovery screen. The menu view shows a
        // close image and is registered for clicks.
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        edInputValidationCode = findViewById(R.id.ed_input_validation_code);
        btnComplete = findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);


        toolbarTitle.setText("忘记密码");
        navMenu.setImageResource(R.mipmap.close);
    }
}
