/*
 * Handles the first step of changing the phone number: the current number comes in the KEY_phone
 * extra, and a new one is typed into a field limited by max. After each edit a TextWatcher
 * revalidates the field with RegexUtils.isMobileExact and switches the Next button between an
 * active and a gray style. It uses isBlank and isGray so that styles are reapplied only when
 * validity changes. Next then rejects invalid input and a number equal to the current one, and
 * otherwise passes both numbers in a RegisterRTS to FillVerificationCodeActivity.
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
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.RegisterRTS;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.MyLengthFilter;
import com.torsaria.cmyx.widght.popup.MenuPopup;

public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_phone = "ChangePhoneNumberActivity_phone";
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private TextView mTvPromptNumber;
    private EditText mInputVerificationCode;
    private Button mNextStep;
    private String mPhone;
    private String mNewPhoneNumber;
    /**
     * Passed to MyLengthFilter as 11, matching the full-length numbers the validation accepts.
     */
    private int max = 11;
    /**
     * isBlank and isGray are always opposite: isBlank true means the last edit was a valid number
     * and the button shows its active style, and both start in the gray state.
     */
    private boolean isBlank = false;
    private boolean isGray = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        initStatusbar();
        initView();
        initUiAndAtion();
    }

    private void initUiAndAtion() {
        mToolbarTitle.setText("更改手机号");
        mInputVerificationCode.setFilters(new InputFilter[]{new MyLengthFilter(max, ChangePhoneNumberActivity.this)});
        mInputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Stored on every edit, so the Next handler uses the latest text rather than the
                // value from when the button turned active.
                mNewPhoneNumber = mInputVerificationCode.getText().toString();
                // For example, "13812345678" and "19912345678" pass, while "12012345678" and any
                // input shorter than 11 digits fail.
                if (RegexUtils.isMobileExact(mNewPhoneNumber)) {
                    // Styles are applied only when validity changes; replacing one digit of a
                    // valid number with another keeps it valid and skips the restyle.
                    if (!isBlank) {
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_black_btn_rectangle));
                        isBlank = true;
                        isGray = false;
                    }
                } else {
                    // 非手机号码
                    if (!isGray) {
                        mNextStep.setTextColor(ResourcesUtil.getColor(mContext, R.color.white));
                        mNextStep.setBackground(ResourcesUtil.getDrawable(mContext, R.drawable.shape_btn_blank));
                        isBlank = false;
                        isGray = true;
                    }
                }
            }
        });
        // Read after the watcher is attached; the Next handler calls equals on it, so the caller
        // must supply this extra.
        mPhone = getIntent().getStringExtra(KEY_phone);
    }

    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        mTvPromptNumber = findViewById(R.id.tv_prompt_number);
        mInputVerificationCode = findViewById(R.id.input_verification_code);
        mNextStep = findViewById(R.id.next_step);
        mNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(ChangePhoneNumberActivity.this).showPopupWindow(v);
                break;
            case R.id.next_step:
                // isBlank mirrors the latest validation result, so the click does not rerun the
                // regex.
                if (isBlank) {
                    // Changing to the same number is refused here, before the verification step.
                    if (mPhone.equals(mNewPhoneNumber)) {
                        ToastUtils.showShort("您输入的手机号码与原手机号码相同");
                    } else {
                        // Both the current and the new number travel in one RegisterRTS extra, and
                        // this screen stays on the back stack after starting the next one.
                        intent = new Intent(ChangePhoneNumberActivity.this, FillVerificationCodeActivity.class);
                        RegisterRTS registerRTS = new RegisterRTS();
                        registerRTS.phone = mPhone;
                        registerRTS.newPhone = mNewPhoneNumber;
                        intent.putExtra("FillVerificationCodeActivity_registerRTS", registerRTS);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort("请填写正确的手机号码");
                }
                break;
        }
    }
}
