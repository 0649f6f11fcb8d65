/*
 * The first step of password recovery collects a phone number and opens
 * PasswordVerificationActivity with it. A TextWatcher switches the next-step button between two
 * looks: dark with orange text once the field has any text, and white text on a plain shape when
 * it is empty. The isBlack and isGray flags track the current look, so the drawable is only
 * swapped on a real change. onClick ignores the button while it is not dark and forwards only
 * numbers that PhoneRegularUtils.isChinaPhoneLegal accepts.
 */
package com.torsaria.cmyx.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.PhoneRegularUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

/**
 * 密码忘记的界面
 */
public class PasswordForgetdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private EditText mEdInputPhoneNumber;
    private Button mBtnTheNextStep;


    private int max = 20;
    /**
     * isBlack and isGray are always set as a pair, so they stay opposite. isBlack also decides
     * whether the next-step click does anything.
     */
    private boolean isBlack = false;
    private boolean isGray = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forgetd);
        initStatusbar();

        initView();
        initUiAndAction();
    }

    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mToolbar = findViewById(R.id.toolbar);
        mEdInputPhoneNumber = findViewById(R.id.ed_input_phone_number);
        mBtnTheNextStep = findViewById(R.id.btn_the_next_step);
        mBtnTheNextStep.setOnClickListener(this);

        // The shared toolbar layout is reused with this screen's title, and its menu icon is
        // hidden.
        mToolbarTitle.setText("忘记密码");
        mNavMenu.setVisibility(View.GONE);


    }

    private void initUiAndAction() {
        mEdInputPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing the first digit moves the length from 0 to 1 and switches the
                // button to dark once. Later digits skip the setters because isBlack is already
                // true, and deleting back to 0 restores the plain look.
                int length = editable.length();
                if (length > 0) {
                    if (!isBlack) {
                        mBtnTheNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        mBtnTheNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));

                        isBlack = true;
                        isGray = false;
                    }
                } else {
                    if (!isGray) {
                        mBtnTheNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        mBtnTheNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                        isBlack = false;
                        isGray = true;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.btn_the_next_step:
                // An empty field leaves isBlack false, so the click returns here before any
                // validation or toast.
                if (!isBlack) {
                    return;
                }
                String phone = mEdInputPhoneNumber.getText().toString();
                if (phone == null && StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入您的账号");
                } else {
                    // A number rejected by isChinaPhoneLegal does nothing, and no message is
                    // shown.
                    boolean chinaPhoneLegal = PhoneRegularUtils.isChinaPhoneLegal(phone);

                    if (chinaPhoneLegal) {
                        Intent intent = new Intent(this, PasswordVerificationActivity.class);
                        // The text is read again from the field and passed under the extra name
                        // for the verification screen.
                        intent.putExtra("PasswordVerificationActivity_phone", mEdInputPhoneNumber.getText().toString());
                        startActivity(intent);
                    }

                }
                break;
        }
    }
}
