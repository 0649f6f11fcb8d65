/*
 * Shows the account-security screen. It reads the stored user's phone number, shows it masked, and
 * passes it on to the change-number and change-password screens. onCreate sets the layout, then
 * finds the views, and then fills them, because initUiAndAction writes into cellphoneNumber, which
 * initView looks up.
 */
package com.torsaria.cmyx.settting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;

/**
 * PAGE: 说明：账户与安全
 */

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private ImageView imageview;
    private TextView cellphoneNumber;
    private RelativeLayout rlModifyMobileNumber;
    private RelativeLayout rlModifyLoginPassword;
    /**
     * Loaded once in initUiAndAction and handed unchanged to both follow-up screens, even when it
     * failed the mobile-number check.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initStatusbar();
        initView();
        initUiAndAction();
    }


    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        imageview = (ImageView) findViewById(R.id.imageview);
        cellphoneNumber = (TextView) findViewById(R.id.cellphone_number);
        rlModifyMobileNumber = (RelativeLayout) findViewById(R.id.rl_modify_mobile_number);
        rlModifyMobileNumber.setOnClickListener(this);
        rlModifyLoginPassword = (RelativeLayout) findViewById(R.id.rl_modify_login_password);
        rlModifyLoginPassword.setOnClickListener(this);
        toolbarTitle.setText("账户与安全");
    }
    private void initUiAndAction(){
        // Read from the GreenDao-backed user record, which the code expects to exist.
        mPhone = GreenDaoUtils.getInstance().unique().getPhone();
        // Masks the number only when RegexUtils accepts it as a mobile number; otherwise the text
        // view keeps its layout default.
        if (RegexUtils.isMobileExact(mPhone)) {
            String substring0 = mPhone.substring(0, 3);
            // Keeps characters 0 to 2 and 8 to 10 and stars out 3 to 7, so "12345678901" becomes
            // "123*****901".
            String substring = mPhone.substring(8, 11);
            cellphoneNumber.setText(substring0 + "*****" + substring);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(view);
                break;
            case R.id.rl_modify_mobile_number:
                Intent intent = new Intent(AccountSecurityActivity.this, BindingPhoneActivity.class);
                // Uses the public key constant that BindingPhoneActivity reads back in
                // initActionAndUi.
                intent.putExtra(BindingPhoneActivity.KEY_phone, mPhone);
                startActivity(intent);
                break;
            case R.id.rl_modify_login_password:
                Intent intent2 = new Intent(AccountSecurityActivity.this, ModifyzLoginPasswordActivity.class);
                // A literal extra key, so it must match the key the password screen reads.
                intent2.putExtra("ModifyzLoginPasswordActivity_phone", mPhone);
                startActivity(intent2);
                break;
        }
    }
}
