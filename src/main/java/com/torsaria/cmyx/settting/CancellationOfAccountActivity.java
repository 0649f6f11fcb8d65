/*
 * Runs the account cancellation screen: it sets up the toolbar with back and menu buttons and
 * signs the user out locally when the cancel-account button is tapped. signOut serializes a
 * "userOffLine" OutLoginZRTS request with Gson and posts it as a sticky ClientMsgRTS event. For a
 * third-party login it also revokes QQ or WeChat authorization through the Umeng share API. It
 * then wipes and reinitializes the GreenDao store, closes this screen and opens LoginActivity. The
 * stored user must be read before the store is wiped, because its login type decides which
 * authorization to revoke.
 */
package com.torsaria.cmyx.settting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.login.LoginActivity;
import com.torsaria.cmyx.result.ClientMsgRTS;
import com.torsaria.cmyx.result.chat.OutLoginZRTS;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CancellationOfAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag shared by the JSON dump in signOut and by every Umeng authorization callback.
     */
    private static final String TAG = "UMShareAPI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancellation_of_account);

        initStatusbar();
        initView();
    }

    private void initView() {
        ImageView mToolbarBg = findViewById(R.id.toolbar_bg);
        ImageView mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        TextView mToolbarTitle = findViewById(com.luck.picture.lib.R.id.toolbar_title);
        ImageView mToNavMenu = findViewById(R.id.nav_menu);
        mToNavMenu.setOnClickListener(this);
        setToolbarView(mToolbarBg, mReturnPager, mToolbarTitle, R.string.cancellation_of_account, mToNavMenu);

        LinearLayout mUnsubscribeBox = findViewById(R.id.unsubscribe_box);
        TextView mUnsubscribeText = findViewById(R.id.unsubscribe_text);
        mUnsubscribeText.setText(R.string.unsubscribe_text);
        TextView mCancellationOfAccountButton = findViewById(R.id.cancellation_of_account_button);
        mCancellationOfAccountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                // Back does not rely on the back stack: this screen is finished and
                // SettingsActivity is started explicitly.
                finish();
                startPager(SettingsActivity.class);
                break;
            case R.id.nav_menu:
                new MenuPopup(CancellationOfAccountActivity.this).showPopupWindow(v);
                break;
            case R.id.cancellation_of_account_button:
                signOut();
                break;
            default:
                break;
        }
    }

    private void signOut() {
        // 断开连接
        OutLoginZRTS mOutLoginZRTS =
                new OutLoginZRTS()
                        .setAction("userOffLine")
                        .setWay("app")
                        .setParams(new OutLoginZRTS.Params("2"));

        Gson gson = new Gson();
        String jsonString = gson.toJson(mOutLoginZRTS);
        Log.w(TAG, "signOut: jsonString = " + jsonString);

        // Posted as a sticky event, so EventBus keeps the latest ClientMsgRTS and delivers it to
        // subscribers that register after this post as well as to current ones.
        EventBus.getDefault().postSticky(new ClientMsgRTS(jsonString));
        UserModel unique = GreenDaoUtils.getInstance().unique();
        // Only third-party logins need revocation, and any stored login type other than "QQ" is
        // treated as WeChat.
        if (unique.getIsThreeWayLogin()) {
            if (unique.getThreeWayLogin().equals("QQ")) {
                umengDeleteOauth(SHARE_MEDIA.QQ);
            } else {
                umengDeleteOauth(SHARE_MEDIA.WEIXIN);
            }
        }
        // Comes after the stored user was read above, since its login type is needed first;
        // initializationTable then runs on the cleared database before the login screen opens.
        GreenDaoUtils.getInstance().deleSQL();
        GreenDaoUtils.getInstance().initializationTable();
        finish();
        startPager(LoginActivity.class);
    }

    private void umengDeleteOauth(SHARE_MEDIA share_media) {
        // signOut does not wait on this listener, and each callback only logs, so a failed or
        // cancelled revocation does not block the sign-out.
        UMShareAPI.get(this).deleteOauth(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "onStart: " );
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e(TAG, "onComplete: " );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e(TAG, "onError: " );
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e(TAG, "onCancel: " );
            }
        });
    }
}
