/*
 * Builds the "about us" screen. It sets up the shared toolbar, shows the value from
 * AppUtils.packageName after a version label, and routes each row's tap to a screen or an external
 * viewer. onCreate sets the layout before initView, because every findViewById call needs the
 * content view in place. A single onClick handles all taps by view id.
 */
package com.torsaria.cmyx.settting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.login.PrivacyPolicyActivity;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.commonutilLlbrary.AppUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;

/**
 * PAGE: 说明：关于我们
 */

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        // Runs after setContentView and before initView, in the same order the other settings
        // screens use.
        initStatusbar();
        initView();
    }

    private void initView() {
        ImageView toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        ImageView returnPager = (ImageView) findViewById(R.id.return_pager );
        returnPager.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        ImageView navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        // The base class fills the toolbar; R.string.we supplies the title text.
        setToolbarView(toolbarBg, returnPager, toolbarTitle, R.string.we, navMenu);

        RelativeLayout rl_privacy_policy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);
        RelativeLayout rl_license_agreement = (RelativeLayout) findViewById(R.id.rl_license_agreement);
        RelativeLayout relative_user_service_agreement = (RelativeLayout) findViewById(R.id.relative_user_service_agreement);
        relative_user_service_agreement.setOnClickListener(this);
        rl_license_agreement.setOnClickListener(this);
        RelativeLayout rl_personal_data = (RelativeLayout) findViewById(R.id.rl_personal_data);
        rl_personal_data.setOnClickListener(this);

        TextView versionNumber = (TextView) findViewById(R.id.versionNumber);
        String packageName = AppUtils.packageName(mContext);
        // Shows whatever AppUtils.packageName returns for this context, after the fixed label.
        versionNumber.setText("当前版本号："+packageName);

        RelativeLayout app_filing_number = (RelativeLayout) findViewById(R.id.app_filing_number);
        app_filing_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:

                // Creates a fresh popup on each tap, anchored to the menu icon.
                new MenuPopup(mContext).showPopupWindow(view);
                break;
            case R.id.app_filing_number:

                // Opens a fixed web address through any app that handles ACTION_VIEW;
                // startActivity throws ActivityNotFoundException if no such app exists.
                Uri uri = Uri.parse("https://beian.miit.gov.cn");
                Intent intentx= new Intent(Intent.ACTION_VIEW);
                intentx.setData(uri);
                startActivity(intentx);
                break;
            case R.id.rl_privacy_policy:
                // Opens the policy screen without a "url" extra, unlike the two agreement rows
                // below.
                startPager(PrivacyPolicyActivity.class);
               break;
            case R.id.relative_user_service_agreement:
                Intent intenyh = new Intent(this,PrivacyPolicyActivity.class);
                // The address is the base from CmyxUtils for the protocol path, with a fixed
                // suffix added; PrivacyPolicyActivity reads it from the "url" extra.
                intenyh.putExtra("url", CmyxUtils.getInstance().getBaseUrl("v3/various/protocol") + "api/various/yonghu");
                startActivity(intenyh);
                break;
            case R.id.rl_license_agreement:
                Intent intentxx = new Intent(this,PrivacyPolicyActivity.class);
                // Uses the same base as the row above, but appends the protocol path itself as the
                // suffix.
                intentxx.putExtra("url", CmyxUtils.getInstance().getBaseUrl("v3/various/protocol") + "v3/various/protocol");
                startActivity(intentxx);
                break;
            default:
               break;
        }
    }
}
