/*
 * Shows the pre-login screen: on creation it runs one-time Umeng, QQ and WeChat platform setup and
 * cloud channel setup, guarded by static flags on CmyxApplication, then finds the views and makes
 * this activity their click and check listener. WeChat login is allowed only while isCheck is
 * true. The other controls open LoginActivity, the privacy policy page or the user agreement page,
 * or close the screen. Activity results are passed on to UMShareAPI so the third-party login can
 * finish.
 */
package com.torsaria.cmyx.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 未登录前的界面
 */
public class LoginAfterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView otherLogin, tvLoginPrivacyPolicyBefore, tvLoginUserUseAgreementBefore;//其他登录、隐私政策或者用户协议
    private CheckBox tvLoginAfterPrivacyPolicyCheckbox;//隐私政策或者用户协议
    /**
     * Starts false, so WeChat login is refused until the checkbox reports a checked state through
     * onCheckedChanged.
     */
    private Boolean isCheck = false;//勾选隐私政策
    private LinearLayout loginWeiXin;//微信登录
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_after);
        // The static initYm flag makes the SDK and platform setup run only once per process, even
        // when this screen is created again.
        if (!CmyxApplication.initYm) {
            UMConfigure.init(CmyxApplication.getInstance(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            Tencent.setIsPermissionGranted(true);
            //微信
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.torsaria.cmyx");
            //QQ
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setQQFileProvider("com.torsaria.cmyx");
            CmyxApplication.getInstance().initYm = true;
        }
        // Same once-only guard for the cloud channel; the flag is set only after the init call
        // returns.
        if (!CmyxApplication.initCloud) {
            CmyxApplication.getInstance().initCloudChannel(CmyxApplication.getInstance());
            CmyxApplication.initCloud = true;
        }
        // Views must be found before initListener runs, otherwise the listener calls would hit
        // null fields.
        initView();//控件
        initListener();//监听
    }

    private void initListener() {
        close.setOnClickListener(this);
        loginWeiXin.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
        tvLoginPrivacyPolicyBefore.setOnClickListener(this);
        tvLoginUserUseAgreementBefore.setOnClickListener(this);
        tvLoginAfterPrivacyPolicyCheckbox.setOnCheckedChangeListener(this);//勾选框变化监听
    }

    private void initView() {
        close = findViewById(R.id.close_login_after);//关闭
        loginWeiXin = findViewById(R.id.login_weixin);//微信登录
        otherLogin = findViewById(R.id.tv_other_login);//其他登录
        tvLoginPrivacyPolicyBefore = findViewById(R.id.tv_login_privacy_policy_before);//隐私政策
        tvLoginAfterPrivacyPolicyCheckbox = findViewById(R.id.tv_login_after_privacy_policy_checkbox);//勾选
        tvLoginUserUseAgreementBefore = findViewById(R.id.tv_login_user_use_agreement_before);//用户协议
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng share API complete the login flow started from
        // shareLoginUmeng.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.login_weixin) {//微信登录
            if (isCheck) {//已经勾选的隐私政策或者用户协议
                // Login is handed to LoginActivity's shareLoginUmeng, with this activity as
                // context and WeChat as the platform.
                new LoginActivity().shareLoginUmeng(this, SHARE_MEDIA.WEIXIN, true);
            } else {
                Toast.makeText(this, "请先阅读并勾选以下协议", Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.tv_other_login) {//其他登录
            startPager(LoginActivity.class);

        } else if (i == R.id.tv_login_privacy_policy_before) {//隐私政策
            startPager(PrivacyPolicyActivity.class);

        } else if (i == R.id.tv_login_user_use_agreement_before) {//用户协议
            Intent intent = new Intent(LoginAfterActivity.this, PrivacyPolicyActivity.class);
            // Both the privacy policy and the user agreement open PrivacyPolicyActivity; only this
            // branch passes a url extra, made by appending api/various/yonghu to the base URL
            // returned for v3/various/protocol.
            String url = CmyxUtils.getInstance().getBaseUrl("v3/various/protocol") + "api/various/yonghu";
            intent.putExtra("url", url);
            startActivity(intent);

        } else if (i == R.id.close_login_after) {//关闭
            finish();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The id check ties isCheck to the agreement checkbox alone; that checkbox is the only
        // view registered with this listener.
        if (compoundButton.getId() == R.id.tv_login_after_privacy_policy_checkbox) {
            isCheck = b;//修改勾选的状态
        }
    }
}
